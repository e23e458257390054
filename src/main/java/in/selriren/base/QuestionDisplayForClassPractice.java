/*
 * Runs a timed test on one screen: question rows come from the local DBHelper tables, one question
 * at a time is drawn as an image or text, and answers are taken through option buttons, a numeric
 * field or four radio groups for column matching. Every move between questions first writes the
 * current answer and the time spent back to that row, using the shared selection flags and the
 * startTiming/finishTiming pair read from the toolbar timer. submitResult grades every row
 * locally, gzips the action log, posts it all through Retrofit, stores the returned score and
 * opens the result or test list screen. When the test row names a Wi-Fi network, Wi-Fi is switched
 * off on entry and reconnected before submitting.
 */
package in.selriren.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.MockTestVo;
import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.beans.QuestionResult;
import in.selriren.base.beans.ReturnMethodValues;
import in.selriren.base.beans.SubmitMockTestResponse;
import in.selriren.base.beans.TestResultRequest;
import in.selriren.base.dialog.ViewQuestionDialog;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.DoubleClickListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.services.SelrirenService;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Constants;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Besides being the screen, the activity is the callback target for two listeners: onActioned runs
 * after the "already submitted" alert, and retryQuestion runs after a question image or text has
 * been fetched or has failed to load. Many option handlers are public with a View parameter and
 * are not wired in initComponent, so they are reached from the layout's onClick attributes;
 * renaming them breaks those bindings.
 */
public class QuestionDisplayForClassPractice extends SelrirenBaseActivity implements AlertActionListener, RetryQuestionListener {

    /**
     * questionTypeId values that get their own answer panel and grading rule; every other id,
     * including column-less multiple choice, takes the four-option A–D path in resetQT,
     * resetUnselectedButtonColor and submitResult.
     */
    private static final int NUMERIC_QUESTION = 6;
    private static final int COLUMN_MATCHING = 7;
    private static final int INTEGER_QUESTION = 3;
    /**
     * Single access point for the question rows, the per-test row (Wi-Fi name, duration, class
     * practice flag), the stored time, the action log and the result tables.
     */
    private DBHelper qBankDB;
    private LinearLayout container;
    /**
     * Buttons A–D show the letters A–D for option questions but are relabelled 5–8 for integer
     * questions, and E shows 9; F–J are bound to the ids zero..four and show 0–4. One button
     * therefore stands for different answers depending on questionTypeId.
     */
    private TextView buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonG, buttonH, buttonI, buttonJ;
    private EditText numericAnswer;
    private TextView studentNameView, questionType, positiveMark, negativeMark, section, mainQuestionTypes, testSubmit;
    /**
     * 1 while the current question is being marked for review; passed to the database when
     * submitTestDialog saves the last question, and reset to 0 by every other navigation path.
     */
    private int isMarked;
    private Button markForReview;
    private RadioGroup radioGroupA, radioGroupB, radioGroupC, radioGroupD;
    /**
     * Each isXselected is 0 or 1 and mirrors the highlighted buttons. optionSelected carries the
     * integer answer as digit + 1, so 0 means nothing chosen: F=1 (digit 0) through J=5 (digit 4),
     * A=6 (digit 5) through E=10 (digit 9). For option questions the A–D flags are what gets saved
     * and optionSelected is zeroed before saving.
     */
    private int isAselected, isBselected, isCselected, isDselected, isEselected, isFselected, isGselected, isHselected, isIselected, isJselected, optionSelected;
    /**
     * Palette of one button per question, built in setQuestionsStatus; lookups use the row's "id"
     * column minus one as the index, so row ids are expected to run 1..n in cursor order.
     */
    private Button[] questionsStatusButton = null;
    /**
     * qCount is the 1-based position shown as "x of y"; totalQuestions is the row count taken when
     * the palette is built; mainType chooses image (1) or text (2) rendering.
     */
    private int questionTypeId, currentQuestionId, totalQuestions, qCount, mainType;
    private TextView toolbarTimer;
    /**
     * activities is the log prefix (time, login id, question id) rebuilt in setCommonData for each
     * question shown; every log line appends an action name after it.
     */
    private String studentName, studentLoginId, timeStamp, activities;
    private Button nextButton, prevButton;
    private LinearLayout alertLayout;
    private RelativeLayout upDownLayout;
    private TextView upDownTextView;
    /**
     * Collapsible panel with question details; it is expanded when a question is shown and
     * collapsed again 3 seconds later by showHideRunnable.
     */
    private ExpandableRelativeLayout expandableLayout;

    private RelativeLayout columnMatchingLayout;
    private RelativeLayout upDownLayoutColumnMatch;
    private TextView updownTextViewColumnMatch;
    /**
     * Second collapsible panel used for column matching questions, with its own Show/Hide label
     * kept in step by setTextExpandableColumnMatch.
     */
    private ExpandableRelativeLayout expandableLayoutColumnMatch;

    //Numeric Question Type
    private FloatingActionButton clear;
    /**
     * Last input that passed the numeric pattern, already normalised; null when the field is empty
     * or holds only "-" or "-.". setNumericLogic consumes it and sets it back to null after
     * saving.
     */
    private String numericValue;
    /**
     * true while the numeric field is empty; set by the text watcher and read by setNumericLogic
     * to decide that a question is unanswered.
     */
    private boolean isNumericEmpty = true;
    /**
     * Accepts an optional minus, one to six integer digits and an optional fraction of one to
     * three digits. For example "-123456.789" and "0.5" match, while "1234567", "1.2345" and "12."
     * do not; the text watcher handles the trailing dot separately.
     */
    Pattern pattern = Pattern.compile("^-?([0-9]{1}[0-9]{0,5})(\\.\\d{1,3})?$");
    /**
     * Test id read from the first question row; also copied into mockTestId and used to look up
     * the test's Wi-Fi row and the server password.
     */
    private int testId;

    // mock test timer
    private long startTime = 0L;
    /**
     * Seconds already spent on this test, restored from the database in onCreate and replaced with
     * the displayed value by restartTimer; the timer display adds it to the time measured since
     * startTime.
     */
    private long spentTimes = 0L;
    /**
     * startTiming and finishTiming hold "minutes:seconds" strings of the timer display.
     * setDuration sets finishTiming to the current display and measures the time on a question as
     * finish minus start, so each navigation step then copies finishTiming into startTiming.
     */
    private String startTiming;
    private String finishTiming;
    private Handler handler = new Handler();
    long timeInMillies = 0L;
    long timeSwap = 0L;
    /**
     * timeInMillies is the time since startTime, timeSwap is added to it and finalTime is the sum;
     * pauseTimer sets all three back to 0.
     */
    long finalTime = 0L;
    /**
     * Test id sent with logs and used to find the test row after submitting; submitResult
     * overwrites it with the testId of each graded row.
     */
    private int mockTestId;

    String testName;
    private TextView txtTestType;


    /**
     * Buffer of log text for the current action; each handler appends to it, passes it to
     * setLogFile and then empties it. Option handlers only append, so their text is written with
     * the next navigation log.
     */
    private String action = "";


    /**
     * Set when the question just shown is not a column matching question, so that the column match
     * label is synced a second time; cleared again once a column matching question is reached.
     */
    private boolean refreshColumnMatchText = false;

    // timer
    private int timerCount = 0;

    // number of Wi-Fi reconnect attempts made before submitting
    private int cnt;


    String fileName = "ActivityLogFile.txt";
    /**
     * Text of the last setLogFile call, kept so it can be written after the storage permission
     * request returns.
     */
    String oldLogData;
    /**
     * Numbers the screenshot files as 1.png, 2.png and so on; it starts at 0 in every new instance
     * of the screen.
     */
    int screenShotCount = 0;


    /**
     * Timer tick running on the main thread's handler. Display seconds are (finalTime + spentTimes
     * × 1000) / 1000; for example spentTimes 125 and 5 000 ms since start give 130 s, shown as
     * "02:10". Minutes are not wrapped at 60, so 75 minutes shows "75:00" and 125 minutes shows
     * "125:00".
     */
    private Runnable updateTimerMethod = new Runnable() {

        public void run() {
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;

            int seconds = (int) ((finalTime + TimeUnit.SECONDS.toMillis(spentTimes)) / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            timerCount++;
            if (timerCount == 3) {
                setTextExpandableColumnMatch();
            }

            // The display string is "MM:SS" in English digits; setDuration, restartTimer and the
            // zero-timer checks parse or compare this exact format.
            toolbarTimer.setText(String.format(Locale.ENGLISH, "%s:%s", String.format(Locale.ENGLISH, "%02d", minutes), String.format(Locale.ENGLISH, "%02d", seconds)));
            /**
             * Call this handler again right away
             */
            handler.postDelayed(this, 0);
        }
    };

    /**
     * Handler for the delayed auto-collapse of the question details panel; handleUpDownsTimer
     * posts showHideRunnable on it and actionHideShow cancels any pending post.
     */
    private Handler showHideHandler = new Handler();
    private Runnable showHideRunnable = new Runnable() {

        @Override
        public void run() {
            // The label is updated for the collapsed state before collapse is called, because
            // actionHideShow writes the label for the state opposite to the current one.
            actionHideShow();
            expandableLayout.collapse();

        }
    };

    /**
     * Sets up the screen in a fixed order: views, palette, first question, background service and
     * receiver, Wi-Fi, restored time, optional password check, pending submission, timer start and
     * button states.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //set statusbar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour depends only on whether the stored "ORG" preference contains
            // "66"; otherwise the primary dark colour is darkened and used.
            String orgCode = Utils.getPreferenceData(this, "ORG");
            if (orgCode.contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }

        // initComponent must run before setQuestionsStatus and the first setCommonData, which
        // write into the views it binds; setQuestionsStatus in turn sets totalQuestions and the
        // palette that setCommonData and setZooming read.
        setContentView(R.layout.content_question_display_for_mock_test);
        setActivity(this);
        initComponent();
        setQuestionsStatus();


        // Only the values 1, 3 and 4 set a label; any other testtype leaves the layout's default
        // text.
        int tempTestType = getIntent().getIntExtra("testtype", 0);

        if (tempTestType == 1) {
            txtTestType.setText("Mock Test");
        } else if (tempTestType == 3) {
            txtTestType.setText("DPP");
        } else if (tempTestType == 4) {
            txtTestType.setText("Assignment");
        }

        // The first row of the question table becomes the current question and qCount becomes 1;
        // its testId and testName are kept for the whole session.
        Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();
        if (cursor != null && cursor.moveToNext()) {
            qCount++;
            setCommonData(cursor);
            setZooming(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("isSolved")), cursor.getInt(cursor.getColumnIndex("isMarked")));
            testId = cursor.getInt(cursor.getColumnIndex("testId"));
            mockTestId = testId;

            testName = cursor.getString(cursor.getColumnIndex("testName"));


            resetQT(cursor);
            Utils.closeResultSet(cursor);
        }
        // The service runs for the life of the screen and is stopped in onDestroy.
        startService(new Intent(QuestionDisplayForClassPractice.this, SelrirenService.class));

        // A "finish" broadcast from inside the app closes this screen; the receiver is not
        // exported, so other apps cannot trigger it. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter("finish"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // When the test row has a non-null wifiName, Wi-Fi is switched off for the duration of the
        // test; submitResult switches it back on and reconnects before sending answers.
        Cursor wifiDcr = qBankDB.getDataForMockTestId(testId);
        if (wifiDcr.moveToFirst()) {
            String ssid = wifiDcr.getString(wifiDcr.getColumnIndex("wifiName"));
            Utils.closeResultSet(wifiDcr);
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.isWifiEnabled()) {
                if (ssid != null) wifi.setWifiEnabled(false);
            }
        }

        // The stored time is in milliseconds and is turned into whole seconds; for example 125 000
        // ms gives t = 125, i.e. 2 minutes 5 seconds, and spentTimes = 125. With no row the timer
        // starts at 0.
        Cursor cr = qBankDB.getTimeSpendForMockTestQuestions();
        int minutes;
        int seconds;
        int t = 0;

        if (cr != null && cr.getCount() > 0) {
            cr.moveToFirst();
            t = cr.getInt(cr.getColumnIndex("time"));
            t = t / 1000;
            Utils.closeResultSet(cr);
        }

        minutes = t / 60;
        seconds = t % 60;
        spentTimes = t;
        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().getString("mockTestName") != null) {
                // The server password check only runs when the caller passed a mockTestName extra.
                getPassword();
            }
        }

        // IS_SUBMIT stays "true" after a submission that did not finish (it is cleared only on
        // success or on the login redirect), so reopening the screen submits again immediately and
        // starts the timing at 0.
        if ((Utils.getPreferenceData(QuestionDisplayForClassPractice.this, "IS_SUBMIT")).equals("true")) {
            submitResult(false);
            seconds = 0;
            minutes = 0;
        }

        // Builds startTiming in the "minutes:seconds" form that setDuration parses: "0:2:5" gives
        // 0 × 60 + 2 = 2, so startTiming is "2:5", which setDuration reads as 125 seconds,
        // matching the restored display.
        String start = "0:" + minutes + ":" + seconds;
        String testStartTime[] = start.split(":");
        int startTimeSeconds = (Integer.parseInt(testStartTime[0]) * 60) + Integer.parseInt(testStartTime[1]);
        startTiming = startTimeSeconds + ":" + testStartTime[2];

        startTimerThread();


        // With no question after the first one, Next is disabled and the mark button takes its
        // last-question label, unless the timer already reads zero (after an immediate
        // resubmission), in which case it is disabled.
        Cursor nextCursor = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if (!nextCursor.moveToNext()) {
            setDisabled(nextButton);

            boolean ifTimerZero = toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim());

            if (ifTimerZero) {
                setDisabled(markForReview);
            } else {
                setEnabledWithFlag(markForReview, 1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
            }
        }
        Utils.closeResultSet(nextCursor);

        // The first question never has a previous one.
        setDisabled(prevButton);

        // On tablets the column match label is synced at once rather than waiting for the third
        // timer tick.
        if (isTablet(this)) {
            setTextExpandableColumnMatch();
        }

    }

    /**
     * Shows a password prompt that cannot be cancelled: its cancel button, divider and close icon
     * are hidden, so the only way on is to enter the password the server returned. The timer was
     * paused before this call and restarts only on a correct entry.
     */
    public void testPasswordDialog(String testName, String password) {

        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.test_password_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);


        TextView title = view.findViewById(R.id.title);
        ImageView dialogDismissIcon = view.findViewById(R.id.dialogDismiss);
        final EditText test_Password = view.findViewById(R.id.password);
        test_Password.setSelection(0);
        Button verifyButton = view.findViewById(R.id.verify);
        Button cancelButton = view.findViewById(R.id.cancel);
        View viewLine = view.findViewById(R.id.viewLine);
        viewLine.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        dialogDismissIcon.setVisibility(View.GONE);


        Utils.setArialFontWithAutoSize(title, this);
        title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        title.setText(String.format("Test Name : %s", testName));

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Input and expected password are both trimmed before comparing; an empty entry
                // and a wrong entry each set a different error on the field and keep the dialog
                // open.
                if (test_Password.getText().toString().trim().length() == 0) {
                    test_Password.setError(getResources().getString(R.string.Enter_Password), null);
                } else if (!test_Password.getText().toString().trim().equals(password.trim())) {
                    test_Password.setError(getResources().getString(R.string.Password_Error_Msg), null);
                } else if (test_Password.getText().toString().trim().equals(password.trim())) {
                    // startTimerThread resets startTime to now, and pauseTimer already zeroed
                    // timeSwap, so the display resumes from spentTimes.
                    startTimerThread();
                    alertDialog.dismiss();
                }

            }
        });
    }

    /**
     * Asks the server for the current password of testId using the stored auth value. A 200 reply
     * with a non-empty body pauses the timer and shows the prompt; an empty body, a 401 or any
     * other code only hides the progress and the test carries on without a password. Exceptions
     * while building the call are swallowed.
     */
    private void getPassword() {
        showProgress(this, "Please Wait");
        try {
            String jAuth = Utils.getJAuth(getApplicationContext());

            Retrofit retrofit = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true);
            RetrofitServices apiService = retrofit.create(RetrofitServices.class);
            apiService.getUpdatedTestPassword(jAuth, testId).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200 && response.isSuccessful()) {
                        if (response.body() != null && !response.body().equals("")) {

                            pauseTimer();
                            dismissProgress();
                            Intent intent = getIntent();

                            if (intent != null && intent.getExtras() != null) {
                                if (intent.getExtras().getString("mockTestName") != null) {
                                    String mockTestName = intent.getExtras().getString("mockTestName");
                                    testPasswordDialog(mockTestName, response.body());
                                }
                            }

                        } else {
                            dismissProgress();
                        }

                    } else if (response.code() == 401 && !response.isSuccessful()) {
                        dismissProgress();
                    } else {
                        dismissProgress();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    dismissProgress();
                    // Only a failure whose message contains "Failed to connect to"
                    // (case-insensitive) brings up the retry dialog; other failures only hide the
                    // progress.
                    String error = t.getLocalizedMessage();
                    Log.d("error code", "" + error);
                    String msg = "Failed to connect to";
                    if (error != null && error.toLowerCase().contains(msg.toLowerCase())) {
                        alertDialogActionQuestion(getApplicationContext(), container);
                    }

                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * Pauses the timer and shows a non-cancellable "No connection" dialog whose RETRY button
     * dismisses it and calls getPassword again, so the test cannot continue until the password
     * request gets through.
     */
    private void alertDialogActionQuestion(Context context, View view) {

        pauseTimer();

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.alert, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.baseAlertDialog));
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        AppCompatTextView title = dialogView.findViewById(R.id.title);
        AppCompatTextView message = dialogView.findViewById(R.id.message);
        title.setText("No connection");
        message.setText("Please check your internet connection!");
        Button ok = dialogView.findViewById(R.id.alertOk);
        ok.setText("RETRY");
        final AlertDialog alert = dialog.create();
        Utils.buildDialog(R.style.DialogAnimationAlert, alert);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
        alert.show();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                getPassword();
            }
        });
    }

    /**
     * Redraws the question content, switches the answer panel for the question type, then restores
     * any saved answer. The order matters: resetNumericField clears the numeric field, and only
     * afterwards does resetUnselectedButtonColor put the saved numeric text back. A mainType other
     * than 1 or 2 leaves the previous question's content in place.
     */
    private void resetQT(Cursor cursor) {
        //decide whether to reset it as image question or text question
        if (mainType == 1) {
            addImageIntoLayout(cursor);
        } else if (mainType == 2) {
            addTextIntoLayout(cursor);
        }

        //toggle it based on single answer 4a, multiple answer 4a and single answer 10a
        switch (questionTypeId) {
            case INTEGER_QUESTION:
                reset10AnswerButtons();
                break;
            case NUMERIC_QUESTION:
                resetNumericField();
                break;

            case COLUMN_MATCHING:
                resetColumnMatching();
                break;
            default:
                reset4AnswerButtons();
        }

        resetUnselectedButtonColor(cursor);
    }

    /**
     * Paints all ten buttons as unselected and empties the numeric field, then, only when the row
     * has isSolved = 1, highlights the saved answer and sets the matching flags to 1. Flags are
     * only ever set here, never cleared, so callers reset them before showing another question.
     */
    private void resetUnselectedButtonColor(Cursor cursor) {
        // Reset every option to the unselected colour first
        buttonA.setBackgroundColor(Color.parseColor("#343434"));
        buttonB.setBackgroundColor(Color.parseColor("#343434"));
        buttonC.setBackgroundColor(Color.parseColor("#343434"));
        (buttonD).setBackgroundColor(Color.parseColor("#343434"));
        (buttonE).setBackgroundColor(Color.parseColor("#343434"));
        buttonF.setBackgroundColor(Color.parseColor("#343434"));
        buttonG.setBackgroundColor(Color.parseColor("#343434"));
        buttonH.setBackgroundColor(Color.parseColor("#343434"));
        buttonI.setBackgroundColor(Color.parseColor("#343434"));
        buttonJ.setBackgroundColor(Color.parseColor("#343434"));
        (numericAnswer).setText("");

        if (cursor.getInt(cursor.getColumnIndex("isSolved")) == 1) {

            switch (questionTypeId) {

                case INTEGER_QUESTION:
                    // userSelectedOption stores digit + 1, so the switch works on the digit: 0–4
                    // map to F–J and 5–9 map to A–E. For example a stored 7 is digit 6, which
                    // highlights buttonB (labelled "6") and sets optionSelected to 7.
                    int userSelectedId = cursor.getInt(cursor.getColumnIndex("userSelectedOption"));
                    if (userSelectedId != 0) {
                        switch (userSelectedId - 1) {
                            case 0:
                                buttonF.setBackgroundColor(Color.parseColor("#f27835"));
                                isFselected = 1;
                                optionSelected = 1;
                                break;
                            case 1:
                                buttonG.setBackgroundColor(Color.parseColor("#f27835"));
                                isGselected = 1;
                                optionSelected = 2;
                                break;
                            case 2:
                                buttonH.setBackgroundColor(Color.parseColor("#f27835"));
                                isHselected = 1;
                                optionSelected = 3;
                                break;
                            case 3:
                                buttonI.setBackgroundColor(Color.parseColor("#f27835"));
                                isIselected = 1;
                                optionSelected = 4;
                                break;
                            case 4:
                                buttonJ.setBackgroundColor(Color.parseColor("#f27835"));
                                isJselected = 1;
                                optionSelected = 5;
                                break;
                            case 5:
                                buttonA.setBackgroundColor(Color.parseColor("#f27835"));
                                isAselected = 1;
                                optionSelected = 6;
                                break;
                            case 6:
                                buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                                isBselected = 1;
                                optionSelected = 7;
                                break;
                            case 7:
                                buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                                isCselected = 1;
                                optionSelected = 8;
                                break;
                            case 8:
                                buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                                isDselected = 1;
                                optionSelected = 9;
                                break;
                            case 9:
                                buttonE.setBackgroundColor(Color.parseColor("#f27835"));
                                isEselected = 1;
                                optionSelected = 10;
                                break;
                        }
                    }
                    break;

                case NUMERIC_QUESTION:
                    // The saved text is put back with the cursor at its end; setting it runs the
                    // numeric text watcher, which also refreshes numericValue and isNumericEmpty.
                    String numericReson = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
                    if (numericReson != null) {
                        numericAnswer.setText(numericReson);
                        numericAnswer.setSelection(numericReson.length());
                    }
                    break;

                default:
                    // Every other type, column matching included, restores the A–D highlights from
                    // the userGivenAnswerA..D columns.
                    int selectA = cursor.getInt(cursor.getColumnIndex("userGivenAnswerA"));
                    int selectB = cursor.getInt(cursor.getColumnIndex("userGivenAnswerB"));
                    int selectC = cursor.getInt(cursor.getColumnIndex("userGivenAnswerC"));
                    int selectD = cursor.getInt(cursor.getColumnIndex("userGivenAnswerD"));

                    if (selectA == 1) {
                        buttonA.setBackgroundColor(Color.parseColor("#f27835"));
                        (isAselected) = 1;
                    }
                    if (selectB == 1) {
                        buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                        (isBselected) = 1;
                    }
                    if (selectC == 1) {
                        buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                        (isCselected) = 1;
                    }
                    if (selectD == 1) {
                        buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                        (isDselected) = 1;
                    }
                    break;
            }
        }
    }

    //Mock time
    private void startTimerThread() {
        // Takes a new start point and posts the tick right away; the display adds spentTimes to
        // the time measured from this point.
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(updateTimerMethod, 0);
    }

    /**
     * autosubmit or any scenario the timer to be paused
     */
    private void pauseTimer() {
        // Stops the tick and zeroes the measured counters, so a later startTimerThread shows
        // spentTimes plus the time since restarting; restartTimer copies the shown value into
        // spentTimes first so the display does not jump back.
        timeInMillies = 0L;
        timeSwap = 0L;
        finalTime = 0L;
        timeSwap += timeInMillies;
        handler.removeCallbacks(updateTimerMethod);
    }


    /**
     * Layout for four-option questions: button row on, numeric input, error text, digit row and
     * column match panel off, button E hidden, and the letters restored on A–D because integer
     * questions relabel them.
     */
    private void reset4AnswerButtons() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        buttonLayout.setVisibility(View.VISIBLE);
        LinearLayout inputLayout = findViewById(R.id.answerInputLayout);
        inputLayout.setVisibility(View.GONE);
        (buttonE).setVisibility(View.GONE);
        LinearLayout invalid = findViewById(R.id.textlayout);
        invalid.setVisibility(View.GONE);
        LinearLayout linearLayout = findViewById(R.id.linearForNumber);
        linearLayout.setVisibility(View.GONE);
        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);


        buttonA.setText("A");
        buttonB.setText("B");
        buttonC.setText("C");
        buttonD.setText("D");

    }

    /**
     * Layout for integer questions: the digit row (0–4 on F–J) and buttons A–E relabelled 5–9,
     * with E made visible; numeric input and column match panel off.
     */
    private void reset10AnswerButtons() {

        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        buttonLayout.setVisibility(View.VISIBLE);
        LinearLayout inputLayout = findViewById(R.id.answerInputLayout);
        inputLayout.setVisibility(View.GONE);
        LinearLayout invalid = findViewById(R.id.textlayout);
        invalid.setVisibility(View.GONE);
        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        buttonA.setText("5");
        buttonB.setText("6");
        buttonC.setText("7");
        buttonD.setText("8");
        (buttonE).setVisibility(View.VISIBLE);
        LinearLayout linearLayout = findViewById(R.id.linearForNumber);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Layout for column matching: only the radio panel is visible. The "Invalid Question type"
     * text is written but its container stays hidden.
     */
    private void resetColumnMatching() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        buttonLayout.setVisibility(View.GONE);
        LinearLayout textLayout = findViewById(R.id.answerInputLayout);
        textLayout.setVisibility(View.GONE);
        LinearLayout invalid = findViewById(R.id.textlayout);
        TextView invalidText = findViewById(R.id.invalidText);
        invalidText.setText("Invalid Question type");
        invalid.setVisibility(View.GONE);
        LinearLayout linearLayout = findViewById(R.id.linearForNumber);
        linearLayout.setVisibility(View.GONE);


        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.VISIBLE);


    }

    /**
     * Layout for numeric questions: only the input field is visible. The field is emptied and a
     * text watcher is attached that validates every change against the pattern.
     */
    private void resetNumericField() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        buttonLayout.setVisibility(View.GONE);
        LinearLayout inputLayout = findViewById(R.id.answerInputLayout);
        inputLayout.setVisibility(View.VISIBLE);
        LinearLayout invalid = findViewById(R.id.textlayout);
        invalid.setVisibility(View.GONE);
        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        // Clear the value before setting watcher
        numericAnswer.setText("");


        numericAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                //check empty value
                if (s.length() != 0) {
                    // Any non-empty text counts as entered, even when it fails validation;
                    // setNumericLogic relies on isNumericEmpty to tell an empty field from a typed
                    // one.
                    isNumericEmpty = false;

                    //check matches
                    if (pattern.matcher(s).matches()) {

                        // "00" and "-00" pass the pattern but are rewritten to "0"; the setText
                        // call runs the watcher again with "0", which matches and is stored.
                        if (s.toString().equals("-00") | s.toString().equals("00")) {
                            numericValue = "0";
                            numericAnswer.setText(numericValue);
                            numericAnswer.setSelection(numericAnswer.length());
                        } else {
                            numericValue = s.toString();
                        }

                    } else {
                        //split the given value

                        String split[] = s.toString().split("\\.", 2);
                        // a trailing decimal point is kept in the field, the value without it is used ("-." has none yet)
                        if (split.length == 2) {
                            if (split[1].equals("")) {
                                numericValue = split[0].equals("-") ? null : s.toString().substring(0, s.toString().length() - 1);
                                return;
                            }
                        }

                        // A lone minus sign is allowed as a first keystroke and stores null.
                        boolean isSpecialCharPresent = (s.toString().equals("-"));
                        if (isSpecialCharPresent) {
                            numericValue = null;
                            return;
                        }
                        // invalid input: restore the last valid value
                        showSnackToastTop(getResources().getString(R.string.answerInstruction));
                        numericAnswer.setText(numericValue);
                        numericAnswer.setSelection(numericAnswer.length());
                    }
                } else {
                    // An empty field clears both the stored value and the entered flag.
                    numericValue = null;
                    isNumericEmpty = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

    }


    /**
     * Draws a text question: the text is read from the "imageBytes" column. The size is 22 sp when
     * the screen is at least 600 × 900 pixels and 16 sp otherwise. Without stored text,
     * getQuestionImage is asked to fill the new TextView, and retryQuestion redraws it later.
     */
    private void addTextIntoLayout(Cursor cursor) {

        Log.i("text Question", "Adding text question");
        String tempText = cursor.getString(cursor.getColumnIndex("imageBytes"));
        cursor.getInt(cursor.getColumnIndex("questionTypeId"));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        LinearLayout linearLayout = findViewById(R.id.linearLayout);

        TextView textView = new TextView(this);

        if (width >= 600 && height >= 900) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        textView.setTextColor(Color.parseColor("#000000"));

        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        // The second setTypeface call replaces the font set just before it with the bkant.ttf
        // asset.
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "bkant.ttf"));

        // With text present, the error area is hidden and restartTimer re-enables the answer
        // inputs and, depending on isTwice, restarts the timer from the displayed value.
        if (tempText != null) {

            textView.setText(tempText);
            LinearLayout linearLayout2 = findViewById(R.id.textlayout);
            linearLayout2.setVisibility(View.GONE);

            restartTimer();

            isTwice = false;
        } else {
            Log.i("text Question", "question is not present calling service. image bytes:" + tempText);
            getQuestionImage(cursor.getInt(cursor.getColumnIndex("questionId")), textView);
        }
        // The content area always ends up holding only this TextView, even when the text is still
        // being fetched.
        linearLayout.removeAllViews();
        linearLayout.addView(textView);

    }

    //Adding a single question
    private void addImageIntoLayout(Cursor cursor) {
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        ImageView imageview = new ImageView(this);
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageview.setAdjustViewBounds(true);
        imageview.setBackgroundColor(getResources().getColor(R.color.white));
        // Stays 0 when bytes were already stored; the double-tap handler uses that to choose
        // between the captured bytes and a fresh database read.
        int questionId = 0;

        final byte[] imageBytes = Utils.getByteImage(cursor);

        if (imageBytes != null) {
            imageview.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));

            LinearLayout linearLayout2 = findViewById(R.id.textlayout);
            linearLayout2.setVisibility(View.GONE);
            restartTimer();
            isTwice = false;
        } else {
            Log.i("Single Question Image", "service call Imagebyte:" + imageBytes);
            questionId = cursor.getInt(cursor.getColumnIndex("questionId"));
            getQuestionImage(questionId, imageview);
        }
        linearLayout.removeAllViews();
        linearLayout.addView(imageview);

        //Zoom on double click
        final int finalQuestionId = questionId;
        imageview.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                Bundle bundle = new Bundle();

                // When the image was fetched over the network, the bytes captured at draw time are
                // null, so the handler reads the row again at tap time to pick up what was stored
                // since. With no usable bytes, the dialog gets an empty bundle.
                if (finalQuestionId != 0) {
                    Cursor cursor = qBankDB.getCurrentMockTestQuestion(finalQuestionId);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        bundle.putByteArray("imageBytes", Utils.getByteImage(cursor));
                        Utils.closeResultSet(cursor);
                    }
                } else {
                    if (imageBytes != null && imageBytes.length > 0)
                        bundle.putByteArray("imageBytes", imageBytes);
                }
                ViewQuestionDialog viewQuestionDialog = new ViewQuestionDialog();
                viewQuestionDialog.setArguments(bundle);
                viewQuestionDialog.show(getSupportFragmentManager(), "QSFMT");
            }
        });
    }

    /**
     * Re-enables the answer inputs and, when isTwice is set, restarts the timer from what the
     * toolbar shows: "03:20" gives 3 × 60 + 20 = 200 seconds in spentTimes. An empty display
     * leaves the timer as it is.
     */
    private void restartTimer() {
        setAnswerInputsEnabled(true);
        if (toolbarTimer != null) {
            String time = toolbarTimer.getText().toString().trim();
            if (!time.isEmpty()) {
                String[] array = time.split(":");
                int finishTimeSeconds = (Integer.parseInt(array[0]) * 60) + (Integer.parseInt(array[1]));
                if (isTwice) {

                    spentTimes = finishTimeSeconds;
                    pauseTimer();
                    startTimerThread();
                }
            }
        }
    }

    /**
     * Binds every view and click handler; the combined form setArialFont(x = findViewById(...))
     * assigns the field and styles it in one step. buttonF to buttonJ come from the ids
     * zero..four, which fixes their digit meaning.
     */
    private void initComponent() {
        buttonA = findViewById(R.id.A);
        buttonB = findViewById(R.id.B);
        buttonC = findViewById(R.id.C);
        buttonD = findViewById(R.id.D);
        buttonE = findViewById(R.id.E);
        radioGroupA = findViewById(R.id.radioGroupA);
        radioGroupB = findViewById(R.id.radioGroupB);
        radioGroupC = findViewById(R.id.radioGroupC);
        radioGroupD = findViewById(R.id.radioGroupD);
        buttonF = findViewById(R.id.zero);
        buttonG = findViewById(R.id.one);
        buttonH = findViewById(R.id.two);
        buttonI = findViewById(R.id.three);
        buttonJ = findViewById(R.id.four);
        numericAnswer = findViewById(R.id.numericAnswer);

        qBankDB = DBHelper.getInstance(this);
        container = findViewById(R.id.container);
        studentNameView = findViewById(R.id.studentName);
        Utils.setArialFont(questionType = findViewById(R.id.questionType), this);
        Utils.setArialFont(positiveMark = findViewById(R.id.positiveMark), this);
        Utils.setArialFont(negativeMark = findViewById(R.id.negativeMark), this);
        Utils.setArialFont(section = findViewById(R.id.section), this);
        Utils.setArialFont(mainQuestionTypes = findViewById(R.id.mainQuestionTypes), this);
        mainQuestionTypes.setAllCaps(false);

        testSubmit = findViewById(R.id.testSubmit);
        // The submit button hides the keyboard and asks for confirmation; nothing is saved until
        // the dialog's YES.
        testSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sleepView(v);
                Utils.hideKeyboard(QuestionDisplayForClassPractice.this);
                submitTestDialog();


            }
        });

        Utils.setArialFont(toolbarTimer = findViewById(R.id.toolbarTimer), this);
        prevButton = findViewById(R.id.prev);
        prevButton.setText(R.string.prev);
        nextButton = findViewById(R.id.next);
        nextButton.setText(R.string.next);
        markForReview = findViewById(R.id.markForReview);
        Utils.setArialFont((TextView) findViewById(R.id.alertMessage), this);

        alertLayout = findViewById(R.id.alertLayout);
        Utils.setArialFont(upDownTextView = findViewById(R.id.upDownTextView), this);
        expandableLayout = findViewById(R.id.expandableLayout);
        upDownLayout = findViewById(R.id.upDownLayout);
        // Tapping the details header toggles the panel and cancels any pending auto-collapse.
        upDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpDowns();
            }
        });


        clear = findViewById(R.id.clear);

        // Clear wipes the saved answer of the current question.
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.sleepView(v);
                clearAnswer();
            }
        });
        Utils.setArialFont(updownTextViewColumnMatch = findViewById(R.id.upDownTextViewColumnMatch), this);
        expandableLayoutColumnMatch = findViewById(R.id.expandableLayoutColumnMatch);
        upDownLayoutColumnMatch = findViewById(R.id.upDownLayoutColumnMatch);
        // Tapping the column match header expands or collapses its panel and flips its label.
        upDownLayoutColumnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpDownExpandableLayoutColumnMatch();
            }
        });

        txtTestType = findViewById(R.id.test_type);
    }

    /**
     * actionHideShow runs first and writes the label for the state the panel is about to enter;
     * for example an expanded panel gets the "show" label and down icon, then collapses.
     */
    private void handleUpDowns() {
        actionHideShow();
        expandableLayout.toggle();
    }
    /**
     * Cancels the pending auto-collapse, then sets the label for the state opposite to the current
     * one.
     */
    private void actionHideShow() {
        if (showHideHandler != null) {
            showHideHandler.removeCallbacks(showHideRunnable);
        }
        if (expandableLayout.isExpanded()) {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
            upDownTextView.setText(R.string.show);
        } else {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
            upDownTextView.setText(R.string.hide);
        }
    }

    /**
     * Cancels the pending auto-collapse, then sets the label matching the current state.
     */
    private void actionHideShowHandler() {
        if (showHideHandler != null) {
            showHideHandler.removeCallbacks(showHideRunnable);
        }
        if (expandableLayout.isExpanded()) {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
            upDownTextView.setText(R.string.hide);
        } else {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
            upDownTextView.setText(R.string.show);
        }
    }

    /**
     * Called for every question shown: expands the details panel when it is collapsed, or only
     * resyncs its label, then schedules a collapse 3 seconds later. Because both label helpers
     * cancel earlier posts, only the latest 3-second countdown remains.
     */
    private void handleUpDownsTimer() {
        if (!expandableLayout.isExpanded()) {
            expandableLayout.expand();
            actionHideShow();
        } else {
            actionHideShowHandler();
        }

        showHideHandler.postDelayed(showHideRunnable, 3000);
    }

    /**
     * Asks for confirmation before submitting. On large screens from Lollipop on, the platform
     * Material alert theme is used.
     */
    private void submitTestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        int currentScreenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if ((currentScreenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        }

        builder.setTitle("Submit Test");
        builder.setMessage("Do you want to submit all your answers for this test?");
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // YES stops the clock, then saves the current question the same way navigation
                // does, so its last answer and time are part of the submission.
                pauseTimer();
                testSubmit.setBackground(getResources().getDrawable(R.drawable.clicked_hollow_orange));

                ReturnMethodValues qDuration = setDuration();
                int solved = qDuration.getSolved();
                Double questionTime = qDuration.getQuestionTime();

                Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int timeTaken = cursor.getInt(cursor.getColumnIndex("timeTaken"));
                    String numericUserSelectedAnswer = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
                    String userColumnMatchSelectedAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));


                    // Numeric and column matching questions decide "solved" from their own inputs
                    // rather than from the button flags setDuration looked at; column matching
                    // counts as solved when any of the four rows holds p, q, r or s.
                    if (questionTypeId == NUMERIC_QUESTION) {
                        qDuration = setNumericLogic(numericUserSelectedAnswer);
                        solved = qDuration.getSolved();
                        numericUserSelectedAnswer = qDuration.getUserSelected();
                    } else if (questionTypeId == COLUMN_MATCHING) {
                        userColumnMatchSelectedAnswer = checkRadioSelected(currentQuestionId);
                        if (userColumnMatchSelectedAnswer != null && (userColumnMatchSelectedAnswer.contains("p") ||
                                userColumnMatchSelectedAnswer.contains("q") || userColumnMatchSelectedAnswer.contains("r") ||
                                userColumnMatchSelectedAnswer.contains("s"))) {
                            solved = 1;
                        } else {
                            solved = 0;
                        }
                    }

                    // Integer answers are saved through optionSelected and option answers through
                    // the A–D flags, so the other set is zeroed; without this, buttons A–D pressed
                    // as digits 5–8 would also be stored as letter choices.
                    if (questionTypeId == INTEGER_QUESTION) {
                        isAselected = 0;
                        isBselected = 0;
                        isCselected = 0;
                        isDselected = 0;
                    } else {
                        optionSelected = 0;
                    }

                    // Time saved is the time stored so far plus the time measured since
                    // startTiming.
                    qBankDB.updateMockTestQuestion(currentQuestionId, solved, isAselected, isBselected, isCselected, isDselected, questionTime.intValue() + timeTaken, optionSelected, isMarked, numericUserSelectedAnswer, userColumnMatchSelectedAnswer);
                    Utils.closeResultSet(cursor);
                }

                // finishTiming was just set by setDuration, so this closes the timing window
                // before the submission.
                startTiming = finishTiming;

                submitResult(false);
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Loads the shared per-question state from a row: type, question id, render type, header
     * texts, the "x of y" count, the log prefix and restored numeric or column match input. It
     * also restarts the details panel's auto-collapse.
     */
    private void setCommonData(Cursor cursor) {
        questionTypeId = cursor.getInt(cursor.getColumnIndex("questionTypeId"));
        currentQuestionId = cursor.getInt(cursor.getColumnIndex("questionId"));
        String tempUserSelectedColumnMatchAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));
        mainType = cursor.getInt(cursor.getColumnIndex("type"));
        studentLoginId = Utils.getStudentLoginId(this);
        studentName = Utils.getStudentName(this);
        studentNameView.setText(studentName);

        timeStamp = Utils.getCurrentDateTime();
        activities = "Time: " + timeStamp + ", " + "Student Login Id: " + studentLoginId + ", QuestionId: " + currentQuestionId + ", Action Performed: ";

        String enteredNumber = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
        int isMultipleAnswer = cursor.getInt(cursor.getColumnIndex("isMultipleAnswer"));

        // The option handlers compare this label with "Multiple Answers" to choose between toggle
        // and exclusive selection, so the two strings must stay identical.
        if (isMultipleAnswer == 1) {
            questionType.setText("Multiple Answers");
        } else {
            questionType.setText("Single Answer");
        }

        TextView count = findViewById(R.id.qcount);
        Utils.setArialFont(count, this);
        String questionCount = String.format(Locale.ENGLISH, "%d of %d", qCount, totalQuestions);
        count.setText(questionCount);

        Integer pMark = cursor.getInt(cursor.getColumnIndex("positiveMark"));
        String nMark = cursor.getString(cursor.getColumnIndex("negativeMark"));

        String sectionName = cursor.getString(cursor.getColumnIndex("section"));
        String mainQuestionType = cursor.getString(cursor.getColumnIndex("questionType"));

        String positiveMarkString = String.format("Correct +%s", pMark);
        positiveMark.setText(positiveMarkString);

        String negativeMarkString = String.format("Incorrect -%s", nMark);
        negativeMark.setText(negativeMarkString);
        section.setText(sectionName);
        mainQuestionTypes.setText(mainQuestionType);

        // Only a non-empty stored number is put back here; resetUnselectedButtonColor restores it
        // again when the row is solved.
        if (questionTypeId == NUMERIC_QUESTION) {
            if (enteredNumber != null && !enteredNumber.equals("")) {
                numericAnswer.setText(enteredNumber);
            }
        }

        handleUpDownsTimer();
        if (questionTypeId == COLUMN_MATCHING) {
            setRadioButtonState(tempUserSelectedColumnMatchAnswer);
        }


    }

    /**
     * Highlights the palette button of the current question using the "current" drawable variants,
     * chosen by marked and solved in that priority, and plays the zoom animation. id is the row's
     * 1-based "id", so index id − 1.
     */
    private void setZooming(int id, int isSolved, int isMarked) {
        Button button = questionsStatusButton[id - 1];

        Animation zoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        if (isMarked == 1 && isSolved == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_marked_answered));
        } else if (isMarked == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_marked));
        } else if (isSolved == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_attempted));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_round_unattempted));
        }
        button.startAnimation(zoom);
    }

    /**
     * Builds one palette button per question row, labelled Q1, Q2 and so on, coloured by its saved
     * solved and marked state. It also sets totalQuestions. An empty or null cursor leaves the
     * palette empty.
     */
    private void setQuestionsStatus() {
        Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();

        if (cursor != null && cursor.getCount() > 0) {
            totalQuestions = cursor.getCount();
            LinearLayout linearLayout = findViewById(R.id.question_status);
            questionsStatusButton = new Button[cursor.getCount()];

            // widthdp is passed straight to LayoutParams, so it is a size in pixels; load is the
            // text size. The screen size class sets both: large 50 / 14, xlarge 80 / 19, normal 80
            // / 11, small 40 / 9, anything else 40 / 9.
            int widthdp = 80;
            int load = 9;
            int windowSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (windowSize) {
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    load = 14;
                    widthdp = 50;
                    break;

                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    load = 19;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    load = 11;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    load = 9;
                    widthdp = 40;
                    break;
                default:
                    widthdp = 40;
                    break;
            }

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // A screen taller than 1 280 pixels overrides the size to 119, and TV density then
            // overrides it to 55, since that check comes second.
            if (displayMetrics.heightPixels > 1280) {
                widthdp = 119;
            }
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                widthdp = 55;
            }
            int i = 0;
            Button b[] = questionsStatusButton;

            while (cursor.moveToNext()) {

                Button common = new Button(this);
                common.setLayoutParams(new LinearLayout.LayoutParams(widthdp, widthdp));
                common.setTextColor(Color.parseColor("#1B1B1B"));
                common.setTypeface(Typeface.createFromAsset(getAssets(), "arial.ttf"));
                common.setText("Q" + (i + 1));
                common.setTextSize(load);
                common.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) common.getLayoutParams();
                params.setMargins(0, 0, 10, 0);
                common.setLayoutParams(params);

                int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));
                int isMarked = cursor.getInt(cursor.getColumnIndex("isMarked"));

                if (isSolved == 1 && isMarked == 1) {
                    common.setBackground(getResources().getDrawable(R.drawable.marked_answered_question_button));
                } else if (isSolved == 1) {
                    common.setBackground(getResources().getDrawable(R.drawable.attempted_question_button));
                } else if (isMarked == 1) {
                    common.setBackground(getResources().getDrawable(R.drawable.marked_question_button));
                } else {
                    common.setBackground(getResources().getDrawable(R.drawable.round_button));
                }

                linearLayout.addView(common);
                b[i] = common;

                // The button id is its 0-based position, which the click handler turns back into a
                // question position in getQuestion.
                b[i].setId(i);
                i++;
            }

            for (int j = 0; j < cursor.getCount(); j++) {
                questionsStatusButton[j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.hideKeyboard(QuestionDisplayForClassPractice.this);
                        getQuestion(v.getId());
                    }
                });
            }

            Utils.closeResultSet(cursor);
        }

    }


    /**
     * Palette jump: saves the current question, then shows the question at the tapped position and
     * resets the Prev and Next states. Jumping always saves the current question as not marked.
     */
    private void getQuestion(int id) {

        // A screenshot of the whole window is saved before every palette jump, as in the other
        // navigation handlers.
        Bitmap bitmap = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(bitmap);


        // Button ids are 0-based, while getMockTestQuestion and qCount take 1-based positions:
        // tapping "Q3" has id 2, so position 3.
        int position = id + 1;
        isMarked = 0;
        Utils.hideKeyboard(this);
        Utils.insertLog(this, LogActivity.QUESTION_PALLETE_CLICKED.getCode(), currentQuestionId + ", " + position);
        action = action + activities + " QUESTION_PALLETE_CLICKED : " + position;
        setLogFile(action);
        action = "";

        ReturnMethodValues qDuration = setDuration();
        int solved = qDuration.getSolved();
        Double questionTime = qDuration.getQuestionTime();

        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int timeTaken = cursor.getInt(cursor.getColumnIndex("timeTaken"));
            String numericUserSelectedAnswer = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
            String userColumnMatchSelectedAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

            //for not entered
            if (questionTypeId == NUMERIC_QUESTION) {
                qDuration = setNumericLogic(numericUserSelectedAnswer);
                solved = qDuration.getSolved();
                numericUserSelectedAnswer = qDuration.getUserSelected();
            } else if (questionTypeId == COLUMN_MATCHING) {

                userColumnMatchSelectedAnswer = checkRadioSelected(currentQuestionId);
                if (userColumnMatchSelectedAnswer != null && (userColumnMatchSelectedAnswer.contains("p") ||
                        userColumnMatchSelectedAnswer.contains("q") || userColumnMatchSelectedAnswer.contains("r") ||
                        userColumnMatchSelectedAnswer.contains("s"))) {
                    solved = 1;
                } else {
                    solved = 0;
                }
            }

            if (questionTypeId == INTEGER_QUESTION) {
                isAselected = 0;
                isBselected = 0;
                isCselected = 0;
                isDselected = 0;
            } else {
                optionSelected = 0;
            }

            // The palette button of the question being left is recoloured from the state just
            // computed, before the database update.
            int qid = cursor.getInt(cursor.getColumnIndex("id"));
            changeQuestionStatus(qid, solved, isMarked);
            Utils.closeResultSet(cursor);

            qBankDB.updateMockTestQuestion(currentQuestionId, solved, isAselected, isBselected, isCselected, isDselected, questionTime.intValue() + timeTaken, optionSelected, 0, numericUserSelectedAnswer, userColumnMatchSelectedAnswer);


            // All selection flags are cleared so that the next question's restore starts from
            // nothing selected.
            isAselected = 0;
            isBselected = 0;
            isCselected = 0;
            isDselected = 0;
            isEselected = 0;
            isFselected = 0;
            isGselected = 0;
            isHselected = 0;
            isIselected = 0;
            isJselected = 0;
            optionSelected = 0;
        }
        setEnabled(prevButton);


        Cursor cr = qBankDB.getMockTestQuestion(position);
        if (cr != null && cr.moveToFirst()) {

            qCount = position;
            setCommonData(cr);
            int cQid = cr.getInt(cr.getColumnIndex("id"));

            int isSolvedFinal = cr.getInt(cr.getColumnIndex("isSolved"));
            setZooming(cQid, isSolvedFinal, cr.getInt(cr.getColumnIndex("isMarked")));

            resetQT(cr);
            // Timing for the newly shown question starts at the time setDuration just read.
            startTiming = finishTiming;

            Utils.closeResultSet(cr);
        }
        setEnabled(clear);
        // Next and the normal mark label are enabled only when a question follows; on the last
        // question Next is off and the mark button takes its last-question label, or is disabled
        // once the timer shows zero.
        Cursor nextCursor = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if (nextCursor != null && nextCursor.getCount() > 0) {
            setEnabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReview));
            setEnabledWithFlag(markForReview, 1);


        } else {
            setDisabled(nextButton);
            boolean ifTimerZero = toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim());
            if (ifTimerZero) {
                setDisabled(markForReview);
            } else {
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
            }
        }
        Utils.closeResultSet(nextCursor);
        Cursor prevCursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if (prevCursor != null && prevCursor.getCount() > 0) {
            setEnabled(prevButton);
        } else {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(prevCursor);

    }

    /**
     * Locks the screen after submission: the alert area is hidden, and every navigation, answer
     * button, numeric field, radio button and palette button is disabled through setLongDisabled.
     */
    private void disableViewsOnAutoSubmit() {
        alertLayout.setVisibility(View.GONE);
        setLongDisabled(prevButton);
        setLongDisabled(nextButton);
        setLongDisabled(markForReview);
        setLongDisabled(upDownLayout);
        setLongDisabled(buttonA);
        setLongDisabled(buttonB);
        setLongDisabled(buttonC);
        setLongDisabled(buttonD);
        setLongDisabled(buttonE);
        setLongDisabled(buttonF);
        setLongDisabled(buttonG);
        setLongDisabled(buttonH);
        setLongDisabled(buttonI);
        setLongDisabled(buttonJ);
        setLongDisabled(clear);
        setLongDisabled(numericAnswer);
        setLongDisabled(findViewById(R.id.pA));
        setLongDisabled(findViewById(R.id.pB));
        setLongDisabled(findViewById(R.id.pC));
        setLongDisabled(findViewById(R.id.pD));
        setLongDisabled(findViewById(R.id.qA));
        setLongDisabled(findViewById(R.id.qB));
        setLongDisabled(findViewById(R.id.qC));
        setLongDisabled(findViewById(R.id.qD));
        setLongDisabled(findViewById(R.id.rA));
        setLongDisabled(findViewById(R.id.rB));
        setLongDisabled(findViewById(R.id.rC));
        setLongDisabled(findViewById(R.id.rD));
        setLongDisabled(findViewById(R.id.sA));
        setLongDisabled(findViewById(R.id.sB));
        setLongDisabled(findViewById(R.id.sC));
        setLongDisabled(findViewById(R.id.sD));
        for (int i = 0; i < totalQuestions; i++) {
            setLongDisabled(questionsStatusButton[i]);
        }
    }

    /**
     * Enables or disables every answer input, including the radio buttons and their text labels;
     * retryQuestion passes false while a question is missing and restartTimer passes true once one
     * is shown.
     */
    private void setAnswerInputsEnabled(boolean flag) {
        setDisabledFlag(markForReview, flag);
        setDisabledFlag(buttonA, flag);
        setDisabledFlag(buttonB, flag);
        setDisabledFlag(buttonC, flag);
        setDisabledFlag(buttonD, flag);
        setDisabledFlag(buttonE, flag);
        setDisabledFlag(buttonF, flag);
        setDisabledFlag(buttonG, flag);
        setDisabledFlag(buttonH, flag);
        setDisabledFlag(buttonI, flag);
        setDisabledFlag(buttonJ, flag);
        setDisabledFlag(clear, flag);
        setDisabledFlag(numericAnswer, flag);
        setDisabledFlag(findViewById(R.id.pA), flag);
        setDisabledFlag(findViewById(R.id.pB), flag);
        setDisabledFlag(findViewById(R.id.pC), flag);
        setDisabledFlag(findViewById(R.id.pD), flag);
        setDisabledFlag(findViewById(R.id.qA), flag);
        setDisabledFlag(findViewById(R.id.qB), flag);
        setDisabledFlag(findViewById(R.id.qC), flag);
        setDisabledFlag(findViewById(R.id.qD), flag);
        setDisabledFlag(findViewById(R.id.rA), flag);
        setDisabledFlag(findViewById(R.id.rB), flag);
        setDisabledFlag(findViewById(R.id.rC), flag);
        setDisabledFlag(findViewById(R.id.rD), flag);
        setDisabledFlag(findViewById(R.id.sA), flag);
        setDisabledFlag(findViewById(R.id.sB), flag);
        setDisabledFlag(findViewById(R.id.sC), flag);
        setDisabledFlag(findViewById(R.id.sD), flag);
        setDisabledFlag(findViewById(R.id.textA), flag);
        setDisabledFlag(findViewById(R.id.textB), flag);
        setDisabledFlag(findViewById(R.id.textC), flag);
        setDisabledFlag(findViewById(R.id.textD), flag);
    }

    /**
     * Submits the test, either by the student or automatically by the app.
     * @param autoSubmit true when the test is submitted automatically
     **/

    public void submitResult(boolean autoSubmit) {
        // Saves a screenshot, shows a progress dialog unless the screen is closing, and records
        // IS_SUBMIT = "true" so a submission that does not finish is repeated the next time the
        // screen opens.
        Bitmap bitmap = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(bitmap);


        if (!isFinishing()) {
            showProgress(QuestionDisplayForClassPractice.this, "Submitting Test");
        }

        Utils.savePreferenceData(this, "IS_SUBMIT", "true");

        // The zero display also becomes startTiming, and the other handlers compare the display
        // with zero_timer to detect a finished test.
        toolbarTimer.setText(R.string.zero_timer);
        startTiming = toolbarTimer.getText().toString();
        disableViewsOnAutoSubmit();

        // Both branches log the submission under a different action code and save it through
        // saveActivitiesWithoutJauth; the file log gets the text accumulated before submission
        // plus the action name.
        if (autoSubmit) {
            String oldData = action + activities;
            Utils.insertLog(this, LogActivity.AUTO_SUBMIT_TEST.getCode(), currentQuestionId + "");
            action = activities + " AUTO_SUBMIT_TEST ";
            saveActivitiesWithoutJauth(action, mockTestId, testName);
            setLogFile(oldData + " AUTO_SUBMIT_TEST ");
            Log.i("xxxx", action);
            action = "";
        } else {
            String oldData = action + activities;
            Utils.insertLog(this, LogActivity.SUBMIT_TEST.getCode(), currentQuestionId + "");
            action = activities + " SUBMIT_TEST ";
            saveActivitiesWithoutJauth(action, mockTestId, testName);
            setLogFile(oldData + " SUBMIT_TEST ");
            Log.i("xxxx", action);
            action = "";
        }

        String ssid = null;

        // A non-null wifiName on the test row means the test runs on a set network and must be
        // reconnected before sending.
        Cursor wifiDcr = qBankDB.getDataForMockTestId(testId);
        if (wifiDcr != null && wifiDcr.getCount() > 0) {
            wifiDcr.moveToFirst();
            ssid = wifiDcr.getString(wifiDcr.getColumnIndex("wifiName"));
            Utils.closeResultSet(wifiDcr);
        }

        // If Wi-Fi is on, connectivity is checked; if it is off it is switched on and treated as
        // not connected for this attempt.
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isConnectedToWifi;
        if (wifi != null && wifi.isWifiEnabled()) {

            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = null;
            if (connManager != null) mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isConnectedToWifi = mWifi != null && mWifi.isConnected();
        } else {
            if (wifi != null) wifi.setWifiEnabled(true);
            isConnectedToWifi = false;
        }


        // First failed attempt: the last row of the Wi-Fi table supplies name and password,
        // LongOperation joins it and calls submitResult again with cnt raised. A second failed
        // attempt shows a toast, hides the progress and resets cnt, so the next tap on submit
        // tries to reconnect once more.
        if (ssid != null && !isConnectedToWifi) {
            if (cnt == 0) {
                String networkPass = null;
                String networkSSID = null;
                qBankDB = DBHelper.getInstance(this);
                Cursor cr = qBankDB.getDataForWifi();
                if (cr != null && cr.getCount() > 0) {
                    while (cr.moveToNext()) {
                        networkSSID = cr.getString(cr.getColumnIndex("wifiName"));
                        networkPass = cr.getString(cr.getColumnIndex("wifiPassword"));
                    }
                    Utils.closeResultSet(cr);
                }
                new LongOperation(networkPass, networkSSID).execute("");
            } else {
                cnt = 0;
                Toast.makeText(QuestionDisplayForClassPractice.this, "Unable connect to internet please check your connection and submit the test", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        } else {
            // Connected, or no network needed: every question row is graded locally into a
            // QuestionResult. Status values: 1 correct, 0 incorrect, 2 not attempted, 3 partially
            // correct.
            final String jAuth = Utils.getJAuth(this);
            final String contentType = Utils.getContentType(Constants.URLENCODED_UTF);

            Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();
            Set<QuestionResult> questionResult = new HashSet<>();
            int tempTestId = 0;
            while (cursor.moveToNext()) {
                boolean userResponse[];
                int resultStatus;
                int questionId = cursor.getInt(cursor.getColumnIndex("questionId"));
                tempTestId = cursor.getInt(cursor.getColumnIndex("testId"));
                Integer timeTaken = cursor.getInt(cursor.getColumnIndex("timeTaken"));
                int userGivenA = cursor.getInt(cursor.getColumnIndex("userGivenAnswerA"));
                int userGivenB = cursor.getInt(cursor.getColumnIndex("userGivenAnswerB"));
                int userGivenC = cursor.getInt(cursor.getColumnIndex("userGivenAnswerC"));
                int userGivenD = cursor.getInt(cursor.getColumnIndex("userGivenAnswerD"));


                int questionA = cursor.getInt(cursor.getColumnIndex("answerA"));
                int questionB = cursor.getInt(cursor.getColumnIndex("answerB"));
                int questionC = cursor.getInt(cursor.getColumnIndex("answerC"));
                int questionD = cursor.getInt(cursor.getColumnIndex("answerD"));

                int isPartial = cursor.getInt(cursor.getColumnIndex("is_partial"));
                int partialRule = cursor.getInt(cursor.getColumnIndex("partialRule"));
                int questionTypeId = cursor.getInt(cursor.getColumnIndex("questionTypeId"));
                mockTestId = tempTestId;
                int answeredFlag = cursor.getInt(cursor.getColumnIndex("isSolved"));

                switch (questionTypeId) {

                    // Integer grading: userSelectedOption − 1 is the digit, and the answer column
                    // for digit 0..9 is answerA..answerJ. For example a stored 4 is digit 3,
                    // correct when answerD = 1, and sent as "3". A solved row with no option
                    // stored counts as incorrect; userResponse is always four false values.
                    case INTEGER_QUESTION:

                        int questionE = cursor.getInt(cursor.getColumnIndex("answerE"));
                        int questionF = cursor.getInt(cursor.getColumnIndex("answerF"));
                        int questionG = cursor.getInt(cursor.getColumnIndex("answerG"));
                        int questionH = cursor.getInt(cursor.getColumnIndex("answerH"));
                        int questionI = cursor.getInt(cursor.getColumnIndex("answerI"));
                        int questionJ = cursor.getInt(cursor.getColumnIndex("answerJ"));

                        int userSelectedId = cursor.getInt(cursor.getColumnIndex("userSelectedOption"));
                        String userAnswerText = null;

                        if (answeredFlag == 1) {
                            if (userSelectedId != 0) {
                                switch (userSelectedId - 1) {
                                    case 0:
                                        resultStatus = ((questionA == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 1:
                                        resultStatus = ((questionB == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 2:
                                        resultStatus = ((questionC == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 3:
                                        resultStatus = ((questionD == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 4:
                                        resultStatus = ((questionE == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 5:
                                        resultStatus = ((questionF == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 6:
                                        resultStatus = ((questionG == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 7:
                                        resultStatus = ((questionH == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 8:
                                        resultStatus = ((questionI == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    case 9:
                                        resultStatus = ((questionJ == 1) ? 1 : 0);
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                    default:

                                        resultStatus = 0;
                                        userAnswerText = String.valueOf(userSelectedId - 1);
                                        break;
                                }
                            } else {
                                resultStatus = 0;
                            }
                        } else {
                            resultStatus = 2;
                        }

                        //user response initiated
                        userResponse = new boolean[4];
                        userResponse[0] = false;
                        userResponse[1] = false;
                        userResponse[2] = false;
                        userResponse[3] = false;

                        //creating question result
                        QuestionResult integerResult = new QuestionResult(questionId, userResponse, timeTaken, resultStatus, userAnswerText);
                        questionResult.add(integerResult);

                        break;

                    // Column match grading: checkColumnMatchAnswer gives 1 only for an exact
                    // four-row match. The answer sent is the comma form from answerSetColumnMatch,
                    // for example "p,null,r,s".
                    case COLUMN_MATCHING:
                        int columnMatchStatus = 0;
                        userResponse = new boolean[1];
                        String columnAnswer = cursor.getString(cursor.getColumnIndex("columnMatchAnswer"));
                        userResponse[0] = true;

                        String tempUserAns = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));
                        StringBuffer userSelectedAnswer = answerSetColumnMatch(tempUserAns);

                        if (answeredFlag == 1) {
                            int check = checkColumnMatchAnswer(tempUserAns, columnAnswer);
                            columnMatchStatus = check;
                            boolean isPartic = isPartial == 1;

                            // A wrong but partially allowed answer is graded 3 as follows: rule 2
                            // needs at least one correct row with no wrong row, rule 1 needs at
                            // least two. With any other partialRule, isPartic keeps its initial
                            // true and a wrong answer is graded 3.
                            boolean checkPartial = isPartial == 1 && check == 0;
                            if (checkPartial) {
                                //check for rule 2
                                if (isPartial == 1 && partialRule == 2) {
                                    int partialAnswer = partialCheckColumnMatchAnswer(tempUserAns, columnAnswer);
                                    isPartic = !(partialAnswer == 0);
                                } else if (isPartial == 1 && partialRule == 1) {
                                    int partialAnswerCount = partialCheckColumnMatchAnswer(tempUserAns, columnAnswer);
                                    isPartic = !(partialAnswerCount < 2);
                                }
                            }
                            if (isPartic && check != 1) {
                                columnMatchStatus = 3;
                            }
                        } else {
                            columnMatchStatus = 2;
                        }

                        //creating question result
                        QuestionResult result = new QuestionResult(questionId, userResponse, timeTaken, columnMatchStatus, userSelectedAnswer.toString());
                        questionResult.add(result);

                        break;

                    // Numeric grading: an answer of the form "a,b" is an inclusive range in either
                    // order, so "2.5,3.0" accepts 2.75; any other split count, or no user value,
                    // is graded 2.
                    case NUMERIC_QUESTION:
                        // Numeric the status values are 1 correct , 0 incorrect and 2 not attempted
                        int numericStatus = 0;
                        userResponse = new boolean[1];
                        userResponse[0] = true;
                        //get the question answer
                        String answer = cursor.getString(cursor.getColumnIndex("numericAnswer"));
                        //get user selection
                        String userAns = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
                        //check answer is a range and the question was answered
                        if ((answer != null) && (answer.contains(",")) && (answeredFlag == 1)) {
                            //split based on ,
                            String[] ansArray = answer.split(",");
                            //check has it been split into 2 string tokens
                            if ((ansArray.length == 2) && (userAns != null)) {
                                float ans1 = Float.parseFloat(ansArray[0]);
                                float ans2 = Float.parseFloat(ansArray[1]);
                                float userSel = Float.parseFloat(userAns.trim());
                                numericStatus = (Math.min(ans1, ans2) <= userSel && Math.max(ans1, ans2) >= userSel) ? 1 : 0;
                            } else {
                                //mark as not attempt question cannot be evaluated
                                numericStatus = 2;
                            }
                        } else {//normal
                            //get the difference threshold value
                            float diff = cursor.getFloat(cursor.getColumnIndex("numericAnswerDifference"));
                            if ((answer == null) || !(answeredFlag == 1)) {
                                numericStatus = 2;
                            } else {
                                float ans = Float.parseFloat(answer.trim());
                                float userSel = Float.parseFloat(userAns.trim());
                                numericStatus = (Math.abs(ans - userSel) <= diff) ? 1 : 0;
                            }
                        }
                        //creating question result
                        QuestionResult numericResult = new QuestionResult(questionId, userResponse, timeTaken, numericStatus, userAns);
                        questionResult.add(numericResult);

                        break;

                    // Option grading: correct only when all four chosen flags equal the four
                    // answer flags, so a multiple answer question needs the exact set.
                    default:
                        //check whether correct or not
                        if (answeredFlag == 1) { // check if answered or not
                            boolean status = (questionA == userGivenA) && (questionB == userGivenB) && (questionC == userGivenC) && (questionD == userGivenD);
                            resultStatus = status ? 1 : 0;

                            //* partial
                            if (isPartial == 1 && resultStatus == 0) {
                                StringBuffer givenAnswer = answerSet(userGivenA, userGivenB, userGivenC, userGivenD);
                                StringBuffer expectedAnswer = answerSet(questionA, questionB, questionC, questionD);
                                String[] givenAnswers = givenAnswer.toString().split(",");
                                boolean updatePartial = true;
                                // Rule 1 needs at least half as many chosen options as correct
                                // ones, and every chosen letter in the correct set: correct
                                // "A,B,C" with "A,B" is 2 × 100 / 3 = 66, so partial; "A,D" is
                                // not, since D is wrong. Rule 2 only requires every chosen letter
                                // to be correct. Any other rule keeps updatePartial true and
                                // grades 3.
                                if (partialRule == 1) {
                                    int aSize = givenAnswers.length;
                                    int uSize = expectedAnswer.toString().split(",").length;

                                    int countPercent = aSize * 100 / uSize;
                                    if (countPercent >= 50) {
                                        for (String anAList : givenAnswers) {
                                            if (!expectedAnswer.toString().contains(anAList)) {
                                                updatePartial = false;
                                                break;
                                            }
                                        }
                                    } else {
                                        updatePartial = false;
                                    }
                                } else if (partialRule == 2) {
                                    for (String anAList : givenAnswers) {
                                        if (!expectedAnswer.toString().contains(anAList)) {
                                            updatePartial = false;
                                            break;
                                        }
                                    }
                                }
                                if (updatePartial) {
                                    resultStatus = 3;
                                }
                            }// *end partial
                        } else {
                            resultStatus = 2; // 2 for not answered
                        }

                        userResponse = new boolean[4];
                        userResponse[0] = (userGivenA == 1);
                        userResponse[1] = (userGivenB == 1);
                        userResponse[2] = (userGivenC == 1);
                        userResponse[3] = (userGivenD == 1);

                        // Chosen letters are joined in the map's iteration order with the trailing
                        // comma removed; with nothing chosen finalAnswer stays null.
                        StringBuilder answers = new StringBuilder();
                        Map<String, Integer> mapOfIndicator = new HashMap<>();
                        mapOfIndicator.put("A", userGivenA);
                        mapOfIndicator.put("B", userGivenB);
                        mapOfIndicator.put("C", userGivenC);
                        mapOfIndicator.put("D", userGivenD);
                        for (String value : mapOfIndicator.keySet()) {
                            if (mapOfIndicator.get(value) == 1) {

                                answers.append(value).append(",");
                            }
                        }

                        String finalAnswer = null;
                        if (answers.length() > 0 && answers.substring(answers.length() - 1, answers.length()).equals(",")) {
                            finalAnswer = answers.substring(0, answers.length() - 1);
                        }
                        QuestionResult sResult = new QuestionResult(questionId, userResponse, timeTaken, resultStatus, finalAnswer);
                        questionResult.add(sResult);
                        break;
                }
            }

            final String wifiName = ssid;
            Utils.closeResultSet(cursor);
            TestResultRequest body = new TestResultRequest(tempTestId, questionResult);
            JSONObject json = new JSONObject();

            // The action log becomes a JSON object keyed by currentTime, each value being [action
            // code, attribute]; a row with the same currentTime as an earlier one replaces it.
            Cursor cr = qBankDB.getLogData();
            if ((cr != null) && (cr.getCount() > 0)) {
                while (cr.moveToNext()) {
                    List<String> list = new ArrayList<>();
                    list.add(Integer.toString(cr.getInt(cr.getColumnIndex("actions"))));
                    list.add(cr.getString(cr.getColumnIndex("attribute")));
                    try {
                        json.put(cr.getString(cr.getColumnIndex("currentTime")), new JSONArray(list));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Utils.closeResultSet(cr);
            }
            try {
                // The log JSON is sent gzipped inside the request body, and the whole body is
                // serialised with Gson and posted together with the auth value, content type and
                // student id.
                byte[] compressedData = compress(json.toString().getBytes(StandardCharsets.UTF_8));
                body.setLogActivity(compressedData);

                body.setLogActive(true);

                if (autoSubmit) {
                    body.setAutoSubmit(true);
                }

                Gson gson = new Gson();
                String jsonString = gson.toJson(body);
                final Integer studentId = Utils.getStudentId(this);

                Log.d("jsonString :", jsonString);

                Retrofit retrofit = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true);
                RetrofitServices apiService = retrofit.create(RetrofitServices.class);

                apiService.submitMockTest(jAuth, contentType, jsonString, Integer.toString(studentId)).enqueue(new Callback<SubmitMockTestResponse>() {
                    @Override
                    public void onResponse(Call<SubmitMockTestResponse> call, Response<SubmitMockTestResponse> response) {
                        if (response.code() == 200 && response.isSuccessful()) {
                            if (qBankDB == null) {
                                qBankDB = DBHelper.getInstance(QuestionDisplayForClassPractice.this);
                            }

                            SubmitMockTestResponse mockTestResponse = response.body();

                            // Success clears both the pending-submission flag and the test-started
                            // flag, so reopening the screen does not submit again.
                            Utils.clearPreferenceDataOne(QuestionDisplayForClassPractice.this, "IS_SUBMIT");

                            Utils.clearPreferenceDataOne(QuestionDisplayForClassPractice.this, "TEST_STARTED");

                            Cursor cursor = qBankDB.getDataForMockTestId(mockTestId);
                            if (mockTestResponse != null && cursor != null && cursor.getCount() > 0) {

                                int classPracticeTest = 0;
                                MockTestVo vo = new MockTestVo();
                                if (cursor.moveToFirst()) {
                                    classPracticeTest = cursor.getInt(cursor.getColumnIndex("classPracticeTest"));

                                    vo.setId(mockTestResponse.getTestId());
                                    vo.setName(cursor.getString(cursor.getColumnIndex("mockTestName")));
                                    vo.setDurationInMinutes(cursor.getLong(cursor.getColumnIndex("testDuration")));
                                    vo.setStrExamDate(cursor.getString(cursor.getColumnIndex("examDate")));
                                    vo.setNumberOfQuestions(mockTestResponse.getTotalQuestions());
                                    // Counts come from the server: attempted = total −
                                    // unattempted, incorrect = attempted − correct − partial. For
                                    // example 30 questions, 5 unattempted, 18 correct and 2
                                    // partial give 25 attempted and 5 incorrect.
                                    vo.setAttemptedQuestions(mockTestResponse.getTotalQuestions() - mockTestResponse.getUnAttemptedQuestions());
                                    vo.setScore(mockTestResponse.getScore());
                                    vo.setOutOfScore(mockTestResponse.getOutOfScore());
                                    vo.setCorrectAnswer(Double.valueOf(mockTestResponse.getCorrectAnswers()).intValue());
                                    vo.setInCorrectAnswer(mockTestResponse.getTotalQuestions() - mockTestResponse.getUnAttemptedQuestions() - Double.valueOf(mockTestResponse.getCorrectAnswers()).intValue() - mockTestResponse.getPartialCorrect());
                                    vo.setBonus(mockTestResponse.getBonus());
                                    vo.setTestType(1);
                                    vo.setPartialAnswer(mockTestResponse.getPartialCorrect());
                                    vo.setResultShowHide(mockTestResponse.isResultShowHide());

                                    // Only when the test row's classPracticeTest is 0 are the
                                    // local result tables replaced with this result.
                                    if (classPracticeTest == 0) {
                                        qBankDB.deleteRecordFromTestResult();
                                        qBankDB.insertIntoTestResult(vo);

                                        int studentId = Utils.getStudentId(QuestionDisplayForClassPractice.this);

                                        qBankDB.insertIntoTest(vo, studentId);
                                    }
                                }
                                Utils.closeResultSet(cursor);

                                Cursor cr = qBankDB.getQuestionsFromMockTestQuestions();

                                if ((cr != null) && (cr.getCount() > 0)) {
                                    // Questions are grouped as section → questionTypeId → groups,
                                    // all in TreeMaps. Type 2 rows are grouped by group_id; every
                                    // other type goes into a MULTIPLE_ANSWER or SINGLE_ANSWER
                                    // group. Each group is a TreeSet, so it orders and
                                    // de-duplicates by QuestionMobileVo's natural ordering.
                                    Map<String, Map<Integer, Map<Object, Set<?>>>> finalMap = new TreeMap<>();
                                    while (cr.moveToNext()) {
                                        QuestionMobileVo questionMobileVo = new QuestionMobileVo();
                                        String sectionName = cr.getString(cr.getColumnIndex("section"));
                                        int questionIdNew = cr.getInt(cr.getColumnIndex("questionId"));
                                        int questionTypeId = cr.getInt(cr.getColumnIndex("questionTypeId"));
                                        int groupId = cr.getInt(cr.getColumnIndex("group_id"));
                                        boolean isMultipleAnswer = ((cr.getInt(cr.getColumnIndex("isMultipleAnswer")) == 1) ? true : false);

                                        questionMobileVo.setSection(sectionName);
                                        questionMobileVo.setId(questionIdNew);
                                        questionMobileVo.setQuestionTypeId(questionTypeId);
                                        questionMobileVo.setGroupId(groupId);
                                        questionMobileVo.setMultipleAnswer(isMultipleAnswer);
                                        questionMobileVo.setType(3);

                                        if (finalMap.containsKey(sectionName)) {
                                            if (finalMap.get(sectionName).containsKey(questionTypeId)) {
                                                Map<Object, Set<?>> questionGroups;
                                                questionGroups = finalMap.get(sectionName).get(questionTypeId);
                                                if (questionTypeId == 2) {

                                                    if (questionGroups.containsKey(groupId)) {
                                                        Set<QuestionMobileVo> set = (Set<QuestionMobileVo>) questionGroups.get(groupId);
                                                        set.add(questionMobileVo);
                                                    } else {
                                                        Set<QuestionMobileVo> set = new TreeSet<>();
                                                        set.add(questionMobileVo);
                                                        questionGroups.put(groupId, set);
                                                    }

                                                } else {
                                                    Set<QuestionMobileVo> set = new TreeSet<>();
                                                    if (isMultipleAnswer) {
                                                        if (questionGroups.containsKey(Constants.MULTIPLE_ANSWER)) {
                                                            Set<QuestionMobileVo> existingSet = (Set<QuestionMobileVo>) questionGroups.get(Constants.MULTIPLE_ANSWER);
                                                            existingSet.add(questionMobileVo);
                                                        } else {
                                                            set.add(questionMobileVo);
                                                            questionGroups.put(Constants.MULTIPLE_ANSWER, set);
                                                        }
                                                    } else {
                                                        if (questionGroups.containsKey(Constants.SINGLE_ANSWER)) {
                                                            Set<QuestionMobileVo> existingSet = (Set<QuestionMobileVo>) questionGroups.get(Constants.SINGLE_ANSWER);
                                                            existingSet.add(questionMobileVo);
                                                        } else {
                                                            set.add(questionMobileVo);
                                                            questionGroups.put(Constants.SINGLE_ANSWER, set);
                                                        }
                                                    }

                                                }
                                            } else {
                                                Map<Object, Set<?>> map = new TreeMap<>();
                                                Map<Integer, Map<Object, Set<?>>> sectionTypes = finalMap.get(sectionName);
                                                Set<QuestionMobileVo> set = new TreeSet<>();
                                                if (questionTypeId == 2) {
                                                    set.add(questionMobileVo);
                                                    map.put(groupId, set);
                                                    sectionTypes.put(questionTypeId, map);
                                                } else {
                                                    set.add(questionMobileVo);
                                                    if (isMultipleAnswer) {
                                                        map.put(Constants.MULTIPLE_ANSWER, set);
                                                    } else {
                                                        map.put(Constants.SINGLE_ANSWER, set);
                                                    }
                                                    sectionTypes.put(questionTypeId, map);
                                                }
                                            }
                                        } else {
                                            Map<Object, Set<?>> map = new TreeMap<>();
                                            Map<Integer, Map<Object, Set<?>>> sectionTypes = new TreeMap<>();
                                            Set<QuestionMobileVo> set = new TreeSet<>();
                                            if (questionTypeId == 2) {
                                                set.add(questionMobileVo);
                                                map.put(groupId, set);
                                                sectionTypes.put(questionTypeId, map);
                                                finalMap.put(sectionName, sectionTypes);
                                            } else {
                                                set.add(questionMobileVo);
                                                if (isMultipleAnswer) {
                                                    map.put(Constants.MULTIPLE_ANSWER, set);
                                                } else {
                                                    map.put(Constants.SINGLE_ANSWER, set);
                                                }
                                                sectionTypes.put(questionTypeId, map);
                                                finalMap.put(sectionName, sectionTypes);
                                            }
                                        }
                                    }

                                    // The nested map is flattened into one LinkedHashSet in
                                    // section name order, then type order, then group key order,
                                    // and this ordered set is stored as the result question list.
                                    if (!finalMap.isEmpty()) {
                                        Set mapObjectAnswer = new LinkedHashSet<>();
                                        for (String sectionName : finalMap.keySet()) {
                                            if (finalMap.get(sectionName) != null) {
                                                for (int questionType : finalMap.get(sectionName).keySet()) {
                                                    Map<Object, Set<?>> mapValues = finalMap.get(sectionName).get(questionType);
                                                    if (questionType == 2) {
                                                        if (mapValues != null && !mapValues.isEmpty()) {
                                                            for (Object key : mapValues.entrySet()) {

                                                                Map.Entry entry = (Map.Entry) key;
                                                                mapObjectAnswer.addAll((Collection) entry.getValue());

                                                            }
                                                        }
                                                    } else {
                                                        if (mapValues != null && !mapValues.isEmpty()) {
                                                            for (Object key : mapValues.entrySet()) {
                                                                Map.Entry entry = (Map.Entry) key;
                                                                mapObjectAnswer.addAll((Set) entry.getValue());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }


                                        qBankDB.insertQuestionsInResult(mapObjectAnswer);
                                    }
                                }

                                // When the test used a set network, the currently connected
                                // network is removed and Wi-Fi is switched off again.
                                if (wifiName != null) {
                                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    if (wifi != null) {
                                        int netId = wifi.getConnectionInfo().getNetworkId();
                                        wifi.removeNetwork(netId);
                                        wifi.setWifiEnabled(false);
                                    }
                                }

                                // The zipped log folder for this test and student is uploaded
                                // next; classPracticeTest is passed on and decides where the
                                // screen goes afterwards.
                                File rootFolder = Utils.getFinalZipFile(QuestionDisplayForClassPractice.this, testName, studentLoginId);

                                submitLogOnServer(rootFolder, classPracticeTest, false);

                                Utils.closeResultSet(cr);
                            }
                            // The local question rows are deleted after any 200 reply, including
                            // one with an empty body.
                            qBankDB.deleteRecordFromMockTestQuestions();
                        } else if (response.code() == 406) {
                            String error = "This mock test has been already submitted";
                            setLogFile(error);
                            File rootFolder = Utils.getFinalZipFile(QuestionDisplayForClassPractice.this, testName, studentLoginId);
                            submitLogOnServer(rootFolder, 0, true);
                            alertDialogAction(QuestionDisplayForClassPractice.this, "Instruction", "This mock test has been already submitted", "OK");
                            qBankDB.deleteRecordFromMockTestQuestion();
                        } else {
                            Toast.makeText(QuestionDisplayForClassPractice.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<SubmitMockTestResponse> call, Throwable t) {
                        dismissProgress();
                        String error = t.getLocalizedMessage();
                        // A Gson parse failure with this message is treated as a lost session: the
                        // screen redirects to login and drops the pending-submission flag; other
                        // failures only show a connection message.
                        if (error != null && error.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                            redirectToLogin();

                            Utils.clearPreferenceDataOne(QuestionDisplayForClassPractice.this, "IS_SUBMIT");
                        } else {
                            Utils.showSnackToast(container, "Please check your internet connection!");
                        }
                    }
                });
            } catch (Exception ex) {
                dismissProgress();
            }
        }
    }

    /**
     * Uploads every existing file in the folder as a "files" multipart part and, on success or
     * failure alike, moves on through redirectMockTest. A null folder skips the upload; it still
     * redirects after a normal submission but not after a duplicate one.
     */
    private void submitLogOnServer(File rootFolder, int resultShowHide, boolean isDuplicate) {
        if (rootFolder != null) {
            List<MultipartBody.Part> logParts = new ArrayList<>();

            if (rootFolder.exists() && rootFolder.listFiles().length > 0) {
                for (File file : rootFolder.listFiles()) {
                    if (file.exists()) {
                        RequestBody fileLog = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        logParts.add(MultipartBody.Part.createFormData("files", file.getName(), fileLog));
                    }
                }
            }

            Retrofit retrofit = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_FILE, false);
            RetrofitServices apiService = retrofit.create(RetrofitServices.class);
            apiService.sendLogMultiPart(logParts).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissProgress();
                    if (response.code() == 200) {
                        Log.i("fffffff", "onResponse:log submitted ");
                    }

                    redirectMockTest(resultShowHide);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgress();
                    Log.i("fffffff", "onResponse:log submittion failed ");
                    redirectMockTest(resultShowHide);
                }
            });
        } else if (!isDuplicate) {
            dismissProgress();
            redirectMockTest(resultShowHide);
        }
    }

    /**
     * 0 opens the result screen; any other value shows a toast that results come later and opens
     * the test list. This screen finishes either way.
     */
    private void redirectMockTest(int resultShowHide) {
        if (resultShowHide == 0) {
            startActivity(new Intent(QuestionDisplayForClassPractice.this, TestResult.class));
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Test submitted successfully,Result will be available after the end date of exam.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(QuestionDisplayForClassPractice.this, Mock.class));
            finish();
        }
    }

    /**
     * Builds a comma-separated list of the letters whose flag is 1, for example (1, 0, 1, 1) gives
     * "A,C,D" and (0, 0, 0, 0) gives "". flag only records that a letter was already written, so
     * commas go between letters only.
     */
    private StringBuffer answerSet(Integer a, Integer b, Integer c, Integer d) {

        StringBuffer correctAnswer = new StringBuffer();
        int flag = 0;

        if (a == 1) {
            correctAnswer.append("A");
            flag++;
        }
        if (b == 1) {
            if (flag == 0) {
                correctAnswer.append("B");
                flag++;
            } else {
                correctAnswer.append(",B");
            }
        }
        if (c == 1) {
            if (flag == 0) {
                correctAnswer.append("C");
                flag++;
            } else {
                correctAnswer.append(",C");
            }
        }
        if (d == 1) {
            if (flag == 0) {
                correctAnswer.append("D");
            } else {
                correctAnswer.append(",D");
            }
        }

        return correctAnswer;
    }

    /**
     * Gzips the bytes in memory; if writing fails, the exception is printed and whatever was
     * written so far is returned, possibly an empty array.
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            OutputStream out = new GZIPOutputStream(bos);
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    /**
     * Called after the "already submitted" alert: opens the test list, clearing activities above
     * it, and closes this screen.
     */
    @Override
    public void onActioned() {
        Intent i = new Intent(this, Mock.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * With isRetry true the question could not be loaded: answer inputs are disabled, the timer is
     * paused and the content area shows only a RETRY button that asks getQuestionImage to load the
     * same question into the same view. With false, the timer is restarted and the question is
     * redrawn from its row, as an image or as text depending on the view's type.
     */
    @Override
    public void retryQuestion(boolean isRetry, final int questionId, final View view) {
        Log.i("retry:", "clicked on retry");

        if (isRetry) {
            setAnswerInputsEnabled(false);
            pauseTimer();

            LinearLayout linearLayout = findViewById(R.id.linearLayout);
            final Button retryButton = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(50, 300, 50, 50);
            layoutParams.gravity = Gravity.CENTER;
            retryButton.setLayoutParams(layoutParams);
            retryButton.setText("RETRY");
            retryButton.setBackground(getResources().getDrawable(R.drawable.circle_retry));
            retryButton.setGravity(Gravity.CENTER);

            linearLayout.removeAllViews();
            linearLayout.addView(retryButton);

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.sleepView(v);
                    retryButton.setVisibility(View.GONE);
                    getQuestionImage(questionId, view);

                }
            });


        } else {
            if (toolbarTimer != null) {
                restartTimer();
                Cursor cursor = getCursor(questionId);
                if (cursor != null) {
                    if (view instanceof ImageView) {
                        addImageIntoLayout(cursor);
                    } else if (view instanceof TextView) {
                        addTextIntoLayout(cursor);
                    }
                }
            }
        }

    }

    /**
     * Click handler for button A. The current background colour is compared with two fixed colour
     * values: the first selects, the second deselects, and any other background changes nothing.
     * With the "Multiple Answers" label only A toggles; otherwise selecting A clears all nine
     * other buttons and flags. In integer mode A means digit 5, so it logs the "five" action and
     * optionSelected 6.
     */
    public void optionASelected(View view) {

        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();

        Log.i("optionLog", "optionASelected: " + colorCode);
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_A_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_A_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_FIVE_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_FIVE_SELECTED \n";
                }
                isAselected = 1;
                optionSelected = 6;
                buttonA.setBackgroundColor(Color.parseColor("#f27835"));

            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_A_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_A_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_FIVE_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_FIVE_DESELECTED \n";
                }
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_A_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_A_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_FIVE_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_FIVE_SELECTED \n";
                }
                buttonA.setBackgroundColor(Color.parseColor("#f27835"));
                isAselected = 1;
                optionSelected = 6;
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                buttonE.setBackgroundColor(Color.parseColor("#343434"));
                buttonF.setBackgroundColor(Color.parseColor("#343434"));
                buttonG.setBackgroundColor(Color.parseColor("#343434"));
                buttonH.setBackgroundColor(Color.parseColor("#343434"));
                buttonI.setBackgroundColor(Color.parseColor("#343434"));
                buttonJ.setBackgroundColor(Color.parseColor("#343434"));
                isBselected = 0;
                isCselected = 0;
                isDselected = 0;
                isEselected = 0;
                isFselected = 0;
                isGselected = 0;
                isHselected = 0;
                isIselected = 0;
                isJselected = 0;
            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_A_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_A_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_FIVE_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_FIVE_DESELECTED \n";
                }
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                optionSelected = 0;
            }
        }
    }

    /**
     * Button B, same rules as A: letter B for option questions, digit 6 for integer questions,
     * optionSelected 7 when selected and 0 when deselected.
     */
    public void optionBSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_B_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_B_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SIX_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SIX_SELECTED \n";
                }
                buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                isBselected = 1;
                optionSelected = 7;
            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_B_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_B_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SIX_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SIX_DESELECTED \n";
                }
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                isBselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_B_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_B_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SIX_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SIX_SELECTED \n";
                }
                buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                isBselected = 1;
                optionSelected = 7;
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                buttonE.setBackgroundColor(Color.parseColor("#343434"));
                buttonF.setBackgroundColor(Color.parseColor("#343434"));
                buttonG.setBackgroundColor(Color.parseColor("#343434"));
                buttonH.setBackgroundColor(Color.parseColor("#343434"));
                buttonI.setBackgroundColor(Color.parseColor("#343434"));
                buttonJ.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                isCselected = 0;
                isDselected = 0;
                isEselected = 0;
                isFselected = 0;
                isGselected = 0;
                isHselected = 0;
                isIselected = 0;
                isJselected = 0;
            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_B_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_B_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SIX_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SIX_DESELECTED \n";
                }
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                isBselected = 0;
                optionSelected = 0;
            }
        }
    }

    /**
     * Button C, same rules as A: letter C for option questions, digit 7 for integer questions,
     * optionSelected 8 when selected.
     */
    public void optionCSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_C_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_C_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SEVEN_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SEVEN_SELECTED \n";
                }
                buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                isCselected = 1;
                optionSelected = 8;
            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_C_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_C_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SEVEN_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SEVEN_DESELECTED \n";
                }
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                isCselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_C_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_C_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SEVEN_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SEVEN_SELECTED \n";
                }
                buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                isCselected = 1;
                optionSelected = 8;
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                buttonE.setBackgroundColor(Color.parseColor("#343434"));
                buttonF.setBackgroundColor(Color.parseColor("#343434"));
                buttonG.setBackgroundColor(Color.parseColor("#343434"));
                buttonH.setBackgroundColor(Color.parseColor("#343434"));
                buttonI.setBackgroundColor(Color.parseColor("#343434"));
                buttonJ.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                isBselected = 0;
                isDselected = 0;
                isEselected = 0;
                isFselected = 0;
                isGselected = 0;
                isHselected = 0;
                isIselected = 0;
                isJselected = 0;
            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_C_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_C_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_SEVEN_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_SEVEN_DESELECTED \n";
                }
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                isCselected = 0;
                optionSelected = 0;
            }
        }
    }

    /**
     * Button D, same rules as A: letter D for option questions, digit 8 for integer questions,
     * optionSelected 9 when selected.
     */
    public void optionDSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_D_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_D_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_EIGHT_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_EIGHT_SELECTED \n";
                }
                buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                isDselected = 1;
                optionSelected = 9;
            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_D_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_D_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_EIGHT_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_EIGHT_DESELECTED \n";
                }
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                isDselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorCode == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_D_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_D_SELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_EIGHT_SELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_EIGHT_SELECTED \n";
                }
                buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                isDselected = 1;
                optionSelected = 9;
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                buttonE.setBackgroundColor(Color.parseColor("#343434"));
                buttonF.setBackgroundColor(Color.parseColor("#343434"));
                buttonG.setBackgroundColor(Color.parseColor("#343434"));
                buttonH.setBackgroundColor(Color.parseColor("#343434"));
                buttonI.setBackgroundColor(Color.parseColor("#343434"));
                buttonJ.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                isBselected = 0;
                isCselected = 0;
                isEselected = 0;
                isFselected = 0;
                isGselected = 0;
                isHselected = 0;
                isIselected = 0;
                isJselected = 0;
            } else if (colorCode == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(this, LogActivity.OPTION_D_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_D_DESELECTED \n";
                } else {
                    Utils.insertLog(this, LogActivity.OPTION_EIGHT_DESELECTED.getCode(), currentQuestionId + "");
                    action = action + activities + " OPTION_EIGHT_DESELECTED \n";
                }
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                isDselected = 0;
                optionSelected = 0;
            }
        }
    }

    /**
     * Button E is visible only for integer questions and stands for digit 9; it is always
     * exclusive, whatever the "Multiple Answers" label says, and sets optionSelected to 10.
     */
    public void optionESelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();
        if (colorCode == -13355980) {
            Utils.insertLog(this, LogActivity.OPTION_NINE_SELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_NINE_SELECTED \n";
            (buttonE).setBackgroundColor(Color.parseColor("#f27835"));
            optionSelected = 10;
            isEselected = 1;
            buttonA.setBackgroundColor(Color.parseColor("#343434"));
            buttonB.setBackgroundColor(Color.parseColor("#343434"));
            buttonC.setBackgroundColor(Color.parseColor("#343434"));
            buttonD.setBackgroundColor(Color.parseColor("#343434"));
            buttonF.setBackgroundColor(Color.parseColor("#343434"));
            buttonG.setBackgroundColor(Color.parseColor("#343434"));
            buttonH.setBackgroundColor(Color.parseColor("#343434"));
            buttonI.setBackgroundColor(Color.parseColor("#343434"));
            buttonJ.setBackgroundColor(Color.parseColor("#343434"));
            isAselected = 0;
            isBselected = 0;
            isCselected = 0;
            isDselected = 0;
            isFselected = 0;
            isGselected = 0;
            isHselected = 0;
            isIselected = 0;
            isJselected = 0;
        } else if (colorCode == -886731) {
            (buttonE).setBackgroundColor(Color.parseColor("#343434"));
            isEselected = 0;
            optionSelected = 0;
            Utils.insertLog(this, LogActivity.OPTION_NINE_DESELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_NINE_DESELECTED \n";
        }
    }

    /**
     * Digit 0 (buttonF): exclusive selection that clears the other nine buttons and flags and sets
     * optionSelected to 1; deselecting sets it back to 0.
     */
    public void optionZeroSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();

        if (colorCode == -13355980) {
            Utils.insertLog(this, LogActivity.OPTION_ZERO_SELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_ZERO_SELECTED \n";
            buttonF.setBackgroundColor(Color.parseColor("#f27835"));
            optionSelected = 1;
            isFselected = 1;
            buttonA.setBackgroundColor(Color.parseColor("#343434"));
            buttonB.setBackgroundColor(Color.parseColor("#343434"));
            buttonC.setBackgroundColor(Color.parseColor("#343434"));
            buttonD.setBackgroundColor(Color.parseColor("#343434"));
            buttonE.setBackgroundColor(Color.parseColor("#343434"));
            buttonG.setBackgroundColor(Color.parseColor("#343434"));
            buttonH.setBackgroundColor(Color.parseColor("#343434"));
            buttonI.setBackgroundColor(Color.parseColor("#343434"));
            buttonJ.setBackgroundColor(Color.parseColor("#343434"));
            isAselected = 0;
            isBselected = 0;
            isCselected = 0;
            isDselected = 0;
            isEselected = 0;
            isGselected = 0;
            isHselected = 0;
            isIselected = 0;
            isJselected = 0;

        } else if (colorCode == -886731) {
            buttonF.setBackgroundColor(Color.parseColor("#343434"));
            isFselected = 0;
            optionSelected = 0;

            Utils.insertLog(this, LogActivity.OPTION_ZERO_DESELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_ZERO_DESELECTED \n";
        }
    }

    /**
     * Digit 1 (buttonG): exclusive selection with optionSelected 2, otherwise the same rules as
     * digit 0.
     */
    public void optionOneSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();

        if (colorCode == -13355980) {
            Utils.insertLog(this, LogActivity.OPTION_ONE_SELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_ONE_SELECTED \n";
            buttonG.setBackgroundColor(Color.parseColor("#f27835"));
            optionSelected = 2;
            isGselected = 1;
            buttonA.setBackgroundColor(Color.parseColor("#343434"));
            buttonB.setBackgroundColor(Color.parseColor("#343434"));
            buttonC.setBackgroundColor(Color.parseColor("#343434"));
            buttonD.setBackgroundColor(Color.parseColor("#343434"));
            buttonE.setBackgroundColor(Color.parseColor("#343434"));
            buttonF.setBackgroundColor(Color.parseColor("#343434"));
            buttonH.setBackgroundColor(Color.parseColor("#343434"));
            buttonI.setBackgroundColor(Color.parseColor("#343434"));
            buttonJ.setBackgroundColor(Color.parseColor("#343434"));
            isAselected = 0;
            isBselected = 0;
            isCselected = 0;
            isDselected = 0;
            isEselected = 0;
            isFselected = 0;
            isHselected = 0;
            isIselected = 0;
            isJselected = 0;
        } else if (colorCode == -886731) {
            buttonG.setBackgroundColor(Color.parseColor("#343434"));
            isGselected = 0;
            optionSelected = 0;

            Utils.insertLog(this, LogActivity.OPTION_ONE_DESELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_ONE_DESELECTED \n";
        }
    }

    /**
     * Digit 2 (buttonH): exclusive selection with optionSelected 3; besides the database log it
     * also writes a debug line with the question id.
     */
    public void optionTwoSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();
        if (colorCode == -13355980) {
            Utils.insertLog(this, LogActivity.OPTION_TWO_SELECTED.getCode(), currentQuestionId + "");
            Log.d(Utils.getCurrentDateTime() + "", "option2Clicked : " + currentQuestionId);
            action = action + activities + " OPTION_TWO_SELECTED \n";
            buttonH.setBackgroundColor(Color.parseColor("#f27835"));
            optionSelected = 3;
            isHselected = 1;
            buttonA.setBackgroundColor(Color.parseColor("#343434"));
            buttonB.setBackgroundColor(Color.parseColor("#343434"));
            buttonC.setBackgroundColor(Color.parseColor("#343434"));
            buttonD.setBackgroundColor(Color.parseColor("#343434"));
            buttonE.setBackgroundColor(Color.parseColor("#343434"));
            buttonF.setBackgroundColor(Color.parseColor("#343434"));
            buttonG.setBackgroundColor(Color.parseColor("#343434"));
            buttonI.setBackgroundColor(Color.parseColor("#343434"));
            buttonJ.setBackgroundColor(Color.parseColor("#343434"));
            isAselected = 0;
            isBselected = 0;
            isCselected = 0;
            isDselected = 0;
            isEselected = 0;
            isFselected = 0;
            isGselected = 0;
            isIselected = 0;
            isJselected = 0;
        } else if (colorCode == -886731) {
            buttonH.setBackgroundColor(Color.parseColor("#343434"));
            isHselected = 0;
            optionSelected = 0;

            Utils.insertLog(this, LogActivity.OPTION_TWO_DESELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_TWO_DESELECTED \n";
        }
    }

    /**
     * Digit 3 (buttonI): exclusive selection with optionSelected 4, otherwise the same rules as
     * digit 0.
     */
    public void optionThreeSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();

        if (colorCode == -13355980) {
            Utils.insertLog(this, LogActivity.OPTION_THREE_SELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_THREE_SELECTED \n";
            buttonI.setBackgroundColor(Color.parseColor("#f27835"));
            optionSelected = 4;
            isIselected = 1;
            buttonA.setBackgroundColor(Color.parseColor("#343434"));
            buttonB.setBackgroundColor(Color.parseColor("#343434"));
            buttonC.setBackgroundColor(Color.parseColor("#343434"));
            buttonD.setBackgroundColor(Color.parseColor("#343434"));
            buttonE.setBackgroundColor(Color.parseColor("#343434"));
            buttonF.setBackgroundColor(Color.parseColor("#343434"));
            buttonG.setBackgroundColor(Color.parseColor("#343434"));
            buttonH.setBackgroundColor(Color.parseColor("#343434"));
            buttonJ.setBackgroundColor(Color.parseColor("#343434"));
            isAselected = 0;
            isBselected = 0;
            isCselected = 0;
            isDselected = 0;
            isEselected = 0;
            isFselected = 0;
            isGselected = 0;
            isHselected = 0;
            isJselected = 0;
        } else if (colorCode == -886731) {
            buttonI.setBackgroundColor(Color.parseColor("#343434"));
            isIselected = 0;
            optionSelected = 0;

            Utils.insertLog(this, LogActivity.OPTION_THREE_DESELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_THREE_DESELECTED \n";
        }
    }

    /**
     * Digit 4 (buttonJ): exclusive selection with optionSelected 5, otherwise the same rules as
     * digit 0.
     */
    public void optionFourSelected(View view) {
        ColorDrawable dd = (ColorDrawable) view.getBackground();
        int colorCode = dd.getColor();

        if (colorCode == -13355980) {
            Utils.insertLog(this, LogActivity.OPTION_FOUR_SELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_FOUR_SELECTED \n";
            buttonJ.setBackgroundColor(Color.parseColor("#f27835"));
            optionSelected = 5;
            isJselected = 1;
            buttonA.setBackgroundColor(Color.parseColor("#343434"));
            buttonB.setBackgroundColor(Color.parseColor("#343434"));
            buttonC.setBackgroundColor(Color.parseColor("#343434"));
            buttonD.setBackgroundColor(Color.parseColor("#343434"));
            buttonE.setBackgroundColor(Color.parseColor("#343434"));
            buttonF.setBackgroundColor(Color.parseColor("#343434"));
            buttonG.setBackgroundColor(Color.parseColor("#343434"));
            buttonH.setBackgroundColor(Color.parseColor("#343434"));
            buttonI.setBackgroundColor(Color.parseColor("#343434"));
            isAselected = 0;
            isBselected = 0;
            isCselected = 0;
            isDselected = 0;
            isEselected = 0;
            isFselected = 0;
            isGselected = 0;
            isHselected = 0;
            isIselected = 0;
        } else if (colorCode == -886731) {
            buttonJ.setBackgroundColor(Color.parseColor("#343434"));
            isJselected = 0;
            optionSelected = 0;

            Utils.insertLog(this, LogActivity.OPTION_FOUR_DESELECTED.getCode(), currentQuestionId + "");
            action = action + activities + " OPTION_FOUR_DESELECTED \n";
        }
    }

    /**
     * Stops the timer tick, the background service and the "finish" receiver registered in
     * onCreate, and cancels the pending panel collapse, so none of them outlive the screen; the
     * progress dialog is hidden last.
     */
    @Override
    public void onDestroy() {
        Log.d("onDestroy", Utils.getCurrentDateTime());
        Log.d("ON_APP_CLOSE", mockTestId + "");
        pauseTimer();
        stopService(new Intent(QuestionDisplayForClassPractice.this, SelrirenService.class));
        unregisterReceiver(receiver);
        showHideHandler.removeCallbacks(showHideRunnable);
        super.onDestroy();
        dismissProgress();
    }

    /**
     * Back is ignored, so the screen is left only through submission, the "finish" broadcast or
     * the redirects after submitting.
     */
    @Override
    public void onBackPressed() {

    }

    // closes this screen when the "finish" broadcast is received
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "finish" broadcast closes the screen without saving the current question.
            finish();
        }
    };

    /**
     * Previous: saves the current question (code 1) and shows the row before it, with qCount one
     * lower. Prev is disabled again when nothing precedes the new question, and the column match
     * panel is expanded for column matching questions.
     */
    public void previousButton(View view) {

        Bitmap bitmap = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(bitmap);


        Utils.hideKeyboard(this);
        Utils.insertLog(this, LogActivity.PREVIOUS_BUTTON_CLICKED.getCode(), currentQuestionId + "");
        isMarked = 0;
        action = action + activities + " PREVIOUS_BUTTON_CLICKED ";
        setLogFile(action);
        action = "";

        // Code 1 saves only when the current row's id is above 1.
        setCurrentQuestionStatus(1, 0);

        setEnabled(nextButton);
        setEnabled(clear);
        markForReview.setText(getResources().getString(R.string.markForReview));
        // An empty cursor leaves the current question on screen, though it has just been saved and
        // its flags cleared.
        Cursor cursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if (cursor.moveToFirst()) {

            qCount--;
            setCommonData(cursor);
            int tempQuestionId = cursor.getInt(cursor.getColumnIndex("id"));

            int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));
            setZooming(tempQuestionId, isSolved, cursor.getInt(cursor.getColumnIndex("isMarked")));

            autoSmoothScroll(tempQuestionId);

            resetQT(cursor);

            Utils.closeResultSet(cursor);
        }

        setEnabledWithFlag(markForReview, 1);
        startTiming = finishTiming;

        Cursor second = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if (!second.moveToNext()) {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(second);

        // For a non-column question the label sync runs twice around the expand check; for a
        // column question the panel is expanded if collapsed and the refresh flag is then cleared.
        if(questionTypeId != COLUMN_MATCHING) {
            refreshColumnMatchText = true;
        }

        setTextExpandableColumnMatch();

        if(!expandableLayoutColumnMatch.isExpanded() && questionTypeId == COLUMN_MATCHING) {
            handleUpDownExpandableLayoutColumnMatch();
        }

        if(refreshColumnMatchText) {
            setTextExpandableColumnMatch();
        }

        if(questionTypeId == COLUMN_MATCHING) {
            refreshColumnMatchText = false;
        }
    }

    /**
     * Next: saves the current question (code 2) and shows the row after it, with qCount one
     * higher. Next is disabled and the mark button takes its last-question label once no question
     * follows.
     */
    public void nextButton(View view) {

        Bitmap bitmap = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(bitmap);

        // When the TEST_STARTED_FAILED preference mentions this test's id, the stored test logs
        // are sent again through saveTestLogs on this tap.
        if(Utils.getPreferenceData(this, "TEST_STARTED_FAILED").contains("" + mockTestId)) {
            saveTestLogs(mockTestId);
        }

        Utils.hideKeyboard(this);
        Utils.insertLog(this, LogActivity.NEXT_BUTTON_CLICKED.getCode(), currentQuestionId + "");
        action = action + activities + " NEXT_BUTTON_CLICKED ";
        setLogFile(action);

        action = "";
        isMarked = 0;

        // Code 2 saves only while the current row's id is below totalQuestions.
        setCurrentQuestionStatus(2, 0);

        setEnabled(prevButton);
        Cursor cursor = qBankDB.getNextMockTestQuestion(currentQuestionId);

        if (cursor.moveToFirst()) {

            qCount++;
            setCommonData(cursor);
            int tempQuestionId = cursor.getInt(cursor.getColumnIndex("id"));

            int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));
            setZooming(tempQuestionId, isSolved, cursor.getInt(cursor.getColumnIndex("isMarked")));

            autoSmoothScroll(tempQuestionId);

            resetQT(cursor);

            Utils.closeResultSet(cursor);
        }

        setEnabledWithFlag(markForReview, 1);
        startTiming = finishTiming;

        Cursor cr = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if (!cr.moveToNext()) {
            setDisabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReviewLast));
        }
        Utils.closeResultSet(cr);

        if(questionTypeId != COLUMN_MATCHING) {
            refreshColumnMatchText = true;
        }
        setTextExpandableColumnMatch();

        if(!expandableLayoutColumnMatch.isExpanded() && questionTypeId == COLUMN_MATCHING) {
            handleUpDownExpandableLayoutColumnMatch();
        }

        if(refreshColumnMatchText) {
            setTextExpandableColumnMatch();
        }
        if(questionTypeId == COLUMN_MATCHING) {
            refreshColumnMatchText = false;
        }
    }

    /**
     * Colours a palette button with the ordinary (not current) drawables: marked and answered,
     * marked, answered, or untouched, checked in that order.
     */
    private void changeQuestionStatus(int id, int isSolved, int isMarked) {
        Button button = questionsStatusButton[id - 1];
        if (isSolved == 1 && isMarked == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.marked_answered_question_button));
        } else if (isMarked == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.marked_question_button));
        } else if (isSolved == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.attempted_question_button));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.round_button));
        }
    }

    /**
     * After 100 ms, scrolls the palette so the button of the question before this one sits at the
     * left edge: for id 5 the index is 3, button "Q4". For id 1 nothing scrolls.
     */
    public void autoSmoothScroll(int questionId) {
        final HorizontalScrollView hsv = findViewById(R.id.sc);
        final int i = questionId;

        hsv.postDelayed(new Runnable() {
            public void run() {
                if ((i - 2) > -1)
                    hsv.smoothScrollTo(questionsStatusButton[i - 2].getLeft(), 0);
            }
        }, 100L);
    }

    // button: 1 previous, 2 next, 3 mark for review
    private void setCurrentQuestionStatus(int button, int isMarked) {

        // Saves the current question when leaving it. The time and flag-based solved value come
        // from setDuration, and numeric and column questions replace solved with their own check.
        // The palette colour always updates, but the row is written only when the move is allowed:
        // Next needs id < totalQuestions, Previous needs id > 1 and mark for review needs id ≤
        // totalQuestions.
        ReturnMethodValues qDuration = setDuration();
        int solved = qDuration.getSolved();
        Double questionTime = qDuration.getQuestionTime();

        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if (cursor != null && cursor.moveToFirst()) {
            int timeTaken = cursor.getInt(cursor.getColumnIndex("timeTaken"));
            int idFromCursor = cursor.getInt(cursor.getColumnIndex("id"));

            String numericUserSelectedAnswer = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
            String userColumnMatchSelectedAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

            //for not entered
            if (questionTypeId == NUMERIC_QUESTION) {
                qDuration = setNumericLogic(numericUserSelectedAnswer);
                solved = qDuration.getSolved();
                numericUserSelectedAnswer = qDuration.getUserSelected();
            } else if (questionTypeId == COLUMN_MATCHING) {
                userColumnMatchSelectedAnswer = checkRadioSelected(currentQuestionId);
                if (userColumnMatchSelectedAnswer != null && (userColumnMatchSelectedAnswer.contains("p") ||
                        userColumnMatchSelectedAnswer.contains("q") || userColumnMatchSelectedAnswer.contains("r") ||
                        userColumnMatchSelectedAnswer.contains("s"))) {
                    solved = 1;
                } else {
                    solved = 0;
                }
            }

            changeQuestionStatus(idFromCursor, solved, isMarked);
            Utils.closeResultSet(cursor);
            if (((button == 2) && (idFromCursor < totalQuestions)) ||
                    ((button == 1) && (idFromCursor > 1)) ||
                    ((button == 3) && (idFromCursor <= totalQuestions))) {
                // Only mark for review logs here, with an action that says whether the marked
                // question had an answer.
                if (solved == 1 && button == 3) {
                    Utils.insertLog(this, LogActivity.MARKED_FOR_REVIEW_WITH_ANSWER.getCode(), currentQuestionId + "");
                    action = action + activities + "MARKED_FOR_REVIEW_WITH_ANSWER ";
                    setLogFile(action);
                    action = "";
                } else if ((solved == 0) && (button == 3)) {
                    Utils.insertLog(this, LogActivity.MARKED_FOR_REVIEW_WITHOUT_ANSWER.getCode(), currentQuestionId + "");
                    action = action + activities + "MARKED_FOR_REVIEW_WITHOUT_ANSWER ";
                    setLogFile(action);
                    action = "";
                }
                if (questionTypeId == INTEGER_QUESTION) {
                    isAselected = 0;
                    isBselected = 0;
                    isCselected = 0;
                    isDselected = 0;
                } else {
                    optionSelected = 0;
                }
                qBankDB.updateMockTestQuestion(currentQuestionId, solved, isAselected, isBselected, isCselected, isDselected, questionTime.intValue() + timeTaken, optionSelected, isMarked, numericUserSelectedAnswer, userColumnMatchSelectedAnswer);


                // Flags are cleared after the write so that the next question starts with nothing
                // selected.
                isAselected = 0;
                isBselected = 0;
                isCselected = 0;
                isDselected = 0;
                isEselected = 0;
                isFselected = 0;
                isGselected = 0;
                isHselected = 0;
                isIselected = 0;
                isJselected = 0;
                optionSelected = 0;
            }
        }
    }

    /**
     * Marks the current question for review, saves it and moves to the next one; on the last
     * question the current one is redrawn from its row with its new state.
     */
    public void markForReview(View view) {

        Bitmap bitmap = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(bitmap);

        Utils.hideKeyboard(this);
        isMarked = 1;
        setCurrentQuestionStatus(3, 1);
        setEnabled(prevButton);

        Cursor cursor = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if (cursor != null && cursor.moveToFirst()) {
            qCount++;
            setCommonData(cursor);
            int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));

            setZooming(cursor.getInt(cursor.getColumnIndex("id")), isSolved, cursor.getInt(cursor.getColumnIndex("isMarked")));
            autoSmoothScroll(cursor.getInt(cursor.getColumnIndex("id")));

            resetQT(cursor);
            Utils.closeResultSet(cursor);
        } else {
            setSameState();
        }
        startTiming = finishTiming;

        Cursor cr = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // When no question follows, Next is disabled. A zero timer also disables mark and clear;
        // otherwise both stay enabled and mark takes its last-question label.
        if (!cr.moveToNext()) {
            setDisabled(nextButton);
            boolean ifTimerZero = toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim());
            if (ifTimerZero) {
                setDisabled(markForReview);
                setDisabled(clear);
            } else {
                setEnabledWithFlag(markForReview, 1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
                setEnabled(clear);
            }
        }
        Utils.closeResultSet(cr);
    }

    /**
     * Clears the current answer: the row keeps only its accumulated time and is written back as
     * unsolved, unmarked, with no option, number or column answer. The screen is then redrawn from
     * that cleared row and the Prev and Next states are refreshed.
     */
    private void clearAnswer() {

        Utils.hideKeyboard(this);
        isMarked = 0;
        Utils.insertLog(this, LogActivity.CLEAR_RESPONSE.getCode(), currentQuestionId + "");
        action = action + activities + " CLEAR_RESPONSE \n";
        // Time is still measured and added, and startTiming moves to the current display, so
        // clearing does not lose the time spent on the question.
        Double questionTime = setDuration().getQuestionTime();

        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int timeTaken = cursor.getInt(cursor.getColumnIndex("timeTaken"));
            int currentId = cursor.getInt(cursor.getColumnIndex("id"));
            changeQuestionStatus(currentId, 0, 0);
            numericValue = null;
            qBankDB.updateMockTestQuestion(currentQuestionId, 0, 0, 0, 0, 0, questionTime.intValue() + timeTaken, 0, 0, null, null);
            Utils.closeResultSet(cursor);
        }
        startTiming = finishTiming;
        setSameState();


        isAselected = 0;
        isBselected = 0;
        isCselected = 0;
        isDselected = 0;
        isEselected = 0;
        isFselected = 0;
        isGselected = 0;
        isHselected = 0;
        isIselected = 0;
        isJselected = 0;
        optionSelected = 0;

        Cursor nextCursor = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if (nextCursor != null && nextCursor.getCount() > 0) {
            setEnabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReview));
            setEnabledWithFlag(markForReview, 1);

        } else {
            setDisabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReviewLast));
        }
        Utils.closeResultSet(nextCursor);

        Cursor prevCursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if (prevCursor != null && prevCursor.getCount() > 0) {
            setEnabled(prevButton);
        } else {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(prevCursor);

        // Radio groups are cleared here because setSameState only resets the buttons and the
        // numeric field.
        if(questionTypeId == COLUMN_MATCHING) {
            clearRadioCheck();
        }

    }

    /**
     * Redraws the answer inputs and palette highlight of the current question from its stored row
     * without moving to another question.
     */
    private void setSameState() {
        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            resetUnselectedButtonColor(cursor);
            setZooming(cursor.getInt(cursor.getColumnIndex("id")), cursor.getInt(cursor.getColumnIndex("isSolved")), cursor.getInt(cursor.getColumnIndex("isMarked")));
            Utils.closeResultSet(cursor);
        }
    }

    /**
     * Decides what to save for a numeric question. An empty field means unsolved with no value. A
     * value typed since the last save is stored and logged, and numericValue is set back to null.
     * With no new value the stored answer is kept, and the question is unsolved only when that
     * stored answer is also empty.
     */
    private ReturnMethodValues setNumericLogic(String numericUserSelectedAnswer) {

        ReturnMethodValues qDuration = new ReturnMethodValues();
        int solved = 1;

        if (isNumericEmpty) {
            numericUserSelectedAnswer = null;
            solved = 0;
        } else {
            // Any value equal to zero is stored as "0", so "0.0" and "-0.000" become "0".
            boolean ifValueIsZero = (numericValue != null && !numericValue.equals("") && Double.parseDouble(numericValue) == 0);

            if (ifValueIsZero) {
                numericValue = "0";
            }

            if (numericValue != null && !numericValue.equals("")) {
                numericUserSelectedAnswer = numericValue;
                Utils.insertLog(this, LogActivity.NUMERIC_INPUT.getCode(), currentQuestionId + ", " + numericUserSelectedAnswer);
                action = action + activities + " NUMERIC_INPUT " + numericValue;
                setLogFile(action);
                action = "";
                numericValue = null;

            } else if (numericUserSelectedAnswer == null || numericUserSelectedAnswer.equals("")) {
                solved = 0;
            }
        }

        qDuration.setSolved(solved);
        qDuration.setUserSelected(numericUserSelectedAnswer);

        return qDuration;
    }

    /**
     * Measures the time on the current question: both strings are "minutes:seconds" and the result
     * is in milliseconds. Start "2:5" (125 s) and display "03:20" (200 s) give 75 000 ms. It also
     * sets finishTiming to the display, which callers copy into startTiming. solved is 1 when any
     * of the ten button flags is set.
     */
    private ReturnMethodValues setDuration() {

        ReturnMethodValues qDuration = new ReturnMethodValues();
        //method to divide timings in seconds and add current to the existing time spent
        double startTimingSeconds = 0;
        double finishTimingSeconds = 0;
        finishTiming = toolbarTimer.getText().toString();

        if (!startTiming.isEmpty()) {
            String[] startTimeSplitted = startTiming.split(":");
            startTimingSeconds = (Double.parseDouble(startTimeSplitted[0]) * 60) + Double.parseDouble(startTimeSplitted[1]);
        }

        if (!finishTiming.isEmpty()) {
            String[] finishTimeSplitted = finishTiming.split(":");
            finishTimingSeconds = (Double.parseDouble(finishTimeSplitted[0]) * 60) + Double.parseDouble(finishTimeSplitted[1]);
        }

        int solved = ((isAselected == 1) || (isBselected == 1) || (isCselected == 1) || (isDselected == 1) || (isEselected == 1) || (isFselected == 1) || (isGselected == 1) || (isHselected == 1) || (isIselected == 1) || (isJselected == 1)) ? 1 : 0;
        Double questionTime = (finishTimingSeconds - startTimingSeconds) * 1000;
        Log.d("finishTiming", "" + finishTiming);
        qDuration.setSolved(solved);
        Log.d("questionTime", "" + questionTime);
        qDuration.setQuestionTime(questionTime);

        return qDuration;
    }

    /**
     * Reads the four radio groups into a four-character string of the chosen buttons' texts, with
     * a space for an unchosen row; for example "p rs". Each call also logs every row's choice and
     * writes a log line, even when nothing changed.
     */
    private String checkRadioSelected(int questionId) {
        String answerA = " ", answerB = " ", answerC = " ", answerD = " ";

        int selectedIdA = radioGroupA.getCheckedRadioButtonId();
        if (selectedIdA != -1) {
            // value present at option A
            answerA = ((RadioButton) findViewById(selectedIdA)).getText().toString();
        }
        int selectedIdB = radioGroupB.getCheckedRadioButtonId();
        if (selectedIdB != -1) {
            // value present at option B
            answerB = ((RadioButton) findViewById(selectedIdB)).getText().toString();
        }
        int selectedIdC = radioGroupC.getCheckedRadioButtonId();
        if (selectedIdC != -1) {
            // value present at option C
            answerC = ((RadioButton) findViewById(selectedIdC)).getText().toString();
        }
        int selectedIdD = radioGroupD.getCheckedRadioButtonId();
        if (selectedIdD != -1) {
            // value present at option D
            answerD = ((RadioButton) findViewById(selectedIdD)).getText().toString();
        }

        String[] userAns = {answerA.equals(" ") ? null : answerA, answerB.equals(" ") ? null : answerB, answerC.equals(" ") ? null : answerC, answerD.equals(" ") ? null : answerD};
        setTestLogsColumnMatch(answerA + answerB + answerC + answerD);

        action = action + activities + "Column Match Answer :" + Arrays.toString(userAns);
        setLogFile(action);
        action = "";

        return answerA + answerB + answerC + answerD;
    }

    /**
     * Unchecks all four groups; used when clearing an answer or when no answer is stored.
     */
    private void clearRadioCheck() {

        radioGroupA.clearCheck();
        radioGroupB.clearCheck();
        radioGroupC.clearCheck();
        radioGroupD.clearCheck();
    }

    /**
     * Restores the radio groups from a stored four-character answer: character 0 belongs to group
     * A, 1 to B, 2 to C and 3 to D, and any character other than p, q, r or s unchecks that group.
     * A null answer clears all four.
     */
    private void setRadioButtonState(String userSelectedAnswer) {
        if (userSelectedAnswer != null) {
            if (userSelectedAnswer.charAt(0) == 'p') {
                radioGroupA.check(R.id.pA);
            } else if (userSelectedAnswer.charAt(0) == 'q') {
                radioGroupA.check(R.id.qA);
            } else if (userSelectedAnswer.charAt(0) == 'r') {
                radioGroupA.check(R.id.rA);
            } else if (userSelectedAnswer.charAt(0) == 's') {
                radioGroupA.check(R.id.sA);
            } else {
                radioGroupA.clearCheck();
            }
            if (userSelectedAnswer.charAt(1) == 'p') {
                radioGroupB.check(R.id.pB);
            } else if (userSelectedAnswer.charAt(1) == 'q') {
                radioGroupB.check(R.id.qB);
            } else if (userSelectedAnswer.charAt(1) == 'r') {
                radioGroupB.check(R.id.rB);
            } else if (userSelectedAnswer.charAt(1) == 's') {
                radioGroupB.check(R.id.sB);
            } else {
                radioGroupB.clearCheck();
            }
            if (userSelectedAnswer.charAt(2) == 'p') {
                radioGroupC.check(R.id.pC);
            } else if (userSelectedAnswer.charAt(2) == 'q') {
                radioGroupC.check(R.id.qC);
            } else if (userSelectedAnswer.charAt(2) == 'r') {
                radioGroupC.check(R.id.rC);
            } else if (userSelectedAnswer.charAt(2) == 's') {
                radioGroupC.check(R.id.sC);
            } else {
                radioGroupC.clearCheck();
            }
            if (userSelectedAnswer.charAt(3) == 'p') {
                radioGroupD.check(R.id.pD);
            } else if (userSelectedAnswer.charAt(3) == 'q') {
                radioGroupD.check(R.id.qD);
            } else if (userSelectedAnswer.charAt(3) == 'r') {
                radioGroupD.check(R.id.rD);
            } else if (userSelectedAnswer.charAt(3) == 's') {
                radioGroupD.check(R.id.sD);
            } else {
                radioGroupD.clearCheck();
            }
        } else {
            clearRadioCheck();
        }
    }

    /**
     * Turns the four-character form into the comma form sent to the server, writing "null" for a
     * blank row: "p rs" becomes "p,null,r,s" and a null answer becomes "null,null,null,null".
     */
    private StringBuffer answerSetColumnMatch(String columnMatch) {
        StringBuffer columnMatchAnswer = new StringBuffer();

        if(columnMatch != null) {
            columnMatchAnswer.append(columnMatch.charAt(0) == ' ' ? "" + null: "" + columnMatch.charAt(0));
            columnMatchAnswer.append(",");
            columnMatchAnswer.append(columnMatch.charAt(1) == ' ' ? "" + null: "" + columnMatch.charAt(1));
            columnMatchAnswer.append(",");
            columnMatchAnswer.append(columnMatch.charAt(2) == ' ' ? "" + null: "" + columnMatch.charAt(2));
            columnMatchAnswer.append(",");
            columnMatchAnswer.append(columnMatch.charAt(3) == ' ' ? "" + null: "" + columnMatch.charAt(3));
        } else {
            columnMatchAnswer.append("" + null + "," + null + "," + null + "," + null);
        }
        return  columnMatchAnswer;
    }


    /**
     * Syncs the column match label with the panel only when the label text is exactly "Hide" or
     * "Show": collapsed shows the up icon with "show", expanded shows the down icon with "hide".
     * Any other label text is left alone.
     */
    private void setTextExpandableColumnMatch() {
        if(!expandableLayoutColumnMatch.isExpanded() && updownTextViewColumnMatch.getText().equals("Hide")) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.show);
        } else if (expandableLayoutColumnMatch.isExpanded() && updownTextViewColumnMatch.getText().equals("Show")) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.hide);
        }
    }

    /**
     * Expands or collapses the column match panel and sets its label to match the new state.
     */
    private void handleUpDownExpandableLayoutColumnMatch() {
        if(!expandableLayoutColumnMatch.isExpanded()) {
            expandableLayoutColumnMatch.expand();
            setShowHideTextColumnMatch(0);
        } else {
            expandableLayoutColumnMatch.collapse();
            setShowHideTextColumnMatch(1);
        }
    }

    // code 1: collapsed, otherwise expanded
    private void setShowHideTextColumnMatch(int code) {
        if(code == 1) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.show);
        } else {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.hide);
        }
    }

    /**
     * Expects at least four characters, which checkRadioSelected always produces, and logs one
     * action per row.
     */
    private void setTestLogsColumnMatch(String userSelectedAnswer) {
        columnMatchOptionASelected(userSelectedAnswer.charAt(0));
        columnMatchOptionBSelected(userSelectedAnswer.charAt(1));
        columnMatchOptionCSelected(userSelectedAnswer.charAt(2));
        columnMatchOptionDSelected(userSelectedAnswer.charAt(3));
    }

    /**
     * Logs the choice for row A: a space logs "not selected", p to s log their own action, and any
     * other character logs nothing.
     */
    private void columnMatchOptionASelected(char option) {

        if(option != ' ') {
            switch (option) {
                case 'p':
                    Utils.insertLog(this, LogActivity.COLUMN_A_OPTION_P_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'q':
                    Utils.insertLog(this, LogActivity.COLUMN_A_OPTION_Q_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'r':
                    Utils.insertLog(this, LogActivity.COLUMN_A_OPTION_R_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 's':
                    Utils.insertLog(this, LogActivity.COLUMN_A_OPTION_S_SELECTED.getCode(), currentQuestionId + "");
                    break;
            }
        } else {
            Utils.insertLog(this, LogActivity.COLUMN_A_NOT_SELECTED.getCode(), currentQuestionId + "");
        }
    }

    /**
     * Logs the choice for row B, with the same mapping as row A.
     */
    private void columnMatchOptionBSelected(char option) {

        if(option != ' ') {
            switch (option) {
                case 'p':
                    Utils.insertLog(this, LogActivity.COLUMN_B_OPTION_P_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'q':
                    Utils.insertLog(this, LogActivity.COLUMN_B_OPTION_Q_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'r':
                    Utils.insertLog(this, LogActivity.COLUMN_B_OPTION_R_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 's':
                    Utils.insertLog(this, LogActivity.COLUMN_B_OPTION_S_SELECTED.getCode(), currentQuestionId + "");
                    break;
            }
        } else {
            Utils.insertLog(this, LogActivity.COLUMN_B_NOT_SELECTED.getCode(), currentQuestionId + "");
        }
    }

    /**
     * Logs the choice for row C, with the same mapping as row A.
     */
    private void columnMatchOptionCSelected(char option) {

        if(option != ' ') {
            switch (option) {
                case 'p':
                    Utils.insertLog(this, LogActivity.COLUMN_C_OPTION_P_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'q':
                    Utils.insertLog(this, LogActivity.COLUMN_C_OPTION_Q_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'r':
                    Utils.insertLog(this, LogActivity.COLUMN_C_OPTION_R_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 's':
                    Utils.insertLog(this, LogActivity.COLUMN_C_OPTION_S_SELECTED.getCode(), currentQuestionId + "");
                    break;
            }
        } else {
            Utils.insertLog(this, LogActivity.COLUMN_C_NOT_SELECTED.getCode(), currentQuestionId + "");
        }
    }

    /**
     * Logs the choice for row D, with the same mapping as row A.
     */
    private void columnMatchOptionDSelected(char option) {

        if(option != ' ') {
            switch (option) {
                case 'p':
                    Utils.insertLog(this, LogActivity.COLUMN_D_OPTION_P_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'q':
                    Utils.insertLog(this, LogActivity.COLUMN_D_OPTION_Q_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 'r':
                    Utils.insertLog(this, LogActivity.COLUMN_D_OPTION_R_SELECTED.getCode(), currentQuestionId + "");
                    break;

                case 's':
                    Utils.insertLog(this, LogActivity.COLUMN_D_OPTION_S_SELECTED.getCode(), currentQuestionId + "");
                    break;
            }
        } else {
            Utils.insertLog(this, LogActivity.COLUMN_D_NOT_SELECTED.getCode(), currentQuestionId + "");
        }
    }

    /**
     * Returns 1 only when all four rows match the correct four-character answer, else 0. It
     * accepts the raw form "pqrs", the comma form "p,q,r,s" (characters 0, 2, 4 and 6) and a comma
     * form containing "null", which can never fully match. Counting stops at the first mismatch:
     * user "pqrs" against "pqsr" counts 2, so 0.
     */
    private int checkColumnMatchAnswer(String userAnswer, String correctAnswer) {
        int count = 0;
        int isMatched = 0;
        if ((userAnswer != null) && (correctAnswer != null)) {
            boolean hasUnansweredColumn = (userAnswer.contains(null + ""));
            if (hasUnansweredColumn && userAnswer.contains(",")) {
                String [] userAnswers = userAnswer.split(",");

                for (int i = 0; i < 4; i++) {
                    if (userAnswers[i].equals(correctAnswer.charAt(i) + "")) {
                        count++;
                    } else {
                        break;
                    }
                }
            } else if (!userAnswer.contains(",")) {

                for (int i = 0; i < 4; i++) {
                    if (userAnswer.charAt(i) == correctAnswer.charAt(i)) {
                        count++;
                    } else {
                        break;
                    }
                }
            } else {
                int j = 0;
                for (int i = 0; i < 7; i++, i++, j++) {
                    if (userAnswer.charAt(i) == correctAnswer.charAt(j)) {
                        count++;
                    } else {
                        break;
                    }
                }
            }
        }
        if (count == 4) {
            isMatched = 1;
        }
        return isMatched;
    }


    // number of correctly matched rows, 0 when a selected row is wrong
    private int partialCheckColumnMatchAnswer(String userAnswer, String correctAnswer) {

        // Number of correct rows when every answered row is right, else 0. In the raw form blank
        // rows are skipped and any wrong row returns 0 at once: against "pqrs", "p r " gives 2,
        // "pq s" gives 3 and "pr  " gives 0. In the comma form with "null", the leading run of
        // correct rows is counted.
        int count = 0;
        int isAllMatched = 1;

        if ((userAnswer != null) && (correctAnswer != null)) {
            boolean hasUnansweredColumn = (userAnswer.contains(null + ""));
            if (hasUnansweredColumn && userAnswer.contains(",")) {
                String [] userAnswers = userAnswer.split(",");

                for (int i = 0; i < 4; i++) {
                    if (userAnswers[i].equals(correctAnswer.charAt(i) + "")) {
                        count++;
                    } else {
                        break;
                    }
                }
                isAllMatched = 0;
            } else if (!userAnswer.contains(",")) {

                for (int i = 0; i < 4; i++) {
                    if (userAnswer.charAt(i) == correctAnswer.charAt(i)) {
                        count++;
                    } else if (userAnswer.charAt(i) != ' '){
                        return 0;
                    }
                }
                if (count > 0) {
                    isAllMatched = 0;
                }
            } else {
                int j = 0;
                for (int i = 0; i < 7; i++, i++, j++) {
                    if (userAnswer.charAt(i) == correctAnswer.charAt(j)) {
                        count++;
                    } else if (userAnswer.charAt(i) != ' '){
                        return 0;
                    }
                }
                if (count > 0) {
                    isAllMatched = 0;
                }
            }
        }
        return count > 0 && isAllMatched == 0 ? count : 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setLogFile(oldLogData);
                } else {
                    Toast.makeText(this, "Permssion required!", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Writes the text to the app's external log file for this test, keyed by mockTestId and
     * testName. From Android M on, without write permission, the text is kept in oldLogData and
     * permission is requested, and onRequestPermissionsResult writes it once granted.
     */
    private void setLogFile(String log) {
        oldLogData = log;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Utils.writeAppSpecificExternalLogFile(getApplicationContext(),oldLogData, mockTestId, testName);
        }
    }

    /**
     * Saves a screenshot under the next number in this session's sequence, grouped by test name.
     */
    private void saveScreenshot(Bitmap bitmap) {
        screenShotCount = screenShotCount + 1;
        Utils.saveBitmap(getApplicationContext(), bitmap, screenShotCount + ".png", testName);
    }

    /**
     * Background reconnect used by submitResult: onPreExecute shows a progress dialog and adds the
     * test network, doInBackground switches Wi-Fi on and waits for a connection, and onPostExecute
     * raises cnt and calls submitResult again, which then sends the answers or gives up with a
     * toast.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        ProgressDialog progress = null;
        private String networkPass;
        private String networkSSID;

        private LongOperation(String networkPass, String networkSSID) {
            this.networkPass = networkPass;
            this.networkSSID = networkSSID;
        }

        @Override
        protected String doInBackground(String... params) {
            // Polls the Wi-Fi state up to 18 times with a 5-second sleep after each check, so at
            // most about 90 seconds. It stops early once connected, or when no Wi-Fi network info
            // is returned.
            if (!QuestionDisplayForClassPractice.this.isFinishing()) {
                WifiManager wifi = (WifiManager) QuestionDisplayForClassPractice.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) wifi.setWifiEnabled(true);

                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                int i = 0;
                NetworkInfo mWifi = null;
                // wait up to 18 x 5 seconds for the Wi-Fi connection
                do {
                    i++;
                    if (connManager != null) mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while ((i < 18) && (mWifi != null) && (!mWifi.isConnected()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!QuestionDisplayForClassPractice.this.isFinishing()) {
                try {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    // The retry always submits as a normal submission, so an automatic submission
                    // that needed reconnecting is sent without the autoSubmit flag.
                    cnt++;
                    submitResult(false);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progress = null;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            if (!QuestionDisplayForClassPractice.this.isFinishing()) {
                progress = new ProgressDialog(QuestionDisplayForClassPractice.this);
                progress.setMessage("Connecting to Internet....");
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setIndeterminate(true);
                progress.setProgress(0);
                progress.setCancelable(false);
                progress.show();
                // The network is added only when both name and password are known.
                // WifiConfiguration expects the SSID and keys in double quotes, hence the added
                // quote characters.
                if ((networkPass != null) && (networkSSID != null)) {
                    WifiManager wifi = (WifiManager) QuestionDisplayForClassPractice.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiConfiguration conf = new WifiConfiguration();
                    conf.SSID = "\"" + networkSSID + "\"";
                    if (wifi != null) {
                        List<ScanResult> scanList = wifi.getScanResults();
                        if (scanList != null) {
                            // Security comes from the scan result with the same SSID: WPA or WPA2
                            // gets a pre-shared key, WEP gets key slot 0 with WEP40 and no key
                            // management, and anything else is set up as open. If the scan list is
                            // null a pre-shared key is assumed; if the SSID is not in the list no
                            // key is set.
                            for (ScanResult scanResult : scanList) {
                                if (networkSSID.equals(scanResult.SSID)) {
                                    String type = scanResult.capabilities;
                                    if (type.contains("WPA2") || type.contains("WPA")) {
                                        conf.preSharedKey = "\"" + networkPass + "\"";
                                    } else if (type.contains("WEP")) {
                                        conf.wepKeys[0] = "\"" + networkPass + "\"";
                                        conf.wepTxKeyIndex = 0;
                                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                                    } else conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                    break;
                                }
                            }
                        } else conf.preSharedKey = "\"" + networkPass + "\"";
                        // The network is added, enabled with all other networks disabled, and then
                        // reconnected, so the device moves to the test network rather than another
                        // saved one.
                        int netId = wifi.addNetwork(conf);
                        wifi.enableNetwork(netId, true);
                        wifi.reconnect();
                    }
                }
            }
        }
    }

}
