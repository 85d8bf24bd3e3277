/*
 * Builds the app's home screen. The fragment inflates one layout, sends several Retrofit requests
 * and fills its sliders, category strips and ad grids from the responses. onCreateView wires the
 * three "all" links to GetMoreAdds and starts the three slider requests. It then looks up the
 * views into lateinit fields and loads categories, the first page of commercial ads and the home
 * page model. The commercial ads grid pages through the shared fields page, myList and
 * loadmoreFlag: getCommer resets them and loads the first page, and the scroll listener calls
 * MakeRequestMore when the last item shows. init turns a ViewPager with a Timer that onDestroy
 * cancels.
 */
package com.torvania.bazar.Fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.torvania.arabhonline.Models2.CommericalAdsModel
import com.torvania.bazar.Adapters.CategoriesForCommertialAdsAdapter
import com.torvania.bazar.Adapters.CommertialAdsAdAdapter
import com.torvania.bazar.Adapters.HomeCategoriesAdapter
import com.torvania.bazar.Adapters.MySliderHoAdapter
import com.torvania.bazar.Adapters.VerticalHomePageAdAdapter
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.Categories
import com.torvania.bazar.Models.Category
import com.torvania.bazar.Models.HomePageModel
import com.torvania.bazar.Models.ImageBank
import com.torvania.bazar.Models.SliderAd
import com.torvania.bazar.Models.SliderModelHome
import com.torvania.bazar.R
import com.torvania.bazar.Slider.SlidingImage_Adapter
import com.torvania.bazar.Views.GetMoreAdds
import com.torvania.reviewersapp.Api.Api
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.viewpagerindicator.CirclePageIndicator

import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainFragment : Fragment() {
    /**
     * Two-column layout manager of the commercial ads grid; the scroll listener reads its last
     * visible position to decide when to fetch the next page.
     */
    lateinit var linearlayout:GridLayoutManager
    lateinit var recyclerviewCateg: RecyclerView
    lateinit var recyclerviewTopAds: RecyclerView
    lateinit var recyclerviewMostView: RecyclerView
    lateinit var recyclerviewLatestAds: RecyclerView
    /**
     * Section wrappers that GetMainPageModel makes visible only when the matching list in the home
     * page model is non-null and non-empty.
     */
    lateinit var recyclerviewTopAdsLinear: LinearLayout
    lateinit var recyclerviewMostViewLinear: LinearLayout
    lateinit var recyclerviewLatestAdsLinear: LinearLayout
    /**
     * Shared by GetCategories and GetMainPageModel: each shows it when it starts and hides it on
     * its own response or failure, so whichever call finishes first hides it.
     */
    lateinit var progress_bar: ProgressBar

    /**
     * Page number of commercial ads to request next. getCommer asks for page 1 and sets 2 once a
     * non-empty first page arrives; MakeRequestMore adds one after each non-empty page, so after
     * pages 1 and 2 have loaded it is 3.
     */
    var page = 1
    /**
     * Cleared before each commercial ads request and set true again only when a non-empty page
     * arrives, so an empty page, a null body or a failure stops paging until getCommer succeeds
     * again.
     */
    var loadmoreFlag: Boolean = true  // allows requesting the next page




    lateinit var ContainerMainPage:LinearLayout

    private lateinit var slider1Adapter: MySliderHoAdapter

    lateinit var indicator: CirclePageIndicator
    lateinit var SliderContainer:RelativeLayout
    lateinit var mPager :ViewPager
    /**
     * Index the next timer tick moves the pager to; manual swipes reset it through onPageSelected
     * in init.
     */
    var currentPage = 0
    /**
     * Number of slides, set by init from the slider list size; currentPage wraps to 0 when it
     * reaches this.
     */
    var NUM_PAGES = 0
    /**
     * Drives the slider rotation; null until the first init, cancelled in onDestroy.
     */
    var swipeTimer: Timer? = null
    /**
     * Detaching and attaching the fragment destroys and recreates its view, so each time it
     * becomes visible onCreateView runs again and every request is sent anew. fragmentManager!!
     * throws if the fragment is not attached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            val fragmentManager = this.fragmentManager!!
            fragmentManager.beginTransaction().detach(this).attach(this).commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view =inflater.inflate(R.layout.fragment_main, container, false)
        var context = requireContext()

        // Each of the three "all" links opens GetMoreAdds with only two extras, a title string and
        // the relative API path of the list to load; the three differ only in these values.
        view.findViewById<CustomTextView>(R.id.AllTopAds).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent = Intent(this@MainFragment.context, GetMoreAdds::class.java)

                intent.putExtra("titleText",resources.getString(R.string.TopAds))
                intent.putExtra("url","/api/Ads/GetTopAds")

                startActivity(intent)
            }
        })

        view.findViewById<CustomTextView>(R.id.AllMostViewed).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent = Intent(this@MainFragment.context, GetMoreAdds::class.java)

                intent.putExtra("titleText",resources.getString(R.string.MostViewed))
                intent.putExtra("url","/api/Ads/GetMostViewedAds")

                startActivity(intent)
            }
        })
        view.findViewById<CustomTextView>(R.id.AllLatestAds).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent = Intent(this@MainFragment.context, GetMoreAdds::class.java)

                intent.putExtra("titleText",resources.getString(R.string.LatestAds))
                intent.putExtra("url","/api/Ads/GetLatestAds")

                startActivity(intent)
            }
        })

        // The three slider requests go out before the view lookups below. Their callbacks look
        // up the fragment's view, which is there only after onCreateView returns.
        MakeRequestGetList(requireContext())
        MakeRequestGetList2(requireContext())
        MakeRequestGetList3(requireContext())
        // These lookups have to come before GetCategories, getCommer and GetMainPageModel below,
        // because GetCategories and GetMainPageModel set progress_bar at once and their callbacks
        // write straight into the lateinit fields.
        recyclerviewLatestAds = view.findViewById(R.id.recyclerviewLatestAds)
        recyclerviewMostViewLinear = view.findViewById(R.id.recyclerviewMostViewLinear)
        progress_bar = view.findViewById(R.id.progress_bar)
        mPager = view.findViewById(R.id.mPager)

        recyclerviewCateg= view.findViewById(R.id.recyclerviewCateg)
        recyclerviewMostView= view.findViewById(R.id.recyclerviewMostView)
        recyclerviewTopAdsLinear= view.findViewById(R.id.recyclerviewTopAdsLinear)
        recyclerviewTopAds= view.findViewById(R.id.recyclerviewTopAds)
        recyclerviewLatestAdsLinear = view.findViewById(R.id.recyclerviewLatestAdsLinear)
         indicator= view.findViewById(R.id.indicator)
        SliderContainer= view.findViewById(R.id.SliderContainer)

        ContainerMainPage= view.findViewById(R.id.ContainerMainPage)
        var AllAds= view.findViewById<CustomTextView>(R.id.AllAds)
        // AllAds is hidden and gets a click listener that does nothing.
        AllAds .setVisibility(View.INVISIBLE)
        view.findViewById<CustomTextView>(R.id.AllAds).setOnClickListener{
        }
        commertialAdsRecycler = view.findViewById(R.id.commertialAdsRecycler)
        CategoriesForCommertialAdsRecycler= view.findViewById(R.id.CategoriesForCommertialAdsRecycler)



        // Tab 0 shows the commercial ads panel and hides AdsRelative, and tab 1 does the reverse;
        // INVISIBLE keeps the hidden panel's space in the layout, and other tab positions change
        // nothing.
        view.findViewById<TabLayout>(R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                if (tab.position == 0){
                    requireView().findViewById<LinearLayout>(R.id.commertialAdsRelative).setVisibility(View.VISIBLE)
                    requireView().findViewById<RelativeLayout>(R.id.AdsRelative).setVisibility(View.INVISIBLE)

                }else if(tab.position == 1)                 {
                    requireView().findViewById<LinearLayout>(R.id.commertialAdsRelative).setVisibility(View.INVISIBLE)
                    requireView().findViewById<RelativeLayout>(R.id.AdsRelative).setVisibility(View.VISIBLE)

                }

            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })


        // The same manager instance is kept in linearlayout so the scroll listener can query the
        // grid it lays out.
        linearlayout= GridLayoutManager(context, 2)
        commertialAdsRecycler .setLayoutManager(linearlayout)
        GetCategories(context)
        getCommer(context)
        GetMainPageModel(context)
        // Loads the next page when the last item of myList is the last visible one and no request
        // is pending. With 20 items, once position 19 shows and loadmoreFlag is true, the flag is
        // cleared before MakeRequestMore runs, so further scroll events during the request send no
        // duplicate.
        commertialAdsRecycler.addOnScrollListener(object:
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int){
                val lastItem= linearlayout!!.findLastVisibleItemPosition();
                if(loadmoreFlag)
                if((linearlayout!=null) && (myList!=null) && myList!!.size>0  &&  (lastItem== myList!!.size-1) && loadmoreFlag) {
                    loadmoreFlag = false;
                    requireView().findViewById<RelativeLayout>(R.id.LoadingBar).setVisibility(View.VISIBLE)
                    // The fragment's context is cast to Activity here, though MakeRequestMore only
                    // needs a Context.
                    MakeRequestMore(this@MainFragment.context as Activity);
                }
            }
        });
        return view
    }




    /**
     * Fills the horizontal category strip of the commercial ads panel. A built-in "All" entry
     * comes first (id 0, both names from R.string.All, flag true, empty ImageBank), then the
     * server's categories in order. With 3 categories from the server, for example, the adapter
     * gets 4 entries. A null or empty list leaves the strip untouched.
     */
    fun GetCategories(context: Context){

        progress_bar.visibility = View.VISIBLE

        Api.Factory.create().getCategories().enqueue(object:
            retrofit2.Callback<List<Categories>> {
            override fun onResponse(
                call: Call<List<Categories>?>,
                response: retrofit2.Response<List<Categories>?>?
            ) {
                val responseString = Gson().toJson(response?.body())
                if (response != null) {
                    val categoryList = response.body()
                    var categories = response.body()

                    if(categoryList != null && categoryList.size > 0){
                        var arrCategoriess:MutableList<Categories> = mutableListOf()

                        var imageBank: ImageBank = ImageBank(0, "", "")

                        var cate= Categories(0,context.resources.getString(R.string.All),context.resources.getString(R.string.All),true,imageBank)

                        arrCategoriess.add(cate)
                        for (i in 0..categoryList.size - 1) {
                            arrCategoriess.add(categoryList[i])
                        }
                        CategoriesForCommertialAdsRecycler.setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false))

                        var adapter = CategoriesForCommertialAdsAdapter(context ,arrCategoriess)
                        CategoriesForCommertialAdsRecycler.setAdapter(adapter)

                        CategoriesForCommertialAdsRecycler.visibility = View.VISIBLE

                        CategoriesForCommertialAdsRecycler.visibility = View.VISIBLE

                    }
                }

                // Runs for every response, including ones whose body is null, so the spinner never
                // stays up after a reply.
                progress_bar.visibility = View.INVISIBLE



            }
            override fun onFailure(call: Call<List<Categories>?>, t: Throwable) {

                progress_bar.visibility = View.INVISIBLE

            }
        })
    }




    /**
     * Loads the home page model with the stored country id and a bearer token read from
     * preferences. On any response it shows ContainerMainPage, even when the body is null. Then it
     * fills each section (slider, categories, top, most viewed, latest) only if that list is
     * non-null and non-empty, leaving the rest hidden.
     */
    fun GetMainPageModel(context: Context){

        progress_bar.visibility = View.VISIBLE



        Api.Factory.create().GetHomePage(GeneralClass.Urls_Functions.getCountryID(context).toString(),"Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token"))
            .enqueue(object:
                Callback<HomePageModel> {
                override fun onResponse(
                    call: Call<HomePageModel?>,
                    response: Response<HomePageModel?>?
                ) {
                    val responseString = Gson().toJson(response?.body())
                    if (response != null) {
                        var Categories2 = response.body()
                        stopShim()
                        ContainerMainPage.visibility = View.VISIBLE




                        if (Categories2 != null ) {


                            if(Categories2.sliderAds != null && Categories2.sliderAds.size >0) {


                                SliderContainer.visibility = View.VISIBLE
                                // The pager is set up only when slider ads exist, so an empty list
                                // starts no timer.
                                init(context,Categories2.sliderAds)
                            }


                            if(Categories2.categories != null && Categories2.categories.size >0) {

                                var arrCategoriess:MutableList<Any> = mutableListOf()


                            var imageBank: ImageBank = ImageBank(0, "", "")

                                recyclerviewCateg.setLayoutManager(LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false))

                                // Unlike GetCategories, the server's categories go to the adapter
                                // as they are, without an "All" entry.
                                var adapter2 = HomeCategoriesAdapter(context ,Categories2.categories)
                                recyclerviewCateg .setAdapter(adapter2)

                            }

                            if(Categories2.topAds != null && Categories2.topAds.size >0) {

                                recyclerviewTopAds .setLayoutManager(GridLayoutManager(context, 2))
                                // Top ads pass true as the third adapter argument and the other
                                // two sections pass false; the last two arguments are "" and "1"
                                // in all three.
                                var adaptertopAds = VerticalHomePageAdAdapter(context ,Categories2.topAds,true,"","1")
                                recyclerviewTopAds .setAdapter(adaptertopAds)

                                recyclerviewTopAdsLinear.visibility = View.VISIBLE
                                recyclerviewTopAds.visibility = View.VISIBLE

                            }

                            if(Categories2.mostViewedAds != null && Categories2.mostViewedAds.size >0) {

                                recyclerviewMostView .setLayoutManager(GridLayoutManager(context, 2))
                                var adapterMostView = VerticalHomePageAdAdapter(context ,Categories2.mostViewedAds,false,"","1")

                                recyclerviewMostView .setAdapter(adapterMostView)
                                recyclerviewMostViewLinear.visibility = View.VISIBLE
                                recyclerviewMostView.visibility = View.VISIBLE

                            }
                            if(Categories2.latestAds != null && Categories2.latestAds.size >0) {

                                recyclerviewLatestAds .setLayoutManager(GridLayoutManager(context, 2))
                                var adapterLatestAds = VerticalHomePageAdAdapter(context ,Categories2.latestAds,false,"","1")

                                recyclerviewLatestAds .setAdapter(adapterLatestAds)
                                recyclerviewLatestAdsLinear.visibility = View.VISIBLE
                                recyclerviewLatestAds.visibility = View.VISIBLE

                            }




                        }
                    }

                    progress_bar.visibility = View.INVISIBLE



                }
                override fun onFailure(call: Call<HomePageModel?>, t: Throwable) {

                    progress_bar.visibility = View.INVISIBLE

                }
            })
    }


    /**
     * Binds the pager and indicator to the slides and starts automatic rotation. The indicator
     * radius is 5 density-independent pixels turned into pixels, so on a screen of density 2 it is
     * 10 px.
     */
    fun init(context: Context,imageModelArrayList: List<SliderAd>) {
        // A home page that arrives after the fragment is gone starts no rotation.
        if (!isAdded) return

        mPager!!.setAdapter(SlidingImage_Adapter(context, imageModelArrayList))

        indicator!!.setViewPager(mPager)

        val density = resources.displayMetrics.density
        //Set circle indicator radius
        indicator!!.setRadius(5 * density)
        NUM_PAGES = imageModelArrayList.size
        // Auto start of viewpager
        val handler = Handler()
        // Wraps to the first slide after the last, then moves and advances the index. With 3
        // slides and no swiping, successive ticks show 0, 1, 2, 0 and so on.
        val Update = Runnable {
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            mPager!!.setCurrentItem(currentPage++, true)
        }
        swipeTimer?.cancel()
        swipeTimer = Timer()
        // Starts after 3 s and advances every 3 s. Each init replaces the Timer of the one before.
        swipeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so it only posts Update rather than
                // touching the pager itself.
                handler.post(Update)
            }
        }, 3000, 3000)

        // Pager listener over indicator
        indicator!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Follows manual swipes so that rotation goes on from the page the user picked.
            override fun onPageSelected(position: Int) {
                currentPage = position

            }

            override fun onPageScrolled(pos: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(pos: Int) {

            }
        })

    }

    /**
     * Created by getCommer on a non-empty first page; MakeRequestMore only notifies it, and it can
     * only run after loadmoreFlag has been set true, which happens only once this adapter exists.
     */
    lateinit var adapter: CommertialAdsAdAdapter
    lateinit var commertialAdsRecycler:RecyclerView
    lateinit var CategoriesForCommertialAdsRecycler:RecyclerView


    /**
     * Backing list handed to the adapter. MakeRequestMore appends to the same instance, so the
     * inserted range it reports matches the adapter's data; getCommer replaces it on each
     * successful first page.
     */
    var myList: MutableList<CommericalAdsModel> = mutableListOf()
    /**
     * Starts the commercial ads list afresh: resets page and myList, blocks paging while the
     * request runs, and on a non-empty reply builds a new adapter on the grid and re-enables
     * paging.
     */
    fun getCommer(context: Context){
        page=1
        myList = mutableListOf()

        loadmoreFlag=false;
        // With page 1 and a country id of 5, for example, the path becomes
        // "api/CommericalAds/GetCommericalAds/0/1/5"; the country segment is added only when the
        // id is neither null nor empty.
        var getListRequest: String = "api/CommericalAds/" + "GetCommericalAds/" + "0/"+ page;


        if (GeneralClass.Urls_Functions.getCountryID(context) != null &&  GeneralClass.Urls_Functions.getCountryID(context) != "") {
            getListRequest = getListRequest+ "/" + GeneralClass.Urls_Functions.getCountryID(context);
        }
        GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token")
        Api.Factory.create().GetCommericalAds(getListRequest,"Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token")).enqueue(object :Callback<List<CommericalAdsModel>>{
            override fun onResponse(
                call: Call<List<CommericalAdsModel>>,
                response: Response<List<CommericalAdsModel>>?
            ) {
                val responseString = Gson().toJson(response?.body())
                if (response != null) {
                    val homeData = response.body()
                    if (homeData != null) {

                        if(homeData.size>0){
                            myList = mutableListOf()
                            // Once the first page has arrived the next page to fetch is 2, even
                            // when a view rebuild sent this first request twice.
                            page=2
                            myList.addAll(homeData)
                            adapter = CommertialAdsAdAdapter(context ,myList)
                            commertialAdsRecycler.setAdapter(adapter)
                            commertialAdsRecycler.visibility = View.VISIBLE

                            loadmoreFlag= true
                        }else{
                            loadmoreFlag= false
                        }
                    }else{
                        loadmoreFlag= false
                    }
                }else{
                    loadmoreFlag= false
                }
            }

            // loadmoreFlag stays false from the start of this method, so a failed first page
            // disables paging.
            override fun onFailure(call: Call<List<CommericalAdsModel>>, t: Throwable) {
            }

        })


    }


    /**
     * Fetches page `page` of commercial ads, appends it to myList and notifies only the new range.
     * With 20 items held and 10 arriving, for example, it reports an insert at 20 of 10 items and
     * moves page from 2 to 3.
     */
    fun MakeRequestMore(context: Context){
        loadmoreFlag= false;
        requireView().findViewById<RelativeLayout>(R.id.LoadingBar).setVisibility(View.VISIBLE)


        var getListRequest: String = "api/CommericalAds/" + "GetCommericalAds/" + "0/"+ page;

        if (GeneralClass.Urls_Functions.getCountryID(context) != null &&  GeneralClass.Urls_Functions.getCountryID(context) != "") {
            getListRequest = getListRequest+ "/" + GeneralClass.Urls_Functions.getCountryID(context);
        }

        Api.Factory.create().GetCommericalAds(getListRequest,"Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context,"access_token")).enqueue(object :
            Callback<List<CommericalAdsModel>> {
            override fun onResponse(
                call: Call<List<CommericalAdsModel>>,
                response: Response<List<CommericalAdsModel>>?
            ) {
                val responseString = Gson().toJson(response?.body())
                if (response != null) {
                    val homeData = response.body()
                    if (homeData != null) {
                        if(homeData.size>0){
                            page=page+1

                            var sizeold= myList.size;
                            myList.addAll(homeData);

                            adapter.notifyItemRangeInserted(sizeold,  homeData.size);

                            loadmoreFlag= true;


                        }else{
                            loadmoreFlag= false;
                        }
                    }else{
                        loadmoreFlag= false;
                    }
                }else{
                    loadmoreFlag= false;
                }


                // The view may be gone by the time the reply arrives, so it is looked up with safe
                // calls; the loading bar is hidden whatever the outcome.
                view?.findViewById<RelativeLayout>(R.id.LoadingBar)?.setVisibility(View.GONE)


            }

            override fun onFailure(call: Call<List<CommericalAdsModel>>, t: Throwable) {
                view?.findViewById<RelativeLayout>(R.id.LoadingBar)?.setVisibility(View.GONE)
            }
        })
    }

    fun stopShim(){
    }

    /**
     * Fills the first horizontal slider (subType 0) from page 1 of slider ads. The country id is
     * turned into text and then parsed with toInt, which throws if that text is not a number.
     */
    private fun MakeRequestGetList(context: Context) {
        val countryId = "" + GeneralClass.Urls_Functions.getCountryID(context)
        Api.Factory.create().GetSliderAds(page = 1, cityID = countryId.toInt(), subType = 0).enqueue(object:
            Callback<SliderModelHome> {
            override fun onResponse(call: Call<SliderModelHome?>, response: Response<SliderModelHome?>?) {
                if (response != null) {
                    if (response.body() != null) {
                        if(response.body()!!.data != null) {
                            // An empty list hides both sliderRec1 and its container lin1; a null
                            // body or null data skips this and reaches the adapter with null data.
                            if (response.body()!!.data!!.size == 0) {
                                view?.findViewById<RecyclerView>(R.id.sliderRec1)?.visibility =
                                    View.GONE
                                view?.findViewById<View>(R.id.lin1)?.visibility = View.GONE

                                return
                            }
                        }
                    }
                }
                val sliderRec =  view?.findViewById<RecyclerView>(R.id.sliderRec1)

                sliderRec?.layoutManager = LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // slider1Adapter is shared by all three slider requests and ends up holding the
                // adapter of whichever reply came last.
                slider1Adapter = MySliderHoAdapter(context, response?.body()?.data)
                sliderRec?.adapter = slider1Adapter
            }
            override fun onFailure(call: Call<SliderModelHome?>, t: Throwable) {
            }
        })
    }

    /**
     * Same flow as MakeRequestGetList for subType 1, into sliderRec2 and lin2.
     */
    private fun MakeRequestGetList2(context: Context) {
        val countryId = "" + GeneralClass.Urls_Functions.getCountryID(context)
        Api.Factory.create().GetSliderAds(page = 1, cityID = countryId.toInt(), subType = 1).enqueue(object:
            Callback<SliderModelHome> {
            override fun onResponse(call: Call<SliderModelHome?>, response: Response<SliderModelHome?>?) {
                if (response != null) {
                    if (response.body() != null) {
                        if(response.body()!!.data != null) {
                            if (response.body()!!.data!!.size == 0) {
                                view?.findViewById<RecyclerView>(R.id.sliderRec2)?.visibility =
                                    View.GONE
                                view?.findViewById<View>(R.id.lin2)?.visibility = View.GONE

                                return
                            }
                        }
                    }
                }
                val sliderRec =  view?.findViewById<RecyclerView>(R.id.sliderRec2)

                sliderRec?.layoutManager = LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                slider1Adapter = MySliderHoAdapter(context, response?.body()?.data)
                sliderRec?.adapter = slider1Adapter
            }
            override fun onFailure(call: Call<SliderModelHome?>, t: Throwable) {
            }
        })
    }


    /**
     * Same flow as MakeRequestGetList for subType 2, into sliderRec3 and lin3.
     */
    private fun MakeRequestGetList3(context: Context) {
        val countryId = "" + GeneralClass.Urls_Functions.getCountryID(context)
        Api.Factory.create().GetSliderAds(page = 1, cityID = countryId.toInt(), subType = 2).enqueue(object:
            Callback<SliderModelHome> {
            override fun onResponse(call: Call<SliderModelHome?>, response: Response<SliderModelHome?>?) {
                if (response != null) {
                    if (response.body() != null) {
                        if(response.body()!!.data != null) {
                            if (response.body()!!.data!!.size == 0) {
                                view?.findViewById<RecyclerView>(R.id.sliderRec3)?.visibility =
                                    View.GONE
                                view?.findViewById<View>(R.id.lin3)?.visibility = View.GONE

                                return
                            }
                        }
                    }
                }
                val sliderRec =  view?.findViewById<RecyclerView>(R.id.sliderRec3)

                sliderRec?.layoutManager = LinearLayoutManager(
                    activity,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                slider1Adapter = MySliderHoAdapter(context, response?.body()?.data)
                sliderRec?.adapter = slider1Adapter
            }
            override fun onFailure(call: Call<SliderModelHome?>, t: Throwable) {
            }
        })
    }

    /**
     * Stops the slider Timer; its thread would otherwise keep posting page changes after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        swipeTimer?.cancel()
    }

}
