package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/** Stands in for Cloud Firestore's document reference. */
public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String id) {
        return new CollectionReference(db, path + "/" + id);
    }

    /** Replaces the whole document. */
    public Task<Void> set(Map<String, Object> data) {
        // The task completes at once, and the store keeps a shallow copy of the map.
        db.documents.put(path, new HashMap<>(data));
        return Tasks.forResult(null);
    }
}
