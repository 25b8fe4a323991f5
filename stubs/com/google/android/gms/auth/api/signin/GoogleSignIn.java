package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Google sign-in: reads the name that the stand-in's SignInActivity returned. */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /**
     * The options are ignored; the real client uses them to choose what sign-in requests.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(SignInActivity.EXTRA_NAME);
        if (name == null) return Tasks.forException(new Exception("Sign-in cancelled"));
        return Tasks.forResult(new GoogleSignInAccount(name));
    }
}
