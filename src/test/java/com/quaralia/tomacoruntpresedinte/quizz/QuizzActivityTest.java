/*
 * Plays the 15-round quiz by reading the activity's private question state and tapping answer
 * cards. Right answers to the end open a timed success screen, and a wrong answer fails the round
 * until Retry is pressed. Running out of time also fails the round, and every third wrong answer
 * shows an ad.
 */
package com.quaralia.tomacoruntpresedinte.quizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.quaralia.tomacoruntpresedinte.AppTest;
import com.quaralia.tomacoruntpresedinte.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizzActivityTest extends AppTest {
    /**
     * Each pair holds an answer's clickable card and the text view that shows that answer.
     */
    private static final int[][] ANSWERS = {{R.id.answer1_cardView, R.id.answer1_textView}, {R.id.answer2_cardView, R.id.answer2_textView},
            {R.id.answer3_cardView, R.id.answer3_textView}, {R.id.answer4_cardView, R.id.answer4_textView}};

    private QuizzActivity quizz;

    @Before
    public void start() {
        quizz = Robolectric.buildActivity(QuizzActivity.class).setup().get();
        // Confirms the intro, then waits a second before the first tap.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle(1000);
    }

    private Object field(String name) throws Exception {
        // Reads a private field of the activity by reflection, so renaming quizzQuestions or
        // currentPosition breaks these tests.
        Field field = QuizzActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(quizz);
    }

    /** Taps the card that holds the right answer, or one that doesn't. */
    private void tap(boolean right) throws Exception {
        QuizzQuestion question = ((List<QuizzQuestion>) field("quizzQuestions")).get((Integer) field("currentPosition"));
        for (int[] answer : ANSWERS) {
            // A card is tapped when the match between its text and the right answer equals right,
            // so with right false the first card showing another text is tapped.
            if (question.getCorrectAnswer().equals(((TextView) quizz.findViewById(answer[1])).getText().toString()) == right) {
                quizz.findViewById(answer[0]).performClick();
                idle(1000);
                return;
            }
        }
    }

    private String round() {
        return ((TextView) quizz.findViewById(R.id.round_textView)).getText().toString();
    }

    private boolean failed() {
        return quizz.findViewById(R.id.retry_fab).getVisibility() == View.VISIBLE
                && quizz.findViewById(R.id.leaderboard_fab).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rightAnswersToTheEndOpenTheSuccessScreenWithTheTime() throws Exception {
        // The banner ad view has a listener attached once the screen is up.
        assertNotNull(((AdView) quizz.findViewById(R.id.adView)).getAdListener());
        for (int i = 1; i <= 15; i++) {
            assertEquals(i + " / 15", round());
            tap(true);
        }
        Intent success = shadowOf(quizz).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("intrebari", success.getStringExtra("TYPE"));
        // SECONDS holds milliseconds; dividing by 1000 with integer division must give 15,
        // matching the seconds in the title.
        assertEquals(15, success.getLongExtra("SECONDS", 0) / 1000);
        assertTrue(success.getStringExtra("title").contains(" 15 secunde"));
        assertTrue(quizz.isFinishing());
    }

    @Test
    public void wrongAnswerFailsTheRoundUntilRetry() throws Exception {
        tap(true);
        tap(false);
        assertTrue(failed());
        // Taps after a failure are ignored, so the round stays at 2 / 15.
        tap(true);
        assertEquals("2 / 15", round());
        quizz.findViewById(R.id.leaderboard_fab).performClick();
        // While signed out, the leaderboard button starts the sign-in screen.
        assertEquals(SignInActivity.class.getName(), shadowOf(quizz).getNextStartedActivity().getComponent().getClassName());

        quizz.findViewById(R.id.retry_fab).performClick();
        idle(1000);
        // Retry restarts from round 1 and hides the retry button.
        assertEquals("1 / 15", round());
        assertEquals(View.GONE, quizz.findViewById(R.id.retry_fab).getVisibility());
        tap(true);
        assertEquals("2 / 15", round());
    }

    @Test
    public void countdownRunningOutFailsTheRound() {
        idle(88_000);
        // At 88 s the display still reads 1, and the next second ends the time and fails the
        // round.
        assertEquals("1", ((TextView) quizz.findViewById(R.id.countdown)).getText().toString());
        idle(1000);
        assertTrue(failed());
    }

    @Test
    public void everyThirdWrongAnswerShowsAnInterstitial() throws Exception {
        // Three wrong answers, each followed by Retry, bring AdsManager's count to three.
        for (int i = 0; i < 3; i++) {
            tap(false);
            quizz.findViewById(R.id.retry_fab).performClick();
            idle(1000);
        }
        // showInterstitial logs once under the AdsManager tag per ad, so a single log means one ad
        // was shown.
        assertEquals(1, ShadowLog.getLogsForTag("AdsManager").size());
    }
}
