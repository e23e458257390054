// Stand-in for com.google.android.gms:play-services-base (GoogleApiClient). The library's client
// connects to Google Play services, which is not here; this one has nothing to connect to.
package com.google.android.gms.common.api;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class GoogleApiClient {

    public void connect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /** listener: an OnConnectionFailedListener in the library (the app passes none). */
        public Builder enableAutoManage(FragmentActivity activity, Object listener) {
            return this;
        }

        public Builder addApi(Object api, Object options) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
