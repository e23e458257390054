/*
 * Logs in and checks, click by click, which screen each dashboard tile, each visible drawer item
 * and the drawer header's profile link starts. Every click is checked against the next intent
 * recorded on the dashboard's shadow, so the intents are read off one at a time, in click order.
 */
package in.selriren.base;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.selriren.content.classic.activities.MyContentCourseListActivity;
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
public class DashBoardTest {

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
    public void tilesAndDrawerOpenTheirScreens() throws Exception {
        Activity home = Login.as("cloud01", "Cloud@123");
        assertTrue(home instanceof DashBoard);

        int[] tiles = {R.id.practice, R.id.mock, R.id.result, R.id.issueReporting, R.id.content};
        Class<?>[] tileScreens = {PracticeTestScreen.class, Mock.class, ResultActivity.class,
                IssueReportingActivity.class, MyContentCourseListActivity.class};
        // tiles and tileScreens pair up by index, so the two arrays must keep the same length and
        // order.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(tileScreens[i].getName(), started(home).getComponent().getClassName());
        }

        NavigationView drawer = home.findViewById(R.id.navigation_view);
        int[] items = {R.id.home, R.id.practiceTestMenu, R.id.mockTestMenu, R.id.resultMenu, R.id.aboutUsMenu,
                R.id.issueMenu, R.id.content};
        Class<?>[] itemScreens = {DashBoard.class, PracticeTestScreen.class, Mock.class, ResultActivity.class,
                AboutUsActivity.class, IssueReportingActivity.class, MyContentCourseListActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(drawer.getMenu().findItem(items[i]).isVisible());
            // Runs the item's action as a tap would; the Home item is expected to start DashBoard
            // again.
            drawer.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(itemScreens[i].getName(), started(home).getComponent().getClassName());
        }
        drawer.getHeaderView(0).findViewById(R.id.updateProfile).performClick();
        assertEquals(Profile.class.getName(), started(home).getComponent().getClassName());
    }

    /**
     * getNextStartedActivity takes the oldest intent off the shadow's queue, so there is one call
     * per click. It returns null when nothing was started, and the caller's getComponent() then
     * fails the test.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
