/*
 * Wraps one SQLite database with three tables. courses maps a course id to its title. unitContent
 * holds one row per unit received by a sync, tagged with its source. downloads holds one row per
 * file in the content folder, keyed by course, subject, unit and file name. Every instance shares
 * one static ContentDBHelper, so all callers read and write through the same helper. insertContent
 * rebuilds courses and units, and the getters read them back as titles or UnitContent objects.
 * insertDownloads and updateLastUsedFiles maintain downloads separately, and a sync leaves that
 * table alone.
 */
package com.selriren.content.classic.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selriren.content.classic.model.UnitContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Content store of the content module, in its own database file: the courses and units received
 * by the content sync and the files downloaded to the content folder.
 */
public class DatabaseAdapter {

    private static final String DATABASE_NAME = "content";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_COURSES = "courses";
    private static final String TABLE_UNIT_CONTENT = "unitContent";
    private static final String TABLE_DOWNLOADS = "downloads";

    private static final String CREATE_TABLE_COURSES = "CREATE TABLE IF NOT EXISTS courses (courseId TEXT PRIMARY KEY, courseTitle TEXT);";
    /**
     * isLive is stored as text "Y" or "N", times as epoch milliseconds and isVideo as 1 or 0. No
     * unit column is unique, so old rows are removed by delete rather than merged.
     */
    private static final String CREATE_TABLE_UNIT_CONTENT = "CREATE TABLE IF NOT EXISTS unitContent (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "courseId TEXT, subjectId TEXT, unitId TEXT, unitTitle TEXT, fileName TEXT, url TEXT, type TEXT, source TEXT, " +
            "isLive TEXT, liveFrom INTEGER, liveTill INTEGER, isVideo INTEGER);";
    /**
     * A second row for the same course, subject, unit and file name replaces the first instead of
     * failing.
     */
    private static final String CREATE_TABLE_DOWNLOADS = "CREATE TABLE IF NOT EXISTS downloads (courseId TEXT, subjectId TEXT, unitId TEXT, " +
            "fileName TEXT, isVideo INTEGER, fileSize INTEGER, lastUsed INTEGER, " +
            "UNIQUE (courseId, subjectId, unitId, fileName) ON CONFLICT REPLACE);";

    /**
     * Built once from the application context, so no activity is held. Later constructors reuse it
     * whatever context they receive.
     */
    private static ContentDBHelper instance;
    private final ContentDBHelper dbHelper;

    public DatabaseAdapter(Context context) {
        if (instance == null) {
            instance = new ContentDBHelper(context.getApplicationContext());
        }
        dbHelper = instance;
    }

    /**
     * Titles of the courses stored by the content sync.
     */
    public ArrayList<String> getAllCourses() {
        ArrayList<String> courses = new ArrayList<>();
        // Sorted by title, not by sync order.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT courseTitle FROM " + TABLE_COURSES + " ORDER BY courseTitle", null);
        while (cursor.moveToNext()) {
            courses.add(cursor.getString(0));
        }
        cursor.close();
        return courses;
    }

    /**
     * Replaces the courses and the units of the given source with the ones just received from the
     * server; downloads are kept.
     */
    public void insertContent(String source, Map<String, String> courses, ArrayList<UnitContent> unitContents) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // The courses table has no source column, so all courses are removed whatever the
            // source. Units are removed for this source only.
            db.delete(TABLE_COURSES, null, null);
            db.delete(TABLE_UNIT_CONTENT, "source = ?", new String[]{source});
            for (Map.Entry<String, String> course : courses.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("courseId", course.getKey());
                values.put("courseTitle", course.getValue());
                db.insertWithOnConflict(TABLE_COURSES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            for (UnitContent unitContent : unitContents) {
                ContentValues values = new ContentValues();
                values.put("courseId", unitContent.getCourseId());
                values.put("subjectId", unitContent.getSubjectId());
                values.put("unitId", unitContent.getUnitId());
                values.put("unitTitle", unitContent.getUnitTitle());
                values.put("fileName", unitContent.getFileName());
                values.put("url", unitContent.getUrl());
                values.put("type", unitContent.getType());
                values.put("source", unitContent.getSource());
                values.put("isLive", unitContent.isLive() ? "Y" : "N");
                values.put("liveFrom", unitContent.getLiveFromTimestamp());
                values.put("liveTill", unitContent.getLiveTillTimestamp());
                values.put("isVideo", unitContent.isVideo() ? 1 : 0);
                // Each unit gets a new autoincrement id, so the same unit id under two courses
                // becomes two separate rows.
                db.insert(TABLE_UNIT_CONTENT, null, values);
            }
            // Without this call endTransaction rolls back, so an exception while inserting leaves
            // the previous courses and units in place.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Units of the source whose live flag is isLive ("Y"/"N") and whose live window ends on the day
     * of currentTime or later, earliest start first: units that ended earlier that day stay listed
     * (a tap tells they are finished), units that ended on an earlier day are left out.
     */
    public ArrayList<UnitContent> getLiveUnitContent(String source, String isLive, long currentTime) {
        ArrayList<UnitContent> unitContents = new ArrayList<>();
        // The day boundary uses the device's default time zone. For a currentTime of 15:30,
        // startOfDay is 00:00 of that day. A unit that ended at 09:00 that day passes liveTill >=
        // startOfDay, while one that ended at 23:00 the day before does not.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTimeInMillis(currentTime);
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        startOfDay.set(Calendar.SECOND, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        // The bound time is passed as text, and SQLite applies the INTEGER affinity of liveTill to
        // it, so the comparison is numeric.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_UNIT_CONTENT +
                        " WHERE source = ? AND isLive = ? AND liveTill >= ? ORDER BY liveFrom",
                new String[]{source, isLive, String.valueOf(startOfDay.getTimeInMillis())});
        while (cursor.moveToNext()) {
            // isDownloaded is always false here because this table holds no download state.
            // isVideo is rebuilt from 1/0 and isLive from "Y".
            UnitContent unitContent = new UnitContent(cursor.getString(cursor.getColumnIndex("unitId")),
                    cursor.getString(cursor.getColumnIndex("subjectId")),
                    cursor.getString(cursor.getColumnIndex("courseId")),
                    cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("fileName")),
                    cursor.getInt(cursor.getColumnIndex("isVideo")) == 1,
                    false,
                    "Y".equals(cursor.getString(cursor.getColumnIndex("isLive"))));
            unitContent.setUnitTitle(cursor.getString(cursor.getColumnIndex("unitTitle")));
            unitContent.setType(cursor.getString(cursor.getColumnIndex("type")));
            unitContent.setSource(cursor.getString(cursor.getColumnIndex("source")));
            unitContent.setLiveFromTimestamp(cursor.getLong(cursor.getColumnIndex("liveFrom")));
            unitContent.setLiveTillTimestamp(cursor.getLong(cursor.getColumnIndex("liveTill")));
            unitContents.add(unitContent);
        }
        cursor.close();
        return unitContents;
    }

    /**
     * Returns an empty string when the id is unknown or its title is null.
     */
    public String getCourseTitle(String courseId) {
        return getTitle("SELECT courseTitle FROM " + TABLE_COURSES + " WHERE courseId = ?", courseId);
    }

    /**
     * The content sync has no subjects (units are stored under subject "0"), so there is no title.
     */
    public String getSubjectTitle(String subjectId) {
        return "";
    }

    public String getUnitTitle(String unitId) {
        // unitId is not unique across courses, so LIMIT 1 takes whichever matching row SQLite
        // returns first.
        return getTitle("SELECT unitTitle FROM " + TABLE_UNIT_CONTENT + " WHERE unitId = ? LIMIT 1", unitId);
    }

    /**
     * Returns the first column of the first row, or "" when there is no row or the value is null.
     * The query must bind exactly one parameter.
     */
    private String getTitle(String query, String id) {
        String title = "";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(query, new String[]{id});
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            title = cursor.getString(0);
        }
        cursor.close();
        return title;
    }

    /**
     * Registers a file present in the content folder.
     */
    public void insertDownloads(UnitContent unitContent, long fileSize) {
        ContentValues values = new ContentValues();
        values.put("courseId", unitContent.getCourseId());
        values.put("subjectId", unitContent.getSubjectId());
        values.put("unitId", unitContent.getUnitId());
        values.put("fileName", unitContent.getFileName());
        values.put("isVideo", unitContent.isVideo() ? 1 : 0);
        values.put("fileSize", fileSize);
        // Re-registering a file replaces its row through the table's conflict rule, which resets
        // lastUsed to 0 until updateLastUsedFiles sets it again.
        values.put("lastUsed", 0);
        dbHelper.getWritableDatabase().insert(TABLE_DOWNLOADS, null, values);
    }

    public void updateLastUsedFiles(String fileName, String courseId, String subjectId, String unitId, long lastUsed) {
        ContentValues values = new ContentValues();
        values.put("lastUsed", lastUsed);
        // All four keys must match. When no row matches, nothing changes and no row is added.
        dbHelper.getWritableDatabase().update(TABLE_DOWNLOADS, values,
                "fileName = ? AND courseId = ? AND subjectId = ? AND unitId = ?",
                new String[]{fileName, courseId, subjectId, unitId});
    }

    /**
     * Deletes every course, unit and download row.
     */
    public void clearData() {
        // The three deletes run without a transaction, so a failure part way through leaves only
        // some tables cleared.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(TABLE_COURSES, null, null);
        db.delete(TABLE_UNIT_CONTENT, null, null);
        db.delete(TABLE_DOWNLOADS, null, null);
    }

    private static class ContentDBHelper extends SQLiteOpenHelper {

        ContentDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_COURSES);
            db.execSQL(CREATE_TABLE_UNIT_CONTENT);
            db.execSQL(CREATE_TABLE_DOWNLOADS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // onCreate uses CREATE TABLE IF NOT EXISTS, so an upgrade only adds missing tables and
            // leaves existing tables and their data as they are.
            onCreate(db);
        }
    }
}
