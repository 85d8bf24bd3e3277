package com.torvania.bazar.ViewModel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.QuestionModel
import com.torvania.bazar.R
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the question list and a loading flag for an observer; the list is fetched once and cached
 * for the life of the ViewModel, unless the fetch fails.
 */
class FAQSVM : ViewModel() {
  private  var MyList: MutableLiveData<List<QuestionModel>>? = null
    var Loading: MutableLiveData<Int> = MutableLiveData<Int>()
    lateinit var context: Context

    /**
     * context must be assigned before the first call, or the lateinit read throws. Only the first
     * call, or the first after a failed request, starts a request; later calls return the same
     * LiveData.
     */
    fun getObsList():LiveData<List<QuestionModel>>{
      if (MyList==null)
      {
          MyList = MutableLiveData<List<QuestionModel>>()
          MakeRequest(context)
      }

       return MyList!!

    }

    private fun MakeRequest(context: Context) {
        // Loading is 1 while the request is in flight and goes back to 0 on both response and
        // failure.
        Loading.setValue(1)
        Api.create().Questions().enqueue(object : Callback<List<QuestionModel>> {

            override fun onResponse(call: Call<List<QuestionModel>>, response: Response<List<QuestionModel>>?) {
                val strResponse = Gson().toJson(
                    if (response != null) response.body() else null
                )

                // A null body (a refused request) is reported as a failure and asked again on
                // the next call.
                if (response?.body() != null){
                    val list = response?.body()
                    MyList!!.setValue( response?.body())
                } else {
                    MyList = null
                    GeneralClass.Urls_Functions.ShowToast(context.resources.getString(R.string.failed), context)
                }
                // The code check runs for every response, including error codes with no body.
                if(response != null){GeneralClass.Urls_Functions.CheckResponseCode( context, response.code())}

                Loading.setValue(0)
            }
            override fun onFailure(call: Call<List<QuestionModel>>, t: Throwable) {
                MyList = null
                GeneralClass.Urls_Functions.ShowToast(context.resources.getString(R.string.failed), context)
                Loading.setValue(0)
            }
        })
    }
}
