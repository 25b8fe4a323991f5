/*
 * Plays the tile game through taps. Tapping every tile while it shows ic_da wins with a timed
 * success screen. Tapping any other image fails the round until Retry is pressed. The countdown
 * fails the round at two minutes.
 */
package com.quaralia.tomacoruntpresedinte.joc1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quaralia.tomacoruntpresedinte.AppTest;
import com.quaralia.tomacoruntpresedinte.R;
import com.quaralia.tomacoruntpresedinte.quizz.SuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Joc1ActivityTest extends AppTest {
    private Joc1Activity joc;
    private List<Joc1ImageView> tiles;

    @Before
    public void start() {
        // setup creates and resumes the game, and the intro's confirm button starts play.
        joc = Robolectric.buildActivity(Joc1Activity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        tiles = joc.getImagesList();
    }

    /** Waits until a tile that a finger could tap (enabled, not counted) shows the image wanted or not. */
    private Joc1ImageView waitForTile(boolean da) {
        // Polls up to 1000 times at 60 ms each, about a minute of simulated time, before giving
        // up.
        for (int i = 0; i < 1000; i++) {
            idle(60);
            for (Joc1ImageView tile : tiles) {
                int image = tile.getBackgroundImage();
                // Alpha 1 marks a tile not yet counted, since counted tiles dim to 0.3, and image
                // 0 means the tile shows nothing yet.
                if (tile.isEnabled() && tile.getAlpha() == 1f && image != 0 && (image == R.drawable.ic_da) == da) return tile;
            }
        }
        throw new AssertionError("no tile");
    }

    private boolean failed() {
        // The round counts as failed only when both the retry and leaderboard buttons are visible.
        return joc.findViewById(R.id.retry_fab).getVisibility() == View.VISIBLE
                && joc.findViewById(R.id.leaderboard_fab).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tappingEveryTileOnDaOpensTheSuccessScreenWithTheTime() {
        // There are twenty tiles, and each is tapped once while it shows ic_da.
        assertEquals(20, tiles.size());
        Joc1ImageView first = waitForTile(true);
        first.performClick();
        for (int i = 1; i < 20; i++) waitForTile(true).performClick();
        assertEquals(0.3f, first.getAlpha(), 0);
        assertEquals(R.drawable.ic_da, first.getBackgroundImage());

        Intent success = shadowOf(joc).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("joc1", success.getStringExtra("TYPE"));
        // Despite its key, SECONDS carries the countdown's running time in milliseconds.
        long time = success.getLongExtra("SECONDS", 0);
        assertTrue(time > 0);
        idle(5000);
        // Five more seconds leave the running time unchanged, so the countdown stopped at the last
        // tap.
        assertEquals(time, joc.<com.quaralia.tomacoruntpresedinte.quizz.RCountdown>findViewById(R.id.countdown).getRunningTime());
        assertTrue(joc.isFinishing());
    }

    @Test
    public void anotherImageFailsTheRoundAndRetryResetsTheTiles() {
        Joc1ImageView da = waitForTile(true);
        da.performClick();
        waitForTile(false).performClick();
        assertTrue(failed());
        idle(500); // a tile caught mid-swap ends its swap
        // Records each tile's image; the images must stay the same for five seconds, because a
        // failed round freezes the board.
        int[] images = new int[20];
        for (int i = 0; i < 20; i++) images[i] = tiles.get(i).getBackgroundImage();
        idle(5000);
        for (int i = 0; i < 20; i++) assertEquals(images[i], tiles.get(i).getBackgroundImage());
        assertNull(shadowOf(joc).getNextStartedActivity());

        joc.findViewById(R.id.retry_fab).performClick();
        // Retry blanks every tile to image 0 at full alpha.
        for (Joc1ImageView tile : tiles) {
            assertEquals(0, tile.getBackgroundImage());
            assertEquals(1f, tile.getAlpha(), 0);
        }
        idle(500);
        assertFalse(failed());
        waitForTile(true).performClick();
        assertFalse(failed());
    }

    @Test
    public void countdownRunningOutFailsTheRound() {
        // The round is not failed at 119 s but is failed by 120 s.
        idle(119_000);
        assertFalse(failed());
        idle(1000);
        assertTrue(failed());
    }
}
