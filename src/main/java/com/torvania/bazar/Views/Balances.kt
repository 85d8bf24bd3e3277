/*
 * Shows the user's balances and a list of packages, and starts payment for the chosen package.
 * onCreate first sets the locale from the saved language and records "EN" or "AR" in Langu. Then,
 * if connected, it starts the profile request and the package list request one after the other.
 * MakeRequestProfile fills the balance texts, and MakeRequestGetList fills the list through
 * BalancesAdapter. MakeRequestChooseBalance posts the chosen package id and, on success, opens
 * PymentMethodsActivity with the payment methods it gets back. All three requests use one
 * progress_bar, and each callback hides it when that request ends, whatever the others are doing.
 */
package com.torvania.bazar.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvania.bazar.Adapters.BalancesAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.BalancesModel
import com.torvania.bazar.Models.PaymentMethodsModel
import com.torvania.bazar.Models.ProfileResponse
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_balances.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Balances : AppCompatActivity() {
    lateinit var context: Context
    /**
     * Language code sent when posting a package and passed on to the payment screen. onCreate sets
     * it before any request is made.
     */
    var Langu ="EN"

    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)

        // Any saved language other than "en" is treated as Arabic. ChangeLocal runs before
        // setContentView, so the layout is inflated after the locale call.
        if(GeneralClass.Urls_Functions.getLanguage(this) == "en"){
            GeneralClass.Urls_Functions.ChangeLocal(this,"en")
            Langu ="EN"
        }else{
            GeneralClass.Urls_Functions.ChangeLocal(this,"ar")
            Langu ="AR"
        }
        setContentView(R.layout.activity_balances)
        context = this

        back.setOnClickListener(View.OnClickListener {
            this.onBackPressed()
        })
        // The two requests are queued back to back, and the order in which they finish is not
        // fixed.
        if (GeneralClass.Urls_Functions.isConnection(context, "0")) {
            MakeRequestProfile(context)
            MakeRequestGetList(context)
        }
    }

    /**
     * Fetches the packages with the saved Bearer token and shows them in a vertical list.
     */
    private fun MakeRequestGetList(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val call = Api.Factory.create().Packages("Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
        call.enqueue(object : Callback<List<BalancesModel>?> {
            override fun onResponse(call: Call<List<BalancesModel>?>, response: Response<List<BalancesModel>?>?) {
                var obj: List<BalancesModel>? = null
                var jsonResult: String
                jsonResult = Gson().toJson(response?.body())
                if (response != null) {
                    obj = response.body()
                    if (obj != null) {
                        // A null or empty list leaves the RecyclerView with no adapter.
                        if(obj.size>0){
                            recyclerview.layoutManager = LinearLayoutManager(context)
                            val adapter = BalancesAdapter(context, obj)
                            recyclerview.adapter = adapter
                        }
                    }
                }
                // Every non-null response code goes to CheckResponseCode, whether or not the call
                // succeeded.
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context,response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }
            override fun onFailure(call: Call<List<BalancesModel>?>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * The Context is cast to Activity straight away, so any other Context type throws
     * ClassCastException. The request carries the package id, Langu and the Bearer token.
     */
    fun MakeRequestChooseBalance(context: Context,packageId:String){
        val activity = context as Activity
        progress_bar.visibility = View.VISIBLE
        GeneralClass.Urls_Functions.getLanguage(context)
        val call = Api.Factory.create().PostUserPackage(packageId,
            Langu,
            "Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        )

        call!!.enqueue(object : Callback<PaymentMethodsModel?> {
            override fun onResponse(
                call: Call<PaymentMethodsModel?>,
                response: Response<PaymentMethodsModel?>?
            ) {
                var jsonResult: String? = null
                var obj: PaymentMethodsModel? = null
                if (response != null) {
                    jsonResult = Gson().toJson(response.body())
                    // Only a successful response opens the payment screen. In every other case
                    // only the code check and hiding the spinner happen.
                    if (response.isSuccessful()) {
                        obj = response.body()
                        val i = Intent(activity, PymentMethodsActivity::class.java)
                        // If the body is null, obj?.paymentMethods is null and Gson writes the
                        // string "null" into the extra.
                        i.putExtra("pMethods", Gson().toJson(obj?.paymentMethods))
                        i.putExtra("Langu",Langu+"")
                        i.putExtra("packageId",packageId+"")
                        i.putExtra("nextURL","")
                        i.putExtra("type","PACKAGE")
                        // This second "nextURL" overwrites the empty value set above, so the
                        // payment screen receives this path.
                        i.putExtra("nextURL","/api/Packages/PostExcuteUserPackage")
                        startActivity(i)
                    }
                }
                if (response != null) {
                    GeneralClass.Urls_Functions.CheckResponseCode(context,response.code())
                }
                progress_bar.visibility = View.INVISIBLE
            }
            override fun onFailure(call: Call<PaymentMethodsModel?>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }


    /**
     * Fetches the profile with the saved Bearer token and writes the balance, free package balance
     * and note texts.
     */
    private fun MakeRequestProfile(context: Context) {
        progress_bar.visibility = View.VISIBLE
        getSharedPreferences(GeneralClass.Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("id", "")
        val call =Api.Factory.create().getProfile("Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token"))
        call.enqueue(object : Callback<ProfileResponse?> {
            override fun onResponse(
                call: Call<ProfileResponse?>,
                response: Response<ProfileResponse?>?
            ) {
                var obj: ProfileResponse?
                var jsonResult: String? = null
                jsonResult = Gson().toJson(response?.body())
                if (response!!.isSuccessful()) {
                    obj = response.body()
                    if (obj != null) {
                        var currency = ""
                        // With language "en" the currencyEN field is shown, otherwise currency;
                        // both have an empty string appended so a null renders as "null".
                        if(GeneralClass.Urls_Functions.getLanguage(context) == "en"){
                            currency = obj!!.city.currencyEN+""
                        }else{
                            currency = obj!!.city.currency+""
                        }
                        // Each line is the label, two spaces, the amount, a space and the
                        // currency. A userBalance of 50 with currency "USD" gives the YourBalance
                        // text followed by "  50 USD".
                        UserBalance.setText(""+resources.getString(R.string.YourBalance)+"  "+
                                obj.userBalance+" "+currency+""
                        )
                        FreePackageBalance.setText(""+resources.getString(R.string.FreePackageBalance)+"  "+
                                obj.freePackageBalance+" "+currency+""
                        )
                        FreePackageBalanceNote.setText(""+resources.getString(R.string.FreePackageBalanceNote))
                    }
                }
                // The code check also runs for unsuccessful responses, after any balance texts
                // have been set.
                GeneralClass.Urls_Functions.CheckResponseCode(context,response.code())

                progress_bar.visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call<ProfileResponse?>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }
}
