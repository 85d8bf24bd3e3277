/*
 * Holds a title and a body as a pair of mutable strings.
 */
package com.torvania.bazar.Views_shop

data class TitleBodyModel(
    var title:String,
    var body:String
)
