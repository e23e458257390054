package in.selriren.base;

import android.app.Activity;
import android.widget.EditText;

import com.selriren.rrvinodsacademy.Host;

/** Logs in as cloud01 through the real launcher and login screen (until the shared Login helper is merged). */
final class SignIn {

    private SignIn() {
    }

    static DashBoard cloud01() throws Exception {
        Host.launch();
        Activity login = Host.next(20000);
        ((EditText) login.findViewById(R.id.userName)).setText("cloud01");
        ((EditText) login.findViewById(R.id.password)).setText("Cloud@123");
        login.findViewById(R.id.btn_login).performClick();
        return (DashBoard) Host.next(20000);
    }
}
