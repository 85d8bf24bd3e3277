/*
 * Shows the account tab's rows and routes each tap by the stored "login" preference. onCreateView
 * inflates the layout, binds the six rows and sends five of them through openIfLoggedIn, which
 * reads the flag at tap time. onResume runs after onCreateView and sets the sixth row's label and
 * action from the same flag. The login state is never cached in a field, so each check reads the
 * preferences anew.
 */
package com.torvania.bazar.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.R
import com.torvania.bazar.Views.Balances
import com.torvania.bazar.Views.Home
import com.torvania.bazar.Views.Login
import com.torvania.bazar.Views.MyAds
import com.torvania.bazar.Views.Payments
import com.torvania.bazar.Views.Profile
import com.torvania.bazar.Views_shop.MyOrders
import com.torvania.bazar.animationHelpers.Animatoo

/**
 * Fifth Home tab: the account entries. Each one needs login; logged-out users are sent to Login,
 * as in Home's side menu.
 */
class MyAccountFragment : Fragment() {
    /**
     * Bound in onCreateView; onResume uses AccountLogoutClick, so it must not run before the view
     * is created.
     */
    lateinit var ProfileClick: TextView
    lateinit var MyAdsClick: TextView
    lateinit var BalancesClick: TextView
    lateinit var PaymentsClick: TextView
    lateinit var MyOrdersClick: TextView
    lateinit var AccountLogoutClick: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_my_account, container, false)
        ProfileClick = view.findViewById(R.id.ProfileClick)
        MyAdsClick = view.findViewById(R.id.MyAdsClick)
        BalancesClick = view.findViewById(R.id.BalancesClick)
        PaymentsClick = view.findViewById(R.id.PaymentsClick)
        MyOrdersClick = view.findViewById(R.id.MyOrdersClick)
        AccountLogoutClick = view.findViewById(R.id.AccountLogoutClick)

        ProfileClick.setOnClickListener { openIfLoggedIn(Profile::class.java) }
        MyAdsClick.setOnClickListener { openIfLoggedIn(MyAds::class.java) }
        BalancesClick.setOnClickListener { openIfLoggedIn(Balances::class.java) }
        PaymentsClick.setOnClickListener { openIfLoggedIn(Payments::class.java) }
        MyOrdersClick.setOnClickListener { openIfLoggedIn(MyOrders::class.java) }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a login or logout done elsewhere is picked up on return.
        if (GeneralClass.Urls_Functions.getPrefrenceWithKey(requireContext(), "login") == "true") {
            // The click handler below casts the host activity to Home, so this fragment only works
            // inside Home.
            AccountLogoutClick.text = resources.getString(R.string.LogOut)
            // The same confirm-and-clear log out as Home's side menu.
            AccountLogoutClick.setOnClickListener { (requireActivity() as Home).logoutFunc(requireActivity()) }
        } else {
            AccountLogoutClick.text = resources.getString(R.string.Login)
            AccountLogoutClick.setOnClickListener { startActivity(Intent(requireContext(), Login::class.java)) }
        }
    }

    /**
     * Only the exact string "true" counts as logged in: null (never written) and "" (cleared after
     * a 401) both send the user to Login.
     */
    private fun openIfLoggedIn(screen: Class<*>) {
        if (GeneralClass.Urls_Functions.getPrefrenceWithKey(requireContext(), "login") == "true") {
            startActivity(Intent(requireContext(), screen))
            // The slide-up transition is applied only to the account screens; Login opens with the
            // default one.
            Animatoo.animateSlideUp(requireActivity())
        } else {
            startActivity(Intent(requireContext(), Login::class.java))
        }
    }
}
