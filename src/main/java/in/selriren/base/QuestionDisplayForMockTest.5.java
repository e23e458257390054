package in.selriren.base;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener, RetryQuestionListener {

    private TextView questionType;

    private TextView buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonG, buttonH, buttonI, buttonJ;

    private int isAselected, isBselected, isCselected, isDselected,isEselected,isFselected,
            isGselected,isHselected, isIselected, isJselected, optionSelected;

    /**
     * This is used to store log activity of each button click
     */
    private String action = "";

    /**
     * Shows the running timer in the toolbar
     */
    private TextView toolbarTimer;
    /**
     * Current timer text, handed to the time tracker on each option change
     */
    private String timeCountDown;
    private String activities;

    private int questionTypeId;

    private int currentQuestionId;

    /**
     * Uploads the log files found in the given directory, then redirects unless the test
     * was already submitted.
     * @param fileArrayList directory holding the log files
     */
    private void submitLogOnServer(File fileArrayList, final boolean isFreeTest, final boolean ifTestAlreadySubmitted) {
        // A null directory skips the upload, and with it the redirect, so the screen stays where
        // it is. A missing or empty directory still sends a request, just with an empty part list.
        if (fileArrayList != null) {
            List<MultipartBody.Part> files = new ArrayList<>();
            if (fileArrayList.exists()) {
                // listFiles() is called twice, and the list may change between the calls. It
                // returns null if the path is not a directory, which makes length throw.
                if (fileArrayList.listFiles().length > 0) {
                    for (File file : fileArrayList.listFiles()) {
                        if (file.exists()) {
                            RequestBody filePart = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // Each file becomes a part under the same form field name, "files".
                            // The server receives them as one repeated field.
                            MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("files", file.getName(), filePart);
                            files.add(fileUpload);
                        }
                    }
                }
            }
            // The request is built with RetrofitBuilder.getClient(60, false). Success and failure
            // both dismiss the progress dialog, so it never stays stuck on screen.
            RetrofitServices logUpdate = RetrofitBuilder.getClient(60, false).create(RetrofitServices.class);
            Call<ResponseBody> logcall = logUpdate.sendLogMultiPart(files);
            logcall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissProgress();
                    // Only a 200 status is logged as a success. Any other status still falls
                    // through to the redirect below, exactly as a network failure does.
                    if (response.code() == 200) {
                        Log.i("fffffff", "onResponse:log submitted ");
                    }
                    // When the test was already submitted, the activity is left open and no
                    // redirect happens. Otherwise the redirect runs whether or not the logs
                    // actually reached the server.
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
        }


    }

    private void redirectMockTest(boolean isFreeTest) {
        // A paid test goes straight to TestResult. A free test shows a toast and returns to Mock.
        // Either way this activity finishes, so Back does not return to the questions.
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


    private StringBuffer answerSet(Integer optionAselected, Integer optioinBselected, Integer optioinCselected, Integer optioinDselected) {
        // previousOption records whether anything has been written yet, so that only later letters
        // get a leading comma.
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
        // compress wraps data in GZIP. On IOException it returns whatever bytes were already
        // written, which may be an empty or truncated stream, so callers cannot tell that it
        // failed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            OutputStream gz = new GZIPOutputStream(bos);
            gz.write(data);
            // close() is required before toByteArray(), because the GZIP trailer is only written
            // on close. Without it the output is incomplete.
            gz.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    @Override
    public void onActioned() {
        //AlertActionListener
        final Intent intent = new Intent(this, Mock.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing Mock back to the top and removes any
        // activities stacked above it, instead of piling up another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void retryQuestion(boolean isError, final int questionId, final View view) {
        // On a load error the views are disabled and the timer paused, so the student is not
        // charged time while the question is missing. The content area is then replaced by a
        // single RETRY button.
        if (isError) {
            disableViews(false);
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
            // removeAllViews wipes whatever partial question content was already in linearLayout
            // before the retry button is added.
            linearLayout.removeAllViews();
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button is hidden once tapped, and the question is requested again
                    // for the same id and view. A further error re-enters this method and builds a
                    // new button.
                    Utils.sleepView(v);
                    button.setVisibility(View.GONE);
                    getQuestionImage(questionId, view);
                }
            });
        } else {
            // A null toolbarTimer means the timer was never set up, so the success path does
            // nothing, not even adding the content.
            if (toolbarTimer != null) {
                restartTimer();
                Cursor c = getCursor(questionId);
                if (c != null) {
                    // The type of the view that made the request decides how the cursor row is
                    // shown, as an image or as text. Any other view type is ignored.
                    if (view instanceof ImageView) {
                        addImageIntoLayout(c);
                    } else if (view instanceof TextView) {
                        addTextIntoLayout(c);
                    }
                }
            }
        }
    }

    public void optionASelected(View view) {
        // The cast assumes the option view's background is a ColorDrawable. Any other background
        // type, such as a shape or ripple, throws ClassCastException here.
        ColorDrawable colorDrawableA = (ColorDrawable) view.getBackground();
        // Comparing questionType's text with "Multiple Answers" decides whether options toggle
        // independently or act as a single choice. Any change to that label's text silently
        // switches every question to single-choice behaviour.
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            // The selection state is read from the button's colour, not from isAselected. A tap on
            // a button with neither #343434 nor #f27835 matches no branch and changes nothing. A
            // restyled palette must change these literals as well.
            if (colorDrawableA.getColor() == Color.parseColor("#343434")) {

                // When questionTypeId is 3, button A is logged as option five, so the same view
                // stands for a different option number on that question type. B, C and D follow
                // the same pattern, as six, seven and eight.
                if(questionTypeId!=3) {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_A_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_A_SELECTED \n";
                }else {
                    Utils.insertLog(QuestionDisplayForMockTest.this, LogActivity.OPTION_FIVE_SELECTED.getCode(), "" + currentQuestionId);
                    action = action + activities + " OPTION_FIVE_SELECTED \n";
                }

                //Collecting time track here
                Utils.setTimerTracker(timeCountDown);
                isAselected = 1;
                // optionSelected uses 6 for A, 7 for B, 8 for C and 9 for D. These numbers are
                // unrelated to the option-five to option-eight log names used when questionTypeId
                // is 3.
                optionSelected = 6;
                buttonA.setBackgroundColor(Color.parseColor("#f27835"));

            }
            else if (colorDrawableA.getColor() == Color.parseColor("#f27835")) {

                if(questionTypeId!=3) {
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
            // Single-answer mode: selecting A clears the other nine buttons and their flags, so at
            // most one option stays selected. Deselecting only clears A, which leaves none
            // selected.
            if (colorDrawableA.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=3) {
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
                // All ten buttons are dereferenced here, so every one of them must be bound before
                // any option handler runs. An unbound button throws NullPointerException.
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

                if(questionTypeId!=3) {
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

    public void optionBSelected(View view) {
        ColorDrawable colorDrawableB = (ColorDrawable) view.getBackground();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorDrawableB.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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
                if(questionTypeId!=3) {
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

    public void optionCSelected(View view) {
        ColorDrawable colorDrawableC = (ColorDrawable) view.getBackground();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorDrawableC.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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

    public void optionDSelected(View view) {
        ColorDrawable colorDrawableD = (ColorDrawable) view.getBackground();
        if (questionType != null && questionType.getText().equals("Multiple Answers")) {
            if (colorDrawableD.getColor() == Color.parseColor("#343434")) {

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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

                if(questionTypeId!=3) {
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

}
