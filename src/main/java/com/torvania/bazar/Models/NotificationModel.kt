package com.torvania.bazar.Models

/**
 * Only IsLiked is var, so a like toggle can update the item in place while every other field stays
 * fixed.
 */
data class NotificationModel(
        val AdId: Int,
        val CommericalAdId: Int,
        val AdViews: String,
        val Type: Int,
        val IsLoved: Boolean,
        var IsLiked: Boolean,
        val Body: String,
        val BodyEN: String,
        val Date: String,
        val DeviceTaken: String,
        val Id: String,
        val NotificationsId: Int,
        val Title: String,
        val TitleEN: String
    )
