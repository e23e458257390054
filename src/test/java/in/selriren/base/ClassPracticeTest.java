package in.selriren.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: a class practice test from the Mock list: count-up time, the password check on reopening, submit. */
@RunWith(RobolectricTestRunner.class)
public class ClassPracticeTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    private static int seconds(Activity test) {
        String[] shown = ((TextView) test.findViewById(R.id.toolbarTimer)).getText().toString().split(":");
        return Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
    }

    @Test
    public void classPracticeCountsUpAndSubmitsToTheMockList() throws Exception {
        Activity dashBoard = Flow.login();
        dashBoard.findViewById(R.id.mock).performClick();
        Flow.attempt(Flow.next(5000), "Class Practice: Mechanics");
        final Activity instructions = Flow.next(30000);
        Flow.until(5000, () -> instructions.findViewById(R.id.verify).isEnabled());
        instructions.findViewById(R.id.verify).performClick();
        final Activity test = Flow.nextNoIdle(5000);
        assertTrue(test instanceof QuestionDisplayForClassPractice);
        Flow.until(10000, () -> seconds(test) >= 3);
        test.findViewById(R.id.B).performClick();
        test.findViewById(R.id.next).performClick();

        // reopened, it checks for a password (this test has none) and counts on from the time spent
        Flow.startNoIdle(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Flow.nextNoIdle(20000);
        final Activity resumed = Flow.nextNoIdle(5000);
        assertTrue(resumed instanceof QuestionDisplayForClassPractice);
        Flow.pump();
        assertTrue(seconds(resumed) >= 3);
        Flow.until(10000, () -> seconds(resumed) >= 5);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        resumed.findViewById(R.id.testSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Flow.nextNoIdle(20000) instanceof Mock);
        assertEquals("Test submitted successfully,Result will be available after the end date of exam.", ShadowToast.getTextOfLatestToast());
        DBHelper db = DBHelper.getInstance(resumed);
        assertEquals(0, db.getQuestionsFromMockTestQuestions().getCount());
        assertEquals(7, db.getAllAttemptedQuestionsByTestId(104).getCount());
    }
}
