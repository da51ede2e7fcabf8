/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served here): one in-process
 * tree shared by the whole app, with the members the app calls. Values are kept as the real client returns them
 * (nested Map / List / Long / Double / String / Boolean, null fields absent); events reach listeners on the main
 * looper, as the real client delivers them.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Children sort as the real database sorts keys: 32-bit integer keys first, numerically, then the others. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asInt(a), ib = asInt(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private Object root; // null, or a TreeMap tree of normalized values; replaced (never changed in place) on writes
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseDatabase getInstance() {
        // Needs no initialized FirebaseApp, unlike the real getInstance, which throws an
        // IllegalStateException without one.
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /**
     * Does nothing here; the real call turns on the disk cache and throws a DatabaseException once
     * the instance has been used.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // ---- the tree ----

    static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out.toArray(new String[0]);
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String s : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(s);
        }
        return node;
    }

    void set(String path, Object value) {
        Object normalized = normalize(value);
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            root = setAt(root, segments(path), 0, normalized);
            for (Registration r : registrations) {
                if (affects(path, r.query.path)) r.update(events);
            }
        }
        post(events);
    }

    private static Object setAt(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) map.putAll(castMap(node));
        Object child = setAt(map.get(segs[i]), segs, i + 1, value);
        if (child == null) map.remove(segs[i]); else map.put(segs[i], child);
        return map.isEmpty() ? null : map;
    }

    private static boolean affects(String written, String listened) {
        String a = "/" + String.join("/", segments(written)) + "/";
        String b = "/" + String.join("/", segments(listened)) + "/";
        return a.startsWith(b) || b.startsWith(a);
    }

    /** Turns what the app writes into the stored form: maps of strings, Long or Double numbers, no nulls. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) return n.longValue();
            double d = n.doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.0E18 ? (Object) (long) d : (Object) d;
        }
        // A Character becomes a one-letter string here; the real client refuses it with a
        // DatabaseException.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            // Keys of any type are turned into strings here; the real client refuses a Map whose
            // keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) putChild(map, String.valueOf(e.getKey()), normalize(e.getValue()));
        } else if (value instanceof List || value instanceof Object[]) {
            List<?> list = value instanceof List ? (List<?>) value : java.util.Arrays.asList((Object[]) value);
            for (int i = 0; i < list.size(); i++) putChild(map, String.valueOf(i), normalize(list.get(i)));
        } else if (value instanceof JsonElement) {
            JsonElement json = (JsonElement) value;
            if (json.isJsonNull()) return null;
            if (json.isJsonPrimitive()) {
                if (json.getAsJsonPrimitive().isNumber()) return normalize(json.getAsNumber());
                return json.getAsJsonPrimitive().isBoolean() ? (Object) json.getAsBoolean() : json.getAsString();
            }
            if (json.isJsonArray()) {
                for (int i = 0; i < json.getAsJsonArray().size(); i++) putChild(map, String.valueOf(i), normalize(json.getAsJsonArray().get(i)));
            } else {
                for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) putChild(map, e.getKey(), normalize(e.getValue()));
            }
        } else {
            // A data class is written through its fields, as the real client writes a bean; null fields stay absent.
            return normalize(new Gson().toJsonTree(value));
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        if (value != null) map.put(key, value);
    }

    /** The value as the real client hands it out: HashMap, or ArrayList for array-like children. */
    static Object export(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = castMap(node);
        int max = -1;
        boolean array = true;
        for (String k : map.keySet()) {
            Integer i = asInt(k);
            if (i == null || i < 0) { array = false; break; }
            max = Math.max(max, i);
        }
        if (array && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(export(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> out = new java.util.HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), export(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    static Integer asInt(String key) {
        try {
            return key.matches("-?\\d{1,10}") ? Integer.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- listeners ----

    void add(Query query, Object listener, boolean once) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Registration r = new Registration(query, listener);
            r.update(events);
            if (!once) registrations.add(r);
        }
        post(events);
    }

    synchronized void remove(String path, Object listener) {
        String p = String.join("/", segments(path));
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && String.join("/", segments(r.query.path)).equals(p)) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    private static void post(List<Runnable> events) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable e : events) main.post(e);
    }

    /** One attached listener and what it last saw (a value listener's value, a child listener's children). */
    private class Registration {
        final Query query;
        final Object listener;
        volatile boolean active = true;
        private Object seen;
        private boolean fired;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Queues the events that bring the listener from what it saw to the tree as it stands. */
        void update(List<Runnable> events) {
            Object node = get(query.path);
            LinkedHashMap<String, Object> window = query.window(node);
            DatabaseReference ref = new DatabaseReference(FirebaseDatabase.this, query.path);
            if (listener instanceof ValueEventListener) {
                Object view = query.isDefault() ? node : (window.isEmpty() ? null : window);
                if (fired && Objects.equals(view, seen)) return;
                fired = true;
                seen = view;
                DataSnapshot snapshot = new DataSnapshot(ref, view);
                ValueEventListener l = (ValueEventListener) listener;
                events.add(() -> { if (active) l.onDataChange(snapshot); });
                return;
            }
            // onChildMoved is never queued, whereas the real client also reports through it a
            // child that changes place in an ordered query.
            ChildEventListener l = (ChildEventListener) listener;
            Map<String, Object> old = seen == null ? new LinkedHashMap<>() : castMap(seen);
            seen = window;
            for (Map.Entry<String, Object> e : old.entrySet()) {
                if (!window.containsKey(e.getKey())) {
                    DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                    events.add(() -> { if (active) l.onChildRemoved(s); });
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> e : window.entrySet()) {
                DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                String prev = previous;
                if (!old.containsKey(e.getKey())) {
                    events.add(() -> { if (active) l.onChildAdded(s, prev); });
                } else if (!Objects.equals(old.get(e.getKey()), e.getValue())) {
                    events.add(() -> { if (active) l.onChildChanged(s, prev); });
                }
                previous = e.getKey();
            }
        }
    }
}
