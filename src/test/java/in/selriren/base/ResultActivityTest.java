package in.selriren.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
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

    private static View row(Activity screen, int id) throws Exception {
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        Flow.until(20000, () -> list.getChildCount() > 0);
        return list.getChildAt(0).findViewById(id);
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
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ((NavigationView) results.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.resultMenu, 0);
        Activity offline = Flow.next(5000);
        row(offline, R.id.mockTestName);
        List<String> texts = Host.texts(offline);
        assertTrue(texts.toString(), texts.contains("Weekly Test 1") && texts.contains("17.0 out of 28"));
        shadowOf(network).setActiveNetworkInfo(online);

        row(offline, R.id.viewSolutions).performClick();
        Activity details = Flow.next(20000);
        assertTrue(details instanceof ResultDetailsActivity);
        Flow.until(20000, () -> Host.texts(details).contains("Rohan Das"));
        texts = Host.texts(details);
        assertTrue(texts.toString(), texts.contains("Weekly Test 1") && texts.contains("17.0 Out Of 28"));
        // top students of cloud01's batches: rohan01 19 (1001, 1002, 1003, 1010 right, 1007 wrong), then cloud01
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Rohan Das", "19.0", "Vikram Sen")));

        details.findViewById(R.id.viewSolution).performClick();
        assertTrue(Flow.next(5000) instanceof AnswerVerification);

        for (int i = 0; i < 31; i++) {
            Flow.pump(); // the list takes one tap per 3 s
        }
        // regenerate downloads the answers again and opens the same summary
        row(offline, R.id.regenerateResult).performClick();
        assertTrue(Flow.next(20000) instanceof ResultDetailsActivity);
        assertEquals(6, DBHelper.getInstance(results).getAllAttemptedQuestionsByTestId(106).getCount());
    }
}
