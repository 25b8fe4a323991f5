package com.google.firebase.firestore;

/** Stand-in for Cloud Firestore's read sources. The in-memory store answers all three alike. */
public enum Source {
    DEFAULT, SERVER, CACHE
}
