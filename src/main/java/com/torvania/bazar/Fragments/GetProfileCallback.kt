/*
 * A Retrofit callback that handles a profile response. On a successful response with a body, it
 * copies the profile's city fields into preferences through the given context under keys prefixed
 * "login_". These are the city id, the Arabic and English names, the two currency fields, the code
 * and the phone-number field. Failures, unsuccessful codes and null bodies write nothing.
 */
package com.torvania.bazar.Fragments

import android.content.Context
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.ProfileResponse
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetProfileCallback(private val context: Context) : Callback<ProfileResponse?> {
    override fun onResponse(call: Call<ProfileResponse?>, response: Response<ProfileResponse?>?) {
        val gson = Gson()
        gson.toJson(response?.body())
        // isSuccessful holds for 2xx codes. Any other code leaves the previously stored values as
        // they were.
        if(response!!.isSuccessful){
            val profile = response.body()
            if (profile != null) {
                // cityId is turned into a string by concatenation, so an id of 5 is stored as "5".
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login_CityId", "" + profile.city.cityId)
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login_CityAR", profile.city.cityAR)
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login_CityEN", profile.city.cityEN)
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login_Currency", profile.city.currency)
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login_CurrencyEN", profile.city.currencyEN)
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login_Code", profile.city.code)
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "login_PhoneNumberNo", profile.city.phoneNumberNo)
            }
        }
    }

    override fun onFailure(call: Call<ProfileResponse?>, t: Throwable) {}
}
