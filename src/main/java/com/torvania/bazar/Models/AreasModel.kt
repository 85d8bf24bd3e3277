/*
 * Typed list of area entries, with no state of its own beyond ArrayList.
 */
package com.torvania.bazar.Models

/**
 * Each override only calls the ArrayList version, so lookups and removals compare whole items by
 * data-class equality, including the selected flag.
 */
class AreasModel : ArrayList<AreasModelItem>(){
    override fun contains(element: AreasModelItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: AreasModelItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AreasModelItem): Int {
        return super.lastIndexOf(element)
    }
    override fun removeAt(index: Int): AreasModelItem {
        return super.removeAt(index)
    }
    override fun remove(element: AreasModelItem): Boolean {
        return super.remove(element)
    }
}
