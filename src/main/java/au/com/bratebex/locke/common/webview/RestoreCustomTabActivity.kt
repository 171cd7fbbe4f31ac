/*
 * Finishes itself on every resume after logging once; it holds no state and sets no layout.
 */
package au.com.bratebex.locke.common.webview

import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.common.utils.Logger

class RestoreCustomTabActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "RestoreCustomTabActivity"
    }

    override fun onResume() {
        super.onResume()
        Logger.d(TAG,"Restore custom tab")
        finish()
    }
}
