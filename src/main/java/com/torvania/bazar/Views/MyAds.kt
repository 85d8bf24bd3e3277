/*
 * Shows the user's ads in one shared list under three tabs (opened, closed and archives), fetching
 * each set from the server with the stored access token. Choosing a tab calls its Func method.
 * That method reuses the list cached in newArr, closedArr or archivesArr when it holds items.
 * Otherwise, if isConnection allows, it starts the matching request. Each request callback stores
 * a non-empty result in its field and fills the RecyclerView only while its own tab is still
 * selected, showing the NoItems text instead when the answer has no items. One progress spinner is
 * shown by each request and hidden when it answers or fails.
 */
package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Adapters.MyAddapter
import com.torvania.bazar.Fonts.CustomTextView
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MyAdsModel
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAds : AppCompatActivity() {
    /**
     * Assigned first thing in onCreate after the style call; onBackPressed, the tab functions and
     * the request callbacks all read it, so none of them may run before onCreate.
     */
    lateinit var context:Context;
    /**
     * Cache for the opened tab: stays null until a request returns at least one item, so an empty
     * answer leaves it null and the next visit to the tab asks the server again.
     */
    private var newArr:List<MyAdsModel>? = null
    /**
     * Cache for the closed tab, filled by the same rule as newArr.
     */
    private var closedArr:List<MyAdsModel>? = null
    /**
     * Cache for the archives tab, filled by the same rule as newArr.
     */
    private var archivesArr:List<MyAdsModel>? = null
    /**
     * Plays the back transition through Animatoo with the context set in onCreate, then calls
     * finish.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GeneralClass.Urls_Functions.activitySetStyle(this)
        context=this
        // Only a stored "en" keeps English; any other value switches to "ar". Both calls run
        // before setContentView, so the layout is inflated after the locale change.
        if (GeneralClass.Urls_Functions.getLanguage(context).equals("en")) {
            GeneralClass.Urls_Functions.ChangeLocal(context, "en")
        } else {
            GeneralClass.Urls_Functions.ChangeLocal(context, "ar")
        }
        setContentView(R.layout.activity_my_ads)
        val back:LinearLayout =findViewById(R.id.back);
        // Routes through onBackPressed so the on-screen back button gets the same animation as the
        // system back key.
        back.setOnClickListener{
            this.onBackPressed()
        }

        val tabLayout:TabLayout=findViewById(R.id.tabs)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Positions 0, 1 and 2 map to opened, closed and archives. The request callbacks
                // compare selectedTabPosition with these same numbers, so reordering the tabs
                // means changing both places; any other position does nothing.
                if (tab.position==0){
                    openedFunc()
                }else if (tab.position==1){
                    closedFunc()
                }else if (tab.position==2){

                    ArchivesFunc()
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Reselecting does nothing, so tapping the tab already shown never reloads it.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // The listener reacts only to later selections, so the opened tab, expected to be selected
        // at start, is loaded here directly.
        openedFunc()
    }
    /**
     * Shows the opened ads from cache when present, otherwise fetches them; when isConnection
     * returns false no request is made and the views are left as they were.
     */
    public  fun openedFunc(){
        if(newArr != null) {//clicked before
            if(newArr!!.size > 0 ) {//arr has item
                val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
                recyclerView.layoutManager = LinearLayoutManager(context)
                // A new layout manager and adapter are built on every call because all three tabs
                // share one RecyclerView; the "opened" string tells MyAddapter which tab it is
                // drawing.
                val adapter = MyAddapter(context,newArr as ArrayList<MyAdsModel>,"opened")
                recyclerView.adapter = adapter;
                val NoItems:CustomTextView =findViewById(R.id.NoItems)
                // INVISIBLE hides the message but keeps its layout space.
                NoItems.visibility=View.INVISIBLE;
                val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                recyclerview.visibility=View.VISIBLE;
            }else{//no items
                if (GeneralClass.Urls_Functions.isConnection(context,"0")) {
                    MakeRequestGetAllOpenedAdsOfUser(context)
                }
            }
        }else{//didnt go yet
            if(GeneralClass.Urls_Functions.isConnection(context,"0")){
                MakeRequestGetAllOpenedAdsOfUser(context)
            }

        }

    }
    /**
     * Same flow as openedFunc for the third tab, using archivesArr, the "Archives" adapter string
     * and the archives request.
     */
    public  fun ArchivesFunc(){
        if(archivesArr != null) {//clicked before
            if(archivesArr!!.size > 0 ) {//arr has item
                val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
                recyclerView.layoutManager = LinearLayoutManager(context)
                val adapter = MyAddapter(context,archivesArr!!,"Archives")
                recyclerView.adapter = adapter;
                val NoItems:CustomTextView =findViewById(R.id.NoItems)
                NoItems.visibility=View.INVISIBLE;
                val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                recyclerview.visibility=View.VISIBLE;
            }else{//no items
                if (GeneralClass.Urls_Functions.isConnection(context,"")) {
                    MakeRequestGetAllArchivesAdsOfUser(context)
                }
            }
        }else{//didnt go yet
            if(GeneralClass.Urls_Functions.isConnection(context,"")){
                MakeRequestGetAllArchivesAdsOfUser(context)
            }

        }

    }
    /**
     * Same flow as openedFunc for the second tab, using closedArr, the "closed" adapter string and
     * the closed request.
     */
    public  fun closedFunc(){
        if(closedArr != null) {//clicked before
            if(closedArr!!.size > 0 ) {//arr has item
                val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
                recyclerView.layoutManager = LinearLayoutManager(context)
                val adapter = MyAddapter(context,closedArr!!,"closed")
                recyclerView.adapter = adapter;
                val NoItems:CustomTextView =findViewById(R.id.NoItems)
                NoItems.visibility=View.INVISIBLE;
                val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                recyclerview.visibility=View.VISIBLE;
            }else{//no items
                if (GeneralClass.Urls_Functions.isConnection(context,"")) {
                    MakeRequestGetAllClosedAdsOfUser(context)
                }
            }
        }else{//didnt go yet
            if(GeneralClass.Urls_Functions.isConnection(context,"")){
                MakeRequestGetAllClosedAdsOfUser(context)
            }

        }

    }
    /**
     * Fetches the opened ads asynchronously. The spinner is shown before the call and hidden in
     * both callbacks, so it stays up until the server answers or the call fails.
     */
    private fun MakeRequestGetAllOpenedAdsOfUser(context: Context){
        val progress_bar=findViewById<View>(R.id.progress_bar) as com.github.ybq.android.spinkit.SpinKitView
        progress_bar.visibility=View.VISIBLE
        val api = Api.create()
        val bearer = "Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        // The header is "Bearer " followed by the "access_token" preference, read fresh for each
        // request.
        api.GetAllOpenedAdsOfUser("Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")).enqueue(object:
            Callback<List<MyAdsModel>> {
            override fun onResponse(call: Call<List<MyAdsModel>>?, response: Response<List<MyAdsModel>>?) {
                val  jsonresponse = Gson().toJson(response?.body());
                if (response != null) {
                    if (!response.isSuccessful) {
                        response.errorBody()
                    }
                }
                // An empty list and a missing body both show NoItems and hide the list. Neither
                // one is cached. An answer that comes once another tab is chosen draws nothing.
                if (response != null && findViewById<TabLayout>(R.id.tabs).selectedTabPosition == 0) {
                    if(response.body()!=null){
                        if(response.body()!!.size>0){
                            this@MyAds.newArr=response.body()
                            val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
                            recyclerView.layoutManager = LinearLayoutManager(context)
                            val adapter = MyAddapter(context, newArr!!,"opened")
                            recyclerView.adapter = adapter;
                            val NoItems:CustomTextView =findViewById(R.id.NoItems)
                            NoItems.visibility=View.INVISIBLE;
                            val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                            recyclerview.visibility=View.VISIBLE;
                        }else{
                            val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                            recyclerview.visibility=View.INVISIBLE;
                            val NoItems:CustomTextView =findViewById(R.id.NoItems)
                            NoItems.visibility=View.VISIBLE;
                        }
                    }else{
                        val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                        recyclerview.visibility=View.INVISIBLE;
                        val NoItems:CustomTextView =findViewById(R.id.NoItems)
                        NoItems.visibility=View.VISIBLE;
                    }

                }
                if (response != null) {
                    // Runs for every non-null response, on any tab and after the views are
                    // updated, passing only the HTTP status code.
                    GeneralClass.Urls_Functions.CheckResponseCode(context,response.code())
                }
                progress_bar.visibility=View.INVISIBLE
            }

            // A network failure only hides the spinner; the cache and the list or message on
            // screen stay unchanged.
            override fun onFailure(call: Call<List<MyAdsModel>>?, t: Throwable?) {
                progress_bar.visibility=View.INVISIBLE
            }
        })

    }
    /**
     * Fetches the closed ads with the same spinner and token handling as the opened request.
     */
    private fun MakeRequestGetAllClosedAdsOfUser(context: Context){
        val progress_bar=findViewById<View>(R.id.progress_bar) as com.github.ybq.android.spinkit.SpinKitView
        progress_bar.visibility=View.VISIBLE
        val api = Api.create()
        api.GetAllClosedAdsOfUser("Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")).enqueue(object:
            Callback<List<MyAdsModel>> {
            override fun onResponse(call: Call<List<MyAdsModel>>?, response: Response<List<MyAdsModel>>?) {
                val  jsonresponse = Gson().toJson(response?.body());
                // Example: the user picks Closed, then Archives before this answer arrives. The
                // selected position is now 2, not 1, so closedArr stays unset, the archives view
                // is untouched, and the spinner is still hidden below.
                if (response != null && findViewById<TabLayout>(R.id.tabs).selectedTabPosition == 1) {
                    // Null and empty bodies share one branch. Either one shows NoItems and leaves
                    // closedArr as it was, which is null on a first load.
                    if(response.body()!=null &&response.body()!!.size>0){
                        this@MyAds.closedArr=response.body()
                        val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
                        recyclerView.layoutManager = LinearLayoutManager(context)
                        val adapter = MyAddapter(context, closedArr!!,"closed")
                        recyclerView.adapter = adapter;
                        val NoItems:CustomTextView =findViewById(R.id.NoItems)
                        NoItems.visibility=View.INVISIBLE;
                        val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                        recyclerview.visibility=View.VISIBLE;
                    } else{
                        val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                        recyclerview.visibility=View.INVISIBLE;
                        val NoItems:CustomTextView =findViewById(R.id.NoItems)
                        NoItems.visibility=View.VISIBLE;
                    }
                }
                if (response != null) {
                    // Called regardless of the tab check above, as in the opened request.
                    GeneralClass.Urls_Functions.CheckResponseCode(context,response.code())
                }
                progress_bar.visibility=View.INVISIBLE
            }

            override fun onFailure(call: Call<List<MyAdsModel>>?, t: Throwable?) {
                // Failure hides the spinner and nothing else.
                progress_bar.visibility=View.INVISIBLE
            }
        })

    }

    /**
     * The archives tab is loaded from the GetAllUnPayedAdsOfUser endpoint, with the same spinner
     * and token handling.
     */
    private fun MakeRequestGetAllArchivesAdsOfUser(context: Context){
        val progress_bar=findViewById<View>(R.id.progress_bar) as com.github.ybq.android.spinkit.SpinKitView
        progress_bar.visibility=View.VISIBLE
        val api = Api.create()
        api.GetAllUnPayedAdsOfUser("Bearer "+GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")).enqueue(object:
            Callback<List<MyAdsModel>> {
            override fun onResponse(call: Call<List<MyAdsModel>>?, response: Response<List<MyAdsModel>>?) {
                val  jsonresponse = Gson().toJson(response?.body());
                // Draws only while the archives tab (position 2) is still selected; otherwise the
                // answer is dropped without being cached.
                if (response != null && findViewById<TabLayout>(R.id.tabs).selectedTabPosition == 2) {
                    // A null or empty body falls to the else branch, which shows NoItems and
                    // leaves archivesArr unset, so the next visit requests again.
                    if(response.body()!=null &&response.body()!!.size>0){
                        this@MyAds.archivesArr=response.body()
                        val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
                        recyclerView.layoutManager = LinearLayoutManager(context)
                        val adapter = MyAddapter(context, archivesArr!!,"Archives")
                        recyclerView.adapter = adapter;
                        val NoItems:CustomTextView =findViewById(R.id.NoItems)
                        NoItems.visibility=View.INVISIBLE;
                        val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                        recyclerview.visibility=View.VISIBLE;
                    } else{
                        val recyclerview:RecyclerView=findViewById(R.id.recyclerview)
                        recyclerview.visibility=View.INVISIBLE;
                        val NoItems:CustomTextView =findViewById(R.id.NoItems)
                        NoItems.visibility=View.VISIBLE;
                    }
                }
                if (response != null) {
                    // Passed the status code of every non-null response, whichever tab is shown.
                    GeneralClass.Urls_Functions.CheckResponseCode(context,response.code())
                }
                progress_bar.visibility=View.INVISIBLE
            }

            // Failure hides the spinner and leaves the cache and views unchanged.
            override fun onFailure(call: Call<List<MyAdsModel>>?, t: Throwable?) {
                progress_bar.visibility=View.INVISIBLE
            }
        })

    }

}
