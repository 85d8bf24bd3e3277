package com.cybefen.sdk.model.executepayment_cardinfo

/**
 * > #### Note <br>
 * > - CardInfo Response Model for:
 * Execute Payment using the Card Information: - getCardInfoResponse().
 *
 */
data class CardInfoResponse(

    /**
     * Card token
     */
    var token: String? = "",
    var cardInfo: CardInfo? = CardInfo()
)
