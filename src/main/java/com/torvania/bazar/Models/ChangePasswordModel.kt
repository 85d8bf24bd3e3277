/*
 * Holds a message and a ModelStateX, which bind to JSON by property name.
 */
package com.torvania.bazar.Models

data class ChangePasswordModel(
    val Message: String,
    val ModelState: ModelStateX
)
