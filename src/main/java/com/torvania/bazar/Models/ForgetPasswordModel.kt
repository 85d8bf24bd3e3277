/*
 * Gson-parsed reply to a password reset: an integer flag with a message and its EN variant.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class ForgetPasswordModel(
		@SerializedName("Flag") val flag: Int,
    @SerializedName("Message") val message: String,
		@SerializedName("MessageEN") val messageEN: String


)
