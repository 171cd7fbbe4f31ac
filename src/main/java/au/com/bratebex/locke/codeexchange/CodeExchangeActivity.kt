/*
 * Shows the code exchange layout, reads the CodeExchangeData passed in the intent and hands it to
 * a view model together with a navigator bound to this activity.
 */
package au.com.bratebex.locke.codeexchange

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import au.com.bratebex.locke.R
import au.com.bratebex.locke.common.navigation.LockeNavigator
import au.com.bratebex.locke.common.utils.getData

internal class CodeExchangeActivity : AppCompatActivity() {

    companion object {
        const val KEY_CODE_EXCHANGE_DATA = "code_exchange_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.code_exchange)

        val navigator = LockeNavigator(this)

        // The cast throws if the extra is missing or has another type.
        val data = getData<CodeExchangeData>(KEY_CODE_EXCHANGE_DATA) as CodeExchangeData

        // The view model starts the exchange from its init block, so creating it is enough and the
        // instance is not kept.
        CodeExchangeViewModel(navigator, data = data)
    }

}
