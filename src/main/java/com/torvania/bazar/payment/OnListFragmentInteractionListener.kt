/*
 * Contract for receiving the PaymentMethod picked in a list, together with its position.
 */
package com.torvania.bazar.payment

import com.torvania.bazar.Models.PaymentMethod

interface OnListFragmentInteractionListener {

    fun onListFragmentInteraction(position: Int, item: PaymentMethod)
}
