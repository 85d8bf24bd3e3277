/*
 * Pairs an image path with a selection flag; both can be changed in place.
 */
package com.torvania.bazar.Models

data class ImageStoreModel(
     var path: String,
     var select: Boolean
)
