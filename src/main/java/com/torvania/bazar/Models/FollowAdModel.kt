/*
 * Holds four ad totals (likes, views, calls and WhatsApp calls), each as a String.
 */
package com.torvania.bazar.Models

data class FollowAdModel(
    val TotalAdLikes: String,
    val TotalAdViews: String,
    val TotalAdCalls: String,

    val TotalWhatsappAdCalls: String,
)
