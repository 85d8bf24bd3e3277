package com.torvania.arabhonline.Models2

/**
 * The element type of CommericalAdDetailsModel.CommAdFileBanks, so changing it changes that model.
 */
data class CommAdFileBankX(
    val CommAdFileBankId: Int,
    val CommericalAdId: Int,
    val FileExtension: String,
    val FileURL: String
)
