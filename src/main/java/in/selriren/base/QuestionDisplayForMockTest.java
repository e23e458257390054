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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.LinkedHashMap;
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
 * Implements AlertActionListener, whose onActioned sends the student back to the Mock screen, and
 * RetryQuestionListener, whose retryQuestion either shows a RETRY button when question content
 * failed to load or redraws the question once it has arrived.
 */
public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener, RetryQuestionListener  {

    /**
     * Question type ids compared with questionTypeId. resetQT sends type 1 and every id not listed
     * here to the four-option layout, and submitResult handles type 2 apart from the others only
     * when it groups questions by group id for the result screen.
     */
    private static final int INTEGER_QUESTION = 3;
    private static final int NUMERIC_QUESTION = 6;
    private static final int COLUMN_MATCHING = 7;

    /**
     * Shows a label chosen in onCreate from the "testtype" intent extra: 1, 3 and 4 have fixed
     * labels, any other value keeps the layout's text.
     */
    private TextView txtTestType;
    /**
     * Floating button wired to clearAnswer in initComponent; it is disabled on auto-submit and
     * re-enabled when a question is loaded through the palette.
     */
    private FloatingActionButton clear;

    /**
     * One-based position of the current question, shown as "qCount of totalQuestions" by
     * setCommonData. onCreate sets it to 1, next and mark for review add one, previous subtracts
     * one, and a palette click sets it to the chosen index plus one.
     */
    private int qCount;
    // Question column match options
    private RelativeLayout columnMatchingLayout;

    /**
     * Answer field for numeric questions. resetNumericField attaches a TextWatcher to it, so every
     * setText here, including the restores in setCommonData and resetUnselectedButtonColor, also
     * updates numericValue and isNumericEmpty.
     */
    private EditText numericAnswer;

    /**
     * totalQuestions is the row count read in setQuestionsStatus and sizes the palette. cnt counts
     * Wi-Fi reconnect attempts during submission: at 0 submitResult starts LongOperation, which
     * raises it to 1 before retrying, and a further failure resets it to 0. mainType picks image
     * (1) or text (2) content, and mockTestId follows testId and names the log files.
     */
    private int totalQuestions, cnt, mainType, questionTypeId, mockTestId;

    /**
     * container anchors the snackbar and retry dialog; studentNameViewLayout is not assigned in
     * this class.
     */
    private LinearLayout container, studentNameViewLayout;

    // Declare Textview
    private TextView mainQuestionTypes, section, questionType, upDownTextView;
    /**
     * Tapping this layout toggles the question palette through handleUpDowns.
     */
    private RelativeLayout upDownLayout;

    /**
     * Database helper obtained once in initComponent from DBHelper.getInstance; every cursor it
     * returns is closed with Utils.closeResultSet after reading.
     */
    private DBHelper qBankDB;

    // Hide and Show palette code
    private ExpandableRelativeLayout expandableLayout;

    /**
     * Saves the current question as marked and moves on; on the last question its text switches to
     * the markForReviewLast string and it is disabled once the timer text equals the zero_timer
     * string.
     */
    private Button markForReview;

    /**
     * Previous and next are enabled or disabled after each move by asking the database whether a
     * neighbouring question exists.
     */
    private Button prevButton, nextButton;

    // Question Id and Question Type Id
    private int currentQuestionId;

    /**
     * Palette buttons, one per question row, indexed by the row's "id" column minus one.
     * setZooming, changeQuestionStatus and autoSmoothScroll all rely on ids running from 1 to
     * totalQuestions; each button's view id is its array index.
     */
    private Button[] questionsStatusButton = null;

    /**
     * Filled per question by setCommonData as "Correct +n" and "Incorrect -n".
     */
    private TextView positiveMark, negativeMark;

    /**
     * isNumericEmpty is true while the numeric field holds no characters; setNumericLogic then
     * stores the question as unsolved even if an older answer is saved.
     */
    private boolean isNumericEmpty = true;
    /**
     * Last accepted numeric entry from the TextWatcher. setNumericLogic saves it and sets it back
     * to null, so a later save without new typing falls back to the stored value.
     */
    private String numericValue;

    //Student name
    private String studentName, studentLoginId;

    //Student name
    /**
     * Shows the running timer in the toolbar
     */
    private TextView studentNameView, updownTextViewColumnMatch,toolbarTimer;

    /**
     * Tapping this layout expands or collapses the column-matching panel through
     * handleUpDownExpandableLayoutColumnMatch.
     */
    private RelativeLayout upDownLayoutColumnMatch;
    private ExpandableRelativeLayout expandableLayoutColumnMatch;

    /**
     * A to D are the four option buttons; in integer questions A to D are relabelled 5 to 8 and E
     * is shown, and F to J are bound to the views with ids zero to four. Each handler toggles by
     * reading the button's background colour, "#343434" for not chosen and "#f27835" for chosen.
     */
    private TextView buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonG, buttonH, buttonI, buttonJ;

    /**
     * One group per row of a column-matching question; each group has one radio button each for p,
     * q, r and s, and checkRadioSelected reads their text to build the answer.
     */
    private RadioGroup radioGroupA, radioGroupB, radioGroupC, radioGroupD;

    /**
     * Test id from the first question row; used for the test's database lookups and the password
     * request.
     */
    private int testId;

    /**
     * Names the log file, the screenshot folder and the zipped log upload for this test.
     */
    String testName;

    /**
     * Text last passed to setLogFile, kept so onRequestPermissionsResult can write it once storage
     * permission is granted.
     */
    String oldLogData;

    /**
     * Log prefix "Time: ..., Student Login Id: ..., QuestionId: ..., Action Performed: " rebuilt
     * by setCommonData for each question; every logged action is this prefix followed by the
     * action name.
     */
    private String activities;

    /**
     * is…selected flags are 1 while that button carries the chosen colour. For four-option
     * questions A to D are saved; for integer questions optionSelected is saved, holding the digit
     * plus one (digit zero on F gives 1, digit nine on E gives 10) and 0 for no choice. isMarked
     * is the mark-for-review flag of the save in progress.
     */
    private int  isAselected, isMarked, isBselected, isCselected, isDselected, isEselected, isFselected, isGselected,
            isHselected, isIselected, isJselected, optionSelected;

    // The Counter of the Timer & its Instance
    private CountDownTimer countDownTimer = null;

    /**
     * Current timer text, handed to the time tracker on each option change
     */
    private String timeCountDown, timeStamp, fixedTime, startTiming, endTime, finishTiming;

    /**
     * This is used to store log activity of each button click
     */
    private String action = "";

    /**
     * Warning banner shown in the last two minutes by onTick and hidden on auto-submit.
     */
    private LinearLayout alertLayout;
    private TextView alertMessage, testSubmit;

    /**
     * Accepted numeric answer: optional minus, one to six integer digits, optional dot with one to
     * three decimals. "-12.5" and "003" match; "1234567", "1.2345" and "12." do not, and the
     * TextWatcher handles "12." separately.
     */
    Pattern pattern = Pattern.compile("^-?([0-9]{1}[0-9]{0,5})(\\.\\d{1,3})?$");

    /**
     * Only read in onTick, where a value of 0 lets the column-matching panel toggle on the third
     * tick.
     */
    int isTabletC = 0;

    /**
     * Set by previous and next when the new question is not column matching, so
     * setTextExpandableColumnMatch runs a second time; cleared again once a column-matching
     * question is reached.
     */
    private boolean refreshColumnMatchText = false;

    /**
     * Running number for screenshot file names: the first saved is "1.png", the next "2.png", and
     * so on for the life of the screen.
     */
    int screenShotCount = 0;

    /**
     * Schedules showHideRunnable 3000 ms after each question load; actionHideShow and
     * actionHideShowHandler remove any pending run so a manual toggle is not undone by a stale
     * collapse.
     */
    private Handler showHideHandler = new Handler();

    /**
     * Updates the label before collapsing: actionHideShow still sees the layout as expanded, so it
     * sets the down icon and the "show" text, which matches the collapsed state that follows.
     */
    private Runnable showHideRunnable = new Runnable() {
        @Override
        public void run() {
            actionHideShow();
            expandableLayout.collapse();
        }
    };

    /**
     * Any broadcast this receiver is registered for closes the screen. onDestroy unregisters it,
     * so it must be registered before the activity can be destroyed, or the unregister call
     * throws.
     */
    // Closes this screen when a "finish" broadcast arrives
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Calls finish rather than tearing down state itself, so onDestroy still runs and stops
        // the service, cancels the timer and unregisters this receiver.
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    /**
     * Order matters here: initComponent binds views before setQuestionsStatus builds the palette,
     * and the palette must exist before the first setZooming indexes it. After the first question
     * loads, the remaining time is computed from the test duration, time already spent, an
     * optional fixed end time and the "IS_SUBMIT" preference, and only then does the timer start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour is set only on API 21 and above; the "ORG" preference picks
        // between the darkened accent and primary-dark colours.
        if (Build.VERSION.SDK_INT >= 21) {

            if (Utils.getPreferenceData(QuestionDisplayForMockTest.this,"ORG").contains("66")){
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            }else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }

        }

        setContentView(R.layout.content_question_display_for_mock_test);

        // Starts SelrirenService for the time this screen is open; onDestroy stops it.
        startService(new Intent(this, SelrirenService.class));

        registerReceiver(receiver, new IntentFilter("finish"));

        setActivity(QuestionDisplayForMockTest.this);

        // Init all buttons and layouts
        initComponent();

        // Also sets totalQuestions, which the "of" count in setCommonData needs on the first
        // question.
        setQuestionsStatus();


        //Test Type
        int testType = getIntent().getIntExtra("testtype",0);

        // testType 1, 3 and 4 set the label; other values, including the default 0, leave it as
        // the layout defines.
        if(testType==1){
            txtTestType.setText("Mock Test");
        }else if(testType==3){
            txtTestType.setText("DPP");
        }else if(testType==4){
            txtTestType.setText("Assignment");
        }


        //Get Questions for the mock test
        Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();

        // Only the first row is read; it becomes the current question and qCount becomes 1. The
        // cursor is closed only inside the moveToNext branch.
        if (cursor != null) {

            if (cursor.moveToNext()) {

                qCount += 1;

                setCommonData(cursor);

                int qId = cursor.getInt(cursor.getColumnIndex("id"));
                int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));
                int isMarked = cursor.getInt(cursor.getColumnIndex("isMarked"));

                setZooming(qId,isSolved,isMarked);

                // testId comes from the question row and is then used to read the test's own row
                // for Wi-Fi, time limits and duration.
                testId = cursor.getInt(cursor.getColumnIndex("testId"));
                mockTestId = testId;

                testName = cursor.getString(cursor.getColumnIndex("testName"));

                resetQT(cursor);

                Utils.closeResultSet(cursor);
            }

        }

        // When the test row names a Wi-Fi network and Wi-Fi is on, Wi-Fi is switched off for the
        // test; submitResult switches it back on before sending.
        Cursor cursorDns = qBankDB.getDataForMockTestId(testId);

        if (cursorDns.moveToFirst()) {

            String wifiname = cursorDns.getString(cursorDns.getColumnIndex("wifiName"));

            Utils.closeResultSet(cursorDns);

            //turn wifi off
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled() && wifiname != null) {
                wifiManager.setWifiEnabled(false);
            }

        }

        // Sum of time already stored for the test's questions, used to resume a test that was
        // left.
        Cursor timeSpentCursor = qBankDB.getTimeSpendForMockTestQuestions();
        int timeSpend = 0;
        if (timeSpentCursor != null && timeSpentCursor.getCount() > 0) {

            timeSpentCursor.moveToFirst();
            // The stored "time" is in milliseconds; integer division gives whole seconds, so 90500
            // becomes 90.
            timeSpend = timeSpentCursor.getInt(timeSpentCursor.getColumnIndex("time")) / 1000;

            Log.d("timeSpend", "" + timeSpend);

            Utils.closeResultSet(timeSpentCursor);

        }

        String testDuration = "0";

        Cursor testCursor = qBankDB.getDataForMockTestId(testId);
        if (testCursor != null && testCursor.getCount() > 0) {

            testCursor.moveToNext();

            fixedTime = testCursor.getString(testCursor.getColumnIndex("fixedTime"));

            Log.i("fixedTime:", "" + fixedTime);

            // For a test with a fixed window, an end time already reached marks the test as
            // submitted so the timer below starts at zero.
            if(fixedTime!=null && (!fixedTime.isEmpty() && fixedTime.contains("1"))){

                endTime = testCursor.getString(testCursor.getColumnIndex("endTime"));
                String currentDateTime = Utils.getCurrentDateTime();
                long endTimeRemainig = Utils.differenceTwoDateTime(currentDateTime, endTime);

                if (endTimeRemainig <= 0) {
                    Utils.savePreferenceData(QuestionDisplayForMockTest.this, "IS_SUBMIT", "true");
                }
            }

            // Duration in minutes as text; it is later parsed with Integer.parseInt, so it must
            // hold a whole number.
            testDuration = testCursor.getString(testCursor.getColumnIndex("testDuration"));
            Log.d("testDuration", "" + testDuration);

            Utils.closeResultSet(testCursor);
        }

        // The extra only decides that a password is required; the dialog checks against the
        // password fetched fresh by getPassword.
        if ((getIntent() != null && getIntent().getExtras() != null) && (getIntent().getExtras().getString("password") !=null && (!getIntent().getExtras().getString("password").isEmpty())) ){

            getPassword();


        }

        // Seconds left from the full duration. Example: testDuration "60" and 600 s already spent
        // gives 3600 - 600 = 3000.
        int timeLeft = Integer.parseInt(testDuration) * 60 - timeSpend;

        // For fixed-time tests the timer must not run past the test's end time
        if(fixedTime != null && fixedTime.contains("1")) {

            // differenceTwoDateTime is read as milliseconds and converted to seconds.
            // endTimeCuttoff is how far the remaining duration runs past the end time; timecutoff
            // is only logged.
            long endTimeRemainig = Utils.differenceTwoDateTime(Utils.getCurrentDateTime(), endTime);

            long testEndTimeRemainig = TimeUnit.MILLISECONDS.toSeconds(endTimeRemainig);
            long endTimeCuttoff = timeLeft - testEndTimeRemainig;
            long timecutoff = (timeSpend + endTimeCuttoff) / 60;

            System.out.println("endTimeRemainig:"+testEndTimeRemainig+", timeLeft:"+timeLeft+", timeCutOff:"+timecutoff);

            Log.i("fixedTime", "" + fixedTime);
            Log.i("endTimeRemainig:", "Min:" + testEndTimeRemainig);
            Log.i("endTimeCuttoff:", "Min:" + (double) endTimeCuttoff / 60);

            Log.i("timeSpendcutoff:", "Min:" + (double) timeSpend / 60);

            // Example: timeLeft 3000 and 1800 s to the end time gives a cut-off of 1200, so
            // timeLeft becomes 1800 and the timer ends with the window. If the end time is later
            // than the duration allows, the cut-off is negative and nothing changes.
            if(endTimeCuttoff>0 && timeLeft>(int) endTimeCuttoff){
                timeLeft = timeLeft - (int) endTimeCuttoff;
            }

        }

        Log.d("timeLeft", "" + timeLeft);

        // A reopened screen whose submission never completed starts at zero, so the countdown
        // finishes straight away and its finish handler submits again.
        if (Utils.getPreferenceData(QuestionDisplayForMockTest.this, "IS_SUBMIT").equals("true")) {
            timeLeft = 0;
        }

        // Builds "hours:minutes:seconds" with hours always 0, then folds it into the
        // "minutes:seconds" form setDuration parses. Example: 3000 s gives "0:50:0" and
        // startTiming "50:0".
        String time = "0:" + timeLeft / 60 + ":" + timeLeft % 60;
        String[] tokens = time.split(":");

        startTiming = Integer.parseInt(tokens[0]) * 60 + Integer.parseInt(tokens[1]) + ":" + tokens[2];

        startTimer(timeLeft);

        //Set prev and last button disabled
        Cursor nextCursor = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // When the first question is also the last, next is disabled and mark for review is either
        // disabled (timer text at zero) or relabelled as the last-question action.
        if (!nextCursor.moveToNext()) {
            setDisabled(nextButton);
            String timerRemaining = toolbarTimer.getText().toString().trim();

            if (timerRemaining.equals(getResources().getString(R.string.zero_timer).trim())){
                setDisabled(markForReview);
            }else{
                setEnabledWithFlag(markForReview, 1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
            }

        }

        Utils.closeResultSet(nextCursor);
        // Disabled unconditionally because the first question has no predecessor.
        setDisabled(prevButton);

        // On tablets the column-matching label is brought in line with the panel's state.
        if (isTablet(QuestionDisplayForMockTest.this)) {
            setTextExpandableColumnMatch();
        }


    }

    /**
     * Non-cancellable gate shown after getPassword has paused the timer; cancel, divider and
     * dismiss icon are hidden, so only a matching password closes it. On a match the timer
     * restarts from the toolbar text, for example "12:34" gives 12 * 60 + 34 = 754 seconds. An
     * empty toolbar text leaves the dialog open.
     */
    public void testPasswordDialog(String testNames, String password) {
        View view = LayoutInflater.from(this).inflate(R.layout.test_password_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(view);

        final TextView title = view.findViewById(R.id.title);
        final ImageView dialogDismiss = view.findViewById(R.id.dialogDismiss);
        final EditText test_Password = view.findViewById(R.id.password);
        // Puts the cursor at the start of the empty password field.
        test_Password.setSelection(0);
        final Button verify = view.findViewById(R.id.verify);
        Button cancel = view.findViewById(R.id.cancel);
        View viewLine = view.findViewById(R.id.viewLine);

        viewLine.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        dialogDismiss.setVisibility(View.GONE);

        title.setText("Test Name : " + testNames);

        final AlertDialog alert = alertDialogBuilder.create();

        alert.setCancelable(false);

        alert.show();

        // Width is set after show so the dialog spans the screen horizontally.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input and password are both trimmed before comparison; an empty entry and a
                // wrong entry each set a different error on the field.
                if (test_Password.getText().toString().trim().length() == 0) {
                    test_Password.setError(getResources().getString(R.string.Enter_Password), null);
                } else if (!test_Password.getText().toString().trim().equals(password.trim())) {
                    test_Password.setError(getResources().getString(R.string.Password_Error_Msg), null);
                } else if (test_Password.getText().toString().trim().equals(password.trim())) {

                    String timerRemaining = toolbarTimer.getText().toString().trim();

                    if(!timerRemaining.isEmpty()) {

                        String time = timerRemaining;
                        String[] tokens = time.split(":");

                        int timeLeft = Integer.parseInt(tokens[0]) * 60 + Integer.parseInt(tokens[1]);

                        System.out.println("test PAssword dialogue start timer");

                        startTimer(timeLeft);

                        alert.dismiss();
                    }
                }

            }
        });



    }

    /**
     * Fetches the test password; on a non-empty body the timer is paused and the password dialog
     * shown. An empty or failed response dismisses the progress indicator; a failure other than
     * an empty body offers a retry.
     */
    private void getPassword(){

        // Shows a progress indicator that every branch of both callbacks dismisses.
        showProgress(QuestionDisplayForMockTest.this,"Please Wait");

        String jAuth = Utils.getJAuth(getApplicationContext());

        // Uses the normal timeout and the client variant selected by the true flag.
        Retrofit retrofit = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL,true);
        RetrofitServices retrofitServices = retrofit.create(RetrofitServices.class);

        retrofitServices.getUpdatedTestPassword(jAuth,testId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A successful response with a non-empty body pauses the timer before showing the
                // dialog, so time does not run while the password is typed.
                if(response.code() == 200 && response.isSuccessful()) {

                    dismissProgress();
                    if(response.body()!=null && !response.body().equals("")) {

                        pauseTimer();

                        // The dialog title uses the "mockTestName" extra, not testName read from
                        // the database.
                        String testNames = getIntent().getExtras().getString("mockTestName");

                        testPasswordDialog(testNames, response.body());
                    }
                }else {
                    dismissProgress();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                dismissProgress();
                String code = t.getLocalizedMessage();

                System.out.println("Code:"+code+"Hello");
                // Every failure but an empty body (no password) shows a retry dialog that calls
                // this method again, so the test stays closed until the password is known.
                if (code == null || !code.contains("End of input at line")) {
                    alertDialogActionQuestion(getApplicationContext(),container);

                }

                // An empty body means no password is set. The timer is restarted from the toolbar
                // text, for example "45:10" gives 2710 seconds; pausing first cancels the running
                // CountDownTimer so only the new one counts.
                if(code != null && code.contains("End of input at line") && (toolbarTimer !=null)){

                    String timerRemaining = toolbarTimer.getText().toString().trim();

                    if(!timerRemaining.isEmpty()) {

                        String time = timerRemaining;
                        String[] tokens = time.split(":");

                        int timeLeft = Integer.parseInt(tokens[0]) * 60 + Integer.parseInt(tokens[1]);

                        pauseTimer();

                        System.out.println("Get PAssword start timer");

                        startTimer(timeLeft);
                    }
                }

            }
        });

    }

    /**
     * Pauses the timer while offline; RETRY calls getPassword again, which restarts the timer only
     * through its own success or empty-body paths.
     */
    private void alertDialogActionQuestion(Context context,View loginAlert) {

        pauseTimer();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.alert,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(QuestionDisplayForMockTest.this, R.style.baseAlertDialog));
        builder.setView(dialogView);
        builder.setCancelable(false);

        AppCompatTextView dialogTitle = dialogView.findViewById(R.id.title);
        dialogTitle.setText("No connection");
        AppCompatTextView dailogMessage = dialogView.findViewById(R.id.message);
        dailogMessage.setText("Please check your internet connection!");
        Button alertOk = dialogView.findViewById(R.id.alertOk);
        alertOk.setText("RETRY");
        final AlertDialog alert = builder.create();
        Utils.buildDialog(R.style.DialogAnimationAlert, alert);
        // The transparent window background lets the custom alert layout's shape show.
        if (Build.VERSION.SDK_INT >= 19) {
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
        alert.show();
        alertOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
                getPassword();
            }
        });


    }

    /**
     * Number of onTick calls since the screen opened; it is never reset, so the automatic
     * column-matching toggle in onTick fires only on the third tick overall.
     */
    int count = 0;

    /**
     * Loads the question content, then shows the answer controls for questionTypeId, and last
     * restores the saved answer; the restore must run after the layout reset or its highlight
     * would be overwritten.
     */
    private void resetQT(Cursor cursor) {

        // mainType values other than 1 and 2 leave the previous content in place.
        if (mainType == 1) {
            addImageIntoLayout(cursor);
        } else if (mainType == 2) {
            addTextIntoLayout(cursor);
        }

        switch (questionTypeId) {
            case 1: {
                reset4AnswerButtons();
            }
            break;
            case INTEGER_QUESTION: {
                reset10AnswerButtons();
            }
            break;
            case COLUMN_MATCHING: {
                resetColumnMatching();
            }
            break;
            case NUMERIC_QUESTION: {
                resetNumericField();
            }
            break;
            default: {
                reset4AnswerButtons();
            }
            break;
        }

        resetUnselectedButtonColor(cursor);

    }

    /**
     * Clears all ten highlights and the numeric text, then re-highlights the stored answer when
     * the row is solved. It sets flags to 1 but never to 0, so callers clear the flags beforehand.
     */
    private void resetUnselectedButtonColor(Cursor cursor) {

        buttonA.setBackgroundColor(Color.parseColor("#343434"));
        buttonB.setBackgroundColor(Color.parseColor("#343434"));
        buttonC.setBackgroundColor(Color.parseColor("#343434"));
        buttonD.setBackgroundColor(Color.parseColor("#343434"));
        buttonE.setBackgroundColor(Color.parseColor("#343434"));
        buttonF.setBackgroundColor(Color.parseColor("#343434"));
        buttonG.setBackgroundColor(Color.parseColor("#343434"));
        buttonH.setBackgroundColor(Color.parseColor("#343434"));
        buttonI.setBackgroundColor(Color.parseColor("#343434"));
        buttonJ.setBackgroundColor(Color.parseColor("#343434"));

        numericAnswer.setText("");

        // isSolved decides whether anything is restored; a saved choice on an unsolved row stays
        // hidden.
        int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));

        if (isSolved == 1) {

            switch (questionTypeId) {
                case INTEGER_QUESTION: {

                    // userSelectedOption holds the digit plus one: 1 to 5 map to F to J (digits
                    // zero to four) and 6 to 10 to A to E; 0 means no choice and nothing is
                    // restored.
                    int userSelectedOption = cursor.getInt(cursor.getColumnIndex("userSelectedOption"));

                    if (userSelectedOption != 0) {

                        switch (userSelectedOption) {
                            case 1:
                                buttonF.setBackgroundColor(Color.parseColor("#f27835"));
                                isFselected = 1;
                                optionSelected = 1;
                                break;
                            case 2:
                                buttonG.setBackgroundColor(Color.parseColor("#f27835"));
                                isGselected = 1;
                                optionSelected = 2;
                                break;
                            case 3:
                                buttonH.setBackgroundColor(Color.parseColor("#f27835"));
                                isHselected = 1;
                                optionSelected = 3;
                                break;
                            case 4:
                                buttonI.setBackgroundColor(Color.parseColor("#f27835"));
                                isIselected = 1;
                                optionSelected = 4;
                                break;
                            case 5:
                                buttonJ.setBackgroundColor(Color.parseColor("#f27835"));
                                isJselected = 1;
                                optionSelected = 5;
                                break;
                            case 6:
                                buttonA.setBackgroundColor(Color.parseColor("#f27835"));
                                isAselected = 1;
                                optionSelected = 6;
                                break;
                            case 7:
                                buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                                isBselected = 1;
                                optionSelected = 7;
                                break;
                            case 8:
                                buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                                isCselected = 1;
                                optionSelected = 8;
                                break;
                            case 9:
                                buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                                isDselected = 1;
                                optionSelected = 9;
                                break;
                            case 10:
                                buttonE.setBackgroundColor(Color.parseColor("#f27835"));
                                isEselected = 1;
                                optionSelected = 10;
                                break;
                        }

                    }
                }
                break;
                case NUMERIC_QUESTION: {

                    // Setting the text passes through the TextWatcher, which refills numericValue
                    // and isNumericEmpty; the cursor is then moved to the end of the restored
                    // value.
                    String numericUserSelectedOption = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));

                    if (numericUserSelectedOption != null) {
                        numericAnswer.setText(numericUserSelectedOption);
                        numericAnswer.setSelection(numericUserSelectedOption.length());
                    }
                }
                break;
                default: {

                    // Four-option and all other types restore each of A to D on its own, so
                    // multiple answers come back together.
                    int userGivenAnswerA = cursor.getInt(cursor.getColumnIndex("userGivenAnswerA"));
                    int userGivenAnswerB = cursor.getInt(cursor.getColumnIndex("userGivenAnswerB"));
                    int userGivenAnswerC = cursor.getInt(cursor.getColumnIndex("userGivenAnswerC"));
                    int userGivenAnswerD = cursor.getInt(cursor.getColumnIndex("userGivenAnswerD"));

                    if (userGivenAnswerA == 1) {
                        buttonA.setBackgroundColor(Color.parseColor("#f27835"));
                        isAselected = 1;

                    }

                    if (userGivenAnswerB == 1) {
                        buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                        isBselected = 1;

                    }

                    if (userGivenAnswerC == 1) {
                        buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                        isCselected = 1;

                    }

                    if (userGivenAnswerD == 1) {
                        buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                        isDselected = 1;

                    }
                }
                break;
            }
        }

    }

    // =========== TIMERS ===========

    /*
     * Counts down from the given offset in seconds.
     * On finish the question time is saved in the DB
     * and the test is auto-submitted.
     * */
    private void startTimer(int timeOffset) {
        // timeOffset is in seconds; the countdown ticks once per second. Each call creates a new
        // CountDownTimer and overwrites the field, so callers cancel the previous one with
        // pauseTimer when one may be running.
        long millisOffset = TimeUnit.SECONDS.toMillis(Math.round(timeOffset));
        countDownTimer = new CountDownTimer(millisOffset, 1000) {
            @Override
            public void onFinish() {
                // Inputs are locked first so nothing changes between the save below and the
                // submission.
                disableViewsOnAutoSubmit();
                int time = 0;
                String userInputNumeric = "";
                String userSelectedColumnMatchAns = "";

                // Measures time on the current question from startTiming to the current toolbar
                // text, and marks it solved if any option flag is set.
                ReturnMethodValues returnMethodValues = setDuration();
                int timerSolved = returnMethodValues.getSolved();
                Double questionTime = returnMethodValues.getQuestionTime();
                Cursor questionDetails = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
                if (questionDetails != null && questionDetails.getCount() > 0) {
                    questionDetails.moveToFirst();

                    time = questionDetails.getInt(questionDetails.getColumnIndex("timeTaken"));
                    userInputNumeric = questionDetails.getString(questionDetails.getColumnIndex("numericUserSelectedOption"));
                    userSelectedColumnMatchAns = questionDetails.getString(questionDetails.getColumnIndex("userSelectedColumnMatchAnswer"));

                    // numeric question
                    if (questionTypeId == NUMERIC_QUESTION) {
                        ReturnMethodValues values = setNumericLogic(userInputNumeric);
                        timerSolved = values.getSolved();
                        userInputNumeric = values.getUserSelected();
                    }

                    // column match question
                    if (questionTypeId == COLUMN_MATCHING) {
                        // Column matching counts as solved when any row has p, q, r or s chosen;
                        // "p r " (rows A and C) is solved, "    " is not.
                        userSelectedColumnMatchAns = checkRadioSelected(currentQuestionId);
                        if (userSelectedColumnMatchAns != null && (userSelectedColumnMatchAns.contains("p") || userSelectedColumnMatchAns.contains("q") || userSelectedColumnMatchAns.contains("r") || userSelectedColumnMatchAns.contains("s"))) {
                            timerSolved = 1;
                        } else {
                            timerSolved = 0;
                        }
                    }

                    // Non-integer questions save optionSelected as 0 so a leftover digit is not
                    // stored; integer questions zero A to D, because those buttons act as digits 5
                    // to 8 and must not be saved as four-option answers.
                    if (questionTypeId != INTEGER_QUESTION) {
                        optionSelected = 0;
                    } else {
                        isAselected = 0;
                        isBselected = 0;
                        isCselected = 0;
                        isDselected = 0;
                    }

                    int queionId=currentQuestionId;

                    // Stored time is the time already on the row plus this visit's milliseconds
                    // from setDuration.
                    qBankDB.updateMockTestQuestion(queionId,
                            timerSolved,
                            isAselected,
                            isBselected,
                            isCselected,
                            isDselected,
                            questionTime.intValue() + time, // adding the prev time to current time or milliseconds
                            optionSelected,
                            isMarked,
                            userInputNumeric,userSelectedColumnMatchAns);
                }
                Utils.closeResultSet(questionDetails);
                Log.d("PresentTimeOfOS", "" + Utils.getCurrentDateTime());
                // Starting time for the next measurement becomes the finish time just used, so
                // time is not counted twice.
                startTiming = finishTiming;
                // Forces the zero text because a countdown can finish before a final tick shows
                // zero; other code compares the timer text with the zero_timer string.
                toolbarTimer.setText(R.string.zero_timer);
                alertMessage.setText(Html.fromHtml("<b><font color='#FF9100'>Auto-submitting in </font><font color='#fc010a'> 00:00 </font> <font color='#FF9100'> min </b></font>"));
                pauseTimer();

                timeStamp = Utils.getCurrentDateTime();
                // The prefix is rebuilt without a question id because the log entry is about the
                // whole test.
                activities = "Time: " + timeStamp + ", Student Login Id: " + studentLoginId + ", Action Performed: ";
                // true marks the submission as automatic, both in the log and in the request sent.
                submitResult(true);// Autosubmit set true
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // Formats remaining time as "mm:ss" with minutes uncapped: 125000 ms gives "02:05"
                // and 4000 s gives "66:40". Other methods split this text on ":" and read minutes
                // times 60 plus seconds.
                timeCountDown = String.format(Locale.ENGLISH, "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                toolbarTimer.setText(timeCountDown);
                // Below two minutes the blinking banner is shown and its text refreshed on every
                // tick.
                if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) < 2) {
                    alertMessage.setAnimation(AnimationUtils.loadAnimation(QuestionDisplayForMockTest.this, R.anim.blink));
                    Utils.showViewForTwoMints(alertLayout, alertMessage);
                    String str = "<b><font color='#FF9100'>Auto-submitting in </font><font color='#fc010a'>" + timeCountDown + " </font> <font color='#FF9100'> min </b></font>";
                    alertMessage.setText(Html.fromHtml(str));
                }
                count++;
                // On the third tick a column-matching question toggles its panel once.
                if (questionTypeId == COLUMN_MATCHING) {
                    if (count == 3 && isTabletC == 0){
                        handleUpDownExpandableLayoutColumnMatch();
                    }
                }
            }
        }.start();
    }

    /**
     * Cancels without clearing the field, so a later startTimer simply replaces it.
     */
    private void pauseTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Shows A to D with letters and hides E, the digit row, the numeric field and the
     * column-matching panel.
     */
    private void reset4AnswerButtons() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = findViewById(R.id.textlayout);
        buttonLayout.setVisibility(View.VISIBLE);
        numericLayout.setVisibility(View.GONE);
        invalidText.setVisibility(View.GONE);
        String A = "A";
        String B = "B";
        String C = "C";
        String D = "D";
        buttonE.setVisibility(View.GONE);

        LinearLayout lnumericLayout = findViewById(R.id.linearForNumber);
        lnumericLayout.setVisibility(View.GONE);

        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        buttonA.setText(A);
        buttonB.setText(B);
        buttonC.setText(C);
        buttonD.setText(D);
    }

    /**
     * Integer questions relabel A to D as 5 to 8 and show E and the digit row, so ten buttons
     * cover the digits.
     */
    private void reset10AnswerButtons() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = findViewById(R.id.textlayout);
        buttonLayout.setVisibility(View.VISIBLE);
        numericLayout.setVisibility(View.GONE);
        invalidText.setVisibility(View.GONE);
        String A = "5";
        String B = "6";
        String C = "7";
        String D = "8";

        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        buttonA.setText(A);
        buttonB.setText(B);
        buttonC.setText(C);
        buttonD.setText(D);
        buttonE.setVisibility(View.VISIBLE);
        LinearLayout lnumericLayout = findViewById(R.id.linearForNumber);
        lnumericLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the column-matching panel; the invalid-type text is written but its layout stays
     * hidden.
     */
    private void resetColumnMatching() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = findViewById(R.id.textlayout);
        TextView textView = findViewById(R.id.invalidText);
        textView.setText("Invalid Question type");
        buttonLayout.setVisibility(View.GONE);
        numericLayout.setVisibility(View.GONE);
        invalidText.setVisibility(View.GONE);

        LinearLayout lnumericLayout = findViewById(R.id.linearForNumber);
        lnumericLayout.setVisibility(View.GONE);

        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the field and attaches a new TextWatcher on every call.
     */
    private void resetNumericField() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = findViewById(R.id.textlayout);
        buttonLayout.setVisibility(View.GONE);
        numericLayout.setVisibility(View.VISIBLE);
        invalidText.setVisibility(View.GONE);

        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        numericAnswer.setText("");

        numericAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Examples: "12.5" is stored as is; "00" and "-00" are rewritten to "0"; "12." is
                // stored as "12" while the dot stays on screen; "-" clears the stored value;
                // "1234567" shows the instruction toast and puts back the last accepted value,
                // which re-enters this watcher.
                if (s.length() != 0) {
                    isNumericEmpty = false;
                    if (pattern.matcher(s).matches()) {
                        if (s.toString().equals("-00") || s.toString().equals("00")) {
                            numericValue = "0";
                            numericAnswer.setText(numericValue);
                            numericAnswer.setSelection(numericAnswer.length());
                        } else {
                            numericValue = s.toString();
                        }
                    } else {
                        // A trailing dot after a number, such as "12.", is allowed while typing,
                        // but the stored value drops it and becomes "12".
                        String parts[] = s.toString().split("\\.", 2);
                        if (parts.length == 2 && parts[1].equals("") && pattern.matcher(parts[0]).matches()) {
                            numericValue = s.toString().substring(0, s.toString().length() - 1);
                        } else if (s.toString().equals("-")) {
                            numericValue = null;
                        } else {
                            showSnackToastTop(getResources().getString(R.string.answerInstruction));
                            // If no value was accepted yet, numericValue is null and the field is
                            // emptied, which brings the watcher into its empty branch.
                            numericAnswer.setText(numericValue);
                            numericAnswer.setSelection(numericAnswer.length());
                        }
                    }
                } else {
                    // Empty text makes the question unsolved at the next save, even when an
                    // earlier answer is stored.
                    numericValue = null;
                    isNumericEmpty = true;
                }
            }
        });
    }


    /**
     * Add the Text to the layout / screen
     */
    private void addTextIntoLayout(Cursor questionDetails) {
        // Text questions read their text from the "imageBytes" column.
        String dbText = questionDetails.getString(questionDetails.getColumnIndex("imageBytes"));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LinearLayout mCategories = findViewById(R.id.linearLayout);
        TextView textView = new TextView(this);
        // Screens at least 600 by 900 pixels get 22sp text, others 16sp.
        if (screenWidth >= 600 && screenHeight >= 900) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"bkant.ttf");
        textView.setTypeface(myTypeface);
        // Present text hides the invalid-question notice and restarts the timer if isTwice is set;
        // isTwice is then cleared so a later load does not restart it again until it is set once
        // more.
        if(dbText != null) {
            textView.setText(dbText);
            LinearLayout invalidText = findViewById(R.id.textlayout);
            invalidText.setVisibility(View.GONE);
            restartTimer();
            isTwice = false;
        } else {
            // With no text stored the question is requested by id through getQuestionImage and the
            // empty view is placed meanwhile.
            int questionId = questionDetails.getInt(questionDetails.getColumnIndex("questionId"));
            getQuestionImage(questionId, textView);
        }

        mCategories.removeAllViews();
        mCategories.addView(textView);
    }

    /**
     * Add Image to the fragment / Screen
     */
    private void addImageIntoLayout(Cursor questionDetails) {
        // Image questions decode the stored bytes; without bytes the image is requested by id and
        // finalQuestionId records that id.
        LinearLayout mCategories = findViewById(R.id.linearLayout);
        ImageView insertPhoto = new ImageView(this);
        insertPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        insertPhoto.setAdjustViewBounds(true);
        insertPhoto.setBackgroundColor(getResources().getColor(R.color.white));

        //Get Image from Byte Stream
        final byte[] imageBytes = Utils.getByteImage(questionDetails);
        int questionId = 0;
        // Same content path as addTextIntoLayout: hide the notice, possibly restart the timer,
        // clear isTwice.
        if (imageBytes != null) {
            insertPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            LinearLayout invalidText = findViewById(R.id.textlayout);
            invalidText.setVisibility(View.GONE);
            restartTimer();
            isTwice = false;
        } else {
            questionId = questionDetails.getInt(questionDetails.getColumnIndex("questionId"));
            getQuestionImage(questionId, insertPhoto);
        }

        mCategories.removeAllViews();
        mCategories.addView(insertPhoto);

        final int finalQuestionId = questionId;

        insertPhoto.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                Bundle bundle = new Bundle();
                // When the image was fetched by id the local array is null, so the bytes are read
                // from the database at double-tap time; otherwise the bytes already decoded are
                // passed to the dialog.
                if (finalQuestionId != 0) {
                    Cursor questionDetails = qBankDB.getCurrentMockTestQuestion(finalQuestionId);
                    if (questionDetails != null && questionDetails.getCount() > 0) {
                        questionDetails.moveToFirst();
                        bundle.putByteArray("imageBytes", Utils.getByteImage(questionDetails));
                        Utils.closeResultSet(questionDetails);
                    }
                } else {
                    if (imageBytes != null && imageBytes.length > 0) {
                        bundle.putByteArray("imageBytes", imageBytes);
                    }
                }
                ViewQuestionDialog viewQuestionDialog = new ViewQuestionDialog();
                viewQuestionDialog.setArguments(bundle);
                viewQuestionDialog.show(getSupportFragmentManager(), "QSFMT");
            }
        });
    }

    /**
     * Restart the timer
     */
    private void restartTimer() {
        // Answer inputs are enabled before the timer logic, even when no restart follows.
        setAnswerInputsEnabled(true);
        // Rebuilds the offset from the "mm:ss" toolbar text, for example "03:20" gives 200
        // seconds, and restarts only when isTwice is set.
        if (toolbarTimer != null) {
            String time = toolbarTimer.getText().toString().trim();
            if (!time.isEmpty()) {
                String[] timeArray = time.split(":");
                int timerOffSet = (Integer.parseInt(timeArray[0]) * 60) + (Integer.parseInt(timeArray[1]));
                if (isTwice) {
                    pauseTimer();
                    System.out.println("restart start timer");
                    startTimer(timerOffSet);
                }
            }
        }
    }

    /**
     * Init Components
     */
    private void initComponent() {

        // Binds every view used elsewhere and installs the click handlers for submit, palette
        // toggle, clear and the column-matching toggle. It must run before any method that touches
        // these fields.
        buttonA = findViewById(R.id.A);
        buttonB = findViewById(R.id.B);
        buttonC = findViewById(R.id.C);
        buttonD = findViewById(R.id.D);
        buttonE = findViewById(R.id.E);

        radioGroupA = findViewById(R.id.radioGroupA);
        radioGroupB = findViewById(R.id.radioGroupB);
        radioGroupC = findViewById(R.id.radioGroupC);
        radioGroupD = findViewById(R.id.radioGroupD);

        // F to J are the digit buttons zero to four used by integer questions.
        buttonF = findViewById(R.id.zero);
        buttonG = findViewById(R.id.one);
        buttonH = findViewById(R.id.two);
        buttonI = findViewById(R.id.three);
        buttonJ = findViewById(R.id.four);

        numericAnswer = findViewById(R.id.numericAnswer);

        qBankDB = DBHelper.getInstance(this);
        container = findViewById(R.id.container);
        studentNameView = findViewById(R.id.studentName);
        questionType = findViewById(R.id.questionType);
        Utils.setArialFont(questionType, this);

        positiveMark = findViewById(R.id.positiveMark);
        Utils.setArialFont(positiveMark, this);

        negativeMark = findViewById(R.id.negativeMark);
        Utils.setArialFont(negativeMark, this);


        section = findViewById(R.id.section);
        Utils.setArialFont(section, this);

        mainQuestionTypes = findViewById(R.id.mainQuestionTypes);
        Utils.setArialFont(mainQuestionTypes, this);
        mainQuestionTypes.setAllCaps(false);

        testSubmit = findViewById(R.id.testSubmit);
        testSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Utils.sleepView and hideKeyboard run before the confirmation dialog opens.
                Utils.sleepView(view);
                Utils.hideKeyboard(QuestionDisplayForMockTest.this);
                submitTestDialog();
            }
        });
        toolbarTimer = findViewById(R.id.toolbarTimer);
        Utils.setArialFont(toolbarTimer, this);

        prevButton = findViewById(R.id.prev);
        prevButton.setText(R.string.prev);
        nextButton = findViewById(R.id.next);
        nextButton.setText(R.string.next);
        markForReview = findViewById(R.id.markForReview);

        alertMessage = findViewById(R.id.alertMessage);
        Utils.setArialFont(alertMessage, this);

        alertLayout = findViewById(R.id.alertLayout);

        upDownTextView = findViewById(R.id.upDownTextView);
        Utils.setArialFont(upDownTextView, this);

        expandableLayout = findViewById(R.id.expandableLayout);
        upDownLayout = findViewById(R.id.upDownLayout);
        upDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpDowns();
            }
        });

        clear = findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sleepView(v);
                clearAnswer();
            }
        });


        updownTextViewColumnMatch = findViewById(R.id.upDownTextViewColumnMatch);
        Utils.setArialFont(updownTextViewColumnMatch, this);

        expandableLayoutColumnMatch = findViewById(R.id.expandableLayoutColumnMatch);
        upDownLayoutColumnMatch = findViewById(R.id.upDownLayoutColumnMatch);
        upDownLayoutColumnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpDownExpandableLayoutColumnMatch();
            }
        });

        txtTestType = findViewById(R.id.test_type);
    }

    /**
     * Label first, toggle second: actionHideShow reads the state before toggling and sets the
     * label for the state after it. It also cancels a pending auto-collapse.
     */
    private void handleUpDowns() {
        actionHideShow();
        expandableLayout.toggle();
    }

    /**
     * Expanded now means it is about to collapse, so the down icon and the "show" text are set;
     * collapsed now gets the up icon and "hide".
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
     * Sets the label for the current state, used when no toggle follows.
     */
    private void actionHideShowHandler() {
        if(showHideHandler != null)
            showHideHandler.removeCallbacks(showHideRunnable);
        if(expandableLayout.isExpanded())
        {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up,0,0,0);
            upDownTextView.setText(R.string.hide);
        } else {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down,0,0,0);
            upDownTextView.setText(R.string.show);
        }
    }

    /**
     * Each question load shows the palette, then showHideRunnable collapses it after 3000 ms; any
     * earlier pending collapse is removed by the label helpers before this one is posted.
     */
    private void handleUpDownsTimer() {
        if(!expandableLayout.isExpanded()) {
            expandableLayout.expand();
            actionHideShow();
        } else {
            actionHideShowHandler();
        }
        showHideHandler.postDelayed(showHideRunnable, 3000);
    }

    /**
     * Large screens on Lollipop and above get the material light alert theme. YES saves the
     * current question exactly as the timer's finish handler does, then calls submitResult(false).
     */
    private void submitTestDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        }

        // set title

        alertDialogBuilder.setTitle("Submit Test");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to submit all your answers for this test?")
                .setCancelable(false)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // save the current question's state, then submit the whole test
                        ReturnMethodValues returnMethodValue = null;
                        // solved and questionTime start from setDuration and are overridden for
                        // numeric and column-matching questions below.
                        int solved = 0;
                        Double questionTime = 0.0;
                        dialog.dismiss();
                        pauseTimer();
                        testSubmit.setBackground(getResources().getDrawable(R.drawable.clicked_hollow_orange));
                        returnMethodValue = setDuration();
                        solved = returnMethodValue.getSolved();
                        questionTime = returnMethodValue.getQuestionTime();
                        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            int totalTime = cursor.getInt(cursor.getColumnIndex("timeTaken"));
                            String numericData = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
                            String columnMatchData = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

                            if (questionTypeId == NUMERIC_QUESTION) {
                                ReturnMethodValues r = setNumericLogic(numericData);
                                solved = r.getSolved();
                                numericData = r.getUserSelected();
                            }

                            if (questionTypeId == COLUMN_MATCHING) {
                                columnMatchData = checkRadioSelected(currentQuestionId);
                                if (columnMatchData != null && (columnMatchData.contains("p") || columnMatchData.contains("q") || columnMatchData.contains("r") || columnMatchData.contains("s"))) {
                                    solved = 1;
                                } else {
                                    solved = 0;
                                }
                            }

                            // Same clearing rule as the timer's finish handler, so integer and
                            // four-option answers do not mix in the saved row.
                            if (questionTypeId != INTEGER_QUESTION) {
                                optionSelected = 0;
                            } else {
                                isAselected = 0;
                                isBselected = 0;
                                isCselected = 0;
                                isDselected = 0;
                            }

                            qBankDB.updateMockTestQuestion(currentQuestionId, solved, isAselected, isBselected, isCselected, isDselected,
                                    totalTime + questionTime.intValue(), optionSelected, isMarked, numericData, columnMatchData);

                            Utils.closeResultSet(cursor);
                        }
                        // Time measurement restarts from the last finish time before submission
                        // begins.
                        startTiming = finishTiming;
                        submitResult(false);
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Copies one question row into the shared fields and header views: type, id, content type,
     * marks, section and count. submitResult also calls it for each row while grading, so after
     * grading these fields hold the last row's values.
     */
    private void setCommonData(Cursor cursor) {
        questionTypeId = cursor.getInt(cursor.getColumnIndex("questionTypeId"));
        currentQuestionId = cursor.getInt(cursor.getColumnIndex("questionId"));
        String columnMatchOptionSelected = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));
        mainType = cursor.getInt(cursor.getColumnIndex("type"));

        studentLoginId = Utils.getStudentLoginId(QuestionDisplayForMockTest.this);
        studentName = Utils.getStudentName(QuestionDisplayForMockTest.this);
        studentNameView.setText(studentName);
        timeStamp = Utils.getCurrentDateTime();

        activities = "Time: " + timeStamp + ", Student Login Id: " + studentLoginId + ", QuestionId: " + currentQuestionId + ", Action Performed: ";
        String numericAns = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
        // The text set here is what the option handlers compare against "Multiple Answers" to
        // choose toggle or single-choice behaviour.
        if (cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")) == 1) {
            questionType.setText("Multiple Answers");
        } else {
            questionType.setText("Single Answer");
        }

        TextView questionCount = findViewById(R.id.qcount);
        Utils.setArialFont(questionCount, this);
        questionCount.setText(String.format(Locale.ENGLISH, "%d of %d", qCount, totalQuestions));
        Integer positiveMarks = cursor.getInt(cursor.getColumnIndex("positiveMark"));
        String negativeMarks = cursor.getString(cursor.getColumnIndex("negativeMark"));
        String sects = cursor.getString(cursor.getColumnIndex("section"));
        String types = cursor.getString(cursor.getColumnIndex("questionType"));

        positiveMark.setText(String.format("Correct +%s", positiveMarks));
        negativeMark.setText(String.format("Incorrect -%s", negativeMarks));
        section.setText(sects);
        mainQuestionTypes.setText(types);
        // An empty stored numeric answer leaves the field as it was; resetQT clears it afterwards.
        if (questionTypeId == NUMERIC_QUESTION && numericAns != null && !numericAns.equals("")) {
            numericAnswer.setText(numericAns);
        }
        if (questionTypeId == COLUMN_MATCHING) {
            setRadioButtonState(columnMatchOptionSelected);
        }
        // Shows the palette and schedules its automatic collapse.
        handleUpDownsTimer();
    }

    /**
     * id is the one-based row id, so id 3 uses questionsStatusButton[2]. The current question gets
     * the "current_" drawables with marked-and-solved first, then marked, then solved, then
     * unattempted, and zooms in.
     */
    private void setZooming(int id, int solved, int isMarked) {
        Button button = questionsStatusButton[id - 1];
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        if (isMarked == 1 && solved == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_marked_answered));
        } else if (isMarked == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_marked));
        } else if (solved == 1) {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_attempted));
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.current_question_round_unattempted));
        }
        button.startAnimation(myAnim);
    }

    /**
     * Builds one palette button per row, labelled Q1, Q2 and so on in cursor order, colours each
     * from its solved and marked flags, and gives each a view id equal to its array index.
     */
    private void setQuestionsStatus() {

        Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();
        if (cursor != null && cursor.getCount() > 0) {
            totalQuestions = cursor.getCount();

            LinearLayout ll = findViewById(R.id.question_status);
            questionsStatusButton = new Button[cursor.getCount()];
            System.out.println("Question status buttons size is :" + questionsStatusButton.length);
            // Button size and text size start from the screen size class and are then overridden
            // by pixel height and density below.
            int scale = 80, textSize = 9;
            int ss = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (ss) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    scale = 40;
                    textSize = 9;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    textSize = 11;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    scale = 50;
                    textSize = 14;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    textSize = 19;
                    break;
                default:
                    scale = 40;
                    break;
            }

           //Extra large size devices
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Heights above 1280 pixels set the size to 119, and a density of 213 sets 55; the
            // density test runs last and wins.
            int height = displayMetrics.heightPixels;
            if(height > 1280) {
                scale = 119;
            }
            int densityDpi = (int)(displayMetrics.densityDpi);
            if(densityDpi == 213)
                scale = 55;

            int i = 0;
            while (cursor.moveToNext()) {
                Button dynamicButton = new Button(QuestionDisplayForMockTest.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scale, scale);
                dynamicButton.setLayoutParams(layoutParams);
                dynamicButton.setTextColor(Color.parseColor("#1B1B1B"));
                dynamicButton.setTypeface(Typeface.createFromAsset(getAssets(), "arial.ttf"));
                dynamicButton.setText("Q" + (++i));
                dynamicButton.setTextSize(textSize);
                dynamicButton.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dynamicButton.getLayoutParams();
                lp.setMargins(0, 0, 10, 0);
                dynamicButton.setLayoutParams(lp);

                int solved = cursor.getInt(cursor.getColumnIndex("isSolved"));
                int isMarked = cursor.getInt(cursor.getColumnIndex("isMarked"));

                // Palette colours use the same priority as changeQuestionStatus: marked and
                // solved, then solved, then marked, then none.
                if (solved == 1 && isMarked == 1) {
                    dynamicButton.setBackground(getResources().getDrawable(R.drawable.marked_answered_question_button));
                } else if (solved == 1) {
                    dynamicButton.setBackground(getResources().getDrawable(R.drawable.attempted_question_button));
                } else if (isMarked == 1) {
                    dynamicButton.setBackground(getResources().getDrawable(R.drawable.marked_question_button));
                } else {
                    dynamicButton.setBackground(getResources().getDrawable(R.drawable.round_button));
                }
                ll.addView(dynamicButton);
                questionsStatusButton[i - 1] = dynamicButton;
                questionsStatusButton[i - 1].setId(i - 1);

            }
            // The click handler gets the button's view id, its array index, and getQuestion adds
            // one to reach the row.
            for (int j = 0; j < cursor.getCount(); j++) {
                questionsStatusButton[j].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Utils.hideKeyboard(QuestionDisplayForMockTest.this);
                        getQuestion(v.getId());
                    }
                });
            }
            Utils.closeResultSet(cursor);
        }
    }


    /**
     * Saves a screenshot, saves the current question, then loads the chosen one and updates
     * navigation. isMarked is cleared first, so leaving a question through the palette stores it
     * unmarked.
     */
    private void getQuestion(int id) {

        Bitmap screenShot = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(screenShot);


        Log.d("xyxyx", "paletee: ");
        // id is the palette index; the database row and qCount use index plus one.
        int qId = id + 1;
        isMarked = 0;
        Utils.hideKeyboard(QuestionDisplayForMockTest.this);

        Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.QUESTION_PALLETE_CLICKED.getCode(),
                currentQuestionId + ", " + qId);
        ReturnMethodValues returnMethodValue = null;

        int solved = 0, totalTime = 0;
        Double questionTime = 0.0;

        System.out.println("Id:" + qId + "\t Current Question id:" + currentQuestionId);


        action = action + activities + " QUESTION_PALLETE_CLICKED moved to question number: " + qId;
        Log.i("pallet action--", action);
        setLogFile(action);
        action = "";

        // Hands the current countdown text to the time tracker.
        Utils.setTimerTracker(timeCountDown);

        returnMethodValue = setDuration();
        solved = returnMethodValue.getSolved();
        questionTime = returnMethodValue.getQuestionTime();
        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            totalTime = cursor.getInt(cursor.getColumnIndex("timeTaken"));
            String numericData = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
            String columnMatchData = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

            if (questionTypeId == NUMERIC_QUESTION) {
                ReturnMethodValues r = setNumericLogic(numericData);
                solved = r.getSolved();
                numericData = r.getUserSelected();
            }

            if (questionTypeId == COLUMN_MATCHING) {
                columnMatchData = checkRadioSelected(currentQuestionId);
                if (columnMatchData != null && (columnMatchData.contains("p") || columnMatchData.contains("q") || columnMatchData.contains("r") || columnMatchData.contains("s"))) {
                    solved = 1;
                } else {
                    solved = 0;
                }
            }


            // Same clearing rule as the other saves: integer questions lose A to D, others lose
            // optionSelected.
            if (questionTypeId != INTEGER_QUESTION) {
                optionSelected = 0;

            } else {
                isAselected = 0;
                isBselected = 0;
                isCselected = 0;
                isDselected = 0;
            }

            changeQuestionStatus(cursor.getInt(cursor.getColumnIndex("id")), solved, isMarked);
            Utils.closeResultSet(cursor);

            // The marked flag is written as 0 regardless of the stored value.
            qBankDB.updateMockTestQuestion(currentQuestionId, solved, isAselected, isBselected, isCselected, isDselected,
                    totalTime + questionTime.intValue(), optionSelected, 0, numericData, columnMatchData);

            // All flags are cleared so the next question starts with no choice; resetQT then sets
            // the ones it restores.
            isAselected = isBselected = isCselected = isDselected = isEselected = isFselected = isGselected = isHselected = isIselected = isJselected = 0;
            optionSelected = 0;
        }
        setEnabled(prevButton);

        // Looked up by one-based position; if the row is missing the current question stays on
        // screen.
        Cursor cur = qBankDB.getMockTestQuestion(qId);
        if (cur != null && cur.moveToFirst()) {
            qCount = qId;
            setCommonData(cur);
            setZooming(cur.getInt(cur.getColumnIndex("id")), cur.getInt(cur.getColumnIndex("isSolved")), cur.getInt(cur.getColumnIndex("isMarked")));
            resetQT(cur);
            startTiming = finishTiming;
            Utils.closeResultSet(cur);
        }

        setEnabled(clear);

        // Navigation is rechecked against the new question. At the last question mark for review
        // is either disabled (timer text at zero) or relabelled.
        Cursor cursorNext = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if (cursorNext != null && cursorNext.getCount() > 0) {
            setEnabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReview));
            setEnabledWithFlag(markForReview, 1);
        } else {
            setDisabled(nextButton);
            if (toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim())) {
                setDisabled(markForReview);
            } else {
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
            }
        }
        Utils.closeResultSet(cursorNext);

        cursorNext = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if (cursorNext != null && cursorNext.getCount() > 0) {
            setEnabled(prevButton);
        } else {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(cursorNext);

    }

    /**
     * Locks the timer-related banner, navigation, every answer control, all column-matching radios
     * and labels, and every palette button once submission starts.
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
        setLongDisabled(findViewById(R.id.textA));
        setLongDisabled(findViewById(R.id.textB));
        setLongDisabled(findViewById(R.id.textC));
        setLongDisabled(findViewById(R.id.textD));

        for (int i = 0; i < totalQuestions; i++) {
            setLongDisabled(questionsStatusButton[i]);
        }
    }

    /**
     * true enables the answer inputs and mark for review, false disables them; restartTimer passes
     * true and a failed content load passes false.
     */
    private void setAnswerInputsEnabled(boolean enabled) {

        setDisabledFlag(markForReview, enabled);
        setDisabledFlag(buttonA, enabled);
        setDisabledFlag(buttonB, enabled);
        setDisabledFlag(buttonC, enabled);
        setDisabledFlag(buttonD, enabled);
        setDisabledFlag(buttonE, enabled);
        setDisabledFlag(buttonF, enabled);
        setDisabledFlag(buttonG, enabled);
        setDisabledFlag(buttonH, enabled);
        setDisabledFlag(buttonI, enabled);
        setDisabledFlag(buttonJ, enabled);
        setDisabledFlag(clear, enabled);
        setDisabledFlag(numericAnswer, enabled);
        setDisabledFlag(findViewById(R.id.pA), enabled);
        setDisabledFlag(findViewById(R.id.pB), enabled);
        setDisabledFlag(findViewById(R.id.pC), enabled);
        setDisabledFlag(findViewById(R.id.pD), enabled);
        setDisabledFlag(findViewById(R.id.qA), enabled);
        setDisabledFlag(findViewById(R.id.qB), enabled);
        setDisabledFlag(findViewById(R.id.qC), enabled);
        setDisabledFlag(findViewById(R.id.qD), enabled);
        setDisabledFlag(findViewById(R.id.rA), enabled);
        setDisabledFlag(findViewById(R.id.rB), enabled);
        setDisabledFlag(findViewById(R.id.rC), enabled);
        setDisabledFlag(findViewById(R.id.rD), enabled);
        setDisabledFlag(findViewById(R.id.sA), enabled);
        setDisabledFlag(findViewById(R.id.sB), enabled);
        setDisabledFlag(findViewById(R.id.sC), enabled);
        setDisabledFlag(findViewById(R.id.sD), enabled);
        setDisabledFlag(findViewById(R.id.textA), enabled);
        setDisabledFlag(findViewById(R.id.textB), enabled);
        setDisabledFlag(findViewById(R.id.textC), enabled);
        setDisabledFlag(findViewById(R.id.textD), enabled);

    }

    // Builds the result set from the stored answers, sends the test result and log to the server, and handles the responses
    public void submitResult(final boolean isAutoSubmit) {
        // Locks the screen and logs the submission, then sends results only when no Wi-Fi name is
        // stored for the test or Wi-Fi is already connected; otherwise it connects first and calls
        // itself again. Grading codes per question: 1 correct, 0 wrong, 2 not solved, 3 partly
        // correct.
        String oldLogData;
        String logSuffix;
        String wifiName;

        saveScreenshot(Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView()));
        if (!isFinishing()) {
            showProgress(QuestionDisplayForMockTest.this, "Submitting Test");
        }
        // Set before sending, so a screen reopened before success starts with zero time.
        Utils.savePreferenceData(QuestionDisplayForMockTest.this, "IS_SUBMIT", "true");
        this.toolbarTimer.setText(R.string.zero_timer);
        disableViewsOnAutoSubmit();
        if (isAutoSubmit) {
            logSuffix = " AUTO_SUBMIT_TEST ";
            // The log file receives any pending actions plus the submit marker, while
            // saveActivitiesWithoutJauth receives the prefix and marker only.
            oldLogData = this.action + this.activities + logSuffix;
            Utils.insertLog(this, LogActivity.AUTO_SUBMIT_TEST.getCode(), this.currentQuestionId + "");
        } else {
            logSuffix = " SUBMIT_TEST ";
            oldLogData = this.action + this.activities + logSuffix;
            Utils.insertLog(this, LogActivity.SUBMIT_TEST.getCode(), this.currentQuestionId + "");
        }
        this.action = this.activities + logSuffix;
        saveActivitiesWithoutJauth(this.action, this.mockTestId, this.testName);
        setLogFile(oldLogData);
        Log.i("xxxx", this.action);
        this.action = "";
        Utils.setTimerTracker(this.timeCountDown);

        Cursor mockTest = this.qBankDB.getDataForMockTestId(this.testId);
        if (mockTest != null && mockTest.getCount() > 0) {
            mockTest.moveToFirst();
            wifiName = mockTest.getString(mockTest.getColumnIndex("wifiName"));
            Utils.closeResultSet(mockTest);
        } else {
            wifiName = null;
        }
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiFlag = false;
        // Wi-Fi off is switched on and counts as not connected; Wi-Fi on counts as connected only
        // if network type 1 reports a connection.
        if (wifi == null || !wifi.isWifiEnabled()) {
            if (wifi != null) {
                wifi.setWifiEnabled(true);
            }
            wifiFlag = false;
        } else {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager != null ? connManager.getNetworkInfo(1) : null;
            if (mWifi != null && mWifi.isConnected()) {
                wifiFlag = true;
            }
        }
        // Example: a test with a Wi-Fi name and Wi-Fi off goes to the reconnect branch when cnt is
        // 0; after LongOperation raises cnt to 1 and calls back, a connected Wi-Fi leads here,
        // otherwise the final branch gives up.
        if (wifiName == null || wifiFlag) {
            String jAuth = Utils.getJAuth(this);
            String contentType = Utils.getContentType(Constants.URLENCODED_UTF);

            Cursor resultSet = this.qBankDB.getQuestionsFromMockTestQuestions();
            HashSet<QuestionResult> questionResultSet = new HashSet<>();

            // Ends as the test id of the last row, or 0 when there are no rows.
            int mockTestId = 0;
            while (resultSet.moveToNext()) {
                int questionResultId = resultSet.getInt(resultSet.getColumnIndex("questionId"));
                mockTestId = resultSet.getInt(resultSet.getColumnIndex("testId"));
                Integer timeTaken = resultSet.getInt(resultSet.getColumnIndex("timeTaken"));
                int userGivenAnswerA = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerA"));
                int userGivenAnswerB = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerB"));
                int userGivenAnswerC = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerC"));
                int userGivenAnswerD = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerD"));
                int answerA = resultSet.getInt(resultSet.getColumnIndex("answerA"));
                int answerB = resultSet.getInt(resultSet.getColumnIndex("answerB"));
                int answerC = resultSet.getInt(resultSet.getColumnIndex("answerC"));
                int answerD = resultSet.getInt(resultSet.getColumnIndex("answerD"));
                int isPartial = resultSet.getInt(resultSet.getColumnIndex("is_partial"));
                int partialRule = resultSet.getInt(resultSet.getColumnIndex("partialRule"));
                // Reused to read questionTypeId for this row; it also rewrites the header views
                // and schedules palette collapses on each iteration.
                setCommonData(resultSet);
                this.mockTestId = mockTestId;
                int isSolved = resultSet.getInt(resultSet.getColumnIndex("isSolved"));
                int questionTypeId = this.questionTypeId;
                if (questionTypeId != INTEGER_QUESTION) {
                    // Column matching: full match gives 1. With partial marking on, a full miss
                    // gets partial credit (3) under rule 1 when at least two rows match and none
                    // is wrong, under rule 2 when at least one row matches and none is wrong, and
                    // under any other rule number always. Example: correct "pqrs", user "pq  "
                    // gives 3 under rule 1.
                    if (questionTypeId == COLUMN_MATCHING) {
                        boolean[] isSelected = new boolean[1];
                        String columnMatchAnswer = resultSet.getString(resultSet.getColumnIndex("columnMatchAnswer"));
                        isSelected[0] = true;
                        String userSelectedColumnMatchAnswer = resultSet.getString(resultSet.getColumnIndex("userSelectedColumnMatchAnswer"));
                        // The sent answer is the comma form, so "p r " becomes "p,null,r,null".
                        StringBuffer answerSetColumnMatch = answerSetColumnMatch(userSelectedColumnMatchAnswer);
                        int isCorrect;
                        if (isSolved == 1) {
                            int checkColumnMatchAnswer = checkColumnMatchAnswer(userSelectedColumnMatchAnswer, columnMatchAnswer);
                            boolean isPartialCorrect_2 = false;
                            if (isPartial == 1) {
                                isPartialCorrect_2 = true;
                            }
                            if (isPartial == 1 && checkColumnMatchAnswer == 0) {
                                if (partialRule == 1) {
                                    isPartialCorrect_2 = partialCheckColumnMatchAnswer(userSelectedColumnMatchAnswer, columnMatchAnswer) >= 2;
                                } else if (partialRule == 2) {
                                    isPartialCorrect_2 = partialCheckColumnMatchAnswer(userSelectedColumnMatchAnswer, columnMatchAnswer) != 0;
                                }
                            }
                            if (!isPartialCorrect_2 || checkColumnMatchAnswer == 1) {
                                isCorrect = checkColumnMatchAnswer;
                            } else {
                                isCorrect = 3;
                            }
                        } else {
                            isCorrect = 2;
                        }
                        questionResultSet.add(new QuestionResult(questionResultId, isSelected, timeTaken.intValue(), isCorrect, answerSetColumnMatch.toString()));
                    } else if (questionTypeId == NUMERIC_QUESTION) {
                        boolean[] isSelected = {true};
                        String numericAnswer = resultSet.getString(resultSet.getColumnIndex("numericAnswer"));
                        String numericUserSelectedOption = resultSet.getString(resultSet.getColumnIndex("numericUserSelectedOption"));
                        int isCorrect;
                        // Single values are compared with a tolerance: answer "3.14", tolerance
                        // 0.01 and user "3.145" differ by 0.005, giving 1. Unsolved rows give 2.
                        if (numericAnswer == null || !numericAnswer.contains(",") || isSolved != 1) {
                            float numericAnswerDifference = resultSet.getFloat(resultSet.getColumnIndex("numericAnswerDifference"));
                            isCorrect = 2;
                            if (numericAnswer != null && isSolved == 1) {
                                boolean withinDifference = Math.abs(Float.parseFloat(numericAnswer.trim()) - Float.parseFloat(numericUserSelectedOption.trim())) <= numericAnswerDifference;
                                isCorrect = 0;
                                if (withinDifference) {
                                    isCorrect = 1;
                                }
                            }
                        } else {
                            // The answer is a range given as "from,to"
                            String[] split = numericAnswer.split(",");
                            isCorrect = 2;
                            // A "from,to" answer accepts values between the two bounds inclusive,
                            // whichever order they are in: "5,2" with user "4.5" gives 1. A split
                            // that does not give exactly two parts leaves 2.
                            if (split.length == 2 && numericUserSelectedOption != null) {
                                float valueA = Float.parseFloat(split[0]);
                                float valueB = Float.parseFloat(split[1]);
                                float totalAnswer = Float.parseFloat(numericUserSelectedOption.trim());
                                isCorrect = 0;
                                if (Math.min(valueA, valueB) <= totalAnswer && Math.max(valueA, valueB) >= totalAnswer) {
                                    isCorrect = 1;
                                }
                            }
                        }
                        questionResultSet.add(new QuestionResult(questionResultId, isSelected, timeTaken.intValue(), isCorrect, numericUserSelectedOption));
                    } else {
                        // Four-option questions: all four flags equal gives 1. With partial
                        // marking on, rule 1 also needs at least half of the correct options
                        // chosen, integer percent, and rule 2 only that every chosen option is
                        // correct. Example: correct A,C,D and user A,C gives 2 * 100 / 3 = 66, at
                        // least 50, so 3.
                        int isCorrect = 0;
                        if (isSolved == 1) {
                            if (answerA == userGivenAnswerA && answerB == userGivenAnswerB && answerC == userGivenAnswerC && answerD == userGivenAnswerD) {
                                isCorrect = 1;
                            }
                            if (isPartial == 1 && isCorrect == 0) {
                                StringBuffer userGivenAnswerSet = answerSet(Integer.valueOf(userGivenAnswerA), Integer.valueOf(userGivenAnswerB), Integer.valueOf(userGivenAnswerC), Integer.valueOf(userGivenAnswerD));
                                StringBuffer answerSet = answerSet(Integer.valueOf(answerA), Integer.valueOf(answerB), Integer.valueOf(answerC), Integer.valueOf(answerD));
                                String[] userGivenAnswers = userGivenAnswerSet.toString().split(",");
                                boolean isPartialCorrect = true;
                                if (partialRule == 1) {
                                    // At least half of the correct options chosen, and no wrong one
                                    if ((userGivenAnswers.length * 100) / answerSet.toString().split(",").length >= 50) {
                                        // Each chosen letter is checked by substring search in the
                                        // correct list, for example "C" in "A,C,D".
                                        for (String chosenOption : userGivenAnswers) {
                                            if (!answerSet.toString().contains(chosenOption)) {
                                                isPartialCorrect = false;
                                                break;
                                            }
                                        }
                                    } else {
                                        isPartialCorrect = false;
                                    }
                                } else if (partialRule == 2) {
                                    for (String chosenOption : userGivenAnswers) {
                                        if (!answerSet.toString().contains(chosenOption)) {
                                            isPartialCorrect = false;
                                            break;
                                        }
                                    }
                                }
                                if (isPartialCorrect) {
                                    isCorrect = 3;
                                }
                            }
                        } else {
                            isCorrect = 2;
                        }
                        // The sent answer lists chosen letters in HashMap iteration order, joined
                        // by commas.
                        StringBuilder stringBuilder = new StringBuilder();
                        boolean[] isSelected = new boolean[]{userGivenAnswerA == 1, userGivenAnswerB == 1, userGivenAnswerC == 1, userGivenAnswerD == 1};
                        HashMap<String, Integer> selectedByOption = new HashMap<>();
                        selectedByOption.put("A", Integer.valueOf(userGivenAnswerA));
                        selectedByOption.put("B", Integer.valueOf(userGivenAnswerB));
                        selectedByOption.put("C", Integer.valueOf(userGivenAnswerC));
                        selectedByOption.put("D", Integer.valueOf(userGivenAnswerD));
                        for (String option : selectedByOption.keySet()) {
                            if (selectedByOption.get(option).intValue() == 1) {
                                stringBuilder.append(option);
                                stringBuilder.append(",");
                            }
                        }
                        String userAnswer = null;
                        // The trailing comma is removed; with no letter chosen userAnswer stays
                        // null.
                        if (stringBuilder.length() > 0 && stringBuilder.substring(stringBuilder.length() - 1, stringBuilder.length()).equals(",")) {
                            userAnswer = stringBuilder.substring(0, stringBuilder.length() - 1);
                        }
                        questionResultSet.add(new QuestionResult(questionResultId, isSelected, timeTaken.intValue(), isCorrect, userAnswer));
                    }
                } else {
                    // Integer questions: the stored value minus one is the digit, and digit n is
                    // checked against the n-th answer column, A for 0 to J for 9. Example: the
                    // button labelled 5 saves 6, giving digit 5, checked against answerF and sent
                    // as "5".
                    int answerE = resultSet.getInt(resultSet.getColumnIndex("answerE"));
                    int answerF = resultSet.getInt(resultSet.getColumnIndex("answerF"));
                    int answerG = resultSet.getInt(resultSet.getColumnIndex("answerG"));
                    int answerH = resultSet.getInt(resultSet.getColumnIndex("answerH"));
                    int answerI = resultSet.getInt(resultSet.getColumnIndex("answerI"));
                    int answerJ = resultSet.getInt(resultSet.getColumnIndex("answerJ"));

                    int userSelectedOption = resultSet.getInt(resultSet.getColumnIndex("userSelectedOption"));
                    int isCorrect = 2;
                    String userAnswer = null;
                    if (isSolved == 1) {
                        isCorrect = 0;
                        if (userSelectedOption != 0) {
                            int optionIndex = userSelectedOption - 1;
                            userAnswer = String.valueOf(optionIndex);
                            switch (optionIndex) {
                                case 0:
                                    if (answerA == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 1:
                                    if (answerB == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 2:
                                    if (answerC == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 3:
                                    if (answerD == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 4:
                                    if (answerE == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 5:
                                    if (answerF == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 6:
                                    if (answerG == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 7:
                                    if (answerH == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 8:
                                    if (answerI == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 9:
                                    if (answerJ == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // isSelected is always four false values for integer questions; the choice
                    // travels in userAnswer.
                    questionResultSet.add(new QuestionResult(questionResultId, new boolean[]{false, false, false, false}, timeTaken.intValue(), isCorrect, userAnswer));
                }
            }
            final String finalWifiName = wifiName;
            Utils.closeResultSet(resultSet);
            TestResultRequest testResultRequest = new TestResultRequest(mockTestId, questionResultSet);
            // Log rows become JSON keyed by "currentTime" with [actions, attribute] arrays; rows
            // sharing a time replace earlier ones.
            JSONObject logJson = new JSONObject();
            Cursor cursorLog = this.qBankDB.getLogData();
            if (cursorLog != null && cursorLog.getCount() > 0) {
                while (cursorLog.moveToNext()) {
                    List<String> logEntry = new ArrayList<>();
                    logEntry.add(Integer.toString(cursorLog.getInt(cursorLog.getColumnIndex("actions"))));
                    logEntry.add(cursorLog.getString(cursorLog.getColumnIndex("attribute")));
                    try {
                        logJson.put(cursorLog.getString(cursorLog.getColumnIndex("currentTime")), new JSONArray(logEntry));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Utils.closeResultSet(cursorLog);
            }
            try {
                // The log JSON is sent as gzipped UTF-8 bytes.
                testResultRequest.setLogActivity(compress(logJson.toString().getBytes(StandardCharsets.UTF_8)));
                testResultRequest.setLogActive(true);
                if (isAutoSubmit) {
                    testResultRequest.setAutoSubmit(true);
                }
                // The whole request, results and log, goes as JSON text along with the student id.
                String json = new Gson().toJson(testResultRequest);
                RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
                retrofitServices.submitMockTest(jAuth, contentType, json, String.valueOf(Utils.getStudentId(this))).enqueue(new Callback<SubmitMockTestResponse>() {

                    @Override
                    public void onResponse(Call<SubmitMockTestResponse> call, Response<SubmitMockTestResponse> response) {
                        Log.d("ggjjjjjkk", "onResponse: " + response.body());
                        if (response.code() != 200 || !response.isSuccessful()) {
                            // 406 means already submitted: the log is written and uploaded without
                            // a redirect, an instruction alert is shown, and local question rows
                            // are deleted. Other failures only show a toast and hide progress,
                            // leaving "IS_SUBMIT" set.
                            if (response.code() == 406) {
                                QuestionDisplayForMockTest.this.setLogFile("This mock test has been already submitted");
                                QuestionDisplayForMockTest questionDisplayForMockTest = QuestionDisplayForMockTest.this;
                                QuestionDisplayForMockTest.this.submitLogOnServer(Utils.getFinalZipFile(questionDisplayForMockTest, questionDisplayForMockTest.testName, questionDisplayForMockTest.studentLoginId), false, true);
                                QuestionDisplayForMockTest questionDisplayForMockTest2 = QuestionDisplayForMockTest.this;
                                questionDisplayForMockTest2.alertDialogAction(questionDisplayForMockTest2, "Instruction", "This mock test has been already submitted", "OK");
                                QuestionDisplayForMockTest.this.qBankDB.deleteRecordFromMockTestQuestion();
                            } else {
                                Toast.makeText(QuestionDisplayForMockTest.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                                QuestionDisplayForMockTest.this.dismissProgress();
                            }
                        } else {
                            if (QuestionDisplayForMockTest.this.qBankDB == null) {
                                QuestionDisplayForMockTest questionDisplayForMockTest3 = QuestionDisplayForMockTest.this;
                                questionDisplayForMockTest3.qBankDB = DBHelper.getInstance(questionDisplayForMockTest3);
                            }
                            // On success the log table and the submit and started preferences are
                            // cleared before the result is built.
                            SubmitMockTestResponse body = response.body();
                            QuestionDisplayForMockTest.this.qBankDB.deleteRecordFromLog();
                            Utils.clearPreferenceDataOne(QuestionDisplayForMockTest.this, "IS_SUBMIT");
                            Utils.clearPreferenceDataOne(QuestionDisplayForMockTest.this, "TEST_STARTED");
                            Cursor mockTest = QuestionDisplayForMockTest.this.qBankDB.getDataForMockTestId(QuestionDisplayForMockTest.this.mockTestId);
                            if (body != null && mockTest != null && mockTest.getCount() > 0) {
                                MockTestVo mockTestvo = new MockTestVo();
                                boolean isResultShowHide = false;
                                if (mockTest.moveToFirst()) {
                                    isResultShowHide = body.isResultShowHide();
                                    mockTestvo.setId(body.getTestId());
                                    mockTestvo.setName(mockTest.getString(mockTest.getColumnIndex("mockTestName")));
                                    mockTestvo.setDurationInMinutes(mockTest.getLong(mockTest.getColumnIndex("testDuration")));
                                    mockTestvo.setStrExamDate(mockTest.getString(mockTest.getColumnIndex("examDate")));
                                    mockTestvo.setNumberOfQuestions(body.getTotalQuestions());
                                    // Attempted = total - unattempted.
                                    mockTestvo.setAttemptedQuestions(body.getTotalQuestions() - body.getUnAttemptedQuestions());
                                    mockTestvo.setScore(body.getScore());
                                    mockTestvo.setOutOfScore(body.getOutOfScore());
                                    mockTestvo.setCorrectAnswer(Double.valueOf(body.getCorrectAnswers()).intValue());
                                    // Incorrect = attempted - correct - partial; with 30 total, 5
                                    // unattempted, 18 correct and 2 partial this is 25 - 18 - 2 =
                                    // 5.
                                    mockTestvo.setInCorrectAnswer((body.getTotalQuestions() - body.getUnAttemptedQuestions()) - Double.valueOf(body.getCorrectAnswers()).intValue() - body.getPartialCorrect());
                                    mockTestvo.setBonus(body.getBonus());
                                    mockTestvo.setTestType(1);
                                    mockTestvo.setPartialAnswer(body.getPartialCorrect());
                                    mockTestvo.setResultShowHide(body.isResultShowHide());
                                    // The result is stored locally only when the server does not
                                    // hide it.
                                    if (!isResultShowHide) {
                                        QuestionDisplayForMockTest.this.qBankDB.deleteRecordFromTestResult();
                                        QuestionDisplayForMockTest.this.qBankDB.insertIntoTestResult(mockTestvo);
                                        QuestionDisplayForMockTest.this.qBankDB.insertIntoTest(mockTestvo, Utils.getStudentId(QuestionDisplayForMockTest.this));
                                    }
                                }
                                Utils.closeResultSet(mockTest);
                                Cursor resultSet = QuestionDisplayForMockTest.this.qBankDB.getQuestionsFromMockTestQuestions();
                                if (resultSet != null && resultSet.getCount() > 0) {
                                    // section -> question type -> (answer kind or group id) -> questions
                                    Map questionsBySection = new LinkedHashMap();
                                    // Sections keep first-seen order; inside each, question types
                                    // are sorted by id, and each type holds sorted sets keyed by
                                    // group id for type 2 or by the single and multiple answer
                                    // constants otherwise. The sets are TreeSets, so
                                    // QuestionMobileVo's own ordering decides order within a
                                    // group.
                                    while (resultSet.moveToNext()) {
                                        QuestionMobileVo questionMobileVo = new QuestionMobileVo();
                                        String section = resultSet.getString(resultSet.getColumnIndex("section"));
                                        int questionId = resultSet.getInt(resultSet.getColumnIndex("questionId"));
                                        int questionTypeId = resultSet.getInt(resultSet.getColumnIndex("questionTypeId"));
                                        int groupId = resultSet.getInt(resultSet.getColumnIndex("group_id"));
                                        boolean multiAnswer = false;
                                        if (resultSet.getInt(resultSet.getColumnIndex("isMultipleAnswer")) == 1) {
                                            multiAnswer = true;
                                        }
                                        questionMobileVo.setSection(section);
                                        questionMobileVo.setId(questionId);
                                        questionMobileVo.setQuestionTypeId(questionTypeId);
                                        questionMobileVo.setGroupId(groupId);
                                        questionMobileVo.setMultipleAnswer(multiAnswer);
                                        questionMobileVo.setType(3);
                                        if (questionsBySection.containsKey(section)) {
                                            if (((Map) questionsBySection.get(section)).containsKey(Integer.valueOf(questionTypeId))) {
                                                Map typeGroups = (Map) ((Map) questionsBySection.get(section)).get(Integer.valueOf(questionTypeId));
                                                if (questionTypeId != 2) {
                                                    Set<QuestionMobileVo> treeSet = new TreeSet<>();
                                                    if (multiAnswer) {
                                                        if (typeGroups.containsKey(Constants.MULTIPLE_ANSWER)) {
                                                            ((Set) typeGroups.get(Constants.MULTIPLE_ANSWER)).add(questionMobileVo);
                                                        } else {
                                                            treeSet.add(questionMobileVo);
                                                            typeGroups.put(Constants.MULTIPLE_ANSWER, treeSet);
                                                        }
                                                    } else if (typeGroups.containsKey(Constants.SINGLE_ANSWER)) {
                                                        ((Set) typeGroups.get(Constants.SINGLE_ANSWER)).add(questionMobileVo);
                                                    } else {
                                                        treeSet.add(questionMobileVo);
                                                        typeGroups.put(Constants.SINGLE_ANSWER, treeSet);
                                                    }
                                                } else if (typeGroups.containsKey(Integer.valueOf(groupId))) {
                                                    ((Set) typeGroups.get(Integer.valueOf(groupId))).add(questionMobileVo);
                                                } else {
                                                    Set<QuestionMobileVo> treeSet = new TreeSet<>();
                                                    treeSet.add(questionMobileVo);
                                                    typeGroups.put(Integer.valueOf(groupId), treeSet);
                                                }
                                            } else {
                                                Map treeMap = new TreeMap();
                                                Map sectionTypes = (Map) questionsBySection.get(section);
                                                if (questionTypeId != 2) {
                                                    Set<QuestionMobileVo> treeSet = new TreeSet<>();
                                                    treeSet.add(questionMobileVo);
                                                    if (multiAnswer) {
                                                        treeMap.put(Constants.MULTIPLE_ANSWER, treeSet);
                                                    } else {
                                                        treeMap.put(Constants.SINGLE_ANSWER, treeSet);
                                                    }
                                                    sectionTypes.put(questionTypeId, treeMap);
                                                } else {
                                                    Set<QuestionMobileVo> treeSet = new TreeSet<>();
                                                    treeSet.add(questionMobileVo);
                                                    treeMap.put(groupId, treeSet);
                                                    sectionTypes.put(questionTypeId, treeMap);
                                                }
                                            }
                                        } else {
                                            Map typeGroups = new TreeMap();
                                            Map treeMap = new TreeMap();
                                            Set<QuestionMobileVo> treeSet = new TreeSet<>();
                                            if (questionTypeId != 2) {
                                                treeSet.add(questionMobileVo);
                                                if (multiAnswer) {
                                                    typeGroups.put(Constants.MULTIPLE_ANSWER, treeSet);
                                                } else {
                                                    typeGroups.put(Constants.SINGLE_ANSWER, treeSet);
                                                }
                                                treeMap.put(questionTypeId, typeGroups);
                                                questionsBySection.put(section, treeMap);
                                            } else {
                                                treeSet.add(questionMobileVo);
                                                typeGroups.put(groupId, treeSet);
                                                treeMap.put(questionTypeId, typeGroups);
                                                questionsBySection.put(section, treeMap);
                                            }
                                        }
                                    }
                                    // Flattened in that order into a LinkedHashSet, so the saved
                                    // order is section, then type id, then group key, then
                                    // question order.
                                    if (!questionsBySection.isEmpty()) {
                                        Set<QuestionMobileVo> linkedHashSet = new LinkedHashSet<>();
                                        for (String sectionName : (Set<String>) questionsBySection.keySet()) {
                                            if (questionsBySection.get(sectionName) != null) {
                                                for (Integer typeId : (Set<Integer>) ((Map) questionsBySection.get(sectionName)).keySet()) {
                                                    Map typeGroups = (Map) ((Map) questionsBySection.get(sectionName)).get(typeId);
                                                    if (typeId.intValue() != 2) {
                                                        if (!(typeGroups == null || typeGroups.isEmpty())) {
                                                            for (Object element : typeGroups.entrySet()) {
                                                                Map.Entry entry = (Map.Entry) element;
                                                                linkedHashSet.addAll((Collection) entry.getValue());
                                                            }
                                                        }
                                                    } else if (!(typeGroups == null || typeGroups.isEmpty())) {
                                                        for (Object element : typeGroups.entrySet()) {
                                                            Map.Entry entry = (Map.Entry) element;
                                                            linkedHashSet.addAll((Collection) entry.getValue());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        QuestionDisplayForMockTest.this.qBankDB.insertQuestionsInResult(linkedHashSet);
                                        Utils.closeResultSet(resultSet);
                                    }
                                }
                                // When the test used its own Wi-Fi, the current network is removed
                                // and Wi-Fi switched off once results are saved.
                                if (finalWifiName != null) {
                                    WifiManager wifi = (WifiManager) QuestionDisplayForMockTest.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    if (wifi != null) {
                                        wifi.removeNetwork(wifi.getConnectionInfo().getNetworkId());
                                        wifi.setWifiEnabled(false);
                                    }
                                }
                                QuestionDisplayForMockTest questionDisplayForMockTest5 = QuestionDisplayForMockTest.this;
                                // isResultShowHide is passed on as isFreeTest, so a hidden result
                                // sends the student to the Mock screen instead of the result
                                // screen.
                                QuestionDisplayForMockTest.this.submitLogOnServer(Utils.getFinalZipFile(questionDisplayForMockTest5, questionDisplayForMockTest5.testName, questionDisplayForMockTest5.studentLoginId), isResultShowHide, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SubmitMockTestResponse> call, Throwable th) {
                        QuestionDisplayForMockTest.this.dismissProgress();
                        String message = th.getLocalizedMessage();
                        // A string body where an object was expected sends the student to login
                        // and clears "IS_SUBMIT"; any other failure shows the connection snackbar.
                        if (message == null || !message.toLowerCase().contains("Expected BEGIN_OBJECT but was STRING at".toLowerCase())) {
                            Utils.showSnackToast(QuestionDisplayForMockTest.this.container, "Please check your internet connection!");
                        } else {
                            QuestionDisplayForMockTest.this.redirectToLogin();
                            Utils.clearPreferenceDataOne(QuestionDisplayForMockTest.this, "IS_SUBMIT");
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception while building or sending the request only hides progress; the
                // screen stays locked.
                dismissProgress();
            }
        } else if (this.cnt == 0) {
            // Connect to the test Wi-Fi first
            this.qBankDB = DBHelper.getInstance(this);
            // The last row of the Wi-Fi table wins when there are several; with no rows both
            // values stay null and LongOperation skips adding a network.
            Cursor rsForWifiName = this.qBankDB.getDataForWifi();
            String wifiName1 = null;
            String wifiPassword1 = null;
            if (rsForWifiName == null || rsForWifiName.getCount() <= 0) {
                wifiPassword1 = null;
                wifiName1 = null;
            } else {
                while (rsForWifiName.moveToNext()) {
                    wifiName1 = rsForWifiName.getString(rsForWifiName.getColumnIndex("wifiName"));
                    wifiPassword1 = rsForWifiName.getString(rsForWifiName.getColumnIndex("wifiPassword"));
                }
                Utils.closeResultSet(rsForWifiName);
            }
            new LongOperation(wifiPassword1, wifiName1).execute("");
        } else {
            // Second failed attempt: the counter resets so a later submission may try reconnecting
            // again.
            this.cnt = 0;
            Toast.makeText(this, "Unable connect to internet please check your connection and submit the test", Toast.LENGTH_SHORT).show();
            dismissProgress();
        }
    }

    /**
     * Uploads the log files found in the given directory, then redirects unless the test
     * was already submitted.
     * @param fileArrayList directory holding the log files
     */
    private void submitLogOnServer(File fileArrayList, final boolean isFreeTest, final boolean ifTestAlreadySubmitted) {
        // A null directory (no log files) skips the upload, not the redirect. A missing or empty
        // directory still sends a request, just with an empty part list.
        if (fileArrayList != null) {
            List<MultipartBody.Part> files = new ArrayList<>();
            // Every file in the directory becomes a "files" part carrying its file name.
            if (fileArrayList.exists()) {
                if (fileArrayList.listFiles().length > 0) {
                    for (File file : fileArrayList.listFiles()) {
                        if (file.exists()) {
                            RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("files", file.getName(), filePart);
                            files.add(fileUpload);
                        }
                    }
                }
            }
            // The request is built with RetrofitBuilder.getClient(StaticConstants.TIME_OUT_FILE, false). Success and failure
            // both dismiss the progress dialog, so it never stays stuck on screen.
            RetrofitServices logUpdate = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_FILE, false).create(RetrofitServices.class);
            Call<ResponseBody> logcall = logUpdate.sendLogMultiPart(files);
            logcall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissProgress();
                    if (response.code() == 200) {
                        Log.i("fffffff", "onResponse:log submitted ");
                    }
                    // An already-submitted test stops after the upload, success or not; otherwise
                    // the student is redirected either way.
                    if (ifTestAlreadySubmitted) {
                        Log.i("fffffff", "test alredy submitted ");
                        return;
                    }
                    redirectMockTest(isFreeTest);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgress();
                    Log.i("fffffff", "onResponse:log submittion failed ");
                    if (ifTestAlreadySubmitted) {
                        Log.i("fffffff", "test alredy submitted ");
                        return;
                    }
                    redirectMockTest(isFreeTest);
                }
            });
        } else {
            dismissProgress();
            if (!ifTestAlreadySubmitted) {
                redirectMockTest(isFreeTest);
            }
        }


    }

    /**
     * Hidden results show a toast and open the Mock screen; otherwise the result screen opens.
     * Both finish this screen.
     */
    private void redirectMockTest(boolean isFreeTest) {
        if (!isFreeTest) {
            Intent i = new Intent(this, TestResult.class);
            startActivity(i);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Test submitted successfully,Result will be available after the end date of exam.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, Mock.class));
            finish();
        }
    }


    /**
     * Builds the chosen letters in A to D order, comma separated: 1,0,1,1 gives "A,C,D" and all
     * zeros give "".
     */
    private StringBuffer answerSet(Integer optionAselected, Integer optioinBselected, Integer optioinCselected, Integer optioinDselected) {
        boolean previousOption = false;
        StringBuffer strBuilder = new StringBuffer();
        if (optionAselected == 1) {
            strBuilder.append("A");
            previousOption = true;
        }
        if (optioinBselected == 1) {
            if (!previousOption) {
                strBuilder.append("B");
                previousOption = true;
            } else {
                strBuilder.append(",B");
            }
        }
        if (optioinCselected == 1) {
            if (!previousOption) {
                strBuilder.append("C");
                previousOption = true;
            } else {
                strBuilder.append(",C");
            }
        }
        if (optioinDselected == 1) {
            if (!previousOption) {
                strBuilder.append("D");
            } else {
                strBuilder.append(",D");
            }
        }
        return strBuilder;
    }


    //GZIP compression of the given bytes
    public static byte[] compress(byte[] data) {
        // An IOException is printed and whatever was written so far is returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            OutputStream gz = new GZIPOutputStream(bos);
            gz.write(data);
            gz.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    /**
     * Clears activities above the Mock screen so back does not return to the finished test.
     */
    @Override
    public void onActioned() {
        //AlertActionListener
        final Intent intent = new Intent(this, Mock.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void retryQuestion(boolean isError, final int questionId, final View view) {
        // Failure disables the answer inputs, stops the timer and replaces the question area with
        // a RETRY button that requests the same question again.
        if (isError) {
            setAnswerInputsEnabled(false);
            pauseTimer();
            final LinearLayout linearLayout = findViewById(R.id.linearLayout);
            final Button button = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(50,300,50,50);
            layoutParams.gravity = Gravity.CENTER;
            button.setLayoutParams(layoutParams);
            button.setText("RETRY");
            button.setBackground(getResources().getDrawable(R.drawable.circle_retry));
            button.setGravity(Gravity.CENTER);
            linearLayout.removeAllViews();
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.sleepView(v);
                    button.setVisibility(View.GONE);
                    getQuestionImage(questionId, view);
                }
            });
        } else {
            // Success restarts the timer, which also re-enables inputs, and redraws the question
            // from getCursor by the kind of view that was waiting.
            if (toolbarTimer != null) {
                restartTimer();
                Cursor c = getCursor(questionId);
                if (c != null) {
                    if (view instanceof ImageView) {
                        addImageIntoLayout(c);
                    } else if (view instanceof TextView) {
                        addTextIntoLayout(c);
                    }
                }
            }
        }
    }

    /**
     * The background colour is the toggle state: "#343434" selects, "#f27835" deselects, anything
     * else does nothing; the cast assumes a ColorDrawable background. With "Multiple Answers" A
     * toggles alone; otherwise choosing A clears all nine other buttons. Integer questions log it
     * as digit five; optionSelected 6 is that digit plus one.
     */
    public void optionASelected(View view) {
        ColorDrawable colorDrawableA = (ColorDrawable) view.getBackground();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorDrawableA.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_A_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_A_SELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_FIVE_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_FIVE_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                // optionSelected is set even in four-option mode; the saves reset it to 0 for
                // non-integer questions.
                isAselected = 1;
                optionSelected = 6;
                buttonA.setBackgroundColor(Color.parseColor("#f27835"));

            }
            else if (colorDrawableA.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_A_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_A_DESELECTED\n";
                }else{
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_FIVE_DESELECTED.getCode(), "" +currentQuestionId );
                    action = action + activities + " OPTION_FIVE_DESELECTED \n";
                }
                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorDrawableA.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_A_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_A_SELECTED\n";
                }else{
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_FIVE_SELECTED.getCode(),"" + currentQuestionId );
                    action = action + activities + " OPTION_FIVE_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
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
            } else if (colorDrawableA.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_A_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_A_DESELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_FIVE_DESELECTED.getCode(), "" +currentQuestionId );
                    action = action + activities + " OPTION_FIVE_DESELECTED \n";
                }
                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                optionSelected = 0;
            }
        }

    }

    /**
     * Same toggle rules as option A for button B, logged as digit six in integer questions;
     * optionSelected 7 is six plus one.
     */
    public void optionBSelected(View view) {
        ColorDrawable colorDrawableB = (ColorDrawable) view.getBackground();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorDrawableB.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_B_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_B_SELECTED \n";
                }else{
                    Utils.insertLog(QuestionDisplayForMockTest.this ,LogActivity.OPTION_SIX_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_SIX_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                isBselected = 1;
                optionSelected = 7;
            }
            else if (colorDrawableB.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_B_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_B_DESELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_SIX_DESELECTED.getCode(), ""+currentQuestionId);
                    action = action + activities + " OPTION_SIX_DESELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                isBselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorDrawableB.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_B_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_B_SELECTED \n";
                } else {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_SIX_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_SIX_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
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
            } else if (colorDrawableB.getColor() == Color.parseColor("#f27835")) {
                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_B_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_B_DESELECTED\n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_SIX_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_SIX_DESELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                isBselected = 0;
                optionSelected = 0;
            }
        }
    }

    /**
     * Same toggle rules as option A for button C, logged as digit seven in integer questions;
     * optionSelected 8 is seven plus one.
     */
    public void optionCSelected(View view) {
        ColorDrawable colorDrawableC = (ColorDrawable) view.getBackground();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorDrawableC.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_C_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_C_SELECTED \n";
                }else{
                    Utils.insertLog(QuestionDisplayForMockTest.this ,LogActivity.OPTION_SEVEN_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_SEVEN_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                isCselected = 1;
                optionSelected = 8;
            }
            else if (colorDrawableC.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_C_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_C_DESELECTED \n";
                }else{
                    Utils.insertLog(QuestionDisplayForMockTest.this ,LogActivity.OPTION_SEVEN_DESELECTED.getCode(), ""+currentQuestionId );
                    action = action + activities + " OPTION_SEVEN_DESELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                isCselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorDrawableC.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_C_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_C_SELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this ,LogActivity.OPTION_SEVEN_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_SEVEN_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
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
            } else if (colorDrawableC.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_C_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_C_DESELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this ,LogActivity.OPTION_SEVEN_DESELECTED.getCode(), ""+currentQuestionId );
                    action = action + activities + " OPTION_SEVEN_DESELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                isCselected = 0;
                optionSelected = 0;
            }
        }
    }

    /**
     * Same toggle rules as option A for button D, logged as digit eight in integer questions;
     * optionSelected 9 is eight plus one.
     */
    public void optionDSelected(View view) {
        ColorDrawable colorDrawableD = (ColorDrawable) view.getBackground();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorDrawableD.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_D_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_D_SELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this ,LogActivity.OPTION_EIGHT_SELECTED.getCode(), "" +currentQuestionId );
                    action = action + activities + " OPTION_EIGHT_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                isDselected = 1;
                optionSelected = 9;
            }
            else if (colorDrawableD.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_D_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_D_DESELECTED \n";
                }else{
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_EIGHT_DESELECTED.getCode(),"" + currentQuestionId );
                    action = action + activities + " OPTION_EIGHT_DESELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                isDselected = 0;
                optionSelected = 0;
            }
        } else {
            if (colorDrawableD.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_D_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_D_SELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_EIGHT_SELECTED.getCode(), "" +currentQuestionId );
                    action = action + activities + " OPTION_EIGHT_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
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
            } else if (colorDrawableD.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_D_DESELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_D_DESELECTED \n";
                }else{
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_EIGHT_DESELECTED.getCode(), "" +currentQuestionId );
                    action = action + activities + " OPTION_EIGHT_DESELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                isDselected = 0;
                optionSelected = 0;
            }
        }
    }

	/**
	 * Button E appears only in integer questions and stands for digit nine, so it is always single
	 * choice: selecting clears the other nine buttons and sets optionSelected 10.
	 */
	public void optionESelected(View v) {
		Drawable drawable = v.getBackground();
		int color = ((ColorDrawable) drawable).getColor();

		if (color == Color.parseColor("#343434")) {
			Utils.insertLog(this,
					LogActivity.OPTION_NINE_SELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_NINE_SELECTED \n";
			Utils.setTimerTracker(timeCountDown);
			buttonE.setBackgroundColor(Color.parseColor("#f27835"));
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
		} else if (color == Color.parseColor("#f27835")) {
			// Deselecting leaves optionSelected 0, so a save stores no digit.
			buttonE.setBackgroundColor(Color.parseColor("#343434"));
			isEselected = 0;
			optionSelected = 0;
			Utils.insertLog(this,
					LogActivity.OPTION_NINE_DESELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_NINE_DESELECTED \n";
			Utils.setTimerTracker(timeCountDown);
		}
	}

	/**
	 * Digit zero on button F: optionSelected 1, since stored values are the digit plus one and 0
	 * means nothing chosen.
	 */
	public void optionZeroSelected(View v) {
		Drawable drawable = v.getBackground();
		int color = ((ColorDrawable) drawable).getColor();

		if (color == Color.parseColor("#343434")) {
			Utils.insertLog(this,
					LogActivity.OPTION_ZERO_SELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_ZERO_SELECTED \n";
			Utils.setTimerTracker(timeCountDown);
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
		} else if (color == Color.parseColor("#f27835")) {
			buttonF.setBackgroundColor(Color.parseColor("#343434"));
			isFselected = 0;
			optionSelected = 0;
			Utils.insertLog(this,
					LogActivity.OPTION_ZERO_DESELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_ZERO_DESELECTED \n";
			Utils.setTimerTracker(timeCountDown);
		}
	}

	/**
	 * Digit one on button G, stored as 2.
	 */
	public void optionOneSelected(View v) {
		Drawable drawable = v.getBackground();
		int color = ((ColorDrawable) drawable).getColor();

		if (color == Color.parseColor("#343434")) {
			Utils.insertLog(this,
					LogActivity.OPTION_ONE_SELECTED.getCode(), currentQuestionId + "");
			action += activities + " OPTION_ONE_SELECTED \n";
			Utils.setTimerTracker(timeCountDown);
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
		} else if (color == Color.parseColor("#f27835")) {
			buttonG.setBackgroundColor(Color.parseColor("#343434"));
			isGselected = 0;
			optionSelected = 0;
			Utils.insertLog(this, LogActivity.OPTION_ONE_DESELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_ONE_DESELECTED \n";
			Utils.setTimerTracker(timeCountDown);
		}
	}

	/**
	 * Digit two on button H, stored as 3.
	 */
	public void optionTwoSelected(View v) {
		Drawable drawable = v.getBackground();
		int color = ((ColorDrawable) drawable).getColor();

		if (color == Color.parseColor("#343434")) {
			Utils.insertLog(this,
					LogActivity.OPTION_TWO_SELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_TWO_SELECTED \n";
			Utils.setTimerTracker(timeCountDown);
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
		} else if (color == Color.parseColor("#f27835")) {
			buttonH.setBackgroundColor(Color.parseColor("#343434"));
			isHselected = 0;
			optionSelected = 0;
			Utils.insertLog(this,
					LogActivity.OPTION_TWO_DESELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_TWO_DESELECTED \n";
			Utils.setTimerTracker(timeCountDown);
		}
	}

	/**
	 * Digit three on button I, stored as 4.
	 */
	public void optionThreeSelected(View v) {
		Drawable drawable = v.getBackground();
		int color = ((ColorDrawable) drawable).getColor();

		if (color == Color.parseColor("#343434")) {
			Utils.insertLog(this,
					LogActivity.OPTION_THREE_SELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_THREE_SELECTED \n";
			Utils.setTimerTracker(timeCountDown);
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
		} else if (color == Color.parseColor("#f27835")) {
			buttonI.setBackgroundColor(Color.parseColor("#343434"));
			isIselected = 0;
			optionSelected = 0;
			Utils.insertLog(
					this, LogActivity.OPTION_THREE_DESELECTED.getCode(), currentQuestionId + "");
			action += activities + " OPTION_THREE_DESELECTED \n";
			Utils.setTimerTracker(timeCountDown);
		}
	}

	/**
	 * Digit four on button J, stored as 5.
	 */
	public void optionFourSelected(View v) {
		Drawable drawable = v.getBackground();
		int color = ((ColorDrawable) drawable).getColor();
		if (color == Color.parseColor("#343434")) {
			Utils.insertLog(this, LogActivity.OPTION_FOUR_SELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_FOUR_SELECTED \n";
			Utils.setTimerTracker(timeCountDown);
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
		} else if (color == Color.parseColor("#f27835")) {
			buttonJ.setBackgroundColor(Color.parseColor("#343434"));
			isJselected = 0;
			optionSelected = 0;
			Utils.insertLog(this, LogActivity.OPTION_FOUR_DESELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_FOUR_DESELECTED \n";
			Utils.setTimerTracker(timeCountDown);
		}
	}

	/**
	 * Records the last countdown text, stops the timer and service, and unregisters the receiver
	 * registered in onCreate.
	 */
	@Override
	public void onDestroy() {
		Log.d("onDestroy", Utils.getCurrentDateTime());
		Log.d("ON_APP_CLOSE", "" + mockTestId);
		Utils.setTimerTracker(timeCountDown);
		pauseTimer();
		stopService(new Intent(this, SelrirenService.class));
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Saves the current question with rule 1, which writes only when it is not the first row, then
	 * loads the previous row; the screenshot covers only the clicked view.
	 */
	public void previousButton(View v) {
		Bitmap b = Utils.takescreenshotOfRootView(v);
		saveScreenshot(b);
		Utils.hideKeyboard(this);
		Utils.insertLog(this, LogActivity.PREVIOUS_BUTTON_CLICKED.getCode(),
				currentQuestionId + "");
		Log.i("pre action--", action += activities + " PREVIOUS_BUTTON_CLICKED ");
		setLogFile(action);
		action = "";
		Utils.setTimerTracker(timeCountDown);
		isMarked = 0;
		// isMarked 0 means leaving by previous clears the mark on the saved row.
		setCurrentQuestionStatus(1, isMarked);
		setEnabled(nextButton);
		setEnabled(clear);
		markForReview.setText(getResources().getString(R.string.markForReview));
		Cursor aCursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
		if (aCursor.moveToFirst()) {
			// qCount falls by one only when a previous row exists.
			qCount -= 1;
			setCommonData(aCursor);
			int id = aCursor.getInt(aCursor.getColumnIndex("id"));
			setZooming(
					id,
					aCursor.getInt(aCursor.getColumnIndex("isSolved")),
					aCursor.getInt(aCursor.getColumnIndex("isMarked"))
			);
			autoSmoothScroll(id);
			resetQT(aCursor);
		}
		Utils.closeResultSet(aCursor);
		setEnabledWithFlag(markForReview, 1);
		startTiming = finishTiming;
		// Disables previous once the newly shown question has no predecessor.
		Cursor nextCursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
		if (!nextCursor.moveToNext()) {
			setDisabled(prevButton);
		}
		Utils.closeResultSet(nextCursor);

		// For a question that is not type 7, refreshColumnMatchText forces a second refresh of the column-match
		// text. For type 7, the panel is expanded if it is collapsed, and refreshColumnMatchText is then cleared.
		if (questionTypeId != COLUMN_MATCHING) {
			refreshColumnMatchText = true;
		}

		setTextExpandableColumnMatch();
		if (expandableLayoutColumnMatch.isExpanded() == false && questionTypeId == COLUMN_MATCHING) {
			handleUpDownExpandableLayoutColumnMatch();
		}

		if (refreshColumnMatchText == true) {
			setTextExpandableColumnMatch();
		}

		if (questionTypeId == COLUMN_MATCHING) refreshColumnMatchText = false;
	}

	/**
	 * Saves with rule 2, which writes only when the row is not the last, then loads the next row.
	 * When the "TEST_STARTED_FAILED" preference text contains this test id, saveTestLogs runs
	 * first.
	 */
	public void nextButton(View v) {
		Bitmap b = Utils.takescreenshotOfRootView(v);
		saveScreenshot(b);
		if (Utils.getPreferenceData(this, "TEST_STARTED_FAILED").contains(mockTestId + "")) {
			saveTestLogs(mockTestId);
		}
		Utils.hideKeyboard(this);
		Utils.insertLog(this, LogActivity.NEXT_BUTTON_CLICKED.getCode(),
				currentQuestionId + "");
		Log.i("action-----", action += activities + " NEXT_BUTTON_CLICKED ");
		setLogFile(action);
		action = "";

		Utils.setTimerTracker(timeCountDown);
		isMarked = 0;

		setCurrentQuestionStatus(2, isMarked);
		setEnabled(prevButton);

		Cursor aCursor = qBankDB
				.getNextMockTestQuestion(currentQuestionId);
		if (aCursor.moveToFirst()) {
			qCount += 1;
			setCommonData(aCursor);
			int id = aCursor.getInt(aCursor.getColumnIndex("id"));
			setZooming(
					id,
					aCursor.getInt(aCursor.getColumnIndex("isSolved")),
					aCursor.getInt(aCursor.getColumnIndex("isMarked"))
			);
			autoSmoothScroll(id);
			resetQT(aCursor);
		}
		Utils.closeResultSet(aCursor);
		setEnabledWithFlag(markForReview, 1);
		startTiming = finishTiming;
		Cursor nextCursor = qBankDB
				.getNextMockTestQuestion(currentQuestionId);
		// Reaching the last question disables next and relabels mark for review.
		if (!nextCursor.moveToNext()) {
			setDisabled(nextButton);
			markForReview.setText(getResources().getString(R.string.markForReviewLast));
		}
		Utils.closeResultSet(nextCursor);

		if (questionTypeId != COLUMN_MATCHING) {
			refreshColumnMatchText = true;
		}

		setTextExpandableColumnMatch();
		if (expandableLayoutColumnMatch.isExpanded() == false && questionTypeId == COLUMN_MATCHING) {
			handleUpDownExpandableLayoutColumnMatch();
		}

		if (refreshColumnMatchText == true) {
			setTextExpandableColumnMatch();
		}

		if (questionTypeId == COLUMN_MATCHING) refreshColumnMatchText = false;
	}

	/**
	 * Same priority as setZooming, with the normal palette drawables for a question no longer
	 * current.
	 */
	private void changeQuestionStatus(int id, int isAnswered, int isMarked) {
		Button questionButton = questionsStatusButton[id - 1];

		if (isAnswered == 1 && isMarked == 1) {
			questionButton.setBackground(getResources().getDrawable(R.drawable.marked_answered_question_button));
		} else if (isMarked == 1) {
			questionButton.setBackground(getResources().getDrawable(R.drawable.marked_question_button));
		} else if (isAnswered == 1) {
			questionButton.setBackground(getResources().getDrawable(R.drawable.attempted_question_button));
		} else {
			questionButton.setBackground(getResources().getDrawable(R.drawable.round_button));
		}
	}

	/**
	 * questionIndex is the one-based row id; scrolling to the button two places earlier keeps one
	 * question visible before it. Example: id 5 scrolls to the left edge of Q4's predecessor,
	 * questionsStatusButton[3]. The 100 ms delay gives the palette time to lay out.
	 */
	public void autoSmoothScroll(final int questionIndex) {
		final HorizontalScrollView hsv = findViewById(R.id.sc);

		hsv.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (questionIndex - 2 > -1) {
					hsv.smoothScrollTo(questionsStatusButton[questionIndex - 2].getLeft(), 0);
				}
			}
		}, 100L);
	}

	/**
	 * typeOfButton sets the save rule: 3 is mark for review (id <= totalQuestions), 2 is next (id <
	 * totalQuestions), and 1 is previous (id > 1). Outside these ranges only the status button
	 * colour is updated, and nothing is written.
	 */
	private void setCurrentQuestionStatus(int typeOfButton, int isMarked) {
		// Measures time and works out the solved state the same way as the other saves before
		// deciding whether to write.
		ReturnMethodValues returnValues = setDuration();

		int isSolved = returnValues.getSolved();
		Double questionTime = returnValues.getQuestionTime();

		Cursor cursor = qBankDB
				.getCurrentMockTestQuestion(currentQuestionId);
		if (cursor != null && cursor.moveToFirst()) {
			int timeTaken = cursor.getInt(cursor.getColumnIndex("timeTaken"));
			int id = cursor.getInt(cursor.getColumnIndex("id"));

			String numericAnswer = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
			String columnMatchAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

			if (questionTypeId == NUMERIC_QUESTION) {
				ReturnMethodValues numericReturnValues = setNumericLogic(numericAnswer);
				isSolved = numericReturnValues.getSolved();
				numericAnswer = numericReturnValues.getUserSelected();
			}

			if (questionTypeId == COLUMN_MATCHING) {
				columnMatchAnswer = checkRadioSelected(currentQuestionId);
				if (columnMatchAnswer != null && (columnMatchAnswer.contains("p") || columnMatchAnswer.contains("q")
						|| columnMatchAnswer.contains("r") || columnMatchAnswer.contains("s"))) {
					isSolved = 1;
				} else {
					isSolved = 0;
				}
			}

			// The palette colour updates even when the range check below skips the write.
			changeQuestionStatus(id, isSolved, isMarked);
			Utils.closeResultSet(cursor);
			if (((typeOfButton == 3)
					&& (id <= totalQuestions)) //for mark for review
					|| ((typeOfButton == 2)
					&& (id < totalQuestions)) //for next question
					|| ((typeOfButton == 1)
					&& (id > 1))) //for previous question
			{
				// Mark for review logs with or without an answer; other buttons log nothing here.
				if (isSolved == 1 && typeOfButton == 3) {
					Utils.insertLog(
							this,
							LogActivity.MARKED_FOR_REVIEW_WITH_ANSWER.getCode(),
							currentQuestionId + "");
					setLogFile(action += activities + "MARKED_FOR_REVIEW_WITH_ANSWER");
					action = "";
				} else if (isSolved == 0 && typeOfButton == 3) {
					Utils.insertLog(
							this,
							LogActivity.MARKED_FOR_REVIEW_WITHOUT_ANSWER.getCode(),
							currentQuestionId + "");
					setLogFile(action += activities + " MARKED_FOR_REVIEW_WITHOUT_ANSWER ");
					Log.i("action mark", action);
					action = "";
				}

				if (questionTypeId != INTEGER_QUESTION) {
					optionSelected = 0;
				} else {
					isAselected = 0;
					isBselected = 0;
					isCselected = 0;
					isDselected = 0;
				}

				qBankDB.updateMockTestQuestion(currentQuestionId,
						isSolved, isAselected, isBselected,
						isCselected, isDselected,
						questionTime.intValue() + timeTaken, optionSelected, isMarked, numericAnswer, columnMatchAnswer);
				{
					// Every flag is cleared after a write, so the next question starts with no
					// choice.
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
	}

    /**
     * Saves the current question as marked (rule 3, any row) and moves to the next; on the last
     * question setSameState redraws the current one from the database instead.
     */
    public void markForReview(View view) {
        Bitmap bitmap = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(bitmap);
        Utils.hideKeyboard(this);
            Utils.setTimerTracker(timeCountDown);
        isMarked = 1;
        setCurrentQuestionStatus(3, isMarked);
        setEnabled(prevButton);
        Cursor nextQuestion;
        nextQuestion = qBankDB
                .getNextMockTestQuestion(currentQuestionId);
        if (nextQuestion != null && nextQuestion.moveToFirst()) {
            qCount++;

            setCommonData(nextQuestion);

            int isSolved = nextQuestion.getInt(nextQuestion.getColumnIndex("isSolved"));

            setZooming(nextQuestion.getInt(nextQuestion.getColumnIndex("id")),
                    isSolved, nextQuestion.getInt(nextQuestion.getColumnIndex("isMarked")));

            autoSmoothScroll(nextQuestion.getInt(nextQuestion.getColumnIndex("id")));

            resetQT(nextQuestion);
            Utils.closeResultSet(nextQuestion);
        } else {
            setSameState();
        }

        startTiming = finishTiming;

        Cursor followingQuestion;
        followingQuestion = qBankDB
                .getNextMockTestQuestion(currentQuestionId);
        // After the move, the last question disables next; mark for review and clear are disabled
        // once the timer text equals zero_timer and enabled otherwise.
        if (!followingQuestion.moveToNext()) {
            setDisabled(nextButton);
            if (toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim())) {
                setDisabled(markForReview);
                setDisabled(clear);
            } else {
                setEnabledWithFlag(markForReview,1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
                setEnabled(clear);
            }
        }
        Utils.closeResultSet(followingQuestion);
    }

    /**
     * Writes the row as unsolved, unmarked and empty while still adding the visit time, then
     * redraws from the database before clearing the flags.
     */
    private void clearAnswer() {
        Utils.hideKeyboard(this);
        isMarked = 0;

        Utils.insertLog(this, LogActivity.CLEAR_RESPONSE.getCode(), currentQuestionId + "");
        action = action + activities+" CLEAR_RESPONSE \n";
        Utils.setTimerTracker(timeCountDown);
        ReturnMethodValues returnMethodValues = setDuration();
        Cursor currentQuestion = null;
        currentQuestion = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if(currentQuestion != null && currentQuestion.getCount() > 0) {
            currentQuestion.moveToFirst();

            int timeTaken = currentQuestion.getInt(currentQuestion
                    .getColumnIndex("timeTaken"));
            int cId = currentQuestion.getInt(currentQuestion
                    .getColumnIndex("id"));
            changeQuestionStatus(cId, 0, isMarked);

                numericValue = null;
                // Numeric and column-matching answers are stored as null, and numericValue is
                // cleared so a following save does not restore the typed value.
                qBankDB.updateMockTestQuestion(currentQuestionId,
                        0, 0, 0, 0,
                        0, ((int)returnMethodValues.getQuestionTime()) + timeTaken, 0, 0, null,null);

            Utils.closeResultSet(currentQuestion);
        }
        startTiming = finishTiming;

        // Redraw runs against the row just cleared, so no highlight comes back.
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

        Cursor nextQuestion = qBankDB
                .getNextMockTestQuestion(currentQuestionId);
        if (nextQuestion != null
                && nextQuestion.getCount() > 0) {

            setEnabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReview));
            setEnabledWithFlag(markForReview,1);
        } else {
            setDisabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReviewLast));
        }
        Utils.closeResultSet(nextQuestion);


        Cursor previousQuestion = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if (previousQuestion != null
                && previousQuestion.getCount() > 0) {

            setEnabled(prevButton);

        } else {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(previousQuestion);

        // Column-matching radios are cleared on screen, matching the null answer stored above.
        if (questionTypeId == COLUMN_MATCHING) {
            clearRadioCheck();
        }
    }

    /**
     * Redraws highlights and the current palette button from the stored row without moving.
     */
    private void setSameState() {
        Cursor currentQuestion = null;
        currentQuestion = qBankDB
                .getCurrentMockTestQuestion(currentQuestionId);
        if (currentQuestion != null
                && currentQuestion.getCount() > 0) {
            currentQuestion.moveToFirst();
            resetUnselectedButtonColor(currentQuestion);
            int isSolved = currentQuestion.getInt(currentQuestion.getColumnIndex("isSolved"));

            setZooming(currentQuestion.getInt(currentQuestion.getColumnIndex("id")),
                    isSolved, currentQuestion.getInt(currentQuestion.getColumnIndex("isMarked")));

            Utils.closeResultSet(currentQuestion);
        }
    }

    /**
     * Decides a numeric question's saved state. An empty field gives unsolved and null. A freshly
     * typed value is saved, logged and consumed; any zero form such as "0.000" becomes "0". With
     * nothing new typed, a stored answer keeps the question solved.
     */
    private ReturnMethodValues setNumericLogic(String numericAnswer) {
        ReturnMethodValues returnMethodValues = new ReturnMethodValues();
        if(isNumericEmpty) {
            returnMethodValues.setSolved(0);
            returnMethodValues.setUserSelected(null);
        } else {
            if (numericValue != null && !numericValue.equals("")) {
                if (Double.parseDouble(numericValue) == 0.00) {
                    numericValue = "0";
                }
                Utils.insertLog(this, LogActivity.NUMERIC_INPUT.getCode(), currentQuestionId + ", " + numericValue);
                action = action+activities+" NUMERIC_INPUT "+numericValue;
                setLogFile(action);
                action = "";
                returnMethodValues.setUserSelected(numericValue);
                numericValue = null;
                returnMethodValues.setSolved(1);
            } else if (numericAnswer != null && !numericAnswer.equals("")) {
                returnMethodValues.setUserSelected(numericAnswer);
                returnMethodValues.setSolved(1);
            } else {
                returnMethodValues.setUserSelected(null);
                returnMethodValues.setSolved(0);
            }
        }
        return returnMethodValues;
    }

    /**
     * Time spent since startTiming, in milliseconds, plus a solved flag set when any option flag
     * is 1. Example: startTiming "50:0" is 3000 s and a toolbar of "48:30" is 2910 s, so the
     * result is 90000. finishTiming is left holding the toolbar text so callers can copy it into
     * startTiming. startTiming must already be set, which onCreate does.
     */
    private ReturnMethodValues setDuration() {
        ReturnMethodValues returnMethodValues = new ReturnMethodValues();
        finishTiming = toolbarTimer.getText().toString();
        double startTimeInSec = 0;
        double finishTimeInSec = 0;
        if (!startTiming.isEmpty()) {
            String[] t = startTiming.split(":");
            startTimeInSec = (Double.parseDouble(t[0]) * 60) + (Double.parseDouble(t[1]));
        }
        if (!finishTiming.isEmpty()) {
            String[] s = finishTiming.split(":");
            finishTimeInSec = (Double.parseDouble(s[0]) * 60) +(Double.parseDouble(s[1]));
        }

        // The timer counts down, so the elapsed time is start minus finish (in milliseconds)
        double diff = (startTimeInSec - finishTimeInSec);
        double timeTakenforQuestion = diff * 1000;
        returnMethodValues.setSolved(0);

        if(isAselected ==1 || isBselected ==1 || isCselected ==1 || isDselected ==1 || isEselected ==1 || isFselected ==1 ||
                isGselected ==1 || isHselected ==1 || isIselected ==1 || isJselected ==1) {
            returnMethodValues.setSolved(1);
        }
        returnMethodValues.setQuestionTime(timeTakenforQuestion);
        return returnMethodValues;
    }

    /**
     * Returns a four-character string, one per row with " " for no choice, so rows A and C set to
     * p and r give "p r ". The text of each checked radio button is the answer letter.
     */
    private String checkRadioSelected(int drawableNo) {
        int checkedRadioIdA = radioGroupA.getCheckedRadioButtonId();
        int checkedRadioIdB = radioGroupB.getCheckedRadioButtonId();
        int checkedRadioIdC = radioGroupC.getCheckedRadioButtonId();
        int checkedRadioIdD = radioGroupD.getCheckedRadioButtonId();
        String p = " ";
        if (checkedRadioIdA != -1) {
            RadioButton radioButton = findViewById(checkedRadioIdA);
            p = radioButton.getText().toString();
        }
        String q = " ";
        if (checkedRadioIdB != -1) {
            RadioButton radioButton = findViewById(checkedRadioIdB);
            q = radioButton.getText().toString();
        }
        String r = " ";
        if (checkedRadioIdC != -1) {
            RadioButton radioButton = findViewById(checkedRadioIdC);
            r = radioButton.getText().toString();
        }
        String s = " ";
        if (checkedRadioIdD != -1) {
            RadioButton radioButton = findViewById(checkedRadioIdD);
            s = radioButton.getText().toString();
        }
        String[] userAnswerSet = {p,q,r,s};

        // Unchecked groups keep the " " literal itself, so identity comparison marks them as unanswered
        userAnswerSet[0] = p == " " ? null : p;
        userAnswerSet[1] = q == " " ? null : q;
        userAnswerSet[2] = r == " " ? null : r;
        userAnswerSet[3] = s == " " ? null : s;

        // Logs one entry per row before the answer is returned.
        setTestLogsColumnMatch(p + q + r + s);

        action = action+activities+"Column Match Answer :"+ Arrays.toString(userAnswerSet);
        setLogFile(action);
        Log.i("action-----",action);
        action = "";
        return p + q + r + s;
    }

    /**
     * clearCheck leaves each group with no selection.
     */
    private void clearRadioCheck() {
        radioGroupA.clearCheck();
        radioGroupB.clearCheck();
        radioGroupC.clearCheck();
        radioGroupD.clearCheck();
    }

    /**
     * Reads four characters, one per row; anything other than p, q, r or s clears that row. null
     * clears all four.
     */
    private void setRadioButtonState(String answer) {
        if (answer != null) {
            if (answer.charAt(0) == 'p')
                radioGroupA.check(R.id.pA);
            else if (answer.charAt(0) == 'q')
                radioGroupA.check(R.id.qA);
            else if (answer.charAt(0) == 'r')
                radioGroupA.check(R.id.rA);
            else if (answer.charAt(0) == 's')
                radioGroupA.check(R.id.sA);
            else
                radioGroupA.clearCheck();

            if (answer.charAt(1) == 'p')
                radioGroupB.check(R.id.pB);
            else if (answer.charAt(1) == 'q')
                radioGroupB.check(R.id.qB);
            else if (answer.charAt(1) == 'r')
                radioGroupB.check(R.id.rB);
            else if (answer.charAt(1) == 's')
                radioGroupB.check(R.id.sB);
            else
                radioGroupB.clearCheck();

            if (answer.charAt(2) == 'p')
                radioGroupC.check(R.id.pC);
            else if (answer.charAt(2) == 'q')
                radioGroupC.check(R.id.qC);
            else if (answer.charAt(2) == 'r')
                radioGroupC.check(R.id.rC);
            else if (answer.charAt(2) == 's')
                radioGroupC.check(R.id.sC);
            else
                radioGroupC.clearCheck();

            if (answer.charAt(3) == 'p')
                radioGroupD.check(R.id.pD);
            else if (answer.charAt(3) == 'q')
                radioGroupD.check(R.id.qD);
            else if (answer.charAt(3) == 'r')
                radioGroupD.check(R.id.rD);
            else if (answer.charAt(3) == 's')
                radioGroupD.check(R.id.sD);
            else
                radioGroupD.clearCheck();
        } else {
            clearRadioCheck();
        }
    }

    /**
     * Writes each row's letter or "null" for a blank, comma separated: "p r " gives
     * "p,null,r,null", and a null answer gives four "null" entries.
     */
    private StringBuffer answerSetColumnMatch(String answer) {
        StringBuffer buffer;
        buffer = new StringBuffer();
        if(answer != null) {
            buffer.append(answer.charAt(0) == ' ' ? "" + null : ""+answer.charAt(0));
            buffer.append(",");
            buffer.append(answer.charAt(1) == ' ' ? "" + null : ""+answer.charAt(1));
            buffer.append(",");
            buffer.append(answer.charAt(2) == ' ' ? "" + null : ""+answer.charAt(2));
            buffer.append(",");
            buffer.append(answer.charAt(3) == ' ' ? "" + null : ""+answer.charAt(3));
        }
        else {
            buffer.append(null + "," + null + "," + null + "," + null);
        }
        return buffer;
    }

    /**
     * Brings the label in line with the panel only when they disagree; it compares with the
     * literals "Hide" and "Show", so it acts only when the string resources show exactly those
     * words.
     */
    private void setTextExpandableColumnMatch() {
        if(!expandableLayoutColumnMatch.isExpanded() && updownTextViewColumnMatch.getText().equals("Hide")) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up,0,0,0);
            updownTextViewColumnMatch.setText(R.string.show);
        } else if(expandableLayoutColumnMatch.isExpanded() && updownTextViewColumnMatch.getText().equals("Show")) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down,0,0,0);
            updownTextViewColumnMatch.setText(R.string.hide);
        }
    }

    /**
     * Toggles the panel and sets its label for the new state.
     */
    private void handleUpDownExpandableLayoutColumnMatch() {
        if (expandableLayoutColumnMatch.isExpanded()) {
            expandableLayoutColumnMatch.collapse();
            setShowHideTextColumnMatch(1);
        } else {
            expandableLayoutColumnMatch.expand();
            setShowHideTextColumnMatch(0);
        }
    }

    /**
     * 1 means collapsed (up icon, show text); any other value means expanded.
     */
    private void setShowHideTextColumnMatch(int x) {
        if(x == 1) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0,0,0);
            updownTextViewColumnMatch.setText(R.string.show);
        } else {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0,0,0);
            updownTextViewColumnMatch.setText(R.string.hide);
        }
    }

    /**
     * Expects at least four characters, as checkRadioSelected produces.
     */
    private void setTestLogsColumnMatch(String userAnswer) {
        columnMatchOptionASelected(userAnswer.charAt(0));
        columnMatchOptionBSelected(userAnswer.charAt(1));
        columnMatchOptionCSelected(userAnswer.charAt(2));
        columnMatchOptionDSelected(userAnswer.charAt(3));
    }

    /**
     * Maps row A's letter, or a blank, to its log code; any other character logs nothing.
     */
    private void columnMatchOptionASelected(char optionA) {
        switch (optionA) {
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
            case ' ':
                Utils.insertLog(this, LogActivity.COLUMN_A_NOT_SELECTED.getCode(), currentQuestionId + "");
                break;
        }
    }

    private void columnMatchOptionBSelected(char optionB) {
        switch (optionB) {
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
            case ' ':
                Utils.insertLog(this, LogActivity.COLUMN_B_NOT_SELECTED.getCode(), currentQuestionId + "");
                break;
        }
    }

    private void columnMatchOptionCSelected(char optionC) {
        switch (optionC) {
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
            case ' ':
                Utils.insertLog(this, LogActivity.COLUMN_C_NOT_SELECTED.getCode(), currentQuestionId + "");
                break;
        }
    }

    private void columnMatchOptionDSelected(char optionD) {
        switch (optionD) {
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
            case ' ':
                Utils.insertLog(this, LogActivity.COLUMN_D_NOT_SELECTED.getCode(), currentQuestionId + "");
                break;
        }
    }

    // The user answer may be comma separated with "null" entries, a plain 4-char string, or comma separated letters
    private int checkColumnMatchAnswer(String userAnswer, String correctAnswer) {
        // Full-match check against a four-letter correct answer, reading three user formats:
        // commas with "null" entries, four plain characters, or four letters with commas at odd
        // positions. Returns 1 only when all four rows match; the first mismatch gives 0. Example:
        // correct "pqrs" with "p,q,r,s" gives 1, with "pqr " gives 0.
        int colCheck = 0;
        int length = 0;
        if(userAnswer != null && correctAnswer != null) {
            if(userAnswer.contains("" + null) && userAnswer.contains(",")) {
                String[] arr = userAnswer.split(",");
                for (int i = 0; i < 4; i++) {
                    if (arr[i].equals(""+correctAnswer.charAt(i))) {
                        colCheck = 1;
                        length ++;
                    } else {
                        colCheck = 0;
                        break;
                    }
                }
            } else if(!userAnswer.contains(",")) {
                for (int i = 0; i < 4; i++) {
                    if (userAnswer.charAt(i) == correctAnswer.charAt(i)) {
                        colCheck = 1;
                        length++;
                    } else {
                        colCheck = 0;
                        break;
                    }
                }
            } else {
                int x = 0;
                int y = 0;
                // Letters sit at positions 0, 2, 4 and 6 of the comma form and are compared with
                // correct positions 0 to 3.
                while (x < 7) {
                    if (userAnswer.charAt(x) == correctAnswer.charAt(y)) {
                        colCheck = 1;
                        length++;
                    } else {
                        colCheck = 0;
                        break;
                    }
                    x=x+2;
                    y++;
                }
            }
        }
        return length == 4 ? 1 : colCheck;
    }

    // Returns the number of matched rows, or 0 when a selected row is wrong
    private int partialCheckColumnMatchAnswer(String userAnswer, String correctAnswer) {
        // Partial check: blank rows are skipped, a wrong chosen row returns 0, and otherwise the
        // count of matching rows is returned. Example: correct "pqrs" with "pq s" gives 3, with
        // "pr  " gives 0, and with four blanks gives 0.
        int colCheck = 0;
        int length = 0;
        if(userAnswer != null && correctAnswer != null) {
            if(userAnswer.contains("" + null) && userAnswer.contains(",")) {
                String[] arr = userAnswer.split(",");
                for (int i = 0; i < 4; i++) {
                    if (arr[i].equals(""+correctAnswer.charAt(i))) {
                        colCheck = 1;
                        length ++;
                    } else if (!arr[i].equals("" + null)) {
                        colCheck = 0;
                        break;
                    }
                }
            } else if(!userAnswer.contains(",")) {
                for (int i = 0; i < 4; i++) {
                    if (userAnswer.charAt(i) == correctAnswer.charAt(i)) {
                        colCheck = 1;
                        length++;
                    } else if(userAnswer.charAt(i) != ' ') {
                        colCheck = 0;
                        break;
                    } else {
                        colCheck = 1;
                    }
                }
            } else {
                int x = 0;
                int y = 0;
                while (x < 7) {
                    if (userAnswer.charAt(x) == correctAnswer.charAt(y)) {
                        colCheck = 1;
                        length++;
                    } else if(userAnswer.charAt(x) != ' ') {
                        colCheck = 0;
                        break;
                    } else {
                        colCheck = 1;
                    }
                    x=x+2;
                    y++;
                }
            }
        }
        return (length > 0 && colCheck == 1) ? length : 0;
    }
    /**
     * Request code 1 is the storage request from setLogFile; on grant the saved text is written,
     * on refusal a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super .onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setLogFile(oldLogData);
                } else {
                    Toast.makeText(this,"Permssion required!",Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Keeps the text in oldLogData, then writes it to the app log file for this test. On API 23
     * and above without storage permission it asks first, and the write happens in
     * onRequestPermissionsResult.
     */
    private void setLogFile(String oldLogData){
        this.oldLogData=oldLogData;
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                Utils.writeAppSpecificExternalLogFile(getApplicationContext(), oldLogData, mockTestId, testName);
            }
        } else {
            Utils.writeAppSpecificExternalLogFile(getApplicationContext(), oldLogData, mockTestId, testName);
        }
    }
    /**
     * Each screenshot gets the next number as its file name under the test's name.
     */
    private void saveScreenshot(Bitmap bitmap){
        screenShotCount=screenShotCount+1;
        Utils.saveBitmap(getApplicationContext(),bitmap, screenShotCount +".png",testName);
    }


    /**
     * super is not called, so back does nothing and the test can only be left by submitting.
     */
    @Override
    public void onBackPressed() {
        //TODO: Do no thing on back button click
    }

	/**
	 * Connects to the test's Wi-Fi before retrying submission: onPreExecute adds the network and
	 * starts connecting, doInBackground waits for a connection, and onPostExecute raises cnt and
	 * calls submitResult(false) again.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		ProgressDialog progress=null;
        private String networkPass;
        private String networkSSID;

        private LongOperation(String networkPass, String networkSSID) {
            this.networkPass=networkPass;
			this.networkSSID=networkSSID;
        }

		@Override
		protected String doInBackground(String... params) {
            // Waits up to 18 polls of 5 seconds, 90 seconds in all, stopping early once Wi-Fi is
            // connected or its info is unavailable.
            if(!isFinishing()) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                if (wifiManager != null) {
                    wifiManager.setWifiEnabled(true);
                }

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo=null;
                int connectionTryingTime=0;
                // Poll the Wi-Fi state every 5 seconds, at most 18 times
                do {
                    connectionTryingTime++;
                    if(cm!=null)
                        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (connectionTryingTime<18 && networkInfo!=null && !networkInfo.isConnected());
            }
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
            // Runs only while the screen is alive; any exception from the retry is printed and the
            // progress reference cleared.
            if(!isFinishing()) {
                try {
                    if (progress != null)
                        progress.dismiss();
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
            if(!isFinishing()) {
                progress = new ProgressDialog(QuestionDisplayForMockTest.this);
                progress.setMessage("Connecting to Internet....");
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setIndeterminate(true);
                progress.setProgress(0);
                progress.setCancelable(false);
                progress.show();
                // The SSID is wrapped in quotes, and the key type comes from the matching scan
                // result's capabilities: WPA or WPA2 gets a pre-shared key, WEP a WEP key,
                // anything else no key.
                if (networkPass != null && this.networkSSID != null) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiConfiguration wifiConfiguration = new WifiConfiguration();
                    wifiConfiguration.SSID = "\"" + this.networkSSID + "\"";
                    if (wifiManager != null) {
                        List<ScanResult> results = wifiManager.getScanResults();
                        if (results != null) {
                            for (ScanResult result : results) {
                                if (networkSSID.equals(result.SSID)) {
                                    String securityMode = result.capabilities;
                                    if (securityMode.contains("WPA2") || securityMode.contains("WPA"))
                                        wifiConfiguration.preSharedKey = "\"" + this.networkPass + "\"";
                                    else if (securityMode.contains("WEP")) {
                                        wifiConfiguration.wepKeys[0] = "\"" + this.networkPass + "\"";
                                        wifiConfiguration.wepTxKeyIndex = 0;
                                        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                                    } else
                                        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                    break;
                                }
                            }
                            // No scan result names the network yet (e.g. Wi-Fi was just enabled):
                            // the password goes in as a WPA pre-shared key, as with no results.
                            if (wifiConfiguration.preSharedKey == null && wifiConfiguration.allowedKeyManagement.isEmpty())
                                wifiConfiguration.preSharedKey = "\"" + this.networkPass + "\"";
                        } else {
                            wifiConfiguration.preSharedKey = "\"" + this.networkPass + "\"";
                        }
                        // The new network id is enabled with the others disabled, then the manager
                        // reconnects.
                        int netId = wifiManager.addNetwork(wifiConfiguration);
                        wifiManager.enableNetwork(netId, true);
                        wifiManager.reconnect();
                    }
                }
            }
		}
	}

}
