/*
 * Splash entry point: after base setup it calls rebrand with this app's splash image,
 * RRLoginActivity as the next screen, its package name and its version.
 */
package com.selriren.rrvinodsacademy;

import android.os.Bundle;

import in.selriren.base.SplashActivity;
import in.selriren.base.util.Utils;

public class MainActivity extends SplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rebrand(R.drawable.splash, RRLoginActivity.class, "com.selriren.rrvinodsacademy", Utils.getVersion(getApplicationContext()));
    }
}
