package com.obrolio.webkit

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableArray
import com.facebook.react.module.annotations.ReactModule
import java.util.concurrent.CountDownLatch

/**
 * No constants are exported, and React Native creates the module only on first use.
 */
@ReactModule(hasConstants = false, name = CookieManager.COOKIE_MANAGER_NAME, needsEagerInit = false)
internal class CookieManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName() = COOKIE_MANAGER_NAME

    @ReactMethod
    fun getCookies(uri: String, promise: Promise) {
        // Resolves with the cookie string the platform returns for the uri after the flush.
        val cookieManager = android.webkit.CookieManager.getInstance()
        cookieManager.flush() // guarantee write updated cookies to persistent storage they may not be flushed before
        promise.resolve(cookieManager.getCookie(uri))
    }

    @ReactMethod
    fun setCookies(uri: String, cookie: ReadableArray, promise: Promise) {
        val cookieManager = android.webkit.CookieManager.getInstance()
        // The latch count equals the number of cookies, so an empty array makes await return at
        // once and resolves an empty result array.
        val cookiesToSet: Int = cookie.size()
        val array: WritableArray = Arguments.createArray()

        val lock = CountDownLatch(cookiesToSet)
        // Cookie writes are posted to the UI thread, and this method waits below for their
        // callbacks instead of returning early.
        UiThreadUtil.runOnUiThread {
            for (i in 0 until cookiesToSet) {
                // Each callback adds one success flag in the order its callback fires, then
                // releases one latch count.
                cookieManager.setCookie(uri, cookie.getString(i)) { set ->
                    array.pushBoolean(set)
                    lock.countDown()
                }
            }
        }
        // Blocks until all cookiesToSet callbacks have counted down, so the flags array is
        // complete before the promise resolves.
        lock.await()
        cookieManager.flush() // guarantee write updated cookies to persistent storage they may not be flushed before
        promise.resolve(array)
    }

    @ReactMethod
    fun clearCookies(promise: Promise) {
        UiThreadUtil.runOnUiThread {
            val cookieManager = android.webkit.CookieManager.getInstance()
            // The promise resolves only from the removal callback, with the platform's report of
            // whether any cookies were removed.
            cookieManager.removeAllCookies { removed ->
                cookieManager.flush() // guarantee write updated cookies to persistent storage they may not be flushed before
                promise.resolve(removed)
            }
        }
    }

    companion object {
        const val COOKIE_MANAGER_NAME = "CookieManager"
    }
}
