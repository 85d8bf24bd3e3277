/*
 * Shows one order passed in as JSON through the "item" intent extra and lets the user cancel it
 * while it is unpaid. onCreate parses the order, fills the header fields, colours the payment
 * status, lists customer details and order items, and connects the cancel text to a confirmation
 * dialog. Confirming calls MakeRequest, which sends the delete request with a bearer token and
 * closes the screen when the server answers with success. The context field is set in onCreate and
 * later read by the click handlers.
 */
package com.torvania.bazar.Views_shop

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.torvania.bazar.Adapters.OrderItemAdapter
import com.torvania.bazar.Adapters.TitleBodyAdapter
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.MyOrdersResultsItem
import com.torvania.bazar.R
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_order.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Order : AppCompatActivity() {

    /**
     * Set to this activity in onCreate; dialogFunc casts the context it is given to Activity, so
     * it must stay an Activity.
     */
    lateinit var context: Context

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed, and finish is then called explicitly.
        Animatoo.animateBack(context)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        GeneralClass.Urls_Functions.activitySetStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        // Cancel starts hidden and disabled; only the unpaid branch below turns it on.
        cancelText.visibility = View.INVISIBLE
        cancelText.isEnabled = false
        context = this
        titileText.text = "" + context.resources.getString(R.string.OrderDetail)
        back.setOnClickListener {
            onBackPressed()
        }


        var gson = Gson()

        // Both the key and a non-null string are required; otherwise only the title and back
        // button are set up.
        if (intent?.extras != null && intent.extras!!.containsKey("item")) {
            if (intent.getStringExtra("item") != null) {

                // The TypeToken supplies the target type so Gson can build a MyOrdersResultsItem
                // from the extra.
                val type = object : TypeToken<MyOrdersResultsItem>() {}.type
                var item: MyOrdersResultsItem =
                    gson.fromJson(intent.getStringExtra("item").toString(), type)
                // A reference number of 1042 is shown as "#1042".
                orderRef.text = "#" + item.orderReferenceNumber
                quentity.text = "" + item.itemsTotal
                dateText.text = "" + item.createdDate

                // isPayed is compared with true and false separately, so a null value runs neither
                // branch: cancel stays hidden and the status keeps its layout text and colour.
                if (item.isPayed == true) {
                    cancelText.visibility = View.INVISIBLE
                    cancelText.isEnabled = false

                    StatusText.text = context.resources.getString(R.string.Payed)
                    // ContextCompat is used on API 23 and above, and the older Resources.getColor
                    // call below that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatusText.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.green
                            )
                        )
                    } else {
                        StatusText.setTextColor(context.resources.getColor(R.color.green))
                    }

                } else if (item.isPayed == false) {
                    cancelText.visibility = View.VISIBLE
                    cancelText.isEnabled = true

                    StatusText.text = context.resources.getString(R.string.unPayed)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        StatusText.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.red
                            )
                        )
                    } else {
                        StatusText.setTextColor(context.resources.getColor(R.color.red))
                    }
                }

                // Eleven label and value rows in a fixed order; "" + value turns a null field into
                // the text "null".
                var listCustomerInfo = ArrayList<TitleBodyModel>()
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Name), "" + item.name))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Email), "" + item.email))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Phone), "" + item.phoneNumber))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Country), "" + item.country))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.City), "" + item.city))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Area), "" + item.area))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Block), "" + item.block))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Street), "" + item.street))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.HouseBuliding), "" + item.houseBuliding))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Number), "" + item.number))
                listCustomerInfo.add(TitleBodyModel("" + context.resources.getString(R.string.Notes), "" + item.notes))

                customerInfoRecycler.visibility = View.VISIBLE
                customerInfoRecycler.layoutManager =
                    androidx.recyclerview.widget.LinearLayoutManager(context)
                var adapter = TitleBodyAdapter(context, listCustomerInfo)
                customerInfoRecycler.adapter = adapter


                // The items list is only filled and shown when the order has at least one item.
                if (item.orderItems != null && item.orderItems.size > 0) {
                    itemsRecycler.visibility = View.VISIBLE
                    itemsRecycler.layoutManager =
                        androidx.recyclerview.widget.LinearLayoutManager(context)
                    var adapter2 = OrderItemAdapter(context, item.orderItems)
                    itemsRecycler.adapter = adapter2
                }

                // The listener is always attached, but it only reacts to taps when the unpaid
                // branch has enabled the view.
                cancelText.setOnClickListener {
                    dialogFunc(context, "" + item.orderId)
                }
            }
        }


    }

    /**
     * Shows the progress bar, then sends the cancel request asynchronously using the stored access
     * token as a Bearer header.
     */
    fun MakeRequest(context: Context, id: String) {


        progress_bar.visibility = View.VISIBLE
        val api: Api = Api.Factory.create()


        var token = "Bearer " + GeneralClass.Urls_Functions.getPrefrenceWithKey(context, "access_token")
        var lang = GeneralClass.Urls_Functions.getLanguage(context);

        // The order id is appended to the path, so id 57 gives
        // "/api/ApiOrders/PostDeleteOrder/57".
        api.PostDeleteOrder("/api/ApiOrders/PostDeleteOrder/" + id, token)
            .enqueue(object : Callback<CancelOrderModel> {
                override fun onResponse(
                    call: Call<CancelOrderModel>,
                    response: Response<CancelOrderModel>?
                ) {


                    if (response != null) {
                        val body = Gson().toJson(response.body())

                        // Only a successful response closes the screen; an error status leaves it
                        // open, and the progress bar is then hidden.
                        if (response.isSuccessful) {
                            finish()
                        }
                    }


                    progress_bar.visibility = View.INVISIBLE
                }

                // On a network failure the progress bar is hidden and the screen stays open with
                // no message.
                override fun onFailure(call: Call<CancelOrderModel>, t: Throwable) {
                    progress_bar.visibility = View.INVISIBLE
                }
            })

    }

    fun dialogFunc(context: Context, OrderId: String) {

        // Requires an Activity context, because the cast throws for any other Context.
        val builder = AlertDialog.Builder(context as Activity)
        builder.setMessage(resources.getString(R.string.AreYouSure))

        // YES starts the cancel request with the order id; AlertDialog closes itself after a
        // button is pressed.
        builder.setPositiveButton(resources.getString(R.string.YES),
            DialogInterface.OnClickListener { dialog, id ->
                MakeRequest(context, "" + OrderId)
            })


        // NO only dismisses the dialog, so the order stays unchanged.
        builder.setNegativeButton(
            resources.getString(R.string.NO),
            DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() })

        val alert = builder.create()
        alert.show()


    }
}
