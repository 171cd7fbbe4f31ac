/*
 * Exposes the process-wide WebView cookie store to JavaScript as a React module, and each call
 * answers through a promise. A read flushes the store and then queries it for one URI. A write
 * queues every cookie on the UI thread and blocks until each callback has reported. A clear
 * removes all cookies on the UI thread, then flushes before resolving. All three act on the same
 * store that the web views read.
 */
package rea.react.webkit

import android.webkit.ValueCallback
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import java.util.concurrent.CountDownLatch
import android.webkit.CookieManager as WebViewCookieManager

@ReactModule(name = CookieManager.COOKIE_MANAGER_NAME, hasConstants = false, needsEagerInit = false)
class CookieManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = COOKIE_MANAGER_NAME

    @ReactMethod
    fun getCookies(uri: String, promise: Promise) {
        val cookieManager = WebViewCookieManager.getInstance()

        cookieManager.flush()

        val cookies = cookieManager.getCookie(uri)

        promise.resolve(cookies)
    }

    @ReactMethod
    @Throws(InterruptedException::class)
    fun setCookies(uri: String, cookie: ReadableArray, promise: Promise) {
        val cookieManager = WebViewCookieManager.getInstance()
        val length = cookie.size()

        val results = Arguments.createArray()
        // There is one count per cookie, so await returns only after every setCookie callback has
        // pushed its result. An empty array gives a zero count, returns at once and resolves an
        // empty list.
        val promiseCallbackCounter = CountDownLatch(length)

        UiThreadUtil.runOnUiThread {
            for (i in 0 until length) {
                cookieManager.setCookie(uri, cookie.getString(i), ValueCallback<Boolean> {
                    results.pushBoolean(it)
                    promiseCallbackCounter.countDown()
                })
            }
        }

        // Blocks the calling thread until every callback has counted down. Results are pushed in
        // callback order, which nothing here ties to the order of the input array.
        promiseCallbackCounter.await()

        cookieManager.flush()

        promise.resolve(results)
    }

    @ReactMethod
    fun clearCookies(promise: Promise) {
        UiThreadUtil.runOnUiThread {
            val cookieManager = WebViewCookieManager.getInstance()
            cookieManager.removeAllCookies {
                cookieManager.flush()
                // Resolves with the boolean the engine passes to the removeAllCookies callback,
                // once the flush has run.
                promise.resolve(it)
            }
        }
    }

    companion object {
        const val COOKIE_MANAGER_NAME = "CookieManager"
    }
}
