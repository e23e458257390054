// Stand-in for com.google.firebase:firebase-common (FirebaseApp), a library no registry here serves.
// Only the member the app calls; there is no Firebase service to set up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
