// Stand-in for com.google.android.gms:play-services-auth (GoogleSignInApi): the sign-in request goes to
// the Google host (Google Play services), which answers with the account in the result Intent's extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    /** The Google host's sign-in screen; its answer comes back to onActivityResult. */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    /** The host's answer: extras "googleSignInAccount" and/or "googleSignInStatus"; null when it has neither. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || (!data.hasExtra("googleSignInStatus") && !data.hasExtra("googleSignInAccount"))) {
            return null;
        }
        GoogleSignInAccount account = data.getParcelableExtra("googleSignInAccount");
        Status status = account != null ? Status.RESULT_SUCCESS : data.<Status>getParcelableExtra("googleSignInStatus");
        return new GoogleSignInResult(account, status);
    }

    /** Nothing is kept signed in on this side, so signing out succeeds at once. */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }
}
