/*
 * Numeric language codes: Arabic is 1 and English is 2, with no zero value.
 */
package com.cybefen.sdk.utils

object MFInvoiceLanguage {
    const val AR = 1
    const val EN = 2
}
