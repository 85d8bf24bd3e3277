/*
 * Shows a page or PDF, given by the launching intent, inside an in-app WebView. onCreate forces a
 * left-to-right layout, reads the "titleStr" and "urlStr" extras and loads the page only when
 * online and a title is present. A title containing "pdf" routes the URL through the Google Docs
 * viewer. myWebClient keeps web links inside the view and shows the spinner while pages load, and
 * back always leads to Home with the task cleared.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo

import kotlinx.android.synthetic.main.activity_web_view_page.*

import java.util.Locale

class WebViewPage : AppCompatActivity() {

    lateinit var context: Context

    /**
     * Whatever screen opened this page, back starts Home and finishAffinity closes the rest of the
     * task.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        startActivity(Intent(this,Home::class.java))
        finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context=this

        Urls_Functions.activitySetStyle(context)
        val res = resources
        val conf = res.configuration
        // An English locale sets a left-to-right layout direction, and it is applied before
        // setContentView so the layout is inflated with it.
        conf.setLayoutDirection(Locale("en"))
        res.updateConfiguration(conf, res.displayMetrics)
        setContentView(R.layout.activity_web_view_page)


        back.setOnClickListener {
            onBackPressed()
        }
        // The activity needs extras; launching it without any throws here.
        val extras=intent.extras!!
        val title=extras.getString("titleStr")
        val url=extras.getString("urlStr")


        webView.setWebViewClient(myWebClient())
        webView.getSettings().setJavaScriptEnabled(true)
        webView.getSettings().setBuiltInZoomControls(true)

        webView.getSettings().setDisplayZoomControls(false)

        // When offline or when no title is given, the WebView stays empty.
        if (Urls_Functions.isConnection(context,"0") && title != null) {
            // PDFs are shown through the Google Docs viewer
            if (title.contains("pdf")) {
                // The choice rests on the title containing lowercase "pdf", not on the URL itself.
                val url2="https://docs.google.com/viewer?embedded=true&url="+url
                webView.loadUrl(url2)
            }else{
                // A missing urlStr becomes the text "null" here.
                webView.loadUrl(url.toString())
            }
        }



    }
    /**
     * Is an inner class so it can reach this activity's progress_bar and startActivity.
     */
    inner class myWebClient : WebViewClient() {
        /**
         * Every web link is loaded inside this WebView rather than in an outside browser, and the
         * spinner is shown until onPageFinished. A phone, mail or app link, which a WebView cannot
         * load, is handed to the app that opens it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    // The component and selector are cleared and BROWSABLE is added, so the parsed
                    // intent can reach only activities that accept browser links; parse errors and
                    // a missing handler are ignored.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        .addCategory(Intent.CATEGORY_BROWSABLE).setComponent(null)
                    intent.selector = null
                    startActivity(intent)
                } catch (e: Exception) {
                }
                // Returning true stops the WebView from trying to load the non-web scheme itself.
                return true
            }
            progress_bar!!.setVisibility(View.VISIBLE)
            view.loadUrl(url)
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Hides the spinner that shouldOverrideUrlLoading showed for the page.
            progress_bar!!.setVisibility(View.GONE)
        }
    }
}
