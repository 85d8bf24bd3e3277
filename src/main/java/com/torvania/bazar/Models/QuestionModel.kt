package com.torvania.bazar.Models

/**
 * Each question and answer is held in both Arabic and English.
 */
data class QuestionModel(
    val AnswerAR: String,
    val AnswerEN: String,
    val Email: String,
    val QuestionAR: String,
    val QuestionEN: String,
    val QuestionId: String
)
