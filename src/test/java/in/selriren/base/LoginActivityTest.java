package in.selriren.base;

import android.app.Activity;

import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    public void cloudLoginOpensDashBoard() throws Exception {
        Activity login = Login.screen();
        Login.submit(login, "cloud01", "wrong");
        Host.until(() -> Host.texts(login).contains("Unauthorized Student!"), 20000);

        Login.submit(login, "cloud01", "Cloud@123");
        Activity dash = Host.next(20000);
        assertTrue(dash instanceof DashBoard);
        System.out.println(StandIn.requests());
        assertEquals(0, DBHelper.getInstance(dash).getErrorContent().getCount());
    }
}
