/*
 * Holds one advertisement record that Gson maps to or from JSON, with each property bound to its
 * JSON key through @SerializedName. Optional values are nullable and default to null; the rest are
 * lateinit and stay unset until Gson or a caller assigns them.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddNewAdModel {
    @SerializedName("AdId")
    @Expose
    var adId: String? = null

    @SerializedName("AdPending")
    @Expose
    var adPending: Boolean? = null

    @SerializedName("AdViews")
    @Expose
    var adViews: Int? = null

    @SerializedName("AdWithoutPhone")
    @Expose
    var adWithoutPhone: Boolean? = null

    /**
     * Reading a lateinit property before anything has set it throws
     * UninitializedPropertyAccessException, so a response lacking Address fails on first access
     * instead of giving null.
     */
    @SerializedName("Address")
    @Expose
    lateinit var address: String

    @SerializedName("AllowCall")
    @Expose
    var allowCall: Boolean? = null

    @SerializedName("AllowMessage")
    @Expose
    var allowMessage: Boolean? = null

    @SerializedName("AutomaticRepublish")
    @Expose
    var automaticRepublish: Boolean? = null

    /**
     * Typed Any, so Gson builds whatever shape the JSON holds, such as a map for an object or a
     * Double for a number, and callers must check the runtime type.
     */
    @SerializedName("Category")
    @Expose
    lateinit var category: Any

    @SerializedName("CategoryId")
    @Expose
    var categoryId: Int? = null

    @SerializedName("Description")
    @Expose
    lateinit var description: String

    @SerializedName("EndDate")
    @Expose
    lateinit var endDate: String

    @SerializedName("FileBanks")
    @Expose
    lateinit var fileBanks: Any

    @SerializedName("Id")
    @Expose
     lateinit var id: String

    @SerializedName("MakeAdInSlider")
    @Expose
    var makeAdInSlider: Boolean? = null

    @SerializedName("Message")
    @Expose
    lateinit var message: String

    @SerializedName("ModelState")
    @Expose
    lateinit var modelState: ModelState

    @SerializedName("Period")
    @Expose
    var period: Int? = null

    @SerializedName("PhoneNumber")
    @Expose
    lateinit var phoneNumber: String

    @SerializedName("Price")
    @Expose
    lateinit var price: Any

    @SerializedName("StartDate")
    @Expose
    lateinit var startDate: String

    @SerializedName("SubCategory")
    @Expose
    lateinit var subCategory: Any

    @SerializedName("SubCategoryId")
    @Expose
    lateinit var subCategoryId: Any

    @SerializedName("SubSubCategory")
    @Expose
    lateinit var subSubCategory: Any

    @SerializedName("SubSubCategoryId")
    @Expose
    lateinit var subSubCategoryId: Any

    @SerializedName("Title")
    @Expose
    lateinit var title: String

    @SerializedName("User")
    @Expose
    lateinit var user: Any

    @SerializedName("UserBlance")
    @Expose
    @set:JvmName("setUserBalancee")
    var userBalance: String? = null

}
