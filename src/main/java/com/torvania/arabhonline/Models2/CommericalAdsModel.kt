package com.torvania.arabhonline.Models2

/**
 * Only TitleEN and IsLiked are var, so these two can change after the ad is built; the other
 * fields stay fixed.
 */
data class CommericalAdsModel(
        val AdLikes: String,
        val AdViews: String,
        val CommAdFileBank: CommAdFileBank,
        val CommericalAdId: String,
        val PhoneNumber: String,
        val Title: String,
        var TitleEN:String,
        var IsLiked: Boolean
)
