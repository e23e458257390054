/*
 * Reports an issue from three places: the login screen's menu, the dashboard tile and the drawer,
 * each through report(). A body under ten characters is refused. A longer one must end in a
 * SUCCESS dialog, a screenshot zip among StandIn's uploads, and a mailLogsVo.json whose subject,
 * body, student id and test name match the form. Tapping OK on that dialog closes the screen.
 */
package in.selriren.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.RRLoginActivity;
import com.selriren.rrvinodsacademy.StandIn;

import in.selriren.base.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IssueReportingActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    private static void submit(Activity report) {
        // Lets one second of pending main-looper work run before the tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        report.findViewById(R.id.reportAction).performClick();
    }

    /**
     * Reports with the preselected reason (and the test name that "Test not seen" asks for): a short text is
     * refused, a longer one sends the report with the log zip, then the screenshot zip.
     */
    private static void report(Activity report, int reason, String testName) throws Exception {
        assertTrue(report instanceof IssueReportingActivity);
        // Cleared so that any dialog found later can only come from this report.
        ShadowDialog.reset();
        assertTrue(((RadioButton) report.findViewById(reason)).isChecked());
        if (testName != null) {
            ((EditText) report.findViewById(R.id.testName)).setText(testName);
        }
        EditText text = report.findViewById(R.id.mailBody);
        text.setText("No test");
        submit(report);
        // "No test" has seven characters, under the minimum of ten, so the field shows this error
        // and no dialog opens.
        assertEquals("Write issue here (min 10 characters)", String.valueOf(text.getError()));
        assertNull(ShadowDialog.getLatestDialog());

        // Files from this report are matched by time, allowing a second of slack before this
        // moment.
        long sent = System.currentTimeMillis();
        text.setText("The test of today is not in the list");
        submit(report);
        Host.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alertOk) != null, 20000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("SUCCESS", ((TextView) done.findViewById(R.id.title)).getText().toString());
        boolean uploaded = false;
        for (File dir : new File(StandIn.OUT, "uploads").listFiles()) {
            // Only folders whose names end in -screenshots are searched for a zip.
            for (File zip : dir.getName().endsWith("-screenshots") ? dir.listFiles() : new File[0]) {
                uploaded |= zip.lastModified() >= sent - 1000 && zip.getName().endsWith(".zip");
            }
        }
        assertTrue(uploaded);
        File mail = new File(MockIssueReportTest.report(sent - 1000), "mailLogsVo.json");
        JsonObject vo = new Gson().fromJson(new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        // The mail subject is the label of the chosen reason.
        assertEquals(((RadioButton) report.findViewById(reason)).getText().toString(), vo.get("mailSubject").getAsString());
        assertTrue(vo.get("body").getAsString().startsWith("The test of today is not in the list"));
        assertEquals(Utils.getStudentId(report), vo.get("studentId").getAsInt());
        if (testName != null) assertEquals(testName, vo.get("testName").getAsString());
        done.findViewById(R.id.alertOk).performClick();
        assertTrue(report.isFinishing());
    }

    @Test
    public void reportsFromLoginDashBoardAndDrawer() throws Exception {
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), RRLoginActivity.class));
        shadowOf(login).clickMenuItem(R.id.issue);
        // Opened from the login screen, the unableToLogin reason is already checked, and no test
        // name is given.
        report(Host.next(5000), R.id.unableToLogin, null);

        // Logs in on the same login screen that opened the first report.
        Activity home = Login.as(login, "cloud01", "Cloud@123");
        home.findViewById(R.id.issueReporting).performClick();
        Activity report = Host.next(5000);
        submit(report);
        // With noMockSeen preselected, an empty test name is refused with this error on its field.
        assertEquals("Please enter test name", String.valueOf(((EditText) report.findViewById(R.id.testName)).getError()));
        report(report, R.id.noMockSeen, "Physics Mock 3");
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.issueMenu, 0);
        // The drawer's issue item opens a new report screen with the same preselected reason.
        report(Host.next(5000), R.id.noMockSeen, "Physics Mock 3");
    }
}
