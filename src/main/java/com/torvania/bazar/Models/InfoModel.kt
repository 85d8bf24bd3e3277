/*
 * Holds one text value and its TextEN counterpart, both read-only.
 */
package com.torvania.bazar.Models

data class InfoModel(val Text: String, val TextEN: String) {

}
