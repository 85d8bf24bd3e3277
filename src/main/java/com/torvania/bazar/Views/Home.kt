package com.torvania.bazar.Views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.torvania.bazar.Adapters.MainPagerAdapter
import com.torvania.bazar.Helpers.GeneralClass.Urls_Functions.activitySetStyle
import com.torvania.bazar.R
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.InternalCoroutinesApi

/**
 * The opt-in annotation is needed because of the kotlinx.coroutines API this class is marked with.
 */
@InternalCoroutinesApi
class Home : AppCompatActivity(), TabLayout.OnTabSelectedListener {
    lateinit var context: Context
    lateinit var adapter: MainPagerAdapter
    var double_press = false

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabSelected(tab: TabLayout.Tab) {
        //------
        addClickToTabLayout(tab.position)
    }

    /**
     * Selecting the tab again here only matters if the call comes from somewhere other than the
     * tab listener. pageNav is then run for that position.
     */
    private fun addClickToTabLayout(pos: Int){
        findViewById<TabLayout>(R.id.tabs).getTabAt(pos)?.select()
        pageNav(pos)
    }

    private fun pageNav(pos: Int){
    }

    override fun onBackPressed(){
        // A second back press within 2000 ms of the first closes the whole task through
        // finishAffinity. Otherwise a toast is shown and the window starts.
        if(double_press){
            super.onBackPressed()
            finishAffinity()
        } else {
            Toast.makeText(applicationContext, getResources().getString(R.string.again_to_exit), Toast.LENGTH_SHORT).show()
            double_press = true
            // Resets the flag after 2000 ms, so the two presses must fall within that window.
            Handler().postDelayed( {
                double_press = false
            }, 2000)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activitySetStyle(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home)
    }

}

private fun TabLayout.setOnTabSelectedListener(onTabSelectedListener: TabLayout.OnTabSelectedListener) {}
