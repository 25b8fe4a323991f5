/*
 * Feeds the scored list into a RecyclerView. Each row is inflated from leaderboard_item. The
 * holder then gets the score, its position (used as the rank) and FirebaseUtils.UID, so it can
 * mark the current user's entry.
 */
package com.quaralia.tomacoruntpresedinte.leaderboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.tomacoruntpresedinte.FirebaseUtils
import com.quaralia.tomacoruntpresedinte.R

class LeaderboardAdapter(private val list: List<LeaderboardScore>, private val layoutInflater:LayoutInflater) : RecyclerView.Adapter<LeaderboardLevelsViewHolder>() {

    override fun onBindViewHolder(holder: LeaderboardLevelsViewHolder, position: Int) {
        // UID is read on every bind, so the highlight follows the current value.
        holder.bindLeaderboardScore(list[position],position, FirebaseUtils.UID)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderboardLevelsViewHolder {
        return LeaderboardLevelsViewHolder(layoutInflater.inflate(R.layout.leaderboard_item,parent,false))
    }

    override fun getItemCount(): Int {
       return list.size
    }
}
