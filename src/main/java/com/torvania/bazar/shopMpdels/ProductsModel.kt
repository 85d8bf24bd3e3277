/*
 * A typed ArrayList of ProductsModelItem; each override only forwards to ArrayList, so it behaves
 * like the plain list.
 */
package com.torvania.bazar.shopMpdels

class ProductsModel : ArrayList<ProductsModelItem>(){
    /**
     * Matching uses data-class equals, which compares every property, including the mutable count,
     * so an item whose count changed no longer matches.
     */
    override fun contains(element: ProductsModelItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: ProductsModelItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ProductsModelItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ProductsModelItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): ProductsModelItem {
        return super.removeAt(index)
    }
}
