package com.cybefen.sdk.model.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One rejected request field: its name and why it was rejected.
 */
class ValidationErrors(
    @Expose
    @SerializedName("Name")
    var name: String?,

    @Expose
    @SerializedName("Error")
    var error: String?
)
