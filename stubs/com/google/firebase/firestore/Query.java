package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stands in for Cloud Firestore's query over the documents directly under one collection. */
public class Query {
    final FirebaseFirestore db;
    final String path;
    private final String orderField;
    private final long limit;

    Query(FirebaseFirestore db, String path, String orderField, long limit) {
        this.db = db;
        this.path = path;
        this.orderField = orderField;
        this.limit = limit;
    }

    /** Ascending; as in Firestore, documents without the field are left out. */
    public Query orderBy(String field) {
        return new Query(db, path, field, limit);
    }

    public Query limit(long limit) {
        return new Query(db, path, orderField, limit);
    }

    /**
     * The source is ignored and the task is already complete. Without orderBy, documents come in
     * the hash map's order rather than by document id as in Firestore.
     */
    public Task<QuerySnapshot> get(Source source) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : db.documents.entrySet()) {
            String key = document.getKey();
            if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0
                    && (orderField == null || document.getValue().containsKey(orderField))) {
                found.add(document.getValue());
            }
        }
        if (orderField != null) {
            Collections.sort(found, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> a, Map<String, Object> b) {
                    // Equal values keep their order from the map, whereas Firestore breaks such
                    // ties by document id.
                    return compareValues(a.get(orderField), b.get(orderField));
                }
            });
        }
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map<String, Object> data : found.subList(0, (int) Math.min(limit, found.size()))) {
            documents.add(new DocumentSnapshot(new HashMap<>(data)));
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    /** Firestore's order: values of different types by type, numbers by value. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int byType = Integer.compare(typeOrder(a), typeOrder(b));
        if (byType != 0) return byType;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable) return ((Comparable<Object>) a).compareTo(b);
        return 0;
    }

    private static int typeOrder(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof Date) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
