package com.torvania.bazar.Models

/**
 * UserBalance and FreePackageBalance are Strings, so arithmetic needs parsing first; City holds an
 * object alongside the separate CityId, CityAR and CityEN strings.
 */
data class ProfileResponse(
        var Id:String,
        var Name:String,
        var Address:String,
        var PhoneNumber:String,
        var Email:String,
        var ImageURL:String,
        var UserBalance:String,
        var FreePackageBalance:String,
        var City:City,
        var CityId:String,
        var CityAR:String,
        var CityEN:String,
        var Currency:String,
        var CurrencyEN:String,
        var Code:String,
        var PhoneNumberNo:String
)
