package com.google.firebase.firestore;

import java.util.Map;

/** Stands in for Cloud Firestore's document snapshot. */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
