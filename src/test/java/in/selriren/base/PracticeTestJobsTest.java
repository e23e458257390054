package in.selriren.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.RRLoginActivity;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import in.selriren.base.dialog.ViewQuestionDialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice-test jobs as a student runs them: log in, open Practice Test from the DashBoard or the drawer, choose,
 * start, answer, submit, read the result and review the answers, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTestJobsTest {

    private static final File SENT = new File(StandIn.OUT, "practice.txt");
    private static final int SELECTED = 0xFFF27835;
    /** The integer buttons of the digits 0-9: zero..four, then A..E relabelled 5..9 */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.A, R.id.B, R.id.C, R.id.D, R.id.E};
    /** Right and wrong answers of the Physics session (Kinematics + Laws of Motion): letters, digit, value or p/q/r/s a column */
    private static final Map<Integer, String[]> ANSWERS = new HashMap<>();

    static {
        ANSWERS.put(1001, new String[]{"B", "C"});        // single answer, text
        ANSWERS.put(1002, new String[]{"AC", "AB"});      // multiple answers, text
        ANSWERS.put(1003, new String[]{"C", "A"});        // single answer, image
        ANSWERS.put(1004, new String[]{"ABD", "AB"});     // multiple answers, image
        ANSWERS.put(1005, new String[]{"B", "A"});        // comprehension
        ANSWERS.put(1006, new String[]{"C", "D"});        // comprehension
        ANSWERS.put(1008, new String[]{"9.75", "10"});    // numeric 9.8 within 0.1
        ANSWERS.put(1010, new String[]{"qspr", "qsrp"});  // column matching
        ANSWERS.put(1014, new String[]{"6", "3"});        // integer
        ANSWERS.put(1015, new String[]{"30", "30.5"});    // numeric range "20,30", ends included
    }

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Files.deleteIfExists(SENT.toPath());
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    /** Job 1: course, subject, one or more chapters and a topic, through the pickers; Start without a chapter is refused. */
    @Test
    public void choosesCourseSubjectChaptersAndTopic() throws Exception {
        Activity dash = Login.as("cloud01", "Cloud@123");
        NavigationView drawer = dash.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.practiceTestMenu, 0);
        Activity pts = Host.next(5000);
        assertFalse(pts.findViewById(R.id.subjectRelativeLayout).isEnabled());

        pts.findViewById(R.id.courseRelativeLayout).performClick();
        assertEquals(asList("JEE Main", "NEET"), pick(pts, "JEE Main"));
        assertEquals(asList("Physics", "Mathematics"), pick(pts, "Physics"));
        assertEquals(asList("Kinematics", "Laws of Motion"), pick(pts));
        pts.findViewById(R.id.btn_start_test).performClick();
        assertEquals("Please select chapter", ((TextView) pts.findViewById(R.id.chapter_button)).getError().toString());

        pts.findViewById(R.id.chapterRelativeLayout).performClick();
        pick(pts, "Kinematics", "Laws of Motion");
        assertEquals("Kinematics + 1", text(pts, R.id.chapter_name));
        assertFalse(pts.findViewById(R.id.topicRelativeLayout).isEnabled());
        pts.findViewById(R.id.chapterRelativeLayout).performClick();
        pick(pts, "Kinematics");
        pts.findViewById(R.id.topicRelativeLayout).performClick();
        assertEquals(asList("Motion in a straight line", "Projectile motion"), pick(pts, "Projectile motion"));
        assertEquals(asList("JEE Main", "Physics", "Kinematics", "Selected Topic", "Projectile motion"), asList(text(pts, R.id.course_name),
                text(pts, R.id.subject_name), text(pts, R.id.chapter_name), text(pts, R.id.topic_button), text(pts, R.id.topic_name)));
    }

    /** Job 2: testmgmt/get picks the questions of the choice and QuestionDisplay shows them; an empty choice gets 204. */
    @Test
    public void startsTestWithTheChosenQuestions() throws Exception {
        Activity pts = practice(Login.as("cloud01", "Cloud@123"), "Physics", "Kinematics");
        pts.findViewById(R.id.topicRelativeLayout).performClick();
        pick(pts, "Projectile motion");
        QuestionDisplay qd = start(pts).get();
        assertEquals("1 of 1", text(qd, R.id.qcount));
        assertNotNull(((ImageView) shown(qd)).getDrawable());
        qd.findViewById(R.id.testClose).performClick();
        confirm();

        pts.findViewById(R.id.subjectRelativeLayout).performClick();
        pick(pts, "Mathematics");
        pick(pts, "Algebra");
        pts.findViewById(R.id.topicRelativeLayout).performClick();
        pick(pts, "Progressions");
        pts.findViewById(R.id.btn_start_test).performClick();
        Host.until(() -> Host.texts(pts).contains("No questions available!"), 10000);
    }

    /** Job 3: every question type and the test screen's controls, then closing the test. */
    @Test
    public void answersEveryTypeWithTheControls() throws Exception {
        ActivityController<QuestionDisplay> test = start(physics(Login.as("cloud01", "Cloud@123")));
        QuestionDisplay qd = test.get();
        go(qd, 1004);
        View image = shown(qd);
        image.performClick();
        image.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(qd.getSupportFragmentManager().findFragmentByTag("QSFMT") instanceof ViewQuestionDialog);
        ShadowDialog.getLatestDialog().onBackPressed();
        answer(qd, 1004, "ABA");                                   // multiple answers toggle
        assertEquals(asList(false, true, false, false), selected(qd, R.id.A, R.id.B, R.id.C, R.id.D));
        answer(qd, 1001, "AC");                                    // a single answer is exclusive
        assertEquals(asList(false, false, true, false), selected(qd, R.id.A, R.id.B, R.id.C, R.id.D));
        answer(qd, 1001, "C");                                     // ... and unselected by a second tap
        assertEquals(asList(false, false, false, false), selected(qd, R.id.A, R.id.B, R.id.C, R.id.D));
        answer(qd, 1014, "3");
        answer(qd, 1014, "7");
        assertEquals(asList("5", "6", "7", "8", "9"), asList(text(qd, R.id.A), text(qd, R.id.B), text(qd, R.id.C),
                text(qd, R.id.D), text(qd, R.id.E)));
        assertEquals(asList(false, true), selected(qd, R.id.three, R.id.C));
        answer(qd, 1008, "9.7");
        EditText numeric = qd.findViewById(R.id.numericAnswer);
        numeric.setText("9.7x");
        assertEquals(qd.getString(R.string.answerInstruction), ShadowToast.getTextOfLatestToast());
        assertEquals("9.7", numeric.getText().toString());
        answer(qd, 1010, "qs r");
        TextView panel = qd.findViewById(R.id.upDownTextViewColumnMatch);
        String shown = panel.getText().toString();
        qd.findViewById(R.id.upDownLayoutColumnMatch).performClick();
        assertEquals(shown.equals("Hide") ? "Show" : "Hide", panel.getText().toString());

        qd.findViewById(R.id.markForReview).performClick();        // marks 1010 and moves on
        assertEquals(R.drawable.marked_answered_question_button, background(palette(qd, 1010)));
        qd.findViewById(R.id.prev).performClick();
        assertEquals(asList(true, true, false, true), asList(checked(qd, R.id.radioGroupA), checked(qd, R.id.radioGroupB),
                checked(qd, R.id.radioGroupC), checked(qd, R.id.radioGroupD)));
        qd.findViewById(R.id.clear).performClick();
        assertEquals(R.drawable.current_question_round_unattempted, background(palette(qd, 1010)));
        assertFalse(checked(qd, R.id.radioGroupA));
        go(qd, 1014);
        assertEquals(asList(false, true), selected(qd, R.id.three, R.id.C));
        go(qd, 1008);
        assertEquals("9.7", numeric.getText().toString());
        qd.findViewById(R.id.next).performClick();
        assertEquals(asList(R.drawable.attempted_question_button, R.drawable.attempted_question_button),
                asList(background(palette(qd, 1014)), background(palette(qd, 1008))));

        answer(qd, 1015, "-.");                                    // a minus and a point: no value yet
        go(qd, 1008);
        assertEquals(0, row(qd, 1015, "isSolved"));

        TextView stopwatch = qd.findViewById(R.id.toolbarTimer);
        View details = qd.findViewById(R.id.expandableLayout);     // shown, to fold up in 3 s
        qd.findViewById(R.id.testClose).performClick();
        confirm();
        assertTrue(qd.isFinishing());
        test.pause().stop().destroy();
        String stopped = stopwatch.getText().toString();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(asList(stopped, View.VISIBLE), asList(stopwatch.getText().toString(), details.getVisibility()));
    }

    /** Job 4: testmgmt/submitResult; the server totals the results and TestResult shows them. */
    @Test
    public void submitsAndShowsTheResult() throws Exception {
        QuestionDisplay qd = start(physics(Login.as("cloud01", "Cloud@123"))).get();
        answer(qd, 1001, "B");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        qd.findViewById(R.id.clear).performClick();                // counts the 3 s once
        answer(qd, 1001, "B");
        answer(qd, 1002, "AB");
        answer(qd, 1014, "6");
        Activity result = submit(qd);
        assertTrue(result instanceof TestResult);
        assertEquals(asList("10", "3", "2", "1", "2.0 Out Of 10"), asList(text(result, R.id.question_count),
                text(result, R.id.attempeted_questions), text(result, R.id.correct_Answer), text(result, R.id.incorrect_Answer),
                text(result, R.id.score)));
        assertTrue(text(result, R.id.test_duration).matches("0 Min \\d+ Sec"));
        assertEquals(3000, sent().get(1001).get("timeTaken").getAsLong());
        long spent = 0;
        for (JsonObject q : sent().values()) spent += q.get("timeTaken").getAsLong();
        assertEquals(text(result, R.id.test_duration), "0 Min " + spent / 1000 + " Sec");
    }

    /** Job 4 again after a submit that failed for want of the network: each answer and its time count as given. */
    @Test
    public void submitsAgainAfterAFailedSubmit() throws Exception {
        QuestionDisplay qd = start(physics(Login.as("cloud01", "Cloud@123"))).get();
        answer(qd, 1008, "9.75");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String server = WebRequestService.BASE_SERVICE_URL;
        WebRequestService.BASE_SERVICE_URL = "http://127.0.0.1:9/";
        qd.findViewById(R.id.testSubmit).performClick();
        confirm();
        Host.until(() -> Host.texts(qd).contains("Please check your internet connection!"), 10000);
        WebRequestService.BASE_SERVICE_URL = server;
        long spent = row(qd, 1008, "timeTaken");
        assertTrue(submit(qd) instanceof TestResult);
        assertEquals(asList(1L, spent), asList(sent().get(1008).get("status").getAsLong(), sent().get(1008).get("timeTaken").getAsLong()));
    }

    /** Job 5: View Answers after the result: the palette, the keys, Solution/Question and the issue report. */
    @Test
    public void reviewsTheAnswers() throws Exception {
        QuestionDisplay qd = start(physics(Login.as("cloud01", "Cloud@123"))).get();
        answer(qd, 1001, "B");
        answer(qd, 1002, "B");
        Activity result = submit(qd);
        result.findViewById(R.id.verify).performClick();
        Activity review = Host.next(10000);
        assertTrue(review instanceof AnswerVerificationMockTest);
        assertEquals(asList(R.drawable.attempted_question_button, R.drawable.incorrect_answer, R.drawable.round_button),
                asList(background(palette(review, 1001)), background(palette(review, 1002)), background(palette(review, 1003))));

        palette(review, 1002).performClick();
        assertEquals(asList(0xFFEE1E1E, 0xFF343434), asList(color(review, R.id.B), color(review, R.id.A)));
        assertEquals(asList(true, false, true, false), asList(keyed(review, R.id.A), keyed(review, R.id.B), keyed(review, R.id.C),
                keyed(review, R.id.D)));
        palette(review, 1015).performClick();
        assertEquals(review.getString(R.string.ranged_answer) + " : 20,30", text(review, R.id.correctAnswer));

        palette(review, 1001).performClick();
        assertEquals(0xFF398928, color(review, R.id.B));
        review.findViewById(R.id.solution).performClick();
        assertEquals("s = ½ a t² = ½ × 2 × 25 = 25 m, so B.", ((TextView) shown(review)).getText().toString());
        review.findViewById(R.id.solution).performClick();
        assertEquals("Solution", text(review, R.id.solution));
        assertTrue(((TextView) shown(review)).getText().toString().startsWith("A car starts from rest"));

        review.findViewById(R.id.issue).performClick();
        Activity issue = Host.next(5000);
        assertTrue(issue instanceof IssueReportingActivity);
        assertEquals(1001, issue.getIntent().getIntExtra("questionId", 0));
        assertEquals("Question", issue.getIntent().getStringExtra("issue"));
    }

    /** Job 5's refusal: a student whose institute has product 3 gets no answers. */
    @Test
    public void productThreeGetsNoAnswers() throws Exception {
        QuestionDisplay qd = start(practice(Login.as("trial01", "Trial@123"), "Physics", "Kinematics")).get();
        submit(qd).findViewById(R.id.verify).performClick();
        Host.until(() -> "Please contact your Institute".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * Grading of each question type, right, wrong and unattempted (numeric: a value within the tolerance and a range
     * with its end included): the status QuestionDisplay's submit sends, and the server's totals TestResult shows.
     */
    @Test
    public void gradesEveryTypeRightWrongAndUnattempted() throws Exception {
        Activity pts = physics(Login.as("cloud01", "Cloud@123"));
        for (int round = 0; round < 3; round++) {
            QuestionDisplay qd = start(pts).get();
            for (Map.Entry<Integer, String[]> a : ANSWERS.entrySet()) {
                if (round < 2) answer(qd, a.getKey(), a.getValue()[round]);
            }
            Activity result = submit(qd);
            int status = round == 0 ? 1 : round == 1 ? 0 : 2;
            assertEquals(10, sent().size());
            for (JsonObject q : sent().values()) {
                assertEquals("question " + q.get("questionId"), status, q.get("status").getAsInt());
            }
            assertEquals(asList(round == 2 ? "0" : "10", round == 0 ? "10" : "0", round == 1 ? "10" : "0"),
                    asList(text(result, R.id.attempeted_questions), text(result, R.id.correct_Answer), text(result, R.id.incorrect_Answer)));
        }
    }

    // ------------------------------------------------------------------ steps a student takes

    /** Practice tile, then course JEE Main, the subject and the chapters. */
    static Activity practice(Activity dash, String subject, String... chapters) throws Exception {
        dash.findViewById(R.id.practice).performClick();
        Activity pts = Host.next(5000);
        pts.findViewById(R.id.courseRelativeLayout).performClick();
        pick(pts, "JEE Main");
        pick(pts, subject);
        pick(pts, chapters);
        return pts;
    }

    /** Physics, Kinematics and Laws of Motion: every type of question. */
    static Activity physics(Activity dash) throws Exception {
        return practice(dash, "Physics", "Kinematics", "Laws of Motion");
    }

    static ActivityController<QuestionDisplay> start(Activity pts) throws Exception {
        pts.findViewById(R.id.btn_start_test).performClick();
        return questionDisplay();
    }

    /** Taps the named rows of the picker the screen opened (and OK in the chapter list); hands its result back. */
    static List<String> pick(Activity screen, String... names) throws Exception {
        Activity picker = Host.next(10000);
        ListView list = picker.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
            if (asList(names).contains(rows.get(i))) list.performItemClick(list.getChildAt(i), i, i);
        }
        if (picker instanceof ChapterList) picker.findViewById(R.id.button_ok).performClick();
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return rows;
    }

    /**
     * Starts the QuestionDisplay the app asked for, as Host.next does. Its stopwatch re-posts itself with no delay, which a
     * paused Robolectric looper would run for ever (on a device it spins between other work); here the stopwatch's
     * handler runs it once a second, which shows the same "m:ss".
     */
    static ActivityController<QuestionDisplay> questionDisplay() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        ActivityController<QuestionDisplay> test = Robolectric.buildActivity(QuestionDisplay.class, intent).create();
        Field handler = QuestionDisplay.class.getDeclaredField("customHandler");
        Field stopwatch = QuestionDisplay.class.getDeclaredField("updateTimerThread");
        handler.setAccessible(true);
        stopwatch.setAccessible(true);
        Runnable tick = (Runnable) stopwatch.get(test.get());
        ((Handler) handler.get(test.get())).removeCallbacks(tick);
        handler.set(test.get(), new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return super.sendMessageAtTime(msg, Math.max(uptimeMillis, SystemClock.uptimeMillis() + 1000));
            }
        });
        tick.run();
        return test.start().postCreate(null).resume().visible();
    }

    /** Goes to the question by its palette button and gives the answer: taps letters or a digit, types a value, or checks p/q/r/s. */
    static void answer(QuestionDisplay qd, int questionId, String answer) throws Exception {
        go(qd, questionId);
        switch (row(qd, questionId, "questionTypeId")) {
            case 3:
                qd.findViewById(DIGITS[Integer.parseInt(answer)]).performClick();
                break;
            case 6:
                ((EditText) qd.findViewById(R.id.numericAnswer)).setText(answer);
                break;
            case 7:
                for (int k = 0; k < 4; k++) {
                    if (answer.charAt(k) != ' ') qd.findViewById(id("" + answer.charAt(k) + "ABCD".charAt(k))).performClick();
                }
                break;
            default:
                for (char letter : answer.toCharArray()) qd.findViewById(id("" + letter)).performClick();
        }
    }

    static void go(QuestionDisplay qd, int questionId) {
        palette(qd, questionId).performClick();
    }

    static Activity submit(QuestionDisplay qd) throws Exception {
        qd.findViewById(R.id.testSubmit).performClick();
        confirm();
        return Host.next(10000);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // ------------------------------------------------------------------ what the screens show, and what was sent

    /** The palette button of a question (QuestionDisplay and review alike: one button per row, in row order). */
    static View palette(Activity screen, int questionId) {
        return ((ViewGroup) screen.findViewById(R.id.question_status)).getChildAt(row(screen, questionId, "id") - 1);
    }

    static int row(Activity screen, int questionId, String column) {
        Cursor c = DBHelper.getInstance(screen).getCurrentMockTestQuestion(questionId);
        c.moveToFirst();
        int value = c.getInt(c.getColumnIndex(column));
        c.close();
        return value;
    }

    static int id(String name) throws Exception {
        return R.id.class.getField(name).getInt(null);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The question (or solution) the screen shows */
    static View shown(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.linearLayout)).getChildAt(0);
    }

    static int color(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    static List<Boolean> selected(Activity screen, int... ids) {
        List<Boolean> out = new ArrayList<>();
        for (int id : ids) out.add(color(screen, id) == SELECTED);
        return out;
    }

    static boolean checked(Activity screen, int group) {
        return ((RadioGroup) screen.findViewById(group)).getCheckedRadioButtonId() != -1;
    }

    /** Whether the review marks the option as a key (the check icon) */
    static boolean keyed(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCompoundDrawables()[0] != null;
    }

    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The results of the last practice submission as the server received them, by question id */
    static Map<Integer, JsonObject> sent() throws Exception {
        List<String> lines = Files.readAllLines(SENT.toPath());
        JsonObject request = new Gson().fromJson(lines.get(lines.size() - 1), JsonObject.class);
        Map<Integer, JsonObject> out = new HashMap<>();
        for (JsonElement q : request.getAsJsonArray("questionResult")) {
            out.put(q.getAsJsonObject().get("questionId").getAsInt(), q.getAsJsonObject());
        }
        return out;
    }

}
