package com.torvania.bazar.Models

/**
 * All fields are var, so a slide's image or numbers can change after it is built.
 */
data class DataSlider(
    var ImageUrl: String,
    var phoneNumber: String,
    var whatsNumber: String
)
