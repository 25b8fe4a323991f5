/*
 * Fills one leaderboard row: a 1-based rank, the user name and the best time formatted by
 * RDateUtils. The current user's row is coloured in teal, and other rows use light text.
 */
package com.quaralia.tomacoruntpresedinte.leaderboard

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.tomacoruntpresedinte.R
import com.quaralia.tomacoruntpresedinte.utils.RDateUtils

class LeaderboardLevelsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val LOADING_LEVEL_ID = -19953
    }

    private val position_textView = itemView.findViewById<TextView>(R.id.position_textView)
    private val name_textView = itemView.findViewById<TextView>(R.id.name_textView)
    private val imageView = itemView.findViewById<ImageView>(R.id.imageView)
    private val score_textView = itemView.findViewById<TextView>(R.id.score_textView)


    /**
     * currentUID is compared with the score's userId to decide the row colours.
     */
    fun bindLeaderboardScore(leaderboardScore: LeaderboardScore,position:Int,currentUID : String) {
        position_textView.visibility = View.VISIBLE
        name_textView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        score_textView.visibility = View.VISIBLE
        // The adapter position is 0-based, so position 0 shows as rank "1".
        position_textView.text = "${position + 1}"
        name_textView.text = leaderboardScore.userName
        score_textView.text = RDateUtils.convertToMinutesAndSeconds(leaderboardScore.bestTime)
        // Both branches set all three colours, so a recycled holder never keeps a previous row's
        // highlight.
        if (currentUID == leaderboardScore.userId) {
            position_textView.setTextColor(Color.parseColor("#80CBC4"))
            name_textView.setTextColor(Color.parseColor("#80CBC4"))
            score_textView.setTextColor(Color.parseColor("#80CBC4"))
        } else {
            position_textView.setTextColor(Color.parseColor("#FAFAFA"))
            name_textView.setTextColor(Color.parseColor("#FAFAFA"))
            score_textView.setTextColor(Color.parseColor("#B2DFDB"))
        }
    }

}
