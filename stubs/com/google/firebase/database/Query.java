/*
 * Stand-in for firebase-database's Query (not served here): a path of the in-process tree of FirebaseDatabase,
 * optionally ordered by value and limited to its last children, to which listeners attach.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final boolean byValue;
    private final Integer limitLast;

    Query(FirebaseDatabase database, String path, boolean byValue, Integer limitLast) {
        this.database = database;
        this.path = path;
        this.byValue = byValue;
        this.limitLast = limitLast;
    }

    public Query limitToLast(int limit) {
        // Any limit is accepted and replaces an earlier one; the real limitToLast throws an
        // IllegalArgumentException for a limit below 1 or a second limit.
        return new Query(database, path, byValue, limit);
    }

    public Query orderByValue() {
        // A second ordering is accepted; the real query throws an IllegalArgumentException when
        // orderBy calls are combined.
        return new Query(database, path, true, limitLast);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.add(this, listener, false);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.add(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.add(this, listener, true);
    }

    /** Detaches the listener from this path, whatever query it was attached with (as the real ref.removeEventListener does). */
    public void removeEventListener(ValueEventListener listener) {
        database.remove(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.remove(path, listener);
    }

    boolean isDefault() {
        return !byValue && limitLast == null;
    }

    /** The node's children in this query's order, cut to its limit. */
    LinkedHashMap<String, Object> window(Object node) {
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        if (node instanceof Map) children.addAll(FirebaseDatabase.castMap(node).entrySet());
        Comparator<Map.Entry<String, Object>> byKey = (a, b) -> FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
        children.sort(byValue ? Comparator.<Map.Entry<String, Object>>comparingInt(e -> rank(e.getValue()))
                .thenComparing((a, b) -> compareSameRank(a.getValue(), b.getValue())).thenComparing(byKey) : byKey);
        int from = limitLast == null ? 0 : Math.max(0, children.size() - limitLast);
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : children.subList(from, children.size())) out.put(e.getKey(), e.getValue());
        return out;
    }

    /** The real database's value order: false, true, numbers, strings, then objects. */
    private static int rank(Object v) {
        if (Boolean.FALSE.equals(v)) return 0;
        if (Boolean.TRUE.equals(v)) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    private static int compareSameRank(Object a, Object b) {
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }
}
