/*
 * Shows one product passed in as a JSON extra, lets the user pick a quantity, and keeps the cart
 * as a JSON list of ProductsModelItem in the "cart" preference. onCreate fills the views from the
 * "oneProduct" extra, wires the plus, minus and Go buttons, and then calls GetRequestFirst, which
 * reloads stock from /api/Products/{id} and enables or disables the buy controls. The cart helpers
 * each read and parse the whole preference string again and match entries by productId. addToCart
 * writes the full list back and then shows the after-add overlay. productID must be set in
 * onCreate before GetRequestFirst builds its URL, and swipeTimer drives the image slider until
 * onDestroy cancels it.
 */
package com.torvania.bazar.Views_shop

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.torvania.bazar.Adapters.SlidingImageOffer_Adapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.bazar.shopMpdels.ProductFileBank
import com.torvania.bazar.shopMpdels.ProductsModelItem
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_product_details.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductDetails : AppCompatActivity() {
    /**
     * Set to this at the very start of onCreate, and every cart helper and the style call read it,
     * so none of them may run before onCreate.
     */
    lateinit var context: Context;

    /**
     * Calls super, plays the back transition, then finishes; checkoutCart also leaves through
     * here, so going to the cart gets the same animation.
     */
    override fun onBackPressed() {
        super.onBackPressed();
        Animatoo.animateBack(context);
        finish()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        context = this;
        // Runs before super.onCreate and setContentView, so whatever it applies to the activity is
        // in place before the layout is inflated.
        GeneralClass.Urls_Functions.activitySetStyle(context);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        // Routed through onBackPressed so the on-screen back button plays the same back animation
        // as the system key.
        back.setOnClickListener {
            onBackPressed();
        }


        val gson = Gson()
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("oneProduct")) {
                val oneProductData = intent.getStringExtra("oneProduct")

                if (oneProductData != null) {

                    // The extra is a JSON string, and the anonymous TypeToken gives Gson the
                    // ProductsModelItem target type.
                    val oneProductDataObject: ProductsModelItem = gson.fromJson(oneProductData, object : TypeToken<ProductsModelItem>() {

                    }.type);
                    // The "" + prefix turns productId into the String that GetRequestFirst puts
                    // into the request path.
                    productID = "" + oneProductDataObject.productId;

                    // Zero stock locks the screen: plus, minus and Go are disabled, the quantity
                    // shows "0", the label says QuantityOut and the button turns red.
                    // GetRequestFirst repeats this check with server data.
                    if (Integer.valueOf(oneProductDataObject.quantity).equals(0)) {
                        plusImage.isEnabled = false;
                        minusImage.isEnabled = false;
                        quntityText.text = "0"
                        Go.isEnabled = false;
                        addToCartText.text = "" + context.resources.getString(R.string.QuantityOut);

                        // The background property setter needs API 16, so older devices use
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT < 16) {
                            Go.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.capsule_red_color_solid));
                        } else {
                            Go.background = ContextCompat.getDrawable(context, R.drawable.capsule_red_color_solid)
                        }

                    }


                    // The price view starts with the unit price, and ItemPrice keeps it for the
                    // overlay total in afterAddToCart.
                    price.text = oneProductDataObject.price.toString();
                    ItemPrice = oneProductDataObject.price;
                    // Only the value "en" picks the EN fields; any other language uses name and
                    // description.
                    if (GeneralClass.Urls_Functions.getLanguage(context) == "en") {
                        titleName.text = "" + oneProductDataObject.nameEN;
                        desc.text = "" + oneProductDataObject.descriptionEN;
                    } else {
                        titleName.text = "" + oneProductDataObject.name;
                        desc.text = "" + oneProductDataObject.description;
                    }



                    // The slider is built only when there are images; otherwise swipeTimer stays
                    // null and onDestroy's safe call skips it.
                    if (oneProductDataObject.productFileBanks != null && oneProductDataObject.productFileBanks.size > 0) {

                        val oneProductoffers = oneProductDataObject.productFileBanks


                        (init(context, oneProductoffers, mPager))

                    }


                    Go.setOnClickListener(View.OnClickListener {
                        // The shown quantity text is copied into count before saving, so the cart
                        // stores the quantity as a string such as "3".
                        oneProductDataObject.count = quntityText.text.toString();

                        addToCart(oneProductDataObject);

                    })


                    // For a product already in the cart, the label becomes UpdateToCart and the
                    // saved quantity and total are restored. Example: saved count "2" at price 4.5
                    // shows 2 and 9.0.
                    if (hasThisItem(oneProductDataObject)) {
                        addToCartText.text = context.resources.getString(R.string.UpdateToCart)
                        var cartItemJson = itemFromCart(oneProductDataObject)
                        val gson = Gson()
                        var oneProductDin_cart = gson.fromJson<ProductsModelItem>(cartItemJson, object : TypeToken<ProductsModelItem>() {

                        }.type)
                        quntityText.text = "" + oneProductDin_cart.count;


                        var Quentity = 1;
                        // count is parsed as an Int and multiplied by the Double price, so the
                        // total is a Double.
                        var totalVal: Double = (Integer.parseInt(oneProductDin_cart.count) * oneProductDataObject.price)
                        price.text = "" + totalVal

                        plusImage.setOnClickListener {
                            // The value is read back from the text on each click, so it follows
                            // the quantity restored from the cart.
                            Quentity = Integer.parseInt(quntityText.text.toString())


                            // Stock is the upper bound: with quantity 5 and the text at "5", a
                            // click changes nothing.
                            if (Quentity < oneProductDataObject.quantity) {
                                Quentity += 1;
                                quntityText.text = "" + Quentity;
                                totalVal = (Quentity * oneProductDataObject.price)
                                price.text = "" + totalVal
                            }

                        }
                        minusImage.setOnClickListener {
                            // The floor is 1: when the text reads "1", the text and price are left
                            // as they are.
                            if (quntityText.text.equals("1")) {
                                Quentity = 1;
                            } else {
                                Quentity = Integer.parseInt(quntityText.text.toString())
                                Quentity--;
                                quntityText.text = "" + Quentity;
                                totalVal = (Quentity * oneProductDataObject.price)
                                price.text = "" + totalVal

                            }
                        }


                    } else {
                        // A product not yet in the cart starts at 1, and the price view keeps the
                        // unit price set above until the first plus or minus click.
                        var Quentity = 1;
                        var totalVal: Double = (Quentity * oneProductDataObject.price)
                        plusImage.setOnClickListener {
                            Quentity = Integer.parseInt(quntityText.text.toString())


                            if (Quentity < oneProductDataObject.quantity) {
                                Quentity += 1;
                                quntityText.text = "" + Quentity;
                                totalVal = (Quentity * oneProductDataObject.price)
                                price.text = "" + totalVal
                            }

                        }
                        minusImage.setOnClickListener {
                            if (quntityText.text.equals("1")) {
                                Quentity = 1;
                            } else {
                                Quentity = Integer.parseInt(quntityText.text.toString())
                                Quentity--;
                                quntityText.text = "" + Quentity;
                                totalVal = (Quentity * oneProductDataObject.price)
                                price.text = "" + totalVal

                            }
                        }
                    }
                }


            }
        }
        // Called after the extra is parsed, so productID is already filled in for the URL.
        GetRequestFirst(context);

    }

    var productID: String = ""
    private fun GetRequestFirst(context: Context) {

        // Shown here and hidden again in both onResponse and onFailure.
        progress_bar.visibility = View.VISIBLE



        // The stored access token is sent as the second argument of the product request.
        val token = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")

        val call3 = Api.Factory.create().GetOneProducts("/api/Products/$productID", "$token");

        call3.enqueue(object : Callback<ProductsModelItem> {
            /** Executed when the call is sent successfully and an answer is received */
            override fun onResponse(call: Call<ProductsModelItem>, response: Response<ProductsModelItem>) {
                val gson = Gson();
                var json = gson.toJson(response.body());

                // A non-success response leaves the views as onCreate set them; only the progress
                // bar is hidden.
                if (response.isSuccessful()) {

                    var oneProductDataObject = response.body();
                    if (oneProductDataObject != null) {

                        // Server stock overrides the intent copy. Zero disables everything and
                        // turns the button red. Any other value re-enables the controls, turns the
                        // button yellow and picks the label from hasThisItem, so a product the
                        // intent showed as sold out can become buyable here.
                        if (Integer.valueOf(oneProductDataObject.quantity).equals(0)) {
                            plusImage.isEnabled = false;
                            minusImage.isEnabled = false;
                            quntityText.text = "0"
                            Go.isEnabled = false;
                            addToCartText.text = resources.getString(R.string.QuantityOut);

                            if (Build.VERSION.SDK_INT < 16) {
                                Go.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.capsule_red_color_solid));
                            } else {
                                Go.background = ContextCompat.getDrawable(context, R.drawable.capsule_red_color_solid)
                            }

                        } else {
                            plusImage.isEnabled = true;
                            minusImage.isEnabled = true;
                            Go.isEnabled = true;
                            addToCartText.text = resources.getString(if (hasThisItem(oneProductDataObject)) R.string.UpdateToCart else R.string.AddToCart)

                            if (Build.VERSION.SDK_INT < 16) {

                                Go.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.capsule_yellow_color_solid));
                            } else {
                                Go.background = ContextCompat.getDrawable(context, R.drawable.capsule_yellow_color_solid)
                            }
                        }

                    }

                }
                // Runs for every response, successful or not.
                progress_bar.visibility = View.INVISIBLE;

            }

            /** Executed when an error occurred during the network communication */
            override fun onFailure(call: Call<ProductsModelItem>, t: Throwable) {
                progress_bar.visibility = View.INVISIBLE;
            }
        });
    }

    /**
     * Unit price from the intent, used by afterAddToCart for the overlay total; stays 0.0 when no
     * product extra arrived.
     */
    var ItemPrice = 0.0


    /**
     * Index of the next page the auto-slider will show.
     */
    private var currentPage = 0
    /**
     * Page count, set from the image list in init.
     */
    private var NUM_PAGES = 0
    private var swipeTimer: Timer? = null
    private fun init(context: Context, imageModelArrayList: List<ProductFileBank>, mPager: ViewPager) {
        // Binds the image list to the pager and the page indicator to the pager.
        mPager.adapter = (SlidingImageOffer_Adapter(context, imageModelArrayList));

        indicator.setViewPager(mPager)

        val density = resources.displayMetrics.density
        // Radius of 5 density-independent units converted to pixels, e.g. density 2.0 gives 10 px.
        indicator.setRadius(5 * density)

        NUM_PAGES = imageModelArrayList.size


        // Auto start of viewpager
        val handler = Handler()
        val Update = Runnable {
            // Wraps the slider: with 3 pages it shows 0, 1 and 2, and then currentPage reaches 3
            // and is reset to 0.
            if (currentPage == NUM_PAGES) {
                currentPage = 0
            }
            // Post-increment shows the current index, then moves the counter on to the next one.
            mPager.setCurrentItem(currentPage++, true)
        }
        swipeTimer = Timer()
        // TimerTask runs on a background thread, so the page change is posted through the Handler
        // to the thread that created it. The ViewPager must only be touched there. The first move
        // happens after 3 s, then every 3 s, until onDestroy cancels it.
        swipeTimer!!.schedule(object : TimerTask() {
            override fun run() {
                handler.post(Update)
            }
        }, 3000, 3000)

        // Pager listener over indicator
        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                // A manual swipe moves the counter, so auto-advance carries on from the page the
                // user picked.
                currentPage = position

            }

            override fun onPageScrolled(pos: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(pos: Int) {

            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the slider timer so it posts no more page changes after the activity is gone.
        swipeTimer?.cancel()
    }

    fun getCart() {
        val cart = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "cart")
        if (cart != null) {
            cart.equals("")
        }
    }

    /**
     * Removes the first entry with the same productId and writes the list back. Nothing is written
     * when the preference is missing or empty or the parsed list is empty. The loop breaks right
     * after the removal, so the shrinking list is never indexed again.
     */
    fun deleteItemFromCart(prod: ProductsModelItem) {

        val gson = Gson()
        val cart = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "cart")

        if (cart != null) {
            if (!cart.equals("")) {
                // I have cart
                var cartitems = gson.fromJson<ArrayList<ProductsModelItem>>(cart, object : TypeToken<ArrayList<ProductsModelItem>>() {

                }.type)

                if (cartitems != null && cartitems.size > 0) {

                    for (i in 0..cartitems.size - 1) {

                        if (prod.productId == cartitems.get(i).productId) {
                            cartitems.remove(cartitems.get(i))
                            break;
                        }


                    }
                    var cartjson2 = gson.toJson(cartitems, object : TypeToken<ArrayList<ProductsModelItem>>() {

                    }.type)
                    GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "cart", cartjson2);

                }


            }

        }


    }

    /**
     * Saves the product under one of four paths: a matching entry is replaced in place, keeping
     * its position; a new product is appended; a missing or empty cart starts a one-item list.
     * Every path that writes then calls afterAddToCart.
     */
    fun addToCart(mProduct: ProductsModelItem) {
        val gson = Gson()
        val cart = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "cart")
        if (cart != null) {

            if (!cart.equals("")) {
                // I have cart
                var cartitems = gson.fromJson<ArrayList<ProductsModelItem>>(cart, object : TypeToken<ArrayList<ProductsModelItem>>() {

                }.type)
                // hasThisItem reads and parses the same preference string again to decide between
                // replacing and appending.
                if (hasThisItem(mProduct)) {
                    if (cartitems != null && cartitems.size > 0) {

                        for (i in 0..cartitems.size - 1) {

                            if (mProduct.productId == cartitems.get(i).productId) {
                                // Replaces the whole saved entry, including the count that Go just
                                // set.
                                cartitems.set(i, mProduct)
                                break;
                            }


                        }

                        var cartjson2 = gson.toJson(cartitems, object : TypeToken<ArrayList<ProductsModelItem>>() {

                        }.type)
                        GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "cart", cartjson2);
                        afterAddToCart();
                    }
                } else {
                    cartitems.add(mProduct)
                    var cartjson2 = gson.toJson(cartitems, object : TypeToken<ArrayList<ProductsModelItem>>() {

                    }.type)
                    GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "cart", cartjson2);
                    afterAddToCart();
                }


            } else {
                //no old item
                var newItems: ArrayList<ProductsModelItem> = arrayListOf()
                newItems.add(mProduct)
                var cartjson2 = gson.toJson(newItems, object : TypeToken<ArrayList<ProductsModelItem>>() {

                }.type)
                GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "cart", cartjson2);
                afterAddToCart();

            }

        } else {
            //no old item
            var newItems: ArrayList<ProductsModelItem> = arrayListOf()
            newItems.add(mProduct)
            var cartjson2 = gson.toJson(newItems, object : TypeToken<ArrayList<ProductsModelItem>>() {

            }.type)
            GeneralClass.Urls_Functions.SetPrefrenceWithKey(context, "cart", cartjson2);
            afterAddToCart();
        }


    }


    /**
     * True only when the saved list holds an entry with the same productId; a missing cart, an
     * empty string, an empty list or no match all give false.
     */
    fun hasThisItem(prod: ProductsModelItem): Boolean {
        val gson = Gson()
        val cart = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "cart")
        if (cart != null) {
            if (!cart.equals("")) {
                // I have cart
                var cartitems = gson.fromJson<ArrayList<ProductsModelItem>>(cart, object : TypeToken<ArrayList<ProductsModelItem>>() {

                }.type)

                if (cartitems != null && cartitems.size > 0) {

                    for (i in 0..cartitems.size - 1) {

                        if (prod.productId == cartitems.get(i).productId) {
                            return true;
                        }


                    }


                }


            } else {
                return false

            }

        } else {

            return false
        }

        return false;
    }

    /**
     * Returns the matching saved entry as JSON, or "" when there is none; onCreate calls it only
     * after hasThisItem has returned true.
     */
    fun itemFromCart(prod: ProductsModelItem): String {
        val gson = Gson()
        val cart = GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "cart")
        if (cart != null) {
            if (!cart.equals("")) {
                // I have cart
                var cartitems = gson.fromJson<ArrayList<ProductsModelItem>>(cart, object : TypeToken<ArrayList<ProductsModelItem>>() {

                }.type)

                if (cartitems != null && cartitems.size > 0) {

                    for (i in 0..cartitems.size - 1) {

                        if (prod.productId == cartitems.get(i).productId) {
                            return gson.toJson(cartitems.get(i), object : TypeToken<ProductsModelItem>() {

                            }.type)
                        }


                    }


                }


            } else {
                return ""

            }

        } else {

            return ""
        }

        return "";
    }

    fun afterAddToCart() {
        // The overlay opens after every save, whether the product was added or updated.
        after_add_to_cart.visibility = View.VISIBLE;
        // Swallows clicks so the views behind the overlay stay untouched
        after_add_to_cart.setOnClickListener(View.OnClickListener {

        })
        // Closing the overlay also finishes the activity, without the back animation.
        close_afterAdd.setOnClickListener {
            after_add_to_cart.visibility = View.INVISIBLE;
            finish();
        }
        // Copies the product title and the chosen quantity onto the overlay.
        titleAfter.text = "" + titleName.text.toString()
        quantityAfter.text = "" + quntityText.text.toString()
        // Overlay total is the unit price times the quantity, rounded by roundItem, e.g. 4.5 × 3 =
        // 13.5.
        priceAfter.text = "" + GeneralClass.Urls_Functions.roundItem(ItemPrice * Integer.parseInt(quntityText.text.toString()))
        continueShopping.setOnClickListener {
            finish();

        }
        // Checkout leaves through checkoutCart and opens the cart screen.
        complete.setOnClickListener {

            checkoutCart();
        }
    }

    fun checkoutCart() {
        // Starts the cart screen, then finishes this one through onBackPressed so it is not left
        // beneath Cart on the back stack.
        startActivity(Intent(this, Cart::class.java));
        onBackPressed()


    }

}
