/*
 * Holds one ad report; Ad and User are typed Any, so their contents have no compile-time type.
 */
package com.torvania.bazar.Models

data class UserAdReportsModel(
    val Ad: Any,
    val AdId: Int,
    val Date: String,
    val Id: String,
    val Message: String,
    val User: Any,
    val UserAdReportId: Int
)
