package in.selriren.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.services.SelrirenService;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Utils;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener, RetryQuestionListener  {

    private static final int INTEGER_QUESTION = 3;
    private static final int NUMERIC_QUESTION = 6;
    private static final int COLUMN_MATCHING = 7;

    private TextView txtTestType;
    private FloatingActionButton clear;

    private int qCount;
    private RelativeLayout columnMatchingLayout;

    private EditText numericAnswer;

    private int totalQuestions, cnt, mainType, questionTypeId, mockTestId;

    private LinearLayout container, studentNameViewLayout;

    // Declare Textview
    private TextView mainQuestionTypes, section, questionType, upDownTextView;
    private RelativeLayout upDownLayout;

    private DBHelper qBankDB;

    private ExpandableRelativeLayout expandableLayout;

    private Button markForReview;

    private Button prevButton, nextButton;

    private int currentQuestionId;

    private Button[] questionsStatusButton = null;

    private TextView positiveMark, negativeMark;

    private boolean isNumericEmpty = true;
    private String numericValue;

    private String studentName, studentLoginId;

    private TextView studentNameView, updownTextViewColumnMatch,toolbarTimer;

    private RelativeLayout upDownLayoutColumnMatch;
    private ExpandableRelativeLayout expandableLayoutColumnMatch;

    private TextView buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonG, buttonH, buttonI, buttonJ;

    private RadioGroup radioGroupA, radioGroupB, radioGroupC, radioGroupD;

    private int testId;

    String testName;

    String oldLogData;

    private String activities;

    private int  isAselected, isMarked, isBselected, isCselected, isDselected, isEselected, isFselected, isGselected,
            isHselected, isIselected, isJselected, optionSelected;

    private CountDownTimer countDownTimer = null;

    private String timeCountDown, timeStamp, fixedTime, startTiming, endTime, finishTiming;

    private String action = "";

    private LinearLayout alertLayout;
    private TextView alertMessage, testSubmit;

    /**
     * Numeric answers: optional minus, one to six integer digits, and an optional fraction of one
     * to three digits; e.g. "-12.5" matches, "1234567" and "1." do not.
     */
    Pattern pattern = Pattern.compile("^-?([0-9]{1}[0-9]{0,5})(\\.\\d{1,3})?$");

    int isTabletC = 0;

    private boolean flag = false;

    int screenShotCount = 0;

    private Handler showHideHandler = new Handler();

    /**
     * Hides the action controls and collapses the expandable panel when posted through
     * showHideHandler.
     */
    private Runnable showHideRunnable = new Runnable() {
        @Override
        public void run() {
            actionHideShow();
            expandableLayout.collapse();
        }
    };

    // Closes this screen when a "finish" broadcast arrives
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {

            if (Utils.getPreferenceData(QuestionDisplayForMockTest.this,"ORG").contains("66")){
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            }else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }

        }

        setContentView(R.layout.content_question_display_for_mock_test);

        startService(new Intent(this, SelrirenService.class));

        // The receiver closes this screen on any broadcast with the action "finish".
        registerReceiver(receiver, new IntentFilter("finish"));

        setActivity(QuestionDisplayForMockTest.this);

        // Init all buttons and layouts
        initComponent();

        setQuestionsStatus();


        //Test Type
        int testType = getIntent().getIntExtra("testtype",0);

        if(testType==1){
            txtTestType.setText("Mock Test");
        }else if(testType==3){
            txtTestType.setText("DPP");
        }else if(testType==4){
            txtTestType.setText("Assignment");
        }


        //Get Questions for the mock test
        Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();

        if (cursor != null) {

            // Only the first question row is shown at start; qCount counts questions displayed so
            // far.
            if (cursor.moveToNext()) {

                qCount += 1;

                setCommonData(cursor);

                int qId = cursor.getInt(cursor.getColumnIndex("id"));
                int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));
                int isMarked = cursor.getInt(cursor.getColumnIndex("isMarked"));

                setZooming(qId,isSolved,isMarked);

                testId = cursor.getInt(cursor.getColumnIndex("testId"));
                // mockTestId mirrors testId from the first question row; if no row is found testId
                // stays 0 for the lookups below.
                mockTestId = testId;

                testName = cursor.getString(cursor.getColumnIndex("testName"));

                resetQT(cursor);

                Utils.closeResultSet(cursor);
            }

        }

        Cursor cursorDns = qBankDB.getDataForMockTestId(testId);

        // Wi-Fi is switched off only when the test row names a Wi-Fi network. The cursor is closed
        // only when a row exists.
        if (cursorDns.moveToFirst()) {

            String wifiname = cursorDns.getString(cursorDns.getColumnIndex("wifiName"));

            Utils.closeResultSet(cursorDns);

            //turn wifi off
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled() && wifiname != null) {
                wifiManager.setWifiEnabled(false);
            }

        }

        Cursor cursor1 = qBankDB.getTimeSpendForMockTestQuestions();
        int timeSpend = 0;
        if (cursor1 != null && cursor1.getCount() > 0) {

            cursor1.moveToFirst();
            // The stored time is in milliseconds; dividing by 1000 converts it to whole seconds,
            // dropping the remainder.
            timeSpend = cursor1.getInt(cursor1.getColumnIndex("time")) / 1000;

            Log.d("timeSpend", "" + timeSpend);

            Utils.closeResultSet(cursor1);

        }

        String testDuration = "0";

        Cursor cursor2 = qBankDB.getDataForMockTestId(testId);
        if (cursor2 != null && cursor2.getCount() > 0) {

            cursor2.moveToNext();

            fixedTime = cursor2.getString(cursor2.getColumnIndex("fixedTime"));

            Log.i("fixedTime:", "" + fixedTime);

            // Fixed-time tests are detected by the flag string containing "1"; when the end time
            // has already passed, IS_SUBMIT is set so the timer below starts at zero.
            if(fixedTime!=null && (!fixedTime.isEmpty() && fixedTime.contains("1"))){

                endTime = cursor2.getString(cursor2.getColumnIndex("endTime"));
                String currentDateTime = Utils.getCurrentDateTime();
                long endTimeRemainig = Utils.differenceTwoDateTime(currentDateTime, endTime);

                if (endTimeRemainig <= 0) {
                    Utils.savePreferenceData(QuestionDisplayForMockTest.this, "IS_SUBMIT", "true");
                }
            }

            testDuration = cursor2.getString(cursor2.getColumnIndex("testDuration"));
            Log.d("testDuration", "" + testDuration);

            Utils.closeResultSet(cursor2);
        }

        // A non-empty "password" extra means the test is protected; the current password is
        // fetched from the server before the student may continue.
        if ((getIntent() != null && getIntent().getExtras() != null) && (getIntent().getExtras().getString("password") !=null && (!getIntent().getExtras().getString("password").isEmpty())) ){

            getPassword();


        }

        // testDuration is in minutes and timeSpend in seconds, so timeLeft is in seconds; e.g. a
        // 180 minute test with 600 seconds spent leaves 10200. A non-numeric testDuration throws
        // here, and a null one (column empty) throws as well.
        int timeLeft = Integer.parseInt(testDuration) * 60 - timeSpend;

        // For fixed-time tests the timer must not run past the test's end time
        if(fixedTime != null && fixedTime.contains("1")) {

            long endTimeRemainig = Utils.differenceTwoDateTime(Utils.getCurrentDateTime(), endTime);

            long testEndTimeRemainig = TimeUnit.MILLISECONDS.toSeconds(endTimeRemainig);
            // endTimeCuttoff is how many seconds of the remaining duration would fall after the
            // test's end time; e.g. timeLeft 3600 with 1200 seconds to the end time gives 2400,
            // and timeLeft becomes 1200.
            long endTimeCuttoff = timeLeft - testEndTimeRemainig;
            // timecutoff is in minutes and is only printed.
            long timecutoff = (timeSpend + endTimeCuttoff) / 60;

            System.out.println("endTimeRemainig:"+testEndTimeRemainig+", timeLeft:"+timeLeft+", timeCutOff:"+timecutoff);

            Log.i("fixedTime", "" + fixedTime);
            Log.i("endTimeRemainig:", "Min:" + testEndTimeRemainig);
            Log.i("endTimeCuttoff:", "Min:" + (double) endTimeCuttoff / 60);

            Log.i("timeSpendcutoff:", "Min:" + (double) timeSpend / 60);

            // The cut is applied only when the duration would overrun the end time and still
            // leaves a positive remainder; otherwise timeLeft keeps the full duration.
            if(endTimeCuttoff>0 && timeLeft>(int) endTimeCuttoff){
                timeLeft = timeLeft - (int) endTimeCuttoff;
            }

        }

        Log.d("timeLeft", "" + timeLeft);

        // IS_SUBMIT overrides any computed time, forcing an immediate zero-length timer.
        if (Utils.getPreferenceData(QuestionDisplayForMockTest.this, "IS_SUBMIT").equals("true")) {
            timeLeft = 0;
        }

        // The time is built as "0:minutes:seconds" and re-parsed so startTiming reads
        // "minutes:seconds" with minutes folded from hours; e.g. timeLeft 3725 gives "0:62:5" and
        // startTiming "62:5". Seconds are not zero-padded.
        String time = "0:" + timeLeft / 60 + ":" + timeLeft % 60;
        String[] tokens = time.split(":");

        startTiming = Integer.parseInt(tokens[0]) * 60 + Integer.parseInt(tokens[1]) + ":" + tokens[2];

        startTimer(timeLeft);

        //Set prev and last button disabled
        Cursor cursor3 = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // When there is no question after the current one, Next is disabled and Mark for Review
        // becomes the last-question action, unless the timer already shows zero.
        if (!cursor3.moveToNext()) {
            setDisabled(nextButton);
            String timerRemaining = toolbarTimer.getText().toString().trim();

            if (timerRemaining.equals(getResources().getString(R.string.zero_timer).trim())){
                setDisabled(markForReview);
            }else{
                setEnabledWithFlag(markForReview, 1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
            }

        }

        Utils.closeResultSet(cursor3);
        // The first question has no predecessor, so Previous always starts disabled.
        setDisabled(prevButton);

        if (isTablet(QuestionDisplayForMockTest.this)) {
            setTextExpandableColumnMatch();
        }


    }

    /**
     * Shows a non-cancellable dialog that can only be closed by entering the matching password;
     * the timer, paused before this, restarts from the value shown in the toolbar.
     */
    public void testPasswordDialog(String testNames, String password) {
        View view = LayoutInflater.from(this).inflate(R.layout.test_password_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(view);

        final TextView title = (TextView) view.findViewById(R.id.title);
        final ImageView dialogDismiss = (ImageView) view.findViewById(R.id.dialogDismiss);
        final EditText test_Password = (EditText) view.findViewById(R.id.password);
        test_Password.setSelection(0);
        final Button verify = (Button) view.findViewById(R.id.verify);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        View viewLine = (View) view.findViewById(R.id.viewLine);

        viewLine.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        dialogDismiss.setVisibility(View.GONE);

        title.setText("Test Name : " + testNames);

        final AlertDialog alert = alertDialogBuilder.create();

        alert.setCancelable(false);

        alert.show();

        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (test_Password.getText().toString().trim().length() == 0) {
                    test_Password.setError(getResources().getString(R.string.Enter_Password), null);
                } else if (!test_Password.getText().toString().trim().equals(password.trim())) {
                    test_Password.setError(getResources().getString(R.string.Password_Error_Msg), null);
                } else if (test_Password.getText().toString().trim().equals(password.trim())) {

                    String timerRemaining = toolbarTimer.getText().toString().trim();

                    // The toolbar text is read as "minutes:seconds" and turned back into seconds;
                    // e.g. "62:05" gives 3725. If it is empty the dialog stays open.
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
     * shown. An empty or failed response only dismisses the progress indicator.
     */
    private void getPassword(){

        showProgress(QuestionDisplayForMockTest.this,"Please Wait");

        String jAuth = Utils.getJAuth(getApplicationContext());

        Retrofit retrofit = RetrofitBuilder.getClient(30,true);
        RetrofitServices retrofitServices = retrofit.create(RetrofitServices.class);

        retrofitServices.getUpdatedTestPassword(jAuth,testId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if(response.code() == 200 && response.isSuccessful()) {

                    if(response.body()!=null && !response.body().equals("")) {

                        pauseTimer();

                        String testNames = getIntent().getExtras().getString("mockTestName");

                        dismissProgress();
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
                // Connection failures show a retry dialog that calls this method again.
                if (code != null && code.toLowerCase().contains("Failed to connect to".toLowerCase())) {
                    alertDialogActionQuestion(getApplicationContext(),container);

                }

                // A failure text containing "End of input at line" is treated as no password, so
                // the timer is restarted from the toolbar value and the test continues.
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
     * Pauses the timer and shows a non-cancellable "No connection" dialog whose only button
     * retries the password fetch.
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

    int count = 0;

    /**
     * Builds the question body from its image or text and then resets the answer widgets for the
     * question type; unknown types fall back to four-option buttons.
     */
    private void resetQT(Cursor cursor) {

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

        // Saved answers are restored last, after the reset above, so the reset cannot clear them.
        resetUnselectedButtonColor(cursor);

    }

    /**
     * Clears all ten answer buttons and the numeric field, then, for solved questions only,
     * re-highlights the stored answer and sets the matching selection flags.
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

        int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));

        if (isSolved == 1) {

            switch (questionTypeId) {
                case INTEGER_QUESTION: {

                    int userSelectedOption = cursor.getInt(cursor.getColumnIndex("userSelectedOption"));

                    // For integer questions stored options 1 to 5 map to buttons F to J and 6 to
                    // 10 map to buttons A to E; 0 means no choice and leaves all buttons cleared.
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

                    String numericUserSelectedOption = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));

                    // The cursor is moved to the end of the restored numeric answer so further
                    // typing appends.
                    if (numericUserSelectedOption != null) {
                        numericAnswer.setText(numericUserSelectedOption);
                        numericAnswer.setSelection(numericUserSelectedOption.length());
                    }
                }
                break;
                // Every other type, including column matching, restores up to four independent
                // choices from userGivenAnswerA to D, so several may be highlighted at once.
                default: {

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


}
