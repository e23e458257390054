package com.selriren.rrvinodsacademy;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

/**
 * Logs in as a user does: the launcher, the splash, then the real login screen.
 */
public final class Login {

    /** Looper time to wait for an answer; the network threads get at least a fifth of it in real time. */
    public static final long WAIT = 180000;

    private Login() {
    }

    /** Launches the app and waits for the login screen the splash opens. */
    public static Activity screen() throws Exception {
        Host.launch();
        return Host.next(WAIT);
    }

    /** Launches the app, logs in with login id and password on the cloud server and returns the DashBoard. */
    public static Activity asCloudStudent(String loginId, String password) throws Exception {
        return as(screen(), loginId, password);
    }

    /** Opens the login screen itself, logs in and returns the screen the login leads to. */
    public static Activity as(String loginId, String password) throws Exception {
        return as(Host.start(new Intent(RuntimeEnvironment.getApplication(), RRLoginActivity.class)), loginId, password);
    }

    /** Logs in on a login screen that is shown and returns the screen the login leads to. */
    public static Activity as(Activity login, String loginId, String password) throws Exception {
        submit(login, loginId, password);
        return Host.next(WAIT);
    }

    /** Types login id and password into the login screen and presses Login. */
    public static void submit(Activity login, String loginId, String password) {
        ((EditText) login.findViewById(in.selriren.base.R.id.userName)).setText(loginId);
        ((EditText) login.findViewById(in.selriren.base.R.id.password)).setText(password);
        login.findViewById(in.selriren.base.R.id.btn_login).performClick();
    }
}
