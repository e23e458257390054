package com.selriren.rrvinodsacademy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

/** Login step of the account tests: id and password on the real login screen, up to the screen it leads to. */
public final class Account {

    private Account() {
    }

    /** Logs in with an id and password on the login screen and returns the screen it leads to. */
    public static Activity login(String loginId, String password) throws Exception {
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), RRLoginActivity.class));
        return login(login, loginId, password);
    }

    public static Activity login(Activity login, String loginId, String password) throws Exception {
        ((EditText) login.findViewById(in.selriren.base.R.id.userName)).setText(loginId);
        ((EditText) login.findViewById(in.selriren.base.R.id.password)).setText(password);
        login.findViewById(in.selriren.base.R.id.btn_login).performClick();
        return Host.next(20000);
    }
}
