/*
 * Reads and writes Int values in the preferences file GeneralClass uses for strings; each with()
 * call builds a fresh wrapper around it.
 */
package com.torvania.bazar.Helpers

import android.content.Context
import android.content.SharedPreferences

/**
 * Int values kept in the app's preferences file: PrefUtils.with(ctx).save(key, 3), then
 * PrefUtils.with(ctx).getInt(key, 1).
 */
class PrefUtils private constructor(ctx: Context) {
    private val prefs: SharedPreferences =
        ctx.getSharedPreferences(GeneralClass.MY_PREFS_NAME, Context.MODE_PRIVATE)

    fun save(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    fun getInt(key: String, defValue: Int): Int {
        // A key stored as a string by SetPrefrenceWithKey makes getInt throw rather than return
        // defValue.
        return prefs.getInt(key, defValue)
    }

    companion object {
        fun with(ctx: Context): PrefUtils {
            return PrefUtils(ctx)
        }
    }
}
