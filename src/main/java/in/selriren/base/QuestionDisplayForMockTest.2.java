package in.selriren.base;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.ReturnMethodValues;
import in.selriren.base.dialog.ViewQuestionDialog;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.DoubleClickListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.util.Utils;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener ,RetryQuestionListener {

    /**
     * Starts true and is set false once the numeric field holds any text.
     */
    private boolean isNumericEmpty = true;
    /**
     * Accepts an optional minus, one to six integer digits and up to three decimals. For example
     * "-12.5" and "123456.125" match, while "1234567" and "1.2345" do not.
     */
    Pattern pattern = Pattern.compile("^-?([0-9]{1}[0-9]{0,5})(\\.\\d{1,3})?$");
    int count = 0;
    int isTabletC = 0;

    private TextView buttonA;
    private TextView buttonB;
    private TextView buttonC;
    private TextView buttonD;
    private TextView buttonE;
    private TextView buttonF;
    private TextView buttonG;
    private TextView buttonH;
    private TextView buttonI;
    private TextView buttonJ;
    private TextView positiveMark;

    private RadioGroup radioGroupA;
    private RadioGroup radioGroupB;
    private RadioGroup radioGroupC;
    private RadioGroup radioGroupD;

    private TextView negativeMark;
    private TextView section;

    private EditText numericAnswer;

    private String startTiming;
    private String finishTiming;
    private DBHelper qBankDB;

    private FloatingActionButton clear;

    private LinearLayout container;

    //Student name
    private TextView studentNameView;
    private TextView questionType;

    private TextView mainQuestionTypes;
    //Student name
    private String studentName;

    // Question Id and Question Type Id
    private int currentQuestionId;
    private int questionTypeId;

    private String timeStamp;
    private String activities;
    private String studentLoginId;

    // The Counter of the Timer & its Instance
    private CountDownTimer countDownTimer = null;
    private String timeCountDown;
    private TextView toolbarTimer;

    private Button prevButton;
    private Button nextButton;
    private Button markForReview;

    private TextView testSubmit;
    private int isAselected;
    private int isBselected;
    private int isCselected;
    private int isDselected;

    private int optionSelected;
    private int isMarked;
    private String numericValue;

    private TextView alertMessage;
    private LinearLayout alertLayout;

    private ExpandableRelativeLayout expandableLayout;

    private RelativeLayout upDownLayout;
    private TextView upDownTextView;

    private ExpandableRelativeLayout expandableLayoutColumnMatch;

    private RelativeLayout upDownLayoutColumnMatch;
    private TextView updownTextViewColumnMatch;

    // Question column match options
    private RelativeLayout columnMatchingLayout;


    private Handler showHideHandler = new Handler();
    /**
     * Collapses the options panel after the icon and label are updated.
     */
    private Runnable showHideRunnable = new Runnable() {
        @Override
        public void run() {
            actionHideShow();
            expandableLayout.collapse();
        }
    };

    private TextView txtTestType;
    // =========== TIMERS ===========

    /*
     * Counts down from the given offset in seconds.
     * On finish the question time is saved in the DB
     * and the test is auto-submitted.
     * */
    private void startTimer(int timeOffset) {
        // Math.round on an int returns the same value widened to long, so the offset is whole
        // seconds. For example 90 becomes 90000 ms.
        long millisOffset = TimeUnit.SECONDS.toMillis(Math.round(timeOffset));
        countDownTimer = new CountDownTimer(millisOffset, 1000) {
            @Override
            public void onFinish() {
                disableViewsOnAutoSubmit();
                int time = 0;
                String userInputNumeric = "";
                String userSelectedColumnMatchAns = "";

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
                    if (questionTypeId == 6) {
                        // For numeric questions the solved flag and stored answer come from
                        // setNumericLogic, not from the value read from the DB.
                        ReturnMethodValues values = setNumericLogic(userInputNumeric);
                        timerSolved = values.getSolved();
                        userInputNumeric = values.getUserSelected();
                    }

                    // column match question
                    if (questionTypeId == 7) {
                        // The column match answer is re-read from the radio groups, so the DB
                        // value read above is replaced. It counts as solved if any p, q, r or s
                        // choice is present; a null answer counts as unsolved.
                        userSelectedColumnMatchAns = checkRadioSelected(currentQuestionId);
                        if (userSelectedColumnMatchAns != null && (userSelectedColumnMatchAns.contains("p") || userSelectedColumnMatchAns.contains("q") || userSelectedColumnMatchAns.contains("r") || userSelectedColumnMatchAns.contains("s"))) {
                            timerSolved = 1;
                        } else {
                            timerSolved = 0;
                        }
                    }

                    // Before the final save, type 3 questions clear the four per-option flags and
                    // every other type clears optionSelected. Both go to the DB in this state.
                    if (questionTypeId != 3) {
                        optionSelected = 0;
                    } else {
                        isAselected = 0;
                        isBselected = 0;
                        isCselected = 0;
                        isDselected = 0;
                    }

                    int queionId=currentQuestionId;

                    // The stored time adds the duration of this visit to the time already in the
                    // row, so repeated visits add up rather than overwrite.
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
                    // The cursor is closed only inside this branch. A cursor that is non-null but
                    // empty is left open.
                    Utils.closeResultSet(questionDetails);
                }
                Log.d("PresentTimeOfOS", "" + Utils.getCurrentDateTime());
                // The finish time is copied into the start time before submitting, so the next
                // duration is measured from this point.
                startTiming = finishTiming;
                toolbarTimer.setText(R.string.zero_timer);
                alertMessage.setText(Html.fromHtml("<b><font color='#FF9100'>Auto-submitting in </font><font color='#fc010a'> 00:00 </font> <font color='#FF9100'> min </b></font>"));
                // The timer is cancelled before submitting so the finished countdown is not left
                // running.
                pauseTimer();

                timeStamp = Utils.getCurrentDateTime();
                activities = "Time: " + timeStamp + ", Student Login Id: " + studentLoginId + ", Action Performed: ";
                // Passing true marks this submission as automatic.
                submitResult(true);// Autosubmit set true
            }

            @Override
            public void onTick(long millisUntilFinished) {

                // The time is shown as MM:SS, with seconds as the remainder after whole minutes.
                // For example 125000 ms shows "02:05". Locale.ENGLISH keeps the digits ASCII so
                // restartTimer can parse them back.
                timeCountDown = String.format(Locale.ENGLISH, "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                toolbarTimer.setText(timeCountDown);
                // Below two whole minutes, which means from 01:59 down, every tick reloads the
                // blink animation and rewrites the warning text.
                if (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) < 2) {
                    alertMessage.setAnimation(AnimationUtils.loadAnimation(QuestionDisplayForMockTest.this, R.anim.blink));
                    Utils.showViewForTwoMints(alertLayout, alertMessage);
                    String str = "<b><font color='#FF9100'>Auto-submitting in </font><font color='#fc010a'>" + timeCountDown + " </font> <font color='#FF9100'> min </b></font>";
                    alertMessage.setText(Html.fromHtml(str));
                }
                // count grows on every tick and is never reset here. The column match panel
                // toggles once, on the third tick only, and only when isTabletC is 0.
                count++;
                if (questionTypeId == 7) {
                    if (count == 3 && isTabletC == 0){
                        handleUpDownExpandableLayoutColumnMatch();
                    }
                }
            }
        }.start();
    }

    private void pauseTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Configures the layout for the four-option A to D buttons. It hides E, the numeric row, the
     * input field and the column match layout.
     */
    private void reset4AnswerButtons() {
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = (LinearLayout)findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = (LinearLayout)findViewById(R.id.textlayout);
        buttonLayout.setVisibility(View.VISIBLE);
        numericLayout.setVisibility(View.GONE);
        invalidText.setVisibility(View.GONE);
        String A = "A";
        String B = "B";
        String C = "C";
        String D = "D";
        buttonE.setVisibility(View.GONE);

        LinearLayout lnumericLayout = (LinearLayout)findViewById(R.id.linearForNumber);
        lnumericLayout.setVisibility(View.GONE);

        columnMatchingLayout = (RelativeLayout)findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        buttonA.setText(A);
        buttonB.setText(B);
        buttonC.setText(C);
        buttonD.setText(D);
    }

    /**
     * Reuses buttons A to D as digits 5 to 8 and shows E and the number row for digit entry.
     */
    private void reset10AnswerButtons() {
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = (LinearLayout)findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = (LinearLayout)findViewById(R.id.textlayout);
        buttonLayout.setVisibility(View.VISIBLE);
        numericLayout.setVisibility(View.GONE);
        invalidText.setVisibility(View.GONE);
        String A = "5";
        String B = "6";
        String C = "7";
        String D = "8";

        columnMatchingLayout = (RelativeLayout)findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        buttonA.setText(A);
        buttonB.setText(B);
        buttonC.setText(C);
        buttonD.setText(D);
        buttonE.setVisibility(View.VISIBLE);
        LinearLayout lnumericLayout = (LinearLayout)findViewById(R.id.linearForNumber);
        lnumericLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The invalid-type text is set but its layout stays hidden. Only the column match layout is
     * shown.
     */
    private void resetColumnMatching() {
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = (LinearLayout)findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = (LinearLayout)findViewById(R.id.textlayout);
        TextView textView = (TextView)findViewById(R.id.invalidText);
        textView.setText("Invalid Question type");
        buttonLayout.setVisibility(View.GONE);
        numericLayout.setVisibility(View.GONE);
        invalidText.setVisibility(View.GONE);

        LinearLayout lnumericLayout = (LinearLayout)findViewById(R.id.linearForNumber);
        lnumericLayout.setVisibility(View.GONE);

        columnMatchingLayout = (RelativeLayout)findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the numeric input and checks each edit against the pattern.
     */
    private void resetNumericField() {
        LinearLayout buttonLayout = (LinearLayout)findViewById(R.id.answerButtonLayout);
        LinearLayout numericLayout = (LinearLayout)findViewById(R.id.answerInputLayout);
        LinearLayout invalidText = (LinearLayout)findViewById(R.id.textlayout);
        buttonLayout.setVisibility(View.GONE);
        numericLayout.setVisibility(View.VISIBLE);
        invalidText.setVisibility(View.GONE);

        columnMatchingLayout = (RelativeLayout)findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);

        // The field is cleared before the watcher is attached, so this clear does not reach the
        // new watcher.
        numericAnswer.setText("");

        // A new watcher is added each time this reset runs, and earlier watchers stay attached to
        // the same field.
        numericAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears numericValue and marks the answer as empty.
                if (s.length() != 0) {
                    isNumericEmpty = false;
                    if (pattern.matcher(s).matches()) {
                        // "00" and "-00" are collapsed to "0". Calling setText here runs this
                        // watcher again with "0", which matches the pattern and ends the
                        // recursion.
                        if (s.toString().equals("-00") || s.toString().equals("00")) {
                            numericValue = "0";
                            numericAnswer.setText(numericValue);
                            numericAnswer.setSelection(numericAnswer.length());
                        } else {
                            numericValue = s.toString();
                        }
                    } else {
                        // A trailing dot such as "12." is allowed while typing, but the stored
                        // value drops it and becomes "12".
                        String s1[] = s.toString().split("\\.", 2);
                        if (s1.length == 2 && s1[1].equals("")) {
                            numericValue = s.toString().substring(0, s.toString().length() - 1);
                        } else if (s.toString().equals("-")) {
                            numericValue = null;
                        } else {
                            // Any other invalid input is reverted to the last accepted value and
                            // the caret moves to its end. If numericValue is null, the text
                            // reverts to null.
                            showSnackToastTop(getResources().getString(R.string.answerInstruction));
                            numericAnswer.setText(numericValue);
                            numericAnswer.setSelection(numericAnswer.length());
                        }
                    }
                } else {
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
        String dbText = questionDetails.getString(questionDetails.getColumnIndex("imageBytes"));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        LinearLayout mCategories = (LinearLayout) findViewById(R.id.linearLayout);
        TextView textView = new TextView(this);
        // The thresholds are raw pixels, not dp. Screens at least 600 by 900 pixels get the larger
        // 22sp text.
        if (screenWidth >= 600 && screenHeight >= 900) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),"bkant.ttf");
        textView.setTypeface(myTypeface);
        // Only when the text is present does the timer restart and isTwice reset. Otherwise the
        // question is fetched by its id.
        if(dbText != null) {
            textView.setText(dbText);
            LinearLayout invalidText = (LinearLayout) findViewById(R.id.textlayout);
            invalidText.setVisibility(View.GONE);
            restartTimer();
            isTwice = false;
        } else {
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
        LinearLayout mCategories = (LinearLayout) findViewById(R.id.linearLayout);
        ImageView insertPhoto = new ImageView(this);
        insertPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        insertPhoto.setAdjustViewBounds(true);
        insertPhoto.setBackgroundColor(getResources().getColor(R.color.white));

        //Get Image from Byte Stream
        final byte[] imageBytes = Utils.getByteImage(questionDetails);
        // questionId stays 0 when the bytes are present locally. The double-click handler uses 0
        // to mean "use the local bytes" instead of querying the DB.
        int questionId = 0;
        if (imageBytes != null) {
            insertPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            LinearLayout invalidText = (LinearLayout) findViewById(R.id.textlayout);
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
                // When the image was fetched later, this re-reads its bytes from the DB at click
                // time. A missing row leaves the bundle empty.
                if (finalQuestionId != 0) {
                    Cursor questionDetails = qBankDB.getCurrentMockTestQuestion(finalQuestionId);
                    if (questionDetails != null && questionDetails.getCount() > 0) {
                        questionDetails.moveToFirst();
                        bundle.putByteArray("imageBytes", Utils.getByteImage(questionDetails));
                        Utils.closeResultSet(questionDetails);
                    }
                } else {
                    // An empty or null byte array is not placed in the bundle, so the dialog gets
                    // no image.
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
        // Views are disabled before the timer logic, even when no restart follows.
        disableViews(true);
        if (toolbarTimer != null) {
            String time = toolbarTimer.getText().toString().trim();
            if (!time.isEmpty()) {
                String[] timeArray = time.split(":");
                // Rebuilds whole seconds from the toolbar's "MM:SS" text. For example "02:05"
                // gives 125. This depends on the onTick format.
                int timerOffSet = (Integer.parseInt(timeArray[0]) * 60) + (Integer.parseInt(timeArray[1]));
                // The countdown restarts only while isTwice is true. It is paused first so two
                // timers never run at once.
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

        buttonA = (TextView) findViewById(R.id.A);
        buttonB = (TextView) findViewById(R.id.B);
        buttonC = (TextView) findViewById(R.id.C);
        buttonD = (TextView) findViewById(R.id.D);
        buttonE = (TextView) findViewById(R.id.E);

        radioGroupA = (RadioGroup) findViewById(R.id.radioGroupA);
        radioGroupB = (RadioGroup) findViewById(R.id.radioGroupB);
        radioGroupC = (RadioGroup) findViewById(R.id.radioGroupC);
        radioGroupD = (RadioGroup) findViewById(R.id.radioGroupD);

        buttonF = (TextView) findViewById(R.id.zero);
        buttonG = (TextView) findViewById(R.id.one);
        buttonH = (TextView) findViewById(R.id.two);
        buttonI = (TextView) findViewById(R.id.three);
        buttonJ = (TextView) findViewById(R.id.four);

        numericAnswer = (EditText) findViewById(R.id.numericAnswer);

        // The DB helper comes from getInstance, which returns the shared helper and does not open
        // a new one per screen.
        qBankDB = DBHelper.getInstance(this);
        container = (LinearLayout) findViewById(R.id.container);
        studentNameView = (TextView) findViewById(R.id.studentName);
        questionType = (TextView) findViewById(R.id.questionType);
        Utils.setArialFont(questionType, this);

        positiveMark = (TextView) findViewById(R.id.positiveMark);
        Utils.setArialFont(positiveMark, this);

        negativeMark = (TextView) findViewById(R.id.negativeMark);
        Utils.setArialFont(negativeMark, this);


        section = (TextView) findViewById(R.id.section);
        Utils.setArialFont(section, this);

        mainQuestionTypes = (TextView) findViewById(R.id.mainQuestionTypes);
        Utils.setArialFont(mainQuestionTypes, this);
        mainQuestionTypes.setAllCaps(false);

        testSubmit = (TextView) findViewById(R.id.testSubmit);
        // The keyboard is hidden before the submit dialog opens.
        testSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.sleepView(view);
                Utils.hideKeyboard(QuestionDisplayForMockTest.this);
                submitTestDialog();
            }
        });
        toolbarTimer = (TextView) findViewById(R.id.toolbarTimer);
        Utils.setArialFont(toolbarTimer, this);

        prevButton = (Button) findViewById(R.id.prev);
        prevButton.setText(R.string.prev);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setText(R.string.next);
        markForReview = (Button) findViewById(R.id.markForReview);

        alertMessage = (TextView) findViewById(R.id.alertMessage);
        Utils.setArialFont(alertMessage, this);

        alertLayout = (LinearLayout) findViewById(R.id.alertLayout);

        upDownTextView = (TextView)findViewById(R.id.upDownTextView);
        Utils.setArialFont(upDownTextView, this);

        expandableLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
        upDownLayout = (RelativeLayout) findViewById(R.id.upDownLayout);
        upDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpDowns();
            }
        });

        clear = (FloatingActionButton) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sleepView(v);
                clearAnswer();
            }
        });


        updownTextViewColumnMatch = (TextView)findViewById(R.id.upDownTextViewColumnMatch);
        Utils.setArialFont(updownTextViewColumnMatch, this);

        expandableLayoutColumnMatch = (ExpandableRelativeLayout) findViewById(R.id.expandableLayoutColumnMatch);
        upDownLayoutColumnMatch = (RelativeLayout) findViewById(R.id.upDownLayoutColumnMatch);
        upDownLayoutColumnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpDownExpandableLayoutColumnMatch();
            }
        });

        txtTestType = (TextView) findViewById(R.id.test_type);
    }

    private void handleUpDowns() {
        actionHideShow();
        // The label is updated before toggle, while isExpanded still reports the old state.
        expandableLayout.toggle();
    }

    private void actionHideShow() {
        // Any pending auto-collapse is cancelled before a manual change, so it cannot undo the
        // user's toggle.
        if (showHideHandler != null) {
            showHideHandler.removeCallbacks(showHideRunnable);
        }
        // The label shows the state the toggle will produce. An expanded panel shows "show" with
        // the down icon because it is about to collapse.
        if (expandableLayout.isExpanded()) {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
            upDownTextView.setText(R.string.show);
        } else {
            upDownTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
            upDownTextView.setText(R.string.hide);
        }
    }

}
