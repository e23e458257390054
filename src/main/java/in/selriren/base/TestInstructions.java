/*
 * Shows the instructions screen for the mock test that is stored locally and lets the student
 * start it only once its start time has passed. onCreate takes the test id from the first row of
 * the mock-test questions and lists the per-subject question counts for that id. It then reads the
 * test's schedule and counts down to the start time, and the start button is enabled only when the
 * countdown ends. startTest checks the end time, writes the start logs, checks free storage and
 * checks that the per-test log file exists. It then opens the mock-test or class-practice question
 * screen, chosen by the "classPracticeTest" intent extra.
 */
package in.selriren.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestInstructions extends SelrirenBaseActivity {

    private TextView remainingTime;
    private Button startTest;
    private TextView testStatus;
    /**
     * Read from the first row of the mock-test questions in onCreate, then used to filter subject
     * counts, load the schedule, build the logs and match LATEST_TEST_ID.
     */
    private int mockTestId;
    /**
     * Passed unchanged to both question screens as the "testtype" extra.
     */
    private int testType;
    /**
     * endTime is compared with the current time in startTest to refuse a test whose window has
     * closed.
     */
    private String endTime,fixedTime;
    /**
     * Names the per-test log file under SelrirenLog, whose existence gates the start.
     */
    String testName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The status bar colour is set before super.onCreate: the accent colour when the ORG
        // preference contains "66", otherwise the dark primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")) {
                Window window = this.getWindow();
                window.setStatusBarColor(darkenColor(this.getResources().getColor(R.color.colorAccent)));
            } else {
                Window window = this.getWindow();
                window.setStatusBarColor(darkenColor(this.getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_test_instructions);
        setActivity(TestInstructions.this);
        setToolbarTitle("Test Instructions");
        DBHelper dbHelper = DBHelper.getInstance(TestInstructions.this);
        Cursor c = dbHelper.getQuestionsFromMockTestQuestions();
        // Only the first row is read, so every later row in this cursor is ignored.
        if (c != null && c.getCount() > 0){
            c.moveToFirst();
            mockTestId = c.getInt(c.getColumnIndex("testId"));
            testName = c.getString(c.getColumnIndex("testName"));
            saveTestLogs(mockTestId);
            Utils.closeResultSet(c);
            c = null;
        } else {
            // finish() only schedules the close, so the rest of onCreate still runs, with
            // mockTestId still 0.
            Utils.closeResultSet(c);
            Toast.makeText(TestInstructions.this,"It looks old version application. Please update latest one. ",Toast.LENGTH_SHORT).show();
            finish();
        }
        Cursor cursor = dbHelper.getSubjectWiseCount();
        if (cursor != null && cursor.getCount() > 0){
            LinearLayout ll=(LinearLayout)findViewById(R.id.dynamicLinearLayout);
            ll.setVisibility(View.VISIBLE);
            // The subject-count cursor holds rows for other mock tests too, and only rows whose
            // mockId equals mockTestId add a view. The layout is made visible before the filter
            // runs, so it can end up shown with no rows.
            while(cursor.moveToNext()) {
                if ( cursor.getInt(cursor.getColumnIndex("mockId")) == mockTestId) {
                    View v = getLayoutInflater().inflate(R.layout.subject_count, null);
                    final AppCompatTextView subjects = v.findViewById(R.id.subjects);
                    final AppCompatTextView countTv = v.findViewById(R.id.counts);
                    int count =  cursor.getInt(cursor.getColumnIndex("count"));
                    String subject = cursor.getString(cursor.getColumnIndex("subject"));
                    subjects.setText(String.format("%s",subject));
                    countTv.setText(String.format(Locale.ENGLISH,"%d",count));
                    ll.addView(v);
                }
            }
        }
        Utils.closeResultSet(cursor);
        Cursor mockTestCursor = dbHelper.getDataForMockTestId(mockTestId);
        if (mockTestCursor != null && mockTestCursor.getCount() > 0) {
            int timeLeftToStartExam = 0;
            mockTestCursor.moveToFirst();
            Log.i("TestId:",""+ mockTestId);
            testType = mockTestCursor.getInt(mockTestCursor.getColumnIndex("testType"));
            String startTime = mockTestCursor.getString(mockTestCursor.getColumnIndex("startTime"));
            Log.i("Start Time:","" + startTime);
            endTime = mockTestCursor.getString(mockTestCursor.getColumnIndex("endTime"));
            Log.i("End Time:","" + endTime);
            fixedTime = mockTestCursor.getString(mockTestCursor.getColumnIndex("fixedTime"));
            Log.i("fixedTime:","" + fixedTime);
            String currentTime = Utils.getCurrentDateTime();
            // The result is treated as the milliseconds left from now until startTime, so a start
            // time already past gives zero or less.
            long differenceInMilis = Utils.differenceTwoDateTime(currentTime, startTime);
            Log.i("DifferenceInMilis:","" + differenceInMilis);
            System.out.println("DifferenceInMilis: " +differenceInMilis);
            long updateRemainingSeconds = TimeUnit.MILLISECONDS.toSeconds(differenceInMilis);
            Log.i("updateRemainingSeconds:","" + updateRemainingSeconds);
            String testDurInMins = mockTestCursor.getString(mockTestCursor.getColumnIndex("testDuration"));
            String testname = mockTestCursor.getString(mockTestCursor.getColumnIndex("mockTestName"));
            timeLeftToStartExam = mockTestCursor.getInt(mockTestCursor.getColumnIndex("timeLeftToStartExam"));
            // The value just read from the timeLeftToStartExam column is replaced by the seconds
            // until the start time, narrowed to an int.
            timeLeftToStartExam = Long.valueOf(updateRemainingSeconds).intValue();
            Log.i("timeToLeftStartExam:","" + timeLeftToStartExam);
            int numberOfQuestions = mockTestCursor.getInt(mockTestCursor.getColumnIndex("numberOfQuestions"));
            Utils.closeResultSet(mockTestCursor);
            mockTestCursor = null;
            TextView test_name = (TextView)findViewById(R.id.test_name);
            String testNameText = "Exam name is <b><font color='#0b854a'>" +testname + "</font>.</b>";
            test_name.setText(Html.fromHtml(testNameText));
            TextView testDuration = (TextView)findViewById(R.id.marks);
            String testDurationText = "The total duration of exam is <b><font color='red'>" +testDurInMins + "</font></b>"+ " Minutes.";
            testDuration.setText(Html.fromHtml(testDurationText));
            TextView attempted = (TextView)findViewById(R.id.attempted);
            String attemptedText = "The exam contains <b><font color='red'>" +numberOfQuestions + "</font></b>"+ " questions.";
            attempted.setText(Html.fromHtml(attemptedText));
            TextView instruction = (TextView)findViewById(R.id.instruction);
            String instructionText = "Four possible answers are given and there is one or more correct answer for each question.";
            instruction.setText(Html.fromHtml(instructionText));


            TextView unattempted = (TextView)findViewById(R.id.test_login_instruction);
            String unattemptedText = "Do not log-in on any other devices during the examination.";
            unattempted.setText(Html.fromHtml(unattemptedText));
            startTest = (Button)this.findViewById(R.id.verify);
            setDisabled(startTest, "Start Test");
            testStatus = (TextView) findViewById(R.id.testStatus);
            remainingTime = (TextView)findViewById(R.id.remainingTime);
            // A non-positive time left makes the timer finish at once, which enables the start
            // button without a visible countdown.
            final CountDownTimer countDownTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(Math.round(timeLeftToStartExam)), 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // Minutes are not capped at 59. For example, 125000 ms gives 2 minutes and 125
                    // − 120 = 5 seconds, shown as "02:05", and 3900000 ms shows as "65:00".
                    @SuppressLint("DefaultLocale") final String time = String.format(Locale.ENGLISH,"%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    remainingTime.setText(time);
                }

                @Override
                public void onFinish() {

                    // This is the only place the start button is enabled. It stays disabled while
                    // the countdown is running.
                    testStatus.setText(Html.fromHtml("<b><font color='#0b854a'> You can start your test now! </font></b>"));
                    remainingTime.setText(R.string.zero_timer);
                    setEnabled(startTest, "Start Test");
                }
            }.start();

        }
    }

    /**
     * The View parameter lets this method serve as the start button's click handler. It gets no
     * call from the Java code in this class.
     */
    @SuppressWarnings("unused")
    public void startTest(View v) {
        Utils.sleepView(v);
        Utils.insertLog(TestInstructions.this, LogActivity.START_TEST.getCode(), "Start Test");
        Bundle bundle = getIntent().getExtras();
        // A missing key gives 0 and takes the mock-test path. Any other value takes the
        // class-practice path.
        int classPracticeTest = bundle.getInt("classPracticeTest");
        //Getting current date for comparing exam end time
        String current_date = Utils.getCurrentDateTime();
        long differenceInMilis = Utils.differenceTwoDateTime(current_date, endTime);
        // Zero or less means the end time has been reached. Both test flags are then cleared and
        // the student is sent back to the Mock screen.
        if (differenceInMilis <= 0){
            Log.i("Test time is over at:", endTime);
            Toast.makeText(TestInstructions.this,"Your test time is over. ", Toast.LENGTH_SHORT ).show();
            Utils.clearPreferenceDataOne(this, "TEST_STARTED");
            Utils.clearPreferenceDataOne(this, "TEST_DOWNLOADED");
            startActivity(new Intent(this, Mock.class));
            finish();
            return;
        }
        // Clears the latest-test flags only when the stored id is this test id.
        if (Utils.getPreferenceData(this, "LATEST_TEST_ID").equals("" + mockTestId)) {
            Utils.clearPreferenceDataOne(this, "LATEST_TEST_ID");
            Utils.clearPreferenceDataOne(this, "ENABLE_LATEST_TEST");
        }
        if(classPracticeTest == 0){
            String loginId = Utils.getStudentLoginId(TestInstructions.this);
            String externalLog =  "Time: " + Utils.getCurrentDateTime()+ ", Student Login Id: " + loginId + ", QuestionId: " + ", Action Performed: ";
            saveActivities(externalLog+"Test Start ",mockTestId);

            // The directory is deleted before the start log is written, so the file checked
            // further down is the one created here.
            Utils.deleteDirectoryNew(getApplicationContext());

            Utils.writeAppSpecificExternalLogFile(getApplicationContext(),externalLog+"Test Start ", mockTestId, testName);

            // TEST_STARTED is saved here, before the storage and file checks, so it stays set even
            // when those checks stop the test from opening.
            Utils.savePreferenceData(this,"TEST_STARTED", "true");
            String testLog =  testName + ".txt ";
            File file = new File(getApplicationContext().getExternalFilesDir("SelrirenLog"), testLog);
            double freeSpace = com.selriren.content.classic.utils.Utils.checkStorage();
            Log.d("ggjjjjjkk", "free space: "+freeSpace);
            int freeSpaceAvailable = (int) Math.round(freeSpace);
            Log.d("ggjjjjjkk", "round space: "+freeSpaceAvailable);
            // The mock-test path needs a rounded free-space figure of at least 200, while the
            // class-practice branch accepts 20.
            if (freeSpaceAvailable < 200) {

                Toast.makeText(TestInstructions.this, "Insufficient storage available! consider deleting apps or data you no longer need and try again. ", Toast.LENGTH_LONG).show();

            } else {

                // The test opens only if the per-test log file exists under SelrirenLog; its name is
                // the test name plus ".txt " with a trailing space, and the same name must be used
                // here and when the file is written.
                if (file.exists()) {
                    Utils.savePreferenceData(this, "TEST_STARTED", "true");
                    Intent intent = new Intent(TestInstructions.this, QuestionDisplayForMockTest.class);
                    intent.putExtra("testtype", testType);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Please, try again !", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            String loginId = Utils.getStudentLoginId(TestInstructions.this);
            String externalLog =  "Time: " + Utils.getCurrentDateTime()+ ", Student Login Id: " + loginId + ", QuestionId: " + ", Action Performed: ";
            saveActivities(externalLog+"Test Start ",mockTestId);

            Utils.deleteDirectoryNew(getApplicationContext());
            Utils.writeAppSpecificExternalLogFile(getApplicationContext(),externalLog+"Test Start ", mockTestId, testName);

            String testLog =  testName + ".txt ";
            File file = new File(getApplicationContext().getExternalFilesDir("SelrirenLog"), testLog);
            double freeSpace = com.selriren.content.classic.utils.Utils.checkStorage();
            Log.d("ggjjjjjkk", "free space: "+freeSpace);
            int freeSpaceAvailable = (int) Math.round(freeSpace);
            Log.d("ggjjjjjkk", "round space: "+freeSpaceAvailable);
            if (freeSpaceAvailable < 20) {

                Toast.makeText(TestInstructions.this, "Insufficient storage available! consider deleting apps or data you no longer need and try again. ", Toast.LENGTH_LONG).show();

            } else {
                if (file.exists()) {
                    Log.d("ggjjjjjkk", "file: "+file.exists());
                    Utils.savePreferenceData(this, "TEST_STARTED", "true");
                    Intent intent = new Intent(TestInstructions.this, QuestionDisplayForClassPractice.class);
                    intent.putExtra("testtype", testType);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(this, "Please, try again !", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Sends the JWT token and the test id to the test-start endpoint asynchronously. Both the
     * response and any failure are ignored.
     */
    private void testStartLog() {
        final String token = Utils.getJAuth(this);
        final RetrofitServices apiService = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        apiService.testStartLog(token, mockTestId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Leaving the method empty disables the back button, so this screen closes only through
     * startTest or the finish() in onCreate.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public void onBackPressed() {
    }
}
