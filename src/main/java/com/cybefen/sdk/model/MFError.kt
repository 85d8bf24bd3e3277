/*
 * Holds a numeric error code and its message text as one immutable value.
 */
package com.cybefen.sdk.model

data class MFError(val code: Int, val message: String)
