/*
 * Passes each phone registration answer to RegisterActivity.onResponse on the main thread, where
 * the subscription observes.
 */
package com.torvania.bazar.Views

import com.torvania.bazar.Models.signModel
import io.reactivex.functions.Consumer

class ResponseConsumer(private val callbacks: PhoneVerificationCallbacks) : Consumer<signModel> {

    override fun accept(t: signModel) {
        callbacks.activity.onResponse(t)
    }
}
