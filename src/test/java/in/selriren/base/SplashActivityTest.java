package in.selriren.base;

import android.app.Activity;
import android.widget.TextView;

import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.RRLoginActivity;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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
    public void splashShowsTheVersionChecksForAnUpdateAndOpensTheLoginScreen() throws Exception {
        Activity splash = Host.launch();
        assertEquals("9.861", ((TextView) splash.findViewById(R.id.txt_ver_no)).getText().toString());
        assertTrue(Host.next(Login.WAIT) instanceof RRLoginActivity);
        Host.until(() -> StandIn.requests().contains("GET /service/rest/login/checkAppUpdate/0 -> 200"), Login.WAIT);
    }

    @Test
    public void failedUpdateCheckStillOpensTheLoginScreen() throws Exception {
        StandIn.stop();
        Host.launch();
        assertTrue(Host.next(Login.WAIT) instanceof RRLoginActivity);
    }
}
