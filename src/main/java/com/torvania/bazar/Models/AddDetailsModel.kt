package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Renamed properties keep the payload's key in @SerializedName; the others are named as the key.
 * subSubCategoryNameAR/EN are Any, so callers must check the runtime type before using them as text.
 */
data class AddDetailsModel(
    val AdId: Int, val AdNumber: String, @SerializedName("AdPrice") val adPrice: Int, @SerializedName("AdViews") val adViews: Int,
    @SerializedName("AdWithoutPhone") val adWithoutPhone: Boolean,
    @SerializedName("AllowCall") val allowCall: Boolean,
    @SerializedName("AllowMessage") val allowMessage: Boolean,
    @SerializedName("AutomaticRepublish") val automaticRepublish: Boolean,
    @SerializedName("CategoryNameAR") val categoryNameAR: String,
    @SerializedName("CategoryNameEN") val categoryNameEN: String,
    @SerializedName("City") val city: City,
    @SerializedName("CreatedByEmail") val createdByEmail: String,
    @SerializedName("CreatedByImageURL") val createdByImageURL: String,
    @SerializedName("CreatedByName") val createdByName: String,
    @SerializedName("Description") val description: String,
    @SerializedName("DescriptionEN") val descriptionEN: String,
    @SerializedName("Features") val features: List<FeaturesSelected>,
    @SerializedName("FileBanks") val fileBanks: ArrayList<FileBank>,
    @SerializedName("IsLoved") val isLoved: Boolean,
    val Period: Int,
    @SerializedName("PhoneNumber") val phoneNumber: String,
    @SerializedName("ShareLink") val shareLink: String,
    @SerializedName("SimilarAds") val similarAds: List<MostViewedAd>,
    val StartDate: String,
    @SerializedName("StatusId") val statusId: String,
    @SerializedName("SubCategoryNameAR") val subCategoryNameAR: String,
    @SerializedName("SubCategoryNameEN") val subCategoryNameEN: String,
    @SerializedName("SubSubCategoryNameAR") val subSubCategoryNameAR: Any,
    @SerializedName("SubSubCategoryNameEN") val subSubCategoryNameEN: Any,
    @SerializedName("Title") val title: String,
    @SerializedName("TitleEN") val titleEN: String,
    @SerializedName("UserAds") val userAds: List<MostViewedAd>,
    @SerializedName("Featured") val featured: Boolean
)
