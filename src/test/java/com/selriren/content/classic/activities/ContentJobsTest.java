/*
 * Drives the content module through its real screens under Robolectric, against a fresh StandIn
 * server started for each test. The helpers chain login, the course list and the live units, and
 * each step waits with Host.next or Host.until, which advance the main looper and real time
 * together. row and state read unit rows only after forcing a layout pass. download runs the
 * service the tap starts and taps its progress callback. downloads reads the content database
 * directly. The tests after the rules marker call DatabaseAdapter without any screen.
 */
package com.selriren.content.classic.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.selriren.content.classic.Interfaces.DownloadProgressCallBacks;
import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.utils.ConstantVariables;
import com.selriren.content.classic.utils.SharedPref;
import com.selriren.content.classic.utils.Utils;
import com.selriren.rrvinodsacademy.Host;
import com.selriren.rrvinodsacademy.Login;
import com.selriren.rrvinodsacademy.StandIn;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.selriren.base.DBHelper;
import in.selriren.base.DashBoard;
import in.selriren.base.LoginActivity;
import in.selriren.base.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The content module's jobs, each run from the DashBoard as the cloud student cloud01 against the stand-in server,
 * and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp")
public class ContentJobsTest {
    /**
     * row matches unit titles by exact text, so these must equal the titles the server sends
     * character for character.
     */
    private static final String LIVE = "Live class: Kinematics", SOON = "Live class: Laws of Motion",
            ENDED = "Live class: Vectors", LECTURE = "Lecture 1: Motion in a straight line", NOTES = "Kinematics notes";
    /**
     * A relative path, resolved against the working directory; downloaded and streamed bytes are
     * compared with these files.
     */
    private static final File SERVER_FILES = new File("stubs/server/files");
    /**
     * Its shadow records started activities and services and granted permissions; several tests
     * read or consume those queues.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts, so DBHelper, the preferences and DatabaseAdapter
        // singletons, and the base URL from an earlier test don't leak into this one.
        Host.reset();
        // start stops any earlier process and blocks until the server prints its ready line, so
        // every test begins from the seed data.
        StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        // Destroys the server process and waits for it to exit before the next test starts
        // another.
        StandIn.stop();
    }

    /** Logs in through the login screen as the cloud student and returns the DashBoard. */
    static Activity login() throws Exception {
        // Opens the login screen directly rather than through the launcher and splash; callers
        // treat the screen the login leads to as the DashBoard.
        return Login.as("cloud01", "Cloud@123");
    }

    /** The DashBoard's content tile: the course list once its sync has ended. */
    static Activity courseList() throws Exception {
        // The tile only queues an activity intent; Host.next picks it up from the shadow and
        // builds it.
        login().findViewById(R.id.content).performClick();
        final Activity list = Host.next(5000);
        // The title appears only once the sync has filled the list, so this waits up to 10 s for
        // the sync rather than for the screen.
        Host.until(() -> Host.texts(list).contains("JEE Physics Lectures"), 10000);
        return list;
    }

    /** The course list's course: the live units. */
    static Activity liveUnits() throws Exception {
        ListView courses = courseList().findViewById(R.id.courseList);
        // getChildAt(0) relies on the course list having already laid out its first row.
        courses.performItemClick(courses.getChildAt(0), 0, 0);
        final Activity units = Host.next(5000);
        // state returns null until the LIVE row exists, so this waits for the units to load.
        Host.until(() -> state(units, LIVE) != null, 5000);
        return units;
    }

    /** The row of the named unit, after a layout pass of the list (as the next frame would do). */
    static View row(Activity units, String name) {
        ViewGroup list = units.findViewById(R.id.recyclerView);
        // No frame runs under Robolectric, so measuring and laying out at the list's current size
        // makes it bind its rows; only children created by this pass are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView unitName = list.getChildAt(i).findViewById(R.id.unitName);
            if (unitName.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A null result is what state passes on and what the until conditions read as "not loaded
        // yet".
        return null;
    }

    /**
     * The row's status text, for example "Tap to watch", or null when no row carries that title.
     */
    static String state(Activity units, String name) {
        View row = row(units, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.unitState)).getText().toString();
    }

    static void tap(Activity units, String name) {
        // Throws NullPointerException when no row has that title.
        row(units, name).performClick();
    }

    /**
     * Taps a unit not downloaded yet and runs the download service it starts; returns what the service reports to
     * the screen as progress, "fileName percent".
     */
    static List<String> download(Activity units, String name) throws Exception {
        // The tap only queues the service intent; Host.service builds the service and calls
        // startCommand, which Robolectric doesn't do by itself.
        tap(units, name);
        Host.service();
        final DownloadProgressCallBacks screen = LiveCourseActivity.downloadProgressCallBacks;
        final List<String> reports = new ArrayList<>();
        // The wrapper is installed after the service has started, so it records the reports
        // delivered from then on, each forwarded to the screen's callback so the row still
        // updates.
        LiveCourseActivity.downloadProgressCallBacks = (file, progress) -> {
            reports.add(file + " " + progress);
            screen.onDownloadProgressUpdated(file, progress);
        };
        return reports;
    }

    void grantStorage() {
        // Grants both storage permissions at once; the permission test needs this before it
        // delivers its granted result.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Rows of the content store's downloads table, "courseId subjectId unitId fileName isVideo lastUsed>0". */
    List<String> downloads() {
        List<String> rows = new ArrayList<>();
        // A separate read-only handle on the "content" database, opened and closed here.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("content").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // "lastUsed > 0" reads back as 1 or 0, and ordering by unitId puts 603 before 604.
        Cursor c = db.rawQuery("SELECT courseId, subjectId, unitId, fileName, isVideo, lastUsed > 0 FROM downloads ORDER BY unitId", null);
        while (c.moveToNext()) {
            // For example "501 0 603 lecture-1.mp4 1 1": course 501, subject 0, unit 603, a video
            // that has been opened.
            rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getInt(4) + " " + c.getInt(5));
        }
        c.close();
        db.close();
        return rows;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void openContentSyncsAndListsTheLiveUnits() throws Exception {
        // Taken before the sync, so the server's window can be checked against it within the
        // 2-minute tolerance.
        long now = System.currentTimeMillis();
        final Activity units = liveUnits();
        assertEquals("Tap to watch", state(units, LIVE));
        assertEquals("Tap to download", state(units, NOTES));
        // Five unit rows are bound after the layout pass that state forced.
        assertEquals(5, ((ViewGroup) units.findViewById(R.id.recyclerView)).getChildCount());
        // fromDate/toDate are the server's IST wall times: 30 minutes before to 10 hours after the server's start
        UnitContent live = null;
        // Finds the stored LIVE unit; the asserts below throw NullPointerException if it isn't
        // stored.
        for (UnitContent unit : new DatabaseAdapter(units).getLiveUnitContent("selriren", "Y", now)) {
            if (unit.getUnitTitle().equals(LIVE)) live = unit;
        }
        // From is now minus 1,800,000 ms and till is now plus 36,000,000 ms, each within 120,000
        // ms.
        assertEquals(now - 30 * 60000L, live.getLiveFromTimestamp(), 120000);
        assertEquals(now + 600 * 60000L, live.getLiveTillTimestamp(), 120000);

        // "Try again" reloads the list from the content store
        new DatabaseAdapter(units).clearData();
        // Try again reloads from the store just emptied, so the list drops to zero rows.
        units.findViewById(R.id.cardViewTryAgain).performClick();
        Host.until(() -> ((ViewGroup) units.findViewById(R.id.recyclerView)).getChildCount() == 0, 5000);
        // back opens the course list, whose sync redraws the live units when it ends
        units.onBackPressed();
        // Back starts the course list, whose sync refills the store.
        assertTrue(Host.next(5000) instanceof MyContentCourseListActivity);
        // Still waits on the old units screen: the sync that ends redraws that same screen's rows.
        Host.until(() -> state(units, LIVE) != null, 10000);

        // with a content-login error stored the tile shows its message instead
        String message = "Something went wrong with content.\nTo access content login again.";
        // The DashBoard tile checks this stored error before opening anything.
        DBHelper.getInstance(app).insertErrorContent("Login Fail", message);
        Host.start(new Intent(app, DashBoard.class)).findViewById(R.id.content).performClick();
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The tile shows the dialog instead of starting the course list.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unitOutsideItsLiveWindowIsRefused() throws Exception {
        Activity units = liveUnits();
        tap(units, SOON);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The pattern accepts any countdown from 01:50:00 to 01:59:59, which leaves room for the
        // time the login and sync take.
        assertTrue(toast, toast.matches("It will be live soon, please try again after 01:5\\d:\\d\\d"));
        tap(units, ENDED);
        assertEquals("live lecture is finished", ShadowToast.getTextOfLatestToast());
        // Neither refused tap queues a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void liveUnitPlaysInTheAppsPlayerAtTheChosenSpeed() throws Exception {
        tap(liveUnits(), LIVE);
        Activity player = Host.next(5000);
        VideoView video = player.findViewById(R.id.videoView);
        String url = shadowOf(video).getVideoPath();
        assertEquals("https://cloud-server.example/app/rest/files/live-class.mp4", url);
        // START means the player called start on the view with a remote path, not a downloaded
        // file.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Fetches the same URL from the server and checks that it serves the file on disk.
        assertArrayEquals(Files.readAllBytes(new File(SERVER_FILES, "live-class.mp4").toPath()), IOUtils.toByteArray(new URL(url)));

        // the host's media player, prepared with the url: it plays and takes the speeds the app sets
        final List<Float> speeds = new ArrayList<>();
        // Calls the prepared listener with a player that reports playing and records each speed
        // the app sets.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public boolean isPlaying() {
                return true;
            }

            @Override
            public void setPlaybackParams(PlaybackParams params) {
                speeds.add(params.getSpeed());
            }
        });
        player.findViewById(R.id.playbackSpeed).performClick();
        // Waits up to 2 s for the speed dialog's fifth option to appear.
        Host.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.radio_button_5) != null, 2000);
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_button_5).performClick();
        // The first speed, 1, is set when the player is prepared; choosing the fifth option adds
        // 1.5.
        assertEquals(Arrays.asList(1f, 1.5f), speeds);
        assertEquals("1.5x", new SharedPref(player).getPlaybackSpeed());
    }

    @Test
    public void downloadRunsInTheServiceOneAtATime() throws Exception {
        final Activity units = liveUnits();
        List<String> reports = download(units, LECTURE);
        // The row switches to progress as soon as the service has started, before any report
        // arrives.
        assertEquals("Downloading 0%", state(units, LECTURE));
        // a second download while one runs is refused
        tap(units, NOTES);
        assertEquals("Downloading in progress, please try again later", ShadowToast.getTextOfLatestToast());
        // Host.service already consumed the first service intent, so a null here means the refused
        // tap queued none.
        assertNull(shadowOf(app).getNextStartedService());

        Host.until(() -> "Downloaded, tap to open".equals(state(units, LECTURE)), 10000);
        // The reported name is courseId_subjectId_unitId_fileName, and the last report is 100.
        assertEquals("501_0_603_lecture-1.mp4 100", reports.get(reports.size() - 1));
        assertArrayEquals(Files.readAllBytes(new File(SERVER_FILES, "lecture-1.mp4").toPath()),
                Files.readAllBytes(new File(Utils.getContentFolder(app), "501_0_603_lecture-1.mp4").toPath()));
        assertEquals("Tap to download", state(units, NOTES));
    }

    @Test
    public void downloadedUnitsOpenInThePlayerAndThePdfViewer() throws Exception {
        final Activity units = liveUnits();
        // The two downloads run one after the other, since a second one is refused while the first
        // runs.
        download(units, LECTURE);
        Host.until(() -> "Downloaded, tap to open".equals(state(units, LECTURE)), 10000);
        download(units, NOTES);
        Host.until(() -> "Downloaded, tap to open".equals(state(units, NOTES)), 10000);

        tap(units, LECTURE);
        VideoView video = Host.next(5000).findViewById(R.id.videoView);
        // A downloaded video plays from the local file instead of the URL.
        assertEquals(new File(Utils.getContentFolder(app), "501_0_603_lecture-1.mp4").getPath(), shadowOf(video).getVideoPath());
        tap(units, NOTES);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("content://com.selriren.rrvinodsacademy.fileprovider/content/501_0_604_kinematics-notes.pdf", viewer.getDataString());
        // The PDF reaches an outside viewer through a content URI carrying a read grant rather
        // than a file path.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Both rows end in 1 because opening each unit set lastUsed; isVideo is 1 only for the
        // mp4.
        assertEquals(Arrays.asList("501 0 603 lecture-1.mp4 1 1", "501 0 604 kinematics-notes.pdf 0 1"), downloads());
    }

    @Test
    public void storagePermissionIsAskedThenTheTapRetried() throws Exception {
        Activity units = liveUnits();
        // Host.reset granted write storage, so it has to be revoked here.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);   // refused on the login screen
        tap(units, LECTURE);
        PermissionsRequest request = shadowOf(units).getLastRequestedPermission();
        assertEquals(ConstantVariables.MY_PERMISSIONS_REQUEST_STORAGE, request.requestCode);
        // Both results are denied, matching the two permissions the request asks for.
        units.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // A refused permission starts no download.
        assertNull(shadowOf(app).getNextStartedService());

        tap(units, LECTURE);
        request = shadowOf(units).getLastRequestedPermission();
        // Granted before the result is delivered, so the retried tap's own permission check
        // passes.
        grantStorage();
        units.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The retried tap starts the download service with the unit's URL as the "url" extra.
        assertEquals("https://cloud-server.example/app/rest/files/lecture-1.mp4", shadowOf(app).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void loginRegistersFilesAlreadyDownloaded() throws Exception {
        File folder = Utils.getContentFolder(app);
        // Written before login, which scans the content folder and registers what it finds.
        Files.write(new File(folder, "501_0_603_lecture-1.mp4").toPath(), new byte[10]);
        Files.write(new File(folder, "501_0_604_my_notes_v2.pdf").toPath(), new byte[10]);
        Files.write(new File(folder, "notes.pdf").toPath(), new byte[10]);
        login();
        // "501_0_604_my_notes_v2.pdf" splits into 501, 0, 604 and "my_notes_v2.pdf", keeping the
        // name's own underscores; "notes.pdf", with no prefix, is not registered, and lastUsed
        // stays 0 because nothing was opened.
        assertEquals(Arrays.asList("501 0 603 lecture-1.mp4 1 0", "501 0 604 my_notes_v2.pdf 0 0"), downloads());
    }

    @Test
    public void signOutDeletesDownloadsStoreAndPreferences() throws Exception {
        Activity list = courseList();
        File file = new File(Utils.getContentFolder(app), "501_0_603_lecture-1.mp4");
        Files.write(file.toPath(), new byte[10]);
        // Set to a non-default value so that the reset to "Normal" can be seen.
        new SharedPref(app).setPlaybackSpeed("1.5x");

        ((NavigationView) list.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.sign_out, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.next(5000) instanceof LoginActivity);
        // Sign out deletes downloaded files as well as clearing the stores.
        assertFalse(file.exists());
        DatabaseAdapter store = new DatabaseAdapter(app);
        assertEquals(Collections.emptyList(), store.getAllCourses());
        assertEquals(Collections.emptyList(), store.getLiveUnitContent("selriren", "Y", System.currentTimeMillis()));
        assertEquals("Normal", new SharedPref(app).getPlaybackSpeed());
        assertEquals("", new SharedPref(app).getOrgList());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void liveWindowDecidesWhatIsListed() throws Exception {
        long now = System.currentTimeMillis();
        // Yesterday ended a day ago, Ended ends exactly at now, Live spans now, Soon starts in an
        // hour, and Not live is flagged "N".
        List<UnitContent> stored = Arrays.asList(unit("701", "Yesterday", "Y", now - 2 * 86400000L, now - 86400000L),
                unit("702", "Ended", "Y", now - 7200000L, now), unit("703", "Live", "Y", now - 60000L, now + 3600000L),
                unit("704", "Soon", "Y", now + 3600000L, now + 7200000L), unit("705", "Not live", "N", now - 60000L, now + 3600000L));
        Map<String, String> courses = new LinkedHashMap<>();
        courses.put("501", "Course");
        DatabaseAdapter store = new DatabaseAdapter(app);
        // Stored under source "selriren", which the queries below filter on.
        store.insertContent("selriren", courses, new ArrayList<>(stored));
        List<String> listed = new ArrayList<>();
        for (UnitContent unit : store.getLiveUnitContent("selriren", "Y", now)) {
            listed.add(unit.getUnitTitle());
        }
        // Only Yesterday and Not live are left out: a unit ending exactly at now is still listed,
        // and so is one that hasn't started yet.
        assertEquals(Arrays.asList("Ended", "Live", "Soon"), listed);
        // The same units under another source name are not returned.
        assertEquals(Collections.emptyList(), store.getLiveUnitContent("lms", "Y", now));
    }

    static UnitContent unit(String id, String title, String isLive, long from, long till) {
        // The isLive flag is the last constructor argument, converted from "Y" or "N".
        UnitContent unit = new UnitContent(id, "0", "501", "https://cloud-server.example/app/rest/files/x.pdf", "x.pdf", false, false, "Y".equals(isLive));
        unit.setUnitTitle(title);
        unit.setType("pdf");
        unit.setSource("selriren");
        unit.setLiveFromTimestamp(from);
        unit.setLiveTillTimestamp(till);
        // The PDF type and "selriren" source are fixed, so windows and the live flag are the only
        // things that differ between units.
        return unit;
    }
}
