package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database's ValueEventListener, which is not served here. */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    /** Never called by the stand-in, whose reads do not fail. */
    void onCancelled(DatabaseError databaseError);
}
