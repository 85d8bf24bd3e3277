package com.torvania.arabhonline.Models.SubcategorySubsubcategoriesAndAds

import com.torvania.bazar.Models.MostViewedAd

/**
 * Groups one subcategory's ads with its child subsubcategories. Each name is kept in both AR and
 * EN forms.
 */
data class SubcategorySubsubcategoriesAndAds(
    val Ads: List<MostViewedAd>,
    val SubCategoryId: Int,
    val SubCategoryNameAR: String,
    val SubCategoryNameEN: String,
    val SubSubCategories: List<SubSubCategory>
)
