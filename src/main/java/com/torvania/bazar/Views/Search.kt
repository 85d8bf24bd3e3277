/*
 * A search form that opens and closes with a circular reveal and passes the entered criteria to
 * SearchResults. onCreate clears the stored category id, sets the language and style, wires the
 * form, then calls animationSetup, which hides the root and runs revealActivity after the first
 * layout pass. Each onResume, CheckShared reads the category and city picked on other screens from
 * shared preferences into fields that sendData later packs into intent extras. Back navigation
 * runs unRevealActivity, which shrinks the circle back to the stored point and finishes once the
 * animation ends.
 */
package com.torvania.bazar.Views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R

class Search : AppCompatActivity() {

    /**
     * CheckShared fills these from shared preferences, and sendData reads Selected_Cat and
     * Shared_CityId when it builds the results intent.
     */
    var Shared_CategoryId: Int = 0
    var Shared_CategoryName: String = ""
    var Shared_CityId: Int = 0
    var StringCats: String = ""
    var Selected_Cat: String = ""
    /**
     * The caller puts the reveal origin in pixels under these two keys, and animationSetup reads
     * them.
     */
    var EXTRA_CIRCULAR_REVEAL_X: String = "EXTRA_CIRCULAR_REVEAL_X"
    var EXTRA_CIRCULAR_REVEAL_Y: String = "EXTRA_CIRCULAR_REVEAL_Y"
    /**
     * Opening duration in milliseconds; the closing animation uses its own 600.
     */
    private var durationOpenClose: Int = 700
    lateinit var rootLayout: RelativeLayout

    /**
     * These are set only when animationSetup starts a reveal, so otherwise the closing circle is
     * centred at 0,0.
     */
    private var revealX = 0
    private var revealY = 0

    protected fun revealActivity(x: Int, y: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The radius is 1.1 times the longer side, so a 1080x1920 root gives 2112 pixels.
            val finalRadius =
                (Math.max(rootLayout.width, rootLayout.height) * 1.1).toFloat()

            // create the animator for this view (the start radius is zero)
            val circularReveal =
                ViewAnimationUtils.createCircularReveal(
                    rootLayout,
                    x,
                    y,
                    0f,
                    finalRadius
                )
            circularReveal.duration = durationOpenClose.toLong()

            // make the view visible and start the animation
            rootLayout.visibility = View.VISIBLE
            circularReveal.interpolator = AccelerateInterpolator()

            circularReveal.start()
        } else {
            // animationSetup only calls this on Lollipop and above, so this branch is not reached
            // from there.
            finish()
        }
    }

    protected fun unRevealActivity() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finish()
        } else {
            val finalRadius =
                (Math.max(rootLayout.width, rootLayout.height) * 1.1).toFloat()
            // The radii are reversed, so the circle shrinks from full size to zero around the same
            // origin as the opening.
            val circularReveal = ViewAnimationUtils.createCircularReveal(
                rootLayout,
                revealX,
                revealY, finalRadius, 0f
            )

            circularReveal.duration = 600

            // make the view invisible when the animation is done
            circularReveal.addListener(object : AnimatorListenerAdapter() {
                // finish runs only after the shrink ends, so the animation is seen before the
                // activity closes.
                override fun onAnimationEnd(animation: Animator) {
                    rootLayout.visibility = View.INVISIBLE
                    finish()
                }
            })

            circularReveal.start()
        }
    }

    /**
     * Back, the back row and the title all close through the reverse animation.
     */
    override fun onBackPressed() {
        unRevealActivity()
    }

    fun animationSetup(savedInstanceState: Bundle?) {
        val intent: Intent = getIntent()
        rootLayout = findViewById(R.id.root_layout)
        // The reveal runs only on a fresh start, not on restore, on Lollipop or later, and when
        // both origin extras are present. Otherwise the root is shown at once.
        if (savedInstanceState == null &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
            intent.hasExtra(EXTRA_CIRCULAR_REVEAL_X) &&
            intent.hasExtra(EXTRA_CIRCULAR_REVEAL_Y)
        ) {
            // The root is hidden until the reveal starts, so the full layout does not flash first.
            rootLayout.visibility = View.INVISIBLE

            revealX = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_X, 0)
            revealY = intent.getIntExtra(EXTRA_CIRCULAR_REVEAL_Y, 0)
            val viewTreeObserver: ViewTreeObserver = rootLayout.viewTreeObserver
            if (viewTreeObserver.isAlive) {
                // The root's width and height are zero before layout, which would give a zero
                // radius, so the reveal waits for the first layout. The listener then removes
                // itself so the reveal runs once.
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        revealActivity(revealX, revealY)
                        rootLayout.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this)
                    }
                })
            }
        } else {
            rootLayout.visibility = View.VISIBLE
        }
        findViewById<View>(R.id.SearchTitle).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this

        GeneralClass.Urls_Functions.activitySetStyle(context)
        // Clearing the category id at each creation keeps a category from an earlier visit from
        // carrying over; CheckShared then sees 0. The city keys are not cleared.
        val editor = getSharedPreferences(
            GeneralClass.Urls_Functions.MY_PREFS_NAME,
            Context.MODE_PRIVATE
        ).edit()
        editor.putInt("Shared_CategoryId", 0)
        editor.apply()

        //Changing activity language
        val Language: String = GeneralClass.Urls_Functions.getLanguage(context).toString()
        // Any stored language other than "en" is treated as Arabic.
        if (Language == "en") {
            GeneralClass.Urls_Functions.ChangeLocal(context, "en")
        } else {
            GeneralClass.Urls_Functions.ChangeLocal(context, "ar")
        }

        setContentView(R.layout.activity_search)

        //Back
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        // On ACTION_DOWN, EditTextTouch opens the city picker. The event is still passed to the
        // view's own handling, and true is returned if the view is null.
        findViewById<EditText>(R.id.AddressText)
            .setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    EditTextTouch()
                }
                v?.onTouchEvent(event) ?: true
            }

        findViewById<TextView>(R.id.CategText).setOnClickListener {
            startActivity(
                Intent(
                    this@Search,
                    SelectCategoryForSearch::class.java
                )
            )
        }

        // Nothing happens while offline. The title is required. The upper price is optional, but
        // if it is filled the lower price is required: for example, to "500" with from blank shows
        // "Price From", while from filled and to blank still sends.
        findViewById<TextView>(R.id.NextClick).setOnClickListener {
            val Connected = GeneralClass.Urls_Functions.isConnection(this@Search, "1")
            if (Connected) {
                val SearchNameText: EditText = findViewById(R.id.SearchNameText)
                val SearchNameTextValue: String = SearchNameText.text.toString()
                if (SearchNameTextValue.trim() == "") {
                    //Please complete the required data
                    val msg = resources.getString(R.string.WhatYouNeed)
                    GeneralClass.Urls_Functions.CompleteDataItem(this@Search, msg)
                } else {
                    val PriceToText: EditText = findViewById(R.id.PriceToText)
                    val PriceToTextValue: String = PriceToText.text.toString()
                    if (PriceToTextValue.trim() == "") {
                        sendData()
                    } else {
                        val PriceFromText: EditText = findViewById(R.id.PriceFromText)
                        val PriceFromTextValue: String = PriceFromText.text.toString()
                        if (PriceFromTextValue.trim() == "") {
                            //Please complete the required data
                            val msg: String =
                                resources.getString(R.string.Price) + " " + resources.getString(
                                    R.string.From
                                )
                            GeneralClass.Urls_Functions.CompleteDataItem(this@Search, msg)
                        } else {
                            sendData()
                        }
                    }
                }
            }
        }

        animationSetup(savedInstanceState)
    }

    /**
     * Prices and title are sent as raw text. A city id of 0 becomes an empty CityId, and 12
     * becomes "12".
     */
    fun sendData() {
        val intent = Intent(this, SearchResults::class.java)
        val SearchNameText: EditText = findViewById(R.id.SearchNameText)
        intent.putExtra("ser_title", SearchNameText.text.toString())
        intent.putExtra("ser_cat", Selected_Cat)
        if (Shared_CityId == 0) {
            intent.putExtra("CityId", "")
        } else {
            intent.putExtra("CityId", "$Shared_CityId")
        }
        val PriceFromText: EditText = findViewById(R.id.PriceFromText)
        intent.putExtra("ser_pri_from", PriceFromText.text.toString())
        val PriceToText: EditText = findViewById(R.id.PriceToText)
        intent.putExtra("ser_pri_to", PriceToText.text.toString())
        startActivity(intent)
    }

    fun EditTextTouch() {
        // With focus turned off, the touch opens the picker instead of typing into the field.
        findViewById<EditText>(R.id.AddressText).isFocusable = false
        startActivity(Intent(this, SelectCity::class.java))
    }

    /**
     * This also runs after returning from the category or city picker, so the form shows what was
     * picked there.
     */
    override fun onResume() {
        super.onResume()
        CheckShared()
    }

    fun CheckShared() {
        // Resetting first leaves the category empty when the stored id is 0 or missing.
        StringCats = ""
        Shared_CategoryId = 0
        Shared_CategoryName = ""
        Selected_Cat = ""
        val prefs: SharedPreferences = getSharedPreferences(
            GeneralClass.Urls_Functions.MY_PREFS_NAME,
            Context.MODE_PRIVATE
        )
        if (prefs.contains("Shared_CategoryId")) {
            Shared_CategoryId = prefs.getInt("Shared_CategoryId", 0)
            if (Shared_CategoryId == 0) {
                Selected_Cat = ""
            } else {
                Shared_CategoryName = prefs.getString("Shared_CategoryName", "").toString()
                // StringCats starts empty here, so it only ever holds one category name.
                StringCats += "$Shared_CategoryName"
                Selected_Cat = "$Shared_CategoryId"
            }
        }
        findViewById<TextView>(R.id.CategText).text = StringCats

        // Shared_CityId is not reset, so if the key is missing or the id is 0, the previous city
        // id and address text stay as they were.
        if (prefs.contains("Shared_CityId")) {
            Shared_CityId = prefs.getInt("Shared_CityId", 0)
            if (Shared_CityId != 0) {
                val Shared_CityName = prefs.getString("Shared_CityName", "")
                findViewById<EditText>(R.id.AddressText).setText(Shared_CityName)
            }
        }
    }
}
