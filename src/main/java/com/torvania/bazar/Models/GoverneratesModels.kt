/*
 * An ArrayList of GoverneratesModelsItem whose overrides add no behaviour and only delegate to
 * ArrayList.
 */
package com.torvania.bazar.Models

class GoverneratesModels : ArrayList<GoverneratesModelsItem>() {
    /**
     * Equality here is data-class equality, so it compares every property of
     * GoverneratesModelsItem, including selected.
     */
    override fun contains(element: GoverneratesModelsItem): Boolean {
        return super.contains(element)
    }

    override fun remove(element: GoverneratesModelsItem): Boolean {
        return super.remove(element)
    }

    override val size: Int
        get() = super.size
    override fun indexOf(element: GoverneratesModelsItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: GoverneratesModelsItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes the entry at a position and returns it. An index outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun remove_2(index: Int): GoverneratesModelsItem {
        return removeAt(index)
    }
}
