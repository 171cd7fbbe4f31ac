/*
 * Gives React Native JavaScript the Firebase Cloud Messaging push token and a way to discard it.
 * The token is cached in a companion field shared by all instances. getNotificationToken answers
 * from that cache when it holds a non-blank value and otherwise asks Firebase. resetPushToken
 * empties the cache and deletes the token in Firebase.
 */
package com.eldelor.android.agentnet.modules.notification

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.firebase.messaging.FirebaseMessaging

class Notification(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        private const val REACT_CLASS = "Notification"
        /**
         * Set only by a successful fetch and nulled by reset, so a later call after reset fetches
         * again.
         */
        var notificationToken: String? = null
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    @ReactMethod
    fun getNotificationToken(promise: Promise) {
        // Null and blank both lead to a fetch; failure rejects with NO_TOKEN and leaves the cache
        // unchanged.
        if (!notificationToken.isNullOrBlank()) {
            promise.resolve(notificationToken)
        } else {
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    notificationToken = token
                    promise.resolve(token)
                }
                .addOnFailureListener { t ->
                    promise.reject("NO_TOKEN", "Push token is not available.", t)
                }
        }
    }

    @ReactMethod
    fun resetPushToken(promise: Promise) {
        // Cleared before deletion starts, so the next request goes to Firebase even if the delete
        // fails.
        notificationToken = null
        FirebaseMessaging.getInstance().deleteToken()
            .addOnSuccessListener {
                promise.resolve("Notification token reset successfully.")
            }
            .addOnFailureListener { e ->
                promise.reject("CLEAR_TOKEN_ERROR", "Failed to clear notification token", e)
            }
    }
}
