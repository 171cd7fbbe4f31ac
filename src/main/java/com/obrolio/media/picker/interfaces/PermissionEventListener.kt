package com.obrolio.media.picker.interfaces

/**
 * Told when a permission request ends without the permission, or the action after it fails.
 */
interface PermissionEventListener {
    /**
     * The message is plain text; no code or exception comes with it.
     */
    fun promiseEvent(message: String)
}
