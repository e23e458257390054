/*
 * Login screen for this app: runs the base login setup, then calls rebrand with the app_name
 * string.
 */
package com.selriren.rrvinodsacademy;

import android.os.Bundle;

import in.selriren.base.LoginActivity;

public class RRLoginActivity extends LoginActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rebrand(getString(R.string.app_name));
    }
}
