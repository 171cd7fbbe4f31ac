/*
 * The start command's host (see Start.kt): inside Robolectric it opens the launcher activity, follows
 * the activities the app starts and finishes, opens http links in a browser played by input lines,
 * shows the system's permission dialogs and chooser until a line answers them, and carries out each
 * input line (README, "Start command").
 */
package start

import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentSender
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.service.chooser.ChooserResult
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import au.com.bratebex.locke.logout.LogoutRequest
import com.facebook.react.ReactApplication
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.gson.Gson
import com.obrolio.media.picker.helpers.PermissionHelper
import com.obrolio.media.picker.interfaces.PermissionEventListener
import java.awt.Color
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Duration
import java.util.concurrent.Callable
import javax.imageio.ImageIO
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import stubserver.AuthServer

/**
 * Keeps a model of the device in its fields: the back stack of screens, the browser's state, the
 * open permission dialog and the open chooser. Each command changes that model or calls into the
 * app, and settle then drives the main looper until the app has finished reacting.
 */
class Host(private val auth: AuthServer) {
    /** An activity of the back stack and where it is in its lifecycle. */
    private class Screen(val controller: ActivityController<out Activity>) {
        val activity: Activity get() = controller.get()
        /**
         * A new Screen starts resumed, because setup has already taken its activity through
         * create, start and resume.
         */
        var resumed = true
        var stopped = false

        /**
         * Each step checks its own flag first, so pausing a paused screen or stopping a stopped
         * one does nothing, and the controller never gets a lifecycle step twice.
         */
        fun pause() { if (resumed) controller.pause(); resumed = false }
        fun stop() { pause(); if (!stopped) controller.stop(); stopped = true }
        /**
         * A stopped screen is restarted before it is resumed, so the activity goes through restart
         * and then resume, in that order.
         */
        fun resume() { if (stopped) controller.restart(); stopped = false; if (!resumed) controller.resume(); resumed = true }
        /**
         * stop comes first, so a screen that is still resumed goes through pause and stop before
         * it is destroyed.
         */
        fun destroy() { stop(); controller.destroy() }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The back stack with the bottom activity first; the last entry is the top activity that most
     * commands act on.
     */
    private val screens = mutableListOf<Screen>()
    /**
     * View managers, keyed by the id of the view each one created, so a later props command can
     * reach the right manager.
     */
    private val managers = mutableMapOf<Int, ViewManager<*, *>>()
    private val connectivity = app.getSystemService(ConnectivityManager::class.java)
    /**
     * The network that online restores; it is refreshed each time offline runs while a network is
     * active.
     */
    private var network = connectivity.activeNetworkInfo
    /**
     * True while an http link is open in the simulated browser; the app's top screen stays stopped
     * until the browser is closed or another activity opens.
     */
    private var inBrowser = false
    /**
     * The last URL the browser opened or loaded; browse with no argument fetches it again.
     */
    private var browserUrl: String? = null
    /**
     * The action URL and input fields of the first form on the browser's last page; post sends to
     * it.
     */
    private var form: Pair<String, Map<String, String>>? = null
    /**
     * The URL of the web view's current load, set by page and redirect and used when a later web
     * command names no URL.
     */
    private var webUrl: String? = null
    // Hosts given credentials on this page; the engine asks again there only after the server refused them.
    private val authAnswered = mutableSetOf<String>()
    /** The system's permission dialog: the activity that asked, its request, and what the dialog asks. */
    private class PermissionDialog(val activity: Activity, val code: Int, val permissions: Array<String>, val asked: List<String>)
    /**
     * Set while a permission dialog is open; there is at most one at a time, and a new request
     * replaces it.
     */
    private var permissionDialog: PermissionDialog? = null
    /**
     * How many times each permission was denied during this run; after two denials askPermissions
     * stops asking for it.
     */
    private val denials = mutableMapOf<String, Int>()
    /** The system's chooser (share sheet or file picker) and the screen under it. */
    private class Chooser(val screen: Screen?, val intent: Intent) {
        /** What the chosen app is to do. */
        @Suppress("DEPRECATION") val target: Intent? = intent.getParcelableExtra(Intent.EXTRA_INTENT)
        // A chooser whose target asks for content is a file picker; any other chooser is a share
        // sheet, including one with no target.
        val picker = target?.action == Intent.ACTION_GET_CONTENT
    }
    private var chooser: Chooser? = null

    /**
     * Registered before any command runs, so a chooser intent resolves from the app's very first
     * query.
     */
    init {
        // Every device has the system's chooser.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "ChooserActivity" } })
    }

    /**
     * Launches the app, then for each input line expands properties, skips blanks and comments,
     * runs one command and settles the looper. A failing line is reported and the next one still
     * runs.
     */
    fun run(lines: Sequence<String>) {
        println("application ${app.javaClass.name}")
        launch()
        // ${name} in a line stands for the system property name, e.g. ${locke.backend}
        val property = Regex("\\$\\{([^}]+)}")
        // An unset property leaves its placeholder text as it stands. Lines are trimmed before the
        // blank and comment checks, so an indented comment is skipped as well.
        for (line in lines.map { it.trim().replace(property) { System.getProperty(it.groupValues[1]) ?: it.value } }
            .filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            try {
                // The first word picks the command; everything after the first space, trimmed, is
                // its argument, empty when there is none.
                command(line.substringBefore(' '), line.substringAfter(' ', "").trim())
                settle()
            } catch (e: Throwable) {
                // IllegalStateException is what error() throws here, so only its message is
                // printed; any other throwable prints with its class.
                println("error: " + if (e is IllegalStateException) e.message else e)
            }
        }
    }

    /**
     * The start.activity property names a launcher activity by class name; without it the
     * package's own launch intent is used, and the !! fails if the app declares none.
     */
    private fun launch() {
        val intent = System.getProperty("start.activity")
            ?.let { Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(intent)
        settle()
    }

    /**
     * Splits the argument once more into a first word and a tail, for commands that take a name
     * followed by JSON, a URL or text. For example, call Mod.method 1, "a" gives first Mod.method
     * and tail 1, "a", which becomes the JSON array [1, "a"].
     */
    private fun command(word: String, rest: String) {
        val first = rest.substringBefore(' ')
        val tail = rest.substringAfter(' ', "")
        when (word) {
            "call" -> react().callNativeMethod(first.substringBefore('.'), first.substringAfter('.'),
                Arguments.makeNativeArray(Gson().fromJson("[$tail]", List::class.java)))
            "view" -> {
                // Called as view Name {json}: the manager creates a view in a themed context of
                // the top activity, and the view is added to the first React root view found on
                // that screen.
                val manager = react().getViewManager(first) ?: error("no view manager $first")
                val view = manager.createView(ThemedReactContext(react(), top()))
                views(top().window.decorView).filterIsInstance<ReactRootView>().first().addView(view)
                // Recorded before the properties are set, so the view can still be reached by
                // props when this first update throws.
                managers[view.id] = manager
                manager.updateProperties(view, props(tail))
                println("view ${view.id}: $first")
            }
            "props" -> managers.getValue(first.toInt()).updateProperties(top().findViewById(first.toInt()), props(tail))
            "link" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE))
            "notification" -> open(Intent(app, top().javaClass).putExtra("uri", rest).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
            "launch" -> launch()
            "tap" -> views(top().window.decorView).first { idName(it) == rest || (it as? TextView)?.text?.toString() == rest }.performClick()
            "page", "redirect", "finish", "error", "auth" -> web(word, first, tail)
            "browse" -> rest.ifEmpty { browserUrl ?: error("the browser has opened nothing") }.let { load(it, connection(it)) }
            "post" -> post(rest)
            "back" -> if (inBrowser) {
                // Closing the browser only returns to the app: the top screen is resumed and no
                // back press is sent to it.
                inBrowser = false
                println("browser closed")
                screens.lastOrNull()?.resume()
            } else top().onBackPressed()
            "offline" -> {
                // Keeps the active network before removing it, so online can put it back; if the
                // device is already offline, the earlier network is kept.
                network = connectivity.activeNetworkInfo ?: network
                shadowOf(connectivity).setActiveNetworkInfo(null)
            }
            "online" -> shadowOf(connectivity).setActiveNetworkInfo(network)
            "social" -> System.setProperty("social.token", auth.socialToken(first, tail))
            "window" -> window(first, tail)
            "file" -> file(if (first == "multiple") tail else rest, first == "multiple")
            "allow", "deny" -> answerPermissions(word == "allow")
            "pick" -> choose(rest)
            "cancel" -> choose(null)
            "permissions" -> PermissionHelper.permissionsCheck(top(), rest.split(' ').map { if ('.' in it) it else "android.permission.$it" },
                object : PermissionEventListener {
                    // Both the listener and the callback print, so the output shows which path the
                    // permission check took.
                    override fun promiseEvent(message: String) = println("permissions: the listener was told \"$message\"")
                }, Callable<Void> { println("permissions: the callback ran"); null })
            "logout" -> LogoutRequest().logout { println("logout: $it") }
            "screen" -> printScreen()
            "png" -> png(rest.ifEmpty { "screen.png" })
            else -> println("unknown command $word")
        }
    }

    /**
     * Fails with a message when the application has no React host or no current React context yet.
     */
    private fun react() = (app as ReactApplication).reactHost?.currentReactContext ?: error("React Native has not started")

    private fun top() = screens.lastOrNull()?.activity ?: error("no activity")

    /**
     * An empty argument counts as an empty object, so view Name with no JSON sets no properties.
     */
    @Suppress("UNCHECKED_CAST")
    private fun props(json: String) = Arguments.makeNativeMap(Gson().fromJson(json.ifEmpty { "{}" }, Map::class.java) as Map<String, Any?>)

    /** Runs the main looper until it and the activities have been quiet for a while (work on other threads posts back). */
    private fun settle() {
        // Runs at most 200 rounds of 50 ms of looper time. Six quiet rounds in a row end it, and
        // each quiet round also sleeps 50 ms of real time so work on other threads can post back.
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        var rounds = 0
        while (quiet < 6 && rounds++ < 200) {
            // Checked before idling, so tasks that were already queued make the round busy even
            // when idleFor runs them all.
            val busy = !looper.isIdle
            looper.idleFor(Duration.ofMillis(50))
            // follow comes first in the condition, so it runs every round, and any activity change
            // it makes resets the quiet count too.
            if (follow() || busy) {
                quiet = 0
            } else {
                quiet++
                Thread.sleep(50)
            }
        }
    }

    /** Opens the activities the app started and drops those that finished. */
    private fun follow(): Boolean {
        var moved = false
        while (true) {
            // Takes every activity start the app has recorded, in order; each one may turn out to
            // be a chooser, a permission request or a browser link.
            open(shadowOf(app).nextStartedActivity ?: break)
            moved = true
        }
        // Iterates over a filtered copy, since screens are removed inside the loop.
        for (screen in screens.filter { it.activity.isFinishing }) {
            // Checked before removal: only when the top screen finishes does the one under it come
            // back, and not while the browser covers the app.
            val wasTop = screen == screens.last()
            // Pausing before the next screen resumes and destroying after it follows the order a
            // device uses.
            screen.pause()
            screens -= screen
            if (wasTop && !inBrowser) screens.lastOrNull()?.resume()
            screen.destroy()
            // The message notes an empty back stack, after which any command that needs a top
            // activity fails with no activity.
            println("finished ${screen.activity.javaClass.name}" + if (screens.isEmpty()) "; no activity left" else "")
            moved = true
        }
        return moved
    }

    /** Starts what an intent names: an activity of the app, a new intent to a running one, or the browser. */
    private fun open(intent: Intent) {
        // A chooser or permission request is shown as a system dialog and never becomes a screen.
        if (intent.action == Intent.ACTION_CHOOSER) return showChooser(intent)
        // The request is read back from the top activity's last permission request, not from this
        // intent.
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return askPermissions(top())
        val component = intent.component
        val info = if (component != null) {
            // A component the package manager does not list still opens, with only its class name
            // known and the default launch mode.
            runCatching { app.packageManager.getActivityInfo(component, 0) }.getOrElse { ActivityInfo().apply { name = component.className } }
        } else app.packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo
        // When no activity matches, only an http or https view intent goes to the browser;
        // anything else is reported and dropped.
        if (info == null) {
            if (intent.action != Intent.ACTION_VIEW || intent.scheme !in setOf("http", "https")) return println("no activity handles $intent")
            // The top screen is stopped only when the browser was not already open, so opening a
            // second link does not stop it twice.
            if (!inBrowser) screens.lastOrNull()?.stop()
            inBrowser = true
            browserUrl = intent.dataString
            return println("browser opened $browserUrl")
        }
        inBrowser = false
        // The newest unfinished instance of the same activity class, if any.
        val existing = screens.lastOrNull { it.activity.javaClass.name == info.name && !it.activity.isFinishing }
        // Reuses that instance when the activity is single task or single instance, when the
        // intent asks to clear to the top, or when single top applies and the instance is already
        // the top screen. For example, a notification intent with FLAG_ACTIVITY_SINGLE_TOP aimed
        // at the top activity reaches it as a new intent.
        val reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE ||
            intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 ||
            (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) && existing == screens.last()
        if (existing != null && reuse) {
            // Screens above the reused one are only asked to finish; follow removes them during a
            // later round of settle.
            screens.takeLastWhile { it != existing }.forEach { it.activity.finish() }
            existing.pause()
            // The activity is paused around newIntent, as a device pauses an activity while
            // delivering one.
            existing.controller.newIntent(intent)
            // Prints the intent's data URI, or the whole intent when it has none.
            println("new intent to ${info.name}: ${intent.dataString ?: intent}")
            // While screens above it are still finishing it stays paused; follow resumes it once
            // the last of them is gone.
            if (existing == screens.last()) existing.resume()
            return
        }
        val below = screens.lastOrNull()
        below?.pause()
        // The intent becomes the new activity's launching intent; a class the app does not contain
        // makes Class.forName throw, which run reports.
        screens += Screen(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity::class.java), intent).setup())
        below?.stop()
        // The screen below is paused before the new activity is set up and stopped after it, the
        // order used when one activity starts over another.
        println("started ${info.name}")
    }

    /**
     * The last web view in a pre-order walk of the top activity's views.
     */
    private fun webView() = views(top().window.decorView).filterIsInstance<WebView>().lastOrNull() ?: error("no web view on the screen")

    /**
     * Acts as the web engine toward the app's WebViewClient: page, redirect, finish, error and
     * auth each call the client callback the engine would. A view with no client gets a plain
     * WebViewClient, so those calls do nothing.
     */
    private fun web(word: String, first: String, tail: String) {
        val view = webView()
        val client = shadowOf(view).webViewClient ?: WebViewClient()
        // With no URL given, uses the current load's URL, then the view's own URL.
        val url = first.ifEmpty { webUrl ?: view.url }
        // A load starts: a new page, with no credentials given yet.
        fun start() {
            webUrl = url
            authAnswered.clear()
            client.onPageStarted(view, url, null)
        }
        when (word) {
            "page" -> start()
            "redirect" -> if (client.shouldOverrideUrlLoading(view, request(url, true))) println("the app took $url") else start()
            "finish" -> {
                // For finish, first and tail are title words sent to the chrome client first; the
                // URL reported is always that of the last started load.
                if (first.isNotEmpty()) shadowOf(view).webChromeClient?.onReceivedTitle(view, "$first $tail".trim())
                client.onPageFinished(view, webUrl ?: view.url)
            }
            "error" -> client.onReceivedError(view, request(webUrl ?: view.url, false), object : WebResourceError() {
                // The first word is the error code, and a word that is not a number makes toInt
                // throw.
                override fun getErrorCode() = first.toInt()
                override fun getDescription(): CharSequence = tail
            })
            "auth" -> client.onReceivedHttpAuthRequest(view, object : HttpAuthHandler() {
                // The host is lowercased, so credentials given for a host match it in any case.
                val host = first.lowercase()
                // True until proceed runs for this host, so the client may try saved credentials
                // once and must prompt on the next request for the same page.
                override fun useHttpAuthUsernamePassword() = host !in authAnswered
                override fun proceed(username: String?, password: String?) {
                    authAnswered += host
                    println("page <- credentials $username / $password")
                }
                override fun cancel() = println("page <- sign-in cancelled")
            }, first, tail)
        }
    }

    /**
     * Builds the request the engine would pass: main frame, GET, no gesture and no headers.
     */
    private fun request(url: String?, redirect: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = redirect
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The page asks for a new window: a dialog window, or the link (or image link) under the finger. */
    private fun window(kind: String, url: String) {
        val view = webView()
        val chrome = shadowOf(view).webChromeClient ?: error("the web view has no chrome client")
        if (kind == "dialog") {
            // The engine gets the new window's WebView back through the message's transport.
            val engine = Handler(Looper.getMainLooper()) { println("page <- new window: a " + (it.obj as WebView.WebViewTransport).webView?.javaClass?.simpleName); true }
            // isDialog and isUserGesture are both true; the client answers by putting its new
            // WebView in the transport and sending the message, which the handler above prints.
            chrome.onCreateWindow(view, true, true, Message.obtain(engine, 0, view.WebViewTransport()))
            return
        }
        // window link URL or window image URL sets the hit test result the client reads to find
        // what was touched; any other kind fails.
        val type = mapOf("link" to WebView.HitTestResult.SRC_ANCHOR_TYPE, "image" to WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)[kind]
            ?: error("window takes link URL, image URL or dialog")
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(type, url))
        val message = Message.obtain()
        // A false return means the client opened no window.
        if (!chrome.onCreateWindow(view, false, true, message)) println("page <- no new window")
        // The engine answers requestFocusNodeHref by sending the message with the link's href.
        if (message.target != null) message.apply { data = Bundle().apply { putString("url", url); putString("src", url) } }.sendToTarget()
    }

    /** The page's file input (its accept attribute, comma-separated) is tapped. */
    private fun file(accept: String, multiple: Boolean) {
        val view = webView()
        val params = object : WebChromeClient.FileChooserParams() {
            // multiple picks the open-multiple mode, otherwise a single file may be chosen.
            override fun getMode() = if (multiple) MODE_OPEN_MULTIPLE else MODE_OPEN
            override fun getAcceptTypes() = accept.split(',').map { it.trim() }.toTypedArray()
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            // An ACTION_GET_CONTENT intent; if the client wraps it in a chooser, that chooser
            // counts as a file picker.
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // The page's answer is printed: the picked URIs, or none for a null result.
        val callback = ValueCallback<Array<Uri>?> { println("page <- files " + (it?.joinToString() ?: "none")) }
        // A missing chrome client, or one that returns false, means the page gets no files.
        if (shadowOf(view).webChromeClient?.onShowFileChooser(view, callback, params) != true) println("page <- files none (no chooser)")
    }

    /** The system's permission dialog for what is not granted; what was denied twice is denied without asking (Android 11 on). */
    private fun askPermissions(activity: Activity) {
        // Takes the request from the activity's last requestPermissions call as recorded by its
        // shadow.
        val request = shadowOf(activity).lastRequestedPermission
        val permissions = request.requestedPermissions
        // Only permissions not yet granted and denied fewer than two times are shown. For example,
        // with CAMERA granted and RECORD_AUDIO denied twice, a request for both asks nothing.
        val asked = permissions.filter { app.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED && denials.getOrDefault(it, 0) < 2 }
        permissionDialog = PermissionDialog(activity, request.requestCode, permissions, asked)
        // When nothing is left to ask, the dialog is answered at once as denied, so the activity
        // still receives its result.
        if (asked.isEmpty()) return println("no permission dialog: the system asks no more").also { answerPermissions(false) }
        // The asking screen is paused while the dialog covers it.
        screens.firstOrNull { it.activity == activity }?.pause()
        println("permission dialog: ${asked.joinToString()} (allow or deny)")
    }

    private fun answerPermissions(allow: Boolean) {
        val dialog = permissionDialog ?: error("no permission dialog")
        // Cleared before answering, so a failure further down leaves no stale dialog behind.
        permissionDialog = null
        // Only the asked permissions change; the others keep their grant state.
        for (permission in dialog.asked) if (allow) shadowOf(app).grantPermissions(permission) else {
            // After one denial the app may explain and ask again; after two the system asks no more.
            val count = denials.merge(permission, 1, Int::plus)!!
            // For example, the first deny gives count 1 and rationale true; the second gives count
            // 2 and rationale false, and askPermissions skips the permission from then on.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, count == 1)
        }
        // The results cover every requested permission in request order, including those granted
        // earlier and those not asked.
        val results = dialog.permissions.map { app.checkSelfPermission(it) }.toIntArray()
        println("permissions: " + dialog.permissions.indices.joinToString {
            dialog.permissions[it] + if (results[it] == PackageManager.PERMISSION_GRANTED) " granted" else " denied" })
        // The system answers through the activity's result for its permission request.
        shadowOf(dialog.activity).internalCallDispatchActivityResult("@android:requestPermissions:", dialog.code, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, dialog.permissions).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        // Resumed only after the result has been delivered to the activity.
        screens.firstOrNull { it.activity == dialog.activity }?.resume()
    }

    /** The system's chooser over the front screen: prints its title and what the chosen app is to do. */
    private fun showChooser(intent: Intent) {
        // The top screen, if any, is paused under the chooser and remembered so it can receive
        // picked files and be resumed.
        val shown = Chooser(screens.lastOrNull()?.also { it.pause() }, intent).also { chooser = it }
        val target = shown.target
        // The target's extras are listed by the last part of each key, with arrays joined in
        // brackets; for example android.intent.extra.TEXT holding hi prints TEXT=hi.
        val extras = target?.extras?.let { extras -> extras.keySet().joinToString { key ->
            key.substringAfterLast('.') + "=" + extras.get(key).let { if (it is Array<*>) it.joinToString(",", "[", "]") else it } } }
        println("chooser \"${intent.getCharSequenceExtra(Intent.EXTRA_TITLE) ?: ""}\": ${target?.action?.substringAfterLast('.')} " +
            "type ${target?.type} $extras (" + if (shown.picker) "pick FILE... or cancel)" else "pick PACKAGE/CLASS or cancel)")
    }

    /** Picks in the chooser (files for a picker, the target app for a share), or closes it with no choice. */
    private fun choose(choice: String?) {
        val shown = chooser ?: error("no chooser is showing")
        // Cleared first, so one pick or cancel closes the chooser even if a later step fails.
        chooser = null
        if (shown.picker) {
            // The picked files go back, as the chooser's result, to the activity that started it.
            val uris = choice.orEmpty().split(' ').filter { it.isNotEmpty() }.map { if (':' in it) Uri.parse(it) else Uri.fromFile(File(it).absoluteFile) }
            // One file goes back as the intent's data, several as clip data, and none as a
            // cancelled result with no intent, the same shapes ShadowFileChooserParams.parseResult
            // reads.
            val data = when (uris.size) {
                0 -> null
                1 -> Intent().setData(uris[0])
                else -> Intent().apply { clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } } }
            }
            println(if (data == null) "picker closed" else "picked " + uris.joinToString())
            // A chooser that had no screen under it delivers nothing.
            shown.screen?.let { shadowOf(it.activity).receiveResult(shown.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data) }
        } else if (choice != null) {
            // The app learns the chosen target through the sender it gave Intent.createChooser, kept under
            // the chooser-result or the chosen-component key as the platform's flags decide.
            val component = ComponentName.unflattenFromString(choice) ?: error("pick a target as PACKAGE/CLASS")
            println("shared with ${component.flattenToShortString()}")
            // The chooser-result sender is tried first, then the chosen-component one; an app that
            // gave neither learns nothing.
            @Suppress("DEPRECATION") val sender = shown.intent.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER)
                ?: shown.intent.getParcelableExtra<IntentSender>(Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER)
            // Both extras are filled, so the app finds its choice under whichever key it reads.
            sender?.sendIntent(app, Activity.RESULT_OK, Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, component)
                .putExtra(Intent.EXTRA_CHOOSER_RESULT, ChooserResult(ChooserResult.CHOOSER_RESULT_SELECTED_COMPONENT, component, false)), null, null)
        } else println("share sheet closed")
        // The screen under the chooser is resumed whether a choice was made or not.
        shown.screen?.resume()
    }

    /**
     * The connection does not follow redirects, so load can print each hop and send non-http
     * targets to the app.
     */
    private fun connection(url: String) = (URL(url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }

    private fun post(fields: String) {
        val (action, values) = form ?: error("no form on the browser's page")
        val given = fields.split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val connection = connection(action)
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write((values + given).entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        load(action, connection)
    }

    /** The browser shows a response: a redirect is followed, to the app when it is not http; a page is printed with its form. */
    private fun load(url: String, connection: HttpURLConnection) {
        // Reading the response code sends the request and waits for the answer.
        val status = connection.responseCode
        val location = connection.getHeaderField("Location")
        // Only a 3xx status with a Location header counts as a redirect; a 3xx without one is
        // shown as a page.
        if (status in 300..399 && location != null) {
            val next = URI(url).resolve(location).toString()
            println("browser: $status to $next")
            // An http or https target is fetched with GET; any other scheme, such as the app's own
            // redirect URI, opens in the app as a browsable view intent.
            return if (next.startsWith("http")) load(next, connection(next))
            else open(Intent(Intent.ACTION_VIEW, Uri.parse(next)).addCategory(Intent.CATEGORY_BROWSABLE))
        }
        // Statuses of 400 and up read the error stream; a missing stream gives empty text.
        val html = ((if (status < 400) connection.inputStream else connection.errorStream)?.readBytes()?.decodeToString()).orEmpty()
        browserUrl = url
        // Only the first form with a double-quoted action is kept, and a page with no form clears
        // the last one.
        val formHtml = Regex("<form[^>]*action=\"([^\"]*)\"[^>]*>(.*?)</form>", RegexOption.DOT_MATCHES_ALL).find(html)
        form = formHtml?.let { m ->
            URI(url).resolve(unescape(m.groupValues[1])).toString() to Regex("<input[^>]*>").findAll(m.groupValues[2])
                .associate { attribute(it.value, "name") to attribute(it.value, "value") }
        }
        // The form's markup is left out of the printed text, since its fields print on their own
        // line; the title and all tags become spaces.
        val text = (formHtml?.let { html.replace(it.value, "") } ?: html).replace(Regex("<title>.*?</title>|<[^>]+>"), " ")
        println("browser: $status $url: ${unescape(text.replace(Regex("\\s+"), " ").trim())}")
        form?.let { (action, fields) -> println("  form to $action: " + fields.entries.joinToString("&") { "${it.key}=${it.value}" }) }
    }

    /**
     * Needs whitespace before the name and double quotes around the value. A missing attribute
     * reads as empty, so inputs without a name share the empty key and the last one wins.
     */
    private fun attribute(tag: String, name: String) = Regex("\\s$name=\"([^\"]*)\"").find(tag)?.groupValues?.get(1)?.let(::unescape).orEmpty()

    /**
     * &amp; is replaced last, so an escaped entity such as &amp;lt; becomes &lt; rather than <.
     */
    private fun unescape(text: String) = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")

    /**
     * Pre-order walk: a group comes before its children, and the children come in index order.
     */
    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** The resource name of a view's id; ids made by View.generateViewId have none. */
    private fun idName(view: View) = if (view.id == View.NO_ID || view.id ushr 24 == 0) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    /** The top activity's showing dialog, if any. */
    private fun dialog(activity: Activity) = ShadowDialog.getShownDialogs().lastOrNull { dialog ->
        dialog.isShowing && generateSequence(dialog.context) { (it as? ContextWrapper)?.baseContext }.any { it == activity }
    }

    private fun printScreen() {
        val activity = top()
        // Notes when the browser covers the screen, since the screen's views are dumped all the
        // same.
        println("screen ${activity.javaClass.name}" + if (inBrowser) " (behind the browser at $browserUrl)" else "")
        // The dump starts at the content frame and leaves out the window's decor.
        dump(activity.window.decorView.findViewById(android.R.id.content), 1)
        dialog(activity)?.let {
            println("  dialog")
            // The dialog is dumped one level deeper than the screen's content.
            dump(it.window!!.decorView.findViewById(android.R.id.content), 2)
        }
    }

    /**
     * One line per view, indented two spaces per level: class name, id name or number, text, URL,
     * foreground colour and visibility, then the children one level deeper.
     */
    private fun dump(view: View, depth: Int) {
        val line = StringBuilder("  ".repeat(depth)).append(view.javaClass.name.substringAfterLast('.'))
        (idName(view) ?: view.id.takeIf { it != View.NO_ID })?.let { line.append(" #").append(it) }
        if (view is TextView) line.append(" \"").append(view.text).append('"')
        if (view is WebView) line.append(" ").append(view.url)
        // A foreground whose colour can be read prints as #AARRGGBB, otherwise by drawable class;
        // opaque red, for example, prints #FFFF0000.
        view.foreground?.let { line.append(" foreground ").append(colorOf(it)?.let { color -> "#%08X".format(color) } ?: it.javaClass.simpleName) }
        if (view.visibility == View.GONE) line.append(" (gone)") else if (view.visibility == View.INVISIBLE) line.append(" (invisible)")
        println(line)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    /** Draws the screen's boxes, colours and texts as laid out (Robolectric draws no pixels here). */
    private fun png(file: String) {
        val activity = top()
        val decor = activity.window.decorView
        // A decor that has not been laid out gives a 1 by 1 image, since BufferedImage rejects a
        // zero size.
        val image = BufferedImage(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        // Covers the whole image in the graphics' starting colour before any view is painted.
        graphics.fillRect(0, 0, image.width, image.height)
        paint(decor, graphics, 0, 0)
        // The dialog is painted over the screen from the image's origin, with no offset.
        dialog(activity)?.let { paint(it.window!!.decorView, graphics, 0, 0) }
        ImageIO.write(image, "png", File(file))
        println("wrote $file (${image.width}x${image.height})")
    }

    /**
     * Draws a view at its parent's offset plus its own left, top and translation, then draws its
     * children shifted by its scroll position. An invisible or gone view is skipped together with
     * its children.
     */
    private fun paint(view: View, graphics: Graphics2D, parentX: Int, parentY: Int) {
        if (view.visibility != View.VISIBLE) return
        val x = parentX + view.left + view.translationX.toInt()
        val y = parentY + view.top + view.translationY.toInt()
        // Only colours that colorOf can read are filled; any other drawable, such as an image,
        // draws nothing.
        fun fill(drawable: Drawable?) = colorOf(drawable)?.let {
            graphics.color = Color(it, true)
            graphics.fillRect(x, y, view.width, view.height)
        }
        fill(view.background)
        if (view is WebView) {
            // Robolectric's WebView draws no page: its box and URL stand for it.
            graphics.color = Color.GRAY
            graphics.drawRect(x, y, view.width - 1, view.height - 1)
            // The URL is drawn 4 pixels in from the box's top-left corner.
            graphics.drawString(view.url.orEmpty(), x + 4, y + graphics.fontMetrics.ascent + 4)
        }
        if (view is TextView && view.text.isNotEmpty()) {
            val text = graphics.create(x, y, view.width, view.height)
            text.color = Color(view.currentTextColor, true)
            // The text is drawn once, on one line, starting at the left padding and centred
            // vertically. For example, a 48-pixel-tall view with font height 16 and ascent 12 puts
            // the baseline at (48 - 16) / 2 + 12 = 28.
            text.drawString(view.text.toString(), view.paddingLeft, (view.height - text.fontMetrics.height) / 2 + text.fontMetrics.ascent)
        }
        // Children are placed relative to this view, shifted back by its scroll position.
        if (view is ViewGroup) for (i in 0 until view.childCount) paint(view.getChildAt(i), graphics, x - view.scrollX, y - view.scrollY)
        // The foreground is filled after the children, so it covers them.
        fill(view.foreground)
    }

    /**
     * Returns the view's colour for solid, gradient and material shape drawables, and null for any
     * other; gradient and material shape drawables report their colour state list's default
     * colour.
     */
    private fun colorOf(drawable: Drawable?) = when (drawable) {
        is ColorDrawable -> drawable.color
        is GradientDrawable -> drawable.color?.defaultColor
        is MaterialShapeDrawable -> drawable.fillColor?.defaultColor
        else -> null
    }
}
