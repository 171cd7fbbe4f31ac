/*
 * Drives PermissionHelper.permissionsCheck for the camera permission on the app's MainActivity and
 * observes its two outlets: a callback counter and the listener's messages. Each test first calls
 * check(), which makes the activity request the permission. The test then feeds the system's
 * answer back, either through onRequestPermissionsResult or through the result dispatch that
 * Robolectric routes for permission requests. Grants should only run the callback, and denials
 * should only produce listener messages.
 */
package com.obrolio.media.picker.helpers

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.eldelor.android.agentnet.MainActivity
import com.obrolio.media.picker.interfaces.PermissionEventListener
import java.util.concurrent.Callable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** `permissionsCheck` on the app's React activity (a PermissionAwareActivity). */
@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
  private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  /**
   * Every message the helper sends to the listener, in order.
   */
  private val messages = mutableListOf<String>()
  /**
   * Counts how many times the success callback has run.
   */
  private var runs = 0

  /**
   * The callback returns null because its type is Callable<Void>.
   */
  private fun check() = PermissionHelper.permissionsCheck(activity, listOf(CAMERA),
    object : PermissionEventListener {
      override fun promiseEvent(message: String) { messages += message }
    },
    Callable<Void> { runs++; null })

  @Test
  fun grantedRunsTheCallback() {
    check()
    // The first check only requests the permission, because the camera is not granted yet.
    assertEquals(listOf(CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    shadowOf(activity.application).grantPermissions(CAMERA)
    // Request code 1 matches the code used by the dispatched denial below, so the grant reaches
    // the helper's pending request and runs the callback.
    activity.onRequestPermissionsResult(1, arrayOf(CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
    assertEquals(1, runs)
    // Once the permission is already granted, a second check runs the callback at once without
    // waiting for a result.
    check()
    assertEquals(2, runs)
    assertEquals(emptyList<String>(), messages)
  }

  @Test
  fun refusedTellsTheListener() {
    // The system's answer to the activity's permission request
    fun deny() = shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1, Activity.RESULT_OK,
      Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(CAMERA))
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))
    check()
    deny()
    // One denial yields exactly one NO_PERMISSION_GRANTED message and no callback.
    assertEquals(listOf(PermissionHelper.NO_PERMISSION_GRANTED), messages)
    // Denied while the system would still ask again (the rationale shows)
    shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
    // With the rationale flag set, a second denial still adds one more message. Only the count is
    // checked, not the text.
    check()
    deny()
    assertEquals(2, messages.size)
    assertEquals(0, runs)
  }
}
