package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError, which is not served here. The stand-in
 * database never fails, so none is ever made.
 */
public class DatabaseError {
}
