/*
 * Runs the app's main screen: a five-page ViewPager tied to an icon-only TabLayout, a side menu, a
 * notifications prompt, and buttons for search and the shop. onCreate wires the fixed parts once
 * through setupGeneralNotifications, SideMenue and setupViewPager. onResume then reapplies
 * everything that depends on saved preferences, such as shop visibility, the city title and,
 * through CheckShared, the logged-in or logged-out menu. GetProfile refreshes those preferences
 * from the server and logoutFunc clears them. Back presses go through a confirmation dialog.
 */
package com.torvania.bazar.Views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.ViewPager

import com.torvania.bazar.Fragments.AddNewAdFragment
import com.torvania.bazar.Fragments.CategoriesFragment
import com.torvania.bazar.Fragments.FavouriteFragment
import com.torvania.bazar.Fragments.MainFragment
import com.torvania.bazar.Fragments.MyAccountFragment
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.SetPrefrenceWithKey
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getCountryCode
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getLanguage
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.getPrefrenceWithKey
import com.torvania.bazar.Helpers.ViewPagerAdapter
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.Models.ProfileResponse
import com.torvania.bazar.Notifications.FCMRegistrationService
import com.torvania.bazar.Notifications.FCMTokenRefreshListenerService
import com.torvania.bazar.Notifications.MyFirebaseMessagingService
import com.torvania.bazar.R
import com.torvania.bazar.Views_shop.Shop
import com.torvania.bazar.animationHelpers.Animatoo
import com.torvania.reviewersapp.Api.Api
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_home.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Home : AppCompatActivity() {

    lateinit var context: Context

    /**
     * Starts with a null fragment manager. setupViewPager replaces it with one bound to
     * supportFragmentManager before the pager gets an adapter.
     */
    var viewPagerAdapter = ViewPagerAdapter(null)

    override fun onBackPressed() {
        MainPageBack(this)
    }

    /**
     * Asks for confirmation with the logOut text. Yes calls finishAffinity, which closes this
     * activity and those below it with the same affinity; No just dismisses, so one back press
     * never leaves the screen by itself.
     */
    fun MainPageBack(context: Context) {
        val activity = context as Activity
        val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        builder.setMessage(activity.resources.getString(R.string.logOut))
        builder.setPositiveButton(activity.resources.getString(R.string.YES)) { dialog, which ->
            activity.finishAffinity()
        }
        builder.setNegativeButton(activity.resources.getString(R.string.NO)) { dialog, which -> dialog.dismiss() }
        val alert: androidx.appcompat.app.AlertDialog = builder.create()
        alert.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Firebase is initialized before anything below touches Firebase messaging.
        FirebaseApp.initializeApp(this)
        Urls_Functions.activitySetStyle(this)
        setContentView(R.layout.activity_home)
        context = this

        Urls_Functions.getPrefrenceWithKey(context, "access_token")

        setupGeneralNotifications()

        // Starting any of the three services may throw. The empty catch lets the screen finish
        // building, but a failure on an earlier service skips the ones after it.
        try {
            startService(Intent(this, FCMRegistrationService::class.java))
            startService(Intent(this, FCMTokenRefreshListenerService::class.java))
            startService(Intent(this, MyFirebaseMessagingService::class.java))
        } catch (ex: java.lang.Exception) {
        }


        SideMenue(context)

        // The adapter must be on the pager before setupWithViewPager, which builds one tab per
        // page. The icon loop below therefore assumes tab i shows the i-th fragment added in
        // setupViewPager.
        setupViewPager(viewpager)
        tabLayout.setupWithViewPager(viewpager)
        Title.text = resources.getString(R.string.Home)


        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pos = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


        // Tab positions follow the fragment order: 0 home, 1 categories, 2 new ad, 3 favourites, 4
        // user. Text is cleared so each tab shows only its icon.
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            if (i == 0) {
                tabLayout.getTabAt(i)?.setIcon(resources.getDrawable(R.drawable.tab_home))
                tabLayout.getTabAt(i)?.setText("")
            } else if (i == 1) {
                tabLayout.getTabAt(i)?.setIcon(resources.getDrawable(R.drawable.tab_categories))
                tabLayout.getTabAt(i)?.setText("")
            } else if (i == 2) {
                tabLayout.getTabAt(i)?.setIcon(resources.getDrawable(R.drawable.tab_add_new_ad))
                tabLayout.getTabAt(i)?.setText("")
            } else if (i == 3) {
                tabLayout.getTabAt(i)?.setIcon(resources.getDrawable(R.drawable.tab_favorites))
                tabLayout.getTabAt(i)?.setText("")
            } else if (i == 4) {
                tabLayout.getTabAt(i)?.setIcon(resources.getDrawable(R.drawable.tab_user))
                tabLayout.getTabAt(i)?.setText("")
            }
        }

        searchLinear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity = context as Activity
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, searchLinear, "transition")
                val intent = Intent(activity, Search::class.java)
                // The reveal centre is the middle of the search bar, e.g. x 40 and width 300 give
                // 40 + 150 = 190. width / 2 is integer division done before adding to the float
                // position.
                intent.putExtra(Search().EXTRA_CIRCULAR_REVEAL_X, (searchLinear.x + searchLinear.width / 2).toInt())
                intent.putExtra(Search().EXTRA_CIRCULAR_REVEAL_Y, (searchLinear.y + searchLinear.height / 2).toInt())
                ActivityCompat.startActivity((context as Activity), intent, options.toBundle())
            }

        })


        // onResume makes this button visible only for country codes containing "965". This
        // listener opens Shop with the split animation.
        BazarShop.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(context, Shop::class.java)
                startActivity(intent)
                Animatoo.animateSplit(context)
            }

        })
    }

    /**
     * Wires the notifications prompt and shows it only while "notificationsSettings" is not
     * "true". The first run shows the panel and immediately stores "true", so later launches hide
     * it whether or not the user answered, until that preference is cleared.
     */
    fun setupGeneralNotifications(){

        // The empty listener makes the panel consume taps so they do not reach views underneath.
        NotificationsSettings.setOnClickListener{
        }

        closeNotificationsSettings.setOnClickListener{
            NotificationsSettings.visibility = View.GONE
        }

        openNoti.setOnClickListener{
            // Subscribing to the "all_users" topic is asynchronous. "subsribed" is written as
            // "true" first and overwritten with "false" if the task failed, so it ends up matching
            // the outcome; the panel is hidden before that result arrives.
            FirebaseMessaging.getInstance().subscribeToTopic("all_users").addOnCompleteListener(object : OnCompleteListener<Void?> {
                override fun onComplete(task: Task<Void?>) {
                    var msg = getString(R.string.subscribed)
                    SetPrefrenceWithKey(context,"subsribed","true")
                    if (!task.isSuccessful) {
                        msg = getString(R.string.failed)
                        SetPrefrenceWithKey(context,"subsribed","false")
                    }
                }
            })

            NotificationsSettings.visibility = View.GONE
        }

        closeNoti.setOnClickListener{
            NotificationsSettings.visibility = View.GONE
        }

        val showNotiAllow =  getPrefrenceWithKey(context, "notificationsSettings")
        if (showNotiAllow == "true"){
            NotificationsSettings.visibility = View.GONE
        }
        else{
            NotificationsSettings.visibility = View.VISIBLE
            SetPrefrenceWithKey(context,"notificationsSettings","true")
        }
    }

    /**
     * The page order here fixes the tab indexes used by the icon loop in onCreate and by
     * selectTab.
     */
    fun setupViewPager(viewPager: ViewPager) {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.addFragment(MainFragment(), "MainFragment")
        viewPagerAdapter.addFragment(CategoriesFragment(), "CategoriesFragment")
        viewPagerAdapter.addFragment(AddNewAdFragment(), "AddNewAdFragment")
        viewPagerAdapter.addFragment(FavouriteFragment(), "FavouriteFragment")
        viewPagerAdapter.addFragment(MyAccountFragment(), "MyAccountFragment")
        viewPager.adapter = viewPagerAdapter
        // With five fragments the limit is 4, so every page stays within range of any other and is
        // kept attached while the user switches tabs.
        viewPager.offscreenPageLimit = viewPagerAdapter.count - 1
    }



    /**
     * Sets up the side menu: a looping animation on notiImage, open and close buttons for
     * menueLayout, and links to the countries, language, FAQ, contact, terms and about screens.
     * CheckShared replaces the LogoutClick listener set here on every onResume, according to the
     * login state.
     */
    fun SideMenue(context: Context) {

        // 700 ms per cycle times 99999999 cycles is roughly 19,400 hours, so in practice the shake
        // never stops while the screen lives.
        YoYo.with(Techniques.Tada)
            .duration(700)
            .repeat(99999999)
            .playOn(findViewById(R.id.notiImage))

        countryLinear.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this@Home, Countries::class.java))
        })

        // The empty listener lets the open menu absorb taps instead of passing them to views
        // behind it. Alpha 0.95 leaves that content faintly visible.
        menueLayout.setOnClickListener({})
        menueLayout.setAlpha(0.95f)
        drawer_indicator.setOnClickListener(View.OnClickListener { v: View? ->
            menueLayout.setVisibility(View.VISIBLE)
        })

        close_menue.setOnClickListener(View.OnClickListener { v: View? ->
            menueLayout.setVisibility(View.INVISIBLE)
        })

        LogoutClick.setOnClickListener(View.OnClickListener { v: View? ->
            logoutFunc(this@Home)
        })

        LanguageClick.setOnClickListener { view ->
            val intent = Intent(context, ChangeLanguages::class.java)
            startActivity(intent)
            Animatoo.animateSlideUp(context)
        }

        SupportLinear.setOnClickListener { view ->
            val intent = Intent(this@Home, FAQS::class.java)
            startActivity(intent)
            Animatoo.animateSlideUp(context)
        }

        ContactUsLinear.setOnClickListener { view ->
            val intent = Intent(this@Home, ContactUS::class.java)
            startActivity(intent)
            Animatoo.animateSlideUp(context)
        }

        // Terms and About Us both open InfoActivity and differ only in the title text and the
        // relative API path, passed as "titleStr" and "urlStr".
        TermsLinear.setOnClickListener { view ->
            val intent = Intent(context, InfoActivity::class.java)
            intent.putExtra("titleStr", resources.getString(R.string.Terms))
            intent.putExtra("urlStr", "api/Terms/TermsData")
            startActivity(intent)
            Animatoo.animateSlideUp(context)
        }

        AboutUsLinear.setOnClickListener { view ->
            val intent = Intent(context, InfoActivity::class.java)
            intent.putExtra("titleStr", resources.getString(R.string.AboutUs))
            intent.putExtra("urlStr", "api/AboutUs/AboutUsData")
            startActivity(intent)
            Animatoo.animateSlideUp(context)
        }
    }

    /**
     * Asks for confirmation. On Yes, a logged-in user has "login" blanked and the whole
     * MY_PREFS_NAME file cleared with commit, which writes synchronously before finishAffinity
     * runs. A user who is not logged in only has this activity finished.
     */
    fun logoutFunc(context: Context) {
        val activity = context as Activity
        val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(activity)
        builder.setMessage(resources.getString(R.string.logOutSure))
        builder.setPositiveButton(resources.getString(R.string.YES)) { dialog, which ->
            if (Urls_Functions.getPrefrenceWithKey(context, "login") == "true") {
                Urls_Functions.SetPrefrenceWithKey(context, "login", "")
                val editor: SharedPreferences.Editor =
                    context.getSharedPreferences(Urls_Functions.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                editor.clear().commit()
                activity.finishAffinity()
            } else {
                activity.finish()
            }
        }
        builder.setNegativeButton(resources.getString(R.string.NO)) { dialog, which -> dialog.dismiss() }
        val alert: androidx.appcompat.app.AlertDialog = builder.create()
        alert.show()
    }

    /**
     * Offers Arabic, English and Cancel, and matches a choice by comparing its label with the same
     * string resources. Picking a language stores it through setLanguage and starts splashscreen,
     * while finishAffinity removes the activities opened before the change.
     */
    fun changeLanguage(context: Context) {
        var applanguage: String = ""
        val options = arrayOf<CharSequence>(
            resources.getString(R.string.ar),
            resources.getString(R.string.en),
            resources.getString(R.string.Cancel)
        )
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)
        builder.setItems(options) { dialog, item ->
            if (options[item] == resources.getString(R.string.ar)) {
                if (applanguage == "ar") {
                    dialog.dismiss()
                } else {
                    Urls_Functions.setLanguage(this@Home, "ar")
                    startActivity(Intent(context, splashscreen::class.java))
                    finishAffinity()
                }
            } else if (options[item] == resources.getString(R.string.en)) {
                if (applanguage == "en") {
                    dialog.dismiss()
                } else {
                    Urls_Functions.setLanguage(this@Home, "en")
                    startActivity(Intent(context, splashscreen::class.java))
                    finishAffinity()
                }
            } else if (options[item] == resources.getString(R.string.Cancel)) {
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * Runs on every return to this screen, so preference changes made in the meantime are
     * reapplied.
     */
    override fun onResume() {
        super.onResume()
        val CountryId =  getCountryCode(context)
        // toString turns a null code into "null", which hides the shop. Any code containing "965"
        // shows it.
        if (CountryId.toString().contains("965"))
            BazarShop.visibility = View.VISIBLE
        else
            BazarShop.visibility = View.GONE
        CheckShared()

        var gson = Gson()
        // The saved "country" preference holds a CitiesModel as JSON. The title shows its cityEN
        // when the language is "en" and its cityAR for any other language.
        val response: String? = getPrefrenceWithKey(context, "country")
        if (response != null) {
            val type: java.lang.reflect.Type =
                object : TypeToken<CitiesModel?>() {}.type
            val model = gson.fromJson<CitiesModel>(response, type)


            if (getLanguage(context) == "en"){
                Title.text = "" + model.cityEN
            }else{
                Title.text = "" +model.cityAR
            }

         }
        selectCountry.setOnClickListener{
            startActivity(Intent(context,Countries::class.java))
        }
    }

    /**
     * Switches the side menu between its logged-in and logged-out forms, based on whether the
     * "login" preference equals "true". When logged in, it shows the cached userName and ImageURL
     * at once while GetProfile refreshes them. When logged out, the name, the logout row and the
     * avatar all lead to Login. Notifications and Share check login only when tapped, so they
     * follow the state at that moment.
     */
    fun CheckShared() {
        val activity = this

        if (getPrefrenceWithKey(activity, "login") == "true") {

            if(Urls_Functions.isConnection(activity, "0"))
                GetProfile(activity, NameSideMenu, profile_image)

            NameSideMenu.text = getPrefrenceWithKey(activity, "userName")
            LogOutText.text = resources.getString(R.string.LogOut)
            LogoutClick.setOnClickListener(View.OnClickListener { v: View? ->
                logoutFunc(activity)
            })
            NameSideMenu.setOnClickListener(View.OnClickListener { v: View? ->
                startActivity(Intent(this@Home, Profile::class.java))
                Animatoo.animateSlideUp(activity)
            })
            profile_image.setOnClickListener(View.OnClickListener { v: View? ->
                startActivity(Intent(this@Home, Profile::class.java))
                Animatoo.animateSlideUp(activity)
            })

            if (Urls_Functions.getPrefrenceWithKey(activity, "login") == "true") {
                val ImageURL = getPrefrenceWithKey(activity, "ImageURL")
                if (ImageURL != "" && ImageURL != null) {
                    Urls_Functions.showImageByUrl(ImageURL, profile_image, activity)
                }
            }
        } else {
            NameSideMenu.text = resources.getString(R.string.Login)
            LogOutText.text = resources.getString(R.string.Login)
            NameSideMenu.setOnClickListener(View.OnClickListener { v: View? ->
                startActivity(Intent(this@Home, Login::class.java))
            })
            LogoutClick.setOnClickListener(View.OnClickListener { v: View? ->
                startActivity(Intent(this@Home, Login::class.java))
            })
            profile_image.setOnClickListener(View.OnClickListener { v: View? ->
                startActivity(Intent(this@Home, Login::class.java))
            })
        }

        NotificationsClick.setOnClickListener({

            if (Urls_Functions.getPrefrenceWithKey(activity, "login") == "true") {
                startActivity(Intent(this@Home, NotificationsActivity::class.java))
                Animatoo.animateSlideUp(activity)
            } else {
                startActivity(Intent(this@Home, Login::class.java))
            }

        })

        ShareLinear.setOnClickListener({
            if (Urls_Functions.getPrefrenceWithKey(activity, "login") == "true") {
                var ShareContent: String = ""
                // The shared text is, line by line: the SeeWebsite label, the API base URL, a
                // blank line, the downloadApp label, then each store label followed by its link.
                ShareContent  = activity.resources.getString(R.string.SeeWebsite) + "\n"
                ShareContent += Api.getBASE_URL()+"\n\n"
                ShareContent += activity.resources.getString(R.string.downloadApp) + "\n"

                ShareContent += activity.resources.getString(R.string.GooglePlay) + "\n"
                ShareContent += "https://play.google.com/store/apps/details?id=com.torvania.bazar\n"

                ShareContent += activity.resources.getString(R.string.AppleStore) + "\n"
                ShareContent += "http://itunes.apple.com/app/idYOUR_APP_STORE_ID"
                Urls_Functions.shareTextUrl(activity, "", "", ShareContent)

            } else {
                startActivity(Intent(this@Home, Login::class.java))
            }
        })
    }

    /**
     * The index follows the page order of setupViewPager, 0 to 4. getTabAt returns null outside
     * that range, so the call then does nothing.
     */
    fun selectTab(pos: Int) {
        tabLayout.getTabAt(pos)?.select()
    }

    /**
     * Lists a single country option under the Countries title; picking it only closes the list.
     */
    private fun showDialog() {
        val options = arrayOf(resources.getString(R.string.Kuwait))
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.Countries))
        builder.setItems(options, DialogInterface.OnClickListener { dialog, item ->
            val selected = options[item]
        })
        val alert = builder.create()
        alert.show()
    }

    /**
     * Requests the profile with the saved token as a Bearer header. On a successful, non-null body
     * it copies the city fields into "login_" preferences and puts the name on the side menu. It
     * saves the image URL, name, phone, email and balances only when they are non-null and
     * non-empty, so blank server values never erase cached ones. A network failure does nothing.
     */
    fun GetProfile(context: Context, NameSideMenu: TextView,profile_image: ImageView) {
        val api = Api.create()
        val prefs = getSharedPreferences(Urls_Functions.MY_PREFS_NAME, MODE_PRIVATE)
        val ID = prefs.getString("id", "")

        var header = "Bearer " + getPrefrenceWithKey(context, "access_token")
        api.getProfile(header).enqueue(object : Callback<ProfileResponse> {
            override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<ProfileResponse>, response: Response<ProfileResponse>) {
                val data = Gson().toJson(response.body())

                if (response.isSuccessful) {

                    val response = response.body()

                    if (response != null) {

                        // Concatenating with "" stores cityId as text, e.g. 12 becomes "12".
                        SetPrefrenceWithKey(context,"login_CityId",""+response.city.cityId)
                        SetPrefrenceWithKey(context,"login_CityAR",response.city.cityAR)
                        SetPrefrenceWithKey(context,"login_CityEN",response.city.cityEN)
                        SetPrefrenceWithKey(context,"login_Currency",response.city.currency)
                        SetPrefrenceWithKey(context,"login_CurrencyEN",response.city.currencyEN)
                        SetPrefrenceWithKey(context,"login_Code",response.city.code)
                        SetPrefrenceWithKey(context,"login_PhoneNumberNo",response.city.phoneNumberNo)

                        NameSideMenu.text = response.name

                        if (response.imageURL != null && response.imageURL != "")
                            SetPrefrenceWithKey(context, "ImageURL", response.imageURL)

                        if (response.name != null && response.name != "")
                            SetPrefrenceWithKey(context, "userName", response.name)

                        if (response.phoneNumber != null && response.phoneNumber != "")
                            SetPrefrenceWithKey(context, "PhoneNumber", response.phoneNumber)

                        if (response.email != null && response.email != "")
                            SetPrefrenceWithKey(context, "Email", response.email)

                        if (response.userBalance != null && response.userBalance != "")
                            SetPrefrenceWithKey(context, "UserBalance", response.userBalance)

                        if (response.freePackageBalance != null && response.freePackageBalance != "")
                            SetPrefrenceWithKey(context, "FreePackageBalance", response.freePackageBalance)

                        if(response.imageURL != null && response.imageURL != "") {
                            var img_url = response.imageURL
                            Urls_Functions.showImageByUrl(img_url, profile_image, context)
                            SetPrefrenceWithKey(context, "ImageURL", response.imageURL)
                        }
                    }
                }
                // This uses the Response parameter, not the body declared inside the if, so every
                // status code reaches CheckResponseCode, failed ones included.
                Urls_Functions.CheckResponseCode(context, response.code())
            }
        })
    }
}
