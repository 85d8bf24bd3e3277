/*
 * Shows a web page whose title and address come from the launching Intent's "titleStr" and
 * "urlStr" extras, after forcing a left-to-right layout. When the title mentions pdf, the address
 * is wrapped for the Google Docs viewer. Links tapped inside open in the same WebView, which shows
 * the progress bar for each link and hides it when the page finishes. Back returns to Home and
 * closes every activity in the task.
 */
package com.torvania.bazar.Views_shop

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.R
import com.torvania.bazar.Views.Home
import com.torvania.bazar.animationHelpers.Animatoo

import kotlinx.android.synthetic.main.activity_web_view_page.*

import java.util.Locale

class PaymentGateway : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    lateinit var context: Context
    /**
     * Animates back, then starts Home and calls finishAffinity, so this screen and those below it
     * in the task are closed rather than revealed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
      startActivity(Intent(this,Home::class.java))
        finishAffinity()
    }
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context= this
        Urls_Functions.activitySetStyle(context)
        val localCon= resources.configuration
        // An English locale gives left-to-right direction, and the configuration is updated before
        // setContentView so the layout inflates with it.
        localCon.setLayoutDirection(Locale("en"))
        resources.updateConfiguration(localCon, resources.displayMetrics)
        setContentView(R.layout.activity_web_view_page)
        back.setOnClickListener {
            onBackPressed()

        }
        val bundle= intent.extras
        // Assumes the Intent carries extras; with none, the non-null assertion throws here.
        val titleStr:String? = bundle!!.getString("titleStr")
        val urlStr:String? = bundle.getString("urlStr")
        Title.text= titleStr
        webView.webViewClient = myWebClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        if(isConnection(context,"0"))
        {
            // With no title, no page loads at all, even when urlStr is set.
            if(titleStr!=null) {
            // PDF documents are shown through the Google Docs viewer
            if(titleStr.contains("pdf"))
            {
                val finalurl= "https://docs.google.com/viewer?embedded=true&url=$urlStr"
                webView.loadUrl(finalurl)
            }
             else
            webView.loadUrl(urlStr!!)
           }
        }
    }
    inner class myWebClient : WebViewClient() {
        /**
         * Loading the URL in this same view and returning true keeps every followed link inside
         * the app.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            progress_bar.visibility = View.VISIBLE
            view.loadUrl(url)
            return true
        }
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progress_bar.visibility = View.GONE
        }
    }
}
