/*
 * Loads a paged list of CategoriesWithSubCategoriesAndSomeAds items from the API into a
 * RecyclerView. onCreateView builds a ConcatAdapter of the list adapter plus a loading footer and
 * fetches page 1 if the connection check passes. Later pages come from the adapter's onNextPage
 * callback. That callback and the Retrofit callbacks in MakeRequestGetList share the isLoading
 * flag and the pageindex counter. A non-empty page is added to the adapter, while an empty one
 * switches the footer off and stops paging. The progress bar is shown per request and hidden on
 * response or failure.
 */
package com.torvania.bazar.Fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Adapters.FooterLoadingAdapter
import com.torvania.bazar.Adapters.SubAndSubSubAddapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.CategoriesWithSubCategoriesAndSomeAds
import com.torvania.bazar.R
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CategoriesFragment : Fragment() {
    lateinit var recyclerview:RecyclerView
    lateinit var progress_bar:ProgressBar
    lateinit var adapter: SubAndSubSubAddapter
    var isLoading = false
    private var pageindex = 1
    /**
     * Sits after the list items in concatAdapter. It is switched off when a page comes back empty,
     * and nothing here turns it back on.
     */
    private var footerAdapter = FooterLoadingAdapter()
    private lateinit var concatAdapter: ConcatAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_categories, container, false)
        recyclerview=view.findViewById(R.id.recyclerview)
        progress_bar=view.findViewById(R.id.progress_bar)
        initRecyclerView()
        val context=requireContext()
        // isLoading starts false, so onNextPage does nothing until a page has loaded. If this
        // check fails, no page is requested until the view is created again.
        if (GeneralClass.Urls_Functions.isConnection(context,"0")){
            MakeRequestGetList(context,pageindex)
        }
        return view
    }

    private fun initRecyclerView() {
        recyclerview.layoutManager=LinearLayoutManager(context)
        adapter= SubAndSubSubAddapter(context!!)
        concatAdapter=ConcatAdapter(adapter,footerAdapter)
        // Each next-page request bumps pageindex first, so page 1 is followed by 2, 3 and so on; a
        // failed page steps it back, so the next bind asks for that page again. isLoading is true
        // only while a page with items (or a failed one) is the last one in, so one request goes out
        // per page and none after an empty page.
        adapter.onNextPage = {
            if (isLoading) {
            // Cleared before the request goes out, so further binds while this page is in flight
            // send nothing.
            isLoading = false
            pageindex++
            MakeRequestGetList(context?:
            throw NullPointerException(),pageindex)
            }
        }
        recyclerview.adapter=concatAdapter
    }

    private fun MakeRequestGetList(context: Context,pageIndex:Int) {
        GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token")

        val fragmentContext=requireContext()
        progress_bar.visibility=View.VISIBLE
        val api = Api.Factory.create()
        // The country id is made a string by concatenation, the stored access token goes in a
        // Bearer header, and pageIndex picks the page.
        api.GetAllCategoriesWithSubCategoriesAndSomeAds(""+ GeneralClass.Urls_Functions.getCountryID(fragmentContext),pageIndex,"Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(fragmentContext,"access_token")).enqueue(object:Callback<List<CategoriesWithSubCategoriesAndSomeAds>> {
            override fun onResponse(call: Call<List<CategoriesWithSubCategoriesAndSomeAds>>, response: Response<List<CategoriesWithSubCategoriesAndSomeAds>>?) {
                var gson = Gson()
                gson.toJson(response?.body())
                response?.let {
                    if (response.body() != null) {

                            val listCar = response.body()
                            listCar?.let {

                                if (listCar != null && listCar.size > 0) {
                                    isLoading = true
                                    adapter.addList(listCar as MutableList<CategoriesWithSubCategoriesAndSomeAds>)
                                }
                                else
                                {
                                    footerAdapter.setLoading(false);
                                    isLoading = false
                                }
                            }


                    }
                }
                response?.let {
                    // Runs for every response, successful or not, after any body has been handled.
                    GeneralClass.Urls_Functions.CheckResponseCode(fragmentContext,response.code())
                }

                progress_bar.visibility= View.INVISIBLE


            }

            override fun onFailure(call: Call<List<CategoriesWithSubCategoriesAndSomeAds>>, t: Throwable) {
                Log.v("fdfffd",t.message.toString())
                // Uses the pageIndex this request was sent with, not the field. If page 3 fails,
                // pageindex becomes 2 and isLoading true, so the next onNextPage bumps it back to
                // 3 and requests it again.
                pageindex = pageIndex - 1
                isLoading = true
                progress_bar.visibility= View.INVISIBLE
            }
        })
    }

}
