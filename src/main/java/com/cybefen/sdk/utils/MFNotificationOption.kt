package com.cybefen.sdk.utils

/**
 * Short codes naming which channel a notification goes through; ALL covers every channel.
 */
object MFNotificationOption {


    /**
     * To send through all notification options
     */
    const val ALL = "all"

    /**
     * To send sms only
     */
    const val SMS = "sms"

    /**
     * To send email only
     */
    const val EMAIL = "eml"

    /**
     * To generate link only
     */
    const val LINK = "lnk"

}
