package au.com.bratebex.locke.common.network

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.Collections

/**
 * CookieJar that stores and loads cookies through the webview cookie manager,
 * so the app and webpages share the same cookies.
 */
internal class WebviewCookieHandler(val webviewCookieManager: CookieManager) : CookieJar {
	override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
		val urlString = url.toString()
		// Each cookie is stored under the full request URL in its Set-Cookie string form.
		cookies.forEach { cookie -> webviewCookieManager.setCookie(urlString, cookie.toString()) }
	}

	override fun loadForRequest(url: HttpUrl): List<Cookie> {
		// Returns null when no cookies match, handled below as an empty list.
		val cookies = webviewCookieManager.getCookie(url.toString())
		return if (cookies != null && cookies.isNotEmpty())
			// Splits "a=1; b=2" into two cookies, parsed against the request URL; an unparseable
			// piece is left out.
			cookies.split(";".toRegex()).mapNotNull { cookieString -> Cookie.parse(url, cookieString) }
		else Collections.emptyList()
	}
}
