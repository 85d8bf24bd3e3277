/*
 * Holds one advertisement as Gson deserializes it, carrying Arabic and English names, description,
 * title and currency beside owner, status, price and city.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties bind to a JSON key equal to their own name, so renaming one changes what
 * it reads; the data class equality covers every property, so changing a var such as isLoved
 * changes equals and hashCode.
 */
data class MyAdsModel(
    @SerializedName("AdId") val adId: String,
    val AdViews: String,
    val Address: String,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    var Description: String,
    var DescriptionEN: String,
    @SerializedName("FileBank") val fileBank: FileBank,
    val Features: List<FeaturesSelected>,
    val Period: String,
    val PhoneNumber: String,
    val Price: String,
    val CreatedByName: String,
    val CreatedByEmail: String,
    val CreatedByImageURL: String,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String,
    val SubSubCategoryNameAR: String,
    val SubSubCategoryNameEN: String,
    @SerializedName("Title") var title: String,
    var TitleEN: String,
    @SerializedName("AdPending") val adPending: Boolean,
    @SerializedName("IsLoved") var isLoved: Boolean,
    var AdStatus: String,
    @SerializedName("AdPrice") var adPrice: String,
    val City: CitiesModel,
    val AdNumber: String,
    @SerializedName("StatusId") val statusId: String,
    @SerializedName("Currency") var currency: String,
    @SerializedName("CurrencyEN") var currencyEN: String
)
