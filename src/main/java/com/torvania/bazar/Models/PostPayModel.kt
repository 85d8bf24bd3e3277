/*
 * Mutable Gson model with AdId and Lang keys; assign both before reading them.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

class PostPayModel {
    @SerializedName("AdId")
    lateinit var adId: String
    @SerializedName("Lang")
    lateinit var lang:String
}
