/*
 * Carries a read-only list of password messages in one data class.
 */
package com.torvania.bazar.Models

data class ModelStateX(
    val password: List<String>
)
