package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Cloud Firestore: the documents are kept in memory for the life of the process,
 * under their full path.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /**
     * Any path is accepted, whereas Firestore rejects a path that names a document.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
