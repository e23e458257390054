/*
 * Logs in as the cloud student against a fresh StandIn server, opens About Us from the navigation
 * drawer, and checks that its link hands the privacy policy page to a browser through a view
 * intent rather than showing it in the app.
 */
package in.selriren.base;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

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
    public void opensThePrivacyPolicyInTheBrowser() throws Exception {
        // The login leads to the DashBoard, whose drawer holds the About Us entry.
        Activity home = Login.as("cloud01", "Cloud@123");
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.aboutUsMenu, 0);
        Activity about = Host.next(5000);
        assertTrue(about instanceof AboutUsActivity);
        about.findViewById(R.id.aboutus).performClick();
        // The link starts no screen of its own: the intent stays queued on the About Us activity's
        // shadow, where it is read back.
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://portal.example/privacy-policy/", browser.getDataString());
    }
}
