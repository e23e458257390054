/*
 * Runs the practice-test setup screen, where the user picks a course, a subject, one or more
 * chapters and an optional topic, in that order, and then starts a test. Each pick opens a list
 * activity with request code 1; that list reads rows that this screen first writes into DBHelper
 * tables, either from a fresh Retrofit call or from rows already cached for the same parent.
 * onActivityResult reads the "MetaData" extra to see which level came back, stores the chosen name
 * in a TextView, clears the lower levels and enables the next card. Chosen names are turned back
 * into ids through DBHelper name lookups, so the tables must still hold the rows the names came
 * from. startTest sends the ids as Gson JSON, stores the questions it gets back and opens
 * QuestionDisplay.
 */
package in.selriren.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.Gson;
import com.selriren.content.classic.utils.SharedPref;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.ChapterListResponse;
import in.selriren.base.beans.CourseListResponse;
import in.selriren.base.beans.PracticeTestVo;
import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.beans.SubjectListResponse;
import in.selriren.base.beans.TestQuestionsResponse;
import in.selriren.base.beans.TopicListResponse;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Constants;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network callback here handles status codes the same way: 200 with a non-empty body fills a
 * table and moves on, 302 or a Gson "BEGIN_ARRAY but was STRING" failure sends the user to login,
 * and anything else shows a connectivity message.
 */
public class PracticeTestScreen extends SelrirenBaseActivity {

    /**
     * The four *Text views hold the names chosen so far; an empty text means that level has not
     * been chosen, and every validation check tests for exactly that.
     */
    private TextView courseText;
    private TextView subjectText;
    private TextView chapterText;
    private TextView topicText;
    /**
     * The four *Button views are labels that switch between "Select ..." and "Selected ..." in
     * clearData and carry the inline validation errors.
     */
    private TextView courseButton;
    private TextView subjectButton;
    private TextView chapterButton;
    private Context context;
    private TextView topicButton;
    private Button startTest;
    private DrawerLayout drawer;
    /**
     * Set again from DBHelper.getInstance at the start of each method; the async callbacks read
     * this field rather than a local copy.
     */
    private DBHelper qBankDB = null;
    /**
     * Always 0, and passed with every course row written in courses().
     */
    private final Integer studentId = 0;
    private CardView chapterRelativeLayout;
    private CardView subjectRelativeLayout;
    private CardView topicRelativeLayout;
    /**
     * Maps each chosen chapter name to its id; it is rebuilt whenever a chapter result arrives,
     * and its values supply the chapter id for topics() and the chapter set for startTest.
     */
    private Map<String, Integer> selectedChapter = new HashMap<>();
    /**
     * The last chapter array returned; clearData uses its length to decide whether the topic label
     * may be re-enabled.
     */
    private String[] chapterNames;
    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setStatusBarColor exists only from API 21, so older devices keep the default; the stored
        // "ORG" preference decides which theme color is darkened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")) {
                getWindow().setStatusBarColor(darkenColor(this.getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(this.getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_test);
        setActivity(this);
        context = this;
        sharedPref = new SharedPref(this);
        // The logged-in flag is set again every time this screen is created.
        sharedPref.setIsLoggedIn(true);
        initComponent();
    }

    private void initComponent() {

        CardView courseRelativeLayout = findViewById(R.id.courseRelativeLayout);
        courseRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.sleepView(v);
                courses(v);
            }
        });

        subjectRelativeLayout = findViewById(R.id.subjectRelativeLayout);
        subjectRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.sleepView(v);
                subjects();
            }
        });

        chapterRelativeLayout = findViewById(R.id.chapterRelativeLayout);
        chapterRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Utils.sleepView(v);
                chapters();
            }
        });

        topicRelativeLayout = findViewById(R.id.topicRelativeLayout);
        // This listener skips Utils.sleepView, but topics() calls it on the topic card itself.
        topicRelativeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                topics();
            }
        });

        startTest = findViewById(R.id.btn_start_test);
        startTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sleepView(v);
                startTest(v);
            }
        });

        // At first only the course card can be used; onActivityResult enables each lower card once
        // its parent has been chosen.
        setDisabled(subjectRelativeLayout);
        setDisabled(chapterRelativeLayout);
        setDisabled(topicRelativeLayout);
        setDisabled(startTest, "Start Test");

        courseText = findViewById(R.id.course_name);
        subjectText = findViewById(R.id.subject_name);
        chapterText = findViewById(R.id.chapter_name);
        topicText = findViewById(R.id.topic_name);
        courseButton = findViewById(R.id.course_button);
        subjectButton = findViewById(R.id.subject_button);
        chapterButton = findViewById(R.id.chapter_button);
        topicButton = findViewById(R.id.topic_button);
        drawer = findViewById(R.id.drawer);
    }

    /**
     * Always goes to the network, with no cache check like the lower levels have, and opens
     * CourseList with request code 1 only after the course table has been rewritten.
     */
    public void courses(View view) {
        courseButton.setError(null);
        Utils.sleepView(view);
        qBankDB = DBHelper.getInstance(this);
        showProgress(this, "Getting Courses");
        String auth = Utils.getJAuth(this);
        String contentType = Utils.getContentType(Constants.JSON);
        RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        retrofitServices.getCourseList(auth, contentType).enqueue(new Callback<List<CourseListResponse>>() {
            @Override
            public void onResponse(Call<List<CourseListResponse>> call, Response<List<CourseListResponse>> response) {
                // Both checks must pass; any other 2xx code falls through to the connectivity
                // message.
                if (response.code() == 200 && response.isSuccessful()) {
                    List<CourseListResponse> courses = response.body();
                    if (courses != null && courses.size() > 0) {
                        // The table is cleared only when the response has rows, so an empty reply
                        // leaves the old course rows in place.
                        qBankDB.deleteRecordFromQBankCourse();
                        for (CourseListResponse course : courses) {
                            qBankDB.insertIntoQBankCourse(course.getId(), course.getName(), studentId);
                        }
                        Intent intent = new Intent(PracticeTestScreen.this, CourseList.class);
                        startActivityForResult(intent, 1);
                        dismissProgress();
                    } else {
                        dismissProgress();
                        Utils.showSnackToast(drawer, "No course available!");
                    }
                } else if (response.code() == 302) {
                    dismissProgress();
                    redirectToLogin();
                } else {
                    dismissProgress();
                    Utils.showSnackToast(drawer, "Please check your internet connection!");
                }
            }

            @Override
            public void onFailure(Call<List<CourseListResponse>> call, Throwable throwable) {
                dismissProgress();
                String error = throwable.getLocalizedMessage();
                // Gson raises this message when the server sends a plain string where a JSON array
                // was expected; it is matched case-insensitively by lowercasing both sides and
                // treated like a lost session.
                if (error != null && error.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    redirectToLogin();
                } else {
                    Utils.showSnackToast(drawer, "Please check your internet connection!");
                }
            }
        });
    }

    /**
     * Shows an error on the course label, focuses it and clears it after three seconds through
     * timer().
     */
    private void courseError() {
        courseButton.setError("Please select course");
        courseButton.requestFocus();
        timer(courseButton);
    }

    private void subjectError() {
        subjectButton.setError("Please select subject");
        subjectButton.requestFocus();
        timer(subjectButton);
    }

    /**
     * Needs a chosen course. The cached subject rows are reused only if the table is non-empty and
     * every row's courseId equals the current course id; for example, rows with courseId 5,5 and
     * current course 5 open SubjectList at once, while current course 7 fails on the first row and
     * refetches. An empty table always refetches.
     */
    public void subjects() {
        subjectButton.setError(null);
        Utils.sleepView(subjectRelativeLayout);
        if (courseText != null && !courseText.getText().equals("")) {
            courseButton.setError(null);
            qBankDB = DBHelper.getInstance(this);
            // getCourseId restarts the whole screen and returns 0 if the course name is no longer
            // in the table.
            @SuppressLint("Range") int courseId = getCourseId();
            boolean cacheMatches = true;
            Cursor rs = qBankDB.getRecordFromQBankSubject();
            if (rs != null && rs.getCount() > 0) {
                while (rs.moveToNext()) {
                    int id = rs.getInt(rs.getColumnIndex("courseId"));
                    if (id != courseId) {
                        cacheMatches = false;
                        break;
                    }
                }
                Utils.closeResultSet(rs);
                if (cacheMatches) {
                    Intent intent = new Intent(this, SubjectList.class);
                    startActivityForResult(intent, 1);
                    return;
                }
            }
            // This close covers the paths that reach the network call: a null cursor, an empty
            // table or a cache mismatch.
            Utils.closeResultSet(rs);
            showProgress(this, "Getting Subjects");
            String auth = Utils.getJAuth(this);
            String contentType = Utils.getContentType(Constants.JSON);
            RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
            retrofitServices.getSubjectList(auth, contentType, courseId).enqueue(new Callback<List<SubjectListResponse>>() {
                @Override
                public void onResponse(Call<List<SubjectListResponse>> call, Response<List<SubjectListResponse>> response) {
                    if (response.code() == 200 && response.isSuccessful()) {
                        List<SubjectListResponse> subjects = response.body();
                        if (subjects != null && subjects.size() > 0) {
                            qBankDB.deleteRecordFromQBankSubject();
                            for (SubjectListResponse subject : subjects) {
                                // The course id is stored as a string on each subject row, so the
                                // next subjects() call can check whether the cache belongs to the
                                // current course.
                                qBankDB.insertIntoQBankSubject(subject.getId(), subject.getName(), String.valueOf(courseId));
                            }
                            dismissProgress();
                            Intent intent = new Intent(PracticeTestScreen.this, SubjectList.class);
                            startActivityForResult(intent, 1);
                        } else {
                            dismissProgress();
                            Utils.showSnackToast(drawer, "No subject available!");
                        }
                    } else if (response.code() == 302) {
                        dismissProgress();
                        redirectToLogin();
                    } else {
                        dismissProgress();
                        Utils.showSnackToast(drawer, "Please check your internet connection!");
                    }
                }

                @Override
                public void onFailure(Call<List<SubjectListResponse>> call, Throwable throwable) {
                    dismissProgress();
                    String error = throwable.getLocalizedMessage();
                    if (error != null && error.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                        redirectToLogin();
                    } else {
                        Utils.showSnackToast(drawer, "Please check your internet connection!");
                    }
                }
            });


        } else {
            courseError();
        }
    }

    /**
     * Restarts this screen and finishes the current instance, so every selection is lost.
     */
    private void resetActivity() {
        Intent intent = new Intent(this, PracticeTestScreen.class);
        startActivity(intent);
        finish();
    }

    @SuppressLint("Range")
    private int getCourseId() {
        Cursor rs;
        int courseId = 0;
        qBankDB = DBHelper.getInstance(this);
        rs = qBankDB.getCourseByName(courseText.getText().toString().trim());
        if (rs != null && rs.getCount() > 0 && rs.moveToFirst()) {
            courseId = rs.getInt(rs.getColumnIndex("courseId"));
        } else {
            resetActivity();
        }
        Utils.closeResultSet(rs);
        return courseId;
    }

    @SuppressLint("Range")
    private int getSubjectId(int courseId) {
        Cursor rs;
        int subjectId = 0;
        qBankDB = DBHelper.getInstance(this);
        rs = qBankDB.getSubjectByName(subjectText.getText().toString().trim(), String.valueOf(courseId));
        if (rs != null && rs.getCount() > 0 && rs.moveToFirst()) {
            subjectId = rs.getInt(rs.getColumnIndex("subjectId"));
        }
        Utils.closeResultSet(rs);
        return subjectId;
    }

    @SuppressLint("Range")
    private int getChapterId(String chapterText) {
        Cursor rs;
        int chapterId = 0;
        int subjectId = getSubjectId(getCourseId());
        qBankDB = DBHelper.getInstance(this);
        rs = qBankDB.getChapterByName(subjectId, chapterText);
        if (rs != null && rs.getCount() > 0 && rs.moveToFirst()) {
            chapterId = rs.getInt(rs.getColumnIndex("chapterId"));
        }
        Utils.closeResultSet(rs);
        return chapterId;
    }

    @SuppressLint("Range")
    private int getTopicId(String topicText) {
        Cursor rs;
        int topicId = 0;
        qBankDB = DBHelper.getInstance(this);
        rs = qBankDB.getTopicByName(topicText);
        if (rs != null && rs.getCount() > 0 && rs.moveToFirst()) {
            topicId = rs.getInt(rs.getColumnIndex("topicId"));
        }
        Utils.closeResultSet(rs);
        return topicId;
    }

    /**
     * Math.round(3f) gives 3, so the countdown runs 3000 ms; onTick does nothing, and onFinish
     * removes the error from the given label.
     */
    private void timer(final TextView textView) {
        float t = 3;
        CountDownTimer countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(Math.round(t)), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                textView.setError(null);
            }
        };
        countDownTimer.start();
    }

    /**
     * Needs both a course and a subject. The chapter request carries both ids, and the fetched
     * rows are tagged with the subject id for the next cache check.
     */
    public void chapters() {
        chapterButton.setError(null);
        Utils.sleepView(chapterRelativeLayout);
        if (courseText != null && !courseText.getText().equals("")) {
            courseButton.setError(null);
            if (subjectText.getText().equals("")) {
                subjectError();
            } else {
                subjectButton.setError(null);
                qBankDB = DBHelper.getInstance(this);
                @SuppressLint("Range") int courseId = getCourseId();
                boolean cacheMatches = true;
                @SuppressLint("Range") int subjectId = getSubjectId(courseId);
                Cursor rs = qBankDB.getRecordFromQBankChapter();
                // Same cache rule as subjects, keyed on subjectId.
                if (rs != null && rs.getCount() > 0) {
                    while (rs.moveToNext()) {
                        int id = rs.getInt(rs.getColumnIndex("subjectId"));
                        if (subjectId != id) {
                            cacheMatches = false;
                            break;
                        }
                    }
                    Utils.closeResultSet(rs);
                    if (cacheMatches) {
                        Intent intent = new Intent(this, ChapterList.class);
                        startActivityForResult(intent, 1);
                        return;
                    }
                }
                Utils.closeResultSet(rs);
                showProgress(this, "Getting Chapters");
                String auth = Utils.getJAuth(this);
                String contentType = Utils.getContentType(Constants.JSON);
                RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
                retrofitServices.getChapterList(auth, contentType, courseId, subjectId).enqueue(new Callback<List<ChapterListResponse>>() {
                    @Override
                    public void onResponse(Call<List<ChapterListResponse>> call, Response<List<ChapterListResponse>> response) {
                        if (response.code() == 200 && response.isSuccessful()) {
                            List<ChapterListResponse> chapters = response.body();
                            if (chapters != null && chapters.size() > 0) {
                                qBankDB.deleteRecordFromQBankChapter();
                                for (ChapterListResponse chapter : chapters) {
                                    // The subject id is stored as a string on each chapter row;
                                    // the cache loop above compares it as an int.
                                    qBankDB.insertIntoQBankChapter(chapter.getId(), chapter.getName(), String.valueOf(subjectId));
                                }
                                dismissProgress();
                                Intent intent = new Intent(PracticeTestScreen.this, ChapterList.class);
                                startActivityForResult(intent, 1);
                            } else {
                                dismissProgress();
                                Utils.showSnackToast(drawer, "No chapter available!");
                            }
                        } else if (response.code() == 302) {
                            dismissProgress();
                            redirectToLogin();
                        } else {
                            dismissProgress();
                            Utils.showSnackToast(drawer, "Please check your internet connection!");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ChapterListResponse>> call, Throwable throwable) {
                        dismissProgress();
                        String error = throwable.getLocalizedMessage();
                        if (error != null && error.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                            redirectToLogin();
                        } else {
                            Utils.showSnackToast(drawer, "Please check your internet connection!");
                        }
                    }
                });
            }
        } else {
            courseError();
        }
    }

    private void chapterError() {
        chapterButton.setError("Please select chapter");
        chapterButton.requestFocus();
        timer(chapterButton);
    }

    /**
     * Needs a course, a subject and a chapter. Both the cache check and the request use the first
     * value in selectedChapter, and the topic card is disabled when several chapters are picked.
     * If selectedChapter is empty, iterator().next() throws, and the catch below only prints the
     * stack trace.
     */
    public void topics() {
        Utils.sleepView(topicRelativeLayout);
        try {
            if (courseText != null && !courseText.getText().equals("")) {
                courseButton.setError(null);
                if (subjectText.getText().equals("")) {
                    subjectError();
                } else {
                    subjectButton.setError(null);
                    if (chapterText.getText().equals("")) {
                        chapterError();
                    } else {
                        chapterButton.setError(null);
                        boolean cacheMatches = true;
                        Collection<Integer> chapterIds = selectedChapter.values();
                        qBankDB = DBHelper.getInstance(this);
                        Cursor rs = qBankDB.getRecordFromQBankTopic();
                        if (rs != null && rs.getCount() > 0) {
                            while (rs.moveToNext()) {
                                @SuppressLint("Range") int id = rs.getInt(rs.getColumnIndex("chapterId"));
                                // Each cached topic row must belong to the chosen chapter; the
                                // first row that differs forces a refetch.
                                if (id != chapterIds.iterator().next()) {
                                    cacheMatches = false;
                                    break;
                                }
                            }
                            Utils.closeResultSet(rs);
                            if (cacheMatches) {
                                Intent intent = new Intent(PracticeTestScreen.this, TopicList.class);
                                startActivityForResult(intent, 1);
                                return;
                            }
                        }
                        Utils.closeResultSet(rs);
                        showProgress(this, "Getting Topics");
                        String auth = Utils.getJAuth(this);
                        String contentType = Utils.getContentType(Constants.JSON);
                        RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
                        retrofitServices.getTopicList(auth, contentType, chapterIds.iterator().next()).enqueue(new Callback<List<TopicListResponse>>() {
                            @Override
                            public void onResponse(Call<List<TopicListResponse>> call, Response<List<TopicListResponse>> response) {
                                if (response.code() == 200 && response.isSuccessful()) {
                                    List<TopicListResponse> topics = response.body();
                                    if (topics != null && topics.size() > 0) {
                                        qBankDB.deleteRecordFromQBankTopic();
                                        for (TopicListResponse topic : topics) {
                                            // Each topic row is tagged with the chapter id used in
                                            // the request, which is what the cache loop compares
                                            // on the next call.
                                            qBankDB.insertIntoQBankTopic(topic.getId(), topic.getName(), String.valueOf(chapterIds.iterator().next()));
                                        }
                                        dismissProgress();
                                        Intent intent = new Intent(PracticeTestScreen.this, TopicList.class);
                                        startActivityForResult(intent, 1);
                                    } else {
                                        dismissProgress();
                                        Utils.showSnackToast(drawer, "No chapter available!");
                                    }
                                } else if (response.code() == 302) {
                                    dismissProgress();
                                    redirectToLogin();
                                } else {
                                    dismissProgress();
                                    Utils.showSnackToast(drawer, "Please check your internet connection!");
                                }
                            }

                            @Override
                            public void onFailure(Call<List<TopicListResponse>> call, Throwable throwable) {
                                dismissProgress();
                                String error = throwable.getLocalizedMessage();
                                if (error != null && error.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                                    redirectToLogin();
                                } else {
                                    Utils.showSnackToast(drawer, "Please check your internet connection!");
                                }
                            }
                        });
                    }
                }
            } else {
                courseError();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 1 with RESULT_OK is handled. The "MetaData" extra says which list
     * returned: "1" course, "2" subject, "3" chapters, "4" topic.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 1) {
            String metaData = data.getStringExtra("MetaData");
            switch (metaData) {
                case "1":
                    String courseName = data.getStringExtra("selectedItem");
                    courseText.setText("");
                    if (courseName != null && !courseName.isEmpty()) {
                        courseText.setText(courseName);
                    }
                    // Lower levels are cleared before subjects() runs, so picking a course moves
                    // straight on to the subject list, from cache or network, and then unlocks the
                    // subject card.
                    clearData(1);
                    subjects();
                    setEnabled(subjectRelativeLayout, subjectButton);
                    break;

                case "2":
                    String subjectName = data.getStringExtra("selectedItem");
                    subjectText.setText("");
                    if (subjectName != null && !subjectName.isEmpty()) {
                        subjectText.setText(subjectName);
                    }
                    // Same cascade as for a course: the chapter and topic texts are cleared, then
                    // the chapter list opens.
                    clearData(2);
                    chapters();
                    setEnabled(chapterRelativeLayout, chapterButton);
                    break;

                case "3":
                    // The chapter list returns an array of names, unlike the single-string extras
                    // of the other levels.
                    chapterNames = data.getStringArrayExtra("selectedItem");
                    chapterText.setText("");
                    if (chapterNames != null) {
                        StringBuffer sb = new StringBuffer();
                        this.selectedChapter = new HashMap<>();
                        int i = 0;
                        for (String chapterName : chapterNames) {
                            // Only the first name is shown; the rest are summarized below as a
                            // count.
                            if (i == 0) {
                                sb.append(chapterName);
                            }
                            // Each name is mapped to its id; a duplicate name overwrites the same
                            // key, so the map holds each chapter once.
                            selectedChapter.put(chapterName, getChapterId(chapterName));
                            i++;
                        }
                        chapterText.setText(sb);
                        if (chapterNames.length > 1) {
                            // With several chapters the topic label is greyed out and disabled,
                            // because a topic belongs to a single chapter.
                            topicButton.setTextColor(Color.parseColor("#78909C"));
                            topicButton.setTypeface(topicButton.getTypeface(), Typeface.NORMAL);
                            topicButton.setEnabled(false);
                        }
                        // i counts all names, so ["A","B","C"] shows "A + 2" and disables the
                        // topic card, while ["A"] shows "A" and enables it.
                        if (i > 1) {
                            chapterText.setText(String.format(Locale.ENGLISH, "%s + %d", sb, i - 1));
                            setDisabled(topicRelativeLayout);
                        } else {
                            setEnabled(topicRelativeLayout, topicButton);
                        }
                        clearData(3);
                        // Start Test is enabled once any chapter array comes back; an empty array
                        // leaves chapterText empty, so startTest later shows the chapter error.
                        setEnabled(startTest, "Start Test");
                    }
                    break;

                case "4":
                    String topicName = data.getStringExtra("selectedItem");
                    topicText.setText("");
                    if (topicName != null && !topicName.isEmpty()) {
                        topicText.setText(topicName);
                    }
                    // clearData(4) clears no texts; it only refreshes the labels.
                    clearData(4);
                    break;

            }
        }
    }

    /**
     * Clears the texts of every level below pos, then restyles all four labels from whether their
     * text is empty. The subject, chapter and topic labels copy the course label's typeface.
     */
    private void clearData(int pos) {
        switch (pos) {
            case 1:
                subjectText.setText("");
                chapterText.setText("");
                topicText.setText("");
                break;
            case 2:
                chapterText.setText("");
                topicText.setText("");
                break;
            case 3:
                topicText.setText("");
                break;
        }

        if (!courseText.getText().equals("")) {
            courseButton.setTextColor(Color.parseColor("#87c94d"));
            courseButton.setText("Selected Course");
        } else {
            courseButton.setTextColor(Color.parseColor("#78909C"));
            courseButton.setText("Select Course");
        }
        courseButton.setTypeface(courseButton.getTypeface(), Typeface.NORMAL);


        if (!subjectText.getText().equals("")) {
            subjectButton.setTextColor(Color.parseColor("#87c94d"));
            subjectButton.setText("Selected Subject");
        } else {
            subjectButton.setTextColor(Color.parseColor("#78909C"));
            subjectButton.setText("Select Subject");
        }
        subjectButton.setTypeface(courseButton.getTypeface(), Typeface.NORMAL);

        if (!chapterText.getText().equals("")) {
            chapterButton.setTextColor(Color.parseColor("#87c94d"));
            chapterButton.setText("Selected Chapters");
        } else {
            chapterButton.setTextColor(Color.parseColor("#78909C"));
            chapterButton.setText("Select Chapters");
        }
        chapterButton.setTypeface(courseButton.getTypeface(), Typeface.NORMAL);

        if (!topicText.getText().equals("")) {
            topicButton.setTextColor(Color.parseColor("#87c94d"));
            topicButton.setText("Selected Topic");
        } else {
            topicButton.setTextColor(Color.parseColor("#78909C"));
            topicButton.setText("Select Topic");
        }
        topicButton.setTypeface(courseButton.getTypeface(), Typeface.NORMAL);

        // Re-enables the topic label only when there is no chapter array or exactly one chapter,
        // so a multi-chapter choice stays locked here.
        if (chapterNames == null || chapterNames.length == 1) {
            topicButton.setEnabled(true);
        }
    }

    /**
     * Checks course, subject and chapter in that order and shows the first missing one's error. It
     * then builds the request from ids resolved by name, sends it as form-encoded JSON together
     * with the screen size in pixels, and stores the questions that come back.
     */
    public void startTest(View view) {
        Utils.sleepView(view);
        if (courseText != null && !courseText.getText().equals("")) {
            courseButton.setError(null);
            if (subjectText.getText().equals("")) {
                subjectError();
            } else {
                subjectButton.setError(null);
                if (chapterText.getText().equals("")) {
                    chapterError();
                } else {
                    showProgress(this, "Starting Test");
                    chapterButton.setError(null);
                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                    int width = metrics.widthPixels;
                    int height = metrics.heightPixels;
                    @SuppressLint("Range") int courseId;
                    @SuppressLint("Range") int subjectId;
                    qBankDB = DBHelper.getInstance(this);
                    courseId = getCourseId();
                    subjectId = getSubjectId(courseId);
                    PracticeTestVo testVo = new PracticeTestVo();
                    testVo.setCourseId(courseId);
                    testVo.setSubjectId(subjectId);
                    // Copying into a HashSet sends each chapter id once, even if several names
                    // resolved to the same id, such as 0 for names not found.
                    testVo.setChapterId(new HashSet<>(selectedChapter.values()));
                    // 0 means no topic; it is replaced only when a topic name has been chosen.
                    testVo.setTopicId(0);
                    if (!topicText.getText().toString().isEmpty()) {
                        testVo.setTopicId(getTopicId(topicText.getText().toString().trim()));
                    }
                    Gson gson = new Gson();
                    String startTest = gson.toJson(testVo);
                    String auth = Utils.getJAuth(this);
                    String contentType = Utils.getContentType(Constants.URLENCODED_UTF);
                    RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, false).create(RetrofitServices.class);
                    Log.d("xxxxx", "startTest: " + startTest);
                    retrofitServices.getPracticeQuestions(auth, contentType, startTest, width, height).enqueue(new Callback<TestQuestionsResponse>() {
                        @Override
                        public void onResponse(Call<TestQuestionsResponse> call, Response<TestQuestionsResponse> response) {
                            if (response.code() == 200 && response.isSuccessful()) {
                                TestQuestionsResponse questionsResponse = response.body();
                                if (questionsResponse != null) {
                                    Set<QuestionMobileVo> questionsList = questionsResponse.getQuestionMobileVos();
                                    if (questionsList != null && questionsList.size() > 0) {
                                        // Earlier stored questions are deleted before the new set
                                        // is inserted, so QuestionDisplay sees only this test.
                                        qBankDB.deleteRecordFromMockTestQuestions();
                                        qBankDB.insertMockQuestions(questionsList, questionsResponse.getId(), questionsResponse.getName(), 2, false);
                                        Intent intent = new Intent(PracticeTestScreen.this, QuestionDisplay.class);
                                        startActivity(intent);
                                        dismissProgress();
                                    } else {
                                        dismissProgress();
                                        Utils.showSnackToast(drawer, "No questions available!");
                                    }
                                }
                            } else if (response.code() == 302) {
                                dismissProgress();
                                redirectToLogin();
                            } else if (response.code() == 204) {
                                dismissProgress();
                                Utils.showSnackToast(drawer, "No questions available!");
                            } else {
                                dismissProgress();
                                Utils.showSnackToast(drawer, "Please check your internet connection!");
                            }
                        }

                        @Override
                        public void onFailure(Call<TestQuestionsResponse> call, Throwable throwable) {
                            dismissProgress();
                            String error = throwable.getLocalizedMessage();
                            if (error != null && error.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                                redirectToLogin();
                            } else {
                                Utils.showSnackToast(drawer, "Please check your internet connection!");
                            }
                        }
                    });
                }
            }
        } else {
            courseError();
        }
    }

    /**
     * Downloads each question's question and solution images on a background thread and stores
     * them on the question's row. An "error" result for either image stops the loop and shows a
     * toast, whereas an exception skips only that question. QuestionDisplay opens only if no
     * "error" result was seen.
     */
    private void updateQuesImagesGotoInstr(final Set<QuestionMobileVo> questionsSet, int testTimer) {

        Thread thread = new Thread(new Runnable() {
            boolean error;

            @Override
            public void run() {
                for (QuestionMobileVo questionsVo : questionsSet) {
                    try {
                        String updatedQue = Utils.getByteArrayFromImageURL(context, questionsVo.getQuestionUrl());
                        String updatedSol = Utils.getByteArrayFromImageURL(context, questionsVo.getSolutionUrl());
                        if (updatedQue.equals("error") || updatedSol.equals("error")) {
                            Log.d("xyxyx", "que or sol error :");
                            error = true;
                            dismissProgress();
                            break;
                        }
                        // Rows are updated only for questions whose images both downloaded without
                        // returning "error".
                        if (updatedQue != null) {
                            qBankDB.updateMockTestQuestionImage(questionsVo.getId(), updatedQue, 1, updatedSol, questionsVo.getSolutionText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("xyxt", "run:1 ");
                        dismissProgress();
                        // Toasts must be shown on the UI thread, so both toast paths post to it
                        // from the worker thread.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(context, "Some images not found, please contact the administartor!", Toast.LENGTH_LONG).show();
                            }
                        });
                        continue;
                    }
                }
                if (error) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "Some images not found, please contact the administartor!", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Intent intent = new Intent(PracticeTestScreen.this, QuestionDisplay.class);
                    startActivity(intent);
                    dismissProgress();
                }
            }
        });
        thread.start();
    }

    /**
     * Opens DashBoard without calling super, so this activity is not finished by the back press.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DashBoard.class);
        startActivity(intent);
        dismissProgress();

    }
}
