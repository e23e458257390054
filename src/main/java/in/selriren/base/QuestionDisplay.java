/*
 * Runs a practice test that is stored in the local question database: it shows one question at a
 * time, records the chosen answer and the time spent on each question, and finally grades and
 * uploads every answer. onCreate builds the row of question status buttons and shows the first
 * row. Each move (previous, next, mark for review, or a tap on a status button) first saves the
 * question being left, using setDuration plus numeric or column-matching logic, and then loads the
 * target row through setCommonData, setZooming and resetQT. The selection flags, optionSelected,
 * numericValue, the start and finish timer strings, currentQuestionId and questionTypeId are
 * shared by all these paths, so each one resets them once the row is saved. submitResult saves the
 * current question, scores every row into QuestionResult objects, posts them as JSON with
 * Retrofit, and on success stores a summary row and opens TestResult.
 */
package in.selriren.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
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

import androidx.appcompat.app.AlertDialog;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.MockTestVo;
import in.selriren.base.beans.QuestionResult;
import in.selriren.base.beans.ReturnMethodValues;
import in.selriren.base.beans.SubmitMockTestResponse;
import in.selriren.base.beans.TestResultRequest;
import in.selriren.base.dialog.ViewQuestionDialog;
import in.selriren.base.interfaces.DoubleClickListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Constants;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the test screen; its answer buttons call the public option and navigation
 * methods by name, and all answer state lives in the database rows plus the fields below.
 */
public class QuestionDisplay extends SelrirenBaseActivity {
    /**
     * Shared database helper, obtained in initComponent and again just before scoring in
     * submitResult.
     */
    private DBHelper qBankDB;
    private TextView positiveMark;
    private TextView negativeMark;
    private TextView section;
    private TextView mainQuestionTypes;
    private TextView questionType;
    private TextView toolbarTimer;
    private CountDownTimer countDownTimer = null;
    /**
     * One-based position of the displayed question, shown in the "x of y" header; next and mark
     * add one, previous subtracts one, and a status-bar jump sets it to the row id.
     */
    private int qCount;
    /**
     * One button per question row, indexed by row id minus one; filled in setQuestionsStatus and
     * used for status colours, zooming and scrolling.
     */
    private Button[] questionsStatusButton = null;
    /**
     * Number of question rows, set from the cursor count in setQuestionsStatus; it stays 0 if
     * there are no rows.
     */
    private int totalQuestions;

    /**
     * The four radio groups, one per left-hand column of a column-matching question;
     * checkRadioSelected reads them in the order A, B, C, D.
     */
    private RadioGroup radioGroupA;
    private RadioGroup radioGroupB;
    private RadioGroup radioGroupC;
    private RadioGroup radioGroupD;
    /**
     * Question type ids read from the questionTypeId column; any other id is treated as a
     * four-option A to D question.
     */
    private static final int COLUMN_MATCHING = 7;
    private static final int INTEGER_QUESTION = 3;
    private static final int NUMERIC_QUESTION = 6;
    private EditText numericAnswer;
    /**
     * Last numeric answer accepted by the text watcher; setNumericLogic consumes it and clears it
     * to null.
     */
    private String numericValue;
    /**
     * True while the numeric field is empty; setNumericLogic then stores no answer and marks the
     * question unsolved.
     */
    private boolean isNumericEmpty = true;
    /**
     * The questionId column of the displayed row, used as the key for every save and for the next
     * and previous lookups.
     */
    private int currentQuestionId;
    private int questionTypeId;
    /**
     * Timer text as "m:ss", captured by setDuration when the current question is left; copied into
     * startTiming once the next question is shown.
     */
    private String finishTiming;
    /**
     * Timer text at which the displayed question was first shown; "0:0" for the first question.
     */
    private String startTiming;
    /**
     * The type column of the displayed row: 1 shows the question as an image, 2 as text, and any
     * other value leaves the question area unchanged.
     */
    private int mainType;
    private TextView upDownTextView;
    private ExpandableRelativeLayout expandableLayout;
    private RelativeLayout columnMatchingLayout;
    private LinearLayout container;
    /**
     * Accepts an optional minus sign, one to six integer digits and an optional fraction of one to
     * three digits: "-12.5" and "123456.789" match, while "1234567", "1." and ".5" do not.
     */
    Pattern pattern = Pattern.compile("^-?([0-9]{1}[0-9]{0,5})(\\.\\d{1,3})?$");
    private boolean isTabletFlag;
    /**
     * Uptime in milliseconds at which the test timer started; updatedTime holds the elapsed
     * milliseconds and is read again when the submission succeeds.
     */
    private long startTime = 0L;
    private long updatedTime = 0L;
    /**
     * Bound to the looper of the thread that builds the activity, so the timer runnable updates
     * the toolbar on the UI thread.
     */
    private Handler customHandler = new Handler();
    /**
     * Set when a move lands on a question that is not column matching, and cleared once a
     * column-matching question has been shown, so the column-match label is re-synced one more
     * time after such a move.
     */
    private boolean refreshColumnMatchText = false;

    /**
     * Measures the time elapsed since startTime and shows it as minutes and zero-padded seconds.
     * For example, 125000 ms is shown as "2:05". The runnable re-posts itself with no delay, so it
     * runs on every pass of the main looper until removeCallbacks stops it in submitResult or onDestroy.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            long timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeInMilliseconds + 0L;
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            // While the seconds part reads 3, for example from 1:03.000 to 1:03.999, the
            // column-matching label is re-synced on every pass, so it catches up with the panel's
            // state once a minute.
            if (secs == 3) {
                setTextExpandableColumnMatch();
            }
            toolbarTimer.setText(String.format(Locale.ENGLISH, "%d:%s", mins, String.format(Locale.ENGLISH, "%02d", secs)));
            customHandler.postDelayed(this, 0);
        }
    };
    private Handler showHideHandler = new Handler();
    /**
     * Posted with a 3000 ms delay by handleUpDownsTimer; actionHideShow reads the panel while it
     * is still expanded and so sets the "show" label, and then the panel is collapsed.
     */
    private Runnable showHideRunnable = new Runnable() {
        @Override
        public void run() {
            actionHideShow();
            expandableLayout.collapse();
        }
    };
    private ExpandableRelativeLayout expandableLayoutColumnMatch;
    private TextView updownTextViewColumnMatch;
    private RelativeLayout upDownLayoutColumnMatch;
    private Button prevButton;
    private Button nextButton;
    private Button markForReview;
    private FloatingActionButton clear;
    /**
     * For integer questions this is the chosen digit plus one (1 to 10), for example 6 when the
     * button labelled 5 is chosen; 0 means no choice. Other question types save it as 0.
     */
    private int optionSelected;
    /**
     * Each flag is 1 while its button is highlighted; A to D double as the stored multiple-choice
     * answer columns, and all ten feed the solved test in setDuration.
     */
    private int isAselected;
    private int isBselected;
    private int isCselected;
    private int isDselected;
    private int isEselected;
    private int isFselected;
    private int isGselected;
    private int isHselected;
    private int isIselected;
    private int isJselected;
    /**
     * A to D are the lettered row (relabelled 5 to 8 for integer questions), E is the ninth digit
     * button, and F to J are the zero to four views.
     */
    private TextView buttonA, buttonB,buttonC,buttonD,buttonE,buttonF, buttonG,buttonH,buttonI,buttonJ;
    /**
     * Mark flag written by submitResult for the displayed question; set to 1 by markForReview and
     * to 0 by the other navigation and clear actions.
     */
    private int isMarked;
    /**
     * Static, so it is shared by every instance of this activity in the process; submitResult sets
     * it to true.
     */
    private static boolean isSubmitted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the stored ORG preference contains the digits 66, a darkened accent colour is used
        // for the status bar; otherwise a darkened dark primary colour is used. Status bar
        // colouring needs API 21 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        setContentView(R.layout.content_question_display);
        setActivity(this);
        // "0:0" parses to zero seconds in setDuration, so the first question's time is measured
        // from the moment the timer starts.
        startTiming = "0:0";
        // initComponent must run first, because every later step uses its views and qBankDB;
        // setQuestionsStatus must then run before the first question is shown, because
        // setCommonData prints totalQuestions and setZooming indexes the status button array.
        initComponent();
        setQuestionsStatus();
        // set Question on page
        Cursor rsData = qBankDB.getQuestionsFromMockTestQuestions();
        if (rsData != null) {
            // Only the first row is shown; qCount moves from 0 to 1 to match the "1 of n" header.
            if (rsData.moveToNext()) {
                qCount = qCount + 1;
                setCommonData(rsData);
                setZooming(rsData.getInt(rsData.getColumnIndex("id")),
                        rsData.getInt(rsData.getColumnIndex("isSolved")),
                        rsData.getInt(rsData.getColumnIndex("isMarked")));
                resetQT(rsData);
                Utils.closeResultSet(rsData);
            }
        }
        // to disable next button
        Cursor rsAdit = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // With no following row the test has a single question, so Next is disabled and the mark
        // button becomes the last-question variant unless the timer text already equals the
        // zero_timer resource.
        if (!rsAdit.moveToNext()) {
            setDisabled(nextButton);
            if (toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim())) {
                setDisabled(markForReview);
            } else {
                setEnabledWithFlag(markForReview, 1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
            }
        }
        Utils.closeResultSet(rsAdit);
        // The first question has no predecessor, so Previous starts disabled; getQuestion and
        // nextButton enable it later.
        setDisabled(prevButton);
        // The timer baseline is taken only after the first question has loaded, and the runnable
        // then keeps re-posting itself until it is removed.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
        // On tablets the column-matching label is synced right away instead of waiting for the
        // timer's once-a-minute check.
        isTabletFlag = isTablet(this);
        if (isTabletFlag)
            setTextExpandableColumnMatch();
    }

    // this method is used to modify layout according to question types
    private void resetQT(Cursor rsData) {
        // Relies on setCommonData having already read mainType and questionTypeId from the same
        // row, so setCommonData must be called before this method.
        if (mainType == 1) {
            addImageIntoLayout(rsData);
        } else if (mainType == 2) {
            addTextIntoLayout(rsData);
        }
        // Chooses which answer area is visible; the four-option layout also covers any unknown
        // type id.
        switch (questionTypeId) {
            case NUMERIC_QUESTION:
                resetNumericField();
                break;
            case INTEGER_QUESTION:
                reset10AnswerButtons();
                break;
            case COLUMN_MATCHING:
                resetColumnMatching();
                break;
            default:
                reset4AnswerButtons();
                break;
        }
        // Runs after the layout reset because resetNumericField empties the numeric field; the
        // stored answer is then put back on top of the fresh layout.
        resetUnselectedButtonColor(rsData);
    }


    // this method is used to reset Answer Selected Options
    private void resetUnselectedButtonColor(Cursor rsData) {
        // Every button is greyed and the numeric field emptied first, so nothing from the previous
        // question stays highlighted when the new row is unsolved.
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
        // Only rows saved as solved restore a choice; an unsolved row leaves everything grey.
        if (rsData.getInt(rsData.getColumnIndex("isSolved")) == 1) {
            switch (questionTypeId) {
                case NUMERIC_QUESTION:
                    // A stored numeric answer is written back with the cursor at its end, so
                    // further typing continues after the last digit.
                    String userField = rsData.getString(rsData.getColumnIndex("numericUserSelectedOption"));
                    if (userField != null) {
                        numericAnswer.setText(userField);
                        numericAnswer.setSelection(userField.length());
                    }
                    break;
                case INTEGER_QUESTION:
                    // The stored value is the digit plus one, and 0 means nothing was chosen. For
                    // example, a stored 7 gives case 6, which lights buttonB (labelled "6") and
                    // sets optionSelected back to 7.
                    int userSelectedOption = rsData.getInt(rsData.getColumnIndex("userSelectedOption"));
                    if (userSelectedOption != 0) {
                        switch (userSelectedOption - 1) {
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
                default:
                    // Restores the A to D highlights and their flags, so setDuration still reports
                    // the question as solved if the user leaves without touching it.
                    if (rsData.getInt(rsData.getColumnIndex("userGivenAnswerA")) == 1) {
                        buttonA.setBackgroundColor(Color.parseColor("#f27835"));
                        isAselected = 1;
                    }
                    if (rsData.getInt(rsData.getColumnIndex("userGivenAnswerB")) == 1) {
                        buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                        isBselected = 1;
                    }
                    if (rsData.getInt(rsData.getColumnIndex("userGivenAnswerC")) == 1) {
                        buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                        isCselected = 1;
                    }
                    if (rsData.getInt(rsData.getColumnIndex("userGivenAnswerD")) == 1) {
                        buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                        isDselected = 1;
                    }
                    break;
            }
        }
    }

    /**
     * The four-option layout hides E and the digit row and puts the letters back, because
     * reset10AnswerButtons relabels A to D as 5 to 8.
     */
    private void reset4AnswerButtons() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        buttonLayout.setVisibility(View.VISIBLE);
        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);
        LinearLayout titlechange = findViewById(R.id.answerInputLayout);
        titlechange.setVisibility(View.GONE);
        buttonE.setVisibility(View.GONE);
        LinearLayout buttonLayout10Answers = findViewById(R.id.linearForNumber);
        buttonLayout10Answers.setVisibility(View.GONE);
        buttonA.setText("A");
        buttonB.setText("B");
        buttonC.setText("C");
        buttonD.setText("D");
    }

    /**
     * For integer questions A to D show 5 to 8 and E becomes visible; together with the zero to
     * four row this gives ten digit choices.
     */
    private void reset10AnswerButtons() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        buttonLayout.setVisibility(View.VISIBLE);
        LinearLayout titlechange = findViewById(R.id.answerInputLayout);
        titlechange.setVisibility(View.GONE);
        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);
        buttonA.setText("5");
        buttonB.setText("6");
        buttonC.setText("7");
        buttonD.setText("8");
        buttonE.setVisibility(View.VISIBLE);
        LinearLayout buttonLayout10Answers = findViewById(R.id.linearForNumber);
        buttonLayout10Answers.setVisibility(View.VISIBLE);
    }

    /**
     * Column matching shows only the radio grid; its checks are restored separately by
     * setRadioButtonState in setCommonData.
     */
    private void resetColumnMatching() {
        LinearLayout buttonLayout = findViewById(R.id.answerButtonLayout);
        buttonLayout.setVisibility(View.GONE);
        LinearLayout titlechange = findViewById(R.id.answerInputLayout);
        titlechange.setVisibility(View.GONE);
        LinearLayout buttonLayout10Answers = findViewById(R.id.linearForNumber);
        buttonLayout10Answers.setVisibility(View.GONE);
        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The numeric layout shows only the input field; the watcher added here keeps numericValue and
     * isNumericEmpty in step with what is typed.
     */
    private void resetNumericField() {
        LinearLayout titlechange = findViewById(R.id.answerButtonLayout);
        titlechange.setVisibility(View.GONE);
        columnMatchingLayout = findViewById(R.id.columnMatchingLayout);
        columnMatchingLayout.setVisibility(View.GONE);
        LinearLayout buttonLayout = findViewById(R.id.answerInputLayout);
        buttonLayout.setVisibility(View.VISIBLE);
        numericAnswer.setText("");
        numericAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text marks the field as filled, even when it is not yet a valid
                // number (for example "-"); numericValue tells whether there is a usable value.
                if (editable.length() != 0) {
                    isNumericEmpty = false;
                    if (pattern.matcher(editable).matches()) {
                        // "-00" and "00" match the pattern and are rewritten as "0". The setText
                        // call runs this watcher again with "0", which matches and is kept as the
                        // value.
                        if (editable.toString().equals("-00") || editable.toString().equals("00")) {
                            numericValue = "0";
                            numericAnswer.setText(numericValue);
                            numericAnswer.setSelection(numericAnswer.length());
                        } else {
                            numericValue = editable.toString();
                        }
                    } else {
                        // A trailing decimal point, as in "12.", is accepted while the user is
                        // typing, and "12" is kept as the value; "-." holds no value yet.
                        String[] splitString = editable.toString().split("\\.", 2);
                        if ((splitString.length == 2) && (splitString[1].equals(""))) {
                            // Splitting "12." with a limit of 2 gives ["12", ""], so the value
                            // becomes "12". Splitting "-." gives ["-", ""], so no value is kept.
                            numericValue = splitString[0].equals("-") ? null : editable.toString().substring(0, editable.toString().length() - 1);
                        } else {
                            if (editable.toString().equals("-")) {
                                numericValue = null;
                            } else {
                                // Other text, such as "1234567" or "1.2345", shows the input
                                // instruction and puts back the last accepted numericValue with
                                // the cursor at the end. That setText runs this watcher again on
                                // the restored text.
                                showSnackToastTop(getResources().getString(R.string.answerInstruction));
                                numericAnswer.setText(numericValue);
                                numericAnswer.setSelection(numericAnswer.length());
                            }
                        }
                    }
                } else {
                    // Clearing the field drops the value and flags it empty, so setNumericLogic
                    // will save the question as unsolved.
                    numericValue = null;
                    isNumericEmpty = true;
                }
            }
        });
    }

    private void addTextIntoLayout(Cursor rsData) {
        // For text questions the question text is read from the imageBytes column.
        String imageArray = rsData.getString(rsData.getColumnIndex("imageBytes"));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        TextView textView = new TextView(this);
        // The larger 22sp text needs a display of at least 600 by 900 pixels; anything smaller
        // gets 16sp.
        if ((width >= 600) && (height >= 900)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
        }
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setText(imageArray);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "bkant.ttf"));
        // The question area holds one view at a time, so the previous question's image or text is
        // removed before the new one is added.
        linearLayout.removeAllViews();
        linearLayout.addView(textView);
    }


    private void addImageIntoLayout(Cursor rsData) {
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setAdjustViewBounds(true);
        // When the row has no image bytes, the ImageView stays empty but is still added with a
        // white background.
        final byte[] imageData = Utils.getByteImage(rsData);
        if (imageData != null) {
            Bitmap bmp = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            image.setImageBitmap(bmp);
        }
        image.setBackgroundColor(getResources().getColor(R.color.white));
        linearLayout.removeAllViews();
        linearLayout.addView(image);
        // A double tap opens the image in ViewQuestionDialog, passing the same byte array under
        // the imageBytes key.
        image.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick() {
                Bundle bundle = new Bundle();
                bundle.putByteArray("imageBytes", imageData);
                ViewQuestionDialog viewImageQuestion = new ViewQuestionDialog();
                viewImageQuestion.setArguments(bundle);
                viewImageQuestion.show(getSupportFragmentManager(), "QSFMT");
            }
        });
    }

    // this method is used for initialisation of objects
    private void initComponent() {
        // The ten answer views are looked up here once; the resetting and option methods then only
        // change their text, colour and visibility.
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
        // Shared database helper; every save and lookup in this activity goes through it.
        qBankDB = DBHelper.getInstance(this);
        container = findViewById(R.id.container);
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
        toolbarTimer = findViewById(R.id.toolbarTimer);
        Utils.setArialFont(toolbarTimer, this);
        prevButton = findViewById(R.id.prev);
        prevButton.setText(R.string.prev);
        nextButton = findViewById(R.id.next);
        nextButton.setText(R.string.next);
        markForReview = findViewById(R.id.markForReview);
        upDownTextView = findViewById(R.id.upDownTextView);
        Utils.setArialFont(upDownTextView, this);
        expandableLayout = findViewById(R.id.expandableLayout);
        listeners();
        updownTextViewColumnMatch = findViewById(R.id.upDownTextViewColumnMatch);
        Utils.setArialFont(updownTextViewColumnMatch, this);
        expandableLayoutColumnMatch = findViewById(R.id.expandableLayoutColumnMatch);
        upDownLayoutColumnMatch = findViewById(R.id.upDownLayoutColumnMatch);
        // The column-matching panel has its own show/hide header, separate from the info panel
        // wired up in listeners.
        upDownLayoutColumnMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleUpDownExpandableLayoutColumnMatch();
            }
        });
    }

    private void listeners() {
        // The info panel header toggles the panel and its label by hand, cancelling any pending
        // auto-collapse.
        RelativeLayout upDownLayout = findViewById(R.id.upDownLayout);
        upDownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleUpDowns();
            }
        });
        clear = findViewById(R.id.clear);
        // Clearing resets the displayed question's stored answer but keeps the time already spent
        // on it.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAnswer();
            }
        });
        TextView testClose = findViewById(R.id.testClose);
        // Closing and submitting both go through a confirmation dialog; only its YES button leaves
        // the screen or submits.
        testClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(QuestionDisplay.this);
                Utils.sleepView(view);
                handlingDialog("Do you really want to close?", false);
            }
        });
        TextView testSubmit = findViewById(R.id.testSubmit);
        testSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyboard(QuestionDisplay.this);
                Utils.sleepView(view);
                handlingDialog("Do you want to submit all your answers for this test?", true);
            }
        });
    }

    private void handlingDialog(String resultMsg, final boolean flag) {
        AlertDialog.Builder builder;
        // Large screens on API 21 or later get the Material light alert theme; all other devices
        // use the default AlertDialog theme.
        boolean isTablet = (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            builder = new AlertDialog.Builder(QuestionDisplay.this,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(QuestionDisplay.this);
        }
        builder.setTitle("Confirm");
        builder.setMessage(resultMsg)
                .setCancelable(false)
                .setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                                // The flag picks the action: true submits the test, false closes
                                // the activity without saving the displayed question.
                                if (flag) {
                                    submitResult();
                                } else {
                                    finish();
                                }
                            }
                        }).
                setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        });
        // This later call replaces the false set above, so the dialog that is shown can be
        // cancelled.
        builder.setCancelable(true);
        builder.show();
    }

    private void actionHideShow() {
        // Any pending auto-collapse is cancelled first. The label shows the opposite of the
        // current state, so when it is called just before a toggle it describes the state being
        // reached; an expanded panel gets "show" with a down arrow.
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

    private void actionHideShowHandler() {
        // Unlike actionHideShow, the label here matches the current state, which is used when the
        // panel is already expanded and only the auto-collapse is being restarted.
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

    private void handleUpDowns() {
        // The label is set before the toggle, so it describes the panel's state after the toggle.
        actionHideShow();
        expandableLayout.toggle();
    }

    private void handleUpDownsTimer() {
        // A collapsed panel is expanded with its label flipped; an already expanded one only has
        // its label re-synced. In both cases a new auto-collapse is scheduled 3 seconds later.
        if (!expandableLayout.isExpanded()) {
            expandableLayout.expand();
            actionHideShow();
        } else {
            actionHideShowHandler();
        }
        showHideHandler.postDelayed(showHideRunnable, 3000);
    }

    private void setCommonData(Cursor rsData) {
        // These fields decide how the question is laid out and where it is saved, so they must be
        // set before resetQT and before any later save path reads them.
        questionTypeId = rsData.getInt(rsData.getColumnIndex("questionTypeId"));
        currentQuestionId = rsData.getInt(rsData.getColumnIndex("questionId"));
        mainType = rsData.getInt(rsData.getColumnIndex("type"));
        String fillInUserSelected = rsData.getString(rsData.getColumnIndex("numericUserSelectedOption"));
        String selectedColumnMatch = rsData.getString(rsData.getColumnIndex("userSelectedColumnMatchAnswer"));
        final int isMultipleAnswer = rsData.getInt(rsData.getColumnIndex("isMultipleAnswer"));
        // The exact header text "Multiple Answers" is what the option handlers compare against to
        // choose between toggling and exclusive selection.
        if (isMultipleAnswer == 1) {
            questionType.setText("Multiple Answers");
        } else {
            questionType.setText("Single Answer");
        }
        TextView qcount = findViewById(R.id.qcount);
        Utils.setArialFont(qcount, this);
        // Uses qCount and totalQuestions, for example "3 of 20".
        qcount.setText(String.format(Locale.ENGLISH, "%d of %d", qCount, totalQuestions));
        Integer positiveMarkCount = rsData.getInt(rsData.getColumnIndex("positiveMark"));
        String negativeMarkCount = rsData.getString(rsData.getColumnIndex("negativeMark"));
        String sectionText = rsData.getString(rsData.getColumnIndex("section"));
        String mainQuestionType = rsData.getString(rsData.getColumnIndex("questionType"));
        positiveMark.setText(String.format("Correct +%s", positiveMarkCount));
        negativeMark.setText(String.format("Incorrect -%s", negativeMarkCount));
        section.setText(sectionText);
        mainQuestionTypes.setText(mainQuestionType);
        // A stored numeric answer is shown at once; resetQT later empties the field and fills it
        // again from the row when the row is solved.
        if ((questionTypeId == NUMERIC_QUESTION) && (fillInUserSelected != null) && (!fillInUserSelected.equals(""))) {
            numericAnswer.setText(fillInUserSelected);
        }
        // The radio checks are restored only for column-matching rows; other types leave the grid
        // as it was.
        if (questionTypeId == COLUMN_MATCHING) {
            setRadioButtonState(selectedColumnMatch);
        }
        // Every question that is shown reopens the info panel and schedules it to collapse after 3
        // seconds.
        handleUpDownsTimer();
    }

    // this method is used to zoom new/current question button
    private void setZooming(int index, int isSolved, int isMarked) {
        // index is the row id, which is expected to run from 1 to totalQuestions, so id 5 zooms
        // questionsStatusButton[4]. The background shows marked and answered first, then marked,
        // then answered, then unattempted.
        final Button sampleButton = questionsStatusButton[index - 1];
        Animation animFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        if ((isMarked == 1) && (isSolved == 1)) {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.current_question_marked_answered));
        } else if (isMarked == 1) {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.current_question_marked));
        } else if (isSolved == 1) {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.current_question_attempted));
        } else {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.current_question_round_unattempted));
        }
        sampleButton.startAnimation(animFade);
    }

    //this method is used to set the question Status Buttons
    private void setQuestionsStatus() {
        Cursor results = qBankDB.getQuestionsFromMockTestQuestions();
        // An empty or missing result builds no buttons and leaves totalQuestions at 0.
        if (results != null && results.getCount() > 0) {
            totalQuestions = results.getCount();
            LinearLayout myLinearLayout = findViewById(R.id.question_status);
            questionsStatusButton = new Button[results.getCount()];
            int i = 0;
            // Default size is 80 px buttons with text size 9; small screens use 40 and 9, normal
            // screens use 80 and 11, large screens use 50 and 14, extra large screens use 80 and
            // 19, and an undefined size uses 40 px.
            int displayDimen = 80;
            int displaySize = 9;
            int screenSize = getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;
            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    displaySize = 9;
                    displayDimen = 40;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    displaySize = 11;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    displaySize = 14;
                    displayDimen = 50;
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    displaySize = 19;
                    displayDimen = 80;
                    break;
                default:
                    displayDimen = 40;
                    break;
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int height = dm.heightPixels;
            // Displays taller than 1280 pixels override the screen-size choice with 119 px
            // buttons, and a density of exactly 213 dpi overrides both with 55 px buttons; text
            // size is unaffected. For example, a normal 1920-pixel-tall phone gets 119 px buttons
            // with text size 11.
            if (height > 1280) {
                displayDimen = 119;
            }
            if (getResources().getDisplayMetrics().densityDpi == 213)
                displayDimen = 55;
            while (results.moveToNext()) {
                Button myButton = new Button(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayDimen, displayDimen);
                myButton.setLayoutParams(lp);
                myButton.setTextColor(Color.parseColor("#1B1B1B"));
                myButton.setTypeface(Typeface.createFromAsset(getAssets(), "arial.ttf"));
                // Labels are numbered by cursor position, Q1, Q2 and so on, which matches the row
                // ids only when the rows come back in id order.
                myButton.setText("Q" + (i + 1));
                myButton.setTextSize(displaySize);
                myButton.setGravity(Gravity.CENTER);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) myButton.getLayoutParams();
                params.setMargins(0, 0, 10, 0);
                myButton.setLayoutParams(params);
                int isSolved = results.getInt(results.getColumnIndex("isSolved"));
                int isMarked = results.getInt(results.getColumnIndex("isMarked"));
                // Same colour priority as changeQuestionStatus: marked and answered, then
                // answered, then marked, then unattempted.
                if ((isSolved == 1) && (isMarked == 1)) {
                    myButton.setBackground(getResources().getDrawable(R.drawable.marked_answered_question_button));
                } else if (isSolved == 1) {
                    myButton.setBackground(getResources().getDrawable(R.drawable.attempted_question_button));
                } else if (isMarked == 1) {
                    myButton.setBackground(getResources().getDrawable(R.drawable.marked_question_button));
                } else {
                    myButton.setBackground(getResources().getDrawable(R.drawable.round_button));
                }
                myLinearLayout.addView(myButton);
                questionsStatusButton[i] = myButton;
                // The view id is the zero-based position; the click listener passes it to
                // getQuestion, which adds one to get the row id.
                questionsStatusButton[i].setId(i);
                i++;
            }
            for (i = 0; i < results.getCount(); i++) {
                questionsStatusButton[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Utils.hideKeyboard(QuestionDisplay.this);
                        getQuestion(v.getId());
                    }
                });
            }
            Utils.closeResultSet(results);
        }
    }

    private void getQuestion(int id) {
        // Converts the zero-based button id into the one-based row id, for example button 0
        // becomes row 1.
        id = id + 1;
        // A jump from the status bar always saves the question being left as unmarked; the literal
        // 0 passed to the update below does the same.
        isMarked = 0;
        Utils.hideKeyboard(this);
        ReturnMethodValues duration = setDuration();
        int isSolved = duration.getSolved();
        Double timeTaken = duration.getQuestionTime();
        String selectedNumeric = null;
        String selectedColumnMatch = null;
        // save the answer and time of the question being left
        Cursor rsData = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if ((rsData != null) && (rsData.getCount() > 0)) {
            rsData.moveToFirst();
            int oldTime = rsData.getInt(rsData.getColumnIndex("timeTaken"));
            selectedNumeric = rsData.getString(rsData.getColumnIndex("numericUserSelectedOption"));
            selectedColumnMatch = rsData.getString(rsData.getColumnIndex("userSelectedColumnMatchAnswer"));
            if (questionTypeId == NUMERIC_QUESTION) {
                // For numeric questions the solved state and value come from the text field, not
                // from the button flags.
                ReturnMethodValues checkFillInAndColumnMatching = setNumericLogic(selectedNumeric);
                isSolved = checkFillInAndColumnMatching.getSolved();
                selectedNumeric = checkFillInAndColumnMatching.getUserSelected();
            }
            if (questionTypeId == COLUMN_MATCHING) {
                // A column-matching question counts as solved when at least one column has a
                // choice; for example " q  " is solved and "    " is not.
                selectedColumnMatch = checkRadioSelected(currentQuestionId);
                if (selectedColumnMatch != null) {
                    if (selectedColumnMatch.contains("p") || selectedColumnMatch.contains("q") ||
                            selectedColumnMatch.contains("r") || selectedColumnMatch.contains("s")) {
                        isSolved = 1;
                    } else {
                        isSolved = 0;
                    }
                } else {
                    isSolved = 0;
                }
            }
            // Non-integer questions store no digit; integer questions store no A to D flags,
            // because those buttons then stand for the digits 5 to 8 and the digit is carried by
            // optionSelected.
            if (questionTypeId != INTEGER_QUESTION) {
                optionSelected = 0;
            } else {
                isAselected = 0;
                isBselected = 0;
                isCselected = 0;
                isDselected = 0;
            }
            changeQuestionStatus(rsData.getInt(rsData.getColumnIndex("id")),
                    isSolved, isMarked);
            Utils.closeResultSet(rsData);
            qBankDB.updateMockTestQuestion(currentQuestionId, isSolved, isAselected, isBselected, isCselected,
                    isDselected, oldTime + timeTaken.intValue(),
                    optionSelected, 0, selectedNumeric, selectedColumnMatch);
            // All ten flags and the digit are cleared after saving, so the next question starts
            // with no selection carried over.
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
        // Get Requested question
        rsData = qBankDB.getMockTestQuestion(id);
        if ((rsData != null) && (rsData.moveToFirst())) {
            // qCount follows the row id, so the "x of y" header matches the button that was
            // tapped.
            qCount = id;
            setCommonData(rsData);
            setZooming(rsData.getInt(rsData.getColumnIndex("id")),
                    rsData.getInt(rsData.getColumnIndex("isSolved")),
                    rsData.getInt(rsData.getColumnIndex("isMarked")));
            resetQT(rsData);
            // startTiming moves on only when the target row was found, so a failed lookup keeps
            // measuring from the old start.
            startTiming = finishTiming;
            Utils.closeResultSet(rsData);
        }
        setEnabled(clear);
        // to disable next button
        Cursor rsAdit = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if ((rsAdit != null) && (rsAdit.getCount() > 0)) {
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
        Utils.closeResultSet(rsAdit);
        // to enable or disable prev button
        rsAdit = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if ((rsAdit != null) && (rsAdit.getCount() > 0)) {
            setEnabled(prevButton);
        } else {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(rsAdit);
    }

    public void previousButton(View view) {
        // Type 1 saves the question being left only when its row id is above 1, and always saves
        // it as unmarked.
        Utils.hideKeyboard(this);
        isMarked = 0;
        setCurrentQuestionStatus(1, 0);
        setEnabled(nextButton);
        markForReview.setText(getResources().getString(R.string.markForReview));
        //set Question on page
        Cursor rsAdit = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        // The cursor is used without a null check, so getPreviousMockTestQuestion is expected to
        // return a cursor even when no row precedes.
        if (rsAdit.moveToFirst()) {
            qCount = qCount - 1;
            setCommonData(rsAdit);
            int index = rsAdit.getInt(rsAdit.getColumnIndex("id"));
            setZooming(index,
                    rsAdit.getInt(rsAdit.getColumnIndex("isSolved")),
                    rsAdit.getInt(rsAdit.getColumnIndex("isMarked")));
            // Scrolls the status bar so that the button just before the new question comes into
            // view.
            autoSmoothScroll(index);
            resetQT(rsAdit);
            Utils.closeResultSet(rsAdit);
        }
        // The new question's time is measured from the moment the old question was left.
        startTiming = finishTiming;
        // to disable prev button
        Cursor rsCase = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if (!rsCase.moveToNext()) {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(rsCase);
        // Leaving for a non-column-matching question arms a second label sync. On a
        // column-matching question the panel is opened if it is collapsed, and the flag is then
        // cleared.
        if (questionTypeId != COLUMN_MATCHING) {
            refreshColumnMatchText = true;
        }
        setTextExpandableColumnMatch();
        if (!expandableLayoutColumnMatch.isExpanded() && (questionTypeId == COLUMN_MATCHING))
            handleUpDownExpandableLayoutColumnMatch();
        if (refreshColumnMatchText) {
            setTextExpandableColumnMatch();
        }
        if (questionTypeId == COLUMN_MATCHING) {
            refreshColumnMatchText = false;
        }
    }

    public void nextButton(View view) {
        Utils.hideKeyboard(this);
        isMarked = 0;
        // Type 2 saves the question being left only when its row id is below totalQuestions, so
        // pressing Next on the last question only recolours its status button.
        setCurrentQuestionStatus(2, 0);
        setEnabled(prevButton);
        //set Question on page
        Cursor rsAdit = qBankDB.getNextMockTestQuestion(currentQuestionId);
        if ((rsAdit != null) && (rsAdit.moveToFirst())) {
            qCount = qCount + 1;
            setCommonData(rsAdit);
            int index = rsAdit.getInt(rsAdit.getColumnIndex("id"));
            setZooming(index, rsAdit.getInt(rsAdit.getColumnIndex("isSolved")),
                    rsAdit.getInt(rsAdit.getColumnIndex("isMarked")));
            autoSmoothScroll(index);
            resetQT(rsAdit);
            Utils.closeResultSet(rsAdit);
        }
        startTiming = finishTiming;
        // to disable next button
        rsAdit = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // With no row after the new current question, Next is disabled and the mark button shows
        // its last-question text.
        if (!rsAdit.moveToNext()) {
            setDisabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReviewLast));
        }
        Utils.closeResultSet(rsAdit);
        if (questionTypeId != COLUMN_MATCHING) {
            refreshColumnMatchText = true;
        }
        setTextExpandableColumnMatch();
        if (!expandableLayoutColumnMatch.isExpanded() && (questionTypeId == COLUMN_MATCHING))
            handleUpDownExpandableLayoutColumnMatch();
        if (refreshColumnMatchText) {
            setTextExpandableColumnMatch();
        }
        if (questionTypeId == COLUMN_MATCHING) {
            refreshColumnMatchText = false;
        }
    }

    // works out the numeric answer to store and whether the question counts as solved
    private ReturnMethodValues setNumericLogic(String selectedNumeric) {
        // With no new input since the question was shown, the stored answer is kept, so revisiting
        // a numeric question and leaving it untouched keeps it solved.
        ReturnMethodValues values = new ReturnMethodValues();
        String userSelected = selectedNumeric;
        int isSolved = 0;
        if (isNumericEmpty) {
            isSolved = 0;
            userSelected = null;
        } else {
            if ((numericValue != null) && (!numericValue.equals(""))) {
                // Any value that parses to zero, such as "-0.0" or "0.00", is stored as "0".
                if (Double.parseDouble(numericValue) == 0) {
                    numericValue = "0";
                }
                userSelected = numericValue;
                // The value is used once and then cleared, so the next numeric question does not
                // inherit it.
                numericValue = null;
                isSolved = 1;
            } else {
                // The field holds text but numericValue is null (for example "-" or untouched
                // text), so the question counts as solved only if an answer was already stored.
                if ((selectedNumeric != null) && (!selectedNumeric.equals(""))) {
                    isSolved = 1;
                }
            }
        }
        values.setSolved(isSolved);
        values.setUserSelected(userSelected);
        return values;
    }

    // this method computes the time spent on the current question and whether an option is selected
    private ReturnMethodValues setDuration() {
        ReturnMethodValues values = new ReturnMethodValues();
        // Captures the current timer text; callers later copy it into startTiming once the next
        // question is shown.
        finishTiming = toolbarTimer.getText().toString();
        double startTimeMillis = 0;
        if (!startTiming.isEmpty()) {
            String[] splitStart = startTiming.split(":");
            double min = Double.parseDouble(splitStart[0]);
            double sec = Double.parseDouble(splitStart[1]);
            startTimeMillis = min * 60 + sec;
        }
        double finishTimeMillis = 0;
        if (!finishTiming.isEmpty()) {
            String[] splitFinish = finishTiming.split(":");
            double min = Double.parseDouble(splitFinish[0]);
            double sec = Double.parseDouble(splitFinish[1]);
            finishTimeMillis = min * 60 + sec;
        }
        // Both strings are turned into seconds and the difference into milliseconds. For example,
        // a start of "1:05" and a finish of "2:30" give 65 and 150 seconds, so 85000 ms.
        double questionTime = (finishTimeMillis - startTimeMillis) * 1000;
        // Any highlighted button counts as solved; numeric and column-matching questions overwrite
        // this result afterwards.
        if (isAselected == 1 ||
                isBselected == 1 ||
                isCselected == 1 ||
                isDselected == 1 ||
                isEselected == 1 ||
                isFselected == 1 ||
                isGselected == 1 ||
                isHselected == 1 ||
                isIselected == 1 ||
                isJselected == 1) {
            values.setSolved(1);
        } else {
            values.setSolved(0);
        }
        values.setQuestionTime(questionTime);
        return values;
    }

    private void submitResult() {
        // The flag is set before any saving, so the reset block further down is skipped for this
        // submission.
        isSubmitted = true;
        // The progress dialog is shown only while the activity is not already finishing.
        if (!isFinishing()) {
            showProgress(this, "Submitting Test");
        }
        // The timer is stopped here, so updatedTime keeps the elapsed test time that the success
        // handler stores.
        customHandler.removeCallbacks(updateTimerThread);
        int questionId = 0;
        int testId = 0;
        boolean[] givenAnswer;
        boolean[] correctAnswer;
        long duration;
        ReturnMethodValues durationValues = setDuration();
        int isSolved = durationValues.getSolved();
        Double timeTaken = durationValues.getQuestionTime();
        String selectedNumeric = null;
        String selectedColumnMatch = null;
        Set<QuestionResult> questionResultSet;
        // save the answer and time of the current question
        Cursor rsData = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if ((rsData != null) && (rsData.moveToFirst())) {
            int oldTime = rsData.getInt(rsData.getColumnIndex("timeTaken"));
            selectedNumeric = rsData.getString(rsData.getColumnIndex("numericUserSelectedOption"));
            selectedColumnMatch = rsData.getString(rsData.getColumnIndex("userSelectedColumnMatchAnswer"));
            if (questionTypeId == NUMERIC_QUESTION) {
                ReturnMethodValues checkFillInAndColumnMatching = setNumericLogic(selectedNumeric);
                isSolved = checkFillInAndColumnMatching.getSolved();
                selectedNumeric = checkFillInAndColumnMatching.getUserSelected();
            }
            if (questionTypeId == COLUMN_MATCHING) {
                selectedColumnMatch = checkRadioSelected(currentQuestionId);
                if (selectedColumnMatch != null) {
                    if (selectedColumnMatch.contains("p") || selectedColumnMatch.contains("q") ||
                            selectedColumnMatch.contains("r") || selectedColumnMatch.contains("s")) {
                        isSolved = 1;
                    } else {
                        isSolved = 0;
                    }
                } else {
                    isSolved = 0;
                }
            }
            if (questionTypeId != INTEGER_QUESTION) {
                optionSelected = 0;
            } else {
                isAselected = 0;
                isBselected = 0;
                isCselected = 0;
                isDselected = 0;
            }
            // Unlike getQuestion, this save passes the isMarked field, which holds whatever the
            // last navigation, mark or clear action set.
            qBankDB.updateMockTestQuestion(currentQuestionId, isSolved, isAselected, isBselected, isCselected,
                    isDselected, oldTime + timeTaken.intValue(),
                    optionSelected, isMarked, selectedNumeric, selectedColumnMatch);
            Utils.closeResultSet(rsData);
            startTiming = finishTiming;
        }
        if (!isSubmitted) {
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
            startTiming = finishTiming;
        }
        // The helper is fetched again before every row is read back for scoring.
        qBankDB = DBHelper.getInstance(this);
        rsData = qBankDB.getQuestionsFromMockTestQuestions();
        questionResultSet = new HashSet<>();
        // Each row becomes one QuestionResult. correctAns is 1 for correct, 0 for wrong and 2 for
        // not attempted; rows not saved as solved keep 2.
        while (rsData.moveToNext()) {
            int questionTypeId = rsData.getInt(rsData.getColumnIndex("questionTypeId"));
            questionId = rsData.getInt(rsData.getColumnIndex("questionId"));
            testId = rsData.getInt(rsData.getColumnIndex("testId"));
            Integer timeTake = rsData.getInt(rsData.getColumnIndex("timeTaken"));
            int userAnswerA = rsData.getInt(rsData.getColumnIndex("userGivenAnswerA"));
            int userAnswerB = rsData.getInt(rsData.getColumnIndex("userGivenAnswerB"));
            int userAnswerC = rsData.getInt(rsData.getColumnIndex("userGivenAnswerC"));
            int userAnswerD = rsData.getInt(rsData.getColumnIndex("userGivenAnswerD"));
            int answerA = rsData.getInt(rsData.getColumnIndex("answerA"));
            int answerB = rsData.getInt(rsData.getColumnIndex("answerB"));
            int answerC = rsData.getInt(rsData.getColumnIndex("answerC"));
            int answerD = rsData.getInt(rsData.getColumnIndex("answerD"));
            questionTypeId = rsData.getInt(rsData.getColumnIndex("questionTypeId"));
            int isSolvedRow = rsData.getInt(rsData.getColumnIndex("isSolved"));
            int correctAns;
            switch (questionTypeId) {
                case COLUMN_MATCHING:
                    boolean multiple = true;
                    // Column-matching results carry a one-element array holding true, and the
                    // chosen columns as a comma-separated string.
                    correctAnswer = new boolean[1];
                    String correctAnswerColumnMatch = rsData.getString(rsData.getColumnIndex("columnMatchAnswer"));
                    correctAnswer[0] = multiple;
                    correctAns = 2;
                    String selectedColumn = rsData.getString(rsData.getColumnIndex("userSelectedColumnMatchAnswer"));
                    StringBuffer stringBuffer = answerSetColumnMatch(selectedColumn);
                    // Only solved rows are graded; others keep 2 even if a string was stored.
                    if (isSolvedRow == 1) {
                        correctAns = checkColumnMatchAnswer(selectedColumn, correctAnswerColumnMatch);
                    }
                    questionResultSet.add(new QuestionResult(questionId, correctAnswer, timeTake, correctAns, stringBuffer.toString()));
                    break;
                case NUMERIC_QUESTION:
                    // Numeric results also carry a one-element true array plus the stored user
                    // value.
                    correctAnswer = new boolean[1];
                    boolean multipleNumeric = true;
                    correctAnswer[0] = multipleNumeric;
                    correctAns = 2;
                    float difference = rsData.getFloat(rsData.getColumnIndex("numericAnswerDifference"));
                    String correctNumericField = rsData.getString(rsData.getColumnIndex("numericAnswer"));
                    String selectedNumericUser = rsData.getString(rsData.getColumnIndex("numericUserSelectedOption"));
                    if (correctNumericField != null) {
                        // An answer of the form "low,high" is a range checked inclusively in
                        // either order. For example, "3.5,2.5" with a user value of 3 gives 1, and
                        // 4 gives 0.
                        if (correctNumericField.contains(",") && isSolvedRow == 1) {
                            String[] splitString = correctNumericField.split(",");
                            if ((splitString.length == 2) && (selectedNumericUser != null)) {
                                float floatField1 = Float.parseFloat(splitString[0]);
                                float floatField2 = Float.parseFloat(splitString[1]);
                                float userAns = Float.parseFloat(selectedNumericUser.trim());
                                boolean hasFloatField1 = Math.min(floatField1, floatField2) <= userAns;
                                boolean hasFloatField2 = Math.max(floatField1, floatField2) >= userAns;
                                correctAns = (hasFloatField1 && hasFloatField2) ? 1 : 0;
                            }
                        } else {
                            // A single correct value allows a tolerance of
                            // numericAnswerDifference. For example, a correct value of 10 with a
                            // difference of 0.5 and a user value of 10.4 gives |10 - 10.4| = 0.4,
                            // which is within 0.5, so 1.
                            if (isSolvedRow == 1) {
                                float floatFieldInt = Float.parseFloat(correctNumericField.trim());
                                float userInput = Float.parseFloat(selectedNumericUser.trim());
                                float finalResult = Math.abs(floatFieldInt - userInput);
                                correctAns = (finalResult <= difference) ? 1 : 0;
                            }
                        }
                    }
                    questionResultSet.add(new QuestionResult(questionId, correctAnswer, timeTake, correctAns, selectedNumericUser));
                    break;
                case INTEGER_QUESTION:
                    boolean singleQuestion = false;
                    // Integer results carry four false flags and report the chosen digit as text.
                    correctAnswer = new boolean[]{singleQuestion, singleQuestion, singleQuestion, singleQuestion};
                    correctAns = 2;
                    int answerE = rsData.getInt(rsData.getColumnIndex("answerE"));
                    int answerF = rsData.getInt(rsData.getColumnIndex("answerF"));
                    int answerG = rsData.getInt(rsData.getColumnIndex("answerG"));
                    int answerH = rsData.getInt(rsData.getColumnIndex("answerH"));
                    int answerI = rsData.getInt(rsData.getColumnIndex("answerI"));
                    int answerJ = rsData.getInt(rsData.getColumnIndex("answerJ"));
                    int userSelectedOption = rsData.getInt(rsData.getColumnIndex("userSelectedOption"));
                    String selectedOption = null;
                    if (isSolvedRow == 1) {
                        if (userSelectedOption != 0) {
                            // The stored value minus one is the digit; digit d is checked against
                            // the d-th of answerA to answerJ, so digit 0 uses answerA and digit 9
                            // uses answerJ.
                            selectedOption = String.valueOf(userSelectedOption - 1);
                            switch (userSelectedOption - 1) {
                                case 0:
                                    correctAns = (answerA == 1) ? 1 : 0;
                                    break;
                                case 1:
                                    correctAns = (answerB == 1) ? 1 : 0;
                                    break;
                                case 2:
                                    correctAns = (answerC == 1) ? 1 : 0;
                                    break;
                                case 3:
                                    correctAns = (answerD == 1) ? 1 : 0;
                                    break;
                                case 4:
                                    correctAns = (answerE == 1) ? 1 : 0;
                                    break;
                                case 5:
                                    correctAns = (answerF == 1) ? 1 : 0;
                                    break;
                                case 6:
                                    correctAns = (answerG == 1) ? 1 : 0;
                                    break;
                                case 7:
                                    correctAns = (answerH == 1) ? 1 : 0;
                                    break;
                                case 8:
                                    correctAns = (answerI == 1) ? 1 : 0;
                                    break;
                                case 9:
                                    correctAns = (answerJ == 1) ? 1 : 0;
                                    break;
                                default:
                                    correctAns = 0;
                                    break;
                            }
                        } else {
                            correctAns = 0;
                        }
                    } else {
                        correctAns = 2;
                    }
                    questionResultSet.add(new QuestionResult(questionId, correctAnswer, timeTake, correctAns, selectedOption));
                    break;
                // Four-option rows are correct only when all four user flags equal the four answer
                // flags, so missing or extra choices on a multiple-answer question score 0.
                default:
                    int finalResult = 0;
                    correctAns = 2;
                    if (isSolvedRow == 1) {
                        if ((answerA == userAnswerA) && (answerB == userAnswerB) &&
                                (answerC == userAnswerC) && (answerD == userAnswerD)) {
                            finalResult = 1;
                        }
                        correctAns = finalResult;
                    }
                    givenAnswer = new boolean[]{(userAnswerA == 1), (userAnswerB == 1), (userAnswerC == 1), (userAnswerD == 1)};
                    String single = null;
                    // Only one letter is reported: the last chosen one in A to D order wins, so A
                    // and C chosen gives "C".
                    if (userAnswerA == 1) single = "A";
                    if (userAnswerB == 1) single = "B";
                    if (userAnswerC == 1) single = "C";
                    if (userAnswerD == 1) single = "D";
                    duration = timeTake;
                    questionResultSet.add(new QuestionResult(questionId, givenAnswer, duration, correctAns, single));
                    break;
            }
        }
        // testId comes from the last row read and is 0 if there were no rows.
        TestResultRequest request = new TestResultRequest(testId, questionResultSet);
        String jAuth = Utils.getJAuth(QuestionDisplay.this);
        String contentType = Utils.getContentType(Constants.URLENCODED_UTF);
        // The whole request is serialised to a JSON string and sent as a single argument of the
        // submit call.
        String data = (new Gson()).toJson(request);
        RetrofitServices apiService =
                RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, false).create(RetrofitServices.class);
        Call<SubmitMockTestResponse> call = apiService.submitPracticeTest(jAuth, contentType, data);
        call.enqueue(new Callback<SubmitMockTestResponse>() {
            @Override
            public void onResponse(Call<SubmitMockTestResponse> call, Response<SubmitMockTestResponse> response) {
                // Only an HTTP 200 with a body leads to the result screen; an empty body reports
                // that no questions are available.
                if ((response.code() == 200) && (response.isSuccessful())) {
                    SubmitMockTestResponse submitMockTestResponse = response.body();
                    if (submitMockTestResponse != null) {
                        // The elapsed test time is stored in seconds, even though the setter is
                        // named for minutes.
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(updatedTime);
                        MockTestVo testVO = new MockTestVo();
                        testVO.setId(0);
                        testVO.setName("Practice Test");
                        testVO.setDurationInMinutes(Long.valueOf(seconds).intValue());
                        final String strDate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
                        testVO.setStrExamDate(strDate);
                        testVO.setNumberOfQuestions(submitMockTestResponse.getTotalQuestions());
                        // With 30 questions, 5 unattempted and 18 correct answers, 25 count as
                        // attempted and 30 - 5 - 18 = 7 as incorrect; score and out-of-score
                        // become 18 and 30.
                        testVO.setAttemptedQuestions(submitMockTestResponse.getTotalQuestions() - submitMockTestResponse.getUnAttemptedQuestions());
                        testVO.setScore(Double.valueOf(submitMockTestResponse.getCorrectAnswers()).intValue());
                        testVO.setOutOfScore(Double.valueOf(submitMockTestResponse.getTotalQuestions()).intValue());
                        testVO.setCorrectAnswer(Double.valueOf(submitMockTestResponse.getCorrectAnswers()).intValue());
                        testVO.setInCorrectAnswer(submitMockTestResponse.getTotalQuestions() - submitMockTestResponse.getUnAttemptedQuestions() - Double.valueOf(submitMockTestResponse.getCorrectAnswers()).intValue());
                        testVO.setBonus(0.0);
                        testVO.setTestType(3);
                        // The previous stored result is deleted first, so only this test's summary
                        // remains for TestResult to read.
                        qBankDB.deleteRecordFromTestResult();
                        qBankDB.insertIntoTestResult(testVO);
                        dismissProgress();
                        Intent intent = new Intent(QuestionDisplay.this, TestResult.class);
                        startActivity(intent);
                        finish();
                    } else {
                        dismissProgress();
                        Utils.showSnackToast(container, "No questions available!");
                    }
                } else if ((response.code() == 302)) {
                    dismissProgress();
                    redirectToLogin();
                } else {
                    dismissProgress();
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }
            }

            @Override
            public void onFailure(Call<SubmitMockTestResponse> call, Throwable t) {
                dismissProgress();
                // A failure whose message contains the Gson parse error "Expected BEGIN_ARRAY but
                // was STRING at" (compared case-insensitively) also leads back to login; every
                // other failure is shown as a connection problem.
                String expectedStringMsg = t.getLocalizedMessage();
                String breakingMsg = "Expected BEGIN_ARRAY but was STRING at";
                if ((expectedStringMsg != null) && (expectedStringMsg.toLowerCase().contains(breakingMsg.toLowerCase()))) {
                    redirectToLogin();
                } else {
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }
            }
        });
        // setAnswerInputsEnabled(false) is called once the request has been queued, without waiting
        // for the server's answer.
        setAnswerInputsEnabled(false);
    }

    public void optionASelected(View view) {
        // The state is read from the button colour: -13355980 is the int Color.parseColor gives
        // for #343434 (not selected) and -886731 the one for #f27835 (selected). The cast needs a
        // plain colour background, which setBackgroundColor always provides.
        int color = ((ColorDrawable) view.getBackground()).getColor();
        // In multiple-answer mode a tap only toggles this button and leaves the others alone.
        if ((questionType != null) && (questionType.getText().equals("Multiple Answers"))) {
            if (color == -13355980) {
                // The log code follows the label: option A for lettered questions, and "five" for
                // integer questions, where this button shows 5.
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_A_SELECTED.getCode(), "" + currentQuestionId);
                }
                else{
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_FIVE_SELECTED.getCode(), "" + currentQuestionId);
                }
                isAselected = 1;
                // optionSelected 6 stands for the digit 5 of an integer question.
                optionSelected = 6;
                buttonA.setBackgroundColor(Color.parseColor("#f27835"));
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_A_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_FIVE_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                optionSelected = 0;
            }
        } else {
            // In single-answer mode, selecting this button greys every other button and clears
            // their flags, so at most one choice stays highlighted.
            if (color == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    final int logCode = LogActivity.OPTION_A_SELECTED.getCode();
                    Utils.insertLog(QuestionDisplay.this, logCode, "" + currentQuestionId);
                }
                else{
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_FIVE_SELECTED.getCode(), "" + currentQuestionId);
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
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_A_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_FIVE_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonA.setBackgroundColor(Color.parseColor("#343434"));
                isAselected = 0;
                optionSelected = 0;
            }
        }
    }

    public void optionBSelected(View view) {
        // Same handling as option A, for the button labelled B or 6; optionSelected 7 stands for
        // the digit 6, and integer questions log the "six" codes.
        int color = ((ColorDrawable) view.getBackground()).getColor();
        if ((questionType != null) && (questionType.getText().equals("Multiple Answers"))) {
            if (color == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_B_SELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SIX_SELECTED.getCode(), "" + currentQuestionId);
                }
                buttonB.setBackgroundColor(Color.parseColor("#f27835"));
                isBselected = 1;
                optionSelected = 7;
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_B_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SIX_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                isBselected = 0;
                optionSelected = 0;
            }
        } else {
            // Single-answer mode: B becomes the only highlighted choice, with every other button
            // greyed and its flag cleared.
            if (color == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    final int logCode = LogActivity.OPTION_B_SELECTED.getCode();
                    Utils.insertLog(QuestionDisplay.this, logCode, "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SIX_SELECTED.getCode(), "" + currentQuestionId);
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
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_B_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SIX_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonB.setBackgroundColor(Color.parseColor("#343434"));
                isBselected = 0;
                optionSelected = 0;
            }
        }
    }

    public void optionCSelected(View view) {
        // Same handling as option A, for the button labelled C or 7; optionSelected 8 stands for
        // the digit 7, and integer questions log the "seven" codes.
        int color = ((ColorDrawable) view.getBackground()).getColor();
        if ((questionType != null) && (questionType.getText().equals("Multiple Answers"))) {
            if (color == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_C_SELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SEVEN_SELECTED.getCode(), "" + currentQuestionId);
                }
                buttonC.setBackgroundColor(Color.parseColor("#f27835"));
                isCselected = 1;
                optionSelected = 8;
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_C_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SEVEN_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                isCselected = 0;
                optionSelected = 0;
            }
        }
        else{
            // Single-answer mode: C becomes the only highlighted choice, with the other nine
            // cleared.
            if (color == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    final int logCode = LogActivity.OPTION_C_SELECTED.getCode();
                    Utils.insertLog(QuestionDisplay.this, logCode, "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SEVEN_SELECTED.getCode(), "" + currentQuestionId);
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
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_C_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_SEVEN_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonC.setBackgroundColor(Color.parseColor("#343434"));
                isCselected = 0;
                optionSelected = 0;
            }
        }
    }

    public void optionDSelected(View view) {
        // Same handling as option A, for the button labelled D or 8; optionSelected 9 stands for
        // the digit 8, and integer questions log the "eight" codes.
        int color = ((ColorDrawable) view.getBackground()).getColor();
        if ((questionType != null) && (questionType.getText().equals("Multiple Answers"))) {
            if (color == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_D_SELECTED.getCode(), "" + currentQuestionId);
                }
                else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_EIGHT_SELECTED.getCode(), "" + currentQuestionId);
                }
                buttonD.setBackgroundColor(Color.parseColor("#f27835"));
                isDselected = 1;
                optionSelected = 9;
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_D_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_EIGHT_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                isDselected = 0;
                optionSelected = 0;
            }
        } else {
            // Single-answer mode: D becomes the only highlighted choice, with the other nine
            // cleared.
            if (color == -13355980) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_D_SELECTED.getCode(), "" + currentQuestionId);
                }
                else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_EIGHT_SELECTED.getCode(), "" + currentQuestionId);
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
            } else if (color == -886731) {
                if (questionTypeId != INTEGER_QUESTION) {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_D_DESELECTED.getCode(), "" + currentQuestionId);
                } else {
                    Utils.insertLog(QuestionDisplay.this, LogActivity.OPTION_EIGHT_DESELECTED.getCode(), "" + currentQuestionId);
                }
                buttonD.setBackgroundColor(Color.parseColor("#343434"));
                isDselected = 0;
                optionSelected = 0;
            }
        }
    }

    public void optionESelected(View view) {
        // E exists only for integer questions and stands for the digit 9, so it always selects
        // exclusively and logs nothing; optionSelected 10 is 9 plus one.
        int color = ((ColorDrawable) view.getBackground()).getColor();
            if (color == -13355980) {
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
            } else if (color == -886731) {
                buttonE.setBackgroundColor(Color.parseColor("#343434"));
                isEselected = 0;
                optionSelected = 0;
            }
    }

    public void optionZeroSelected(View view) {
        // The zero button (F) sets optionSelected 1; like the other digit buttons it always
        // selects exclusively and logs nothing.
        int color = ((ColorDrawable) view.getBackground()).getColor();
            if (color == -13355980) {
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
            } else if (color == -886731) {
                buttonF.setBackgroundColor(Color.parseColor("#343434"));
                isFselected = 0;
                optionSelected = 0;
            }
    }

    public void optionOneSelected(View view) {
        // The one button (G) sets optionSelected 2 and clears every other choice.
        int color = ((ColorDrawable) view.getBackground()).getColor();
            if (color == -13355980) {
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
            } else if (color == -886731) {
                buttonG.setBackgroundColor(Color.parseColor("#343434"));
                isGselected = 0;
                optionSelected = 0;
            }
    }

    public void optionTwoSelected(View view) {
        // The two button (H) sets optionSelected 3 and clears every other choice.
        int color = ((ColorDrawable) view.getBackground()).getColor();
            if (color == -13355980) {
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
            } else if (color == -886731) {
                buttonH.setBackgroundColor(Color.parseColor("#343434"));
                isHselected = 0;
                optionSelected = 0;
            }
    }

    public void optionThreeSelected(View view) {
        // The three button (I) sets optionSelected 4 and clears every other choice.
        int color = ((ColorDrawable) view.getBackground()).getColor();
            if (color == -13355980) {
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
            } else if (color == -886731) {
                buttonI.setBackgroundColor(Color.parseColor("#343434"));
                isIselected = 0;
                optionSelected = 0;
            }
    }

    public void optionFourSelected(View view) {
        // The four button (J) sets optionSelected 5 and clears every other choice.
        int color = ((ColorDrawable) view.getBackground()).getColor();
            if (color == -13355980) {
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
            } else if (color == -886731) {
                buttonJ.setBackgroundColor(Color.parseColor("#343434"));
                isJselected = 0;
                optionSelected = 0;
            }
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Both self-posting runnables are removed so that neither touches views after the activity
        // is destroyed.
        customHandler.removeCallbacks(updateTimerThread);
        showHideHandler.removeCallbacks(showHideRunnable);
        super.onDestroy();
    }

    private void changeQuestionStatus(int index, int isSolved, int isMarked) {
        // index is the one-based row id. This sets the plain status colours, while setZooming uses
        // the current-question variants.
        Button sampleButton = questionsStatusButton[index - 1];
        if ((isSolved == 1) && (isMarked == 1)) {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.marked_answered_question_button));
        } else if (isMarked == 1) {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.marked_question_button));
        } else if (isSolved == 1) {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.attempted_question_button));
        } else {
            sampleButton.setBackground(getResources().getDrawable(R.drawable.round_button));
        }
    }

    private void autoSmoothScroll(final int questionIndex) {
        final HorizontalScrollView hsv = findViewById(R.id.sc);
        hsv.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (questionIndex - 2 > -1) {
                    hsv.smoothScrollTo(questionsStatusButton[questionIndex - 2].getLeft(), 0);
                }
            }
        }, 100);
    }

    private void setCurrentQuestionStatus(int typeOfButton, int status) {
        // typeOfButton is 1 for previous, 2 for next and 3 for mark; status becomes both the
        // stored isMarked value and the button colour.
        ReturnMethodValues duration = setDuration();
        int isSolved = duration.getSolved();
        Double timeTaken = duration.getQuestionTime();
        String selectedNumeric = null;
        String selectedColumnMatch = null;
        Cursor rsData = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if ((rsData != null) && (rsData.moveToFirst())) {
            int oldTime = rsData.getInt(rsData.getColumnIndex("timeTaken"));
            int index = rsData.getInt(rsData.getColumnIndex("id"));
            selectedNumeric = rsData.getString(rsData.getColumnIndex("numericUserSelectedOption"));
            selectedColumnMatch = rsData.getString(rsData.getColumnIndex("userSelectedColumnMatchAnswer"));
            if (questionTypeId == NUMERIC_QUESTION) {
                ReturnMethodValues checkFillInAndColumnMatching = setNumericLogic(selectedNumeric);
                isSolved = checkFillInAndColumnMatching.getSolved();
                selectedNumeric = checkFillInAndColumnMatching.getUserSelected();
            }
            if (questionTypeId == COLUMN_MATCHING) {
                selectedColumnMatch = checkRadioSelected(currentQuestionId);
                if (selectedColumnMatch != null) {
                    if (selectedColumnMatch.contains("p") || selectedColumnMatch.contains("q") ||
                            selectedColumnMatch.contains("r") || selectedColumnMatch.contains("s")) {
                        isSolved = 1;
                    } else {
                        isSolved = 0;
                    }
                } else {
                    isSolved = 0;
                }
            }
            // The status button is recoloured even when the save below is skipped.
            changeQuestionStatus(index, isSolved, status);
            Utils.closeResultSet(rsData);
            // The save runs only when the move can happen: previous needs a row id above 1, next
            // needs one below totalQuestions, and mark always saves. For example, Next on question
            // 20 of 20 saves nothing.
            if (((typeOfButton == 3) && (index <= totalQuestions)) ||
                    ((typeOfButton == 2) && (index < totalQuestions)) ||
                    ((typeOfButton == 1) && (index > 1))) {
                if (questionTypeId != INTEGER_QUESTION) {
                    optionSelected = 0;
                } else {
                    isAselected = 0;
                    isBselected = 0;
                    isCselected = 0;
                    isDselected = 0;
                }
                // The accumulated time grows by the time since startTiming, and the mark status is
                // written together with the answer.
                qBankDB.updateMockTestQuestion(currentQuestionId, isSolved, isAselected, isBselected, isCselected,
                        isDselected, oldTime + timeTaken.intValue(),
                        optionSelected, status, selectedNumeric, selectedColumnMatch);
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

    public void markForReview(View view) {
        // The question is saved as marked with status 3 (always saved), and then the next question
        // is shown, much like Next.
        Utils.hideKeyboard(this);
        isMarked = 1;
        setCurrentQuestionStatus(3, 1);
        setEnabled(prevButton);
        //set Question on page
        Cursor rsAdit = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // The cursor is used without a null check, so getNextMockTestQuestion is expected to
        // return a cursor even at the end.
        if (rsAdit.moveToFirst()) {
            qCount = qCount + 1;
            setCommonData(rsAdit);
            int isSolved = rsAdit.getInt(rsAdit.getColumnIndex("isSolved"));
            setZooming(rsAdit.getInt(rsAdit.getColumnIndex("id")),
                    isSolved, rsAdit.getInt(rsAdit.getColumnIndex("isMarked")));
            autoSmoothScroll(rsAdit.getInt(rsAdit.getColumnIndex("id")));
            resetQT(rsAdit);
            Utils.closeResultSet(rsAdit);
        } else {
            // On the last question there is nothing to move to, so the same question is redrawn
            // from its freshly saved row.
            setSameState();
        }
        startTiming = finishTiming;
        // to disable next button
        rsAdit = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // At the end of the test, Next is disabled. When the timer text equals the zero_timer
        // resource, mark and clear are disabled too; otherwise both stay usable.
        if (!rsAdit.moveToNext()) {
            setDisabled(nextButton);
            if (toolbarTimer.getText().toString().trim().equals(getResources().getString(R.string.zero_timer).trim())) {
                setDisabled(markForReview);
                setDisabled(clear);
            } else {
                setEnabledWithFlag(markForReview, 1);
                markForReview.setText(getResources().getString(R.string.markForReviewLast));
                setEnabled(clear);
            }
        }
        Utils.closeResultSet(rsAdit);
    }

    private void clearAnswer() {
        // Clearing also drops the mark flag used by submitResult.
        Utils.hideKeyboard(this);
        isMarked = 0;
        ReturnMethodValues duration = setDuration();
        Double timeTaken = duration.getQuestionTime();
        // reset the stored answer, keeping the time spent
        Cursor rsData = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if ((rsData != null) && (rsData.getCount() > 0)) {
            rsData.moveToFirst();
            int oldTime = rsData.getInt(rsData.getColumnIndex("timeTaken"));
            int index = rsData.getInt(rsData.getColumnIndex("id"));
            // The status button goes back to unattempted and unmarked.
            changeQuestionStatus(index, 0, 0);
            numericValue = null;
            // Every answer column and the mark are zeroed, the numeric and column-match strings
            // become null, and only the accumulated time grows.
            qBankDB.updateMockTestQuestion(currentQuestionId, 0, 0, 0, 0, 0, oldTime + timeTaken.intValue(),
                    0, 0, null, null);
            Utils.closeResultSet(rsData);
        }
        startTiming = finishTiming;
        // Redraws from the now-cleared row, so every option button turns grey and the numeric
        // field is emptied.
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
        // to disable next button
        Cursor rsAdit = qBankDB.getNextMockTestQuestion(currentQuestionId);
        // The navigation buttons are re-evaluated the same way as in getQuestion, based on whether
        // a question follows or precedes.
        if ((rsAdit != null) && (rsAdit.getCount() > 0)) {
            setEnabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReview));
            setEnabledWithFlag(markForReview, 1);
        } else {
            setDisabled(nextButton);
            markForReview.setText(getResources().getString(R.string.markForReviewLast));
        }
        Utils.closeResultSet(rsAdit);
        // to enable or disable prev button
        rsAdit = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
        if ((rsAdit != null) && (rsAdit.getCount() > 0)) {

            setEnabled(prevButton);
        } else {
            setDisabled(prevButton);
        }
        Utils.closeResultSet(rsAdit);
        // The radio checks are cleared only on column-matching questions, since the saved row
        // already holds null.
        if (questionTypeId == COLUMN_MATCHING)
            clearRadioCheck();
    }

    private void setSameState() {
        // Reloads the displayed row and redraws its selection and current-question zoom without
        // moving to another question.
        Cursor rsData = qBankDB.getCurrentMockTestQuestion(currentQuestionId);
        if ((rsData != null) && (rsData.getCount() > 0)) {
            rsData.moveToFirst();
            resetUnselectedButtonColor(rsData);
            setZooming(rsData.getInt(rsData.getColumnIndex("id")),
                    rsData.getInt(rsData.getColumnIndex("isSolved")),
                    rsData.getInt(rsData.getColumnIndex("isMarked")));
            Utils.closeResultSet(rsData);
        }
    }

    private String checkRadioSelected(int questionIndex) {
        // Builds a four-character string, one character per column group, taking each checked
        // radio button's text or a space when nothing is checked. For example, A on q and C on s
        // give "q s ". Each radio text must be a single character for the later charAt(0..3) reads
        // to line up.
        String ansA;
        int radioButtonIdA = radioGroupA.getCheckedRadioButtonId();
        if (radioButtonIdA != -1) {
            ansA = ((RadioButton) findViewById(radioButtonIdA)).getText().toString();
        } else {
            ansA = " ";
        }
        String ansB;
        int radioButtonIdB = radioGroupB.getCheckedRadioButtonId();
        if (radioButtonIdB != -1) {
            ansB = ((RadioButton) findViewById(radioButtonIdB)).getText().toString();
        } else {
            ansB = " ";
        }
        String ansC;
        int radioButtonIdC = radioGroupC.getCheckedRadioButtonId();
        if (radioButtonIdC != -1) {
            ansC = ((RadioButton) findViewById(radioButtonIdC)).getText().toString();
        } else {
            ansC = " ";
        }
        String ansD;
        int radioButtonIdD = radioGroupD.getCheckedRadioButtonId();
        if (radioButtonIdD != -1) {
            ansD = ((RadioButton) findViewById(radioButtonIdD)).getText().toString();
        } else {
            ansD = " ";
        }
        // Every read also logs each column's choice, so these log entries are repeated on each
        // save of a column-matching question.
        setTestLogsColumnMatch(ansA + ansB + ansC + ansD);
        return (ansA + ansB + ansC + ansD);
    }

    private void clearRadioCheck() {
        radioGroupA.clearCheck();
        radioGroupB.clearCheck();
        radioGroupC.clearCheck();
        radioGroupD.clearCheck();
    }

    private void setRadioButtonState(String selectedColumnMatch) {
        // A non-null value must be at least four characters long, one per group; p, q, r or s
        // checks the matching button, and any other character clears that group.
        if (selectedColumnMatch != null) {
            if (selectedColumnMatch.charAt(0) == 'p') {
                radioGroupA.check(R.id.pA);
            } else if (selectedColumnMatch.charAt(0) == 'q') {
                radioGroupA.check(R.id.qA);
            } else if (selectedColumnMatch.charAt(0) == 'r') {
                radioGroupA.check(R.id.rA);
            } else if (selectedColumnMatch.charAt(0) == 's') {
                radioGroupA.check(R.id.sA);
            } else {
                radioGroupA.clearCheck();
            }
            if (selectedColumnMatch.charAt(1) == 'p') {
                radioGroupB.check(R.id.pB);
            } else if (selectedColumnMatch.charAt(1) == 'q') {
                radioGroupB.check(R.id.qB);
            } else if (selectedColumnMatch.charAt(1) == 'r') {
                radioGroupB.check(R.id.rB);
            } else if (selectedColumnMatch.charAt(1) == 's') {
                radioGroupB.check(R.id.sB);
            } else {
                radioGroupB.clearCheck();
            }
            if (selectedColumnMatch.charAt(2) == 'p') {
                radioGroupC.check(R.id.pC);
            } else if (selectedColumnMatch.charAt(2) == 'q') {
                radioGroupC.check(R.id.qC);
            } else if (selectedColumnMatch.charAt(2) == 'r') {
                radioGroupC.check(R.id.rC);
            } else if (selectedColumnMatch.charAt(2) == 's') {
                radioGroupC.check(R.id.sC);
            } else {
                radioGroupC.clearCheck();
            }
            if (selectedColumnMatch.charAt(3) == 'p') {
                radioGroupD.check(R.id.pD);
            } else if (selectedColumnMatch.charAt(3) == 'q') {
                radioGroupD.check(R.id.qD);
            } else if (selectedColumnMatch.charAt(3) == 'r') {
                radioGroupD.check(R.id.rD);
            } else if (selectedColumnMatch.charAt(3) == 's') {
                radioGroupD.check(R.id.sD);
            } else {
                radioGroupD.clearCheck();
            }
        } else {
            clearRadioCheck();
        }
    }

    private int checkColumnMatchAnswer(String selectedColumn, String correctAnswerColumnMatch) {
        int correctAns;
        // Compares the chosen answer with the correct one column by column. A plain four-character
        // string is compared position by position. A comma form such as "p,q,r,s" reads the user's
        // positions 0, 2, 4 and 6 against the correct answer's positions 0 to 3.
        int count = 0;
        boolean isAlphaChar = false;
        if ((selectedColumn != null) && (correctAnswerColumnMatch != null)) {
            if (!selectedColumn.contains(",")) {
                for (int i = 0; i < 4; i++) {
                    if (selectedColumn.charAt(i) == correctAnswerColumnMatch.charAt(i)) {
                        count++;
                    }
                }
            } else {
                int j = 0;
                for (int i = 0; i < 7; i++) {
                    if (selectedColumn.charAt(i) == correctAnswerColumnMatch.charAt(j)) {
                        count++;
                    }
                    i++;
                    j++;
                }
            }
        }
        // isAlphaChar records whether any column was actually chosen.
        if (selectedColumn != null) {
            if (selectedColumn.contains("p") || selectedColumn.contains("q") ||
                    selectedColumn.contains("r") || selectedColumn.contains("s")) {
                isAlphaChar = true;
            }
        }
        // Four matches give 1. No match with nothing chosen gives 2 (unattempted). Anything else
        // gives 0. For example, "pq s" against "pqrs" has 3 matches, so 0.
        if (count == 4) {
            correctAns = 1;
        } else if ((count == 0) && (!isAlphaChar)) {
            correctAns = 2;
        } else {
            correctAns = 0;
        }
        return correctAns;
    }

    private StringBuffer answerSetColumnMatch(String selectedColumn) {
        // A space becomes the text "null", because null + "" is the string "null". So "pq s"
        // becomes "p,q,null,s", and a null input becomes "null,null,null,null".
        StringBuffer stringBuffer = new StringBuffer();
        if (selectedColumn != null) {
            stringBuffer.append((selectedColumn.charAt(0) == ' ') ? null + "" : selectedColumn.charAt(0) + "");
            stringBuffer.append(",");
            stringBuffer.append((selectedColumn.charAt(1) == ' ') ? null + "" : selectedColumn.charAt(1) + "");
            stringBuffer.append(",");
            stringBuffer.append((selectedColumn.charAt(2) == ' ') ? null + "" : selectedColumn.charAt(2) + "");
            stringBuffer.append(",");
            stringBuffer.append((selectedColumn.charAt(3) == ' ') ? null + "" : selectedColumn.charAt(3) + "");
        } else {
            stringBuffer.append(null + "" + "," + null + "," + null + "," + null);
        }
        return stringBuffer;
    }

    private void setTextExpandableColumnMatch() {
        // Re-syncs the column-matching label when it disagrees with the panel, comparing against
        // the literal texts "Hide" and "Show"; a collapsed panel gets "show" with an up arrow, and
        // an expanded one gets "hide" with a down arrow.
        if (!expandableLayoutColumnMatch.isExpanded()
                && updownTextViewColumnMatch.getText().equals("Hide")) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.show);
        } else if (expandableLayoutColumnMatch.isExpanded()
                && updownTextViewColumnMatch.getText().equals("Show")) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.hide);
        }
    }

    private void handleUpDownExpandableLayoutColumnMatch() {
        // Toggles the column-matching panel and sets the label for the new state.
        if (expandableLayoutColumnMatch.isExpanded()) {
            expandableLayoutColumnMatch.collapse();
            setShowHideTextColumnMatch(1);
        } else {
            expandableLayoutColumnMatch.expand();
            setShowHideTextColumnMatch(0);
        }
    }

    private void setShowHideTextColumnMatch(int showHideCounter) {
        // 1 means the panel has just been collapsed; any other value means it has been expanded.
        if (showHideCounter == 1) {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.show);
        } else {
            updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0, 0, 0);
            updownTextViewColumnMatch.setText(R.string.hide);
        }
    }

    private void setTestLogsColumnMatch(String selectedColumnMatch) {
        // Logs all four columns in A to D order and reads exactly four characters, so the string
        // must be at least four characters long.
        columnMatchOptionASelected(selectedColumnMatch.charAt(0));
        columnMatchOptionBSelected(selectedColumnMatch.charAt(1));
        columnMatchOptionCSelected(selectedColumnMatch.charAt(2));
        columnMatchOptionDSelected(selectedColumnMatch.charAt(3));
    }

    private void columnMatchOptionASelected(char c) {
        // Logs the column A choice for the current question; a space logs "not selected", and any
        // other character logs nothing.
        switch (c) {
            case 'p':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_A_OPTION_P_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'q':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_A_OPTION_Q_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'r':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_A_OPTION_R_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 's':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_A_OPTION_S_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case ' ':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_A_NOT_SELECTED.getCode(), "" + currentQuestionId);
                break;
            default:
                break;
        }
    }

    private void columnMatchOptionBSelected(char c) {
        // Logs the column B choice in the same way as column A.
        switch (c) {
            case 'p':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_B_OPTION_P_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'q':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_B_OPTION_Q_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'r':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_B_OPTION_R_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 's':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_B_OPTION_S_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case ' ':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_B_NOT_SELECTED.getCode(), "" + currentQuestionId);
                break;
            default:
                break;
        }
    }

    private void columnMatchOptionCSelected(char c) {
        // Logs the column C choice in the same way as column A.
        switch (c) {
            case 'p':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_C_OPTION_P_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'q':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_C_OPTION_Q_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'r':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_C_OPTION_R_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 's':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_C_OPTION_S_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case ' ':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_C_NOT_SELECTED.getCode(), "" + currentQuestionId);
                break;
            default:
                break;
        }
    }

    private void columnMatchOptionDSelected(char c) {
        // Logs the column D choice in the same way as column A.
        switch (c) {
            case 'p':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_D_OPTION_P_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'q':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_D_OPTION_Q_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 'r':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_D_OPTION_R_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case 's':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_D_OPTION_S_SELECTED.getCode(), "" + currentQuestionId);
                break;
            case ' ':
                Utils.insertLog(QuestionDisplay.this,
                        LogActivity.COLUMN_D_NOT_SELECTED.getCode(), "" + currentQuestionId);
                break;
            default:
                break;
        }
    }

    private void setAnswerInputsEnabled(boolean flag) {
        // Passes the flag to setDisabledFlag for the mark, clear, numeric and answer buttons and
        // for every radio button and column label.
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
        // Each of the totalQuestions status buttons is passed to setLongDisabled, whatever the
        // flag value.
        int i = 0;
        while (i < (totalQuestions)) {
            setLongDisabled(questionsStatusButton[i]);
            i++;
        }
    }
}
