package com.torvania.bazar.Models

/**
 * Pairs each category with its subcategories and ads; ImageBankId is untyped (Any), so callers
 * must check its type.
 */
data class CategoriesWithSubCategoriesAndSomeAds(
    val AdDTOs: List<MostViewedAd>,
    val CategoryId: Int,
    val CategoryNameAR: String,
    val CategoryNameEN: String,
    val ImageBank: ImageBank,
    val ImageBankId: Any,
    val SubCategories: List<SubCategory>
)
