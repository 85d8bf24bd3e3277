/*
 * Shows a FAQ list supplied by the FAQSVM view model and lets the user send a question. The
 * activity observes two LiveData values: the list, which builds the adapter, and Loading, which
 * toggles the progress bar. The Send button runs a connection check, then requires non-blank
 * email, phone and subject in that order. The first blank field shows the CompleteData prompt and
 * stops the send. MakeRequest enqueues the send; a successful HTTP response shows a toast and
 * closes the screen, and any other outcome only hides the progress bar.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.FAQSAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Models.GeneralResponse
import com.torvania.bazar.R
import com.torvania.bazar.ViewModel.FAQSVM
import com.torvania.reviewersapp.Api.Api

import kotlinx.android.synthetic.main.activity_faqs.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the FAQ list from the view model and sends the question typed in the subject field, with the
 * email; the phone is checked but the question has no field for it.
 */
class FAQS : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Urls_Functions.activitySetStyle(this)

        setContentView(R.layout.activity_faqs)
        back.setOnClickListener { finish() }
        // ViewModelProviders keeps the same instance across configuration changes, so context is
        // reassigned to the current activity on each onCreate.
        val VideoViewModel = ViewModelProviders.of(this).get(FAQSVM::class.java)
        VideoViewModel.context = this
        // A null or empty list leaves the recycler view untouched. Each non-empty emission
        // installs a new adapter.
        VideoViewModel.getObsList().observe(this, Observer { list ->
            if (list != null && list!!.size > 0) {
                recyclerview.layoutManager = LinearLayoutManager(this)
                var adapter = FAQSAdapter(this, list)

                recyclerview.adapter = adapter
            }
        })


        // Only a value of 0 hides the progress bar. Any other value, null included, shows it.
        VideoViewModel.Loading.observe(this, Observer { aBoolean ->
            if (aBoolean == 0) {
                endLoad()


            } else {
                startLoad()

            }
        })

        Send.setOnClickListener {
            if (Urls_Functions.isConnection(this@FAQS, "1")) {

                var Email = sendEmail.text.toString()
                if (Email.trim() == "") {
                    Urls_Functions.CompleteData(this@FAQS)

                } else {
                    var phone = sendPhone.text.toString()
                    if (phone.trim() == "") {
                        Urls_Functions.CompleteData(this@FAQS)

                    } else {
                        var Subject = sendSubject.text.toString()
                        if (Subject.trim() == "") {
                            Urls_Functions.CompleteData(this@FAQS)

                        } else {
                            // Any exception thrown while starting the request is caught and
                            // dropped, leaving the form as it was.
                            try {


                                MakeRequest(this@FAQS)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            }
        }


    }

    fun startLoad() {
        progress_bar.visibility = View.VISIBLE
    }

    fun endLoad() {
        progress_bar.visibility = View.INVISIBLE
    }

    private fun MakeRequest(context: Context) {
        progress_bar.visibility = View.VISIBLE


        val Service = Api.Factory.create()
        Urls_Functions.getLanguage(this@FAQS)






        // The fields are read at send time, so edits made while the request is running are not
        // sent.
        val responseBodyCall: Call<GeneralResponse> = Service.sendQuestions(sendEmail.text.toString(), sendSubject.text.toString(), sendSubject.text.toString())
        responseBodyCall.enqueue(object : Callback<GeneralResponse> {
            override fun onFailure(call: Call<GeneralResponse>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE

            }

            override fun onResponse(call: Call<GeneralResponse>, response: Response<GeneralResponse>?) {
                if (response != null) {
                    val responseBodyReceived = response.body()

                    // isSuccessful means a 2xx status; the body is not checked. Other statuses
                    // keep the screen open with the fields filled in.
                    if (response!!.isSuccessful) {
                        Urls_Functions.ShowToast(resources.getString(R.string.Success), context)
                        finish()

                    }

                }
                // Reached on every response, though after a success the activity is already
                // finishing.
                progress_bar.visibility = View.INVISIBLE

            }

        })

    }

}
