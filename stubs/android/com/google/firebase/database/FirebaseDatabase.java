package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Realtime Database's FirebaseDatabase, which is not served here: one
 * in-memory tree per process. A node is a TreeMap of child keys or a leaf value; a write copies the
 * maps along its path instead of changing them, so a snapshot can keep a node as it was.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Held only in memory, so the data is gone when the process ends, unlike Firebase, which keeps
     * it on the server.
     */
    private Object root;
    private long lastPush;
    private final List<String> paths = new ArrayList<>();
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The time in ms, raised past the last key so that keys are unique and sort in the order made. */
    String pushKey() {
        lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
        return "-" + lastPush;
    }

    /** Puts value at path (null removes it) and tells the listeners at, above or below path. */
    void write(String path, Object value) {
        // The value is kept as given, not turned into a tree of its fields as Firebase does. So an
        // object's fields are not children, and a later change to the object shows in reads.
        root = put(root, keys(path), 0, value);
        for (int i = 0; i < paths.size(); i++) {
            String at = paths.get(i) + "/";
            if (at.startsWith(path + "/") || (path + "/").startsWith(at)) tell(listeners.get(i), paths.get(i));
        }
    }

    void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            paths.add(path);
            listeners.add(listener);
        }
        tell(listener, path);
    }

    void unlisten(String path, ValueEventListener listener) {
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(path) && listeners.get(i) == listener) {
                paths.remove(i);
                listeners.remove(i);
                return;
            }
        }
    }

    /** Takes the node at path now and hands it to the listener later, on the main thread. */
    private void tell(final ValueEventListener listener, String path) {
        Object node = root;
        for (String key : keys(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        final DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.substring(1).split("/");
    }

    /** A copy of node with value put under keys[i..]; a node left with no children becomes null. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(keys[i]), keys, i + 1, value);
        if (child == null) map.remove(keys[i]);
        else map.put(keys[i], child);
        return map.isEmpty() ? null : map;
    }
}
