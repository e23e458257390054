/*
 * Opens the forgot-password screen from the login link and tries three mobile numbers. A short one
 * shows a field error, an unregistered one gets a refusal toast, and a registered one makes
 * StandIn record an SMS with the login details and closes the screen.
 */
package in.selriren.base;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    @Test
    public void forgotPasswordSendsTheLoginDetailsToTheRegisteredMobile() throws Exception {
        Activity login = Login.screen();
        ArrayList<View> link = new ArrayList<>();
        // The link is found by its visible text, and get(0) takes the first match.
        login.getWindow().getDecorView().findViewsWithText(link, "Forgot Password?", View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        Activity forgot = Host.next(Login.WAIT);
        assertTrue(forgot instanceof ForgotPwdActivity);

        EditText mobile = forgot.findViewById(R.id.edt_forgot_pwd_mobile_no);
        mobile.setText("98765");
        // The error appears from typing alone, with no tap, because five digits fail the ten-digit
        // rule.
        assertEquals("Mobile number should be 10 digit!",
                ((TextInputLayout) forgot.findViewById(R.id.txt_lay_for_pwd_mobile)).getError().toString());
        mobile.setText("9999999999");
        forgot.findViewById(R.id.btn_forgot_pwd_sendPwd).performClick();
        waitForToast("Mobile Number is not registered - plz try with another number");

        mobile.setText("9876500002");
        forgot.findViewById(R.id.btn_forgot_pwd_sendPwd).performClick();
        waitForToast("Your User Id and Password sent to your registered mobile number");
        assertTrue(forgot.isFinishing());
        // Index 0 works because the refused number sent no SMS, so the registered number's message
        // is the first one recorded.
        assertEquals("9876500002 Dear Vikram, your login id is cloud01 and password is Cloud@123", StandIn.sms().get(0));
    }

    private static void waitForToast(String text) throws Exception {
        // Polls for up to Login.WAIT until the latest toast has exactly this text.
        Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), Login.WAIT);
    }
}
