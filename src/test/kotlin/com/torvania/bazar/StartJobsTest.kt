/*
 * Robolectric tests of the app's first screens. The splash screen opens Countries when no country
 * is stored and Home when the "country" preference holds one. Tapping a country writes the login_
 * preferences, then opens DayAds the first time and Home after that. DayAds pages through today's
 * shows or goes on to Home when there are none. Lists filled from the backend are polled with
 * waitFor before they are read.
 */
package com.torvania.bazar

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.torvania.bazar.Models.CitiesModel
import com.torvania.bazar.Views.Countries
import com.torvania.bazar.Views.DayAds
import com.torvania.bazar.Views.Home
import com.torvania.bazar.Views.splashscreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1 launch, J2 choose country, J3 today's offers: from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend. city()
     * finds a city by its dial code and throws when no city has that code.
     */
    private val backend = freshBackend()
    private fun city(code: String) = backend.state.cities.first { it.code == code }

    /** Countries as the user finds it: filled from GET /api/Cities. */
    private fun countriesList(countries: Countries): RecyclerView {
        val list = countries.findViewById<RecyclerView>(R.id.recyclerview)
        // The list fills only after the backend answers, so a missing adapter or zero rows means
        // the list is not loaded yet.
        assertTrue("countries listed", waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        return list
    }

    private fun tapCountry(name: String) {
        val countries = launch(Countries::class.java)
        val list = countriesList(countries)
        // first{} throws when no row shows the name, which fails the calling test instead of
        // tapping the wrong country.
        rows(countries, list).first { it.findViewById<TextView>(R.id.countryName).text.toString() == name }.performClick()
    }

    @Test
    fun launcherOpensCountriesListingTheServersCountries() {
        launch(splashscreen::class.java)
        val countries = openNext(Countries::class.java)
        val list = countriesList(countries)
        assertEquals(backend.state.cities.map { it.ar },
            rows(countries, list).map { it.findViewById<TextView>(R.id.countryName).text.toString() })
    }

    @Test
    fun launcherOpensHomeOnceACountryIsChosen() {
        // Any stored country is enough: the launcher must skip Countries and go straight to Home.
        setPrefs("country" to Gson().toJson(CitiesModel("الكويت", "Kuwait", 1, false, "", "د.ك", "KD", "+965", "8")))
        launch(splashscreen::class.java)
        assertEquals(Home::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun tappingACountryStoresItAndOpensDayAdsTheFirstTimeThenHome() {
        val kuwait = city("+965")
        tapCountry(kuwait.ar)
        assertEquals(DayAds::class.java.name, nextScreen()?.component?.className)
        assertEquals(listOf("+965", "1", "الكويت", "Kuwait", "8", "د.ك", "KD", "no"),
            listOf("login_Code", "login_CityId", "login_CityAR", "login_CityEN", "login_PhoneNumberNo",
                "login_Currency", "login_CurrencyEN", "firstTime").map { pref(it) })

        // This second tap sees firstTime already set to "no" by the first tap, so the same flow
        // opens Home instead of DayAds. Running these two taps in the other order would change the
        // outcome.
        val saudi = city("+966")
        tapCountry(saudi.ar)
        val home = openNext(Home::class.java)
        // The Saudi entry (+966) has id 2, so the stored id shows that the second choice replaced
        // the first.
        assertEquals("2", pref("login_CityId"))
        assertEquals(saudi.ar, home.findViewById<TextView>(R.id.Title).text.toString())
    }

    @Test
    fun dayAdsShowsTodaysShowsAndSkipOpensHome() {
        setPrefs("login_CityId" to "${city("+965").id}")
        val dayAds = launch(DayAds::class.java)
        val pager = dayAds.findViewById<ViewPager>(R.id.mPager)
        assertTrue("shows listed", waitFor { (pager.adapter?.count ?: 0) > 0 })
        assertEquals(2, pager.adapter!!.count) // the seed's Kuwait shows running today; a third has ended
        dayAds.findViewById<View>(R.id.Skip).performClick()
        assertEquals(Home::class.java.name, nextScreen()?.component?.className)
    }

    @Test
    fun dayAdsWithoutShowsSaysSoAndGoesOnToHome() {
        // The test relies on the +971 city having no shows running today.
        setPrefs("login_CityId" to "${city("+971").id}")
        val dayAds = launch(DayAds::class.java)
        var opened: String? = null
        // Nothing is tapped here, because DayAds must open Home by itself. The lambda keeps the
        // last screen it saw so that it can be checked after waiting.
        assertTrue("went on", waitFor { opened = nextScreen()?.component?.className; opened != null })
        assertEquals(Home::class.java.name, opened)
        assertEquals(View.VISIBLE, dayAds.findViewById<View>(R.id.NoDayAdsText).visibility)
    }
}
