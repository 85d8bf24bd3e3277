/*
 * Declares an empty singleton object with no members.
 */
package com.cybefen.sdk.utils

object MFUtils
