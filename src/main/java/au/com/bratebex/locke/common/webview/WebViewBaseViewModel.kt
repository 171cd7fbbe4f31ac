/*
 * Supplies a WebView screen's start URL and headers, decides which URLs to intercept, and receives
 * load and exit hooks.
 */
package au.com.bratebex.locke.common.webview

abstract class WebViewBaseViewModel{
    open val additionalHttpHeaders: Map<String,String> = mutableMapOf()
    abstract val initialUrl : String

    abstract fun interceptUrl(url : String) : Boolean
    open fun onContentLoaded(url: String?){}
    open fun onScreenExit(){}
}
