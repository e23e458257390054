package in.selriren.base;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.ReturnMethodValues;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.util.Utils;
import java.util.Arrays;

public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener,RetryQuestionListener {

    private int currentQuestionId;
    private String timeCountDown;
    private String startTiming, finishTiming;
    private int isAselected, isBselected, isCselected, isDselected, isEselected, isFselected, isGselected, isHselected,
            isIselected, isJselected, optionSelected;
    private int isMarked;
    private int questionTypeId;
    private RadioGroup radioGroupA, radioGroupB, radioGroupC, radioGroupD;
    private String numericValue;
    private boolean isNumericEmpty = true;
    private String action = "";

    private ExpandableRelativeLayout expandableLayoutColumnMatch;
    private TextView updownTextViewColumnMatch;

    private int qCount;

    private DBHelper qBankDB;
    private Button nextButton, prevButton;
    private Button markForReview;
    private TextView toolbarTimer;
    private FloatingActionButton clear;
    private String activities;

    /**
     * Marks the current question for review (status 3, isMarked 1) and then advances to the next
     * question in the same way Next does. If there is no next question, the current one is only
     * redrawn.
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

        // The next timing period starts from the last recorded finish time.
        startTiming = finishTiming;

        // A separate cursor is used for the last-question check because the first one has already
        // been closed or was empty. A new cursor starts before its first row, so a false
        // moveToNext means no rows.
        Cursor nextQuestion1;
        nextQuestion1 = qBankDB
                .getNextMockTestQuestion(currentQuestionId);
        if (!nextQuestion1.moveToNext()) {
            setDisabled(nextButton);
            // When the timer shows the zero value, the test is over and further marking or
            // clearing is blocked. Otherwise, on the last question, the mark button switches to
            // its last-question label.
            if (toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim())) {
                setDisabled(markForReview);
                setDisabled(clear);
            } else {
                setEnabledWithFlag(markForReview,1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
                setEnabled(clear);
            }
        }
        Utils.closeResultSet(nextQuestion1);
    }

    /**
     * Clearing still adds the elapsed time to the stored timeTaken, so time spent before clearing
     * is kept while every choice and numeric answer is zeroed.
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
                qBankDB.updateMockTestQuestion(currentQuestionId,
                        0, 0, 0, 0,
                        0, ((int)returnMethodValues.getQuestionTime()) + timeTaken, 0, 0, null,null);

            Utils.closeResultSet(currentQuestion);
        }

        // The current question is redrawn before the local option flags are reset. Both the
        // database row and these fields must be cleared so a later save does not bring the old
        // choice back.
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
        // The Next and Mark buttons are enabled and relabelled based on whether a following
        // question exists, and Prev is treated the same way for a preceding one.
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

        // Type 7 is the one whose answers are held in the four radio groups, so only it needs the
        // radio checks cleared.
        if (questionTypeId == 7) {
            clearRadioCheck();
        }
    }

    /**
     * Redraws the current question's colours and zoom state from the stored row without moving to
     * another question.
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
     * isNumericEmpty takes priority, so a stale numericValue is ignored once the field is empty. A
     * freshly typed value wins over the stored numericAnswer and is consumed, so later calls fall
     * back to numericAnswer.
     */
    private ReturnMethodValues setNumericLogic(String numericAnswer) {
        ReturnMethodValues returnMethodValues = new ReturnMethodValues();
        if(isNumericEmpty) {
            returnMethodValues.setSolved(0);
            returnMethodValues.setUserSelected(null);
        } else {
            if (numericValue != null && !numericValue.equals("")) {
                // A value that is not a number makes parseDouble throw here. Any form of zero,
                // such as "0.00" or "-0", is stored as "0".
                Double temp = Double.parseDouble(numericValue);
                if (temp == 0.00) {
                    numericValue = "0";
                }
                Utils.insertLog(this, LogActivity.NUMERIC_INPUT.getCode(), currentQuestionId + ", " + numericValue);
                action = action+activities+" NUMERIC_INPUT "+numericValue;
                setLogFile(action);
                // action is reset after each write so the same entries are not appended to the log
                // file twice.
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

    private ReturnMethodValues setDuration() {
        ReturnMethodValues returnMethodValues = new ReturnMethodValues();
        // The toolbar timer text is read as "mm:ss"; an empty start or finish counts as zero
        // seconds, and a value without a colon or with non-numeric parts throws.
        finishTiming = toolbarTimer.getText().toString();
        double startTimeInSec = 0;
        double finishTimeInSec = 0;
        // Example: start "10:30" and finish "09:45" give 630 - 585 = 45 seconds, stored as 45000.0
        // milliseconds.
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

        // The time is always returned, but solved is 1 only when at least one option flag equals
        // 1, so numeric and column match answers are decided elsewhere.
        if(isAselected ==1 || isBselected ==1 || isCselected ==1 || isDselected ==1 || isEselected ==1 || isFselected ==1 ||
                isGselected ==1 || isHselected ==1 || isIselected ==1 || isJselected ==1) {
            returnMethodValues.setSolved(1);
        }
        returnMethodValues.setQuestionTime(timeTakenforQuestion);
        return returnMethodValues;
    }

    /**
     * Returns exactly four characters, one per group in A to D order, each being the checked
     * button's text or ' ' when the group has no check.
     */
    private String checkRadioSelected(int drawableNo) {
        int checkedRadioIdA = radioGroupA.getCheckedRadioButtonId();
        int checkedRadioIdB = radioGroupB.getCheckedRadioButtonId();
        int checkedRadioIdC = radioGroupC.getCheckedRadioButtonId();
        int checkedRadioIdD = radioGroupD.getCheckedRadioButtonId();
        String p = " ";
        if (checkedRadioIdA != -1) {
            RadioButton radioButton = (RadioButton) findViewById(checkedRadioIdA);
            p = radioButton.getText().toString();
        }
        String q = " ";
        if (checkedRadioIdB != -1) {
            RadioButton radioButton = (RadioButton) findViewById(checkedRadioIdB);
            q = radioButton.getText().toString();
        }
        String r = " ";
        if (checkedRadioIdC != -1) {
            RadioButton radioButton = (RadioButton) findViewById(checkedRadioIdC);
            r = radioButton.getText().toString();
        }
        String s = " ";
        if (checkedRadioIdD != -1) {
            RadioButton radioButton = (RadioButton) findViewById(checkedRadioIdD);
            s = radioButton.getText().toString();
        }
        String[] userAnswerSet = {p,q,r,s};

        // Unchecked groups keep the " " literal itself, so identity comparison marks them as unanswered
        userAnswerSet[0] = p == " " ? null : p;
        userAnswerSet[1] = q == " " ? null : q;
        userAnswerSet[2] = r == " " ? null : r;
        userAnswerSet[3] = s == " " ? null : s;

        // The logging helpers expect one character per row, with ' ' meaning not selected; any
        // other character logs nothing.
        setTestLogsColumnMatch(p + q + r + s);

        action = action+activities+"Column Match Answer :"+ Arrays.toString(userAnswerSet);
        setLogFile(action);
        Log.i("action-----",action);
        action = "";
        return p + q + r + s;
    }

    private void clearRadioCheck() {
        radioGroupA.clearCheck();
        radioGroupB.clearCheck();
        radioGroupC.clearCheck();
        radioGroupD.clearCheck();
    }

    /**
     * The answer must have at least four characters. Position 0 drives group A through position 3
     * for group D, and any character other than p, q, r or s clears that group.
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
     * Builds the comma form with blank rows written as the text "null", for example "p r " becomes
     * "p,null,r,null", and a null answer becomes four "null" entries. This is the form the
     * checkers recognise by its "null" content.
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
     * Keeps the arrow and label in line with the layout's real state. The comparison is with the
     * literal texts "Hide" and "Show", so it only matches when the string resources carry exactly
     * those values.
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
     * Toggles the layout and sets the label to the action the next tap will perform: Show after
     * collapsing, Hide after expanding.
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

    private void setShowHideTextColumnMatch(int x) {
        if(x == 1) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0,0,0);
            updownTextViewColumnMatch.setText(R.string.show);
        } else {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0,0,0);
            updownTextViewColumnMatch.setText(R.string.hide);
        }
    }

    private void setTestLogsColumnMatch(String userAnswer) {
        columnMatchOptionASelected(userAnswer.charAt(0));
        columnMatchOptionBSelected(userAnswer.charAt(1));
        columnMatchOptionCSelected(userAnswer.charAt(2));
        columnMatchOptionDSelected(userAnswer.charAt(3));
    }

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
        // length reaches 4 only when no row failed, so any mismatch or early break gives 0.
        return length == 4 ? 1 : colCheck;
    }

    // Returns the number of matched rows, or 0 when a selected row is wrong
    private int partialCheckColumnMatchAnswer(String userAnswer, String correctAnswer) {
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
        // A result of 0 covers both "nothing matched" and "some selected row is wrong".
        return (length > 0 && colCheck == 1) ? length : 0;
    }

    String oldLogData;
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 1 retries the pending log write held in oldLogData once the permission is
        // granted; any other code is ignored.
        super .onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
            {
                // An empty grantResults, which is seen when the request is interrupted, is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setLogFile(oldLogData);
                } else {
                    Toast.makeText(this,"Permssion required!",Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
