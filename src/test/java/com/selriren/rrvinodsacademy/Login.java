package com.selriren.rrvinodsacademy;

import android.app.Activity;
import android.widget.EditText;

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
        Activity login = screen();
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
