/*
 * Shows the signed-in user's notifications and lets them turn a messaging-topic subscription on or
 * off. onCreate sets up the layout and, if the connection check passes, fetches the list with the
 * stored access token; the async response switches between the list and the empty-state view.
 * onResume sets the switch from the saved "subsribed" preference, then attaches a listener that
 * subscribes to or unsubscribes from the "all_users" topic and writes the result back to that
 * preference.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.MyNotificationAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.NotificationModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_notifications.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate and read by the back handler, the request and the switch callbacks, so
     * none of them may run before onCreate sets it.
     */
    lateinit var context: Context

    /**
     * Plays the back transition on the way out and then finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_notifications)
        // Set before the click listener and the request below, because both read it.
        context = this
        back.setOnClickListener { onBackPressed() }
        // The list is fetched only when isConnection returns true; otherwise the screen stays in
        // its layout's initial state.
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) MakeRequestGetList(context)
    }

    /* Get my notifications */
    private fun MakeRequestGetList(context: Context) {
        // The spinner is shown here and hidden in both callbacks, so it clears whether the call
        // succeeds or fails.
        progress_bar.visibility = View.VISIBLE
        // The token comes from the "access_token" preference with "Bearer " in front of it;
        // enqueue runs the call asynchronously and Retrofit on Android delivers the callbacks on
        // the main thread.
        val call = Api.create().GetMyNotifications(
            "Bearer ${GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")}"
        )
        call.enqueue(object : Callback<List<NotificationModel>> {
            // Only the spinner is hidden here; the list and empty views keep their current
            // visibility.
            override fun onFailure(call: Call<List<NotificationModel>>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }

            override fun onResponse(
                call: Call<List<NotificationModel>>,
                response: Response<List<NotificationModel>>
            ) {
                val gson = Gson()
                val jsonTut = gson.toJson(response.body())

                if (response != null) {
                    // Retrofit returns a null body for non-2xx responses, so an error response
                    // falls through to the empty-state branch.
                    val data: List<NotificationModel>? = response.body()
                    if (data != null) {
                        val size: Int = data.size
                        // With 3 items the empty view is hidden and the list is shown; with 0
                        // items the empty view is shown instead.
                        if (size > 0) {
                            NoItems.visibility = View.INVISIBLE
                            recyclerview.visibility = View.VISIBLE
                            // The layout manager and the adapter are created anew on each response
                            // and bound to the returned list.
                            recyclerview.layoutManager = LinearLayoutManager(context)
                            val adapter = MyNotificationAdapter(
                                context,
                                data
                            )
                            recyclerview.adapter = adapter
                        } else {
                            recyclerview.visibility = View.INVISIBLE
                            NoItems.visibility = View.VISIBLE

                        }
                    } else {
                        recyclerview.visibility = View.INVISIBLE
                        NoItems.visibility = View.VISIBLE
                    }
                }
                if (response != null) {
                    // Every response code, including 2xx, goes to CheckResponseCode.
                    GeneralClass.Urls_Functions.CheckResponseCode(
                        context,
                        response.code()
                    )
                }
                progress_bar.visibility = View.INVISIBLE
            }
        })


    }

    override fun onResume() {
        super.onResume()

        // Any stored value other than "true", including a missing key, leaves the switch
        // unchecked.
        if (GeneralClass.Urls_Functions.getPrefrenceWithKey(
                this,
                "subsribed"
            ) == "true"
        ) activeNotifications.isChecked = true
        else activeNotifications.isChecked = false

        /* Switch listener */
        activeNotifications.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                // On subscribe, the preference is first set to "true" and then changed back to
                // "false" if the task failed, so it ends up matching the result.
                FirebaseMessaging.getInstance().subscribeToTopic("all_users")
                    .addOnCompleteListener(object : OnCompleteListener<Void?> {
                        override fun onComplete(task: Task<Void?>) {
                            var msg: String =
                                context.getString(R.string.subscribed)
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(
                                context,
                                "subsribed",
                                "true"
                            )
                            if (!task.isSuccessful) {
                                msg = resources.getString(R.string.failed)
                                GeneralClass.Urls_Functions.SetPrefrenceWithKey(
                                    context,
                                    "subsribed",
                                    "false"
                                )
                            }
                        }
                    })
            } else {
                // Unsubscribe works the same way in reverse: the preference is set to "false" and
                // set back to "true" if the task failed. The next onResume reads that value.
                FirebaseMessaging.getInstance().unsubscribeFromTopic("all_users")
                    .addOnCompleteListener(object : OnCompleteListener<Void?> {
                        override fun onComplete(task: Task<Void?>) {
                            GeneralClass.Urls_Functions.SetPrefrenceWithKey(
                                context,
                                "subsribed",
                                "false"
                            )
                            if (!task.isSuccessful) {
                                GeneralClass.Urls_Functions.SetPrefrenceWithKey(
                                    context,
                                    "subsribed",
                                    "true"
                                )

                            }
                        }
                    })
            }
        }
        /* Switch listener */
    }
}
