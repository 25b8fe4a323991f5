/*
 * Base class for the Robolectric screen tests. Before each test it clears the signed-in user and
 * the click timing held in static fields. idle advances the main looper's clock in frame-sized
 * steps, and signIn completes the sign-in screen that a GameServicesBaseActivity opened and
 * delivers its result back.
 */
package com.quaralia.tomacoruntpresedinte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.quaralia.tomacoruntpresedinte.base.GameServicesBaseActivity;
import com.quaralia.tomacoruntpresedinte.utils.RClickUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the tests share: a signed-out start, Robolectric's clock, and the sign-in screen. */
public abstract class AppTest {
    /**
     * Clears the Firebase user and the click timer. Setting the timer to Long.MIN_VALUE / 2 lets
     * the first tap pass at any clock time without now minus the timer overflowing.
     */
    @Before
    public void signOutAndForgetClicks() throws Exception {
        // Robolectric keeps static state between tests, but restarts its clock.
        set(FirebaseAuth.class, FirebaseAuth.getInstance(), "currentUser", null);
        set(RClickUtils.class, null, "lastAllowedClick", Long.MIN_VALUE / 2);
        FirebaseUtils.UID = "";
        FirebaseUtils.name = "";
        // Animation frames follow the clock instead of moving it on: the tiles animate without end.
        ShadowChoreographer.setPaused(true);
    }

    private static void set(Class<?> type, Object target, String field, Object value) throws Exception {
        // Sets a private field by reflection; a null target sets a static field.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the clock on frame by frame. */
    protected static void idle(long ms) {
        for (long step; ms > 0; ms -= step) {
            // Steps are at most 16 ms, so idle(40) runs 16, 16 and then 8, and each posted frame
            // and delay runs in order.
            step = Math.min(ms, 16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Fills the sign-in screen that the activity opened (null: Cancel), and hands its result back. */
    protected static SignInActivity signIn(GameServicesBaseActivity activity, String name) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request).setup().get();
        if (name != null) ((EditText) screen.findViewById(android.R.id.edit)).setText(name);
        // button1 confirms the entered name and button2 cancels.
        screen.findViewById(name == null ? android.R.id.button2 : android.R.id.button1).performClick();
        // A screen left open, as happens with an empty name, returns no result, and the caller can
        // then check the field's error.
        if (screen.isFinishing()) {
            ShadowActivity result = shadowOf((Activity) screen);
            shadowOf(activity).receiveResult(request, result.getResultCode(), result.getResultIntent());
            // Lets the sign-in task listeners finish.
            idle(100);
        }
        return screen;
    }
}
