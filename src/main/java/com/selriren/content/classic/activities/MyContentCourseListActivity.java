/*
 * Fills the course list and starts a content sync from onCreate. Stored course titles appear at
 * once, then WebService.getContentCourses fetches the server copy. A good response is parsed with
 * Gson into CourseModel, turned by storeCourses into course titles and UnitContent rows, and
 * written in one call to DatabaseAdapter.insertContent. Parse or conversion errors and network
 * errors all go to syncFailed. Both outcomes reload the list from the database and notify
 * LiveCourseActivity.syncCallBacks, a static field that is null when no listener is registered.
 */
package com.selriren.content.classic.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.customviews.CustomLog;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.utils.ConstantVariables;
import com.selriren.content.classic.volly.OnVolleyHandler;
import com.selriren.content.classic.volly.VolleyInitialization;
import com.selriren.content.classic.volly.WebService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import in.selriren.base.DashBoard;
import in.selriren.base.R;
import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.model.course.ContentListModel;
import in.selriren.base.model.course.CourseListModel;
import in.selriren.base.model.course.CourseModel;
import in.selriren.base.util.Utils;

/**
 * Content landing page in the navigation drawer: syncs the student's content courses from the
 * server into DatabaseAdapter, lists the stored courses and opens the live units on a tap.
 */
public class MyContentCourseListActivity extends SelrirenBaseActivity {
    private DatabaseAdapter databaseAdapter;
    /**
     * Backing list of courseAdapter. It is cleared and refilled in place, because a new list
     * object would not be seen by the adapter.
     */
    private ArrayList<String> courses;
    private ArrayAdapter<String> courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists from API 21, hence the version check. When the ORG
        // preference contains "66" the accent color is used, otherwise the dark primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        setContentView(R.layout.activity_my_content_course_list);
        setActivity(this);

        TextView toolBarText = findViewById(R.id.toolBarText);
        toolBarText.setText(R.string.menu_content);

        databaseAdapter = new DatabaseAdapter(this);
        courses = new ArrayList<>();
        courseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, courses);
        ListView courseList = findViewById(R.id.courseList);
        // The noCourses view shows whenever the adapter is empty, for example on first launch
        // before any sync has stored courses.
        courseList.setEmptyView(findViewById(R.id.noCourses));
        courseList.setAdapter(courseAdapter);
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same live screen. The tapped position is not passed on, only
                // the isLiveCourse flag.
                Intent intent = new Intent(MyContentCourseListActivity.this, LiveCourseActivity.class);
                intent.putExtra("isLiveCourse", true);
                startActivity(intent);
            }
        });
        // Stored courses are shown before the sync starts, so the list is filled even when the
        // network is down; the sync then refreshes it.
        showCourses();
        syncContent();
    }

    private void showCourses() {
        courses.clear();
        courses.addAll(databaseAdapter.getAllCourses());
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the courses with their contents and replaces the stored ones; the list and an open
     * LiveCourseActivity are refreshed whether it succeeds or fails.
     */
    private void syncContent() {
        VolleyInitialization volleyInitialization = new VolleyInitialization(this, true, false);
        WebService.getContentCourses(volleyInitialization, Utils.getLoginId(this), new OnVolleyHandler() {
            @Override
            public void onVolleySuccess(String result) {
                try {
                    // A malformed body, a null model or a bad date inside storeCourses throws here
                    // before insertContent is reached. Nothing is written, so the stored content
                    // stays as it was.
                    storeCourses(new Gson().fromJson(result, CourseModel.class));
                } catch (Exception e) {
                    syncFailed(e);
                    // Returning here skips the success refresh, since syncFailed has already
                    // reloaded the list and reported the failure.
                    return;
                }
                showCourses();
                if (LiveCourseActivity.syncCallBacks != null) {
                    LiveCourseActivity.syncCallBacks.onSyncFinished();
                }
            }

            @Override
            public void onVolleySuccess(JSONObject result) {
            }

            @Override
            public void onVolleySuccess(JSONArray result) {
            }

            @Override
            public void onVolleyError(String error) {
                syncFailed(new Exception(error));
            }
        });
    }

    private void syncFailed(Exception e) {
        CustomLog.i("WebCalls", String.valueOf(e.getMessage()));
        showCourses();
        if (LiveCourseActivity.syncCallBacks != null) {
            LiveCourseActivity.syncCallBacks.onSyncFailed(e);
        }
    }

    /**
     * Each non-deleted content becomes a unit of subject "0" whose unit id is the content id, its
     * file name the last part of its link and its live window fromDate..toDate
     * (ConstantVariables.DATABASE_DATE_TIME_FORMAT).
     */
    private void storeCourses(CourseModel courseModel) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(ConstantVariables.DATABASE_DATE_TIME_FORMAT,
                ConstantVariables.LOCALE_USE_DATEFORMAT);
        // Courses keep the order they first appear in. If a course id is seen twice, it keeps its
        // first position but takes the later title.
        LinkedHashMap<String, String> courseTitles = new LinkedHashMap<>();
        ArrayList<UnitContent> unitContents = new ArrayList<>();
        for (CourseListModel course : courseModel.getCourseList()) {
            String courseId = String.valueOf(course.getCourse_id());
            courseTitles.put(courseId, course.getCourseName());
            // A course with a null content list still has its title stored above; only its units
            // are skipped.
            if (course.getContentList() == null) {
                continue;
            }
            for (ContentListModel content : course.getContentList()) {
                if (content.isDeleted()) {
                    continue;
                }
                String link = content.getContentLink();
                // For example, ".../files/notes.pdf" gives "notes.pdf". A link with no '/' is used
                // whole, because lastIndexOf returns -1 and -1 + 1 is 0.
                String fileName = link.substring(link.lastIndexOf('/') + 1);
                // A file counts as video unless its name contains ".pdf", so "lecture.mp4" is a
                // video and "notes.pdf" is not. isDownloaded starts false because download state
                // is not part of the sync.
                UnitContent unitContent = new UnitContent(String.valueOf(content.getContent_id()), "0", courseId,
                        link, fileName, !fileName.contains(".pdf"), false, content.isLive());
                unitContent.setUnitTitle(content.getNameOfContent());
                unitContent.setType(content.getContentType());
                unitContent.setSource(ConstantVariables.SOURCE_SELRIREN);
                // parse throws ParseException for a date that does not match the format, and that
                // aborts the whole sync. Parsed times are stored as epoch milliseconds.
                unitContent.setLiveFromTimestamp(dateFormat.parse(content.getFromDate()).getTime());
                unitContent.setLiveTillTimestamp(dateFormat.parse(content.getToDate()).getTime());
                unitContents.add(unitContent);
            }
        }
        // Replaces every stored course and this source's units in one transaction. Download rows
        // are not touched.
        databaseAdapter.insertContent(ConstantVariables.SOURCE_SELRIREN, courseTitles, unitContents);
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the dashboard and finishes this screen, instead of returning to
        // whatever screen was below it.
        startActivity(new Intent(this, DashBoard.class));
        finish();
    }
}
