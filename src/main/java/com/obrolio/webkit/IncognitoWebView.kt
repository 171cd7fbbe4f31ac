package com.obrolio.webkit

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
import rea.react.webkit.IncognitoWebViewChromeClient

internal class IncognitoWebView(context: Context) : WebView(context) {
    var shouldDispatchLoadStartEvent = false
    var shouldDispatchLoadEndEvent = false
    var shouldDispatchErrorEvent = false
    var shouldDispatchOnLinkPressedEvent = false
    /**
     * Each entry matches a url by exact equality or as a regex found anywhere in it; null turns
     * interception off.
     */
    var interceptLinks: List<String>? = null
    /**
     * Handed to loadUrl unchanged after each page finish that had no main-frame error.
     */
    var injectedJavaScript: String? = null

    var source: ReadableMap? = null
        set(value) {
            field = value
            value
                ?.takeIf { it.hasKey("uri") }
                ?.let {
                    // A missing or empty uri string falls through to the blank page.
                    it.getString("uri")
                        ?.takeUnless { str -> str.isEmpty() }
                        ?.let { uri -> Uri.parse(uri) }
                        ?.let { uri ->
                            authorization = if (it.hasKey("authorization")) it.getMap("authorization") else null

                            // A parsed uri without scheme or host, such as a bare "example.com" or
                            // "mailto:a@b", throws IllegalArgumentException here instead of
                            // loading blank.
                            val scheme = requireNotNull(uri.scheme) { "invalid uri, missing Scheme" }
                            val host = requireNotNull(uri.host) { "invalid uri, missing Host" }
                            authorizationHost = host

                            (if (it.hasKey("cookies")) it.getArray("cookies") else null)
                                ?.let { cookieArray ->
                                    android.webkit.CookieManager.getInstance().apply {
                                        for (i in 0 until cookieArray.size()) {
                                            setCookie("$scheme://$host", cookieArray.getString(i)) // TODO: use uri as baseUrl
                                        }
                                    }
                                }

                            // Returning here skips the blank-page load below.
                            return loadUrl(uri.toString())
                        }
                }

            loadUrl(BLANK_URL)
        }

    private val chromeClient = IncognitoWebViewChromeClient(context)
    /**
     * The last source's authorization map and host; onReceivedHttpAuthRequest reads both.
     */
    private var authorization: ReadableMap? = null
    private var authorizationHost: String? = null
    private val webClient = object : WebViewClient() {
        // Set by either error callback and reset when a page starts.
        private var lastLoadFailed = false

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return interceptLinks?.let outer@{ linkPatterns ->
                val url = request.url.toString()
                for (pattern in linkPatterns) {
                    if (url == pattern || Regex(pattern).containsMatchIn(url)) {
                        Arguments.createMap().also { it.putString("url", url) }
                            .also { dispatchEvent(view, EVENT_ON_LINK_PRESSED, it) }
                        return@outer true
                    }
                }
                super.shouldOverrideUrlLoading(view, request)
            } ?: super.shouldOverrideUrlLoading(view, request)
        }

        // Credentials are only given to the host of the current source, compared ignoring case,
        // only when both username and password are present, and only while the engine has not seen
        // them rejected.
        override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
            handler
                ?.takeIf { host != null && host.equals(authorizationHost, ignoreCase = true) && it.useHttpAuthUsernamePassword() }
                ?.let { authorization?.getMap("basic") }
                ?.let {
                    it.getString("username")?.let { username ->
                        it.getString("password")?.let { password ->
                            return handler.proceed(username, password)
                        }
                    }
                }
            // Requests not answered above go to the default handling.
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            lastLoadFailed = false
            // A null view returns before calling super.
            view?.also { dispatchEvent(it, EVENT_ON_LOAD_START, baseEvent(it, url)) } ?: return
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // A load whose main frame failed emits onError instead of onLoadEnd.
            if (lastLoadFailed) {
                // there could be a case when onReceivedError was invoked beforehand
                super.onPageFinished(view, url)
                return
            }

            val dispatchView = view ?: return
            dispatchEvent(dispatchView, EVENT_ON_LOAD_END, baseEvent(dispatchView, url))

            injectedJavaScript?.also(dispatchView::loadUrl)
            super.onPageFinished(view, url)
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // Older callback for main-frame failures; wrapped in the same request and error shapes
            // as the newer one.
            lastLoadFailed = true
            val dispatchView = view ?: this@IncognitoWebView
            // A null failing url becomes Uri.EMPTY, so the event url is "".
            val request = DeprecatedWebResourceRequest(failingUrl?.let { Uri.parse(it) } ?: Uri.EMPTY)
            val error = object : WebResourceErrorX() {
                override val errorCode: Int
                    get() = errorCode
                // A null description falls back to the code as text, so -2 becomes "-2".
                override val description: CharSequence
                    get() = description ?: errorCode.toString()
            }
            handleError(dispatchView, request, error)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
            // A failed sub-resource (an image, a script) does not fail the page's load.
            if (request?.isForMainFrame == false) return
            // A null request is not seen as a sub-resource, so it still marks the load failed
            // before the null check returns.
            lastLoadFailed = true
            if (view == null || request == null || e == null) return
            handleError(view, request, object : WebResourceErrorX() {
                override val errorCode: Int
                    get() = e.errorCode
                override val description: CharSequence
                    get() = e.description
            })
        }

        // Code and description are added only when the WebView supports reading them, even for the
        // older callback's values.
        private fun handleError(view: WebView, request: WebResourceRequest, error: WebResourceErrorX) {
            baseEvent(view, request.url.toString()).also { event ->
                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) {
                    event.putInt("errorCode", error.errorCode)
                }
                if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) {
                    event.putString("errorDescription", error.description.toString())
                }
                dispatchEvent(view, EVENT_ON_ERROR, event)
            }
        }
    }

    init {
        // No HTTP cache is used.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webViewClient = webClient
        webChromeClient = chromeClient
    }

    /**
     * Stands in for a real request in the older error callback; handleError only reads its url.
     */
    private class DeprecatedWebResourceRequest(private val uri: Uri) : WebResourceRequest {
        override fun getUrl(): Uri = uri
        override fun getMethod(): String = "GET"
        override fun getRequestHeaders(): Map<String, String> = mutableMapOf()
        override fun hasGesture() = true
        override fun isForMainFrame() = true
        override fun isRedirect() = false
    }

    /**
     * Shared error shape for both onReceivedError overloads.
     */
    abstract class WebResourceErrorX {
        abstract val errorCode: Int
        abstract val description: CharSequence
    }

    companion object {
        private const val TAG = "IncognitoWebView"
        const val EVENT_ON_LOAD_START = "onLoadStart"
        const val EVENT_ON_LINK_PRESSED = "onLinkPressed"
        const val EVENT_ON_LOAD_END = "onLoadEnd"
        const val EVENT_ON_ERROR = "onError"
        private const val BLANK_URL = "about:blank"

        /**
         * loading is true unless progress is exactly 100, and a blank or null title is left out.
         */
        private fun baseEvent(view: WebView, url: String?): WritableMap =
            Arguments.createMap()
                .also { url?.let { u -> it.putString("url", u) } }
                .also { if (!view.title.isNullOrBlank()) it.putString("title", view.title) }
                .also { it.putBoolean("canGoBack", view.canGoBack()) }
                .also { it.putBoolean("canGoForward", view.canGoForward()) }
                .also { it.putBoolean("loading", view.progress != 100) }

        /**
         * Does nothing when the view's context is not a ReactContext.
         */
        fun dispatchEvent(view: View, eventName: String, event: WritableMap) {
            (view.context as? ReactContext)
                ?.getJSModule(RCTEventEmitter::class.java)
                ?.receiveEvent(view.id, eventName, event)
        }
    }
}
