/*
 * Drives a class practice test on Robolectric: open() logs in, taps the named test on the Mock
 * list and reaches the question screen, whose toolbar timer seconds() reads. One test checks that
 * time counts up, is saved per question, and carries on after a relaunch and a failed submit; the
 * other answers each kind of question and checks the grades sent. Both end in submit() and read
 * the newest line StandIn wrote to submissions.txt. All waiting goes through Flow, which runs the
 * main looper task by task.
 */
package in.selriren.base;

import android.app.Activity;
import android.database.Cursor;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: a class practice test from the Mock list: count-up time, the password check on reopening, submit. */
@RunWith(RobolectricTestRunner.class)
public class ClassPracticeTest {

    /**
     * Runs before each test, because open() logs in through this server; stopServer runs after
     * each test whether it passed or failed.
     */
    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    /**
     * Reads the toolbar timer as minutes:seconds, so "02:07" gives 2 × 60 + 7 = 127. Only the
     * first two colon-separated fields are read, and each must parse as an integer.
     */
    private static int seconds(Activity test) {
        String[] shown = ((TextView) test.findViewById(R.id.toolbarTimer)).getText().toString().split(":");
        return Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
    }

    /** Logs in, downloads the class practice test from the Mock list and starts it. */
    private static Activity open() throws Exception {
        Activity dashBoard = Flow.login();
        dashBoard.findViewById(R.id.mock).performClick();
        Flow.attempt(Flow.next(5000), "Class Practice: Mechanics");
        final Activity instructions = Flow.next(30000);
        // Verify is tapped only once it is enabled; the loop pumps the app for up to 5 s until
        // then.
        Flow.until(5000, () -> instructions.findViewById(R.id.verify).isEnabled());
        instructions.findViewById(R.id.verify).performClick();
        // The question screen's stopwatch keeps re-posting itself, so the screen is started
        // without the full idle that Flow.next would run.
        Activity test = Flow.nextNoIdle(5000);
        assertTrue(test instanceof QuestionDisplayForClassPractice);
        return test;
    }

    private static void submit(Activity test) throws Exception {
        test.findViewById(R.id.testSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Flow.nextNoIdle(20000) instanceof Mock);
    }

    @Test
    public void classPracticeCountsUpAndSubmitsToTheMockList() throws Exception {
        final Activity test = open();
        Flow.until(10000, () -> seconds(test) >= 3);
        int shown = seconds(test);
        test.findViewById(R.id.clear).performClick();                 // counts the time once
        test.findViewById(R.id.B).performClick();
        test.findViewById(R.id.next).performClick();
        Cursor first = DBHelper.getInstance(test).getQuestionsFromMockTestQuestions();
        first.moveToFirst();
        // timeTaken is kept in milliseconds, so a timer at 3 gives a row holding 3000. No pump
        // runs between reading shown and these taps, and the app clock only moves in Flow.pump, so
        // the two values cannot drift apart.
        assertEquals(shown * 1000, first.getInt(first.getColumnIndex("timeTaken")));

        // reopened, it checks for a password (this test has none) and counts on from the time spent
        Flow.startNoIdle(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The relaunch first starts another screen, which is skipped; the question screen is the
        // one started after it.
        Flow.nextNoIdle(20000);
        final Activity resumed = Flow.nextNoIdle(5000);
        assertTrue(resumed instanceof QuestionDisplayForClassPractice);
        Flow.pump();
        assertTrue(seconds(resumed) >= 3);
        Flow.until(10000, () -> seconds(resumed) >= 5);
        // Passes if no dialog was ever made or the latest one is no longer showing, so nothing
        // stands over the resumed question.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // a submit that fails for want of the network leaves the question on screen as it was, its time counted once
        String server = WebRequestService.BASE_SERVICE_URL;
        // Points this submit at a local address the app can't reach; the saved URL is put back
        // before the real submit below.
        WebRequestService.BASE_SERVICE_URL = "http://127.0.0.1:9/";
        resumed.findViewById(R.id.testSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(10000, () -> !ShadowDialog.getLatestDialog().isShowing());    // the progress ends
        WebRequestService.BASE_SERVICE_URL = server;
        assertEquals("Single Answer", ((TextView) resumed.findViewById(R.id.mainQuestionTypes)).getText().toString());
        Cursor saved = DBHelper.getInstance(resumed).getCurrentMockTestQuestion(1001);
        saved.moveToFirst();
        // This is the time stored for question 1001 after the failed submit; the sent result must
        // carry the same value, not one counted twice.
        int spent = saved.getInt(saved.getColumnIndex("timeTaken"));
        submit(resumed);
        assertEquals("Test submitted successfully,Result will be available after the end date of exam.", ShadowToast.getTextOfLatestToast());
        DBHelper db = DBHelper.getInstance(resumed);
        assertEquals(0, db.getQuestionsFromMockTestQuestions().getCount());
        assertEquals(7, db.getAllAttemptedQuestionsByTestId(104).getCount());
        List<String> sent = Files.readAllLines(new File(StandIn.OUT, "submissions.txt").toPath());
        for (JsonElement e : new Gson().fromJson(sent.get(sent.size() - 1), JsonObject.class).getAsJsonArray("questionResult")) {
            if (e.getAsJsonObject().get("questionId").getAsInt() == 1001) assertEquals(spent, e.getAsJsonObject().get("timeTaken").getAsInt());
        }
    }

    @Test
    public void eachKindOfAnswerIsGradedOnTheDevice() throws Exception {
        Activity test = open();
        // Each id is one tap, in screen order. A next with no answer before it leaves that
        // question unanswered, which the expected list shows as status 2 with a null option.
        for (int id : new int[]{R.id.B, R.id.next, R.id.A, R.id.next, R.id.A, R.id.next, R.id.next, R.id.two, R.id.next}) {
            test.findViewById(id).performClick();
        }
        ((EditText) test.findViewById(R.id.numericAnswer)).setText("-.");      // a minus and a point: no value yet
        // Moving on with only "-." and then coming back checks that the half-typed value does not
        // block the question; the answer finally sent is "9.85".
        test.findViewById(R.id.next).performClick();
        test.findViewById(R.id.prev).performClick();
        ((EditText) test.findViewById(R.id.numericAnswer)).setText("9.85");
        test.findViewById(R.id.next).performClick();
        // Two choices on a four-slot answer are sent as "q,s,null,null" and graded as partly
        // right.
        test.findViewById(R.id.qA).performClick();
        test.findViewById(R.id.sB).performClick();
        submit(test);

        List<String> sent = Files.readAllLines(new File(StandIn.OUT, "submissions.txt").toPath());
        JsonObject result = new Gson().fromJson(sent.get(sent.size() - 1), JsonObject.class);
        List<String> graded = new ArrayList<>();
        for (JsonElement e : result.getAsJsonArray("questionResult")) {
            JsonObject q = e.getAsJsonObject();
            graded.add(q.get("questionId") + " " + q.get("status") + " " + q.get("userSelectedOption"));
        }
        // Sorting makes the check independent of the order in which the app sends the questions.
        Collections.sort(graded);
        // 1: right, 0: wrong, 2: not answered, 3: partly right (the test gives partial marks, rule 1: at least half)
        assertEquals(Arrays.asList("1001 1 \"B\"", "1002 3 \"A\"", "1005 0 \"A\"", "1006 2 null", "1007 1 \"2\"",
                "1008 1 \"9.85\"", "1010 3 \"q,s,null,null\""), graded);
    }
}
