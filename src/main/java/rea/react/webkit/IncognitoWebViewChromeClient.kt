/*
 * Bridges an IncognitoWebView's new-window and file-upload requests to React Native. A new-window
 * request either hands back a dialog WebView or is turned into a link-pressed event for
 * JavaScript. For anchor, image-anchor, phone and email hits, the URL is fetched asynchronously
 * through AnchorLinkHandler; for other hits it comes straight from the hit-test result. A file
 * request builds a content picker and may first ask for camera or microphone permission. It then
 * launches a chooser through a native module, and activityEventListener delivers the result. That
 * result goes to the WebView through the filePathCallback field, which is set just before launch
 * and cleared after each answer.
 */
package rea.react.webkit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.FileProvider

import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener

import java.io.File
import java.io.IOException
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The file chooser needs `context` to be a ReactContext whose current activity is a
 * PermissionAwareActivity; otherwise onShowFileChooser returns false.
 */
class IncognitoWebViewChromeClient(private val context: Context) : WebChromeClient() {

    companion object {
        private const val TAG = "ChromeClient"
        /**
         * Passed to startActivityForResult when the chooser is launched.
         */
        private const val CHOOSER_REQUEST_CODE = 1
        /**
         * The permission listener compares the code it receives against this and answers null on a
         * mismatch.
         */
        private const val PERMISSION_REQUEST_CODE = 2
        /**
         * Used as the intent type so any file can match before EXTRA_MIME_TYPES narrows it; the
         * capture helpers also treat it as matching every media kind.
         */
        private const val DEFAULT_MIME_TYPE = "*/*"
    }

    /**
     * Holds the WebView's pending upload callback between launch and result; it is cleared after
     * every answer so each callback is answered once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Bound to the main looper, so link events are dispatched on the UI thread.
     */
    private val anchorLinkHandler = AnchorLinkHandler(Looper.getMainLooper())

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // For a dialog window, hand back a throwaway WebView.
        if (isDialog) {
            // The new view is never attached to any layout; returning true tells WebView a window
            // was supplied.
            val newView = WebView(view.context)
            (resultMsg.obj as WebView.WebViewTransport).webView = newView
            resultMsg.sendToTarget()
            super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
            return true
        }

        // A WebView that is not an IncognitoWebView gets no new window.
        val incognitoWebView = view as? IncognitoWebView ?: return false

        // The hit type decides whether the URL must be fetched asynchronously or can be read from
        // the hit-test extra.
        when (incognitoWebView.hitTestResult.type) {
            WebView.HitTestResult.PHONE_TYPE,
            WebView.HitTestResult.EMAIL_TYPE,
            WebView.HitTestResult.SRC_ANCHOR_TYPE,
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                // The view must be set before the message is targeted, because handleMessage reads
                // the lateinit view.
                anchorLinkHandler.setView(view)
                resultMsg.setTarget(anchorLinkHandler)
                // WebView fills the message data with the href and sends it to anchorLinkHandler.
                // Returning false means no window opens, and the link reaches JavaScript only as
                // an event.
                incognitoWebView.requestFocusNodeHref(resultMsg)

                return false
            }

            else -> {
                // For other hit types the extra holds the URL directly; a null extra dispatches
                // nothing.
                incognitoWebView.hitTestResult.extra?.let {
                    // dispatch onLinkPressed only, when we sure that hint type is
                    // at which it won't be dispatched by onCreateWindow logic above
                    if (incognitoWebView.shouldDispatchOnLinkPressedEvent) {
                        val event: WritableMap = Arguments.createMap()
                        event.putString("url", it)
                        IncognitoWebView.dispatchEvent(view, IncognitoWebView.EVENT_ON_LINK_PRESSED, event)
                    }
                }
                return false
            }
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Returning false here leaves the callback untouched, so WebView treats the chooser as not
        // shown.
        val reactContext = context as? ReactContext ?: return false
        val activity = reactContext.currentActivity ?: return false
        val packageManager = activity.packageManager
        val permissionAwareActivity = activity as? PermissionAwareActivity

        // Drops blank accept types and maps extensions the MimeTypeMap knows to MIME types, then
        // removes duplicates. For example, [".png", "image/png", ""] becomes ["image/png"]. An
        // unknown extension such as ".xyz" is kept as written.
        fun onlyValidMimeTypes(acceptTypes: Array<String>): List<String?> {
            return acceptTypes.filterNot { it.isNullOrBlank() }
                .map { type ->
                    if (type.startsWith(".")) {
                        val fileExtension = type.trimStart('.')

                        // Check if the extension has a mapping in the MimeTypeMap
                        if (MimeTypeMap.getSingleton().hasExtension(fileExtension)) {
                            return@map MimeTypeMap.getSingleton()
                                .getMimeTypeFromExtension(fileExtension)
                        }
                    }

                    return@map type
                }
                .distinct()
        }

        val mimeTypes = onlyValidMimeTypes(fileChooserParams.acceptTypes)
        // The open-multiple mode enables multiple selection in the files intent.
        val allowMultiple = FileChooserParams.MODE_OPEN_MULTIPLE == fileChooserParams.mode
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for files that can be opened as streams;
        // the MIME list from accept types filters them.
        val filesIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = DEFAULT_MIME_TYPE
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        val initialIntents = mutableListOf<Intent>()
        // Reads the permissions this app declares in its manifest, so only declared permissions
        // are ever requested.
        val packageInfo = packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS)
        val requestedPermissions = packageInfo.requestedPermissions

        // This check runs only after the intents and package info have been built; without a
        // PermissionAwareActivity nothing is launched.
        if (null == permissionAwareActivity) {
            return false
        }
        val permissions = mutableListOf<String>()

        if(requestedPermissions.contains(Manifest.permission.CAMERA)) {
            permissions.add(Manifest.permission.CAMERA)
        }

        if(requestedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
        }

        // With an empty list, all() is true, so an app declaring neither permission goes straight
        // to the else branch.
        val isAllPermissionsGranted = permissions.all { permissionAwareActivity.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
        if(!isAllPermissionsGranted) {
            // The chooser is started only from inside this listener, after the user answers the
            // permission prompt.
            permissionAwareActivity.requestPermissions(permissions.toTypedArray(), PERMISSION_REQUEST_CODE,
                object : PermissionListener {
                    override fun onRequestPermissionsResult(
                        requestCode: Int,
                        permissions: Array<String>,
                        grantResults: IntArray,
                    ): Boolean {
                        // An unrelated request code cancels the upload by answering null instead
                        // of opening a chooser.
                        if (PERMISSION_REQUEST_CODE != requestCode) {
                            filePathCallback.onReceiveValue(null)
                            return true
                        }

                        // A grant adds that permission's capture intents; a denial just leaves
                        // them out.
                        for (i in permissions.indices) {
                            when (permissions[i]) {
                                Manifest.permission.CAMERA -> {
                                   if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                       initialIntents.addAll(
                                           cameraPermissionGranted(
                                               mimeTypes,
                                               packageManager
                                           )
                                       )
                                   }
                                }
                                Manifest.permission.RECORD_AUDIO -> {
                                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED)
                                        initialIntents.addAll(recordAudioPermissionGranted(mimeTypes, packageManager))
                                }
                            }
                        }

                        if(!requestedPermissions.contains(Manifest.permission.CAMERA)) {
                            initialIntents.addAll(cameraPermissionGranted(mimeTypes, packageManager))
                        }

                        // The chooser opens whatever the grants were, so a denial never blocks
                        // plain file picking.
                        startIntent(initialIntents, filesIntent, packageManager, reactContext, filePathCallback)

                        return true
                    }
                })
        } else {
            // Every declared permission is already granted, so both capture kinds are added at
            // once.
            initialIntents.addAll(cameraPermissionGranted(mimeTypes, packageManager))
            if(requestedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                initialIntents.addAll(recordAudioPermissionGranted(mimeTypes, packageManager))
            }
            startIntent(initialIntents, filesIntent, packageManager, reactContext, filePathCallback)
        }

        // Both branches end up calling startIntent or answering the callback, so true tells
        // WebView to wait for the callback.
        return true
    }

    /**
     * The returned list is merged into the chooser's initial intents by onShowFileChooser.
     */
    internal fun cameraPermissionGranted(acceptTypes: List<String?>, manager: PackageManager): List<Intent> {
        val takePhotoIntents = mutableListOf<Intent>()

        // The types are matched, but no capture intents are added.
        for (type in acceptTypes) {
            type?.trim()?.let { it.startsWith("image/") || it == DEFAULT_MIME_TYPE }
        }

        for (type in acceptTypes) {
            type?.trim()?.let { it.startsWith("video/") || it == DEFAULT_MIME_TYPE }
        }

        return takePhotoIntents
    }

    internal fun recordAudioPermissionGranted(acceptTypes: List<String?>, manager: PackageManager): List<Intent> {
        val takeAudioIntents = mutableListOf<Intent>()
        // The types are matched, but no capture intents are added.
        for (type in acceptTypes) {
            type?.trim()?.let { it.startsWith("audio/") || it == DEFAULT_MIME_TYPE }
        }

        return takeAudioIntents
    }

    /**
     * Wraps filesIntent in a chooser and adds initial intents as extra options only when the list
     * is non-empty.
     */
    internal fun startIntent(intents: List<Intent>, filesIntent: Intent, manager: PackageManager, reactContext: ReactContext, filePathCallback: ValueCallback<Array<Uri>>) {
        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, filesIntent)
            if(intents.isNotEmpty()) {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
            }
        }

        // When nothing can handle the chooser, the callback is answered with null at once, so the
        // page is not left waiting.
        if (chooserIntent.resolveActivity(manager) != null) {
            // Stored before launch so activityEventListener can find it when the result arrives.
            this.filePathCallback = filePathCallback
            reactContext.currentActivity?.also {
                // If the module or current activity is missing, nothing is launched and the
                // callback stays stored until the next result.
                reactContext.getNativeModule(IncognitoFileChooserActivityEventListenerModule::class.java)
                    ?.startActivityForResult(it, chooserIntent, CHOOSER_REQUEST_CODE, activityEventListener)
            }
        } else {
            Log.d(TAG, "Not supported")
            filePathCallback.onReceiveValue(null)
            this.filePathCallback = null
        }
    }

    /**
     * Creates an empty temp file in the app's external files directory for `directory`, records
     * its path, and returns a FileProvider content URI. It returns Uri.EMPTY if creation fails.
     * For example, DIRECTORY_MOVIES produces "IMAGE_<timestamp>…" ending in ".mp4".
     */
    private fun getOutputUri(directory: String): Uri {
        val tag = if (directory == Environment.DIRECTORY_PICTURES)
            "IMAGE"
        else if (directory == Environment.DIRECTORY_MOVIES || directory == Environment.DIRECTORY_MUSIC)
            "IMAGE"
        else
            "UNKNOWN"

        val suffix = if (directory == Environment.DIRECTORY_PICTURES)
            ".jpg"
        else if (directory == Environment.DIRECTORY_MOVIES)
            ".mp4"
        else if (directory == Environment.DIRECTORY_MUSIC)
            ".mp3"
        else
            ""

        // Stays null when createTempFile throws, which leads to Uri.EMPTY below.
        var file: File? = null
        try {
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(Date())
            file = File.createTempFile(
                "${tag}_$timeStamp",
                suffix,
                context.getExternalFilesDir(directory)
            )
            // Automatically removes file after application exit.
            // It does not guarantee deletion!
            file.deleteOnExit()
        } catch (exception: IOException) {
            Log.e(TAG, "Unable to create Image File", exception)
        }

        var imageUri: Uri? = null
        if (file != null) {
            // Stored with a "file:" prefix so onActivityResult can turn it back into a File
            // through URI.create.
            tempFilePaths.add("file:${file.absoluteFile}")
            // The authority "<package>.FileProvider" has to match a provider declared in the app
            // manifest, or getUriForFile throws.
            imageUri = FileProvider.getUriForFile(context, "${context.packageName}.FileProvider", file)
        }
        return imageUri ?: Uri.EMPTY
    }

    /**
     * Paths of capture target files; pruned and then cleared on every successful result.
     */
    private var tempFilePaths: MutableList<String> = mutableListOf()

    /**
     * Receives the chooser result from the native module and hands it to the stored callback.
     */
    private val activityEventListener = object : BaseActivityEventListener() {
        override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            // cancelled or failed: report no selection
            if (resultCode != Activity.RESULT_OK) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }
            // Paths to missing files are dropped, and empty files are deleted and dropped, so only
            // files a capture app actually wrote survive.
            tempFilePaths.removeAll { File(URI.create(it)).let { file ->
                if (!file.exists())
                    true
                else if (file.length() == 0L) {
                    file.delete()
                    true
                } else
                    false
            }}

            // A surviving capture file takes precedence. Otherwise parseResult reads the picked
            // URI or URIs from the returned intent.
            val tempFilePath = tempFilePaths.firstOrNull()

            val result = if (resultCode != Activity.RESULT_OK) {
                null
            } else {
                if (tempFilePath != null)
                    arrayOf(Uri.parse(tempFilePath))
                else
                    FileChooserParams.parseResult(resultCode, data)
            }
            // Cleared so the next chooser starts with no leftover capture paths.
            tempFilePaths.clear()

            filePathCallback?.onReceiveValue(result)
            filePathCallback = null
        }
    }

    /**
     * Receives the message that requestFocusNodeHref fills in and turns its URL into a
     * link-pressed event.
     */
    private class AnchorLinkHandler(looper: Looper) : Handler(looper) {
        private lateinit var view: WebView

        fun setView(view: WebView) {
            this.view = view
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // When the message carries no "url" entry, nothing is dispatched.
            val url = msg.data?.get("url")
            if (url != null) {
                val event: WritableMap = Arguments.createMap()
                event.putString("url", url.toString())
                IncognitoWebView.dispatchEvent(view, IncognitoWebView.EVENT_ON_LINK_PRESSED, event)
            }
        }
    }
}
