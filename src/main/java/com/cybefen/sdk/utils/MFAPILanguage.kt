/*
 * Language codes as text, unlike the numeric codes of MFInvoiceLanguage.
 */
package com.cybefen.sdk.utils

object MFAPILanguage {
    const val EN = "en"
    const val AR = "ar"
}
