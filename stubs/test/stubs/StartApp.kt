// The start: runs the app as a device would, under Robolectric, against the backend stand-in.
// From the launcher (Views.splashscreen) it opens each screen the app asks for, waits until the
// screen is filled from the server's answer, prints the texts on it and saves a screenshot in
// target/start-*.png. Given a country's dial code (-Dcountry=965) it taps that country in
// Countries and goes on through DayAds to Home. Not a test (its name doesn't end in Test):
//   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dcountry=965]
package stubs

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.Views.Countries
import com.torvania.bazar.Views.DayAds
import com.torvania.bazar.Views.Home
import com.torvania.bazar.Views.splashscreen
import com.torvania.bazar.freshBackend
import com.torvania.bazar.launch
import com.torvania.bazar.openNext
import com.torvania.bazar.rows
import com.torvania.bazar.screenshot
import com.torvania.bazar.visibleTexts
import com.torvania.bazar.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val backend = freshBackend()
    private var shots = 0

    @Test
    fun start() {
        println("Backend stand-in: ${backend.url}")
        launch(splashscreen::class.java)
        val first = show(openNext())
        val code = System.getProperty("country")?.trim()?.trimStart('+')
        if (first !is Countries || code.isNullOrEmpty()) return

        val city = backend.state.cities.find { it.code.trimStart('+') == code }
            ?: throw AssertionError("no country with dial code $code")
        val name = if (GeneralClass.getLanguage(first) == "en") city.en else city.ar
        println("Tapping $name")
        rows(first, first.findViewById(R.id.recyclerview))
            .first { it.findViewById<TextView>(R.id.countryName).text.toString() == name }.performClick()
        var screen = show(openNext())
        if (screen is DayAds) {
            // With shows the user skips them; without, DayAds goes on by itself.
            if ((screen.findViewById<ViewPager>(R.id.mPager).adapter?.count ?: 0) > 0)
                screen.findViewById<View>(R.id.Skip).performClick()
            waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            screen = show(openNext())
        }
        if (screen is Home) {
            // The first Home asks about notifications; "Not now" shows the main tab's commercial
            // ads, and its second tab holds the home page's ads.
            screen.findViewById<View>(R.id.closeNoti).performClick()
            show(screen, "commercial ads")
            screen.findViewById<TabLayout>(R.id.tabs).getTabAt(1)?.select()
            show(screen, "ads")
        }
    }

    /** Waits until the screen is filled, lets pictures arrive, then prints its texts and saves a screenshot. */
    private fun show(screen: Activity, part: String = ""): Activity {
        val title = screen.javaClass.simpleName + if (part.isEmpty()) "" else " ($part)"
        if (!waitFor(20_000) { filled(screen) }) println("!! $title: not filled within 20 s")
        waitFor(1_500) { false }
        println("==== $title")
        visibleTexts(screen).forEach { println("  $it") }
        val file = screenshot(screen, File(buildDir, "start-${++shots}-${title.replace(Regex("\\W+"), "-").trimEnd('-')}.png"))
        println("  screenshot: ${file.absolutePath}")
        return screen
    }

    /** The build's output dir (surefire runs in the project dir). */
    private val buildDir = File("target")

    private fun filled(screen: Activity): Boolean = when (screen) {
        is Countries -> (screen.findViewById<RecyclerView>(R.id.recyclerview).adapter?.itemCount ?: 0) > 0
        is DayAds -> (screen.findViewById<ViewPager>(R.id.mPager).adapter?.count ?: 0) > 0 ||
                screen.findViewById<View>(R.id.NoDayAdsText).visibility == View.VISIBLE
        // Shown once the home page's answer is in; the other lists come with it.
        is Home -> screen.findViewById<View>(R.id.ContainerMainPage)?.visibility == View.VISIBLE
        else -> true
    }
}
