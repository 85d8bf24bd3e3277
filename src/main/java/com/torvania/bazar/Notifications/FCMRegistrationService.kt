package com.torvania.bazar.Notifications

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.reviewersapp.Api.Api
import com.google.firebase.messaging.FirebaseMessaging
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Started by Home: reads this device's FCM token and registers it for the logged-in user with
 * PostUserDeviceTaken, then stops.
 */
class FCMRegistrationService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The token arrives asynchronously, and the service stays started until this listener
        // runs.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                sendDeviceToken(this, task.result)
            }
            // stopSelf(startId) stops only if no later start came in, so a second start from Home
            // still gets its token sent.
            stopSelf(startId)
        }
        // Not recreated if the process dies before the token arrives.
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "FCMRegistration"

        /**
         * Posts the token with the stored access token as a Bearer header. Without a login there is
         * no user to register the device for, so nothing is sent.
         */
        fun sendDeviceToken(context: Context, token: String?) {
            val accessToken = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
            // A null token or an empty access token ends here; nothing is retried.
            if (token == null || accessToken.isNullOrEmpty()) return
            Api.create().PostUserDeviceTaken(token, "Bearer " + accessToken)
                .enqueue(object : Callback<Any> {
                    override fun onResponse(call: Call<Any>, response: Response<Any>) {
                        Log.d(TAG, "PostUserDeviceTaken: " + response.code())
                    }

                    override fun onFailure(call: Call<Any>, t: Throwable) {
                        Log.w(TAG, "PostUserDeviceTaken failed", t)
                    }
                })
        }
    }
}
