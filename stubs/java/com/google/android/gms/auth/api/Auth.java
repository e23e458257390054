// Stand-in for com.google.android.gms:play-services-auth (Auth), whose Google sign-in needs Google Play
// services on the device, which Robolectric does not have. Only the members the app calls.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {

    /** The sign-in API a GoogleApiClient is built with (an Api object in the library). */
    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
