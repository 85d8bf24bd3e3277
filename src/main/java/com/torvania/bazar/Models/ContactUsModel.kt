package com.torvania.bazar.Models

/**
 * Data class holding both Arabic and English text for about and address; link and contact fields
 * are plain Strings, with no format check.
 */
data class ContactUsModel(
    val AboutCompanyAR: String,
    val AboutCompanyEN: String,
    val AdressAR: String,
    val AdressEN: String,
    val ContactUsDetailsId: String,
    val Email: String,
    val FacebookLink: String,
    val InstgramLink: String,
    val PhoneNumber: String,
    val TwitterLink: String,
    val YoutubeLink: String
)
