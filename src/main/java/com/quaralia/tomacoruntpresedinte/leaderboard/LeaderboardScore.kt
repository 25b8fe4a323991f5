/*
 * One leaderboard entry; the defaults allow construction without arguments.
 */
package com.quaralia.tomacoruntpresedinte.leaderboard

import java.util.Date

data class LeaderboardScore(
    var userId: String = "",
    var userName: String = "",
    var bestTime: Long = 0,
    var timestamp: Date? = null
)
