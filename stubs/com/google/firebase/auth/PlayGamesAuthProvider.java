package com.google.firebase.auth;

/** Stand-in for Firebase Auth's Play Games provider. */
public final class PlayGamesAuthProvider {
    private PlayGamesAuthProvider() {
    }

    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential(serverAuthCode);
    }
}
