/*
 * One PDF entry: id, extension, URL, and Arabic and English names.
 */
package com.torvania.bazar.Models

data class PDFModel(
    val PDFExtension: String,
    val PDFId: String,
    val PDFNameAR: String,
    val PDFNameEN: String,
    val PDFURL: String
)
