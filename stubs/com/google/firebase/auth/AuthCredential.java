package com.google.firebase.auth;

/** Stand-in for Firebase Auth's credential: the auth code it was made from. */
public class AuthCredential {
    final String code;

    AuthCredential(String code) {
        this.code = code;
    }
}
