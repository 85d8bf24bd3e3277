/*
 * Holds a bilingual question and answer parsed by Gson; Email and QuestionId use their field names
 * as JSON keys.
 */
package com.torvania.bazar.Models

import com.google.gson.annotations.SerializedName

data class QuestionModel(
    @SerializedName("AnswerAR") val answerAR: String,
    @SerializedName("AnswerEN") val answerEN: String,
    val Email: String,
    @SerializedName("QuestionAR") val questionAR: String,
    @SerializedName("QuestionEN") val questionEN: String,
    val QuestionId: String
)
