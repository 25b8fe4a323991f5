package com.quaralia.tomacoruntpresedinte.quizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.quaralia.tomacoruntpresedinte.AppTest;
import com.quaralia.tomacoruntpresedinte.FirebaseUtils;
import com.quaralia.tomacoruntpresedinte.R;
import com.quaralia.tomacoruntpresedinte.joc1.Joc1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SuccessActivityTest extends AppTest {
    /**
     * Only the leaderboard name and the time in ms vary; the title "Titlu" and the text "Text" are
     * fixed, and the tests read them back from the status view and the share intent.
     */
    public static SuccessActivity open(String leaderboard, long ms) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SuccessActivity.Companion.showSuccessActivity(from, "Titlu", "Text", leaderboard, 0, ms);
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        idle(100);
        return success;
    }

    private static List<DocumentSnapshot> stored(String leaderboard) {
        return FirebaseFirestore.getInstance().collection("leaderboard").document("levelprogress").collection(leaderboard)
                .get(Source.DEFAULT).getResult().getDocuments();
    }

    private static String started(SuccessActivity success) {
        return shadowOf(success).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedInOnlyABetterTimeOver2sIsWrittenAndKeptAsTheBest() {
        SuccessActivity success = open("s1", 65800);
        assertEquals("Titlu", ((TextView) success.findViewById(R.id.status_textView)).getText().toString());
        // Nothing is written before a sign-in, even though 65800 ms is over 2 s.
        assertTrue(stored("s1").isEmpty());

        // After the ranking click and signIn, the one document holds the name, FirebaseUtils.UID
        // and the 65800 ms passed to open.
        success.findViewById(R.id.ranking_btn).performClick();
        signIn(success, "Ana");
        Map<String, Object> score = stored("s1").get(0).getData();
        assertEquals("Ana", score.get("userName"));
        assertEquals(FirebaseUtils.UID, score.get("userId"));
        assertEquals(65800L, score.get("bestTime"));

        // The user stays signed in: 70000 is slower than 65800 and 1500 is under 2 s, so both
        // leave 65800; 60000 is faster and replaces it in the same single document.
        open("s1", 70000);
        open("s1", 1500);
        assertEquals(65800L, stored("s1").get(0).getData().get("bestTime"));
        open("s1", 60000);
        assertEquals(60000L, stored("s1").get(0).getData().get("bestTime"));
        assertEquals(1, stored("s1").size());
    }

    @Test
    public void homeStartsANewRoundOfItsGameAndDoubleTapsAreDropped() {
        SuccessActivity quizz = open("intrebari", 5000);
        quizz.findViewById(R.id.home_btn).performClick();
        assertEquals(QuizzActivity.class.getName(), started(quizz));
        assertTrue(quizz.isFinishing());

        SuccessActivity joc = open("joc1", 5000);
        // A home_fab tap straight after opening is dropped and the screen stays open; after
        // idle(200), home_btn goes through and starts Joc1Activity for "joc1".
        joc.findViewById(R.id.home_fab).performClick();
        assertFalse(joc.isFinishing());
        idle(200);
        joc.findViewById(R.id.home_btn).performClick();
        assertEquals(Joc1Activity.class.getName(), started(joc));
        assertTrue(joc.isFinishing());

        SuccessActivity home = open("joc1", 5000);
        idle(200);
        home.findViewById(R.id.home_fab).performClick();
        assertTrue(home.isFinishing());
    }

    /** The leaderboard's share_view goes the same way. */
    @Test
    public void shareOpensAChooserWithTheScreenshotAndTheText() {
        SuccessActivity success = open("s2", 5000);
        // The chooser wraps an ACTION_SEND of a PNG screenshot, with the text given to open and a
        // content Uri from the app's FileProvider authority.
        success.findViewById(R.id.share_fab).performClick();
        Intent chooser = shadowOf(success).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals("Text", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quaralia.tomacoruntpresedinte.fileprovider", image.getAuthority());
    }
}
