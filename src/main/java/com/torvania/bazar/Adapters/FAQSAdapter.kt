/*
 * Shows FAQ entries from a list of QuestionModel, each row holding a question and its answer in
 * the app's language. RecyclerView inflates item_faqs in onCreateViewHolder, HeroViewHolder looks
 * up the two text views once, and onBindViewHolder fills them by position; rows have no click
 * handling.
 */
package com.torvania.bazar.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvania.bazar.Helpers.GeneralClass
import com.torvania.bazar.Models.QuestionModel
import com.torvania.bazar.R

class FAQSAdapter(
    internal var mCtx: Context,
    internal var heroList: List<QuestionModel>
) :
    RecyclerView.Adapter<FAQSAdapter.HeroViewHolder>() {


    //this method is returning the view for each item in the list
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeroViewHolder {

        val view = LayoutInflater.from(mCtx)
            .inflate(R.layout.item_faqs, parent, false)
        return HeroViewHolder(view)
    }

    //this method is binding the data on the list
    override fun onBindViewHolder(holder: HeroViewHolder, position: Int) {

        // Only the exact value "en" selects questionEN and answerEN; any other value shows the AR
        // fields, so question and answer always come from the same language.
        if (GeneralClass.Urls_Functions.getLanguage(mCtx) == "en") {
            holder.questionText.text = heroList[position].questionEN
            holder.questionAnswer.text = heroList[position].answerEN
        } else {
            holder.questionText.text = heroList[position].questionAR
            holder.questionAnswer.text = heroList[position].answerAR
        }

    }

    //this method is giving the size of the list
    override fun getItemCount(): Int {
        return heroList.size
    }

    /**
     * Holds the question and answer views, found once when the row is inflated.
     */
    inner class HeroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var questionText: TextView
        var questionAnswer: TextView

        init {
            questionText = itemView.findViewById(R.id.questionText)
            questionAnswer = itemView.findViewById(R.id.questionAnswer)
        }

    }

}
