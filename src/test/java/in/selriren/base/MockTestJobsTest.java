/*
 * Drives the mock-test screens under Robolectric as a cloud student, against StandIn, from the
 * test list through download, instructions and the test screen to submit and the result. Shared
 * steps run in order: openMock logs in and waits for the list, attempt and download pick a row and
 * land on TestInstructions, start waits for its button and opens QuestionDisplayForMockTest, and
 * click presses views one by one. Checks read the views, the DBHelper tables and the request lines
 * StandIn logs, which requests and awaitRequests count by substring. The tall h1600dp screen gives
 * the list room to lay out every row, since rows and attempt only see laid-out children.
 */
package in.selriren.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.StandIn;

import in.selriren.base.beans.QuestionMobileVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mock-test jobs as a student runs them: list, download, instructions, the test screen, submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MockTestJobsTest {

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
    public void listGroupsTestsByTypeSearchFiltersItAndRefreshReloads() throws Exception {
        Mock mock = openMock();
        // Headers "Mock Test", "DPP" and "Assignment" come before the tests of their type, in this
        // exact order.
        assertEquals(Arrays.asList("Mock Test", "JEE Mock Test 1", "JEE Mock Test 2", "Password Protected Test", "NEET Biology Test",
                "DPP", "Class Practice: Mechanics", "Assignment", "Assignment: Result Later"), rows(mock));

        Toolbar bar = mock.findViewById(R.id.toolBar);
        ((SearchView) bar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("practice", false);
        // The search filters asynchronously, so the test waits until the unmatched test is gone
        // before checking that the matching one stayed.
        Host.until(() -> !rows(mock).contains("JEE Mock Test 1"), Login.WAIT);
        assertTrue(rows(mock).contains("Class Practice: Mechanics"));

        mock.onOptionsItemSelected(bar.getMenu().findItem(R.id.refresh));
        Host.until(() -> rows(mock).contains("JEE Mock Test 1"), Login.WAIT);
        // Two list requests: one when the screen opened, one from the refresh.
        awaitRequests(2, "GET /app/rest/mtest/getByStudentId");
    }

    @Test
    public void passwordTestIsDownloadedAfterTheRightPasswordWithProgress() throws Exception {
        Mock mock = openMock();
        attempt(mock, "Password Protected Test");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.password);
        // A wrong password must set the field error and send no download request; only the second,
        // right password may download.
        password.setText("exam321");
        dialog.findViewById(R.id.verify).performClick();
        assertEquals(mock.getString(R.string.Password_Error_Msg), String.valueOf(password.getError()));
        assertEquals(0, requests("mtest/pretestdownload"));

        password.setText("exam123");
        dialog.findViewById(R.id.verify).performClick();
        assertTrue(Host.next(Login.WAIT) instanceof TestInstructions);
        ProgressDialog progress = null;
        // Keeps the last ProgressDialog that was shown; it must have counted all four questions of
        // test 103.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog) progress = (ProgressDialog) shown;
        }
        assertEquals(4, progress.getMax());
        assertEquals(4, progress.getProgress());
        awaitRequests(1, "GET /app/rest/mtest/pretestdownload/103/");
        awaitRequests(1, "GET /app/rest/mtest/getQuestionImageByMockTestAndQuestionIdforMobile/103/");
        Cursor questions = DBHelper.getInstance(mock).getQuestionsFromMockTestQuestions();
        assertEquals(4, questions.getCount());
        while (questions.moveToNext()) {
            assertEquals(103, questions.getInt(questions.getColumnIndex("testId")));
            // Every stored row belongs to test 103 and holds image text longer than 20 characters.
            assertTrue(questions.getString(questions.getColumnIndex("imageBytes")).length() > 20);
        }
    }

    @Test
    public void aTestTheServerRefusesEndsAfterThreeRetriesInTheNetworkAlert() throws Exception {
        Mock mock = openMock();
        // Id 999 is not in the loaded list, so the server refuses it.
        mock.onMockTestClick(999, "Withdrawn Test", null, 0); // taken out of the student's batches after the list loaded
        Dialog retry = null;
        // Three retry rounds, each confirmed with the positive button; after the third the network
        // alert must follow.
        for (int round = 0; round < 3; round++) {
            retry = Flow.dialogWith(android.R.id.message, retry, Login.WAIT);
            ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        Dialog alert = Flow.dialogWith(R.id.alertOk, retry, Login.WAIT);
        assertEquals("Network Unavailable", ((TextView) alert.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aSecondBatchRoundLeavesNoStaleProgressAndRefusedBatchesOfferTheRetry() throws Exception {
        Mock mock = openMock();
        download(mock, "JEE Mock Test 1");
        // 9 of the 11 questions are to fetch again: the first round leaves 4 of them for a second one
        DBHelper db = DBHelper.getInstance(mock);
        // Ids 1003 to 1010 and 1013 are over 1002, which makes 9 rows.
        db.getWritableDatabase().execSQL("UPDATE MockTestQuestions SET isDownloaded = 0 WHERE questionId > 1002");
        mock.get5Questions(101, 0);
        assertTrue(Host.next(Login.WAIT) instanceof TestInstructions);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // No progress dialog from the first round may still be showing after the second.
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }

        // the server refuses the questions of a test it no longer gives the student
        db.getWritableDatabase().execSQL("UPDATE MockTestQuestions SET testId = 999, isDownloaded = 0");
        // Every row now belongs to test 999, so the batch request is refused and the retry dialog
        // must appear.
        mock.get5Questions(999, 0);
        Dialog retry = Flow.dialogWith(android.R.id.message, ShadowDialog.getLatestDialog(), Login.WAIT);
        assertEquals("Test download failed due to network error", ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void instructionsCountDownToTheStartThenStartOpensTheTest() throws Exception {
        TestInstructions instructions = download(openMock(), "JEE Mock Test 2");
        TextView remaining = instructions.findViewById(R.id.remainingTime);
        View start = instructions.findViewById(R.id.verify);
        // The pattern accepts 01:00 to 04:59, so the test has not yet reached its start and the
        // button stays disabled.
        Host.until(() -> remaining.getText().toString().matches("0[1-4]:\\d\\d"), 5000);
        assertFalse(start.isEnabled());
        List<String> texts = Host.texts(instructions);
        // Each section name is followed by its question count: 3 in Physics and 1 in Mathematics.
        assertEquals("3", texts.get(texts.indexOf("Physics") + 1));
        assertEquals("1", texts.get(texts.indexOf("Mathematics") + 1));

        // Five minutes of idle time run the countdown to 00:00 and enable the start button.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertEquals("00:00", remaining.getText().toString());
        assertTrue(start.isEnabled());
        start.performClick();
        QuestionDisplayForMockTest test = (QuestionDisplayForMockTest) Host.next(5000);
        assertEquals("Mock Test", ((TextView) test.findViewById(R.id.test_type)).getText().toString());
    }

    @Test
    public void startAfterTheEndTimeGoesBackToTheList() throws Exception {
        Mock mock = openMock();
        // the end time passes after the list was loaded
        String past = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - 60000));
        DBHelper.getInstance(mock).getWritableDatabase().execSQL("UPDATE QBankMockTest SET endTime = ?", new Object[]{past});
        TestInstructions instructions = download(mock, "JEE Mock Test 1");
        View start = instructions.findViewById(R.id.verify);
        Host.until(start::isEnabled, 5000);
        start.performClick();
        // The start button still enables, and the end-time check refuses only on the click,
        // returning to the list.
        assertEquals("Your test time is over. ", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.next(5000) instanceof Mock);
    }

    @Test
    public void takingTheTestSavesEveryKindOfAnswerAndTheTimerSubmitsAtZero() throws Exception {
        TestInstructions instructions = download(openMock(), "JEE Mock Test 1");
        // the content of the last question got lost: the test screen fetches it again
        DBHelper db = DBHelper.getInstance(instructions);
        // With the content of 1013 gone, reaching it must trigger the single fetch awaited below.
        db.getWritableDatabase().execSQL("UPDATE MockTestQuestions SET imageBytes = NULL WHERE questionId = 1013");
        QuestionDisplayForMockTest test = start(instructions);
        TextView timer = test.findViewById(R.id.toolbarTimer);
        // The timer opens below one hour, shown as 59 and seconds.
        assertTrue(timer.getText().toString().startsWith("59:"));

        click(test, R.id.B, R.id.next);                                  // 1001 single answer
        click(test, R.id.A, R.id.C, R.id.markForReview);                 // 1002 multiple answers, marked
        click(test, R.id.A);                                             // 1003 image: chosen, then cleared
        // Time for 1003: click A idles 1 s, then 10 s, then clear idles 1 s, which is 12 s; the 5
        // s idle and the next click's 1 s add 6 more, giving the 18000 checked below.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        click(test, R.id.clear);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(test, R.id.next, R.id.next, R.id.B, R.id.next, R.id.next); // 1004 skipped, 1005 B, 1006 skipped
        click(test, R.id.two, R.id.next);                                // 1007 integer 2
        ((EditText) test.findViewById(R.id.numericAnswer)).setText("-.");
        // Going forward and back returns to 1008, so the next text replaces the "-." that was left
        // there.
        click(test, R.id.next, R.id.prev);                               // 1008 a lone "-." is no answer
        ((EditText) test.findViewById(R.id.numericAnswer)).setText("9.75");
        click(test, R.id.next);                                          // 1008 numeric
        ((EditText) test.findViewById(R.id.numericAnswer)).setText("3");
        // Types 3 into 1009, then picks q and s as the first two rows of 1010 and moves on to
        // 1013.
        click(test, R.id.next, R.id.qA, R.id.sB, R.id.next);            // 1009 numeric range, 1010 column matching q s - -
        Host.until(() -> Host.texts(test).toString().contains("The sum of the roots"), Login.WAIT);
        awaitRequests(1, "GET /app/rest/mtest/getQuestionImageByMockTestAndQuestionId/101/1013/");
        click(test, R.id.prev);
        // Going back to 1010 must restore its chosen rows.
        assertTrue(((RadioButton) test.findViewById(R.id.qA)).isChecked());
        ((LinearLayout) test.findViewById(R.id.question_status)).getChildAt(0).performClick();
        assertTrue(Host.texts(test).toString().contains("A car starts from rest"));

        // Each row becomes a line: id, "-" if unsolved, chosen letters, digit, bracketed numeric
        // and column text, and "marked".
        Cursor rows = db.getQuestionsFromMockTestQuestions();
        List<String> saved = new ArrayList<>();
        while (rows.moveToNext()) {
            String answer = rows.getString(rows.getColumnIndex("questionId"));
            if (rows.getInt(rows.getColumnIndex("isSolved")) == 0) answer += " -";
            for (String letter : new String[]{"A", "B", "C", "D"}) {
                if (rows.getInt(rows.getColumnIndex("userGivenAnswer" + letter)) == 1) answer += " " + letter;
            }
            // The stored option is one-based, so subtracting 1 gives the digit; 3 stored gives
            // "digit 2".
            if (rows.getInt(rows.getColumnIndex("userSelectedOption")) > 0) answer += " digit " + (rows.getInt(rows.getColumnIndex("userSelectedOption")) - 1);
            for (String column : new String[]{"numericUserSelectedOption", "userSelectedColumnMatchAnswer"}) {
                if (rows.getString(rows.getColumnIndex(column)) != null) answer += " [" + rows.getString(rows.getColumnIndex(column)) + "]";
            }
            if (rows.getInt(rows.getColumnIndex("isMarked")) == 1) answer += " marked";
            if (answer.startsWith("1003")) assertEquals(18000, rows.getInt(rows.getColumnIndex("timeTaken")));  // 12 s before the clear, 6 after
            saved.add(answer);
        }
        // 1003 is unsolved after its clear, and the column answer is stored as four characters,
        // with spaces for the blank rows.
        assertEquals(Arrays.asList("1001 B", "1002 A C marked", "1003 -", "1004 -", "1005 B", "1006 -", "1007 digit 2", "1008 [9.75]",
                "1009 [3]", "1010 [qs  ]", "1013 -"), saved);
        // the question after the numeric and column-matching ones holds no key of theirs
        assertEquals(0, DatabaseUtils.longForQuery(db.getReadableDatabase(), "SELECT COUNT(*) FROM MockTestQuestions"
                + " WHERE questionId = 1013 AND (numericAnswer IS NOT NULL OR columnMatchAnswer IS NOT NULL)", null));
        // Answering saved activity at least twice and logs once, but nothing was submitted yet.
        assertTrue(requests("POST /app/rest/mtest/saveAndroidActivity") >= 2);
        awaitRequests(1, "POST /app/rest/mtest/saveTestLogs");
        assertEquals(0, requests("mtest/submitTestResult"));

        // An hour of idle time runs the timer to zero, which submits on its own and opens the
        // result.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        Activity result = Host.next(Login.WAIT);
        assertEquals("27.0 Out Of 46", ((TextView) result.findViewById(R.id.score)).getText().toString());
    }

    @Test
    public void submitShowsTheServersResultAndASecondSubmitIsRefused() throws Exception {
        Mock list = openMock();
        QuestionDisplayForMockTest test = start(download(list, "JEE Mock Test 1"));
        // Answers B on 1001 and A on 1002, then presses submit and confirms it.
        click(test, R.id.B, R.id.next, R.id.A, R.id.testSubmit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity result = Host.next(Login.WAIT);
        assertTrue(result instanceof TestResult);
        assertEquals("6.0 Out Of 46", ((TextView) result.findViewById(R.id.score)).getText().toString());
        // One answer counts as partly correct.
        assertEquals("1", ((TextView) result.findViewById(R.id.partial_Answer)).getText().toString());
        // The trailing space in the match text keeps other paths that start with sendLog from
        // being counted.
        awaitRequests(1, "POST /app/rest/login/sendLog ");

        // the list shown before the submit still offers the test: it is downloaded afresh, not resumed
        test = start(download(list, "JEE Mock Test 1"));
        // The second attempt downloads test 101 again instead of resuming it, so two download
        // requests are logged.
        awaitRequests(2, "GET /app/rest/mtest/pretestdownload/101/");
        click(test, R.id.testSubmit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server refuses the second submit, and the test waits for its alert to show the
        // message.
        Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null, Login.WAIT);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("This mock test has been already submitted", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        alert.findViewById(R.id.alertOk).performClick();
        assertTrue(Host.next(5000) instanceof Mock);
    }

    @Test
    public void hiddenResultIsPromisedForLater() throws Exception {
        QuestionDisplayForMockTest test = start(download(openMock(), "Assignment: Result Later"));
        click(test, R.id.B, R.id.testSubmit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A test whose result is hidden goes back to the list with a toast and no result screen.
        assertTrue(Host.next(Login.WAIT) instanceof Mock);
        assertEquals("Test submitted successfully,Result will be available after the end date of exam.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storingAQuestionWithoutSectionOrColumnKeyOrAnEmptyListEndsEachTransaction() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        QuestionMobileVo plain = new QuestionMobileVo();
        plain.setId(1001);
        plain.setQuestionTypeId(1);
        plain.setAnswerValidity(new boolean[4]);
        // The plain question has no section and no column key, and is stored once in each table.
        db.insertMockQuestions(Collections.singleton(plain), 101, "JEE Mock Test 1", 1, false);
        db.insertAttemptedQuestions(Collections.singleton(plain), 101, "JEE Mock Test 1", false);
        // Null and empty inputs follow, and each must still close its transaction.
        db.insertMockQuestions(null, 101, "JEE Mock Test 1", 1, false);
        db.insertAttemptedQuestions(null, 101, "JEE Mock Test 1", false);
        db.insertQuestionsInResult(Collections.emptySet());
        db.insertIntoQBankMockTest(Collections.emptyList());
        db.insertIntoAttemptedTest(Collections.emptyList(), 1);
        db.insertHideIds(null, 0, 1);
        db.insertErrorContent(null, null);
        // No write transaction may be left open after all the calls above.
        assertFalse(db.getWritableDatabase().inTransaction());
        // Only the plain question stays attempted; the null insert that follows leaves the one row
        // in place.
        assertEquals(1, db.getAllAttemptedQuestionsByTestId(101).getCount());
    }

    // ---------------------------------------------------------------- steps

    private static Mock openMock() throws Exception {
        Login.asCloudStudent("cloud01", "Cloud@123").findViewById(R.id.mock).performClick();
        Mock mock = (Mock) Host.next(5000);
        // Waits until the list holds a known test before any step reads it.
        Host.until(() -> rows(mock).contains("JEE Mock Test 1"), Login.WAIT);
        return mock;
    }

    /** Header and test names of the list, top to bottom. */
    private static List<String> rows(Mock mock) {
        // Header rows hold txtTestType and test rows hold mockTestName; only children laid out on
        // screen are read.
        List<String> rows = new ArrayList<>();
        RecyclerView list = mock.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtTestType);
            if (text == null) text = list.getChildAt(i).findViewById(R.id.mockTestName);
            rows.add(text.getText().toString());
        }
        return rows;
    }

    private static void attempt(Mock mock, String name) {
        RecyclerView list = mock.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.mockTestName);
            // Only test rows carry mockTestName, so a header row is never clicked.
            if (text != null && text.getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.attempt).performClick();
                return;
            }
        }
        // A name not laid out in the list fails the test here.
        throw new AssertionError(name + " is not in the list");
    }

    private static TestInstructions download(Mock mock, String name) throws Exception {
        attempt(mock, name);
        // The attempt ends on the instructions screen, whose next activity is returned.
        return (TestInstructions) Host.next(Login.WAIT);
    }

    private static QuestionDisplayForMockTest start(TestInstructions instructions) throws Exception {
        View start = instructions.findViewById(R.id.verify);
        // The start button enables only once the countdown reaches zero, so this waits for it
        // before clicking.
        Host.until(start::isEnabled, 5000);
        start.performClick();
        return (QuestionDisplayForMockTest) Host.next(5000);
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // One second of idle time after each click lets posted work run, and it also adds to
            // each question's measured time.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** Waits for the stand-in's log to show a request count. */
    private static void awaitRequests(int count, String text) throws Exception {
        // Waits for exactly that count, so an extra matching request keeps the condition false.
        Host.until(() -> requests(text) == count, Login.WAIT);
    }

    private static int requests(String text) {
        int n = 0;
        for (String line : StandIn.requests()) {
            // Substring match: "mtest/pretestdownload" counts the downloads of every test, not
            // just one.
            if (line.contains(text)) n++;
        }
        return n;
    }
}
