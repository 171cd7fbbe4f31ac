/*
 * The start command: the host's part, not the app's. Under Robolectric it starts the stub servers on
 * loopback ports and points the app at them, then runs the app (its Application, its launcher activity,
 * the activities it starts) and reads lines from standard input, or from the file that the
 * property start.input names, that play what is not here: the JS side, the user, the web page, the browser and the system's dialogs and chooser (see
 * README, "Start command"). The app is a parameter: the system properties start.application and
 * start.activity (class names) take the place of the manifest's application and launcher activity.
 */
package start

import android.app.Application
import au.com.bratebex.locke.config.Config.ClientName
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.pluginapi.config.GlobalConfigProvider
import stubserver.AuthServer
import stubserver.LockeAppBackend
import stubserver.LockeIdentityServer

private const val AUTH_CLIENT = "agentnet"
private const val AUTH_SECRET = "agentnet-secret"
private const val LOCKE_USER = "demo@example.com"
private const val LOCKE_PASSWORD = "demo-password"
private val LOCKE_HEADER = "x-client" to "agentnet"

fun main() {
    // Set before anything can load AWT, so no part of the run tries to open a display.
    System.setProperty("java.awt.headless", "true")
    // Runs Start as a JUnit test so that StartRunner, not this thread, sets up the Robolectric
    // environment for the app.
    val result = JUnitCore().run(Start::class.java)
    result.failures.forEach { println(it.trace) }
    // Exits 0 only when the run passed; exitProcess ends the JVM even while the stub servers are
    // still running.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** Starts the stub servers with a demo client and user, and points the app at them; the host signs in to providers on the auth server. */
private fun servers(): AuthServer {
    // Port 0 lets the system pick a free loopback port; baseUrl carries the port actually bound.
    val auth = AuthServer(0, mapOf(AUTH_CLIENT to AUTH_SECRET)).start()
    System.setProperty("authenticator.baseUrl", auth.baseUrl)
    val identity = LockeIdentityServer.start(0)
    identity.addUser(LOCKE_USER, LOCKE_PASSWORD)
    System.setProperty("locke.host", identity.url)
    val backend = LockeAppBackend.start(0, identity, ClientName.LOCKE_EXAMPLE_MOBILE_API_CLIENT.clientId, mapOf(LOCKE_HEADER))
    System.setProperty("locke.backend", backend.url)
    println("demo: Authenticator client $AUTH_CLIENT:$AUTH_SECRET; Locke user $LOCKE_USER / $LOCKE_PASSWORD " +
        "(client LOCKE_EXAMPLE_MOBILE_API_CLIENT, header ${LOCKE_HEADER.first}: ${LOCKE_HEADER.second})")
    return auth
}

/** Robolectric with the application class of start.application, if given. */
class StartRunner(type: Class<*>) : RobolectricTestRunner(type, defaultInjector().bind(GlobalConfigProvider::class.java,
    GlobalConfigProvider {
        Config.Builder().apply {
            // Loaded without running its static initialisers; asSubclass throws if the class is
            // not an Application. Unset keeps the manifest's application.
            System.getProperty("start.application")?.let { setApplication(Class.forName(it, false, StartRunner::class.java.classLoader).asSubclass(Application::class.java)) }
        }.build()
    }).build())

@RunWith(StartRunner::class)
class Start {
    @Test
    fun run() {
        // A blank start.input counts as unset and falls back to standard input.
        val input = System.getProperty("start.input")?.takeIf { it.isNotBlank() }?.let { java.io.File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        // lineSequence is lazy, so each line is read only when Host asks for it.
        Host(servers()).run(input.lineSequence())
    }
}
