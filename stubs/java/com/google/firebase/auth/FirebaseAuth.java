// Stand-in for com.google.firebase:firebase-auth (FirebaseAuth), a library no registry here serves.
// Only the members the app calls; nothing signs in through it, so signOut has nothing to clear.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signOut() {
    }
}
