package com.torvania.bazar.Models

/**
 * Selected and the other var fields can change after construction, unlike the city id and names.
 */
data class CitiesModel(
    val CityAR:String,
    val CityEN:String,
    val CityId:Int,
    var Selected:Boolean,
    var PageUrl:String,
    var Currency:String,
    var CurrencyEN:String,
    var Code:String,
    var PhoneNumberNo:String
)
