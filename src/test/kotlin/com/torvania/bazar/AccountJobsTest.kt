/*
 * Launches the account screens under Robolectric, types into their fields and clicks their views.
 * It then checks the toasts, the next started screen, the stored preferences and what the backend
 * recorded. Refusals made before any request are checked directly with shows and an empty asked
 * list. Results that depend on a server answer are polled with waitFor, because they arrive only
 * after the request completes. Screens reached through another screen are opened from the intent
 * that screen started, so their extras are the ones the app sent.
 */
package com.torvania.bazar

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.SmsInbox
import com.google.gson.Gson
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.Views.*
import com.torvania.bazar.Views_shop.MyOrders
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn
import java.io.File
import java.time.Duration

/** J6-J16, J19: the account screens, driven as a user does, against the backend and Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * freshBackend runs once per test instance, and JUnit makes a new instance for each test
     * method, so no test sees another test's users, inbox or uploads.
     */
    private val backend = freshBackend()
    /**
     * A getter, so each read looks the user up again and sees password or profile changes made
     * during the test.
     */
    private val sara get() = backend.state.users.getValue("sara@example.com")

    private fun string(id: Int) = appContext.getString(id)
    /**
     * Text of the most recent toast, or null if none has been shown.
     */
    private val toast: String? get() = ShadowToast.getTextOfLatestToast()
    private fun shows(id: Int) = assertEquals(string(id), toast)
    /**
     * Polls, because a toast driven by a server answer only appears after the request completes.
     */
    private fun awaitToast(text: String) = assertTrue("toast: $text", waitFor { toast == text })
    /**
     * Compares against the class name in the next started intent's component, so it fails when
     * nothing was started.
     */
    private fun opens(screen: Class<*>) = assertEquals(screen.name, nextScreen()?.component?.className)
    private fun Activity.fill(vararg fields: Pair<Int, String>) = fields.forEach { type(it.first, it.second) }
    private fun intPref(key: String) = appContext.getSharedPreferences(GeneralClass.MY_PREFS_NAME, Context.MODE_PRIVATE).getInt(key, -1)
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Always returns a six-digit code that differs from the given one: 000000, unless the real
     * code is 000000, in which case 111111.
     */
    private fun wrong(code: String) = if (code == "000000") "111111" else "000000"
    private fun Activity.tab(index: Int) = findViewById<TabLayout>(R.id.tabs).getTabAt(index)!!.select()

    /** Kuwait chosen in Countries, in English. */
    private fun inKuwait() = setPrefs("language" to "en", "login_CityId" to "1", "login_Code" to "+965", "login_PhoneNumberNo" to "8")

    /** Waits for the next screen of the app's own (not a permission request) to open, checks it is [screen] and opens it. */
    private fun <T : Activity> awaitNext(screen: Class<T>): T {
        var intent: Intent? = null
        // intent is reassigned inside the polling lambda. The wait ends only on an intent with a
        // component, so component-less intents such as permission requests are passed over.
        assertTrue("${screen.simpleName} opened", waitFor { intent = nextScreen(); intent?.component != null })
        assertEquals(screen.name, intent!!.component?.className)
        // Launching from the captured intent passes its extras to the new screen.
        return launch(screen, intent!!)
    }

    private fun logInByEmail(login: Login, email: String, password: String) {
        // Tab 1 holds the email fields. logInByPhone selects no tab and fills the phone fields
        // directly.
        login.tab(1)
        login.fill(R.id.EmailText to email, R.id.PasswordText to password)
        login.click(R.id.ClickLinear)
    }

    private fun logInByPhone(login: Login, phone: String, password: String) {
        login.fill(R.id.phoneText to phone, R.id.PasswordPhoneText to password)
        login.click(R.id.phoneLinear)
    }

    /** The user the stored access token names at the stand-in, once the login screen has closed. */
    private fun loggedInUser(login: Login): String? {
        // Waiting for the login screen to finish ensures access_token has been stored. The token
        // is then resolved to a user at the backend.
        assertTrue("logged in", waitFor { login.isFinishing })
        return backend.userOf("Bearer " + pref("access_token"))?.userName
    }

    @Test
    fun welcomeOpensSignInAndRegister() {
        val welcome = launch(MainActivity::class.java)
        welcome.click(R.id.SignIn)
        opens(Login::class.java)
        welcome.click(R.id.Register)
        opens(RegisterActivity::class.java)
    }

    @Test
    fun logInByEmailStoresTheSessionAndOpensHomeWhenAsked() {
        val login = launch(Login::class.java, "startActivityFlag" to "yes")
        // The email is typed in mixed case, yet the test expects the lowercase account, so the
        // match ignores case.
        logInByEmail(login, "Sara@example.com", "Secret123")
        assertEquals("sara@example.com", loggedInUser(login))
        opens(Home::class.java)
        // Login stores the session flag, the display name and the user's country details (code,
        // English name, currency and login_PhoneNumberNo) as preferences.
        assertEquals(listOf("true", "Sara Ali", "+965", "Kuwait", "KD", "8"),
            listOf("login", "userName", "login_Code", "login_CityEN", "login_CurrencyEN", "login_PhoneNumberNo").map { pref(it) })
    }

    @Test
    fun logInByPhoneWithTheChosenCountry() {
        inKuwait()
        val login = launch(Login::class.java)
        // The code label comes from the login_Code preference set by inKuwait.
        assertEquals("+965", login.text(R.id.CountryCodeWhats))
        logInByPhone(login, "55512345", "Secret123")
        assertEquals("sara@example.com", loggedInUser(login))
        // Without startActivityFlag the login screen only closes; no Home is started.
        assertNull("no Home without the flag", nextScreen())
    }

    @Test
    fun logInRefusesEmptyFieldsABadEmailAndAWrongPassword() {
        inKuwait()
        val login = launch(Login::class.java)
        logInByPhone(login, "", "Secret123")
        shows(R.string.CompleteData)
        logInByEmail(login, "sara@example.com", "")
        shows(R.string.CompleteData)
        logInByEmail(login, "sara@example", "Secret123")
        shows(R.string.EmailError)
        // None of the three refusals reached the token endpoint, so validation happens before any
        // request.
        assertEquals(listOf<String>(), asked("/Token"))

        // A wrong password shows the generic error_description toast, stores no token and leaves
        // the screen open.
        logInByEmail(login, "sara@example.com", "Secret124")
        awaitToast(string(R.string.error_description))
        assertNull(pref("access_token"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun logInSaysItFailedWhenTheServerAnswersAnErrorPage() {
        inKuwait()
        // unavailable makes the backend answer with an error page. Both login paths must show
        // failed and set the progress bar back to INVISIBLE.
        backend.state.unavailable = true
        val login = launch(Login::class.java)
        logInByPhone(login, "55512345", "Secret123")
        awaitToast(string(R.string.failed))
        // Reset, so that the second awaitToast cannot pass on the first toast.
        ShadowToast.reset()
        logInByEmail(login, "sara@example.com", "Secret123")
        awaitToast(string(R.string.failed))
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.progress_bar).visibility)
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerByEmailCreatesTheAccountInTheChosenCountry() {
        // Saudi country choice with no language set. The screen must show +966, and the account
        // must be created with city 2.
        setPrefs("login_CityId" to "2", "login_Code" to "+966", "login_PhoneNumberNo" to "9")
        val register = launch(RegisterActivity::class.java)
        assertEquals("+966", register.text(R.id.CountryCodeWhats))
        register.fill(R.id.EmailText to "omar@example.com", R.id.PhoneText to "501234567", R.id.PasswordText to "Omar1234",
            R.id.ConfirmPasswordText to "Omar1234")
        register.click(R.id.SignUpClick)
        assertTrue(waitFor { register.isFinishing })
        shows(R.string.SuccessfullyRegistered)
        val omar = backend.state.users.getValue("omar@example.com")
        // The account keeps the phone number without its country code, plus the chosen city id.
        // The confirmation text goes to the number with +966 in front.
        assertEquals(listOf("501234567", "2"), listOf(omar.phoneNumber, "${omar.cityId}"))
        assertTrue("phone code texted", "+966501234567" in backend.state.inbox)
    }

    @Test
    fun registerByEmailChecksEachFieldAndShowsTheServersRefusal() {
        inKuwait()
        val register = launch(RegisterActivity::class.java)
        // Fills all four fields and returns the latest toast immediately, so it only catches
        // toasts shown synchronously by local validation.
        fun signUp(email: String, phone: String, password: String, confirm: String): String? {
            register.fill(R.id.EmailText to email, R.id.PhoneText to phone, R.id.PasswordText to password, R.id.ConfirmPasswordText to confirm)
            register.click(R.id.SignUpClick)
            return toast
        }
        assertEquals(string(R.string.CompleteData), signUp("", "55500001", "Secret1", "Secret1"))
        assertEquals(string(R.string.EmailError), signUp("new@example", "55500001", "Secret1", "Secret1"))
        // Each call breaks one rule: a three-digit phone gets PhoneNotValid, Sec1 gets
        // PasswordValid while Secret1 passes, and differing confirmation gets PasswordAndConfirm.
        assertEquals(string(R.string.PhoneNotValid), signUp("new@example.com", "555", "Secret1", "Secret1"))
        assertEquals(string(R.string.PasswordValid), signUp("new@example.com", "55500001", "Sec1", "Sec1"))
        assertEquals(string(R.string.PasswordAndConfirm), signUp("new@example.com", "55500001", "Secret1", "Secret2"))
        // All five refusals were local; no Register request was made.
        assertEquals(listOf<String>(), asked("Register"))

        // A form that passes local checks but uses an existing email shows the server's refusal
        // text and keeps the screen open.
        signUp("sara@example.com", "55500001", "Secret1", "Secret1")
        awaitToast("Email 'sara@example.com' is already taken.")
        assertFalse(register.isFinishing)
    }

    @Test
    fun registerByPhoneConfirmsTheSmsCodeThenLogsInAndARegisteredPhoneIsRefused() {
        inKuwait()
        val register = launch(RegisterActivity::class.java)
        register.tab(1)
        register.fill(R.id.phoneText to "55512345", R.id.PasswordPhoneText to "Phone123")
        register.click(R.id.phoneLinear)
        // 55512345 is the phone of the seeded account that logInByPhone uses elsewhere, so
        // registering it by phone is refused.
        awaitToast("This phone number is already registered")
        assertFalse(register.isFinishing)

        // Only the phone changes; the password field keeps Phone123 from the first attempt.
        register.fill(R.id.phoneText to "66001122")
        register.click(R.id.phoneLinear)
        val confirm = awaitNext(confirmMobile::class.java)

        confirm.click(R.id.Go)
        shows(R.string.CompleteData)
        // SmsInbox holds the code texted to the number with +965 in front, and wrong() turns it
        // into a code that is certain to differ.
        confirm.type(R.id.Code, wrong(SmsInbox.lastCode("+96566001122")!!))
        confirm.click(R.id.Go)
        awaitToast("Invalid OTP")
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.progress_bar).visibility)
        // A wrong code never reaches the backend: ConfirmCode is not requested, and the progress
        // bar is hidden again.
        assertEquals(listOf<String>(), asked("ConfirmCode"))

        confirm.type(R.id.Code, SmsInbox.lastCode("+96566001122")!!)
        confirm.click(R.id.Go)
        val login = awaitNext(Login::class.java)
        // The new account gets city 1 from inKuwait. Its user name is the number with country code
        // and no plus sign, as the login assertion shows.
        assertEquals(1, backend.state.users.values.single { it.phoneNumber == "66001122" }.cityId)
        logInByPhone(login, "66001122", "Phone123")
        assertEquals("96566001122", loggedInUser(login))
        opens(Home::class.java)
    }

    @Test
    fun verifyPhoneChecksTheTextedCode() {
        inKuwait()
        val verify = launch(VerifyPhone::class.java, "phone" to "55512345", "user_id" to "sara@example.com")
        verify.click(R.id.Go)
        shows(R.string.CompleteData)
        // The main looper is advanced 61 seconds before the resend tap. The test then waits for
        // ResendCodeText to become disabled and reads the code the backend's inbox holds for the
        // number with +965 in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        verify.click(R.id.ResendCodeText)
        assertTrue(waitFor { !verify.findViewById<View>(R.id.ResendCodeText).isEnabled })
        val code = backend.state.inbox.getValue("+96555512345")

        verify.type(R.id.Code, wrong(code))
        verify.click(R.id.Go)
        awaitToast("The code is not correct")
        verify.type(R.id.Code, code)
        verify.click(R.id.Go)
        // A correct code opens Login with startActivityFlag yes, so a later login continues to
        // Home.
        assertEquals("yes", awaitNext(Login::class.java).intent.getStringExtra("startActivityFlag"))
        shows(R.string.sucessVerify)
        // Confirming the phone removes the user's pending entry from phoneCodes.
        assertFalse("phone confirmed", "sara@example.com" in backend.state.phoneCodes)
    }

    @Test
    fun forgotPasswordByEmailSetsTheNewPasswordWithTheEmailedCode() {
        inKuwait()
        val forget = launch(ForgetPasswordByEmail::class.java)
        forget.type(R.id.EmailText, "sara@example.com")
        forget.click(R.id.ClickLinear)
        val reset = awaitNext(ResetPassword::class.java)
        // Read without waiting, because the toast came with the answer that opened ResetPassword.
        assertEquals("A code was sent to your e-mail", toast)
        // The code is the one the backend put in the inbox under the user's email.
        reset.fill(R.id.CheckCode to backend.state.inbox.getValue("sara@example.com"), R.id.PasswordText to "Fresh123")
        reset.click(R.id.Go)
        val login = awaitNext(Login::class.java)
        assertEquals(listOf<String>(), asked("Fresh123"))
        logInByEmail(login, "sara@example.com", "Fresh123")
        assertEquals("sara@example.com", loggedInUser(login))
    }

    @Test
    fun forgotPasswordByEmailRefusesBadInputAnUnknownEmailAndAWrongCode() {
        inKuwait()
        val forget = launch(ForgetPasswordByEmail::class.java)
        forget.click(R.id.ClickLinear)
        shows(R.string.CompleteData)
        forget.type(R.id.EmailText, "sara@")
        forget.click(R.id.ClickLinear)
        shows(R.string.EmailError)
        assertEquals(listOf<String>(), asked("ForgetPassword"))
        forget.type(R.id.EmailText, "nobody@example.com")
        forget.click(R.id.ClickLinear)
        awaitToast("No account uses this e-mail")
        // An unknown email opens nothing and leaves the user on this screen.
        assertNull(nextScreen())

        // Launched directly with an email and type "email", to exercise the empty-field and
        // wrong-code paths on their own.
        val reset = launch(ResetPassword::class.java, "emailStr" to "sara@example.com", "type" to "email")
        reset.click(R.id.Go)
        shows(R.string.CompleteData)
        reset.fill(R.id.CheckCode to "123456", R.id.PasswordText to "Fresh123")
        reset.click(R.id.Go)
        awaitToast("The code is not correct")
        // The refused reset leaves the seeded password unchanged.
        assertEquals("Secret123", sara.password)
    }

    @Test
    fun forgotPasswordByPhoneSetsTheNewPasswordOnceTheSmsCodeIsConfirmed() {
        inKuwait()
        val forget = launch(ForgetPasswordByPhone::class.java)
        forget.type(R.id.EmailText, "55512345")
        forget.click(R.id.ClickLinear)
        val reset = awaitNext(ResetPassword::class.java)
        // rel1 is the password form. It must stay GONE until the texted code is confirmed.
        val form = reset.findViewById<View>(R.id.rel1)
        reset.click(R.id.ConfirmCode)
        shows(R.string.entrCode)
        val code = SmsInbox.lastCode("+96555512345")!!
        reset.type(R.id.CodeSta, wrong(code))
        reset.click(R.id.ConfirmCode)
        // A condition that is never true makes waitFor wait out its full 300 timeout. This gives a
        // wrong-code answer time to arrive before the form is checked as still hidden.
        waitFor(300) { false }
        assertEquals("wrong code: no password form", View.GONE, form.visibility)
        shows(R.string.CheckTheCode)

        reset.type(R.id.CodeSta, code)
        reset.click(R.id.ConfirmCode)
        // Once the right code is confirmed the password form becomes VISIBLE, and Go then sets the
        // new password.
        assertTrue(waitFor { form.visibility == View.VISIBLE })
        reset.type(R.id.PasswordText, "Fresh456")
        reset.click(R.id.Go)
        val login = awaitNext(Login::class.java)
        assertEquals(listOf<String>(), asked("Fresh456"))
        logInByPhone(login, "55512345", "Fresh456")
        assertEquals("sara@example.com", loggedInUser(login))
    }

    @Test
    fun forgotPasswordByPhoneSaysWhyTheNumberWasRefused() {
        inKuwait()
        val forget = launch(ForgetPasswordByPhone::class.java)
        forget.type(R.id.EmailText, "12")
        forget.click(R.id.ClickLinear)
        // The refusal message names the full number: +965 followed by the 12 that was typed.
        awaitToast("Invalid phone number: +96512")
        assertEquals(View.GONE, forget.findViewById<View>(R.id.progress_bar).visibility)
        assertNull(nextScreen())
    }

    @Test
    fun changePasswordNeedsTheOldOneThenSignsOutAndTheNewOneLogsInToHome() {
        loggedInAs(sara)
        val change = launch(ChangePassword::class.java)
        change.type(R.id.newPasswordText, "Changed1")
        // Only the new password is filled, so the change is refused locally and nothing is sent.
        change.click(R.id.Go)
        shows(R.string.CompleteData)
        assertEquals(listOf<String>(), asked("ChangePassword"))
        change.type(R.id.PasswordText, "Secret124")
        change.click(R.id.Go)
        // A wrong old password shows the server's text and leaves the stored password as it was.
        awaitToast("password not correct")
        assertEquals("Secret123", sara.password)

        change.type(R.id.PasswordText, "Secret123")
        change.click(R.id.Go)
        // Success signs out: access_token is cleared, and Login opens with startActivityFlag yes.
        val login = awaitNext(Login::class.java)
        assertEquals("yes", login.intent.getStringExtra("startActivityFlag"))
        assertEquals("Changed1", sara.password)
        assertNull(pref("access_token"))

        logInByEmail(login, "sara@example.com", "Changed1")
        assertEquals("sara@example.com", loggedInUser(login))
        openNext(Home::class.java)
        // Home's main tab asks for slider ads page 1 with CityId=1. This shows that the new
        // session carries the user's city.
        assertTrue("main tab asks Sara's city", waitFor { asked("GetSliderAds?page=1&CityId=1").isNotEmpty() })
    }

    @Test
    fun changePasswordSaysItFailedWhenTheNetworkFails() {
        loggedInAs(sara)
        val change = launch(ChangePassword::class.java)
        change.fill(R.id.PasswordText to "Secret123", R.id.newPasswordText to "Changed1")
        // Set after the fields are filled, so only the change request meets the unreachable
        // network, and the password stays unchanged.
        backend.state.unreachable = true
        change.click(R.id.Go)
        awaitToast(string(R.string.failed))
        assertEquals("Secret123", sara.password)
    }

    @Test
    fun profileShowsTheAccountUploadsAPhotoAndSavesEdits() {
        setPrefs("language" to "en")
        loggedInAs(sara)
        // The read permission is granted up front, so the upload tap goes straight to the content
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val profile = launch(Profile::class.java)
        assertTrue(waitFor { profile.text(R.id.NameText) == "Sara Ali" })
        assertEquals(listOf("sara@example.com", "55512345", "Salmiya, Block 10", "+965", "Your balance:  12.5 KD"),
            listOf(R.id.EmailText, R.id.PhoneText, R.id.AddressText, R.id.CountryCodeWhats, R.id.UserBalance).map { profile.text(it) })

        // 600 bytes with values cycling through 0..255. The backend must store exactly these
        // bytes.
        val photo = File(appContext.cacheDir, "me.jpg").apply { writeBytes(ByteArray(600) { it.toByte() }) }
        profile.click(R.id.uploadImg)
        val pick = shadowOf(profile).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A file URI the app can read, returned as the picker's result.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // ImageURL becomes a URL under backend.url/uploads/. Its last segment is the key of the
        // uploaded bytes in backend.state.uploads.
        assertTrue(waitFor { pref("ImageURL")?.startsWith(backend.url + "/uploads/") == true })
        assertArrayEquals(photo.readBytes(), backend.state.uploads[pref("ImageURL")!!.substringAfterLast('/')])

        profile.click(R.id.EditClick)
        profile.fill(R.id.NameText to "Sara A. Ali", R.id.AddressText to "Jabriya, Block 2")
        profile.click(R.id.SaveClick)
        // Saving closes Profile. The name and address change while the phone number stays as it
        // was.
        assertTrue(waitFor { profile.isFinishing })
        assertEquals(listOf("Sara A. Ali", "Jabriya, Block 2", "55512345"), listOf(sara.name, sara.address, sara.phoneNumber))
    }

    @Test
    fun profileLeavesAPickedFileItCannotReadUnsent() {
        loggedInAs(sara)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val profile = launch(Profile::class.java)
        profile.click(R.id.uploadImg)
        val pick = shadowOf(profile).nextStartedActivityForResult
        // A content URI the app cannot read. After a short wait, no UserImageUpload request has
        // been made and Profile is still open.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.example.cloud/document/7")))
        waitFor(300) { false }
        assertEquals(listOf<String>(), asked("UserImageUpload"))
        assertFalse(profile.isFinishing)
    }

    @Test
    fun profileRefusesAnEmptyName() {
        loggedInAs(sara)
        val profile = launch(Profile::class.java)
        assertTrue(waitFor { profile.text(R.id.NameText) == "Sara Ali" })
        profile.click(R.id.EditClick)
        // A blank name counts as empty, so it is refused without a PostUser request.
        profile.type(R.id.NameText, " ")
        profile.click(R.id.SaveClick)
        shows(R.string.CompleteData)
        assertEquals(listOf<String>(), asked("PostUser"))
    }

    private fun pick(screen: Activity, name: String) {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits for rows to load, then clicks the row whose nameText matches. A pick must close
        // the screen.
        assertTrue("listed", waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        rows(screen, list).map { it.findViewById<TextView>(R.id.nameText) }.first { it.text.toString() == name }.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun cityPickedBesideThePhoneIsShownAndUsedToLogIn() {
        inKuwait()
        // Adds a second user in city 2 whose user name is country code plus number.
        backend.state.users["966501112222"] = BackendStandIn.User("966501112222", "Riyadh12", "Omar", null, "501112222", 2)
        startProcess()
        // Built with an activity controller, so the same Login can be paused and resumed, as on
        // return from SelectCity.
        val screen = Robolectric.buildActivity(Login::class.java).setup()
        screen.get().click(R.id.CountryCodeWhatsContainer)
        pick(awaitNext(SelectCity::class.java), "Saudi Arabia")
        // Picking a city writes its id 2 to both Shared_CityId and CityId, and its code and
        // login_PhoneNumberNo-style length to Shared_ preferences.
        assertEquals(listOf(2, 2), listOf(intPref("Shared_CityId"), intPref("CityId")))
        assertEquals(listOf("+966", "9"), listOf(pref("Shared_country_code"), pref("Shared_country_max_no")))

        val login = screen.pause().resume().get()
        // After resuming, the same Login shows +966, and a phone login uses that code.
        assertEquals("+966", login.text(R.id.CountryCodeWhats))
        logInByPhone(login, "501112222", "Riyadh12")
        assertEquals("966501112222", loggedInUser(login))
    }

    @Test
    fun governorateAndAreaPickersStoreTheChoiceOrSayThereIsNone() {
        setPrefs("language" to "en")
        // Governorate list for id 1. Picking Hawalli stores 12, which is then the id of the area
        // list.
        pick(launch(SelectGovernerates::class.java, "id" to "1"), "Hawalli")
        assertEquals(12, intPref("Shared_GovernerateId"))
        pick(launch(SelectAreas::class.java, "id" to "12"), "Jabriya")
        assertEquals(listOf("Hawalli", "Jabriya"), listOf(pref("Shared_GovernerateName"), pref("Shared_AreaName")))
        assertEquals(122, intPref("Shared_AreaId"))

        // An id with no areas shows the Empty toast and resets the stored area id to 0 and the
        // name to "", replacing the earlier choice.
        launch(SelectAreas::class.java, "id" to "99")
        awaitToast(string(R.string.Empty))
        assertEquals(listOf(0, ""), listOf(intPref("Shared_AreaId"), pref("Shared_AreaName")))
    }

    @Test
    fun myAccountTabOpensTheAccountScreensAndAsksBeforeLoggingOut() {
        inKuwait()
        // The country preference holds a CitiesModel serialized with Gson.
        setPrefs("country" to Gson().toJson(CitiesModel("الكويت", "Kuwait", 1, false, "", "د.ك", "KD", "+965", "8")))
        fun myAccountTab() = launch(Home::class.java).also {
            // Page 4 of Home's pager is the account tab. The test waits until its ProfileClick
            // view exists.
            it.findViewById<ViewPager>(R.id.viewpager).currentItem = 4
            assertTrue(waitFor { it.findViewById<View>(R.id.ProfileClick) != null })
        }
        val home = myAccountTab()
        // Logged out, the entry reads Login, and an account entry such as MyAds opens Login.
        assertEquals(string(R.string.Login), home.text(R.id.AccountLogoutClick))
        home.click(R.id.MyAdsClick)
        opens(Login::class.java)

        loggedInAs(sara)
        val account = myAccountTab()
        listOf(R.id.ProfileClick to Profile::class.java, R.id.MyAdsClick to MyAds::class.java, R.id.BalancesClick to Balances::class.java,
            R.id.PaymentsClick to Payments::class.java, R.id.MyOrdersClick to MyOrders::class.java).forEach { (entry, screen) ->
            drainScreens()
            account.click(entry)
            opens(screen)
        }
        assertEquals(string(R.string.LogOut), account.text(R.id.AccountLogoutClick))
        account.click(R.id.AccountLogoutClick)
        // Logging out first asks for confirmation in a dialog showing the logOutSure text.
        assertEquals(string(R.string.logOutSure), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
