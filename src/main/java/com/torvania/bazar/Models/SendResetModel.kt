package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * JSON body for TmdbEndpoints.resetPass2, with the fields the other POSTResetPassword requests
 * send as form fields.
 */
class SendResetModel {
    @SerializedName("Email")
    var email: String? = null

    @SerializedName("Password")
    var password: String? = null

    @SerializedName("ConfirmPassword")
    var confirmPassword: String? = null

    @SerializedName("CheckCode")
    var checkCode: String? = null

    @SerializedName("Type")
    var type: String? = null
}
