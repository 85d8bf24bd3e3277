/*
 * String constants holding international dialing prefixes, each a plus sign followed by the
 * country digits.
 */
package com.cybefen.sdk.utils

object MFMobileISO {

    const val KUWAIT = "+965"

    const val SAUDI_ARABIA = "+966"

    const val UAE = "+971"

    const val BAHRAIN = "+973"

    const val QATAR = "+974"

    const val OMAN = "+968"

    const val JORDAN = "+962"
}
