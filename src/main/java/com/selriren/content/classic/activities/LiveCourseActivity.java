/*
 * Shows the live course units stored in the local database and lets the user open or download each
 * one. Units are read through DatabaseAdapter.getLiveUnitContent with the current time into
 * unitContents, and a UnitDetailsAdapter renders them in a RecyclerView. Each load recomputes
 * per-unit downloaded/downloading flags from files on disk and from ForeGroundService's state.
 * Tapping a unit checks its live window, then opens YouTube content directly or asks
 * ForeGroundService to download a file, which ContentViewer opens once present. Download, progress
 * and sync callbacks all end in showList, either reloading from the database or just redrawing the
 * current rows.
 */
package com.selriren.content.classic.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selriren.content.classic.Interfaces.DownloadCallBacks;
import com.selriren.content.classic.Interfaces.DownloadProgressCallBacks;
import com.selriren.content.classic.Interfaces.SyncCallBacks;
import com.selriren.content.classic.Interfaces.UnitDetailsCallBacks;
import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.adapters.UnitDetailsAdapter;
import com.selriren.content.classic.helper.ContentViewer;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.services.ForeGroundService;
import com.selriren.content.classic.utils.CommonMethods;
import com.selriren.content.classic.utils.ConstantVariables;

import in.selriren.base.R;
import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

import java.util.ArrayList;

/**
 * Screen listing live course units; it receives download progress, download completion and sync
 * results through the static callback fields below, which are set to this instance in
 * initializeVariables and cleared in onDestroy.
 */
public class LiveCourseActivity extends SelrirenBaseActivity implements UnitDetailsCallBacks, DownloadCallBacks, DownloadProgressCallBacks, SyncCallBacks {
    public static DownloadProgressCallBacks downloadProgressCallBacks;
    public static DownloadCallBacks downloadCallBacks;
    public static SyncCallBacks syncCallBacks;

    private Context context;
    private DatabaseAdapter databaseAdapter;
    /**
     * Holds the tapped unit while storage permission is being requested, so
     * onRequestPermissionsResult can replay the same selection.
     */
    private UnitContent selectedUnitContent;
    private int selectedPosition;

    /**
     * Handed to UnitDetailsAdapter once, when the adapter is created, and afterwards only cleared
     * and refilled in place, never reassigned.
     */
    private ArrayList<UnitContent> unitContents;
    private String downloadingFile;
    /**
     * Last value received in onDownloadProgressUpdated; checkDownloadStatus and
     * updateDownloadProgress copy it into whichever unit is marked as downloading.
     */
    private long progress;
    private CardView cardViewTryAgain;
    private UnitDetailsAdapter unitDetailsAdapter;
    private boolean isLiveCourse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and the colour resource is picked by whether
        // the "ORG" preference string contains "66".
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }

        setContentView(R.layout.activity_live_course);

        // Has to run after setContentView, because it looks up cardViewTryAgain, and before
        // showUnitDetails, because it creates databaseAdapter and unitContents.
        initializeVariables();
        Toolbar toolBar = findViewById(R.id.toolBar);
        TextView toolText = toolBar.findViewById(R.id.toolBarText);
        String title = "Live courses";
        toolText.setText(title);
        showUnitDetails(false);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have taken the callback fields over.
        if (syncCallBacks == this) {
            downloadProgressCallBacks = null;
            downloadCallBacks = null;
            syncCallBacks = null;
        }
        super.onDestroy();
    }


    private void initializeVariables() {
        context = this;
        // From here on, download and sync events for the whole app reach this screen through these
        // static fields.
        downloadProgressCallBacks = this;
        downloadCallBacks = this;
        syncCallBacks = this;
        databaseAdapter = new DatabaseAdapter(context);
        unitContents = new ArrayList<>();

        try {
            // Yields false when the extra is absent.
            isLiveCourse = getIntent().getBooleanExtra("isLiveCourse", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cardViewTryAgain = findViewById(R.id.cardViewTryAgain);
        // The retry card simply reloads the list from the database.
        cardViewTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnitDetails(false);
            }
        });
    }

    /**
     * The argument is not read: the list is filled from the query, and showList(true) then runs
     * the same query again and also recomputes the download flags.
     */
    private void showUnitDetails(boolean isAdapterRefresh) {
        unitContents.clear();
        unitContents.addAll(databaseAdapter.getLiveUnitContent("selriren", "Y", System.currentTimeMillis()));
        showList(true);
    }

    /**
     * With true, the rows are reloaded and their flags recomputed; with false, the current rows
     * are just redrawn. The RecyclerView is set up only on the first call, and later calls return
     * after notifyDataSetChanged.
     */
    private void showList(boolean isAdapterRefresh) {
        if (isAdapterRefresh) {
            unitContents.clear();
            unitContents.addAll(databaseAdapter.getLiveUnitContent("selriren", "Y", System.currentTimeMillis()));
            checkDownloadStatus();
        }
        if (unitDetailsAdapter != null) {
            unitDetailsAdapter.notifyDataSetChanged();
            return;
        }
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);

        mRecyclerView.setHasFixedSize(false);
        unitDetailsAdapter = new UnitDetailsAdapter(unitContents, context, this);
        // Runs only on that first call, so the 20-pixel gap between items is not added again on
        // each refresh.
        mRecyclerView.addItemDecoration(new SpaceItems(20));
        mRecyclerView.setAdapter(unitDetailsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Rebuilds each unit's state from the key courseId_subjectId_unitId_fileName. For example,
     * course 3, subject 7, unit 12 and file "a.pdf" give "3_7_12_a.pdf". Units are handled one by
     * one inside their own try, so an exception on one unit, such as a null type, skips only that
     * unit.
     */
    private void checkDownloadStatus() {
        for (UnitContent unitContent : unitContents) {
            try {
                // YouTube units are streamed rather than stored, so they always count as
                // downloaded and are opened without a file check.
                if (unitContent.getType().equalsIgnoreCase("youtube")) {
                    unitContent.setDownloaded(true);
                    unitContent.setDownloading(false);
                    continue;
                }
                if (com.selriren.content.classic.utils.Utils.isFileExist(this,
                        unitContent.getCourseId() + "_" + unitContent.getSubjectId() + "_" + unitContent.getUnitId() + "_" + unitContent.getFileName())) {
                    unitContent.setDownloaded(true);
                    unitContent.setDownloading(false);
                } else if (ForeGroundService.isRunning) {
                    if (ForeGroundService.fileNameUnique.equals(unitContent.getCourseId() + "_" + unitContent.getSubjectId() + "_" + unitContent.getUnitId() + "_" +
                            unitContent.getFileName())) {
                        unitContent.setDownloading(true);
                        unitContent.setProgress(progress);
                        unitContent.setDownloaded(false);
                    } else {
                        unitContent.setDownloaded(false);
                        unitContent.setDownloading(false);
                    }
                } else {
                    unitContent.setDownloaded(false);
                    unitContent.setDownloading(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Touches only units already flagged as downloading and does no database query, so it is cheap
     * enough to run on every progress callback.
     */
    private void updateDownloadProgress() {
        for (UnitContent unitContent : unitContents) {
            try {
                if (unitContent.isDownloading()) {
                    unitContent.setDownloading(true);
                    unitContent.setProgress(progress);
                    unitContent.setDownloaded(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnitContentSelected(UnitContent unitContent, final int position) {
        // A unit can be opened only within [liveFrom, liveTill). For example, if liveFrom is 90000
        // ms away, the toast shows getSimpleTimeFromMilliseconds(90000); at exactly liveTill, the
        // lecture counts as finished.
        if (unitContent.getLiveFromTimestamp() > System.currentTimeMillis()) {
            String time = CommonMethods.getSimpleTimeFromMilliseconds(unitContent.getLiveFromTimestamp() - System.currentTimeMillis());
            Toast.makeText(context, "It will be live soon, please try again after " + time, Toast.LENGTH_SHORT).show();
            return;
        } else if (unitContent.getLiveTillTimestamp() <= System.currentTimeMillis()) {
            Toast.makeText(context, "live lecture is finished", Toast.LENGTH_SHORT).show();
            return;
        }

        // The player intent carries course, subject and unit titles looked up by their ids, and is
        // always tagged as VIDEO.
        if (unitContent.getType().equalsIgnoreCase("youtube")) {
            Intent intent = new Intent(context, YouTubeActivity.class);
            intent.putExtra("url", unitContent.getUrl());
            intent.putExtra("isLive", unitContent.isLive());
            intent.putExtra("liveFrom", unitContent.getLiveFromTimestamp());
            intent.putExtra("file_name", unitContent.getFileName());
            intent.putExtra("course_name", databaseAdapter.getCourseTitle(unitContent.getCourseId()));
            intent.putExtra("subject_name", databaseAdapter.getSubjectTitle(unitContent.getSubjectId()));
            intent.putExtra("unit_name", databaseAdapter.getUnitTitle(unitContent.getUnitId()));
            intent.putExtra("file_type", "VIDEO");
            if (unitContent.isLive()) {
                if (unitContent.getLiveFromTimestamp() > System.currentTimeMillis()) {
                    String time = CommonMethods.getSimpleTimeFromMilliseconds(unitContent.getLiveFromTimestamp() - System.currentTimeMillis());
                    Toast.makeText(context, "It will be live soon, please try again after " + time, Toast.LENGTH_SHORT).show();
                    return;
                } else if (unitContent.getLiveTillTimestamp() <= System.currentTimeMillis()) {
                    Toast.makeText(context, "live lecture is finished", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ContentViewer.openYoutubeVideo(intent, context, unitContent);
                }
            } else {
                ContentViewer.openYoutubeVideo(intent, context, unitContent);
            }
        } else {
            // File content is stored on external storage, and having either the read or the write
            // permission is enough to go on.
            int readPermissionStatus = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermissionStatus = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if ((readPermissionStatus == PackageManager.PERMISSION_GRANTED) || (writePermissionStatus == PackageManager.PERMISSION_GRANTED)) {
                // There are three cases: already downloading, shown as a toast; not downloaded,
                // which starts a download unless the service is busy with another file; and
                // downloaded, which is recorded as last used and then opened.
                if (unitContent.isDownloading()) {
                    Toast.makeText(context, "Downloading in progress, please try again later", Toast.LENGTH_SHORT).show();
                } else if (!unitContent.isDownloaded()) {
                    if (ForeGroundService.isRunning) {
                        Toast.makeText(context, "Downloading in progress, please try again later", Toast.LENGTH_SHORT).show();
                    } else {
                        downloadData(unitContent);
                        // Marks the row as downloading at once, before the first progress
                        // callback, and redraws without a reload so this flag is not recomputed
                        // away.
                        unitContents.get(position).setDownloading(true);
                        showList(false);
                    }
                } else {
                    DatabaseAdapter databaseAdapter = new DatabaseAdapter(context);
                    // Stamps the file with the current time in the last-used record before it is
                    // opened.
                    databaseAdapter.updateLastUsedFiles(unitContent.getFileName(), unitContent.getCourseId(),
                            unitContent.getSubjectId(), unitContent.getUnitId(), System.currentTimeMillis());
                    // Video and PDF viewers both receive the same composed file key that
                    // checkDownloadStatus uses to find the file.
                    if (unitContent.isVideo()) {
                        ContentViewer contentViewer = new ContentViewer();
                        contentViewer.viewVideo(unitContent,
                                unitContent.getCourseId() + "_" + unitContent.getSubjectId() + "_" + unitContent.getUnitId() + "_" + unitContent.getFileName(), context);
                    } else {
                        new ContentViewer().viewPdf(unitContent, unitContent.getCourseId() + "_" + unitContent.getSubjectId() + "_" + unitContent.getUnitId() + "_" + unitContent.getFileName(), context);
                    }
                }
            } else {
                //Asking permissions
                selectedUnitContent = unitContent;
                // The position is kept together with the unit, since the replay passes both back
                // into onUnitContentSelected.
                selectedPosition = position;
                askPermission();
            }
        }
    }

    private void askPermission() {
        // The cast holds because context is this activity, assigned in initializeVariables.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ConstantVariables.MY_PERMISSIONS_REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ConstantVariables.MY_PERMISSIONS_REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result, READ_EXTERNAL_STORAGE in the requested order, is
                    // checked. The replay runs the permission check again, so a denied grant falls
                    // back into askPermission.
                    onUnitContentSelected(selectedUnitContent, selectedPosition);
                } else {
                    Toast.makeText(context, "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onDownloadFinished() {
        // On both success and failure the list is reloaded, so the row turns to downloaded or back
        // to not downloaded.
        showList(true);
    }

    @Override
    public void onDownloadFailed(Exception e) {
        showList(true);
    }

    @Override
    public void onDownloadProgressUpdated(String downloadingFile, long progress) {
        this.downloadingFile = downloadingFile;
        // Stored before updateDownloadProgress runs, because that method reads this field.
        this.progress = progress;
        updateDownloadProgress();
        showList(false);
    }

    @Override
    public void onSyncFinished() {
        // A finished or failed sync may have changed the units in the database, so both reload
        // them.
        showUnitDetails(true);
    }

    @Override
    public void onSyncFailed(Exception e) {
        showUnitDetails(true);
    }

    private void downloadData(UnitContent unitContent) {
        // The extras tell the service which file to fetch and under which course, subject and unit
        // ids to store it.
        Intent intent = new Intent(getApplicationContext(), ForeGroundService.class);
        // add infos for the service which file to download
        intent.putExtra("url", unitContent.getUrl());
        intent.putExtra("unitId", unitContent.getUnitId());
        intent.putExtra("source", unitContent.getSource());
        intent.putExtra("subjectId", unitContent.getSubjectId());
        intent.putExtra("courseId", unitContent.getCourseId());
        intent.putExtra("filename", unitContent.getFileName());
        intent.putExtra("source", unitContent.getSource());
        // Only one download runs at a time; from API 26, a background start needs
        // startForegroundService.
        if (!ForeGroundService.isRunning) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } else
            Toast.makeText(this, "Downloading in progress", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds only a bottom offset, so each item is followed by a gap of the given size in pixels.
     */
    class SpaceItems extends RecyclerView.ItemDecoration {

        private final int spacer;

        SpaceItems(int spacer) {
            this.spacer = spacer;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = spacer;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press opens the course list instead of finishing this
        // screen.
        startActivity(new Intent(this, MyContentCourseListActivity.class));
        dismissProgress();
    }

}
