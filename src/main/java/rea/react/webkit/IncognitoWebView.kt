/*
 * Provides a WebView for React Native that loads a source map, applies its cookies and basic-auth
 * credentials, and reports events to JavaScript. Setting source drives each load: it resets to a
 * blank page or stores credentials and the source host, then loads the URI. The WebViewClient
 * callbacks turn page start, finish, main-frame errors and matched links into events. They are
 * addressed by view id through RCTEventEmitter. A flag shared by the client callbacks, set on
 * failure and cleared on start, keeps a failed load from reporting load-end or running injected
 * script.
 */
package rea.react.webkit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewFeature
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter

class IncognitoWebView(context: Context) : WebView(context) {
    /**
     * A null source, a missing uri key or an empty uri loads about:blank. Otherwise the URI must
     * have both a scheme and a host, or IllegalArgumentException is thrown before anything loads.
     */
    var source: ReadableMap? = null
        set(value) {
            field = value

            if (value == null || !value.hasKey("uri")) {
                loadUrl(BLANK_URL)
                return
            }

            val uriString = value.getString("uri")
            val uri = if (uriString.isNullOrEmpty()) null else Uri.parse(uriString)

            if (uri == null) {
                loadUrl(BLANK_URL)
                return
            }

            // Replaced on every real load, so a later source without authorization drops the
            // earlier credentials.
            authorization = if (value.hasKey("authorization")) {
                value.getMap("authorization")
            } else {
                null
            }

            val scheme = uri.scheme ?: throw IllegalArgumentException("invalid uri, missing Scheme")
            val host = uri.host ?: throw IllegalArgumentException("invalid uri, missing Host")
            authorizationHost = host

            val cookies = if (value.hasKey("cookies")) value.getArray("cookies") else null

            cookies?.let {
                val cookieManager = android.webkit.CookieManager.getInstance()
                val count = it.size()
                for (i in 0 until count) {
                    cookieManager.setCookie("$scheme://$host", it.getString(i))
                }
            }
            loadUrl(uri.toString())
        }

    var shouldDispatchLoadStartEvent = false
    var shouldDispatchLoadEndEvent = false
    var shouldDispatchErrorEvent = false
    var shouldDispatchOnLinkPressedEvent = false
    /**
     * Each entry matches a URL either exactly or as a regex found anywhere in it. So an entry with
     * "." matches any character there.
     */
    var interceptLinks: MutableList<String>? = null
    /**
     * Passed to loadUrl after each successful load, so it must be in a form loadUrl runs, such as
     * a javascript: URL.
     */
    var injectedJavaScript: String? = null

    private var authorization: ReadableMap? = null
    private var authorizationHost: String? = null
    private val chromeClient = IncognitoWebViewChromeClient(context)
    private val webClient = object : WebViewClient() {
        // Set by either error callback and cleared at page start; onPageFinished reads it to skip
        // the load-end event and injection.
        private var lastLoadFailed = false

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            when (val interceptors = interceptLinks) {
                null -> super.shouldOverrideUrlLoading(view, request)
                else -> {
                    val url = request.url.toString()
                    val intercepted = interceptors.any { it == url || url.contains(Regex(it)) }

                    if (intercepted)
                        dispatchEvent(view, EVENT_ON_LINK_PRESSED, Arguments.createMap().apply { putString("url", url) })

                    intercepted || super.shouldOverrideUrlLoading(view, request)
                }
            }

        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            // Credentials come from authorization.basic; if any part is absent the request falls
            // to the default handling.
            val basic = authorization?.getMap("basic")
            val username = basic?.getString("username")
            val password = basic?.getString("password")

            // Credentials go only to the source's host (ignoring case), and only while the engine has
            // not seen them rejected; otherwise the default behaviour applies.
            if (handler == null || username == null || password == null ||
                !host.equals(authorizationHost, ignoreCase = true) || !handler.useHttpAuthUsernamePassword())
                return super.onReceivedHttpAuthRequest(view, handler, host, realm)

            handler.proceed(username, password)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Cleared before the null check, so even a start with no view resets the failure
            // state.
            lastLoadFailed = false

            if (view == null)
                return

            dispatchEvent(view, EVENT_ON_LOAD_START, baseEvent(view, url))

            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // After a main-frame error only the default runs: no load-end event and no injected
            // script.
            if (lastLoadFailed)
                return super.onPageFinished(view, url)

            if (view == null)
                return

            dispatchEvent(view, EVENT_ON_LOAD_END, baseEvent(view, url))

            injectedJavaScript?.let {
                view.loadUrl(it)
            }

            super.onPageFinished(view, url)
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            lastLoadFailed = true

            (view ?: this@IncognitoWebView).handleError(
                DeprecatedWebResourceRequest(failingUrl?.let(Uri::parse) ?: Uri.EMPTY),
                DeprecatedWebResourceError(description, errorCode))
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
            // A failed sub-resource (an image, a script) does not fail the page's load.
            if (request?.isForMainFrame == false)
                return

            lastLoadFailed = true

            view ?: return
            request ?: return
            e ?: return

            view.handleError(request, CompatibleWebResourceError(e))
        }

        // Sends the base event plus errorCode and errorDescription. Each of those two fields is
        // added only when WebViewFeature reports support, even on the deprecated path.
        private fun WebView.handleError(request: WebResourceRequest, error: WebResourceErrorX) {
            dispatchEvent(this, EVENT_ON_ERROR, baseEvent(this, request.url.toString()).apply {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE))
                    putInt("errorCode", error.errorCode)

                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION))
                    putString("errorDescription", "${error.description}")
            })
        }
    }

    init {
        // Caching is off and JavaScript, DOM storage and multiple windows are on for every
        // instance.
        settings.run {
            cacheMode = WebSettings.LOAD_NO_CACHE
            setSupportMultipleWindows(true)
            domStorageEnabled = true
            javaScriptEnabled = true
        }

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        webViewClient = webClient
        webChromeClient = chromeClient
    }

    /**
     * Fills fixed values: GET, main frame, with gesture, no redirect, no headers. Only getUrl is
     * read by handleError.
     */
    private class DeprecatedWebResourceRequest(private val uri: Uri) : WebResourceRequest {
        override fun getUrl(): Uri = uri

        override fun getRequestHeaders(): Map<String, String> = mutableMapOf()

        override fun getMethod(): String = "GET"

        override fun hasGesture(): Boolean = true

        override fun isForMainFrame(): Boolean = true

        override fun isRedirect(): Boolean = false
    }

    /**
     * A common shape for errors from both onReceivedError variants.
     */
    abstract class WebResourceErrorX {
        abstract val errorCode: Int
        abstract val description: CharSequence
    }

    companion object {
        private const val BLANK_URL = "about:blank"
        private const val TAG = "IncognitoWebView"

        const val EVENT_ON_LOAD_START = "onLoadStart"
        const val EVENT_ON_LOAD_END = "onLoadEnd"
        const val EVENT_ON_ERROR = "onError"
        const val EVENT_ON_LINK_PRESSED = "onLinkPressed"

        /**
         * The url field is added only when non-null and the title only when non-blank. Loading is
         * true whenever progress is not 100: at 80 it reports true.
         */
        private fun baseEvent(webView: WebView, url: String?) = Arguments.createMap().also {
            if (null != url) {
                it.putString("url", url)
            }

            if (!webView.title.isNullOrBlank()) {
                it.putString("title", webView.title)
            }

            it.putBoolean("canGoBack", webView.canGoBack())
            it.putBoolean("canGoForward", webView.canGoForward())
            it.putBoolean("loading", webView.progress != 100)
        }

        /**
         * The event is dropped silently when the view's context is not a ReactContext. It is
         * addressed by view.id, so JavaScript matches it to the view by that tag.
         */
        fun dispatchEvent(view: View, eventName: String, event: WritableMap) {
            (view.context as? ReactContext)
                ?.getJSModule(RCTEventEmitter::class.java)
                ?.receiveEvent(view.id, eventName, event)
        }
    }
}
