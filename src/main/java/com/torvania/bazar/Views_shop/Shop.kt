/*
 * Lists products in a two-column grid, loading one page at a time from the GetAllProducts endpoint
 * with the stored access token. GetRequestFirst fetches the base path, fills myList and creates
 * the adapter. After that, each scroll that reaches the last item calls GetRequest with the next
 * page number appended, and the new items are appended to myList and reported to the adapter by
 * position. loadmoreFlag lets only one page load at a time. A repeating Handler task reads the
 * cart saved in preferences and shows its item count on a badge that opens Cart.
 */
package com.torvania.bazar.Views_shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Adapters.ProductAdAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getPrefrenceWithKey
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.isConnection
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.bazar.shopMpdels.ProductsModelItem
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_shop.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Shop : AppCompatActivity() {
    /**
     * Number of the last page requested. It starts at 1 and is raised before each further request,
     * so the first scroll to the end asks for page 2.
     */
    var loadmore: Int = 1
    /**
     * Cleared while a page is loading, and for good by an empty, null or failed response, so paging
     * stops after the first page that returns nothing.
     */
    var loadmoreFlag: Boolean = false
    /**
     * Two-column grid layout, also asked for the last visible position when deciding whether to
     * fetch more.
     */
    lateinit var linearlayout: GridLayoutManager
    lateinit var context: Context
    var categoryId:String=""
    /**
     * Backing list for the grid: the first response fills it and later pages are appended to its
     * end.
     */
    var myList: MutableList<ProductsModelItem> = ArrayList()
    lateinit var adapter: ProductAdAdapter

    /**
     * Base path of the product list. The first request uses it as is, while the scroll listener
     * rebuilds it with a page suffix.
     */
    var url: String = "/api/Products/GetAllProducts"
    var baseUrl: String = ""
    override fun onBackPressed() {
        super.onBackPressed()
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Urls_Functions.activitySetStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        context = this
        // Paging is enabled before anything loads, so the first scroll to the end of the list may
        // request page 2.
        loadmoreFlag = true

        linearlayout = GridLayoutManager(context, 2)
        back.setOnClickListener { onBackPressed() }

        bottom_recyclerview!!.layoutManager = linearlayout
        // Load the next page once the last item becomes visible
        bottom_recyclerview!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Resetting to the base path on each scroll event keeps page suffixes from
                // stacking; e.g. with loadmore at 2, the next request goes to
                // /api/Products/GetAllProducts/3, not .../2/3.
                url="/api/Products/GetAllProducts"
                // This also fires when the list is empty and nothing is visible, since -1 equals 0
                // - 1. loadmoreFlag is off while a page is loading, so further scroll events at the
                // end send nothing until it is in.
                if (linearlayout!!.findLastVisibleItemPosition() == myList.size - 1) {
                    if (loadmoreFlag) {
                        loadmoreFlag = false
                        loadmore = loadmore + 1
                        url = "$url/$loadmore"
                        GetRequest(context, url)
                    }
                }
            }
        })
        // Without a connection, no first page is requested and the adapter is never created.
        if(isConnection(context,"0"))
        {
            GetRequestFirst(context)
        }
        // Refreshes the cart badge every 100 ms
        val handler = Handler()
        // Re-posts itself every 100 ms until the screen is destroyed; each pass parses the whole
        // cart JSON from preferences.
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (isDestroyed) return
                val cartPrefrence =
                    getPrefrenceWithKey(context, "cart")
                val cartGson = Gson()
                // The TypeToken carries the generic element type, so Gson builds ProductsModelItem
                // objects rather than untyped maps.
                val cartReplyType = object : TypeToken<ArrayList<ProductsModelItem>>() {}.type
                val cartList: ArrayList<ProductsModelItem>? =
                    cartGson.fromJson(cartPrefrence, cartReplyType)
                // A missing cart or an empty list hides the badge.
                if (cartList!=null&&cartList.size > 0) {
                    val str_cart_number = "${cartList.size}"
                    if (str_cart_number != "" && str_cart_number != "0") {
                        numberInCart.text = str_cart_number
                        numberInCart.visibility = View.VISIBLE
                    } else
                        numberInCart.visibility = View.GONE
                } else
                    numberInCart.visibility = View.GONE
                handler.postDelayed(this, 100)
            }
        }, 0)
        // Tapping the count badge opens the Cart screen.
        numberInCart.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    Cart::class.java
                )
            )
        }
    }
    /**
     * Fetches one further page at urls and appends it. It relies on adapter having been created by
     * GetRequestFirst, since it only notifies the adapter and never sets one.
     */
    private fun GetRequest(context: Context,urls:String) {
        // Later pages use LoadingBar as their indicator, separate from progress_bar, which is used
        // for the first page.
        LoadingBar.visibility = View.VISIBLE
        val access_token_prefrence =
            getPrefrenceWithKey(context, "access_token")
        val call_back =
            Api.Factory.create().GetAllProducts(urls,access_token_prefrence.toString())
        call_back.enqueue(object :
            Callback<ArrayList<ProductsModelItem>> {
            override fun onResponse(
                call: Call
                <ArrayList<ProductsModelItem>>
                , response: Response<ArrayList<ProductsModelItem>>) {
                val result = Gson().toJson(response.body())
                // Paging is re-enabled as soon as any response arrives; the branches below clear
                // it again when the page is empty or has no body.
                loadmoreFlag = true
                if (response.isSuccessful) {
                    val myListReturned = response.body()
                    if (myListReturned != null) {
                        if (myListReturned.size > 0) {
                            // Each new position is reported in turn; e.g. with 20 items held and
                            // 10 returned, positions 20 to 29 are notified as inserted.
                            val sizeBeginning = myList.size
                            myList.addAll(myListReturned)
                            val sizeEnded = myList.size
                            if(sizeBeginning<=sizeEnded) {
                                for (i in sizeBeginning until sizeEnded) {
                                    adapter.notifyItemInserted(i)
                                }
                            }

                        } else {
                            loadmoreFlag = false
                        }
                    } else {
                        loadmoreFlag = false
                    }
                }
                // The loading bar is hidden on every response, including unsuccessful ones that
                // leave paging on.
                LoadingBar.visibility = View.INVISIBLE
            }

            override fun onFailure(call: Call
                <ArrayList<ProductsModelItem>>, t: Throwable) {
                // A network failure turns paging off for good, so no later scroll retries the
                // request.
                loadmoreFlag = false
                LoadingBar.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Loads the first page from url, which is still the base path when onCreate calls this.
     */
    private fun GetRequestFirst(context: Context) {
        progress_bar.visibility = View.VISIBLE
        val access_token_prefrence =
            getPrefrenceWithKey(context, "access_token")
        val call_back =
            Api.Factory.create().GetAllProducts(url,access_token_prefrence.toString())
        call_back.enqueue(object :
            Callback<ArrayList<ProductsModelItem>> {
            override fun onResponse(
                call: Call
                <ArrayList<ProductsModelItem>>
                , response: Response<ArrayList<ProductsModelItem>>) {
                val result = Gson().toJson(response.body())
                if (response.isSuccessful) {
                    val myListReturned = response.body()
                    if (myListReturned != null) {
                        // Only a non-empty first page shows the list, hides the NoItems view and
                        // attaches the adapter. Otherwise nothing is attached and paging is
                        // disabled.
                        if (myListReturned.size > 0) {
                            myList.addAll(myListReturned)
                            bottom_recyclerview.visibility=View.VISIBLE
                            NoItems.visibility=View.INVISIBLE
                            bottom_recyclerview.visibility=View.VISIBLE
                            // The adapter is built over myList, the same list GetRequest later
                            // appends to before reporting the inserted positions.
                            adapter = ProductAdAdapter(context, myList)
                            bottom_recyclerview!!.adapter = adapter
                        } else {
                            loadmoreFlag = false
                        }
                    } else {
                        loadmoreFlag = false
                    }
                }
                // The first-page indicator is hidden after every response, successful or not.
                progress_bar.visibility = View.INVISIBLE
            }
            override fun onFailure(call: Call
                <ArrayList<ProductsModelItem>>, t: Throwable) {
                // A failed first request leaves no adapter and stops paging.
                loadmoreFlag = false
                progress_bar.visibility = View.INVISIBLE
            }
        })
    }
}
