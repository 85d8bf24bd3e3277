/*
 * Robolectric tests that drive the Home screen and the screens reached from it, each against its
 * own test backend whose state the tests seed and inspect. The covered screens are language, tabs,
 * side menu, logout, the notifications prompt and list, push services, info pages, Contact Us, FAQ
 * and the web page. A test launches a screen, clicks views, and checks the next started screen
 * through helpers such as launch, openNext, drainScreens and nextScreen. Network answers come
 * asynchronously, so assertions on them poll with waitFor instead of reading at once. The @Before
 * step sets the prefs every test starts from, and tests that need other settings overwrite them
 * before launching Home.
 */
package com.torvania.bazar

import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.torvania.bazar.Fragments.*
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.Notifications.*
import com.torvania.bazar.ViewModel.FAQSVM
import com.torvania.bazar.Views.*
import com.torvania.bazar.Views_shop.Shop
import com.torvania.reviewersapp.Api.Api
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J4 language, J5 Home, J17 notifications, J18 push, J20-J24 info screens: against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own backend with its
     * own state.
     */
    private val backend = freshBackend()
    /**
     * A getter, so it looks the user up again on each use; getValue throws if the backend holds no
     * such user.
     */
    private val sara get() = backend.state.users.getValue("sara@example.com")
    /**
     * A getter, so each assertion reads the topic set as it is after the latest subscribe or
     * unsubscribe.
     */
    private val topics get() = FirebaseMessaging.getInstance().subscribedTopics

    /**
     * Runs before every test: the country is stored as CitiesModel JSON, with city id 1 and dial
     * code +965. notificationsSettings is "true", so Home does not show the first-run
     * notifications prompt unless a test clears it.
     */
    @Before
    fun inKuwait() = setPrefs("country" to Gson().toJson(CitiesModel("الكويت", "Kuwait", 1, false, "", "د.ك", "KD", "+965", "8")),
        "login_CityId" to "1", "login_Code" to "+965", "notificationsSettings" to "true")

    /**
     * Drains the screens Home starts while opening, so a later nextScreen sees only what the
     * test's own clicks start.
     */
    private fun home() = launch(Home::class.java).also { drainScreens() }
    private fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick()
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()
    private fun type(screen: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { screen.findViewById<EditText>(it.first).setText(it.second) }
    /**
     * Drains before clicking so the returned intent is the one this click started; null means the
     * click opened nothing.
     */
    private fun opens(screen: Activity, id: Int): Intent? { drainScreens(); click(screen, id); return nextScreen() }
    /**
     * The cast throws if the latest dialog is not an AlertDialog, which fails the test.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * The !! fails the test if the dialog has no message view.
     */
    private fun message(d: AlertDialog) = d.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun changingLanguageStoresItAndRestartsAtTheLauncherInThatLanguage() {
        val home = home()
        // Without a language pref, the title shows the country's Arabic name.
        assertEquals("الكويت", text(home, R.id.Title))
        click(home, R.id.LanguageClick)
        val languages = openNext(ChangeLanguages::class.java)
        click(languages, R.id.English)
        click(languages, R.id.Save)
        assertEquals("en", pref("language"))
        assertTrue(languages.isFinishing)
        // Saving restarts the app through splashscreen before Home opens again.
        openNext(splashscreen::class.java)
        val again = openNext(Home::class.java)
        assertEquals("Kuwait", text(again, R.id.Title))
        // The layout direction shows that the configuration itself switched to English, not only
        // the title text.
        assertEquals(View.LAYOUT_DIRECTION_LTR, again.resources.configuration.layoutDirection)
    }

    @Test
    fun homeShowsItsFiveTabsEachWithItsFragment() {
        val home = home()
        val tabs = home.findViewById<TabLayout>(R.id.tabLayout)
        val kinds = listOf(MainFragment::class, CategoriesFragment::class, AddNewAdFragment::class,
            FavouriteFragment::class, MyAccountFragment::class)
        assertEquals(kinds.size, tabs.tabCount)
        val pager = home.findViewById<ViewPager>(R.id.viewpager)
        // The pager's current page: its fragment alone is marked visible, and its view is a page.
        fun shown() = home.supportFragmentManager.fragments.filter { it.isMenuVisible && it.view?.parent === pager }.map { it::class }
        for (i in listOf(1, 2, 3, 4, 0)) { // the tab Home opens on last: tapping the current tab does nothing
            assertTrue(tabs.getTabAt(i)!!.icon != null)
            tabs.getTabAt(i)!!.view.performClick()
            // Page changes and fragment attachment finish later, so this polls; the message names
            // the fragment kind whose tab failed.
            assertTrue(kinds[i].java.simpleName, waitFor { pager.currentItem == i && shown() == listOf(kinds[i]) })
        }
    }

    @Test
    fun sideMenuEntriesOpenTheirScreensAndLoggedOutOnesOpenLogin() {
        val home = home()
        click(home, R.id.drawer_indicator)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.menueLayout).visibility)
        // While logged out, the entries that need an account open Login, while country, language,
        // support and contact open their own screens.
        val entries = mapOf(R.id.countryLinear to Countries::class, R.id.selectCountry to Countries::class,
            R.id.LanguageClick to ChangeLanguages::class, R.id.SupportLinear to FAQS::class, R.id.ContactUsLinear to ContactUS::class,
            R.id.NotificationsClick to Login::class, R.id.ShareLinear to Login::class, R.id.LogoutClick to Login::class,
            R.id.NameSideMenu to Login::class, R.id.profile_image to Login::class)
        // Each entry goes through opens, which drains first, so every intent is matched to the
        // entry just clicked.
        entries.forEach { (id, screen) -> assertEquals(screen.java.name, opens(home, id)?.component?.className) }
        assertEquals("Login", text(home, R.id.LogOutText))
        val bar = layOut(home).findViewById<View>(R.id.searchLinear) // the search screen's reveal starts at its centre
        val search = opens(home, R.id.searchLinear)!!
        assertEquals(Search::class.java.name, search.component?.className)
        // The expected reveal point is the bar's centre: for example x 20 and width 300 give 170.
        // A missing extra reads as -1 and fails the comparison.
        assertEquals(listOf((bar.x + bar.width / 2).toInt(), (bar.y + bar.height / 2).toInt()),
            listOf("X", "Y").map { search.getIntExtra("EXTRA_CIRCULAR_REVEAL_$it", -1) })
        click(home, R.id.close_menue)
        // Closing hides the menu as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.menueLayout).visibility)
    }

    @Test
    fun loggedInHomeRefreshesTheProfileAndOpensNotificationsShareAndProfile() {
        // The login is stored before Home launches, so Home refreshes the profile on start.
        loggedInAs(sara)
        val home = home()
        assertTrue("profile shown", waitFor { text(home, R.id.NameSideMenu) == sara.name })
        // The profile refresh writes name, English city name, balance and email into prefs, all
        // read back as strings.
        assertEquals(listOf(sara.name, "Kuwait", "12.5", sara.email),
            listOf("userName", "login_CityEN", "UserBalance", "Email").map { pref(it) })
        assertEquals("Log out", text(home, R.id.LogOutText))
        assertEquals(NotificationsActivity::class.java.name, opens(home, R.id.NotificationsClick)?.component?.className)
        assertEquals(Profile::class.java.name, opens(home, R.id.NameSideMenu)?.component?.className)
        assertEquals(Profile::class.java.name, opens(home, R.id.profile_image)?.component?.className)
        // Share opens a chooser; the actual share intent is inside its EXTRA_INTENT, and its text
        // must hold the API base URL.
        val share = opens(home, R.id.ShareLinear)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(Api.getBASE_URL()))
    }

    @Test
    fun logOutAsksThenClearsTheLogin() {
        loggedInAs(sara)
        val home = home()
        click(home, R.id.LogoutClick)
        assertEquals("Are you sure you want to log out?", message(dialog()))
        // The negative answer keeps the login pref as it was.
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("true", pref("login"))
        click(home, R.id.LogoutClick)
        answer(AlertDialog.BUTTON_POSITIVE)
        // The positive answer removes both login and access_token and finishes Home.
        assertEquals(listOf(null, null), listOf(pref("login"), pref("access_token")))
        assertTrue(home.isFinishing)
    }

    @Test
    fun backAsksBeforeLeavingTheApp() {
        val home = home()
        // Back does not finish Home directly; it first shows the exit dialog.
        home.onBackPressed()
        assertEquals("Do you want to exit?", message(dialog()))
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertTrue(home.isFinishing)
    }

    @Test
    fun firstHomeAsksOnceForNotificationsAndSubscribesTheTopic() {
        // The topic and the notificationsSettings pref are cleared so that Home behaves as on its
        // first run.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("all_users")
        setPrefs("notificationsSettings" to null)
        val home = home()
        val prompt = home.findViewById<View>(R.id.NotificationsSettings)
        assertEquals(View.VISIBLE, prompt.visibility)
        click(home, R.id.openNoti)
        // The pref key is spelled "subsribed"; it is set once the asynchronous subscription
        // completes.
        assertTrue("subscribed", waitFor { pref("subsribed") == "true" })
        assertTrue("all_users" in topics)
        assertEquals(View.GONE, prompt.visibility)
        // A second Home launch keeps the prompt gone, so the choice is remembered in prefs.
        assertEquals(View.GONE, home().findViewById<View>(R.id.NotificationsSettings).visibility)
    }

    @Test
    fun shopButtonShowsForKuwaitsDialCodeOnly() {
        val home = home()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.BazarShop).visibility)
        assertEquals(Shop::class.java.name, opens(home, R.id.BazarShop)?.component?.className)
        // With dial code +966, a newly launched Home hides the shop button; only +965 shows it.
        setPrefs("login_Code" to "+966")
        assertEquals(View.GONE, home().findViewById<View>(R.id.BazarShop).visibility)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun notificationsListTheUsersAndARowOpensWhatItNames() {
        loggedInAs(sara)
        // Marks ad 1 as loved by the user, so the first row opens AdDetails with IsLoved "true".
        backend.state.loves[sara.userName] = mutableSetOf(1)
        val home = home()
        click(home, R.id.NotificationsClick)
        val screen = openNext(NotificationsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue("listed", waitFor { list.adapter?.itemCount == 3 })
        val shown = rows(screen, list)
        // Notification bodies may hold HTML tags, which the rows do not show; the regex strips
        // them, so "<b>New</b> ad" becomes "New ad" before comparing.
        assertEquals(backend.state.home.notifications.map { it.body.replace(Regex("<[^>]+>"), "") },
            shown.map { it.findViewById<TextView>(R.id.bodyText).text.toString() })
        // Drains before each row's click so nextScreen returns that row's intent; !! fails if a
        // row opens nothing.
        val opened = shown.map { row -> drainScreens(); row.findViewById<View>(R.id.Itemclick).performClick(); nextScreen()!! }
        assertEquals(listOf(AdDetails::class, CommertialAdDetails::class, Balances::class).map { it.java.name },
            opened.map { it.component?.className })
        assertEquals(listOf("1", "true"), listOf(opened[0].getStringExtra("AdId"), opened[0].getStringExtra("IsLoved")))
        // The second row's commercial ad gets its id, view count and liked flag as string extras.
        assertEquals(listOf("3", "1", "false"), listOf("idStr", "AdViewsStr", "liked").map { opened[1].getStringExtra(it) })
    }

    @Test
    fun notificationsSwitchSubscribesAndUnsubscribesTheTopic() {
        loggedInAs(sara)
        FirebaseMessaging.getInstance().subscribeToTopic("all_users")
        // The topic and the pref both start subscribed, so the switch opens checked.
        setPrefs("subsribed" to "true")
        val switch = launch(NotificationsActivity::class.java).findViewById<CompoundButton>(R.id.activeNotifications)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Each tap changes both the stored pref and the topic subscription, checked after each
        // toggle.
        assertTrue("unsubscribed", waitFor { pref("subsribed") == "false" })
        assertFalse("all_users" in topics)
        switch.performClick()
        assertTrue("subscribed", waitFor { pref("subsribed") == "true" })
        assertTrue("all_users" in topics)
    }

    @Test
    fun noNotificationsSaySo() {
        loggedInAs(sara)
        // An empty notifications list makes the screen show its NoItems view.
        backend.state.home.notifications.clear()
        val none = launch(NotificationsActivity::class.java).findViewById<View>(R.id.NoItems)
        assertTrue("none", waitFor { none.visibility == View.VISIBLE })
    }

    /** Starts the services Home asked for, as Android does; stopped when done. */
    private fun startedServices(): List<Service> = generateSequence { shadowOf(appContext as android.app.Application).nextStartedService }
        .map { intent ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent)
                .create().startCommand(0, 1).get()
        }.toList()

    @Test
    fun homeStartsThePushServicesTheTokenReachesTheServerAndAPushIsShown() {
        loggedInAs(sara)
        home()
        // The services are collected before the try, so the finally block destroys them even when
        // an assertion fails.
        val services = startedServices()
        try {
            // Home starts exactly these three services, in this order.
            assertEquals(listOf(FCMRegistrationService::class, FCMTokenRefreshListenerService::class,
                MyFirebaseMessagingService::class), services.map { it::class })
            val messaging = FirebaseMessaging.getInstance()
            val tokens = backend.state.deviceTokens
            // The current token must reach the backend under the user's userName; a refreshed
            // token must then replace it.
            assertTrue("registered", waitFor { tokens[sara.userName] == messaging.token.result })
            val renewed = messaging.refreshToken()
            assertTrue("renewed", waitFor { tokens[sara.userName] == renewed })
            // A delivered push with title and body must become one shown notification whose tap
            // opens NotificationsActivity.
            messaging.deliver(RemoteMessage(mapOf("title" to "Bazar", "body" to "Your ad got a like")))
            val manager = shadowOf(appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            assertTrue("shown", waitFor { manager.allNotifications.isNotEmpty() })
            // single() fails if more than one notification was posted.
            val shown = shadowOf(manager.allNotifications.single())
            assertEquals(listOf("Bazar", "Your ad got a like"), listOf(shown.contentTitle, shown.contentText).map { it.toString() })
            assertEquals(NotificationsActivity::class.java.name,
                shadowOf(manager.allNotifications.single().contentIntent).savedIntent.component?.className)
        } finally {
            services.forEach { it.onDestroy() }
        }
    }

    @Test
    fun pushServicesOfALoggedOutUserSendNoToken() {
        // No login here, so the push services have no user to send a token for.
        home()
        val services = startedServices()
        try {
            FirebaseMessaging.getInstance().refreshToken()
            // The condition never holds, so this only lets time pass for any token request before
            // checking that none was made.
            waitFor(500) { false }
            // asked gives the matching requests the backend received; an empty list means no token
            // was posted.
            assertEquals(listOf<String>(), asked("PostUserDeviceTaken"))
        } finally {
            services.forEach { it.onDestroy() }
        }
    }

    @Test
    fun termsAndAboutShowTheirPagesInTheAppsLanguage() {
        val home = home()
        // Pages are keyed by name so each screen is checked against its own page.
        val pages = backend.state.home.pages.associateBy { it.name }
        click(home, R.id.TermsLinear)
        val terms = openNext(InfoActivity::class.java)
        assertEquals(home.getString(R.string.Terms), text(terms, R.id.titileText))
        // With no language pref, the page's text field is shown.
        assertTrue("terms", waitFor { text(terms, R.id.textInfo) == pages.getValue("Terms").text })
        // The pref changes without relaunching Home; InfoActivity reads it when it opens, so About
        // shows textEn.
        setPrefs("language" to "en")
        click(home, R.id.AboutUsLinear)
        val about = openNext(InfoActivity::class.java)
        assertTrue("about", waitFor { text(about, R.id.textInfo) == pages.getValue("AboutUs").textEn })
    }

    private fun contactUs(): ContactUS {
        val contact = launch(ContactUS::class.java)
        // Waits until the contact details have arrived before returning the screen.
        assertTrue("details", waitFor { text(contact, R.id.contactPhone) == backend.state.home.contactDetails[0].phone })
        return contact
    }

    /** Blanks each field in turn (a space), the others filled: Send shows CompleteData every time. */
    private fun refusesEachEmptyField(screen: Activity, fields: List<Pair<Int, String>>) {
        for ((blank, _) in fields) {
            // A single space counts as empty, so the check trims input. For four fields this makes
            // four passes, each blanking a different field.
            type(screen, *fields.map { it.first to if (it.first == blank) " " else it.second }.toTypedArray())
            // Reset so that a toast from an earlier pass cannot satisfy the assertion.
            ShadowToast.reset()
            click(screen, R.id.Send)
            assertEquals("Please complete the required data", ShadowToast.getTextOfLatestToast())
        }
        // Lets time pass so any request a Send started reaches the backend before the caller
        // checks asked.
        waitFor(300) { false }
    }

    /**
     * The field order matches email, phone, subject and message as compared with the stored
     * message.
     */
    private val contactFields = listOf(R.id.sendEmail to "ali@example.com", R.id.sendPhone to "55501234",
        R.id.sendSubject to "An ad", R.id.sendMessage to "My ad is not shown yet.")

    @Test
    fun contactUsShowsTheDetailsOpensTheLinksGivenAndSendsAMessage() {
        click(home(), R.id.ContactUsLinear)
        val contact = openNext(ContactUS::class.java)
        val details = backend.state.home.contactDetails[0]
        // Without a language pref, the Arabic address is shown.
        assertTrue("details", waitFor { text(contact, R.id.contactAddress) == details.addressAr })
        assertEquals(listOf(details.phone, details.email), listOf(text(contact, R.id.contactPhone), text(contact, R.id.contactEmail)))
        // Drains so that only intents from the link taps are counted.
        drainScreens()
        click(contact, R.id.youtube) // no link in the answer: nothing opens
        click(contact, R.id.instagram)
        // Only Instagram opens a view intent whose data is that link; YouTube opens nothing.
        assertEquals(listOf(details.instagram), drainScreens().map { it.dataString })
        type(contact, *contactFields.toTypedArray())
        click(contact, R.id.Send)
        // The screen finishes after a successful send, and the backend then holds exactly one
        // message.
        assertTrue("sent", waitFor { contact.isFinishing })
        val sent = backend.state.contactMessages.single()
        assertEquals(contactFields.map { it.second }, listOf(sent.email, sent.phone, sent.subject, sent.message))
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun contactUsRefusesAnEmptyFieldAndSendsNothing() {
        refusesEachEmptyField(contactUs(), contactFields)
        assertEquals(listOf<String>(), asked("ContactUsMessages"))
    }

    @Test
    fun contactAddressOpensTheMapScreen() {
        val contact = contactUs()
        click(contact, R.id.contactAddressL)
        val map = openNext(MapsActivity::class.java)
        assertTrue(map.supportFragmentManager.findFragmentById(R.id.map) is SupportMapFragment)
        click(map, R.id.back)
        assertTrue(map.isFinishing)
    }

    private val questionFields = listOf(R.id.sendEmail to "huda@example.com", R.id.sendPhone to "55507777",
        R.id.sendSubject to "Can I edit an ad after posting it?")

    @Test
    fun faqListsTheAnsweredQuestionsAndAsksOne() {
        click(home(), R.id.SupportLinear)
        val faq = openNext(FAQS::class.java)
        val list = faq.findViewById<RecyclerView>(R.id.recyclerview)
        assertTrue("listed", waitFor { list.adapter != null })
        // Only questions with an Arabic answer appear as rows, in the same order as the backend
        // list.
        val answered = backend.state.home.questions.filter { it.answerAr != null }
        assertEquals(answered.map { listOf(it.questionAr, it.answerAr) }, rows(faq, list).map { row ->
            listOf(R.id.questionText, R.id.questionAnswer).map { row.findViewById<TextView>(it).text.toString() }
        })
        type(faq, *questionFields.toTypedArray())
        click(faq, R.id.Send)
        assertTrue("asked", waitFor { faq.isFinishing })
        val asked = backend.state.home.questions.last()
        // The typed question is stored as both questionAr and questionEn.
        assertEquals(listOf("huda@example.com", questionFields[2].second, questionFields[2].second),
            listOf(asked.email, asked.questionAr, asked.questionEn))
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun faqSaysTheListFailedAndAsksAgainWhenReopened() {
        // An unreachable backend fails the list request, which the screen reports with the
        // "Failed" toast.
        backend.state.unreachable = true
        val faq = launch(FAQS::class.java)
        assertTrue("failed", waitFor { ShadowToast.getTextOfLatestToast() == "Failed" })
        backend.state.unreachable = false
        val again = ViewModelProviders.of(faq).get(FAQSVM::class.java).getObsList() // as the screen does when it is made again
        // The view model's new request succeeds once the backend is reachable again.
        assertTrue("listed", waitFor { again.value != null })
    }

    @Test
    fun faqRefusesAnEmptyFieldAndSendsNothing() {
        refusesEachEmptyField(launch(FAQS::class.java), questionFields)
        assertEquals(listOf<String>(), asked("POST /api/Questions"))
    }

    @Test
    fun webViewPageLoadsItsUrlAndBackGoesHome() {
        // Launches the page with its title and URL as extras.
        fun page(title: String, url: String) = launch(WebViewPage::class.java, "titleStr" to title, "urlStr" to url)
        val url = backend.url + "/pay/7"
        val page = page("Online payment", url)
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        val pdf = page("guide.pdf", backend.url + "/pdf/car-prices.pdf")
        // A PDF is loaded through the Google Docs viewer with the file URL appended.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=${backend.url}/pdf/car-prices.pdf",
            shadowOf(pdf.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        drainScreens()
        // Back starts Home and finishes the page.
        page.onBackPressed()
        assertEquals(Home::class.java.name, nextScreen()?.component?.className)
        assertTrue(page.isFinishing)
    }
}
