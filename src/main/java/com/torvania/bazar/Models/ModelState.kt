/*
 * Holds per-field validation messages from a JSON response, one list of strings for each key,
 * which Gson fills through @SerializedName and callers read through getter and setter pairs. Keys
 * are grouped by prefix: model.* for the email and password fields and ad.* for ad options. Each
 * field stays null when the response lacks its key, so callers must null-check every getter's
 * result.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ModelState{

    @SerializedName("model.Email")
    @Expose
    private var modelEmail: List<String>? = null

    @SerializedName("model.Password")
    @Expose
    private var modelPassword: List<String>? = null

    @SerializedName("ad.AdWithoutPhone")
    @Expose
    private var adAdWithoutPhone: List<String>? = null

    @SerializedName("ad.AllowCall")
    @Expose
    private var adAllowCall: List<String>? = null

    @SerializedName("ad.AllowMessage")
    @Expose
    private var adAllowMessage: List<String>? = null

    @SerializedName("ad.AutomaticRepublish")
    @Expose
    private var adAutomaticRepublish: List<String>? = null

    @SerializedName("ad.Period")
    @Expose
    private var adPeriod: List<String>? = null

    @SerializedName("")
    @Expose
    private var generalError: List<String>? = null

    fun getModelEmail(): List<String>? {
        return modelEmail
    }

    /**
     * Setters accept only non-null lists, so this API cannot reset a field back to null once it
     * has been set.
     */
    fun setModelEmail(modelEmail: List<String>) {
        this.modelEmail = modelEmail
    }

    fun getModelPassword(): List<String>? {
        return modelPassword
    }

    fun setModelPassword(modelPassword: List<String>) {
        this.modelPassword = modelPassword
    }

    fun getgeneralError(): List<String>? {
        return generalError
    }

    fun setgeneralError(generalError: List<String>) {
        this.generalError = generalError
    }

    fun getAdPeriod(): List<String>? {
        return adPeriod
    }

    fun setAdPeriod(adPeriod: List<String>) {
        this.adPeriod = adPeriod
    }

    fun getAdAllowMessage(): List<String>? {
        return adAllowMessage
    }

    fun setAdAllowMessage(adAllowMessage: List<String>) {
        this.adAllowMessage = adAllowMessage
    }

    fun getAdAllowCall(): List<String>? {
        return adAllowCall
    }

    fun setAdAllowCall(adAllowCall: List<String>) {
        this.adAllowCall = adAllowCall
    }

    fun getAdAdWithoutPhone(): List<String>? {
        return adAdWithoutPhone
    }

    fun setAdAdWithoutPhone(adAdWithoutPhone: List<String>) {
        this.adAdWithoutPhone = adAdWithoutPhone
    }

    fun getAdAutomaticRepublish(): List<String>? {
        return adAutomaticRepublish
    }

    fun setAdAutomaticRepublish(adAutomaticRepublish: List<String>) {
        this.adAutomaticRepublish = adAutomaticRepublish
    }

}
