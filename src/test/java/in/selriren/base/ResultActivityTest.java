/*
 * Robolectric tests of the attempted-tests list, with StandIn started before and stopped after
 * each test. One test checks that a product-3 student tapping either row button gets only the
 * institute message and no new screen. The other follows cloud01's attempt of test 106: the score
 * in the list, the same list loaded while offline, the summary and ranks screen, the solutions,
 * and finally a regenerate that downloads the answers into the local database again.
 */
package in.selriren.base;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the attempted tests, offline too, then result summary, top students and solutions. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    /**
     * Waits up to 20 s for the list to fill, then returns the view from the first row only, so the
     * attempt checked must be listed first.
     */
    private static View row(Activity screen, int id) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        Flow.until(20000, () -> list.getChildCount() > 0);
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void productThreeGetsNoSolutions() throws Exception {
        Activity dashBoard = Flow.login("trial01", "Trial@123");
        dashBoard.findViewById(R.id.result).performClick();
        Activity results = Flow.next(5000);
        // The same refusal is expected from both buttons of the first row.
        for (int button : new int[]{R.id.viewSolutions, R.id.regenerateResult}) {
            // Resetting the toast stops the first button's toast from satisfying the second
            // button's wait.
            ShadowToast.reset();
            row(results, button).performClick();
            Flow.until(20000, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Please contact your Institute", ShadowToast.getTextOfLatestToast());
            // No activity was queued, so the refusal did not open a screen behind the toast.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Pumping before the next button keeps its tap from being dropped by the list.
            for (int i = 0; i < 31; i++) {
                Flow.pump(); // the list takes one tap per 3 s
            }
        }
    }

    @Test
    public void attemptedTestShowsSummaryRanksAndSolutions() throws Exception {
        Activity dashBoard = Flow.login();
        dashBoard.findViewById(R.id.result).performClick();
        Activity results = Flow.next(5000);
        row(results, R.id.mockTestName);
        // cloud01's seeded attempt of test 106: 4 + 2 (half of 1002) - 1 + 4 + 4 + 4 (half of 1010) of 28
        assertTrue(Host.texts(results).toString(), Host.texts(results).contains("17.0 out of 28"));

        // offline, the drawer opens the copy the list load kept
        ConnectivityManager network = (ConnectivityManager) results.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored once the offline list has been
        // checked.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        ((NavigationView) results.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.resultMenu, 0);
        Activity offline = Flow.next(5000);
        row(offline, R.id.mockTestName);
        List<String> texts = Host.texts(offline);
        assertTrue(texts.toString(), texts.contains("Weekly Test 1") && texts.contains("17.0 out of 28"));
        shadowOf(network).setActiveNetworkInfo(online);

        // The network is back, because opening the solutions goes to the server.
        row(offline, R.id.viewSolutions).performClick();
        Activity details = Flow.next(20000);
        assertTrue(details instanceof ResultDetailsActivity);
        // The ranks arrive after the summary, so waiting for a ranked name also means the summary
        // fields are filled.
        Flow.until(20000, () -> Host.texts(details).contains("Rohan Das"));
        texts = Host.texts(details);
        assertTrue(texts.toString(), texts.contains("Weekly Test 1"));
        // the summary: day, duration, questions, attempted, score, bonus, right, wrong, partly right
        List<String> summary = new ArrayList<>();
        for (int id : new int[]{R.id.test_date, R.id.test_duration, R.id.question_count, R.id.attempeted_questions, R.id.score,
                R.id.bonus_score, R.id.correct_Answer, R.id.incorrect_Answer, R.id.partial_Answer}) {
            summary.add(((TextView) details.findViewById(id)).getText().toString());
        }
        // The date varies, so only its dd-dd-dddd shape is checked.
        assertTrue(summary.get(0), summary.get(0).matches("\\d\\d-\\d\\d-\\d{4}"));
        // The list skips the date. Right 3 + wrong 1 + partly right 2 = 6, which matches the 6
        // attempted of 6 questions, with 17.0 of 28 as in the list.
        assertEquals(Arrays.asList("30 Minutes", "6", "6", "17.0 Out Of 28", "0.0", "3", "1", "2"), summary.subList(1, 9));
        // top students of cloud01's batches: rohan01 19 (1001, 1002, 1003, 1010 right, 1007 wrong), then cloud01
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Rohan Das", "19.0", "Vikram Sen")));

        details.findViewById(R.id.viewSolution).performClick();
        final Activity solutions = Flow.next(5000);
        assertTrue(solutions instanceof AnswerVerification);
        Flow.until(5000, () -> Host.texts(solutions).toString().contains("A car starts from rest"));

        // The tap on the solutions button started the list's wait, so the regenerate tap needs the
        // same pumping.
        for (int i = 0; i < 31; i++) {
            Flow.pump(); // the list takes one tap per 3 s
        }
        // regenerate downloads the answers again and opens the same summary
        row(offline, R.id.regenerateResult).performClick();
        assertTrue(Flow.next(20000) instanceof ResultDetailsActivity);
        // Regenerate must leave one stored row per question of test 106, which is 6, whatever
        // copies the earlier loads saved.
        assertEquals(6, DBHelper.getInstance(results).getAllAttemptedQuestionsByTestId(106).getCount());
        // the column-matching question after the numeric one holds no numeric key
        assertEquals(0, DatabaseUtils.longForQuery(DBHelper.getInstance(results).getReadableDatabase(),
                "SELECT COUNT(*) FROM AttemptedTestQuestions WHERE questionId = 1010 AND numericAnswer IS NOT NULL", null));
    }
}
