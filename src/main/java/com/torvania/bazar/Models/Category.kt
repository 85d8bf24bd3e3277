package com.torvania.bazar.Models

/**
 * Category carrying both Arabic and English names plus one image; callers pick the name by locale.
 */
data class Category(
    val CategoryId: Int,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    val ImageBank: ImageBank
)
