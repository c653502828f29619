package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference, which is not served here: a path
 * ("" for the root, "/a/b" below it) in the stand-in tree of FirebaseDatabase.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(database, path + "/" + key);
    }

    /**
     * Keys are "-" and a millisecond count, not Firebase's 20-character push ids.
     */
    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /**
     * At the root this gives an empty string, where Firebase gives null.
     */
    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    /** Told now and after every change at, above or below this path, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }
}
