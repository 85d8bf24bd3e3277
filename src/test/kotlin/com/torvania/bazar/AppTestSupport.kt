package com.torvania.bazar

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torvania.bazar.Helpers.GeneralClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubs.BackendStandIn
import java.io.File
import java.time.Duration

// What the job tests (and the start, stubs/StartApp) share: the backend stand-in, the app's prefs,
// opening screens as Android does, and letting the app run until a screen is filled.

/** The backend stand-in back at its seed; the app reaches it through bazar.base_url (set on first use). */
fun freshBackend(): BackendStandIn = BackendStandIn.shared.also { it.reset() }

val appContext: Context get() = RuntimeEnvironment.getApplication()

fun pref(key: String): String? = GeneralClass.getPrefrenceWithKey(appContext, key)

fun setPrefs(vararg prefs: Pair<String, String?>) = prefs.forEach { GeneralClass.SetPrefrenceWithKey(appContext, it.first, it.second) }

/** A user logged in as Login leaves one: the stand-in knows the token, the prefs hold it. */
fun loggedInAs(user: BackendStandIn.User) {
    BackendStandIn.shared.state.tokens["t-${user.userName}"] = user.userName
    setPrefs("login" to "true", "access_token" to "t-${user.userName}")
}

/** The requests the backend stand-in got whose line holds part. */
fun asked(part: String) = BackendStandIn.shared.state.requests.filter { part in it }

/** Starts a screen as Android does (create, start, resume), from the given intent. */
fun <T : Activity> launch(screen: Class<T>, intent: Intent): T {
    startProcess()
    return Robolectric.buildActivity(screen, intent).setup().get()
}

/** Starts a screen from its own intent, with the given extras. */
fun <T : Activity> launch(screen: Class<T>, vararg extras: Pair<String, String>): T =
    launch(screen, Intent(appContext, screen).apply { extras.forEach { putExtra(it.first, it.second) } })

private var processOf: Application? = null

/**
 * What Android does when the app's process starts, before its first screen and which Robolectric
 * leaves out: creates the content providers the manifest declares (Picasso's gives Picasso.get() its
 * context). And frames come only as the clock moves on (waitFor moves it), as on a device: Home's
 * endless animation would otherwise keep Robolectric's idle() drawing frames forever.
 */
@Suppress("UNCHECKED_CAST")
fun startProcess() {
    // This is set on every call, before the early return, so each new screen starts with frames
    // paused.
    ShadowChoreographer.setPaused(true)
    val app = RuntimeEnvironment.getApplication()
    // Robolectric makes a new Application per test, so the providers are set up once for each.
    if (processOf === app) return
    processOf = app
    // providers is null when the manifest declares none.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
    }
}

/** The next screen the app asked to open (taken off the list), or null. */
fun nextScreen(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

/** Takes every screen the app asked to open off the list; in the order asked. */
fun drainScreens(): List<Intent> = generateSequence { nextScreen() }.toList().reversed()

/** Opens the screen the app asked for, checking it is the one expected. */
fun <T : Activity> openNext(screen: Class<T>): T {
    val intent = nextScreen()
    assertEquals("screen opened", screen.name, intent?.component?.className)
    return launch(screen, intent!!)
}

/** Opens whatever screen the app asked for. */
@Suppress("UNCHECKED_CAST")
fun openNext(): Activity {
    val intent = nextScreen() ?: throw AssertionError("no screen was opened")
    return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

/**
 * Lets the app run as on a device (answers arrive on other threads, the main looper's clock moves
 * on) until done() holds or the time limit passes; true when done.
 */
fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
    val looper = shadowOf(Looper.getMainLooper())
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Each pass runs what is due, checks, then sleeps in real time so answers from other
        // threads can arrive. It then moves the main looper's clock 20 ms, which lets the paused
        // frames come.
        looper.idle()
        if (done()) return true
        // The deadline is checked after done(), so a last-moment success still counts.
        if (System.currentTimeMillis() > deadline) return false
        Thread.sleep(20)
        looper.idleFor(Duration.ofMillis(20))
    }
}

/** Taps the latest dialog's button; the dialog acts on it once the main looper runs. */
fun answer(button: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).let {
    // The dialog acts on the click only once the main looper runs, hence the wait for it to close.
    it.getButton(button).performClick()
    assertTrue(waitFor { !it.isShowing })
}

/** Measures and lays out the whole window at the screen's size, so lists create their rows. */
fun layOut(activity: Activity): View {
    val root = activity.window.decorView
    val metrics = activity.resources.displayMetrics
    // Before the first layout the window's size is 0, so the display's size is used.
    val w = if (root.width > 0) root.width else metrics.widthPixels
    val h = if (root.height > 0) root.height else metrics.heightPixels
    root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, w, h)
    return root
}

/** The row views a list shows now. */
fun rows(activity: Activity, list: RecyclerView): List<View> {
    layOut(activity)
    // Only the rows laid out on screen are children; items scrolled off are not included.
    return (0 until list.childCount).map { list.getChildAt(it) }
}

/** The texts a user sees now: shown and on the screen, in layout order. */
fun visibleTexts(activity: Activity): List<String> {
    val texts = mutableListOf<String>()
    fun walk(v: View) {
        // getGlobalVisibleRect is false for a view clipped fully off screen, which skips it and
        // its children.
        if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return
        if (v is TextView && v.text.isNotBlank()) texts += v.text.toString().trim()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(layOut(activity))
    return texts
}

/** Draws the window into a PNG (needs @GraphicsMode(NATIVE) for real pixels). */
fun screenshot(activity: Activity, file: File): File {
    val root = layOut(activity)
    // The width and height are those just laid out, never 0.
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
