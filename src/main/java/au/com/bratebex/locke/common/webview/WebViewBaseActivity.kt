/*
 * Base screen that loads a view model's initialUrl, with its extra headers, in a
 * JavaScript-enabled WebView and switches between a progress bar and the page while loading. The
 * WebView's clients report back to the activity: page titles go to the toolbar, page start shows
 * loading, page finish shows content and tells the view model, errors store the failing URL for
 * the refresh button, and each navigation is offered to the view model's interceptUrl. Leaving
 * through the toolbar, or through back once history is exhausted, calls onScreenExit before
 * finishing.
 */
package au.com.bratebex.locke.common.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import au.com.bratebex.locke.R
import au.com.bratebex.locke.common.utils.Logger

abstract class WebViewBaseActivity<T: WebViewBaseViewModel>: AppCompatActivity() {

    /**
     * Written by onReceivedError and cleared by the refresh button; only the latest failure is
     * kept.
     */
    private var failingUrl: String? = null
    lateinit var viewModel: T

    companion object {
        private const val TAG = "WebViewBaseActivity"
    }

    abstract fun createViewModel() : T?

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a view model there is nothing to load, so the activity closes before setting any
        // layout.
        this.viewModel = createViewModel() ?: run {
            finish()
            return
        }
        setContentView(R.layout.web_view_auth_layout)
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                runOnUiThread {
                    findViewById<Toolbar>(R.id.toolbar).title = title
                }
            }
        }
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                Logger.d(TAG,"onPageStarted $url")
                runOnUiThread{
                    showLoading()
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                runOnUiThread {
                    // showContent runs only when the callback supplies a WebView; url itself may
                    // still be null.
                    view?.let {
                        showContent(url)
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                this@WebViewBaseActivity.failingUrl = failingUrl
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.d(TAG,"shouldOverrideUrlLoading $url")
                // True means the view model has handled the URL and the WebView does not load it;
                // a null URL reaches the view model as an empty string.
                return viewModel.interceptUrl(url ?: "")
            }
        }

        findViewById<WebView>(R.id.webView).loadUrl(viewModel.initialUrl, viewModel.additionalHttpHeaders)

        // Retry the page that failed to load, if any
        findViewById<ImageView>(R.id.imageViewRefresh).setOnClickListener {
            this.failingUrl?.let {
                // The retry loads the URL without additionalHttpHeaders, unlike the first load.
                findViewById<WebView>(R.id.webView).loadUrl(it)
            }
            // Cleared after the retry, so further taps do nothing until another error is reported.
            this.failingUrl = null
        }

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            exit()
        }
    }

    override fun onBackPressed() {
        // Back walks the WebView history first and exits the screen only when no history remains.
        if(findViewById<WebView>(R.id.webView).canGoBack()){
            findViewById<WebView>(R.id.webView).goBack()
        }
        else{
            exit()
        }
    }

    private fun exit() {
        viewModel.onScreenExit()
        finish()
    }

    fun showLoading(){
        Logger.d(TAG,"showLoading")
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).visibility = View.GONE
    }

    fun showContent(url: String?){
        Logger.d(TAG,"showContent")
        // The view model is told before the page becomes visible.
        viewModel.onContentLoaded(url)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
    }

}
