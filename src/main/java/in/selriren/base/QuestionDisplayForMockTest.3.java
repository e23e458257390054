package in.selriren.base;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.ReturnMethodValues;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.util.Utils;
import java.util.Locale;

/**
 * Screen for one mock test. The database is the record for each question's answer, marks and time.
 * Fields such as isAselected..isJselected, optionSelected, isMarked and startTiming hold only the
 * question on screen. They must be written back before another question is loaded.
 */
public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener, RetryQuestionListener {

    /**
     * All question reads and writes go through this helper, keyed by questionId or by a 1-based
     * position.
     */
    private DBHelper qBankDB;
    private int questionTypeId, currentQuestionId, totalQuestions, qCount, optionSelected;

    private String studentName,  activities, studentLoginId, timeStamp;

    private TextView studentNameView;

    private TextView questionType;

    private TextView buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonG, buttonH, buttonI, buttonJ;

    private int isAselected;

    private int isBselected;

    private int  isCselected;

    private int isDselected;

    private int isEselected;

    private int isFselected;

    private int isGselected;

    private int isHselected;

    private int isIselected;

    private int isJselected;

    private TextView positiveMark, negativeMark, section, mainQuestionTypes;

    private TextView testSubmit;

    private TextView toolbarTimer;

    private EditText numericAnswer;

    private Button nextButton, markForReview, prevButton;
    private FloatingActionButton clear;
    private LinearLayout alertLayout;
    private Button[] questionsStatusButton = null;
    /**
     * isMarked belongs to the current question. Palette navigation resets it to 0 before saving.
     */
    private int isMarked, mainType;
    private String startTiming, finishTiming, timeCountDown;

    private String action = "";

    // Hide and Show palette code
    private ExpandableRelativeLayout expandableLayout;
    private RelativeLayout upDownLayout;
    private TextView upDownTextView;
    /**
     * One shared handler, so a pending collapse can be removed before a new one is posted.
     */
    private Handler showHideHandler = new Handler();
    private Runnable showHideRunnable = new Runnable() {
        @Override
        public void run() {
            actionHideShow();
            expandableLayout.collapse();
        }
    };

    /**
     * Cancels any pending auto-collapse, then sets the toggle's arrow and label to match the
     * panel's state.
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
     * If the palette is collapsed it is expanded. If it is already open, only the pending collapse
     * is cancelled. Either way a fresh collapse is posted 3000 ms later, so every call restarts
     * the timer instead of stacking collapses.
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
     * Asks for confirmation before submitting. The dialog cannot be cancelled, so only YES or NO
     * closes it.
     */
    private void submitTestDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Large screens on Lollipop or later get the platform Material alert theme. Others keep
        // the default builder theme.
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
                    // Same save sequence as palette navigation: the open question is written
                    // before submitResult runs, so its answer and time are counted.
                    public void onClick(DialogInterface dialog, int id) {
                        // save the current question's state, then submit the whole test
                        ReturnMethodValues returnMethodValue = null;
                        int solved = 0;
                        Double questionTime = 0.0;
                        dialog.dismiss();
                        // The timer is paused before setDuration, so the elapsed time read for
                        // this question stops at the moment of submission.
                        pauseTimer();
                        testSubmit.setBackground(getResources().getDrawable(R.drawable.clicked_hollow_orange));
                        returnMethodValue = setDuration();
                        solved = returnMethodValue.getSolved();
                        questionTime = returnMethodValue.getQuestionTime();
                        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            // Stored time is cumulative. The new span from setDuration is added to
                            // it. For example, 40 s stored plus 25.7 s now gives 65, because
                            // intValue truncates.
                            int totalTime = cursor.getInt(cursor.getColumnIndex("timeTaken"));
                            String numericData = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
                            String columnMatchData = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

                            // Type 6 is numeric entry. setNumericLogic decides both the solved
                            // flag and the text to store.
                            if (questionTypeId == 6) {
                                ReturnMethodValues r = setNumericLogic(numericData);
                                solved = r.getSolved();
                                numericData = r.getUserSelected();
                            }

                            // Type 7 is column matching. It counts as solved only if the radio
                            // state has at least one of p, q, r or s.
                            if (questionTypeId == 7) {
                                columnMatchData = checkRadioSelected(currentQuestionId);
                                if (columnMatchData != null && (columnMatchData.contains("p") || columnMatchData.contains("q") || columnMatchData.contains("r") || columnMatchData.contains("s"))) {
                                    solved = 1;
                                } else {
                                    solved = 0;
                                }
                            }

                            // Type 3 writes all four option flags as 0 and keeps optionSelected.
                            // Every other type writes optionSelected as 0 and keeps the flags.
                            if (questionTypeId != 3) {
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
                        // The next time span starts where this one ended, so the same seconds are
                        // not added twice.
                        startTiming = finishTiming;
                        // Runs even when no row was found for currentQuestionId; then nothing is
                        // saved first.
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
     * Loads the question at the cursor's current row into the fields and header views. The cursor
     * must already be positioned, since no move is made here.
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

        // Prefix for the action log. Callers append the action name and details.
        activities = "Time: " + timeStamp + ", Student Login Id: " + studentLoginId + ", QuestionId: " + currentQuestionId + ", Action Performed: ";
        String numericAns = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
        if (cursor.getInt(cursor.getColumnIndex("isMultipleAnswer")) == 1) {
            questionType.setText("Multiple Answers");
        } else {
            questionType.setText("Single Answer");
        }

        TextView questionCount = (TextView) findViewById(R.id.qcount);
        Utils.setArialFont(questionCount, this);
        // Locale.ENGLISH keeps ASCII digits in "3 of 90" whatever the device locale. It relies on
        // qCount and totalQuestions being set before this call.
        questionCount.setText(String.format(Locale.ENGLISH, "%d of %d", qCount, totalQuestions));
        Integer positiveMarks = cursor.getInt(cursor.getColumnIndex("positiveMark"));
        String negativeMarks = cursor.getString(cursor.getColumnIndex("negativeMark"));
        String sects = cursor.getString(cursor.getColumnIndex("section"));
        String types = cursor.getString(cursor.getColumnIndex("questionType"));

        positiveMark.setText(String.format("Correct +%s", positiveMarks));
        negativeMark.setText(String.format("Incorrect -%s", negativeMarks));
        section.setText(sects);
        mainQuestionTypes.setText(types);
        // A stored numeric answer is restored only when it is non-empty. Otherwise the field keeps
        // whatever text it had.
        if (questionTypeId == 6 && numericAns != null && !numericAns.equals("")) {
            numericAnswer.setText(numericAns);
        }
        if (questionTypeId == 7) {
            setRadioButtonState(columnMatchOptionSelected);
        }
        // Each newly shown question reopens the palette and restarts its auto-collapse.
        handleUpDownsTimer();
    }

    /**
     * id is the row's 1-based "id" column and indexes the palette as id - 1. It must be in
     * 1..totalQuestions.
     */
    private void setZooming(int id, int solved, int isMarked) {
        Button button = questionsStatusButton[id - 1];
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // Marked and answered is checked first, so it takes precedence over either state alone.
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
     * Builds one palette button per mock-test row in cursor order and sets totalQuestions. With a
     * null or empty cursor nothing is built and questionsStatusButton stays null.
     */
    private void setQuestionsStatus() {

        Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();
        if (cursor != null && cursor.getCount() > 0) {
            totalQuestions = cursor.getCount();

            LinearLayout ll = (LinearLayout) findViewById(R.id.question_status);
            questionsStatusButton = new Button[cursor.getCount()];
            System.out.println("Question status buttons size is :" + questionsStatusButton.length);
            // Button size in pixels, chosen by the screen-size bucket. Normal and xlarge keep the
            // default 80.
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
            int height = displayMetrics.heightPixels;
            // Later checks override earlier ones. Any screen taller than 1280 px gets 119, but a
            // density of 213 dpi gets 55 even on a tall screen.
            if(height > 1280) {
                scale = 119;
            }
            int densityDpi = (int)(displayMetrics.densityDpi);
            if(densityDpi == 213)
                scale = 55;

            int i = 0;
            // moveToNext from the initial position before the first row visits every row once.
            while (cursor.moveToNext()) {
                Button dynamicButton = new Button(QuestionDisplayForMockTest.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(scale, scale);
                dynamicButton.setLayoutParams(layoutParams);
                dynamicButton.setTextColor(Color.parseColor("#1B1B1B"));
                dynamicButton.setTypeface(Typeface.createFromAsset(getAssets(), "arial.ttf"));
                // i is incremented before use, so labels run Q1..Qn while array slots and view ids
                // run 0..n-1.
                dynamicButton.setText("Q" + (++i));
                dynamicButton.setTextSize(textSize);
                dynamicButton.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dynamicButton.getLayoutParams();
                lp.setMargins(0, 0, 10, 0);
                dynamicButton.setLayoutParams(lp);

                int solved = cursor.getInt(cursor.getColumnIndex("isSolved"));
                int isMarked = cursor.getInt(cursor.getColumnIndex("isMarked"));

                // Answered and marked wins over either state alone, the same precedence as
                // setZooming.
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
                // The view id is the zero-based position. getQuestion adds 1 to get the question
                // number.
                questionsStatusButton[i - 1].setId(i - 1);

            }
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
     * Saves the question on screen, then shows the question at zero-based palette position id.
     */
    private void getQuestion(int id) {

        Bitmap screenShot = Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView());
        saveScreenshot(screenShot);


        Log.d("xyxyx", "paletee: ");
        // For example, tapping "Q5" gives id 4 and qId 5.
        int qId = id + 1;
        // Saving through the palette always writes isMarked as 0, so any mark on the question
        // being left is dropped.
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
        // The log text is cleared after writing, so the next action does not repeat this one.
        action = "";

        Utils.setTimerTracker(timeCountDown);

        // setDuration must run before the row is read, because its time is added to the stored
        // total below.
        returnMethodValue = setDuration();
        solved = returnMethodValue.getSolved();
        questionTime = returnMethodValue.getQuestionTime();
        Cursor cursor = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            totalTime = cursor.getInt(cursor.getColumnIndex("timeTaken"));
            String numericData = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
            String columnMatchData = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

            if (questionTypeId == 6) {
                ReturnMethodValues r = setNumericLogic(numericData);
                solved = r.getSolved();
                numericData = r.getUserSelected();
            }

            if (questionTypeId == 7) {
                columnMatchData = checkRadioSelected(currentQuestionId);
                if (columnMatchData != null && (columnMatchData.contains("p") || columnMatchData.contains("q") || columnMatchData.contains("r") || columnMatchData.contains("s"))) {
                    solved = 1;
                } else {
                    solved = 0;
                }
            }


            // Type 3 writes all four option flags as 0 and keeps optionSelected. Every other type
            // writes optionSelected as 0 and keeps the flags.
            if (questionTypeId != 3) {
                optionSelected = 0;

            } else {
                isAselected = 0;
                isBselected = 0;
                isCselected = 0;
                isDselected = 0;
            }

            // The palette button is recoloured before the write, using the same solved and
            // isMarked values that are then saved.
            changeQuestionStatus(cursor.getInt(cursor.getColumnIndex("id")), solved, isMarked);
            Utils.closeResultSet(cursor);

            qBankDB.updateMockTestQuestion(currentQuestionId, solved, isAselected, isBselected, isCselected, isDselected,
                    totalTime + questionTime.intValue(), optionSelected, 0, numericData, columnMatchData);

            // All ten flags are cleared after the save, so the next question starts with no
            // selection.
            isAselected = isBselected = isCselected = isDselected = isEselected = isFselected = isGselected = isHselected = isIselected = isJselected = 0;
            optionSelected = 0;
        }
        setEnabled(prevButton);

        // If there is no row for qId, the screen keeps the old question, and the next/previous
        // checks below use the old currentQuestionId.
        Cursor cur = qBankDB.getMockTestQuestion(qId);
        if (cur != null && cur.moveToFirst()) {
            qCount = qId;
            setCommonData(cur);
            setZooming(cur.getInt(cur.getColumnIndex("id")), cur.getInt(cur.getColumnIndex("isSolved")), cur.getInt(cur.getColumnIndex("isMarked")));
            resetQT(cur);
            // Timing for the new question starts from the last recorded finish time.
            startTiming = finishTiming;
            Utils.closeResultSet(cur);
        }

        setEnabled(clear);

        // On the last question, next is disabled. Once the timer shows zero, mark-for-review is
        // also disabled. Otherwise its label switches to the last-question text.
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
     * Locks every input after auto submission. The palette loop needs questionsStatusButton to
     * hold totalQuestions buttons.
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
     * Turns answer inputs on or off together. Navigation buttons and the palette are left as they
     * are.
     */
    private void disableViews(boolean disableFlag) {

        setDisabledFlag(markForReview, disableFlag);
        setDisabledFlag(buttonA, disableFlag);
        setDisabledFlag(buttonB, disableFlag);
        setDisabledFlag(buttonC, disableFlag);
        setDisabledFlag(buttonD, disableFlag);
        setDisabledFlag(buttonE, disableFlag);
        setDisabledFlag(buttonF, disableFlag);
        setDisabledFlag(buttonG, disableFlag);
        setDisabledFlag(buttonH, disableFlag);
        setDisabledFlag(buttonI, disableFlag);
        setDisabledFlag(buttonJ, disableFlag);
        setDisabledFlag(clear, disableFlag);
        setDisabledFlag(numericAnswer, disableFlag);
        setDisabledFlag(findViewById(R.id.pA), disableFlag);
        setDisabledFlag(findViewById(R.id.pB), disableFlag);
        setDisabledFlag(findViewById(R.id.pC), disableFlag);
        setDisabledFlag(findViewById(R.id.pD), disableFlag);
        setDisabledFlag(findViewById(R.id.qA), disableFlag);
        setDisabledFlag(findViewById(R.id.qB), disableFlag);
        setDisabledFlag(findViewById(R.id.qC), disableFlag);
        setDisabledFlag(findViewById(R.id.qD), disableFlag);
        setDisabledFlag(findViewById(R.id.rA), disableFlag);
        setDisabledFlag(findViewById(R.id.rB), disableFlag);
        setDisabledFlag(findViewById(R.id.rC), disableFlag);
        setDisabledFlag(findViewById(R.id.rD), disableFlag);
        setDisabledFlag(findViewById(R.id.sA), disableFlag);
        setDisabledFlag(findViewById(R.id.sB), disableFlag);
        setDisabledFlag(findViewById(R.id.sC), disableFlag);
        setDisabledFlag(findViewById(R.id.sD), disableFlag);
        setDisabledFlag(findViewById(R.id.textA), disableFlag);
        setDisabledFlag(findViewById(R.id.textB), disableFlag);
        setDisabledFlag(findViewById(R.id.textC), disableFlag);
        setDisabledFlag(findViewById(R.id.textD), disableFlag);

    }

}
