package in.selriren.base.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.selriren.content.classic.utils.SharedPref;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.RRLoginActivity;
import com.selriren.rrvinodsacademy.StandIn;

import in.selriren.base.DashBoard;
import in.selriren.base.LoginActivity;
import in.selriren.base.R;
import in.selriren.base.WebRequestService;
import in.selriren.base.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelrirenBaseActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    private static void drawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The environment dialog: checks the other environment and returns the DashBoard the new login leads to. */
    private static Activity switchTo(Activity home, int radio, int other) throws Exception {
        drawer(home, R.id.environment);
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(other)).isChecked());
        ShadowDialog.getLatestDialog().findViewById(radio).performClick();
        Activity next = Host.next(20000);
        assertTrue(next instanceof DashBoard);
        return next;
    }

    private static Activity signOut(Activity home) throws Exception {
        drawer(home, R.id.sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Host.next(5000);
    }

    @Test
    public void switchesEnvironmentAndLogsInThere() throws Exception {
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), RRLoginActivity.class));
        shadowOf(login).clickMenuItem(R.id.setting);
        Activity setting = Host.next(5000);
        setting.findViewById(R.id.switchOnPrem).performClick();
        ((EditText) setting.findViewById(R.id.ipAddress)).setText("127.0.0.1");
        setting.findViewById(R.id.addIP).performClick();
        Activity home = Login.as(Host.next(5000), "onprem01", "Campus@123");
        assertTrue(home instanceof DashBoard);
        assertEquals("http://127.0.0.1:8080/Selriren/rest/", WebRequestService.BASE_SERVICE_URL);
        // Android 10 and later refuse the IMEI to apps
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

        home = switchTo(home, R.id.radioCloud, R.id.radioLocal);
        assertEquals("https://cloud-server.example/app/rest/", WebRequestService.BASE_SERVICE_URL);
        home = switchTo(home, R.id.radioLocal, R.id.radioCloud);
        assertEquals("http://127.0.0.1:8080/Selriren/rest/", WebRequestService.BASE_SERVICE_URL);
        assertEquals("onprem01", Utils.getLoginId(home));

        // signed out there, the next login goes to the same local server
        Activity out = signOut(home);
        assertEquals("true", Utils.getPreferenceData(out, "IS_ON_PREM"));
        assertEquals("127.0.0.1", Utils.getPreferenceData(out, "LOCAL_IP"));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletsKeepThePortraitOrientation() throws Exception {
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), RRLoginActivity.class));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, login.getRequestedOrientation());
    }

    @Test
    public void signOutReturnsToLoginWithLocalDataCleared() throws Exception {
        Activity home = Login.as("cloud01", "Cloud@123");
        assertEquals("Selriren Cloud Academy,", new SharedPref(home).getOrgList());
        Activity login = signOut(home);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("no", Utils.getJAuth(login));
        assertEquals(null, Utils.getLoginId(login));
        assertEquals("", new SharedPref(login).getOrgList());
    }
}
