/*
 * Runs a caller's action once the listed Android runtime permissions are held, requesting any
 * missing ones first. The companion's permissionsCheck filters out granted permissions and runs
 * the action at once if none remain; otherwise it asks through the React Native activity and
 * re-reads the status with getPermissionStatus in the result callback. A shared helper instance
 * does the status check and the guarded call, and refusals and thrown errors go to the listener's
 * promiseEvent.
 */
package com.obrolio.media.picker.helpers

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.facebook.react.modules.core.PermissionAwareActivity
import com.obrolio.media.picker.interfaces.PermissionEventListener
import java.util.concurrent.Callable

class PermissionHelper {

    companion object {
        const val GRANTED = 0
        const val DENIED = 1
        const val BLOCKED_OR_NEVER_ASKED = 2
        const val NO_PERMISSION_GRANTED = "permission not granted"
        private val helper = PermissionHelper()
        fun permissionsCheck(activity: Activity, requiredPermissions: List<String>, listener: PermissionEventListener, callback: Callable<Void>) {
            val list = ArrayList<String>()
            // The loop reads a copy of the input; an empty input leaves list empty, so the action
            // runs directly.
            for (permission in ArrayList<String>(requiredPermissions)) {
                val permissionCheck = ActivityCompat.checkSelfPermission(activity, permission)
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission)
                }
            }
            if (list.isNotEmpty()) {
                (activity as PermissionAwareActivity).requestPermissions(list.toTypedArray(), 1) { requestCode: Int, permissions: Array<out String>, _: IntArray ->
                    if (requestCode == 1 && permissions.isNotEmpty()) {
                        // Only the first requested permission decides the outcome: if two are
                        // missing and the first is granted while the second is refused, the action
                        // still runs.
                        val permission = permissions[0]
                        when (helper.getPermissionStatus(activity, permission)) {
                            GRANTED -> {
                                helper.triggerAction(callback, listener)
                            }
                            // Denied, whether or not the system would ask again, tells the
                            // listener, so the caller's promise settles.
                            DENIED, BLOCKED_OR_NEVER_ASKED -> {
                                listener.promiseEvent(NO_PERMISSION_GRANTED)
                                return@requestPermissions false;
                            }
                        }
                    }
                    true
                }
            } else {
                helper.triggerAction(callback, listener)
            }
        }
    }

    fun getPermissionStatus(activity: Activity?, androidPermissionName: String): Int {
        if (ActivityCompat.checkSelfPermission(activity!!, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {
            // A missing grant with no rationale to show covers both a permanent refusal and a
            // permission never requested, so both map to one constant.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, androidPermissionName)) {
                return BLOCKED_OR_NEVER_ASKED
            }
            return DENIED
        }
        return GRANTED
    }

    fun triggerAction(callback: Callable<Void>, listener: PermissionEventListener) {
        try {
            callback.call()
        } catch (e: Exception) {
            listener.promiseEvent("Permission Helper request permission error$e")
        }
    }
}
