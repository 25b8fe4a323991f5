package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for a Google account. Its server auth code is the name itself, so the same name always
 * signs in to the Firebase Auth stand-in as the same user.
 */
public class GoogleSignInAccount {
    private final String displayName;

    GoogleSignInAccount(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return displayName;
    }
}
