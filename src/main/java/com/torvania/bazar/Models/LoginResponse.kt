package com.torvania.bazar.Models

/**
 * Field names match the response keys exactly, including mixed case; renaming a property breaks
 * the mapping. Error fields share this type with the token fields.
 */
data class LoginResponse(

    var access_token: String,
    var expires_in: Int,
    var token_type: String,
    var userName: String,
    var Name: String,
    var error: String,
    var error_description: String,
    var UserBalance: String,
    var UserId: String,
    var Address: String,
    var ImageURL: String,
    var JoinDate: String,
    var CityAR: String,
    var CityEN: String,
    var Currency:String,
    var CurrencyEN:String,
    var Code:String,
    var PhoneNumberNo:String,
    var CityId:String,

    ) {

}
