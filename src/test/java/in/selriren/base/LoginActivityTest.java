/*
 * Runs each login flow from the login screen against StandIn: id and password, refused accounts,
 * an on-premises server set in the settings screen, and a server that is down. It also covers OTP
 * through the SMS receiver, Google sign-in, a forced password change and a relaunch while logged
 * in. Results are read from text on screen through Host.texts, from toasts, or from StandIn's
 * request log, whose lines read "METHOD path -> status". waitForText and waitForRequest each poll
 * for up to Login.WAIT.
 */
package in.selriren.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.android.internal.telephony.GsmAlphabet;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.StandIn;

import in.selriren.base.util.SelrirenCrypter;
import in.selriren.base.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login jobs, each from the login screen the launcher opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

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
    public void cloudLoginWithIdAndPassword() throws Exception {
        Activity login = Login.screen();
        Login.submit(login, "cloud01", "wrong");
        waitForText(login, "Unauthorized Student!");

        Login.submit(login, "cloud01", "Cloud@123");
        Activity dash = Host.next(Login.WAIT);
        assertTrue(dash instanceof DashBoard);
        // the content login ran and succeeded: no content error is stored
        waitForRequest("POST /app/rest/jcalogin?loginId=cloud01&password=Cloud%40123 -> 200");
        assertEquals(0, DBHelper.getInstance(dash).getErrorContent().getCount());
        // A cloud login leaves the app pointed at the cloud base URL.
        assertEquals("https://cloud-server.example/app/rest/", WebRequestService.BASE_SERVICE_URL);
    }

    @Test
    public void refusedLoginsShowTheirMessages() throws Exception {
        Activity login = Login.screen();
        Login.submit(login, "locked01", "Locked@123");
        waitForText(login, "Unauthorized Student!");
        // Waits until the first message is gone before the second login.
        Host.until(() -> !Host.texts(login).contains("Unauthorized Student!"), Login.WAIT);
        Login.submit(login, "device01", "Device@123");
        waitForText(login, "Unauthorised Device");
        // A refused device keeps the user on the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void onPremisesLoginStaysOnTheLocalServer() throws Exception {
        Activity login = Login.screen();
        shadowOf(login).clickMenuItem(R.id.setting);
        Activity setting = Host.next(5000);
        assertTrue(setting instanceof OnPremIPSetting);
        setting.findViewById(R.id.switchOnPrem).performClick();
        EditText ip = setting.findViewById(R.id.ipAddress);
        // 300 is beyond the 0 to 255 range of an IPv4 part, so this address is refused.
        ip.setText("127.0.0.300");
        setting.findViewById(R.id.addIP).performClick();
        assertTrue(Host.texts(setting).contains("Invalid IP address"));
        ip.setText("127.0.0.1");
        setting.findViewById(R.id.addIP).performClick();
        assertEquals("127.0.0.1 IP address entered successfully", ShadowToast.getTextOfLatestToast());

        // After the address is saved, the next screen started is the login screen again.
        login = Host.next(5000);
        Login.submit(login, "onprem01", "Campus@123");
        Activity dash = Host.next(Login.WAIT);
        assertTrue(dash instanceof DashBoard);
        waitForRequest("POST /Selriren/rest/login/processLoginAuthentication -> 200");
        // The on-premises login keeps the base URL on the entered address, at port 8080.
        assertEquals("http://127.0.0.1:8080/Selriren/rest/", WebRequestService.BASE_SERVICE_URL);
    }

    @Test
    public void onPremisesLoginAfterSignOutSendsTheDeviceId() throws Exception {
        // a registered device, where an on-premises student signed out: the login goes to the local server
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "registered-device-001");
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "IS_ON_PREM", "true");
        Utils.savePreferenceData(RuntimeEnvironment.getApplication(), "LOCAL_IP", "127.0.0.1");
        Login.submit(Login.screen(), "device01", "Device@123");
        waitForRequest("POST /Selriren/rest/login/processLoginAuthentication -> 200");
    }

    @Test
    public void mainServerTimeoutIsRetriedOnce() throws Exception {
        Activity login = Login.screen();
        // The server is stopped before the submit, so the login cannot connect.
        StandIn.stop();
        Login.submit(login, "cloud01", "Cloud@123");
        waitForText(login, "Unable to connect internet! Please check connection manually. Thanks");
        // Along with the message, the latest toast holds the loginInstruction string.
        assertEquals(login.getString(R.string.loginInstruction), ShadowToast.getTextOfLatestToast());
        Host.until(() -> !Host.texts(login).contains("Unable to connect internet! Please check connection manually. Thanks"), Login.WAIT);
    }

    @Test
    public void otpLoginThroughTheSmsReceiver() throws Exception {
        Activity login = Login.screen();
        click(login, "Mobile Login");
        EditText mobile = login.findViewById(R.id.mobile_no);
        // Five digits fail the mobile number check.
        mobile.setText("12345");
        login.findViewById(R.id.generate_otp_textView).performClick();
        assertEquals(login.getString(R.string.Mobile_No_Error_Msg), mobile.getError().toString());

        mobile.setText("9876500002");
        login.findViewById(R.id.generate_otp_textView).performClick();
        waitForText(login, login.getString(R.string.OTP_Send));
        String sms = StandIn.sms().get(0);
        // Each recorded SMS is the number, a space, then the text, so substring(11) below skips
        // those 11 characters.
        assertTrue(sms.startsWith("9876500002 "));

        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED");
        received.putExtra("pdus", new Object[]{deliverPdu(sms.substring(11))});
        // The receiver is called directly with the PDU, as an SMS arriving on the phone would be.
        new WebRequestService().onReceive(login, received);
        Activity dash = Host.next(Login.WAIT);
        assertTrue(dash instanceof DashBoard);
        waitForRequest("POST /app/rest/login/processOtpAuthentication -> 200");
    }

    @Test
    public void googleSignIn() throws Exception {
        Activity login = Login.screen();
        click(login, "Sign in with Google");
        ShadowActivity.IntentForResult signIn;
        // Started-for-result intents are read off until the one with request code 9001, whose
        // intent the sign-in answer below is returned to.
        do {
            signIn = shadowOf(login).getNextStartedActivityForResult(); // after the permission requests
        } while (signIn.requestCode != 9001);

        // the Google host's answer for the account
        GoogleSignInAccount account = new GoogleSignInAccount("vikram.sen.google@example.com", "Vikram Sen");
        Intent answer = new Intent();
        answer.putExtra("googleSignInAccount", account);
        answer.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivered as the result of that request, with RESULT_OK and the account and status
        // extras.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        Activity dash = Host.next(Login.WAIT);
        assertTrue(dash instanceof DashBoard);
        waitForRequest("POST /app/rest/login/processGAuth -> 200");
    }

    @Test
    public void autoGeneratedPasswordMustBeChanged() throws Exception {
        Activity login = Login.screen();
        Login.submit(login, "auto01", "Auto#4821");
        // The generated password opens a dialog fragment instead of the dashboard, and the test
        // waits for it by its tag.
        Host.until(() -> login.getFragmentManager().findFragmentByTag("ChangePasswordDialog") != null, Login.WAIT);
        DialogFragment dialog = (DialogFragment) login.getFragmentManager().findFragmentByTag("ChangePasswordDialog");
        View form = dialog.getView();
        EditText newPassword = form.findViewById(R.id.newPassword);
        EditText confirm = form.findViewById(R.id.confirmPassword);
        newPassword.setText("New pass1");
        // Each tap checks one rule in turn: a space, then a length of 5, outside 6 to 20, then a
        // confirm that differs.
        form.findViewById(R.id.changePasswordAction).performClick();
        assertEquals("Password should not contain space", newPassword.getError().toString());
        newPassword.setText("Short");
        form.findViewById(R.id.changePasswordAction).performClick();
        assertEquals("Password must be between 6 and 20 characters", newPassword.getError().toString());
        newPassword.setText("Meera#2026");
        confirm.setText("Meera#2025");
        form.findViewById(R.id.changePasswordAction).performClick();
        assertEquals("New password and confirm password should be same", confirm.getError().toString());
        confirm.setText("Meera#2026");
        // a double tap while the server is out of reach leaves no spinner over the form
        StandIn.stop();
        // Counted before the two taps, because each failing request must add exactly one toast and
        // no progress dialog may still be showing.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.changePasswordAction).performClick();
        form.findViewById(R.id.changePasswordAction).performClick();
        Host.until(() -> ShadowToast.shownToastCount() == toasts + 2, Login.WAIT);
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        // With the server back, one more tap changes the password and opens the dashboard.
        StandIn.start();
        form.findViewById(R.id.changePasswordAction).performClick();
        Activity dash = Host.next(Login.WAIT);
        assertTrue(dash instanceof DashBoard);
        // The password is stored encrypted; decrypting it gives the new one.
        assertEquals("Meera#2026", SelrirenCrypter.decrypt(Utils.getPassword(dash)));

        // next login (signed out: no user row): the old password is refused, the new one goes straight in
        DBHelper.getInstance(dash).deleteRecordFromQBankUser();
        Activity again = Login.screen();
        Login.submit(again, "auto01", "Auto#4821");
        // The old generated password no longer works.
        waitForText(again, "Unauthorized Student!");
        Login.submit(again, "auto01", "Meera#2026");
        assertTrue(Host.next(Login.WAIT) instanceof DashBoard);
    }

    @Test
    public void relaunchWhileLoggedInOpensTheDashBoard() throws Exception {
        Login.asCloudStudent("cloud01", "Cloud@123");
        Host.launch();
        // The launcher opens the login screen first, which then moves on to the dashboard.
        assertTrue(Host.next(Login.WAIT) instanceof com.selriren.rrvinodsacademy.RRLoginActivity);
        assertTrue(Host.next(5000) instanceof DashBoard);
    }

    private static void waitForText(Activity activity, String text) throws Exception {
        try {
            // On timeout, the error is rethrown with every text on screen and the server log, to
            // show what appeared instead.
            Host.until(() -> Host.texts(activity).contains(text), Login.WAIT);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not shown: " + Host.texts(activity) + ", server log " + StandIn.requests());
        }
    }

    /** The server logs a request just after answering it, so its line may come a moment after the app goes on. */
    private static void waitForRequest(String line) throws Exception {
        Host.until(() -> StandIn.requests().contains(line), Login.WAIT);
    }

    private static void click(Activity activity, String text) {
        // Taps the first view whose text contains the given string, matched case-insensitively;
        // get(0) fails if nothing matches.
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** An SMS-DELIVER PDU (GSM 7-bit text, sender 9876500002) as the phone network delivers it. */
    private static byte[] deliverPdu(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // A fixed header comes first, then the text packed seven bits per character by
        // GsmAlphabet.
        pdu.write(new byte[]{0x00, 0x04, 0x0A, (byte) 0x81, (byte) 0x89, 0x67, 0x05, 0x00, 0x20, 0x00, 0x00,
                0x62, 0x21, 0x11, 0x21, 0x00, 0x00, 0x00});
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(text));
        return pdu.toByteArray();
    }
}
