package com.torvania.bazar

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.torvania.bazar.Fragments.AddNewAdFragment
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Views.Balances
import com.torvania.bazar.Views.Home
import com.torvania.bazar.Views.Login
import com.torvania.bazar.Views.MakeAdSpecial
import com.torvania.bazar.Views.MyAdDetails
import com.torvania.bazar.Views.MyAds
import com.torvania.bazar.Views.Payments
import com.torvania.bazar.Views.PymentMethodsActivity
import com.torvania.bazar.Views.SelectAreas
import com.torvania.bazar.Views.SelectCategory
import com.torvania.bazar.Views.SelectGovernerates
import com.torvania.bazar.Views.SelectSubCategory
import com.torvania.bazar.Views.SelectSubSubCategory
import com.torvania.bazar.Views.WebViewPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.AdFeature
import stubs.BackendStandIn.Ad
import stubs.PaymentRecord
import stubs.markPaid
import java.io.File
import java.net.URL

/** J34-J38: posting an ad, my ads, making an ad special, buying credit, payments; against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    private val backend = freshBackend()
    /**
     * A getter, so each use reads the current users map; getValue throws if the seed has no such
     * user.
     */
    private val sara get() = backend.state.users.getValue("sara@example.com")

    /** Kuwait chosen, English screens. */
    private fun inKuwait() = setPrefs("language" to "en", "login_CityId" to "1", "login_Code" to "+965")

    /** Sara (Kuwait, balance 12.5) logged in, with the prefs Login leaves. */
    private fun logIn() {
        loggedInAs(sara)
        inKuwait()
        // UserBalance matches the balance the MakeAdSpecial extras are expected to carry (12.5).
        setPrefs("login_CityEN" to "Kuwait", "login_CityAR" to "الكويت", "login_PhoneNumberNo" to "8", "login_Currency" to "د.ك",
            "login_CurrencyEN" to "KD", "UserBalance" to "12.5")
    }

    private fun ownAd(title: String, unpaid: Boolean = false, closed: Boolean = false) =
        Ad(backend.state.ads.maxOf { it.id } + 1, 1, 12, 121, 2, 201, null, title, title, "Two rooms", "Two rooms",
            "300", "55501234", "55501234", mutableListOf("/img/own-1.png", "/img/own-2.png"), 0, false, false,
            "2024-05-08T10:00:00").also {
            // Owner and flags are set after construction; appending to backend.state.ads is what
            // makes the app see the ad.
            it.owner = sara.userName; it.statusId = "1"; it.unpaid = unpaid; it.closed = closed
            it.features = mutableListOf(); backend.state.ads += it
        }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Runs the main looper for up to the default ten seconds until the view is shown, and returns
     * whether it became visible.
     */
    private fun View.shows(id: Int) = waitFor { findViewById<View>(id).isShown }
    private val Activity.form: View get() = window.decorView
    /**
     * Null when no toast has been shown since the last ShadowToast.reset().
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    /** Waits for the app to ask for a screen, checking it is the one expected. */
    private fun <T : Activity> asked(screen: Class<T>): Intent {
        // Only peeks, leaving the intent queued for nextScreen to take off the list just below.
        waitFor { shadowOf(appContext as android.app.Application).peekNextStartedActivity() != null }
        val intent = nextScreen()
        // If nothing was asked for before the wait timed out, the intent is null and this
        // assertion fails before the !! below is reached.
        assertEquals(screen.name, intent?.component?.className)
        return intent!!
    }

    private fun <T : Activity> next(screen: Class<T>): T = launch(screen, asked(screen))

    /**
     * rows lays the window out first, so the RecyclerView has created the rows that can be read
     * here.
     */
    private fun names(screen: Activity) = rows(screen, screen.findViewById(R.id.recyclerview)).map { it.text(R.id.nameText) }

    /** A list's row whose nameText shows name, once the list is filled. */
    private fun row(screen: Activity, name: String): View {
        // Waits because lists fill only after the backend answers; the message names the missing
        // row.
        assertTrue("row $name", waitFor { name in names(screen) })
        // With duplicate names, the first matching row in layout order is returned.
        return rows(screen, screen.findViewById(R.id.recyclerview)).first { it.text(R.id.nameText) == name }
    }

    /** Home on its Add-ad tab, as its controller (to leave and come back to it). */
    private fun addAdTab(): Pair<ActivityController<Home>, View> {
        // Creates the manifest's content providers and pauses the Choreographer before Home is
        // built.
        startProcess()
        val home = Robolectric.buildActivity(Home::class.java).setup()
        // Looked up on each call, because the fragment and its view may appear only after Home has
        // run for a while.
        val tab = { home.get().supportFragmentManager.fragments.find { it is AddNewAdFragment }?.view }
        assertTrue("add-ad tab", waitFor { tab() != null })
        home.get().selectTab(2)
        // The controller is returned so tests can pause and resume Home, as happens when the user
        // comes back from another screen.
        return home to tab()!!
    }

    /** The image cropper stand-in asked for by host: the user picks a photo; the cropped file comes back. */
    private fun crop(host: Activity): File {
        // The intent Home started for the cropper; it is both the cropper's input and the request
        // Home later receives a result for.
        val request = nextScreen()!!
        val cropper = launch(CropImageActivity::class.java, request)
        val photo = File(appContext.cacheDir, "photo.png")
        // Writes a 40x30 PNG to stand in for the picked photo.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the picker the cropper itself started with the photo's file URI.
        shadowOf(cropper).receiveResult(nextScreen(), Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val result = shadowOf(cropper).resultIntent
        // Hands the cropper's code and intent back to the host as the result of the original
        // request.
        shadowOf(host).receiveResult(request, shadowOf(cropper).resultCode, result)
        // The cropped file's path comes from the cropper's result extra; the !! fails the test if
        // the extra is absent.
        return File(result.getParcelableExtra<Uri>("CROP_IMAGE_EXTRA_RESULT")!!.path!!)
    }

    /** On the payment methods screen the app opened the user taps a method: the payment page says unpaid. */
    private fun payOnline(method: String): Int {
        // Opens the payment methods screen the app asked for and taps the row named method.
        row(next(PymentMethodsActivity::class.java), method).performClick()
        val page = asked(WebViewPage::class.java).getStringExtra("urlStr")!!
        assertTrue(URL(page).readText().contains("Unpaid"))
        // The payment id is the URL's last path segment, so a page ending "/PayOnline/7" gives 7;
        // toInt throws if that segment is not a number.
        return page.substringAfterLast('/').toInt()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the main image is shown from its file (ImageDecoder)
    fun postingAnAdStoresItWithItsImagesAndOpensMakeAdSpecialAndTheNextAdStartsWithNone() {
        logIn()
        val (home, form) = addAdTab()
        // Opens the picker the app asked for and taps the row's nameText, which is what the form
        // reads back.
        fun pick(screen: Class<out Activity>, name: String) = row(next(screen), name).click(R.id.nameText)
        form.click(R.id.CategoryText)
        pick(SelectCategory::class.java, "Real estate")
        pick(SelectSubCategory::class.java, "Apartments")
        pick(SelectSubSubCategory::class.java, "For rent")
        form.click(R.id.GovernerateText)
        pick(SelectGovernerates::class.java, "Hawalli")
        // Robolectric does not pause Home when a picker opens, so pausing and resuming it here
        // plays the return from the picker before the area picker is asked for.
        home.pause().resume()
        form.click(R.id.AreaText)
        pick(SelectAreas::class.java, "Salmiya")
        form.click(R.id.MainImagePickUp)
        // The main image and the extra image each go through the cropper round trip; the returned
        // files are compared with the uploads below.
        val logo = crop(home.get())
        form.click(R.id.uploadImg)
        val image = crop(home.get())
        home.pause().resume()
        // The three picked category levels are joined with " , ".
        assertEquals("Real estate , Apartments , For rent", form.text(R.id.CategoryText))
        form.type(R.id.titleTex, "شقة في السالمية")
        form.type(R.id.priceText, "300")
        form.type(R.id.describtionText, "غرفتان")
        form.type(R.id.PhoneText, "55501234")
        form.click(R.id.Next)

        val special = asked(MakeAdSpecial::class.java)
        val ad = backend.state.ads.last()
        // The ad is posted before MakeAdSpecial opens, so the last stored ad's id must be the AdId
        // passed; the user's balance travels as UserBlance.
        assertEquals(listOf("${ad.id}", "0", "5.0", "12.5"), listOf("AdId", "FlagText", "Price", "UserBlance").map { special.getStringExtra(it) })
        // A new ad is stored with statusId "1" and is unpaid until it is paid for.
        assertEquals(listOf(sara.userName, "1", 2, 201, 2001, 12, 121, "شقة في السالمية", "غرفتان", "300", "55501234", true),
            listOf(ad.owner, ad.statusId, ad.categoryId, ad.subCategoryId, ad.subSubCategoryId, ad.governorateId,
                ad.areaId, ad.titleEn, ad.descriptionEn, ad.price, ad.phone, ad.unpaid))
        // Uploads are keyed by the image path without "/uploads/", and must hold the cropped bytes
        // in the order picked.
        assertEquals(listOf(logo, image).map { it.readBytes().toList() },
            ad.images.map { backend.state.uploads.getValue(it.removePrefix("/uploads/")).toList() })

        // The form is looked up again after posting rather than reusing form, so the check holds
        // whichever view the fragment now has.
        val next = home.get().supportFragmentManager.fragments.first { it is AddNewAdFragment }.requireView()
        next.type(R.id.titleTex, "شقة أخرى")
        next.type(R.id.priceText, "250")
        next.type(R.id.describtionText, "غرفة")
        next.type(R.id.PhoneText, "55501234")
        next.click(R.id.Next)
        asked(MakeAdSpecial::class.java)
        // Zero images shows that the form forgets the previous ad's images once it has posted.
        assertEquals(listOf("شقة أخرى", "0"), backend.state.ads.last().let { listOf(it.titleEn, "${it.images.size}") })
    }

    @Test
    fun theAddTabChecksItsFieldsInOrderAndSendsNothingUntilTheyPass() {
        // Only the country prefs are set, so Next must send the user to Login first.
        inKuwait()
        val (home, form) = addAdTab()
        form.click(R.id.Next)
        assertEquals(Login::class.java.name, nextScreen()?.component?.className)

        logIn()
        val res = home.get().resources
        // Taps Next and expects "CompleteData , <field>" for a missing field, or PhoneNotValid
        // when item is null.
        fun refused(item: Int?) {
            form.click(R.id.Next)
            assertEquals(item?.let { res.getString(R.string.CompleteData) + " , " + res.getString(it) }
                ?: res.getString(R.string.PhoneNotValid), toast())
        }
        fun choose(key: String, id: Int, name: String) {
            // commit writes synchronously, so the prefs hold the choice before Home is resumed and
            // reads it.
            appContext.getSharedPreferences(GeneralClass.MY_PREFS_NAME, 0).edit().putInt(key + "Id", id)
                .putString(key + "Name", name).commit()
            home.pause().resume()
        }
        // Each field is filled only after its refusal, which pins the order of checks: category,
        // title, price, description, phone, phone validity, governorate, area.
        refused(R.string.Category)
        choose("Shared_Category", 2, "Real estate")
        refused(R.string.TitleInArabic)
        form.type(R.id.titleTex, "شقة")
        refused(R.string.Price)
        form.type(R.id.priceText, "300")
        refused(R.string.DescriptionInArabic)
        form.type(R.id.describtionText, "غرفتان")
        refused(R.string.Phone)
        // "123" fills the phone field but is refused as invalid, unlike an empty one.
        form.type(R.id.PhoneText, "123")
        refused(null)
        form.type(R.id.PhoneText, "55501234")
        refused(R.string.Governerate)
        choose("Shared_Governerate", 12, "Hawalli")
        // Backgrounds are kept before the area refusal so the test can see which field gets
        // marked.
        val (phone, area) = listOf(R.id.PhoneText, R.id.AreaText).map { form.findViewById<View>(it).background }
        refused(R.string.Area)
        assertSame(phone, form.findViewById<View>(R.id.PhoneText).background)
        assertNotSame(area, form.findViewById<View>(R.id.AreaText).background) // marked red, not the phone
        // No post is sent while any check fails.
        assertTrue(backend.state.requests.none { it.contains("PostAdAndFiles") })
    }

    @Test
    fun anAdTheServerRefusesWithAnHtmlPageSaysItFailed() {
        logIn()
        val (home, form) = addAdTab()
        // Category, governorate and area are set straight in the prefs, skipping the pickers.
        appContext.getSharedPreferences(GeneralClass.MY_PREFS_NAME, 0).edit().putInt("Shared_CategoryId", 2)
            .putString("Shared_CategoryName", "Real estate").putInt("Shared_GovernerateId", 12).putInt("Shared_AreaId", 121).commit()
        home.pause().resume()
        form.type(R.id.titleTex, "شقة")
        form.type(R.id.priceText, "300")
        form.type(R.id.describtionText, "غرفتان")
        form.type(R.id.PhoneText, "55501234")
        val ads = backend.state.ads.size
        backend.state.unavailable = true // the web server answers with its HTML error page
        form.click(R.id.Next)
        assertTrue("refused", waitFor { toast() == home.get().getString(R.string.failed) })
        // The progress bar must be hidden again after the failure.
        assertEquals(View.INVISIBLE, form.findViewById<View>(R.id.progress_bar).visibility)
        // The ad count is unchanged: the refused post stored nothing.
        assertEquals(ads, backend.state.ads.size)
    }

    @Test
    fun myAdsListsTheThreeTabsAndTheDetailsEditDeleteAnImageAddFeaturesAndDeleteTheAd() {
        logIn()
        // The open ad gets one paid feature, so MakeAdSpecial receives it in its Features extra
        // below.
        val open = ownAd("Open flat").apply { features = mutableListOf(AdFeature(1, true, "2024-05-08T10:00:00")) }
        ownAd("Old car", closed = true)
        ownAd("New sofa", unpaid = true)
        val myAds = launch(MyAds::class.java)
        val tabs = myAds.findViewById<TabLayout>(R.id.tabs)
        // Tabs 0, 1 and 2 hold the open, closed and unpaid ads, and each must list only its own
        // ad.
        for ((tab, title) in listOf("Open flat", "Old car", "New sofa").withIndex()) {
            tabs.getTabAt(tab)!!.select()
            assertTrue(title, waitFor { names(myAds) == listOf(title) })
        }
        tabs.getTabAt(0)!!.select()
        row(myAds, "Open flat").performClick()
        val details = next(MyAdDetails::class.java)
        val form = details.form
        assertTrue(waitFor { form.text(R.id.titleTex) == "Open flat" })
        form.click(R.id.EditMYAd)
        form.type(R.id.DescriptionUpdateText, "Two rooms, sea view")
        form.click(R.id.Send)
        assertTrue("edited", waitFor { open.description == "Two rooms, sea view" })
        form.click(R.id.EditMYAd)
        // Edit mode is entered again to reach the image list, where the first image is deleted.
        rows(details, details.findViewById(R.id.recyclerviewImages2))[0].click(R.id.deleteImage)
        assertTrue("image deleted", waitFor { open.images == listOf("/img/own-2.png") })
        assertTrue(form.shows(R.id.AddFratures))
        form.click(R.id.AddFratures)
        val special = asked(MakeAdSpecial::class.java)
        // From an open ad's details, FlagText is "2" and the features already bought travel as
        // JSON.
        assertEquals(listOf("2", "opened", true), listOf(special.getStringExtra("FlagText"), special.getStringExtra("AdStatus"),
            special.getStringExtra("Features")!!.contains(""""FeatureId":"1"""")))

        form.click(R.id.deleteClick)
        // Confirms the delete dialog with its positive button.
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue("deleted", waitFor { details.isFinishing })
        assertTrue(open !in backend.state.ads)
    }

    /** The screen's first tab answers just as the user chooses its second tab: the list shows the second tab's rows only. */
    private fun <T : Activity> secondTabChosenAsTheFirstAnswers(screen: Class<T>, second: List<String>) {
        // The request count before launch, so the loop below can tell when the first tab's request
        // has arrived.
        val asked = backend.state.requests.size
        // Holding the backend's lock while launching keeps its answer back until the screen is
        // created.
        val shown = synchronized(backend) { launch(screen) }
        repeat(500) { if (backend.state.requests.size == asked) Thread.sleep(10) }
        synchronized(backend) { // the first tab's answer sent, the second tab's held back
            shown.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
            // waitFor runs the main looper, so the first tab's late answer is handled here, after
            // tab 1 has been chosen.
            assertTrue(waitFor { !shown.findViewById<View>(R.id.progress_bar).isShown })
            // The late answer must not fill the list of the tab now chosen.
            assertEquals(listOf<String>(), names(shown))
        }
        // Once the lock is released, the second tab's answer arrives and fills the list.
        assertTrue(waitFor { names(shown) == second })
    }

    @Test
    fun myAdsShowOnlyTheChosenTabsAdsWhenTheOpenedAdsAnswerLate() {
        logIn()
        ownAd("Open flat")
        ownAd("Old car", closed = true)
        secondTabChosenAsTheFirstAnswers(MyAds::class.java, listOf("Old car"))
    }

    @Test
    fun myAdDetailsTranslateDoesNothingUntilTheDetailsCome() {
        logIn()
        // The stored title is set apart from the English one, so translate has something different
        // to show.
        val ad = ownAd("Open flat").apply { title = "شقة" }
        val details = synchronized(backend) {
            // Translate is tapped while the lock still holds the details answer back; it must have
            // no effect.
            launch(MyAdDetails::class.java, "AdId" to "${ad.id}", "AdStatus" to "opened").also { it.form.click(R.id.translateClick) }
        }
        assertTrue(waitFor { details.form.text(R.id.titleTex) == "Open flat" })
        details.form.click(R.id.translateClick)
        // Only a tap after the details have arrived switches the title.
        assertEquals("شقة", details.form.text(R.id.titleTex))
    }

    @Test
    fun twoImagesDeletedBeforeTheFirstAnswerLeaveTheListAsTheServerHasIt() {
        logIn()
        val ad = ownAd("Open flat")
        val details = launch(MyAdDetails::class.java, "AdId" to "${ad.id}", "AdStatus" to "opened")
        assertTrue(waitFor { details.form.text(R.id.titleTex) == "Open flat" })
        details.form.click(R.id.EditMYAd)
        val list = details.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerviewImages2)
        assertTrue(waitFor { rows(details, list).size == 2 })
        val shown = rows(details, list)
        shown[0].click(R.id.deleteImage)
        // The server deletes the first image (the other one now takes its id) before the app hears of it.
        val served = System.currentTimeMillis() + 10_000
        while (ad.images.size != 1 && System.currentTimeMillis() < served) Thread.sleep(20)
        shown[1].click(R.id.deleteImage) // refused: that id is no longer the server's
        // Both delete requests were sent, and the list already shows one row after the first
        // answer.
        assertTrue(waitFor { backend.state.requests.count { "DeleteAdFile" in it } == 2 && list.adapter!!.itemCount == 1 })
        // Gives the second answer up to a second to land; the result is ignored because the list
        // is expected not to change.
        waitFor(1_000) { list.adapter!!.itemCount != 1 } // the second answer lands
        assertEquals(listOf(1, listOf("/img/own-2.png")), listOf(list.adapter!!.itemCount, ad.images))
    }

    @Test
    fun myAdDetailsRepublishesFromTheBalanceOffersCreditWhenShortAndPaysOnline() {
        logIn()
        // Opens the details with the given status, then taps the action, the payment way and the
        // confirmation in that order.
        fun pay(ad: Ad, status: String, button: Int, how: Int) = launch(MyAdDetails::class.java, "AdId" to "${ad.id}", "AdStatus" to status).also {
            assertTrue(it.form.shows(button))
            listOf(button, how, R.id.OkSurePay).forEach { id -> it.form.click(id) }
        }
        val closed = ownAd("Old car", closed = true)
        val paid = pay(closed, "closed", R.id.Republish, R.id.YourBalance)
        assertTrue("paid", waitFor { paid.isFinishing })
        // Republishing costs 5.0, so the balance goes from 12.5 to 7.5 and the ad is no longer
        // closed.
        assertEquals(listOf(false, 7.5, "Paid from your balance: 5.0 KD."), listOf(closed.closed, sara.balance, toast()))

        // 2.0 is below the 5.0 cost, so paying from the balance must offer to buy credit instead.
        sara.balance = 2.0
        val short = ownAd("Older car", closed = true)
        pay(short, "closed", R.id.Republish, R.id.YourBalance)
        assertTrue(waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        asked(Balances::class.java)
        // The short ad stays closed and the balance is untouched.
        assertEquals(listOf(true, 2.0), listOf(short.closed, sara.balance))

        val unpaid = ownAd("New sofa", unpaid = true)
        pay(unpaid, "Archives", R.id.Movetopay, R.id.Online)
        val payment = payOnline("KNET")
        // An online payment changes nothing until markPaid settles it.
        assertTrue(unpaid.unpaid)
        backend.markPaid(payment)
        assertTrue(URL("${backend.url}/PayOnline/$payment").readText().contains(" Paid"))
        assertEquals("Ad ${unpaid.id} (New sofa): 5.0 KD paid online (KNET)", backend.state.adsDesk.history.last().description)
        val myAds = launch(MyAds::class.java)
        // The first tab now lists the republished car and the paid sofa; the short ad is still
        // closed.
        assertTrue("published", waitFor { names(myAds).sorted() == listOf("New sofa", "Old car") })
    }

    @Test
    fun myAdDetailsShowsNoSaveOrPaymentAsDoneWhenTheServerAnswersAnErrorPage() {
        logIn()
        val closed = ownAd("Old car", closed = true)
        val details = launch(MyAdDetails::class.java, "AdId" to "${closed.id}", "AdStatus" to "closed")
        val form = details.form
        assertTrue(form.shows(R.id.Republish))
        backend.state.unavailable = true
        form.click(R.id.Send)
        // Waits until the save was actually sent and the progress bar is hidden again.
        assertTrue(waitFor { backend.state.requests.any { "UpdateAdAndFiles" in it } && !form.findViewById<View>(R.id.progress_bar).isShown })
        assertEquals(null, nextScreen()) // not on to MakeAdSpecial as if saved
        for (how in listOf(R.id.YourBalance, R.id.Online)) {
            // Clears earlier toasts so each payment way must show its own failure.
            ShadowToast.reset()
            listOf(R.id.Republish, how, R.id.OkSurePay).forEach { form.click(it) }
            assertTrue(waitFor { toast() == details.getString(R.string.failed) })
        }
        // Nothing was paid: the screen stays open and the ad stays closed.
        assertTrue(!details.isFinishing && closed.closed)
    }

    @Test
    fun makeAdSpecialAddsAFeatureAndPaysFromTheBalance() {
        logIn()
        val ad = ownAd("New sofa", unpaid = true)
        // Opened as after posting: FlagText "0", ad price 5.0, balance 12.5.
        val special = launch(MakeAdSpecial::class.java, "AdId" to "${ad.id}", "FlagText" to "0", "Price" to "5.0", "UserBlance" to "12.5")
        row(special, "Highlighted").click(R.id.nameText)
        // Choosing a feature leaves the list order unchanged.
        assertEquals(listOf("Top of the list", "Home slider", "Highlighted"), names(special))
        val form = special.form
        form.click(R.id.Next)
        assertTrue(form.shows(R.id.PayBy))
        assertEquals("Pay to publish your ad.", toast())
        form.click(R.id.YourBalance)
        // Total 6.0 is the ad's 5.0 plus the feature's 1.0, and 12.5 minus 6.0 leaves 6.5.
        assertEquals(listOf("5.0", "1.0", "12.5", "6.0", "6.5", "- Highlighted \n "),
            listOf(R.id.AdCostText, R.id.CostOfDifferentiationText, R.id.YourBalanceText, R.id.TotalCostText,
                R.id.BalanceAfterPayingText, R.id.SelectedDiffrentiationText).map { form.text(it) })
        form.click(R.id.UploadNow)
        assertTrue("paid", waitFor { special.isFinishing })
        // Paying publishes the ad, marks its single feature paid and takes the total from the
        // balance.
        assertEquals(listOf(false, true, true, 6.5), listOf(ad.unpaid, ad.features!!.single().paid, ad.featured, sara.balance))
    }

    @Test
    fun makeAdSpecialLocksBoughtFeaturesOffersCreditWhenShortAndPaysOnline() {
        logIn()
        sara.balance = 1.0
        val ad = ownAd("New sofa", unpaid = true)
        // The Features extra marks feature 1 as bought already.
        val special = launch(MakeAdSpecial::class.java, "AdId" to "${ad.id}", "FlagText" to "0", "Price" to "5.0",
            "UserBlance" to "1.0", "Features" to """[{"FeatureId":"1"}]""")
        val bought = row(special, "Top of the list").findViewById<CheckBox>(R.id.nameText)
        bought.performClick()
        // Tapping a bought feature leaves it unchecked and says it is already added.
        assertEquals(listOf(false, special.getString(R.string.ItAlreadyAdded)), listOf(bought.isChecked, toast()?.trim()))
        val form = special.form
        form.click(R.id.Next)
        assertTrue(form.shows(R.id.PayBy))
        form.click(R.id.YourBalance)
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // A balance of 1.0 cannot cover 5.0, so a dialog offers credit.
        assertEquals(special.getString(R.string.DonotHaveBalance), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        asked(Balances::class.java)
        // No balance payment was sent after that refusal.
        assertTrue(backend.state.requests.none { it.contains("FromPackageBalance") })

        form.click(R.id.Online)
        form.click(R.id.UploadNow)
        backend.markPaid(payOnline("VISA/MASTER"))
        // Paid online, the ad is published and the balance stays at 1.0.
        assertEquals(listOf(false, 1.0), listOf(ad.unpaid, sara.balance))
    }

    @Test
    fun makeAdSpecialSaysAPaymentFailedWhenTheServerAnswersAnErrorPage() {
        logIn()
        val ad = ownAd("New sofa", unpaid = true)
        val special = launch(MakeAdSpecial::class.java, "AdId" to "${ad.id}", "FlagText" to "0", "Price" to "5.0", "UserBlance" to "12.5")
        // Only waits for the feature list to fill; no feature is chosen.
        row(special, "Highlighted")
        val form = special.form
        form.click(R.id.Next)
        assertTrue(form.shows(R.id.PayBy))
        backend.state.unavailable = true
        for (how in listOf(R.id.YourBalance, R.id.Online)) {
            ShadowToast.reset()
            listOf(how, R.id.UploadNow).forEach { form.click(it) }
            assertTrue(waitFor { toast() == special.getString(R.string.failed) })
        }
        // Both failures leave the screen open and the ad unpaid.
        assertTrue(!special.isFinishing && ad.unpaid)
    }

    @Test
    fun balancesListsTheCountrysPackagesAndABoughtOneAddsItsCreditOncePaid() {
        logIn()
        val balances = launch(Balances::class.java)
        assertTrue(waitFor { balances.form.text(R.id.UserBalance).contains("12.5 KD") })
        var packages: List<View> = emptyList()
        // packages is assigned inside the wait, so it keeps the last rows laid out.
        assertTrue(waitFor { packages = rows(balances, balances.findViewById(R.id.recyclerview)); packages.size == 2 })
        assertEquals(listOf("10 KD", "25 KD"), packages.map { it.text(R.id.PackagePrice) })
        packages[1].click(R.id.ItemClick)
        val payment = payOnline("KNET")
        // The package adds nothing until its payment is settled.
        assertEquals(12.5, sara.balance, 0.0)
        backend.markPaid(payment)
        // 12.5 plus the 25 KD package gives 37.5.
        assertEquals(37.5, sara.balance, 0.0)
    }

    @Test
    fun paymentsShowsBothHistoriesAndIncreaseBalanceOpensBalancesOrLogin() {
        logIn()
        // Records of another user must not be listed, and the boolean decides the tab: false in
        // the first, true in the second.
        backend.state.adsDesk.history += listOf(PaymentRecord(sara.userName, false, "Package 10 KD"),
            PaymentRecord(sara.userName, true, "Ad 3"), PaymentRecord("other", true, "Ad 4"))
        val payments = launch(Payments::class.java)
        assertTrue(waitFor { names(payments) == listOf("Package 10 KD") })
        payments.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        assertTrue(waitFor { names(payments) == listOf("Ad 3") })
        payments.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.select()
        payments.form.click(R.id.increaseBalance)
        assertEquals(Balances::class.java.name, nextScreen()?.component?.className)
        // Emptying the login pref makes the same button ask for Login instead.
        setPrefs("login" to "")
        payments.form.click(R.id.increaseBalance)
        assertEquals(Login::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun paymentsShowOnlyTheChosenTabsHistoryWhenTheFirstTabAnswersLate() {
        logIn()
        backend.state.adsDesk.history += listOf(PaymentRecord(sara.userName, false, "Package 10 KD"), PaymentRecord(sara.userName, true, "Ad 3"))
        secondTabChosenAsTheFirstAnswers(Payments::class.java, listOf("Ad 3"))
    }

    @Test
    fun myAdsWithARefusedTokenLogsTheUserOut() {
        logIn()
        backend.state.tokens.clear()
        launch(MyAds::class.java)
        assertTrue(waitFor { pref("login") == "" })
        assertEquals(Login::class.java.name, nextScreen()?.component?.className)
    }
}
