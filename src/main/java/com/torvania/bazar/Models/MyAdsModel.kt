package com.torvania.bazar.Models

/**
 * Holds one ad with Arabic and English variants side by side (CategoryNameAR/EN, Title/TitleEN,
 * Currency/CurrencyEN). Counts, prices and ids are kept as strings, so numeric comparisons need
 * parsing first. Title, description, price, status, currency and IsLoved are var and can change
 * after construction.
 */
data class MyAdsModel(
    val AdId: String,
    val AdViews: String,
    val Address: String,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    var Description: String,
    var DescriptionEN: String,
    val FileBank: FileBank,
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
    var Title: String,
    var TitleEN: String,
    val AdPending: Boolean,
    var IsLoved: Boolean,
    var AdStatus: String,
    var AdPrice: String,
    val City: CitiesModel,
    val AdNumber: String,
    val StatusId: String,
    var Currency: String,
    var CurrencyEN: String
)
