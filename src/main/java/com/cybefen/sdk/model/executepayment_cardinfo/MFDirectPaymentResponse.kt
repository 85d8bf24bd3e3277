package com.cybefen.sdk.model.executepayment_cardinfo

import com.cybefen.sdk.model.paymentstatus.MFGetPaymentStatusResponse

/** ### After Execute payment using the Card Information (BSMPG): get getCardInfoResponse()
 * - Set bypass 3DS to true, then you will get the full response from this method.
 * - Otherwise, you should bypass/complete 3DS by using the PaymentURL you got from Execute Payment Response.
 * @property mfPaymentStatusResponse The mfPaymentStatusResponse contains the payment result after executing the payment
 * @property cardInfoResponse  - if the card is saved or not.
 */
data class MFDirectPaymentResponse(
    var mfPaymentStatusResponse: MFGetPaymentStatusResponse = MFGetPaymentStatusResponse(),
    var cardInfoResponse: CardInfoResponse = CardInfoResponse(),
)
