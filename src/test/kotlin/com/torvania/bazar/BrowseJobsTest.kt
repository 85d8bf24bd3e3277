package com.torvania.bazar

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torvania.bazar.Fragments.CategoriesFragment
import com.torvania.bazar.Fragments.FavouriteFragment
import com.torvania.bazar.Fragments.MainFragment
import com.torvania.bazar.Views.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn

/** J25-J33, browsing: home, categories, ad pages, images, commercial ads, search, PDFs, favourites. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class BrowseJobsTest {
    /**
     * JUnit builds one test-class instance per test method, so each test gets its own backend and
     * state seeded in one test does not carry into another.
     */
    private val backend = freshBackend()
    /**
     * Looked up by dialling code; first throws if no seeded city has +965, which fails every test
     * when the class is constructed.
     */
    private val kuwait = backend.state.cities.first { it.code == "+965" }

    /** The country as Countries stores it. */
    private fun inKuwait() = setPrefs("login_CityId" to "${kuwait.id}", "login_Code" to kuwait.code,
        "login_Currency" to kuwait.currencyAr, "login_CurrencyEN" to kuwait.currencyEn)

    /** A user logged in as Login leaves one (see loggedInAs), loving the given ads. */
    private fun logIn(vararg loved: Int): String {
        // Built through Gson so only these five fields need giving; any other User field is left
        // as Gson leaves it.
        val user = Gson().fromJson("""{"userName":"reem","password":"secret1","name":"Reem","cityId":1}""",
            BackendStandIn.User::class.java)
        // Keyed by userName; this replaces any earlier entry, and the love set below is replaced
        // too. A second logIn in one test therefore resets loves to its own arguments, and
        // toMutableSet drops duplicates, so logIn(3, 3) loves only ad 3.
        backend.state.users[user.userName] = user
        backend.state.loves[user.userName] = loved.toMutableSet()
        // The backend entries are set first, so any request a screen sends for this user
        // afterwards finds the user and the loves.
        loggedInAs(user)
        // Returned so tests can read backend.state.loves and likes under the same key.
        return user.userName
    }

    /**
     * Throws if no seeded ad has the id, so a wrong id fails the test instead of comparing against
     * null.
     */
    private fun ad(id: Int) = backend.state.ads.first { it.id == id }
    /**
     * Expected titles in the order given; titles(2, 1) is ad 2's title then ad 1's, compared with
     * the on-screen order.
     */
    private fun titles(vararg ids: Int) = ids.map { ad(it).title }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Every row must have an R.id.textView; otherwise findViewById gives null and text throws.
     */
    private fun adTitles(screen: Activity, list: RecyclerView) = rows(screen, list).map { text(it, R.id.textView) }
    /**
     * Drawables loaded from the same resource share a constant state, so this tells which icon an
     * ImageView shows without comparing pixels. An empty ImageView gives null on the left and so
     * false for any real resource.
     */
    private fun ImageView.shows(res: Int) = drawable?.constantState == ContextCompat.getDrawable(context, res)?.constantState

    /** Taps an ad of a list: the IsLoved the opened AdDetails gets, as the list's answer had it for the user. */
    private fun lovedWhenOpened(screen: Activity, list: RecyclerView, row: Int): String? {
        // The tap goes to the row's R.id.Item child, as with every list tapped in these tests.
        rows(screen, list)[row].findViewById<View>(R.id.Item).performClick()
        // The !! fails the test if the tap started nothing. The value is a string such as "true",
        // matching the string extras adDetails passes.
        return nextScreen()!!.getStringExtra("IsLoved")
    }

    /**
     * With count null only a set adapter is needed. With a count, the wait needs exactly that many
     * items, so listed(x, id, 6) times out if a seventh item arrives first.
     */
    private fun listed(screen: Activity, id: Int, count: Int? = null): RecyclerView {
        val list = screen.findViewById<RecyclerView>(id)
        assertTrue("listed", waitFor { list.adapter.let { it != null && (count == null || it.itemCount == count) } })
        return list
    }

    /**
     * Finds the tab's fragment by type among those Home's fragment manager holds. It gives null
     * until that fragment has a view, and callers turn that into a failure with !!.
     */
    private inline fun <reified F : Fragment> Home.tab(): View? =
        supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view

    /** Home, once its five tabs are made, then on the given tab. */
    private fun homeOnTab(tab: Int = 0) = launch(Home::class.java).also { home ->
        assertTrue("tabs", waitFor { home.supportFragmentManager.fragments.count { it.view != null } == 5 })
        // The five views already exist at this point, so setting currentItem only chooses the
        // visible tab.
        home.findViewById<ViewPager>(R.id.viewpager).currentItem = tab
    }

    /**
     * Extras go as strings, for example AdId "1" and IsLoved "false". Waiting for the title shows
     * the details answer has been applied before other fields are read.
     */
    private fun adDetails(id: Int, loved: Boolean = false): AdDetails {
        val details = launch(AdDetails::class.java, "AdId" to "$id", "IsLoved" to "$loved")
        assertTrue("shown", waitFor { text(details.window.decorView, R.id.titleTex) == ad(id).title })
        return details
    }

    @Test
    fun mainTabShowsTheHomePageBlocksSlidersAndPagedCommercialAdsAndACategoryToALoggedOutUser() {
        // Kuwait is stored as the current country before any screen starts, so the lists below
        // hold Kuwait's ads.
        inKuwait()
        (5..12).forEach { backend.state.commercialAds += BackendStandIn.CommercialAd(it, kuwait.id, 1, "$it", "$it", "/img/comm-showroom.png", "", 0, 0, null) }
        // As on a slow network, the stand-in answers only once the tab has sent its first requests.
        val home = synchronized(backend) { homeOnTab().also { waitFor(500) { false } } }
        // A lambda, so the fragment is looked up again on each call instead of being fixed once.
        val main = { home.tab<MainFragment>()!! }
        fun list(id: Int) = main().findViewById<RecyclerView>(id)
        // All six lists need adapters, and lin3 must be GONE, before any content is compared.
        assertTrue("filled", waitFor {
            listOf(R.id.recyclerviewTopAds, R.id.recyclerviewMostView, R.id.recyclerviewLatestAds, R.id.commertialAdsRecycler,
                R.id.sliderRec1, R.id.sliderRec2).all { list(it).adapter != null } && main().findViewById<View>(R.id.lin3).visibility == View.GONE
        })
        assertEquals(titles(1, 3), adTitles(home, list(R.id.recyclerviewTopAds)))
        assertEquals(titles(3, 1, 6, 2), adTitles(home, list(R.id.recyclerviewMostView)))
        assertEquals(titles(4, 2, 5, 6), adTitles(home, list(R.id.recyclerviewLatestAds)))
        // Two and one slider items; the commercial strip's first page stops at ten even though
        // more Kuwait commercial ads exist.
        assertEquals(listOf(2, 1, 10), listOf(R.id.sliderRec1, R.id.sliderRec2, R.id.commertialAdsRecycler).map { list(it).adapter!!.itemCount })
        // Index 9 is the last item of the first page. Laying out with it in view makes the strip
        // fetch page 2, which holds one ad and brings the count to 11.
        list(R.id.commertialAdsRecycler).scrollToPosition(9)
        layOut(home)
        assertTrue("page 2", waitFor { list(R.id.commertialAdsRecycler).adapter!!.itemCount == 11 })

        main().findViewById<View>(R.id.AllMostViewed).performClick()
        main().findViewById<View>(R.id.AllLatestAds).performClick()
        // Each See-all tap starts a screen that carries the endpoint path in its url extra; the
        // two are checked in tap order.
        assertEquals(listOf("/api/Ads/GetMostViewedAds", "/api/Ads/GetLatestAds"), drainScreens().map { it.getStringExtra("url") })
        val strip = rows(home, list(R.id.recyclerviewCateg))
        strip.first().findViewById<View>(R.id.Item).performClick()
        strip.last().findViewById<View>(R.id.Item).performClick()
        val opened = drainScreens()
        // The first strip entry opens category 1. The last opens Pdfs and carries no CategoryId,
        // so the strip ends with a link to the PDF list.
        assertEquals(listOf(ShowCategory::class.java.name to "1", Pdfs::class.java.name to null),
            opened.map { it.component!!.className to it.getStringExtra("CategoryId") })
        // Relaunched with the very intent the strip produced, so its extras are what is tested.
        val category = launch(ShowCategory::class.java, opened[0])
        assertEquals(titles(2, 1), adTitles(category, listed(category, R.id.bottom_recyclerview)))
    }

    @Test
    fun leavingHomeBeforeTheMainTabIsAnsweredIsSafe() {
        inKuwait()
        startProcess()
        // As on a slow network: the answers arrive once Home is gone.
        synchronized(backend) {
            // Built through Robolectric directly so the test keeps the controller and can take
            // Home through pause, stop and destroy.
            val home = Robolectric.buildActivity(Home::class.java).setup()
            assertTrue("tabs", waitFor { home.get().supportFragmentManager.fragments.count { it.view != null } == 5 })
            // Destroyed while the monitor is still held, before the backend answers any of the
            // tab's requests.
            home.pause().stop().destroy()
        }
        // Three or more recorded slider requests show the held calls did go through once the
        // monitor was released.
        assertTrue("answered", waitFor { asked("GetSliderAds").size >= 3 })
        // A never-true condition used as a one-second wait, so the callbacks for the late answers
        // run against the destroyed Home before the test ends.
        waitFor(1000) { false }
    }

    /**
     * More than one item is required because the list also counts a footer row, as the paging test
     * below shows.
     */
    private fun categoriesList(home: Home) = home.tab<CategoriesFragment>()!!.findViewById<RecyclerView>(R.id.recyclerview).also { list ->
        assertTrue("listed", waitFor { (list.adapter?.itemCount ?: 0) > 1 })
    }

    @Test
    fun categoriesTabShowsEachCategoryWithItsSubCategoriesAndAds() {
        inKuwait()
        val home = homeOnTab()
        val cars = rows(home, categoriesList(home)).first()
        // The first row is the first seeded category, shown by its Arabic name.
        assertEquals(backend.state.categories[0].ar, text(cars, R.id.nameText))
        assertEquals(2, cars.findViewById<RecyclerView>(R.id.recyclerviewAds).adapter!!.itemCount) // Kuwait's two car ads
        val tiles = rows(home, cars.findViewById(R.id.recyclerview))
        assertEquals(backend.state.subCategories.filter { it.categoryId == 1 }.map { it.ar }, tiles.map { text(it, R.id.nameText) })
        tiles[0].findViewById<View>(R.id.Item).performClick()
        // 101 is the first tile's sub-category id, carried as a string extra.
        assertEquals("101", openNext(AllAds::class.java).intent.getStringExtra("SubCategoryId"))
    }

    @Test
    fun categoriesPagingStopsAtTheFirstEmptyPage() {
        inKuwait()
        val home = homeOnTab()
        val list = categoriesList(home)
        // Each round scrolls to the last item, forces a rebind and a layout so the list sees its
        // end, then waits 400 ms for the page request. Three rounds bring only two requests,
        // because page 2 comes back empty and no page 3 may follow.
        repeat(3) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            list.adapter!!.notifyDataSetChanged()
            layOut(home)
            waitFor(400) { false }
        }
        // Page indexes are read from the query string of each recorded request: exactly 1 then 2.
        assertEquals(listOf("1", "2"), asked("WithPagination").map { it.substringAfter("pageIndex=") })
        assertEquals(backend.state.categories.size + 1, list.adapter!!.itemCount) // and the footer
    }

    @Test
    fun categoryPageLeadsThroughSubAndSubSubCategoriesToAnAd() {
        // The user loves ad 1, so every list that leads to ad 1 must pass IsLoved "true".
        inKuwait(); logIn(1)
        val show = launch(ShowCategory::class.java, "CategoryName" to "سيارات", "CategoryId" to "1")
        val subs = listed(show, R.id.top_recyclerview)
        assertEquals(titles(2, 1), adTitles(show, show.findViewById(R.id.bottom_recyclerview)))
        // Row 1 is ad 1, since the order is ad 2 then ad 1.
        assertEquals("true", lovedWhenOpened(show, show.findViewById(R.id.bottom_recyclerview), 1))
        rows(show, subs)[0].findViewById<View>(R.id.Item).performClick()

        val allAds = openNext(AllAds::class.java)
        val subSubs = listed(allAds, R.id.top_recyclerview)
        // The sub-sub-categories of sub-category 101, by Arabic title.
        assertEquals(listOf("تويوتا", "نيسان"), rows(allAds, subSubs).map { text(it, R.id.title) })
        assertEquals(titles(2, 1), adTitles(allAds, allAds.findViewById(R.id.bottom_recyclerview)))
        assertEquals("true", lovedWhenOpened(allAds, allAds.findViewById(R.id.bottom_recyclerview), 1))
        rows(allAds, subSubs)[0].findViewById<View>(R.id.Item).performClick()

        val toyota = openNext(AdsWithSubSub::class.java)
        val ads = listed(toyota, R.id.bottom_recyclerview)
        assertEquals(titles(7, 1), adTitles(toyota, ads)) // no country in this call
        assertEquals("true", lovedWhenOpened(toyota, ads, 1))
    }

    @Test
    fun seeAllAndAllAdsListsPageUntilAnEmptyPage() {
        inKuwait(); logIn(4)
        // The url extra names the endpoint; page numbers are appended to it as path segments and
        // read back below.
        val more = launch(GetMoreAdds::class.java, "titleText" to "Latest", "url" to "/api/Ads/GetLatestAds")
        // Six Kuwait ads on the first page, with ad 4 first.
        val grid = listed(more, R.id.bottom_recyclerview, 6)
        assertEquals(ad(4).title, text(rows(more, grid)[0], R.id.textView))
        assertEquals("true", lovedWhenOpened(more, grid, 0))
        // Scrolling to the bottom and back each round makes every pass a fresh arrival at the end;
        // with page 2 empty, the later rounds must send nothing.
        repeat(3) { grid.scrollToPosition(5); layOut(more); waitFor(400) { false }; grid.scrollToPosition(0); layOut(more) }
        // The page number is the segment right after GetLatestAds/.
        assertEquals(listOf("1", "2"), asked("GetLatestAds/").map { it.substringAfter("GetLatestAds/").substringBefore("/") })

        val all = launch(AllAdsInApp::class.java)
        // AllAdsInApp shows the same six ads and passes the loved flag the same way.
        assertEquals("true", lovedWhenOpened(all, listed(all, R.id.bottom_recyclerview, 6), 0))
        // When ads exist, NoItems is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, all.findViewById<View>(R.id.NoItems).visibility)
    }

    @Test
    fun seeAllListsAskForOnePageAtATimeWhileTheUserKeepsScrolling() {
        inKuwait()
        (50..63).forEach { backend.state.ads += BackendStandIn.Ad(it, kuwait.id, 1, null, 1, 101, null, "$it", "$it", "", "", "1", "", "",
            mutableListOf(), 0, false, false, "2020-01-01T00:00:00") } // 20 ads in Kuwait: two pages
        (5..23).forEach { backend.state.commercialAds += BackendStandIn.CommercialAd(it, kuwait.id, 1, "$it", "$it", "/img/comm-showroom.png", "", 0, 0, null) }
        // Each entry pairs a way to open a list screen with the path its page requests use; the
        // map yields the page numbers each screen asked for.
        val pages = listOf<Pair<() -> Activity, String>>(
                { launch(GetMoreAdds::class.java, "titleText" to "Latest", "url" to "/api/Ads/GetLatestAds") } to "/GetLatestAds",
                { launch(AllAdsInApp::class.java) } to "/api/Ads",
                { launch(GetMoreCommertialAdds::class.java, "titleText" to "Cars", "url" to "/api/CommericalAds/GetCommericalAds/1") } to "GetCommericalAds/1"
        ).map { (open, path) ->
            val screen = open()
            // Ten items fill the first page, so a second page is due.
            val grid = listed(screen, R.id.bottom_recyclerview, 10)
            // The stand-in answers page 2 only after the user has hit the bottom three times.
            synchronized(backend) { repeat(3) { grid.scrollToPosition(9); layOut(screen); grid.scrollToPosition(0); layOut(screen) } }
            // Once the monitor is released, the scrolls queued above must bring exactly one more
            // page, taking the list to 20.
            assertTrue(path, waitFor { grid.adapter!!.itemCount == 20 })
            // An extra wait so that a repeated page-2 request or a page-3 request would be
            // recorded before counting.
            waitFor(400) { false }
            // Digits must directly follow the path and a slash. That keeps the /api/Ads pattern
            // from matching /api/Ads/GetLatestAds/1, even though requests holds the calls of all
            // three screens.
            backend.state.requests.mapNotNull { Regex("$path/(\\d+)").find(it)?.groupValues?.get(1) }
        }
        // Each of the three screens asked for page 1 and then page 2 once, despite three hits at
        // the bottom.
        assertEquals(List(3) { listOf("1", "2") }, pages)
    }

    @Test
    fun adListsWithoutAdsSaySo() {
        setPrefs("login_CityId" to "${backend.state.cities.first { it.code == "+971" }.id}") // no ads there; logged out
        for (screen in listOf(launch(ShowCategory::class.java, "CategoryName" to "", "CategoryId" to "1"),
                launch(AllAds::class.java, "SubCategoryName" to "", "SubCategoryId" to "101"),
                launch(AdsWithSubSub::class.java, "SubSubCategoryNameStr" to "", "SubSubCategoryID" to "2002"),
                launch(GetMoreAdds::class.java, "titleText" to "", "url" to "/api/Ads/GetTopAds"))) {
            // The spinner leaving VISIBLE marks the answer as handled; NoItems is read only after
            // that.
            assertTrue(screen.javaClass.simpleName, waitFor { screen.findViewById<View>(R.id.progress_bar).visibility != View.VISIBLE })
            assertEquals(screen.javaClass.simpleName, View.VISIBLE, screen.findViewById<View>(R.id.NoItems).visibility)
        }
    }

    @Test
    fun adDetailsShowTheAdAndItsLikeTranslateAndReportReachTheServer() {
        // logIn with no ids, so the user starts with an empty love set.
        inKuwait(); val user = logIn()
        val details = adDetails(1)
        fun shown(id: Int) = text(details.window.decorView, id)
        // The price joins label, amount and Arabic currency with no space before the currency. The
        // categories line joins category, sub-category and sub-sub-category with hyphens.
        assertEquals(listOf("${details.getString(R.string.Price)} : 4500${kuwait.currencyAr}", "${details.getString(R.string.Viewers)} : 341",
            "سيارات-سيارات للبيع-تويوتا"), listOf(shown(R.id.priceText), shown(R.id.viewersText), shown(R.id.categoriesText)))
        // Ad 2 is the only similar ad listed for ad 1.
        assertEquals(titles(2), adTitles(details, details.findViewById(R.id.recyclerviewSimilar)))

        val like = details.findViewById<ImageView>(R.id.makelikeClick)
        like.performClick()
        // Both the backend love set and the solid heart icon must change.
        assertTrue("loved", waitFor { backend.state.loves[user] == setOf(1) && like.shows(R.drawable.likedsolid) })

        details.findViewById<View>(R.id.translateClick).performClick()
        // No wait is needed: the details have already arrived, so the translate tap swaps in the
        // English title at once.
        assertEquals(ad(1).titleEn, shown(R.id.titleTex))

        details.findViewById<View>(R.id.makereportClick).performClick()
        val panel = details.findViewById<View>(R.id.ReportLinear)
        assertEquals(View.VISIBLE, panel.visibility)
        // With the message empty, Send shows the CompleteData toast and sends nothing.
        details.findViewById<View>(R.id.SendReport).performClick()
        assertEquals(details.getString(R.string.CompleteData), ShadowToast.getTextOfLatestToast())
        details.findViewById<EditText>(R.id.ReportMessageText).setText("Sold already")
        details.findViewById<View>(R.id.SendReport).performClick()
        // On success the panel turns INVISIBLE, and exactly one report is stored with its user, ad
        // and message.
        assertTrue("reported", waitFor { panel.visibility == View.INVISIBLE })
        assertEquals(listOf("reem: 1 Sold already"), backend.state.reports.map { "${it.userName}: ${it.adId} ${it.message}" })
    }

    @Test
    fun adDetailsTranslateDoesNothingUntilTheDetailsCome() {
        inKuwait()
        // The launch and the first translate tap both happen under the monitor, before the details
        // answer arrives.
        val details = synchronized(backend) {
            launch(AdDetails::class.java, "AdId" to "1", "IsLoved" to "false").also { it.findViewById<View>(R.id.translateClick).performClick() }
        }
        assertTrue("shown", waitFor { text(details.window.decorView, R.id.titleTex) == ad(1).title })
        // A second tap after the details arrived must show English, so the early tap did not leave
        // a state that toggles the title back.
        details.findViewById<View>(R.id.translateClick).performClick()
        assertEquals(ad(1).titleEn, text(details.window.decorView, R.id.titleTex))
    }

    @Test
    fun adDetailsCallWhatsAppShareAndStatistics() {
        inKuwait(); logIn()
        val pm = shadowOf(appContext.packageManager)
        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        // Registers a fake WhatsApp package whose activity accepts ACTION_SEND text/plain, so the
        // screen finds WhatsApp installed.
        pm.installPackage(PackageInfo().apply { packageName = whatsApp.packageName
            applicationInfo = ApplicationInfo().apply { packageName = whatsApp.packageName } })
        pm.addActivityIfNotPresent(whatsApp)
        pm.addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })

        val details = adDetails(1)
        // Granted before the taps, so the call button can start ACTION_CALL instead of only asking
        // for the permission.
        shadowOf(details).grantPermissions(Manifest.permission.CALL_PHONE)
        for (button in listOf(R.id.makecallClick, R.id.whatsappClick, R.id.shareClick)) details.findViewById<View>(button).performClick()
        // Permission-request intents are dropped first; the destructuring takes the first three
        // that remain, in tap order.
        val (call, chat, share) = drainScreens().filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        // The number is the CountryCode string resource followed by the ad's phone.
        assertEquals(Intent.ACTION_CALL to "tel:${details.getString(R.string.CountryCode)}${ad(1).phone}", call.action to call.dataString)
        // The jid is the country's dialling code and the ad's whats number at the WhatsApp domain.
        assertEquals("com.whatsapp" to "${kuwait.code}${ad(1).whats}@s.whatsapp.net", chat.`package` to chat.getStringExtra("jid"))
        // Share goes through a chooser, so the real intent is wrapped in EXTRA_INTENT.
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, ad(1).description in shared && ad(1).phone in shared)

        details.findViewById<View>(R.id.StatisticsText).performClick()
        val stats = openNext(MyAdFollowUp::class.java)
        val counts = listOf(R.id.TotalLiksText, R.id.TotalViewText, R.id.TotalCallsText, R.id.TotalWhatsappText)
        // 0 likes, 341 views, and one call and one WhatsApp counted from the taps above.
        assertTrue("counted", waitFor { counts.map { text(stats.window.decorView, it) } == listOf("0", "341", "1", "1") })
    }

    @Test
    fun likesAndReportsSendLoggedOutUsersToLoginAndSendNothing() {
        inKuwait()
        val details = adDetails(1)
        details.findViewById<View>(R.id.makelikeClick).performClick()
        details.findViewById<View>(R.id.makereportClick).performClick()
        // The report panel stays hidden for a logged-out user.
        assertEquals(View.INVISIBLE, details.findViewById<View>(R.id.ReportLinear).visibility)
        val comm = launch(CommertialAdDetails::class.java, "idStr" to "1", "AdViewsStr" to "300", "liked" to "false")
        // Waiting until commercial ad 1 shows its 12 likes means the like tap below acts on loaded
        // details.
        assertTrue(waitFor { text(comm.window.decorView, R.id.likes) == "12" })
        comm.findViewById<View>(R.id.likeClick).performClick()
        // Three Login screens, from the love, the report and the commercial like, and nothing
        // else.
        assertEquals(List(3) { Login::class.java.name }, drainScreens().map { it.component?.className })
        // No Love, Report or Like request reached the backend.
        assertEquals(listOf<String>(), asked("Love") + asked("Report") + asked("Like"))
    }

    @Test
    fun imagesPickerReturnsTheChosenImagesAndAnAdImageOpensZoomed() {
        // Set before the provider is registered and queried, since query reads this shared list.
        GalleryProvider.paths = (1..3).map { "/sdcard/DCIM/photo$it.jpg" }
        // Registered under the media authority, so the picker's MediaStore queries reach
        // GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider::class.java, "media")
        // maxImages 2 caps the selection.
        val picker = launch(ImagesActivity::class.java, Intent(appContext, ImagesActivity::class.java).putExtra("maxImages", 2))
        val boxes = rows(picker, listed(picker, R.id.recyclerview, 3)).map { it.findViewById<CheckBox>(R.id.checkbox) }
        val thumbs = rows(picker, picker.findViewById(R.id.recyclerview)).map { it.findViewById<View>(R.id.image) }
        // Layout is run again on each poll until every thumbnail has a positive, square size.
        assertTrue("square thumbnails", waitFor { layOut(picker); thumbs.all { it.height > 0 && it.height == it.width } })
        boxes.forEach { it.performClick() }
        assertEquals(listOf(true, true, false), boxes.map { it.isChecked }) // two at most
        picker.findViewById<View>(R.id.ok).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The result extra is a JSON array of objects; their names are the file names of the first
        // two paths.
        assertEquals(listOf("photo1.jpg", "photo2.jpg"), JsonParser.parseString(shadowOf(picker).resultIntent.getStringExtra("result"))
            .asJsonArray.map { it.asJsonObject["name"].asString })

        inKuwait()
        val details = adDetails(4)
        // The pager's first child holds the ad's first image.
        details.findViewById<ViewPager>(R.id.mPager).getChildAt(0).findViewById<View>(R.id.image).performClick()
        val zoom = openNext(ZoomInOutActivity::class.java)
        // The image extra is the backend url joined to the ad's first image path.
        assertEquals(backend.url + ad(4).images[0], zoom.intent.getStringExtra("image"))
        // Tapping the zoomed image finishes the screen.
        zoom.findViewById<View>(R.id.zoomImage).performClick()
        assertTrue(zoom.isFinishing)
    }

    /** The device's gallery as MediaStore answers it. */
    class GalleryProvider : ContentProvider() {
        /**
         * Companion state shared by every instance; it keeps its value after the test that set it.
         */
        companion object { var paths = listOf<String>() }
        override fun onCreate() = true
        /**
         * Selection and sort order are ignored. Each path gives one row, with the path in the DATA
         * column and "Camera" in every other requested column; a null projection makes !! throw.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(projection).apply { paths.forEach { p -> addRow(projection!!.map { if (it == MediaStore.MediaColumns.DATA) p else "Camera" }) } }
        /**
         * Only reading is served: getType and insert return null, and delete and update report
         * zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun commercialAdsOfACategoryOpenTheSwipeAndDetailsWhereALikeCounts() {
        inKuwait(); val user = logIn()
        val more = launch(GetMoreCommertialAdds::class.java, "titleText" to "Cars", "url" to "/api/CommericalAds/GetCommericalAds/1")
        val grid = listed(more, R.id.bottom_recyclerview, 1) // Kuwait's showroom; the other car one is Saudi
        rows(more, grid)[0].findViewById<View>(R.id.Img).performClick()

        val swipe = openNext(CommertialAds::class.java)
        // The header reads position 1 of 1.
        assertEquals("1 1", text(swipe.window.decorView, R.id.selected) + " " + text(swipe.window.decorView, R.id.max))
        // The view count of commercial ad 1 must reach 301, so opening the swipe records a view on
        // the backend.
        assertTrue("viewed", waitFor { backend.state.commercialAds[0].views == 301 })
        rows(swipe, swipe.findViewById(R.id.recyclerview))[0].findViewById<View>(R.id.Img).performClick()

        val details = openNext(CommertialAdDetails::class.java)
        val likes = details.findViewById<TextView>(R.id.likes)
        assertTrue(waitFor { likes.text.toString() == "12" })
        // The like raises the count from 12 to 13 and adds ad 1 to the user's like set.
        details.findViewById<View>(R.id.likeClick).performClick()
        assertTrue("liked", waitFor { likes.text.toString() == "13" })
        assertEquals(setOf(1), backend.state.likes[user])

        // A fresh list and swipe must show the like as active, so the liked state comes back in
        // the new answers.
        val again = launch(GetMoreCommertialAdds::class.java, "titleText" to "Cars", "url" to "/api/CommericalAds/GetCommericalAds/1")
        rows(again, listed(again, R.id.bottom_recyclerview, 1))[0].findViewById<View>(R.id.Img).performClick()
        val swipeAgain = openNext(CommertialAds::class.java)
        assertTrue(rows(swipeAgain, swipeAgain.findViewById(R.id.recyclerview))[0].findViewById<ImageView>(R.id.likeClick).shows(R.drawable.likeactive))
    }

    @Test
    fun searchFindsAdsByTitleCategoryCityAndPrice() {
        inKuwait(); logIn(1)
        startProcess()
        // The controller is kept so the test can pause and resume Search after the pickers return.
        val control = Robolectric.buildActivity(Search::class.java).setup()
        val search = control.get()
        search.findViewById<View>(R.id.CategText).performClick()
        val categories = openNext(SelectCategoryForSearch::class.java)
        rows(categories, listed(categories, R.id.recyclerview)).first { text(it, R.id.nameText) == "سيارات" }
            .findViewById<View>(R.id.nameText).performClick()
        // The city field is driven by a raw ACTION_DOWN touch event instead of performClick.
        search.findViewById<View>(R.id.AddressText).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val cities = openNext(SelectCity::class.java)
        rows(cities, listed(cities, R.id.recyclerview)).first { text(it, R.id.nameText) == kuwait.ar }
            .findViewById<View>(R.id.nameText).performClick()
        // Only after pausing and resuming are both fields expected to show the picked category and
        // city.
        control.pause().resume()
        assertEquals(listOf("سيارات", kuwait.ar), listOf(R.id.CategText, R.id.AddressText).map { text(search.window.decorView, it) })

        search.findViewById<EditText>(R.id.SearchNameText).setText("تويوتا")
        search.findViewById<EditText>(R.id.PriceFromText).setText("1000")
        search.findViewById<EditText>(R.id.PriceToText).setText("200000")
        search.findViewById<View>(R.id.NextClick).performClick()
        val results = openNext(SearchResults::class.java)
        val list = listed(results, R.id.recyclerview)
        assertEquals(titles(1), adTitles(results, list)) // the Land Cruiser is Saudi
        // The result count appears surrounded by spaces, as " 1 ".
        assertTrue(text(results.window.decorView, R.id.resultsText).contains(" 1 "))
        assertEquals("true", lovedWhenOpened(results, list, 0))
    }

    @Test
    fun searchChecksItsFieldsAndSaysWhenNothingIsFound() {
        inKuwait()
        val search = launch(Search::class.java)
        val next = search.findViewById<View>(R.id.NextClick)
        next.performClick()
        // Each toast is CompleteData, then " , ", then the missing field.
        val complete = search.getString(R.string.CompleteData) + " , "
        assertEquals(complete + search.getString(R.string.WhatYouNeed), ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.SearchNameText).setText("sofa")
        search.findViewById<EditText>(R.id.PriceToText).setText("100")
        next.performClick()
        // A To price without a From price is refused as a missing From price.
        assertEquals(complete + search.getString(R.string.Price) + " " + search.getString(R.string.From), ShadowToast.getTextOfLatestToast())
        // No screen opened and no search request was sent.
        assertNull(nextScreen())
        assertEquals(listOf<String>(), asked("PostSerchedAds"))

        // Launched directly with every filter but the title left empty.
        val results = launch(SearchResults::class.java, "ser_title" to "submarine", "ser_cat" to "", "CityId" to "",
            "ser_pri_from" to "", "ser_pri_to" to "")
        assertTrue(waitFor { text(results.window.decorView, R.id.resultsText).contains(" 0 ") })
        // With no results the count reads 0 and the list is INVISIBLE.
        assertEquals(View.INVISIBLE, results.findViewById<View>(R.id.recyclerview).visibility)
    }

    @Test
    fun pdfsAreListedViewedAndDownloaded() {
        val pdfs = launch(Pdfs::class.java)
        val rows = rows(pdfs, listed(pdfs, R.id.recyclerview, 2))
        assertEquals(backend.state.pdfs.map { it.ar }, rows.map { text(it, R.id.nameText) })
        val url = backend.url + backend.state.pdfs[0].file
        rows[0].findViewById<View>(R.id.viewPDF).performClick()
        // Viewing hands the full file URL to an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW to url, nextScreen()!!.let { it.action to it.dataString })

        // Reads the URI of every queued download; generateSequence stops at the first null, which
        // comes when the cursor has no next row.
        fun downloads() = appContext.getSystemService(DownloadManager::class.java).query(DownloadManager.Query()).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)) else null }.toList() }
        rows[0].findViewById<View>(R.id.downloadPdf).performClick() // asks for the storage permission first
        // Without the permission nothing is queued.
        assertEquals(listOf<String>(), downloads())
        shadowOf(pdfs).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        rows[0].findViewById<View>(R.id.downloadPdf).performClick()
        // After granting, the same tap queues exactly one download of the same URL.
        assertEquals(listOf(url), downloads())
    }

    @Test
    fun favouritesTabListsLovedAdsAndAHeartTapRemovesOne() {
        // Loves ads 3 and 1; the list shows ad 3 first.
        inKuwait(); val user = logIn(3, 1)
        val home = homeOnTab(3)
        val list = { home.tab<FavouriteFragment>()!!.findViewById<RecyclerView>(R.id.recyclerview) }
        assertTrue("listed", waitFor { list().adapter?.itemCount == 2 })
        assertEquals(titles(3, 1), adTitles(home, list()))
        // The heart of row 1, ad 1, unloves it.
        rows(home, list())[1].findViewById<View>(R.id.imageView).performClick()
        // Only ad 3 stays loved on the backend, while the row stays listed with its heart switched
        // to the empty icon.
        assertTrue("removed", waitFor { backend.state.loves[user] == setOf(3) &&
            rows(home, list())[1].findViewById<ImageView>(R.id.imageView).shows(R.drawable.makelike) })
        rows(home, list())[0].findViewById<View>(R.id.Item).performClick()
        // The AdId extra is a string, as with every ad opened here.
        assertEquals("3", nextScreen()!!.getStringExtra("AdId"))
    }

    @Test
    fun favouritesTabAsksLoggedOutUsersToLogInAndSaysWhenThereAreNone() {
        inKuwait()
        var home = homeOnTab(3)
        // The lambda reads the var home each time, so after home is reassigned it looks at the new
        // Home.
        val helper = { home.tab<FavouriteFragment>()!!.findViewById<TextView>(R.id.helperText) }
        assertTrue(waitFor { helper().visibility == View.VISIBLE })
        assertEquals(home.getString(R.string.LogIn), helper().text.toString())
        helper().performClick()
        assertEquals(Login::class.java.name, nextScreen()?.component?.className)
        // No loved-ads request is sent while logged out.
        assertEquals(listOf<String>(), asked("GetUserLovedAds"))

        logIn()
        // A new Home is launched after logIn; the helper text must then say Empty, since the user
        // loves nothing.
        home = homeOnTab(3)
        assertTrue(waitFor { helper().text.toString() == home.getString(R.string.Empty) })
    }

    @Test
    fun favouritesTabListsLovedAdsOnceTheUserHasLoggedInAndComesBack() {
        inKuwait()
        val home = homeOnTab(3)
        val tab = { home.tab<FavouriteFragment>()!! }
        assertTrue(waitFor { tab().findViewById<TextView>(R.id.helperText).visibility == View.VISIBLE })
        logIn(3)
        // Moving to tab 0 and back to tab 3, with no relaunch, has to make the tab load the loves
        // after login.
        home.findViewById<ViewPager>(R.id.viewpager).apply { currentItem = 0; currentItem = 3 }
        assertTrue("listed", waitFor { tab().findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount == 1 })
    }
}
