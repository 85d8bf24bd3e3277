/*
 * Holds one slider item with imageUrl, phoneNumber and whatsNumber; only imageUrl has
 * @SerializedName.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class DataSlider(
    @SerializedName("ImageUrl") var imageUrl: String,
    var phoneNumber: String,
    var whatsNumber: String
)
