/*
 * Gson model carrying one payment description from the JSON key Description.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class PaymentsModel(
    @SerializedName("Description") val description: String

)
