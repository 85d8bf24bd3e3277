/*
 * A list of order items that keeps ArrayList behaviour, each override passing straight to the
 * superclass.
 */
package com.torvania.bazar.Models

class MyOrdersResults : ArrayList<MyOrdersResultsItem>(){
    public override fun contains(element: com.torvania.bazar.Models.MyOrdersResultsItem): Boolean {

        return super.contains(element)
    }

    public override fun indexOf(element: com.torvania.bazar.Models.MyOrdersResultsItem): Int {

        return super.indexOf(element)
    }

    public override fun lastIndexOf(element: com.torvania.bazar.Models.MyOrdersResultsItem): Int {

        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first element equal to the argument and returns false when none matches.
     */
    public override fun remove(element: com.torvania.bazar.Models.MyOrdersResultsItem): Boolean {

        return super.remove(element)
    }

    /**
     * Throws IndexOutOfBoundsException when index is negative or not below size.
     */
    public override fun removeAt(index: Int): com.torvania.bazar.Models.MyOrdersResultsItem {
        return super.removeAt(index)
    }

    public override val size: Int
        get() = super.size
}
