/*
 * Builds one grading case per question of test 101, each with its key, the answer left on the
 * device and the status the grading must give, and writes the cases into the device's mock-test
 * tables. It then submits them through QuestionDisplayForMockTest.submitResult and compares the
 * server's status for each question id with the expected one. The option, column, integer and
 * numeric helpers each fill a Case's QuestionMobileVo and its answer fields, and notPartial turns
 * off the partial flag that is stored with the question. Each test first resets Host and starts
 * StandIn, and stops StandIn afterwards, so every assertGrades call logs in and submits against a
 * freshly started StandIn.
 */
package in.selriren.base;

import android.content.Intent;

import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.StandIn;

import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The grading rules of QuestionDisplayForMockTest.submitResult: the answers a student left on the device are submitted
 * for the question ids of test 101, and the status each one was given (1 correct, 0 wrong, 2 not attempted,
 * 3 partly correct) is read back from the server, which keeps the device's grading.
 */
@RunWith(RobolectricTestRunner.class)
public class MockGradingTest {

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
    public void optionAnswersNeedEveryFlagOrEarnPartialCreditByRule() throws Exception {
        // Option keys and choices are letter strings: 1003 has key AC, so validity is [true,
        // false, true, false], and choice A gives flags [1, 0, 0, 0]. One of two correct options
        // is half, and no wrong one is chosen, so rule 1 gives 3. Case 1013 repeats that answer
        // with partial credit off and must get 0.
        assertGrades(
                option(1001, 1, "B", "B", 1),
                option(1002, 1, "AC", "AC", 1),
                option(1003, 1, "AC", "A", 3),     // rule 1: half of the correct options, no wrong one
                option(1004, 1, "ABC", "A", 0),    // rule 1: less than half
                option(1005, 1, "ABC", "AB", 3),
                option(1006, 1, "AC", "AB", 0),    // a wrong option
                option(1007, 2, "ABD", "D", 3),    // rule 2: any correct option, no wrong one
                option(1008, 2, "ABD", "AC", 0),
                option(1009, 1, "B", "A", 0),
                option(1010, 1, "AC", "", 2),
                notPartial(option(1013, 1, "AC", "A", 0)));
    }

    @Test
    public void columnMatchingNeedsAllRowsOrEarnsPartialCreditByRule() throws Exception {
        // Each character of the chosen string is one row and a space is a blank row. Under rule 1,
        // "q   " has one right row of four and gets 0, while under rule 2 the same answer (1006)
        // gets 3. "pqrs" fills every row, all wrong, and gets 0.
        assertGrades(                              // the key is q s p r
                column(1001, 1, "qspr", 1),
                column(1002, 1, "qs  ", 3),        // rule 1: two right rows, none wrong
                column(1003, 1, "  pr", 3),
                column(1004, 1, "q   ", 0),
                column(1005, 1, "qsr ", 0),        // a wrong row
                column(1006, 2, "q   ", 3),        // rule 2: one right row, none wrong
                column(1007, 2, "  p ", 3),
                column(1008, 2, "qp  ", 0),
                column(1009, 2, "pqrs", 0),
                column(1010, 1, null, 2),
                notPartial(column(1013, 1, "qs  ", 0)));
    }

    @Test
    public void columnMatchingAnswersWithNullRowsGradeLikeBlankRows() throws Exception {
        // Here rows are comma separated, and a row written as "null" must grade exactly like a
        // space in the previous test; 1010 under rule 2 matches 1006 there.
        assertGrades(                              // the key is q s p r; "null" is a row left blank
                column(1001, 1, "q,s,p,r", 1),
                column(1002, 1, "q,s,null,null", 3),
                column(1003, 1, "null,null,p,r", 3),
                column(1004, 1, "q,null,null,null", 0),
                column(1005, 1, "q,s,r,null", 0),  // a wrong row
                column(1006, 2, "null,s,null,null", 3),
                column(1007, 2, "q,p,null,null", 0),
                column(1008, 2, "null,q,null,null", 0),
                column(1009, 1, null, 2),
                column(1010, 2, "q,null,null,null", 3),
                notPartial(column(1013, 1, "q,s,null,null", 0)));
    }

    @Test
    public void integerAndNumericAnswersAreRightWrongOrNotAttempted() throws Exception {
        // Numeric worked values: 1005 differs from 9.8 by 0.05, which is within 0.1, so it is
        // right, and 1006 differs by 0.15, so it is wrong. Key "5,3" lists the high end first, yet
        // 3.5 must still fall in range. Integer 1003 checks that the digit 0 counts as an answer.
        assertGrades(
                integer(1001, 2, 2, 1),
                integer(1002, 2, 7, 0),
                integer(1003, 0, 0, 1),
                integer(1004, 2, null, 2),
                numeric(1005, "9.8", 0.1f, "9.75", 1),   // one value, within the difference
                numeric(1006, "9.8", 0.1f, "9.95", 0),
                numeric(1007, "9.8", 0.1f, null, 2),
                numeric(1008, "2,4", 0, "4", 1),          // a range, ends included
                numeric(1009, "2,4", 0, "4.5", 0),
                numeric(1010, "5,3", 0, "3.5", 1),
                numeric(1013, "2,4", 0, "2", 1));         // the other end
    }

    /** A question of test 101 as the device holds it after the test, with the status its grading must give. */
    private static final class Case {
        final QuestionMobileVo question = new QuestionMobileVo();
        /**
         * Stored with the question by insertMockQuestions; notPartial sets it to false, which must
         * turn every partly correct answer into 0.
         */
        boolean partial = true;
        /**
         * 1 when any answer was given, else 0; the helpers derive it from a null or empty choice.
         */
        int solved;
        /**
         * One 0/1 flag per option A to D, written to the device row in that order.
         */
        int[] flags = new int[4];
        /**
         * The integer digit plus one, so 0 means no digit was chosen.
         */
        int option;
        String numeric;
        String column;
        int expected;

        /**
         * Every case starts with status 2, four marks up and one down, and an all-false
         * four-option key, so any other status read back must come from the grading at submit.
         */
        Case(int id, int typeId, int expected) {
            question.setId(id);
            question.setQuestionTypeId(typeId);
            question.setType(2);
            question.setQuestion("Question " + id);
            question.setSection("Physics");
            question.setPositiveMark(4);
            question.setNegativeMark(1);
            question.setAnswerValidity(new boolean[4]);
            question.setStatus(2);
            this.expected = expected;
        }
    }

    private static Case option(int id, int rule, String key, String chosen, int expected) {
        Case c = new Case(id, 1, expected);
        c.question.setPartialRule(rule);
        // A key with more than one letter, such as "AC", marks the question as multiple answer.
        c.question.setMultipleAnswer(key.length() > 1);
        for (int k = 0; k < 4; k++) {
            // 'A' + k is an int, so indexOf looks up the code point of the k-th letter; key "ABD"
            // yields true, true, false, true.
            c.question.getAnswerValidity()[k] = key.indexOf('A' + k) >= 0;
            c.flags[k] = chosen.indexOf('A' + k) >= 0 ? 1 : 0;
        }
        // An empty choice is unsolved, which is how 1010 expects status 2.
        c.solved = chosen.isEmpty() ? 0 : 1;
        return c;
    }

    private static Case column(int id, int rule, String chosen, int expected) {
        Case c = new Case(id, 7, expected);
        c.question.setPartialRule(rule);
        // Fixed key q s p r, which is what every column case is graded against.
        c.question.setColumnMatchAnswer(new String[]{"q", "s", "p", "r"});
        c.column = chosen;
        c.solved = chosen == null ? 0 : 1;
        return c;
    }

    private static Case integer(int id, int digit, Integer chosen, int expected) {
        Case c = new Case(id, 3, expected);
        // An integer question gets ten slots, one per digit, and only the key digit is true.
        c.question.setAnswerValidity(new boolean[10]);
        c.question.getAnswerValidity()[digit] = true;
        // For example, chosen 2 is stored as 3 and chosen 0 as 1, so the digit 0 is still counted
        // as an answer (case 1003).
        c.option = chosen == null ? 0 : chosen + 1;    // stored 1-based, 0 = none
        c.solved = chosen == null ? 0 : 1;
        return c;
    }

    private static Case numeric(int id, String key, float difference, String typed, int expected) {
        Case c = new Case(id, 6, expected);
        c.question.setNumericAnswer(key);
        c.question.setNumericAnswerDifference(difference);
        c.numeric = typed;
        c.solved = typed == null ? 0 : 1;
        return c;
    }

    private static Case notPartial(Case c) {
        c.partial = false;
        return c;
    }

    /**
     * The order matters: the test list for 101 must be stored locally before its questions are
     * replaced. Only then are the cases inserted and answered, and the submit screen started over
     * them. Case ids within one call must differ, or the expected map keeps only the last.
     */
    private static void assertGrades(Case... cases) throws Exception {
        Login.asCloudStudent("cloud01", "Cloud@123").findViewById(R.id.mock).performClick();
        Mock mock = (Mock) Host.next(5000);
        DBHelper db = DBHelper.getInstance(mock);
        // Waits until one row for test 101 exists in the local test table.
        Host.until(() -> db.getDataForMockTestId(101).getCount() == 1, Login.WAIT);
        // Clears every stored mock question, so only the cases below are submitted.
        db.deleteRecordFromMockTestQuestions();
        Map<Integer, Integer> expected = new TreeMap<>();
        for (Case c : cases) {
            db.insertMockQuestions(Collections.singleton(c.question), 101, "JEE Mock Test 1", 1, c.partial);
            // Writes the student's side: solved flag, the four option flags, 1000, the digit, 0,
            // the typed number and the column answer.
            db.updateMockTestQuestion(c.question.getId(), c.solved, c.flags[0], c.flags[1], c.flags[2], c.flags[3], 1000, c.option, 0, c.numeric, c.column);
            expected.put(c.question.getId(), c.expected);
        }
        QuestionDisplayForMockTest test = (QuestionDisplayForMockTest) Host.start(new Intent(mock, QuestionDisplayForMockTest.class));
        test.submitResult(false);
        // The result screen shows that the submit went through before the server is asked for
        // statuses.
        assertTrue(Host.next(Login.WAIT) instanceof TestResult);

        Map<Integer, Integer> graded = new TreeMap<>();
        for (QuestionMobileVo q : RetrofitBuilder.getClient(30, false).create(RetrofitServices.class)
                .getAttemptedTestQuestions(Utils.getJAuth(mock), 101, 1, 1, 1, true).execute().body().getQuestionMobileVos()) {
            // Maps each returned question id to the status the server kept.
            graded.put(q.getId(), q.getStatus());
        }
        // Map equality ignores order; a missing, extra or differently graded id fails here.
        assertEquals(expected, graded);
    }
}
