/*
 * Holds the signed-in player's id and name in static fields, which the sign-in flow writes.
 * Converts leaderboard scores to and from the field maps stored per player, and sorts a list of
 * them into ranking order.
 */
package com.quaralia.tomacoruntpresedinte;

import com.quaralia.tomacoruntpresedinte.leaderboard.LeaderboardScore;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in player, and the leaderboard documents' fields.
 */
public class FirebaseUtils {
    /** Set on sign-in; empty until then. */
    public static String UID = "";
    public static String name = "";

    /**
     * A score without a timestamp gets the current time, as the tests' scores built with a null
     * timestamp do.
     */
    public static Map<String, Object> fromLeaderboardItemToMap(LeaderboardScore score) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", score.getUserId());
        map.put("userName", score.getUserName());
        map.put("bestTime", score.getBestTime());
        map.put("timestamp", score.getTimestamp() != null ? score.getTimestamp() : new Date());
        return map;
    }

    /** Null when the map is missing or a field is absent or of another type. */
    public static LeaderboardScore fromMapToLeaderboardScore(Map<String, Object> map) {
        if (map == null) return null;
        Object userId = map.get("userId");
        Object userName = map.get("userName");
        Object bestTime = map.get("bestTime");
        Object timestamp = map.get("timestamp");
        // Any Number passes for bestTime and is narrowed with longValue. A map missing userId,
        // userName or timestamp, such as one holding only bestTime, gives null.
        if (!(userId instanceof String) || !(userName instanceof String) || !(bestTime instanceof Number)
                || !(timestamp instanceof Date)) {
            return null;
        }
        return new LeaderboardScore((String) userId, (String) userName, ((Number) bestTime).longValue(), (Date) timestamp);
    }

    /** Lowest best time first. */
    public static void sortList(List<LeaderboardScore> list) {
        // Sorts the list in place and keeps equal times in their order, since Collections.sort is
        // stable. Long.compare avoids the overflow that subtracting two times could give.
        Collections.sort(list, new Comparator<LeaderboardScore>() {
            @Override
            public int compare(LeaderboardScore a, LeaderboardScore b) {
                return Long.compare(a.getBestTime(), b.getBestTime());
            }
        });
    }
}
