/*
 * Runs a Chrome Custom Tab flow: a fresh create opens the view model's initialUrl in a custom tab,
 * and onResume then decides whether the activity stays. Redirects that arrive through onNewIntent
 * and match a callback prefix set isResumedFromCallback and may relaunch the tab with the view
 * model's callbackUrl. Any other resume after the first means the user left the tab, so the
 * activity finishes. Both flags are saved and restored, so a recreated activity does not relaunch
 * the tab and reads its next resume correctly.
 */
package au.com.bratebex.locke.common.webview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import au.com.bratebex.locke.common.utils.Logger

abstract class CustomTabBaseActivity<T : CustomTabBaseViewModel> : AppCompatActivity() {

    var isResumedFromCallback = false
    lateinit var viewModel: T

    var isFirstResume = true

    companion object {
        private const val TAG = "CustomTabBaseActivity"
        private const val FIRST_RESUME_TAG = "isFirstResume"
        private const val CALLBACK_RESUME_TAG = "isResumedFromCallback"
    }

    abstract fun createViewModel(): T?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no view model the activity finishes, and return leaves onCreate before viewModel is
        // ever assigned.
        viewModel = createViewModel() ?: run {
            finish()
            return
        }

        if(savedInstanceState!= null)
            restoreStateFromSavedInstanceState(savedInstanceState)
        else
            launchCustomTab(Uri.parse(viewModel.initialUrl))
    }

    private fun restoreStateFromSavedInstanceState(savedInstanceState: Bundle){
        isFirstResume = savedInstanceState.getBoolean(FIRST_RESUME_TAG)
        isResumedFromCallback = savedInstanceState.getBoolean(CALLBACK_RESUME_TAG)
    }

    private fun launchCustomTab(uri: Uri){
        val customTabBuilder = CustomTabsIntent.Builder()
        customTabBuilder.setShowTitle(false)
        customTabBuilder.enableUrlBarHiding()
        customTabBuilder.build().launchUrl(this, uri)
    }

    override fun onResume() {
        super.onResume()
        // Resumed neither for the first time nor from a callback: the user left the custom tab
        if(isFirstResume.not() && isResumedFromCallback.not()){
            Logger.d(TAG,"Close from custom tab")
            finish()
        }

        // The first resume follows the tab launch in onCreate, so clearing the flag here makes the
        // next ordinary resume count as leaving the tab.
        if(isFirstResume){
            Logger.d(TAG,"Start custom tab")
            isFirstResume = false
        }

        if(isResumedFromCallback){
            Logger.d(TAG,"Restart custom tab")
            isResumedFromCallback = false
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val url = intent?.data?.toString()
        if(url!=null && viewModel.callbackPrefixes.any { prefix -> url.startsWith(prefix)}){
            Logger.d(TAG,"onCallback $url")
            isResumedFromCallback = true
            // When callbackUrl returns null, no tab is relaunched, but the flag still keeps the
            // next resume from finishing.
            viewModel.callbackUrl(url)?.let { callbackUri -> launchCustomTab(callbackUri)}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.d(TAG,"system kill custom tab")
        outState.putBoolean(FIRST_RESUME_TAG,isFirstResume)
        outState.putBoolean(CALLBACK_RESUME_TAG,isResumedFromCallback)
        super.onSaveInstanceState(outState)
    }
}
