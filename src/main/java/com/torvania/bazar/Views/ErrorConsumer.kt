/*
 * Forwards a failed phone-registration request's error to RegisterActivity.onFailure, which hides
 * the spinner.
 */
package com.torvania.bazar.Views

import io.reactivex.functions.Consumer

class ErrorConsumer(private val callbacks: PhoneVerificationCallbacks) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // We are on main thread.
        callbacks.activity.onFailure(t)
    }
}
