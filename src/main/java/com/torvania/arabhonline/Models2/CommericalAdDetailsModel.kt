package com.torvania.arabhonline.Models2

/**
 * Link is the only var; counts and ids are Strings here, unlike the Int ids elsewhere.
 */
data class CommericalAdDetailsModel(
    val AdLikes: String,
    val AdViews: String,
    val CommAdFileBanks: List<CommAdFileBankX>,
    val CommericalAdId: String,
    val PhoneNumber: String,
    val Title: String,
    var Link: String
)
