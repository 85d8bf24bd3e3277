package com.torvania.bazar.Models

/**
 * Property names match the payload's keys exactly, so renaming one breaks mapping unless the
 * serializer is told the key. SubSubCategoryNameAR/EN are Any, so callers must check the runtime
 * type before using them as text.
 */
data class AddDetailsModel(
    val AdId: Int, val AdNumber: String, val AdPrice: Int, val AdViews: Int,
    val AdWithoutPhone: Boolean,
    val AllowCall: Boolean,
    val AllowMessage: Boolean,
    val AutomaticRepublish: Boolean,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    val City: City,
    val CreatedByEmail: String,
    val CreatedByImageURL: String,
    val CreatedByName: String,
    val Description: String,
    val DescriptionEN: String,
    val Features: List<FeaturesSelected>,
    val FileBanks: ArrayList<FileBank>,
    val IsLoved: Boolean,
    val Period: Int,
    val PhoneNumber: String,
    val ShareLink: String,
    val SimilarAds: List<MostViewedAd>,
    val StartDate: String,
    val StatusId: String,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String,
    val SubSubCategoryNameAR: Any,
    val SubSubCategoryNameEN: Any,
    val Title: String,
    val TitleEN: String,
    val UserAds: List<MostViewedAd>,
    val Featured: Boolean
)
