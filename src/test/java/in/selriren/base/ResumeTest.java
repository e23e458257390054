/*
 * Drives mock-test runs through the app's screens against the StandIn server, restarts the app
 * with Host.launch, and checks which screen comes back. Each test logs in through Flow, opens the
 * mock list, attempts a named test and stops at a chosen point: mid-test, after submitting, or
 * before the start time. After the relaunch the login screen comes first, then the screen the app
 * reopens. The server is started before each test and stopped after it, so every test begins
 * against a freshly started server.
 */
package in.selriren.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.RRLoginActivity;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: a test in progress reopens from the login screen after a relaunch; a password test asks again. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    /**
     * Waits up to 20 s for a dialog holding a password field, handing Flow.dialogWith the earlier
     * dialog (null on the first ask), types the text and taps Verify.
     */
    private static Dialog password(Dialog before, String typed) throws Exception {
        Dialog dialog = Flow.dialogWith(R.id.password, before, 20000);
        ((EditText) dialog.findViewById(R.id.password)).setText(typed);
        dialog.findViewById(R.id.verify).performClick();
        // The dialog is returned so the caller can read its title or the field's error, or pass it
        // on as the earlier dialog.
        return dialog;
    }

    @Test
    public void testInProgressReopensAndAsksForItsPassword() throws Exception {
        Activity dashBoard = Flow.login();
        dashBoard.findViewById(R.id.mock).performClick();
        Activity mock = Flow.next(5000);
        Flow.attempt(mock, "Password Protected Test");
        // The password accepted here is the same one typed again after the relaunch.
        Dialog first = password(null, "exam123");
        final Activity instructions = Flow.next(30000);
        // Start on the instructions screen is enabled only after a delay, so the click waits until
        // it is.
        Flow.until(5000, () -> instructions.findViewById(R.id.verify).isEnabled());
        instructions.findViewById(R.id.verify).performClick();
        Activity test = Flow.next(5000);
        test.findViewById(R.id.A).performClick();
        // Tapping Next after choosing A moves on from the answered question before the relaunch.
        test.findViewById(R.id.next).performClick();

        Host.launch();
        assertTrue(Flow.next(20000) instanceof RRLoginActivity);
        final Activity resumed = Flow.next(5000);
        assertTrue(resumed instanceof QuestionDisplayForMockTest);
        // One character short of the right password, so the dialog must stay open and show
        // Password_Error_Msg.
        Dialog asked = password(first, "exam12");
        assertEquals("Test Name : Password Protected Test", ((TextView) asked.findViewById(R.id.title)).getText().toString());
        assertEquals(resumed.getString(R.string.Password_Error_Msg), ((EditText) asked.findViewById(R.id.password)).getError().toString());
        ((EditText) asked.findViewById(R.id.password)).setText("exam123");
        asked.findViewById(R.id.verify).performClick();
        // The right password closes the dialog and leaves the resumed test in use.
        assertFalse(asked.isShowing());

        // the answer given before the relaunch is back, and the time runs on
        assertEquals(Color.parseColor("#f27835"), ((ColorDrawable) resumed.findViewById(R.id.A).getBackground()).getColor());
        final TextView timer = resumed.findViewById(R.id.toolbarTimer);
        final String shown = timer.getText().toString();
        // A change in the timer text within 5 s shows the stopwatch runs after the resume.
        Flow.until(5000, () -> !timer.getText().toString().equals(shown));
        assertNotEquals("00:00", timer.getText().toString());
    }

    @Test
    public void submittedTestDoesNotReopen() throws Exception {
        Activity dashBoard = Flow.login();
        dashBoard.findViewById(R.id.mock).performClick();
        Flow.attempt(Flow.next(5000), "Assignment: Result Later");
        final Activity instructions = Flow.next(30000);
        Flow.until(5000, () -> instructions.findViewById(R.id.verify).isEnabled());
        instructions.findViewById(R.id.verify).performClick();
        Activity test = Flow.next(5000);
        test.findViewById(R.id.B).performClick();
        test.findViewById(R.id.testSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A submitted assignment returns to the Mock list.
        assertTrue(Flow.next(20000) instanceof Mock);

        Host.launch();
        // The first screen after the relaunch is the login screen; only the one after it matters.
        Flow.next(20000);
        assertTrue(Flow.next(5000) instanceof DashBoard);
    }

    @Test
    public void testBeforeItsStartReopensAtItsInstructions() throws Exception {
        Flow.login().findViewById(R.id.mock).performClick();
        Flow.attempt(Flow.next(5000), "JEE Mock Test 2");
        Activity instructions = Flow.next(30000);
        assertTrue(instructions instanceof TestInstructions);
        // Start is still disabled because the test's start time has not come.
        assertFalse(instructions.findViewById(R.id.verify).isEnabled());

        Host.launch();
        Flow.next(20000);
        final Activity reopened = Flow.next(5000);
        assertTrue(reopened instanceof TestInstructions);
        // the start is 5 minutes after the server started: the wait is shown and Start stays off
        assertTrue(((TextView) reopened.findViewById(R.id.remainingTime)).getText().toString().matches("0[0-4]:\\d\\d"));
        assertFalse(reopened.findViewById(R.id.verify).isEnabled());
    }
}
