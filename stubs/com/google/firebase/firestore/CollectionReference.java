package com.google.firebase.firestore;

/** Stands in for Cloud Firestore's collection: a query over all its documents. */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, null, Long.MAX_VALUE);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path + "/" + id);
    }
}
