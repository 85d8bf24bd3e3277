/*
 * Lists the logged-in user's loved ads, loading them the first time the fragment is shown rather
 * than in onCreateView, which only binds the views. setUserVisibleHint requires a created, visible
 * view, a connection and a "login" preference of "true". Otherwise helperText turns into a message
 * that opens Login when tapped. MakeRequestGetList sends the stored access token as a Bearer
 * header. It then fills the RecyclerView with a FavoritesAdAdapter or shows an empty message, and
 * stores the count under "numberInCart". _hasLoadedOnce limits the request to one send per
 * fragment instance.
 */
package com.torvania.bazar.Fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Adapters.FavoritesAdAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MostViewedAd
import com.torvania.bazar.R
import com.torvania.bazar.Views.Login
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavouriteFragment : Fragment() {
    lateinit var helperText:TextView
    lateinit var recyclerview:RecyclerView
    lateinit var progress_bar: ProgressBar
    /**
     * Ensures the list loads once, on the first visible call that finds a connection and a logged-in
     * user.
     */
    private var _hasLoadedOnce = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_favourite, container, false)
        recyclerview=view.findViewById(R.id.recyclerview)
        progress_bar=view.findViewById(R.id.progress_bar)
        helperText=view.findViewById(R.id.helperText)
        return view

    }
    /**
     * isVisible() is false until the view exists and is shown, so a hint arriving before
     * onCreateView is ignored and the load waits for a later hint.
     */
    override fun setUserVisibleHint(isFragmentVisible_: Boolean) {
        super.setUserVisibleHint(isFragmentVisible_)
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isFragmentVisible_ && !_hasLoadedOnce) {
                if (GeneralClass.Urls_Functions.isConnection(requireContext(),"0")){
                    // Case-sensitive comparison with "true". When it fails, _hasLoadedOnce stays
                    // false, so the next visible hint checks the login state again.
                    if (GeneralClass.Urls_Functions.getPrefrenceWithKey(requireContext(),"login").equals("true",false)){

                        MakeRequestGetList()
                        // Set as soon as the request is enqueued, not on success, so a failed or
                        // empty load is not repeated on later hints.
                        _hasLoadedOnce = true

                    }
                    else{
                        helperText.visibility=View.VISIBLE
                        helperText.text=requireContext().resources.getString(R.string.LogIn)
                        helperText.setOnClickListener {
                            startActivity(Intent(requireContext(),
                                Login::class.java)
                            )
                        }
                    }




                }
                else
                {
                    // With no connection, the no-internet text is shown, and tapping it also
                    // starts Login, the same as in the logged-out branch.
                    GeneralClass.Urls_Functions.noInternetText(requireContext(),helperText)
                    helperText.visibility=View.VISIBLE
                    helperText.setOnClickListener {
                        startActivity(Intent(requireContext(),
                            Login::class.java)
                        )
                    }
                }
            }
        }
    }

    private fun MakeRequestGetList() {
        val fragmentContext=requireContext()
        progress_bar.visibility=View.VISIBLE
        val api = Api.Factory.create()
        GeneralClass.Urls_Functions.getPrefrenceWithKey(fragmentContext,"access_token")

        // The access token is read from preferences and sent as a Bearer header.
        api.GetUserLovedAds("Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(fragmentContext,"access_token")).enqueue(object:Callback<List<MostViewedAd>> {
            override fun onResponse(call: Call<List<MostViewedAd>>, response: Response<List<MostViewedAd>>?) {
                var gson = Gson()
                gson.toJson(response?.body())

                response?.let {

                            val list=response.body()
                            list?.let {

                                if (list.size>0) {

                                    // The count is stored as a string, so three loved ads store
                                    // "3". The empty and null-body paths store "0".
                                    GeneralClass.Urls_Functions.SetPrefrenceWithKey(
                                        fragmentContext, "numberInCart", ""+list.size
                                    )
                                    helperText.visibility=View.INVISIBLE
                                    recyclerview.layoutManager=LinearLayoutManager(fragmentContext)

                                    // A fresh layout manager and adapter are set on each
                                    // successful non-empty load.
                                    val adapter= com.torvania.bazar.Adapters.FavoritesAdAdapter(fragmentContext,list)
                                    recyclerview.adapter=adapter
                                    recyclerview.visibility=View.VISIBLE

                                }
                                else {
                                    GeneralClass.Urls_Functions.SetPrefrenceWithKey(
                                        fragmentContext, "numberInCart", "0"
                                    )
                                    recyclerview.visibility=View.INVISIBLE
                                    helperText.visibility=View.VISIBLE
                                    GeneralClass.Urls_Functions.emptyText(fragmentContext,helperText)

                                }
                            }
                            ?:{
                                // Reached when body() is null. The let is skipped and this lambda
                                // is invoked at once, so a missing body is shown the same way as
                                // an empty list.
                                GeneralClass.Urls_Functions.SetPrefrenceWithKey(
                                    fragmentContext, "numberInCart", "0"
                                )
                                recyclerview.visibility=View.INVISIBLE
                                helperText.visibility=View.VISIBLE
                                GeneralClass.Urls_Functions.emptyText(fragmentContext,helperText)

                            }.invoke()


                    }

                response?.let {
                    // Runs for every non-null response, after the list or empty text has been set.
                    GeneralClass.Urls_Functions.CheckResponseCode(fragmentContext,response.code())
                }
                progress_bar.visibility=View.INVISIBLE
            }

            override fun onFailure(call: Call<List<MostViewedAd>>, t: Throwable) {
                // Only the progress bar changes. helperText keeps its state, and _hasLoadedOnce is
                // already true, so no retry follows.
                progress_bar.visibility=View.INVISIBLE
            }


        })

    }
}
