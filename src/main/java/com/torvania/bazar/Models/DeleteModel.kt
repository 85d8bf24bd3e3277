/*
 * Pairs a text message with a success flag; equality compares both.
 */
package com.torvania.bazar.Models

data class DeleteModel(
    var message: String,
    var success: Boolean
)
