/*
 * Drives the leaderboard screen against Firestore's leaderboard/levelprogress collections. When
 * offline it shows a dialog that closes the screen. When signed out it keeps asking for sign-in
 * and shows scores only once a player is signed in. Stored best times are listed lowest first,
 * with the player's own row in another color, and each test uses its own collection name.
 */
package com.quaralia.tomacoruntpresedinte.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.quaralia.tomacoruntpresedinte.AppTest;
import com.quaralia.tomacoruntpresedinte.FirebaseUtils;
import com.quaralia.tomacoruntpresedinte.R;
import com.quaralia.tomacoruntpresedinte.quizz.SuccessActivity;
import com.quaralia.tomacoruntpresedinte.quizz.SuccessActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest extends AppTest {
    private static LeaderboardActivity open(String leaderboard) {
        // A plain activity calls the companion's showLeaderboard, and the screen is built from the
        // intent that call starts, just as a real caller's would be.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LeaderboardActivity.Companion.showLeaderboard(from, leaderboard);
        LeaderboardActivity activity = Robolectric.buildActivity(LeaderboardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Lets the network check and the first loads run.
        idle(100);
        return activity;
    }

    private static CollectionReference scores(String leaderboard) {
        // Scores live under the leaderboard collection, document levelprogress, in one
        // subcollection per leaderboard name, with one document per player id.
        return FirebaseFirestore.getInstance().collection("leaderboard").document("levelprogress").collection(leaderboard);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineItSaysSoAndLoadsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, RNetwork.isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LeaderboardActivity leaderboard = open("l0");
        Dialog noInternet = ShadowDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        // Nothing is loaded: the progress bar and share view stay gone, and OK closes the screen.
        assertEquals(View.GONE, leaderboard.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, leaderboard.findViewById(R.id.share_view).getVisibility());
        noInternet.findViewById(android.R.id.button1).performClick();
        assertTrue(leaderboard.isFinishing());
    }

    @Test
    public void signedOutItAsksToSignInUntilAPlayerIsSignedIn() {
        // One stored score, so the signed-in view should hold exactly one row.
        scores("l1").document("x").set(FirebaseUtils.fromLeaderboardItemToMap(new LeaderboardScore("x", "Ion", 5000, null)));
        LeaderboardActivity leaderboard = open("l1");
        // Confirms the must-sign-in dialog; the cancelled sign-in that follows brings the dialog
        // back.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        signIn(leaderboard, null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());

        again.findViewById(android.R.id.button1).performClick();
        // An empty name leaves the sign-in screen open with an error and no result, so the
        // leaderboard stays without its share view.
        EditText name = (EditText) signIn(leaderboard, "").findViewById(android.R.id.edit);
        assertNotNull(name.getError());
        assertEquals(View.GONE, leaderboard.findViewById(R.id.share_view).getVisibility());

        // A direct sign-in as Ana fills UID and name, after which the list holds only Ion's stored
        // score and the share view shows.
        leaderboard.startLogInActivity();
        signIn(leaderboard, "Ana");
        assertFalse(FirebaseUtils.UID.isEmpty());
        assertEquals("Ana", FirebaseUtils.name);
        assertEquals(1, ((RecyclerView) leaderboard.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, leaderboard.findViewById(R.id.share_view).getVisibility());
    }

    @Test
    public void bestTimesComeBackLowestFirstWithTheOwnRowHighlighted() {
        scores("l2").document("ana").set(FirebaseUtils.fromLeaderboardItemToMap(new LeaderboardScore("ana", "Ana", 65800, null)));
        // This document holds only bestTime, so fromMapToLeaderboardScore drops it and only two
        // rows appear.
        scores("l2").document("bad").set(Collections.<String, Object>singletonMap("bestTime", 1000L));
        // Bob's 42000 ms score comes from the success screen's ranking button, which asks for
        // sign-in first.
        SuccessActivity success = SuccessActivityTest.open("l2", 42000);
        success.findViewById(R.id.ranking_btn).performClick();
        signIn(success, "Bob");

        RecyclerView list = open("l2").findViewById(R.id.recyclerView);
        idle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // 42000 ms formats as 00:42 and 65800 as 01:05, so Bob ranks first.
        assertEquals("1 Bob 00:42", text(first, R.id.position_textView) + " " + text(first, R.id.name_textView) + " " + text(first, R.id.score_textView));
        assertEquals("2 Ana 01:05", text(second, R.id.position_textView) + " " + text(second, R.id.name_textView) + " " + text(second, R.id.score_textView));
        // The signed-in player's name shows in #80CBC4 and other players' names in #FAFAFA.
        assertEquals(Color.parseColor("#80CBC4"), ((TextView) first.findViewById(R.id.name_textView)).getCurrentTextColor());
        assertEquals(Color.parseColor("#FAFAFA"), ((TextView) second.findViewById(R.id.name_textView)).getCurrentTextColor());
    }
}
