/*
 * Lists PDF entries fetched from the server and asks for permission to write external storage.
 * onCreate applies the style, inflates the layout and wires the back button. It then fetches once
 * if isConnection allows, and afterwards requests the permission. MakeRequest shows a spinner and
 * calls GetPDFs with no token header. It fills the RecyclerView through PdfsAdapter when the list
 * has items and hides the list otherwise.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.PdfsAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.PDFModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Pdfs : AppCompatActivity() {
    lateinit var context:Context
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_pdfs)
        context = this
        val back  = findViewById<LinearLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })




        // The fetch happens only when this check passes; otherwise the list stays as inflated and
        // nothing in this class retries.
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
            MakeRequest(context)
        }

        // The permission request is sent after the fetch has been started, and it does not wait
        // for or affect that network call.
        setupPermissions()
    }

    /**
     * Runs the default back handling, applies Animatoo's back transition, then finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    private fun setupPermissions() {
        val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Request code 0 identifies this request in any permission result callback.
        ActivityCompat.requestPermissions(this, permissions, 0)
    }
    /**
     * Requests the permission again only when it is not already granted; a granted state leads to
     * no call.
     */
    private fun pickUpFile() {
        val hasPermission = (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)
        if (!hasPermission) {
            setupPermissions()
        }
    }
    /**
     * Each call creates a fresh Api client and replaces the adapter on success, so calling it
     * again reloads the whole list.
     */
    fun MakeRequest(context:Context){
        val progress_bar = findViewById<SpinKitView>(R.id.progress_bar)
        progress_bar.visibility = View.VISIBLE
        Api.Factory.create().GetPDFs().enqueue(object : Callback<List<PDFModel>> {
            // A null response skips all list handling, but the spinner is still hidden below.
            override fun onResponse(call: Call<List<PDFModel>>, response: Response<List<PDFModel>>?) {
                val jsonRespon = Gson().toJson(response?.body())
                if (response != null) {
                    if (response.body() != null) {
                        // Only a non-empty list is drawn; this screen has no empty-state label, so
                        // empty or null bodies just hide the list.
                        if (response.body()!!.isNotEmpty()) {

                            val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
                            recyclerView.layoutManager = LinearLayoutManager(context)
                            val adapter = PdfsAdapter(context, response.body()!!)
                            val recyclerViewss = findViewById<RecyclerView>(R.id.recyclerview)
                            recyclerViewss.adapter = adapter
                            val recyclerViewsss = findViewById<RecyclerView>(R.id.recyclerview)
                            recyclerViewsss.visibility = View.VISIBLE

                        } else {
                            val recyclerViewsss = findViewById<RecyclerView>(R.id.recyclerview)
                            recyclerViewsss.visibility = View.INVISIBLE
                        }
                    } else {
                        // Retrofit gives a null body for non-2xx replies, so server errors also
                        // hide the list.
                        val recyclerViewsss = findViewById<RecyclerView>(R.id.recyclerview)
                        recyclerViewsss.visibility = View.INVISIBLE
                    }
                }
                // Reached on every onResponse path, so the spinner never stays visible after a
                // reply.
                val progress_bar = findViewById<SpinKitView>(R.id.progress_bar)
                progress_bar.visibility = View.INVISIBLE
            }

            // A failed call hides only the spinner, and the RecyclerView keeps its inflated or
            // previous state.
            override fun onFailure(call: Call<List<PDFModel>>, t: Throwable) {
                val progress_bar = findViewById<SpinKitView>(R.id.progress_bar)
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }
}
