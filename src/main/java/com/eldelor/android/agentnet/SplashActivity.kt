/*
 * Shows the launch layout with a red status bar and gates entry to MainActivity on network
 * connectivity. When connected, it starts MainActivity and finishes itself. Otherwise it shows an
 * indefinite snackbar whose Refresh action repeats the check, so the user stays here until a
 * connection is found.
 */
package com.eldelor.android.agentnet

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.eldelor.android.agentnet.databinding.LaunchScreenBinding
import com.google.android.material.snackbar.Snackbar

class SplashActivity : AppCompatActivity() {
  private lateinit var binding: LaunchScreenBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = LaunchScreenBinding.inflate(layoutInflater)
    setContentView(binding.root)
    window.statusBarColor = ContextCompat.getColor(this, R.color.pg_red)
    // The connectivity check runs right after the layout is set.
    goToNextActivity()
  }

  private fun showNoInternetSnackbar() {
    // LENGTH_INDEFINITE keeps the message up until the Refresh action is tapped.
    val snackbar = Snackbar.make(binding.root, getString(R.string.msg_no_internet), Snackbar.LENGTH_INDEFINITE)
    snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.pg_white))
    val textView: TextView? = snackbar.view.findViewById(com.google.android.material.R.id.snackbar_text)
    textView?.setTextColor(ContextCompat.getColor(this, R.color.pg_white))
    // Allows the message to wrap to up to three lines.
    snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).maxLines = 3
    snackbar.setAction(getString(R.string.btn_text_refresh)) {
        // The snackbar is dismissed first, so a failed re-check shows one new snackbar instead of
        // stacking them.
        snackbar.dismiss()
        goToNextActivity()
    }
    snackbar.show()
  }

  private fun goToNextActivity() {
    if (hasActiveInternetConnection()) {
      this.startActivity(Intent(this, MainActivity::class.java))
      // Finishing here means pressing back in MainActivity does not return to the splash screen.
      finish()
    } else {
      showNoInternetSnackbar()
    }
  }

  private fun hasActiveInternetConnection(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // This is null when there is no active network. Both null and a network that is not connected
    // count as offline.
    val activeNetwork = cm.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnected
  }
}
