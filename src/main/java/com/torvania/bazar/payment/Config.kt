/*
 * Holds compile-time constants for the payment code: an API token and a base URL.
 */
package com.torvania.bazar.payment

object Config {
    const val TOKEN =
        "YOUR_CYBEFEN_API_TOKEN"
    const val BASE_URL = "https://apitest.cybefen.com/"
}
