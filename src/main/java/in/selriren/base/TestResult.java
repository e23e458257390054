/*
 * Shows the latest test result from the first row of the local result table and sets the bottom
 * button's label from the row's resultShowHide flag. verify() branches on that label. "OK" returns
 * to the Mock screen. Any other label asks the server for the student's organisation product id
 * and opens the answer review unless the reply is "3".
 */
package in.selriren.base;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Utils;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestResult extends SelrirenBaseActivity {

    /**
     * The label set on this button in onCreate is also the state that verify() reads to decide
     * what to do.
     */
    private Button verify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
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
        setContentView(R.layout.activity_test_result);
        verify = findViewById(R.id.verify);
        setActivity(this);
        DBHelper dbHelper = DBHelper.getInstance(TestResult.this);
        Cursor cursor = dbHelper.getDataForTestResult();
        // Only the first row is used. If there is none, no field is filled and the button keeps
        // its layout text.
        if (cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            String testName = cursor.getString(cursor.getColumnIndex("testName"));
            int duration = cursor.getInt(cursor.getColumnIndex("duration"));
            int noOfQuestions = cursor.getInt(cursor.getColumnIndex("noOfQuestions"));
            int attemptedQuestions = cursor.getInt(cursor.getColumnIndex("attemptedQuestions"));
            double score = cursor.getDouble(cursor.getColumnIndex("score"));
            int outOfScore = cursor.getInt(cursor.getColumnIndex("outOfScore"));
            String  examDate = cursor.getString(cursor.getColumnIndex("examDate"));
            double bonus = cursor.getDouble(cursor.getColumnIndex("bonus"));
            int correctAnswer = cursor.getInt(cursor.getColumnIndex("correctAnswer"));
            int incorrectAnswer = cursor.getInt(cursor.getColumnIndex("inCorrectAnswer"));
            int part_answer = cursor.getInt(cursor.getColumnIndex("partial_answer"));
            int resultShowHide = cursor.getInt(cursor.getColumnIndex("resultShowHide"));
            if (testName != null){
                TextView name = findViewById(R.id.test_name);
                name.setText(testName);
            }
            if (examDate != null){
                TextView date = findViewById(R.id.test_date);
                date.setText(examDate);
            }

            int testId =  cursor.getInt(cursor.getColumnIndex("testId"));

            TextView showDuration = findViewById(R.id.test_duration);
            // A test id of 0 means the duration is held in seconds, so 125 shows as "2 Min 5 Sec".
            // Any other id shows the value as whole minutes.
            if (testId == 0) {
                showDuration.setText(String.format(Locale.ENGLISH,"%d Min %d Sec",(duration/60),(duration%60)));
            } else {
                showDuration.setText(String.format(Locale.ENGLISH,"%d Minutes", duration));
            }
            TextView questionCount = findViewById(R.id.question_count);
            questionCount.setText(String.valueOf(noOfQuestions));
            TextView attemptedQuestion = findViewById(R.id.attempeted_questions);
            attemptedQuestion.setText(String.valueOf(attemptedQuestions));
            TextView testScore = findViewById(R.id.score);
            // The bonus is added to the score before display, so a score of 42.5 with a bonus of
            // 2.0 and an out-of of 50 shows "44.5 Out Of 50".
            String finalScore = String.format(Locale.ENGLISH,"%s Out Of %d",(score+bonus),outOfScore);
            testScore.setText(finalScore);
            TextView bonusScore = findViewById(R.id.bonus_score);
            bonusScore.setText(String.valueOf(bonus));
            TextView correctAnswerView = findViewById(R.id.correct_Answer);
            String answer = String.format(Locale.ENGLISH,"%d",correctAnswer);
            correctAnswerView.setText(answer);
            answer = String.format(Locale.ENGLISH,"%d",correctAnswer);
            correctAnswerView.setText(answer);

            TextView incorrectAnswerView = findViewById(R.id.incorrect_Answer);
            String incorrectAnswers = String.format(Locale.ENGLISH,"%d",incorrectAnswer);
            incorrectAnswerView.setText(incorrectAnswers);

            TextView partialAnswerView = findViewById(R.id.partial_Answer);
            String partialAnswer = String.format(Locale.ENGLISH,"%d",part_answer);
            partialAnswerView.setText(partialAnswer);
            // A flag of 1 gives the OK label, which only leads back to the Mock screen. Any other
            // value offers the answer review.
            if (resultShowHide == 1) {
                verify.setText(R.string.OK);
            } else {
                verify.setText(R.string.ViewAnswers);
            }
            Utils.closeResultSet(cursor);
            cursor = null;
        }

    }

    public void verify(View v) {
        // This compares against the literal "OK", so it depends on R.string.OK resolving to
        // exactly that text.
        if (verify.getText().equals("OK")) {
            startActivity(new Intent(this, Mock.class));
            finish();
        } else {
            String loginId = Utils.getStudentLoginId(TestResult.this);
            showProgress(this,"Downloading Solutions");
            checkOrgProdId(loginId);
        }
    }

    private void checkOrgProdId(String loginId) {
        // A 60-second timeout is used. The progress dialog opened in verify() is dismissed in both
        // callbacks.
        RetrofitServices apiService = RetrofitBuilder.getClient(60, false).create(RetrofitServices.class);
        apiService.getOrgProductId(loginId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                dismissProgress();
                try {
                    // The body is read as plain text, and only an exact "3" blocks the answer
                    // review.
                    String id = response.body().string();
                    if (id.equals("3")) {
                        Toast.makeText(TestResult.this, "Please contact your Institute", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(TestResult.this, AnswerVerificationMockTest.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                dismissProgress();
                Toast.makeText(TestResult.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The empty override disables the back button, so this screen closes only through verify().
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public void onBackPressed() {

    }
}
