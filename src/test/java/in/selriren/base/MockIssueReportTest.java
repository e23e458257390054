package in.selriren.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selriren.rrvinodsacademy.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import in.selriren.base.util.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 9: a download that fails through the retries is reported with the log zip, once the network is back. */
@RunWith(RobolectricTestRunner.class)
public class MockIssueReportTest {

    @Before
    public void startServer() throws Exception {
        StandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        StandIn.stop();
    }

    /** The newest report the server stored since the given time, or null. */
    static File report(long since) {
        File[] uploads = new File(StandIn.OUT, "uploads").listFiles();
        for (File dir : uploads == null ? new File[0] : uploads) {
            File vo = new File(dir, "mailLogsVo.json");
            if (vo.lastModified() >= since && new File(dir, "errorLog.zip").isFile()) {
                return dir;
            }
        }
        return null;
    }

    @Test
    public void failedDownloadIsReportedWithTheLogs() throws Exception {
        long started = System.currentTimeMillis() / 1000 * 1000;
        Activity dashBoard = Flow.login();
        // the logcat file a device keeps (LoginActivity.createDirectory starts logcat on it)
        File log = Utils.getLogFiles(dashBoard)[0];
        dashBoard.findViewById(R.id.mock).performClick();
        final Activity mock = Flow.next(5000);
        final RecyclerView list = mock.findViewById(R.id.recyclerView);
        Flow.until(20000, () -> list.getAdapter().getItemCount() > 0);

        StandIn.stop(); // the network goes down
        Flow.attempt(mock, "JEE Mock Test 1");
        Dialog retry = null;
        for (int round = 0; round < 3; round++) {
            retry = Flow.dialogWith(android.R.id.message, retry, 20000);
            assertEquals("Test download failed due to network error",
                    ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
            ((AlertDialog) retry).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        final Dialog unavailable = Flow.dialogWith(R.id.alertOk, retry, 20000);
        assertEquals("Network Unavailable", ((TextView) unavailable.findViewById(R.id.title)).getText().toString());
        // the report could not go either: it is kept for the next list load
        Flow.until(20000, () -> Utils.getPreferenceData(mock, "ISSUE_REPORT").equals("true"));

        StandIn.start(); // the network is back (the stand-in starts afresh, so the session is gone)
        unavailable.findViewById(R.id.alertOk).performClick();
        Flow.next(5000).findViewById(R.id.mock).performClick();
        Flow.next(5000);
        Flow.until(20000, () -> report(started) != null);
        File report = report(started);
        String vo = new String(Files.readAllBytes(new File(report, "mailLogsVo.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(vo, vo.contains("\"mailSubject\":\"Test Download Fail\"") && vo.contains("\"studentId\":2"));
        try (ZipFile zip = new ZipFile(new File(report, "errorLog.zip"))) {
            assertNotNull(zip.getEntry(log.getName()));
        }
    }
}
