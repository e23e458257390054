package com.selriren.rrvinodsacademy;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server, then the app as Android does: the launcher activity, the splash's update check and hand-over,
 * then reports the screen that comes up (activity, visible texts, target/start-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    @Test
    public void startReachesTheLoginScreen() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof MainActivity);
        assertEquals("9.861", ((TextView) splash.findViewById(R.id.txt_ver_no)).getText().toString());
        Activity screen = Host.next(20000);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + Host.texts(screen));
        Host.picture(screen, "target/start-screen.png");

        assertTrue(screen instanceof RRLoginActivity);
        TextView title = screen.findViewById(in.selriren.base.R.id.toolBarText);
        assertEquals(screen.getString(R.string.app_name), title.getText().toString());
    }
}
