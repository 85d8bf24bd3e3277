/*
 * Holds one advertisement as read from JSON by Gson, with each property bound to the key named in
 * its SerializedName annotation. Most text comes as a plain or AR-suffixed value beside an
 * EN-suffixed one.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

/**
 * Gson matches these annotation strings exactly, so properties can be renamed freely but the
 * strings must keep the server's spelling. Gson fills fields by reflection, so a key missing from
 * the JSON can leave a non-null property null.
 */
data class MostViewedAd (
        @SerializedName("AdId") var adId :Int ,
        @SerializedName("AdPrice") var adPrice :String ,
        @SerializedName("FileBank") var fileBank : FileBank,
        @SerializedName("FileBanks") var fileBanks :List<FileBank>,
        @SerializedName("IsLoved") var isLoved :Boolean ,
        @SerializedName("Title") var title :String ,
        @SerializedName("TitleEN") var titleEN :String ,
        @SerializedName("Description") var description :String,
        @SerializedName("DescriptionEN") var descriptionEN :String ,
        @SerializedName("GovernerateAR") var governerateAR :String ,
        @SerializedName("GovernerateEN") var governerateEN :String ,
        @SerializedName("Currency") var currency :String ,
        @SerializedName("CurrencyEN") var currencyEN :String ,
        @SerializedName("PhoneNumber") var phoneNumber :String ,
        @SerializedName("WhatsNumber") var whatsNumber :String ,
        @SerializedName("DefautAd") var defautAd : Boolean
)
