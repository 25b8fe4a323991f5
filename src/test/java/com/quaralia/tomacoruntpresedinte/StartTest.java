/*
 * Checks that both launcher screens open behind an intro dialog that Back can't close, and that
 * the dialog's confirm button reveals the screen.
 */
package com.quaralia.tomacoruntpresedinte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start; README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
    @Test
    public void eachLauncherOpensOnItsIntroDialogWhichOnlyStartCloses() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Launchers are read from the package's manifest, so adding or removing one changes the
        // expected count of 2.
        List<ResolveInfo> starts = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(2, starts.size());
        for (ResolveInfo start : starts) {
            // Each launcher class is built by name and taken through create, start and resume.
            Activity activity = Robolectric.buildActivity(Class.forName(start.activityInfo.name).asSubclass(Activity.class)).setup().get();
            Dialog intro = ShadowDialog.getLatestDialog();
            // Back must leave the intro showing and keep bgLayout hidden.
            intro.onBackPressed();
            assertTrue(intro.isShowing());
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.bgLayout).getVisibility());

            // button1, the confirm button, closes the intro and shows bgLayout.
            intro.findViewById(android.R.id.button1).performClick();
            assertFalse(intro.isShowing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.bgLayout).getVisibility());
        }
    }
}
