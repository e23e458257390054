/*
 * Reviews a finished mock test one question at a time, marking the key and the user's answer on
 * option buttons, a numeric field or column-matching radio groups. onCreate looks up the views and
 * builds a scrollable row of status buttons, colouring each by grading its stored row, then shows
 * the first row. Every later move (prev, next or a status button) clears the marks with
 * resetBackground and sends a cursor row through coloredAnswer. coloredAnswer fills the labels,
 * sets currentQuestionId and questionTypeId, picks the answer panel and marks the answers.
 * Neighbour queries keyed on currentQuestionId decide whether prev and next are enabled.
 */
package in.selriren.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.util.Utils;

import java.util.Locale;

/*
 * *************************************************************
 *
 * This class deals with the scenario of the Verify Questions function with an explanation option.
 *
 * *************************************************************
 */
@SuppressLint("InflateParams")
public class BaseAnswerVerification extends SelrirenBaseActivity implements RetryQuestionListener {

	/**
	 * questionTypeId value for ten-option integer questions, answered with one of ten digit
	 * buttons; any type other than this and the two below uses the four-option panel.
	 */
	private static final int INTEGER_QUESTION = 3;

	/**
	 * questionTypeId value for numeric-entry questions, graded against one value with a tolerance
	 * or against a comma-separated range.
	 */
	private static final int NUMERIC_QUESTION = 6;

	/**
	 * questionTypeId value for column matching, where rows A to D each take one of p, q, r or s.
	 */
	private static final int COLUMN_MATCHING = 7;

	/**
	 * A to D are the option buttons; for integer questions they are relabelled 5 to 8 and E
	 * appears as the tenth choice. F to J are bound to the zero to four views and carry the digits
	 * 0 to 4.
	 */
	private TextView buttonA, buttonB, buttonC, buttonD, buttonE, buttonF,
			buttonG, buttonH, buttonI, buttonJ;

	private Button nextButton, prevButton, solutionButton;

	/**
	 * totalQuestions is the row count from setQuestionsStatus; qcount is the 1-based position
	 * shown in the "x of y" label, moved by one on prev or next and set directly when a status
	 * button is tapped.
	 */
	private int totalQuestions, qcount, testId;

	/**
	 * 1-based position of the status button currently drawn as selected, or -1 before any
	 * selection; setZooming uses it to give that button its plain drawable back.
	 */
	private int previousIndex = -1;

	private TextView timeTaken, qCount, questionType, positiveMark,
			negativeMark, section, mainQuestionTypes;

	/**
	 * Indexed by position minus one; each button's view id is that same index.
	 */
	private Button[] questionsStatusButton;

	private DBHelper qBankDB;

	/**
	 * questionId of the displayed row; the prev and next queries and the solution lookup are all
	 * keyed on it.
	 */
	private int currentQuestionId;

	private EditText numericAnswerET;

	private RelativeLayout columnMatchingLayout;

	/**
	 * One radio group per matching row A to D, each holding p, q, r and s buttons.
	 */
	private RadioGroup radioGroupA, radioGroupB, radioGroupC, radioGroupD;

	/**
	 * 1 renders the question as an image, 2 as text; set for each shown row by setCommonData.
	 */
	private Integer mainType;

	/**
	 * Also overwritten row by row while setQuestionsStatus grades the list, so it describes the
	 * shown question only after coloredAnswer has run.
	 */
	private int questionTypeId;

	/**
	 * Header that expands or collapses the column-match panel; the TextView inside it reads Show
	 * or Hide.
	 */
	private RelativeLayout upDownLayoutColumnMatch;

	private ExpandableRelativeLayout expandableLayoutColumnMatch;

	private TextView updownTextViewColumnMatch;

	/**
	 * Maps position minus one to a status code: 0 incorrect, 1 correct, 2 not solved, 3 partial.
	 * It stays null when no rows exist, which turns setZooming and setStatus into no-ops.
	 */
	private SparseIntArray sparseIntArray = null;

	/**
	 * isTabletFlag keeps the isTablet result from start-up; refreshColumnMatchText makes prev and
	 * next run a second label sync.
	 */
	private boolean isTabletFlag = false, refreshColumnMatchText = false;

	/**
	 * Shows the key for numeric questions; resetBackground empties it before each row.
	 */
	private TextView correctAnswer;

	@Override
  protected void onCreate(Bundle savedInstanceState) {
    // The status bar colour is set before super.onCreate; a stored ORG preference containing "66"
    // takes the accent colour, any other value the primary dark colour, each passed through
    // darkenColor.
    if (Build.VERSION.SDK_INT >= 21) {
      if (Utils.getPreferenceData(this, "ORG").contains("66")) {
        getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
      } else {
        getWindow().setStatusBarColor(
            darkenColor((getResources().getColor(R.color.ColorPrimaryDark))));
      }
    }
    super.onCreate(savedInstanceState);
    setContentView(in.selriren.base.R.layout.content_answer_verification);
    qBankDB = DBHelper.getInstance(this);
		// initComponent must run before setQuestionsStatus and resetBackground, which use the
		// views it looks up.
		initComponent();
		previousIndex = -1;
		// Builds the status row and sparseIntArray first, so the setZooming call inside
		// coloredAnswer finds a button to highlight.
		setQuestionsStatus();
		resetBackground();
		Cursor mockTestQuestions = qBankDB.getQuestionsFromMockTestQuestions();

		// Only the first row is shown. qcount goes from 0 to 1 so the label reads "1 of N", and
		// coloredAnswer closes the cursor it is given.
		if (mockTestQuestions.moveToNext()) {
			qcount++;
			coloredAnswer(mockTestQuestions);
		}
		// Runs after coloredAnswer because both neighbour queries use the currentQuestionId it has
		// just set.
		resetBackNext();
		// The assignment stores the tablet check; only on tablets is the column-match Show/Hide
		// label synchronised at start-up.
		if (isTabletFlag = isTablet(this)) {
			setTextExpandableColumnMatchDemo();
		}
	}

	/**
	 * Enables next only when a row after currentQuestionId exists, and prev only when one before
	 * it exists; a null cursor counts as no neighbour. Both cursors are closed here.
	 */
	private void resetBackNext() {
		Cursor nextCursor = qBankDB.getNextMockTestQuestion(currentQuestionId);
		if (nextCursor != null && nextCursor.getCount() > 0) {
			setEnabled(nextButton);
		} else {
			setDisabled(nextButton);
		}
		Utils.closeResultSet(nextCursor);

		Cursor previousCursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
		if (previousCursor != null && previousCursor.getCount() > 0) {
			setEnabled(prevButton);
		} else {
			setDisabled(prevButton);
		}
		Utils.closeResultSet(previousCursor);
	}

	/**
	 * Wipes every mark coloredAnswer can leave: the fills on all ten buttons (reset to #343434),
	 * their tick drawables, the numeric text and its colour filter, and the correct-answer label.
	 * coloredAnswer only adds marks, so this must run before each new row is shown.
	 */
	private void resetBackground() {
		// Restoring the caption also resets the solutionButton toggle, which reads this text to
		// decide whether to show the solution or the question.
		solutionButton.setText(in.selriren.base.R.string.Solution);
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
		numericAnswerET.setText("");
		correctAnswer.setText("");
		numericAnswerET.getBackground().setColorFilter(getResources().getColor(in.selriren.base.R.color.white),
				PorterDuff.Mode.SRC_ATOP);
		buttonA.setCompoundDrawables(null, null, null, null);
		buttonB.setCompoundDrawables(null, null, null, null);
		buttonC.setCompoundDrawables(null, null, null, null);
		buttonD.setCompoundDrawables(null, null, null, null);
		buttonE.setCompoundDrawables(null, null, null, null);
		buttonF.setCompoundDrawables(null, null, null, null);
		buttonG.setCompoundDrawables(null, null, null, null);
		buttonH.setCompoundDrawables(null, null, null, null);
		buttonI.setCompoundDrawables(null, null, null, null);
		buttonJ.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Copies the row's header fields into the labels, and sets the shared state that resetQT,
	 * coloredAnswer and the navigation handlers read afterwards: mainType, questionTypeId,
	 * currentQuestionId and testId.
	 */
	private void setCommonData(Cursor cursor) {
		// The id column is the row's 1-based position in the status row; setZooming moves the
		// highlight to that button before anything else is drawn.
		setZooming(cursor.getInt(cursor.getColumnIndex("id")));
		int positive = cursor.getInt(cursor.getColumnIndex("positiveMark"));

		String negative = cursor.getString(cursor.getColumnIndex("negativeMark"));

		String section = cursor.getString(cursor.getColumnIndex("section"));

		String types = cursor.getString(cursor.getColumnIndex("questionType"));

		int multipleAnswer = cursor.getInt(cursor.getColumnIndex("isMultipleAnswer"));

		String numericAnswer = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));

		String columnMatchAnswer = cursor.getString(cursor.getColumnIndex("columnMatchAnswer"));
		// Both column-match strings are printed to standard output for every row shown.
		System.out.println("Column match answer:" + columnMatchAnswer);

		String userColumnAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));

		System.out.println("User Selected Column match answer:" + userColumnAnswer);

		if (multipleAnswer == 1) {
			questionType.setText("Multiple Answers");
		} else {
			questionType.setText("Single Answer");
		}

		// The integer mark is cast to double, so 4 shows as "+ 4.0". A negative text of "1" shows
		// as "− 1.0" and must parse as a number; an empty or null one leaves the label as it was.
		positiveMark.setText(String.format("+ %s", (double) positive));
		if (negative != null && !negative.equals("")) {
			negativeMark.setText(String.format("\u2212 %s", ((Double.parseDouble(negative.trim())))));
		}
		this.section.setText(String.format("%s", section));

		mainQuestionTypes.setText(String.format("%s", types));

		// Locale.ENGLISH fixes the digit style, giving e.g. "3 of 20".
		qCount.setText(String.format(Locale.ENGLISH, "%d of %d", qcount, totalQuestions));
		mainType = cursor.getInt(cursor.getColumnIndex("type"));
		questionTypeId = cursor.getInt(cursor.getColumnIndex("questionTypeId"));

		int mockTestTime = cursor.getInt(cursor.getColumnIndex("timeTaken"));
		currentQuestionId = cursor.getInt(cursor.getColumnIndex("questionId"));
		timeTaken.setText(String.format("%s", Utils.convertToSecondMint(mockTestTime)));
		testId = cursor.getInt(cursor.getColumnIndex("testId"));
		// questionTypeId was assigned just above, so this tests the current row; only numeric rows
		// get the stored user value back in the field.
		if (questionTypeId == NUMERIC_QUESTION && numericAnswer != null
				&& !numericAnswer.equals("")) {
			numericAnswerET.setText(numericAnswer);
		}
	}

	/**
	 * Looks up every view reused across rows and attaches the two listeners built in code. buttonF
	 * to buttonJ come from the zero to four views, so the digits 0 to 4 live there.
	 */
	private void initComponent() {
		buttonA = findViewById(in.selriren.base.R.id.A);
		buttonB = findViewById(in.selriren.base.R.id.B);
		buttonC = findViewById(in.selriren.base.R.id.C);
		buttonD = findViewById(in.selriren.base.R.id.D);
		buttonE = findViewById(in.selriren.base.R.id.E);
		
		radioGroupA = findViewById(in.selriren.base.R.id.radioGroupA);
		radioGroupB = findViewById(in.selriren.base.R.id.radioGroupB);
		radioGroupC = findViewById(in.selriren.base.R.id.radioGroupC);
		radioGroupD = findViewById(in.selriren.base.R.id.radioGroupD);

		buttonF = findViewById(in.selriren.base.R.id.zero);
		buttonG = findViewById(in.selriren.base.R.id.one);
		buttonH = findViewById(in.selriren.base.R.id.two);
		buttonI = findViewById(in.selriren.base.R.id.three);
		buttonJ = findViewById(in.selriren.base.R.id.four);
		numericAnswerET = findViewById(in.selriren.base.R.id.numericAnswer);

		correctAnswer = findViewById(in.selriren.base.R.id.correctAnswer);
		Utils.setArialFontWithAutoSize(correctAnswer, this);

		timeTaken = findViewById(in.selriren.base.R.id.timeTaken);
		Utils.setArialFont(timeTaken, this);
		qCount = findViewById(in.selriren.base.R.id.qCount);
		Utils.setArialFont(qCount, this);
		questionType = findViewById(in.selriren.base.R.id.questionType);
		Utils.setArialFont(questionType, this);
		positiveMark = findViewById(in.selriren.base.R.id.positiveMark);
		Utils.setArialFont(positiveMark, this);
		negativeMark = findViewById(in.selriren.base.R.id.negativeMark);
		Utils.setArialFont(negativeMark, this);
		section = findViewById(in.selriren.base.R.id.section);
		Utils.setArialFont(section, this);
		mainQuestionTypes = findViewById(in.selriren.base.R.id.mainQuestionTypes);
		Utils.setArialFont(mainQuestionTypes, this);
		prevButton = findViewById(in.selriren.base.R.id.prev);
		prevButton.setText(in.selriren.base.R.string.prev);
		nextButton = findViewById(in.selriren.base.R.id.next);
		nextButton.setText(in.selriren.base.R.string.next);
		solutionButton = findViewById(in.selriren.base.R.id.solution);
		// The issue button takes a screenshot and opens the issue flow for the current question
		// and test. Both ids are read at click time, so they follow navigation.
		FloatingActionButton issue = findViewById(in.selriren.base.R.id.issue);

		issue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				takeScreenshot(currentQuestionId);
				redirectToIssue(currentQuestionId, testId);
			}
		});

		updownTextViewColumnMatch = findViewById(in.selriren.base.R.id.upDownTextViewColumnMatch);
		Utils.setArialFont(updownTextViewColumnMatch, this);
		expandableLayoutColumnMatch = findViewById(in.selriren.base.R.id.expandableLayoutColumnMatch);
		upDownLayoutColumnMatch = findViewById(in.selriren.base.R.id.upDownLayoutColumnMatch);
		// Tapping the header toggles the column-match panel and its Show/Hide label together.
		upDownLayoutColumnMatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleUpDownExpandableLayoutColumnMatch();
			}
		});
	}

	/**
	 * Returns the shared option buttons to four-option form. It undoes reset10AnswerButtons, which
	 * relabels A to D as 5 to 8 and shows E and the digit row.
	 */
	private void reset4AnswerButtons() {
		findViewById(in.selriren.base.R.id.answerButtonLayout).setVisibility(View.VISIBLE);
		findViewById(in.selriren.base.R.id.answerInputLayout)
				.setVisibility(View.GONE);
		columnMatchingLayout = findViewById(in.selriren.base.R.id.columnMatchingLayout);
		columnMatchingLayout.setVisibility(View.GONE);
		buttonA.setText("A");
		buttonB.setText("B");
		buttonC.setText("C");
		buttonD.setText("D");
		buttonE.setVisibility(View.GONE);
		findViewById(in.selriren.base.R.id.linearForNumber).setVisibility(View.GONE);
	}

	/**
	 * Switches to the ten-digit layout: the linearForNumber row (F to J, digits 0 to 4) appears, A
	 * to D read 5 to 8, and E becomes visible as the tenth button.
	 */
	private void reset10AnswerButtons() {
		findViewById(in.selriren.base.R.id.answerButtonLayout).setVisibility(View.VISIBLE);
		findViewById(in.selriren.base.R.id.answerInputLayout)
				.setVisibility(View.GONE);
		columnMatchingLayout = findViewById(in.selriren.base.R.id.columnMatchingLayout);
		columnMatchingLayout.setVisibility(View.GONE);
		buttonA.setText("5");
		buttonB.setText("6");
		buttonC.setText("7");
		buttonD.setText("8");
		buttonE.setVisibility(View.VISIBLE);
		findViewById(in.selriren.base.R.id.linearForNumber).setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a text question, reading the imageBytes column as the text itself. When text is
	 * present, the solution button is enabled and textlayout is hidden. When it is null, an empty
	 * TextView is still placed and handed, with the row's questionId, to getQuestionImage.
	 */
	private void addTextIntoLayout(Cursor cursor) {
		String text = cursor.getString(cursor.getColumnIndex("imageBytes"));
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		LinearLayout linearLayout = findViewById(in.selriren.base.R.id.linearLayout);
		TextView textView = new TextView(this);
		// The thresholds are raw pixels, not dp: 600 by 900 or more gets 22 sp, anything smaller
		// gets 16 sp.
		if (width >= 600 && height >= 900) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		textView.setTextColor(Color.parseColor("#000000"));
		textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
		// The second setTypeface replaces the first, so the bkant.ttf asset is the font in use.
		textView.setTypeface(Typeface.createFromAsset(getAssets(), "bkant.ttf"));
		if (text != null) {
			textView.setText(text);
			Button solution = findViewById(in.selriren.base.R.id.solution);
			setEnabled(solution);
			findViewById(in.selriren.base.R.id.textlayout).setVisibility(View.GONE);
		} else {
			int questionId = cursor.getInt(cursor.getColumnIndex("questionId"));
			getQuestionImage(questionId, textView);
		}
		// Any earlier question, solution or retry view is removed, so the area holds a single
		// child.
		linearLayout.removeAllViews();
		linearLayout.addView(textView);
	}

	/**
	 * Image counterpart of addTextIntoLayout. Bytes from Utils.getByteImage are decoded into a
	 * bitmap; when there are none, the empty ImageView is handed to getQuestionImage. Bytes
	 * BitmapFactory cannot decode give a null bitmap and an empty image.
	 */
	private void addImageIntoLayout(Cursor requiredQuestion) {
		LinearLayout linearLayout = findViewById(in.selriren.base.R.id.linearLayout);
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setAdjustViewBounds(true);
		byte[] byteImage = Utils.getByteImage(requiredQuestion);
		if (byteImage != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(byteImage, 0,
					byteImage.length);
			imageView.setImageBitmap(bitmap);
			Button solution = findViewById(in.selriren.base.R.id.solution);
			setEnabled(solution);
			findViewById(in.selriren.base.R.id.textlayout).setVisibility(View.GONE);
		} else {
			int questionId = requiredQuestion.getInt(requiredQuestion.getColumnIndex("questionId"));
			getQuestionImage(questionId, imageView);
		}
		imageView.setBackgroundColor(getResources().getColor(in.selriren.base.R.color.white));
		linearLayout.removeAllViews();
		linearLayout.addView(imageView);
	}

	/**
	 * Picks the content and the answer panel for the row. mainType 1 renders an image, 2 renders
	 * text, and any other value leaves the content area as it was. The panel follows
	 * questionTypeId, with the four-option panel as the fallback.
	 */
	private void resetQT(final Cursor requiredQuestion) {
		if (mainType == 1) {
			addImageIntoLayout(requiredQuestion);
		} else if (mainType == 2) {
			addTextIntoLayout(requiredQuestion);
		}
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
				break;
		}
	}

	/**
	 * Numeric rows show only the input field; the option and column-match panels are hidden.
	 */
	private void resetNumericField() {
		findViewById(in.selriren.base.R.id.answerButtonLayout).setVisibility(View.GONE);
		columnMatchingLayout = findViewById(in.selriren.base.R.id.columnMatchingLayout);
		columnMatchingLayout.setVisibility(View.GONE);
		findViewById(in.selriren.base.R.id.answerInputLayout)
				.setVisibility(View.VISIBLE);
	}

	/**
	 * Header-only counterpart of setCommonData, called for each row while setQuestionsStatus walks
	 * the list; the next coloredAnswer overwrites these labels. Marks are printed as stored:
	 * positive 4 shows "4", and the negative text appears verbatim, as "null" when the column is
	 * null.
	 */
	private void setDynamicData(@NonNull Cursor requiredQuestion) {
		int positive = requiredQuestion.getInt(requiredQuestion.getColumnIndex("positiveMark"));
		String negative = requiredQuestion.getString(requiredQuestion.getColumnIndex("negativeMark"));
		String section = requiredQuestion.getString(requiredQuestion.getColumnIndex("section"));
		String types = requiredQuestion.getString(requiredQuestion.getColumnIndex("questionType"));
		int multipleAnswer = requiredQuestion.getInt(requiredQuestion.getColumnIndex("isMultipleAnswer"));
		if (multipleAnswer == 1) {
			questionType.setText("Multiple Answers");
		} else {
			questionType.setText("Single Answer");
		}
		positiveMark.setText(String.format(Locale.ENGLISH, "%d", positive));
		negativeMark.setText(String.format("%s", negative));
		this.section.setText(String.format("%s", section));
		mainQuestionTypes.setText(String.format("%s", types));
	}

	/**
	 * Moves the selection highlight. setStatus first gives the previously selected button its
	 * plain status drawable back. Button qNo (1-based) then gets the current_ variant and the
	 * zoom_in animation. Example: moving from Q2 to Q5 restores index 1 and highlights index 4.
	 * While sparseIntArray is null nothing changes, and previousIndex keeps its value.
	 */
	private void setZooming(int qNo) {
		int newIndex = qNo;
		setStatus(previousIndex);
		if (sparseIntArray != null) {
			// qNo must lie between 1 and totalQuestions, the length of questionsStatusButton.
			Button selectedButton = questionsStatusButton[newIndex - 1];
			// zoom_in is your animation name
			Animation zoomImageAnimation = AnimationUtils.loadAnimation(getApplicationContext(), in.selriren.base.R.anim.zoom_in);
			int key = newIndex - 1;
			// indexOfKey returns -1 for a missing key, so a position absent from the map keeps its
			// drawable and only animates.
			if (sparseIntArray.indexOfKey(key) > -1) {
				int value = sparseIntArray.get(key);
				switch (value) {
					case 0:
						selectedButton.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.current_question_wrong));
						break;
					case 1:
						selectedButton.setBackground(getResources().getDrawable(
								in.selriren.base.R.drawable.current_question_attempted));
						break;
					case 2:
						selectedButton.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.current_question_round_unattempted));
						break;
					case 3:
						selectedButton.setBackground(getResources().getDrawable(
								in.selriren.base.R.drawable.partial_selected));
						break;
				}
			}
			selectedButton.startAnimation(zoomImageAnimation);
			previousIndex = newIndex;
		}
	}

	/**
	 * Draws the unselected drawable for a 1-based position from its status code; -1, meaning
	 * nothing has been selected yet, is skipped. These four drawables must match the ones
	 * setQuestionsStatus uses, or a button changes look after being selected and left.
	 */
	private void setStatus(int index) {
		if (index != -1 && sparseIntArray != null) {
			Button selectedButton = questionsStatusButton[index - 1];
			int key = index - 1;
			if (sparseIntArray.indexOfKey(key) > -1) {
				int value = sparseIntArray.get(key);
				switch (value) {
					case 0:
						selectedButton.setBackground(getResources().getDrawable(
								in.selriren.base.R.drawable.incorrect_answer));
						break;
					case 1:
						selectedButton.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.attempted_question_button));
						break;
					case 2:
						selectedButton.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.round_button));
						break;
					case 3:
						selectedButton.setBackground(getResources().getDrawable(
								in.selriren.base.R.drawable.partial_answer));
						break;
				}
			}
		}
	}

	/**
	 * Turns four flags into the chosen letters in A-to-D order, joined by commas; only the value 1
	 * counts as chosen. Example: (1,0,1,1) gives "A,C,D", and all zeros give an empty buffer. The
	 * partial rules split this text to count picks and test them against the key.
	 */
	@NonNull
	private StringBuffer answerSet(@NonNull Integer answer1, @NonNull Integer answer2, @NonNull Integer answer3, @NonNull Integer answer4) {
		int flag = 0;
		StringBuffer userSelectedAnswer = new StringBuffer();
		if (answer1 == 1) {
			userSelectedAnswer.append("A");
			flag++;
		}
		if (answer2 == 1) {
			if (flag == 0) {
				userSelectedAnswer.append("B");
				flag++;
			} else {
				userSelectedAnswer.append(",B");
			}
		}
		if (answer3 == 1) {
			if (flag == 0) {
				userSelectedAnswer.append("C");
				flag++;
			} else {
				userSelectedAnswer.append(",C");
			}
		}
		if (answer4 == 1) {
			if (flag == 0) {
				userSelectedAnswer.append("D");
			} else {
				userSelectedAnswer.append(",D");
			}
		}
		return userSelectedAnswer;
	}

	/**
	 * Builds one status button per mock-test row, grades the row to choose its drawable, and
	 * records the code in sparseIntArray under the 0-based position. setStatus and setZooming read
	 * that code later. With a null or empty cursor nothing is built, totalQuestions stays 0 and
	 * sparseIntArray stays null.
	 */
	private void setQuestionsStatus() {
		Cursor cursor = qBankDB.getQuestionsFromMockTestQuestions();
		if (cursor != null && cursor.getCount() > 0) {

			totalQuestions = cursor.getCount();
			LinearLayout questionStatus = findViewById(in.selriren.base.R.id.question_status);
			questionsStatusButton = new Button[cursor.getCount()];
			// Sizes are in pixels and the text size in sp. Small screens get 40/10, normal 80/12,
			// large 50/15, extra-large 80/20 and undefined 40/10. Screens taller than 1280 px then
			// use 120. A densityDpi of exactly 213 uses 55, and wins because it is checked last.
			int butSize = 80;
			int textSize = 15;
			int screenLayout = getResources().getConfiguration().screenLayout;
			switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					butSize = 40;
					textSize = 10;
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					textSize = 12;
					break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					butSize = 50;
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					textSize = 20;
					break;
				default:
					butSize = 40;
					textSize = 10;
					break;
			}
			if (getResources().getDisplayMetrics().heightPixels > 1280) {
				butSize = 120;
			}
			if (getResources().getDisplayMetrics().densityDpi == 213) {
				butSize = 55;
			}

			sparseIntArray = new SparseIntArray();
			int i = 0;
			while (cursor.moveToNext()) {
				final Button button = new Button(this);
				button.setLayoutParams(new LinearLayout.LayoutParams(butSize,
						butSize));
				button.setTextColor(Color.parseColor("#1B1B1B"));
				button.setTypeface(Typeface.createFromAsset(getAssets(), "arial.ttf"));
				// i is incremented here, so the first button reads Q1 and i - 1 is the 0-based
				// index used below.
				button.setText("Q" + (++i));
				button.setTextSize(textSize);
				button.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) button.getLayoutParams();
				relativeParams.setMargins(0, 0, 10, 0);
				button.setLayoutParams(relativeParams);

				int userGivenAnswerA = cursor.getInt(cursor.getColumnIndex
						("userGivenAnswerA"));
				int userGivenAnswerB = cursor.getInt(cursor.getColumnIndex("userGivenAnswerB"));
				int userGivenAnswerC = cursor.getInt(cursor.getColumnIndex("userGivenAnswerC"));
				int userGivenAnswerD = cursor.getInt(cursor.getColumnIndex("userGivenAnswerD"));
				int answerA = cursor.getInt(cursor.getColumnIndex("answerA"));
				int answerB = cursor.getInt(cursor.getColumnIndex("answerB"));
				int answerC = cursor.getInt(cursor.getColumnIndex("answerC"));
				int answerD = cursor.getInt(cursor.getColumnIndex("answerD"));
				questionTypeId = cursor.getInt(cursor.getColumnIndex("questionTypeId"));
				// Called only for its label side effects; the grading below uses the
				// questionTypeId assigned just above.
				setDynamicData(cursor);
				int statusFlag = 0;
				int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));
				int isPartial = cursor.getInt(cursor.getColumnIndex("is_partial"));
				int partialRule = cursor.getInt(cursor.getColumnIndex("partialRule"));
				// Each row becomes 0 incorrect, 1 correct, 2 not solved or 3 partial; a
				// non-integer row whose isSolved is not 1 is always 2.
				if (questionTypeId != INTEGER_QUESTION) {
					if (isSolved == 1) {
						if (questionTypeId == COLUMN_MATCHING) {
							String columnMatchAnswer = cursor.getString(cursor.getColumnIndex("columnMatchAnswer"));
							String userColumnMatchAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));
							if (isSolved == 1) {
								// Column matching is correct only when all four rows match. With
								// is_partial set, a 0 is re-examined with
								// partialCheckColumnMatchAnswer, which returns 0 for any wrong
								// choice. Rule 1 needs at least two matched rows and rule 2 any
								// matched row.
								statusFlag = checkColumnMatchAnswer(userColumnMatchAnswer, columnMatchAnswer);
								boolean isPartialFlag = isPartial == 1;
								if (isPartial == 1 && statusFlag == 0) {
									if (partialRule == 1) {
										isPartialFlag = partialCheckColumnMatchAnswer(userColumnMatchAnswer, columnMatchAnswer) >= 2;
									} else if (partialRule == 2) {
										isPartialFlag = partialCheckColumnMatchAnswer(userColumnMatchAnswer, columnMatchAnswer) != 0;
									}
								}
								// The statusFlag != 1 guard keeps a fully correct row at 1, even
								// though isPartialFlag starts out equal to is_partial.
								if (isPartialFlag && statusFlag != 1) {
									statusFlag = 3;
								}
							} else {
								statusFlag = 2;
							}
						} else if (questionTypeId == NUMERIC_QUESTION) {
							String valueForRange = cursor.getString(cursor.getColumnIndex("numericAnswer"));
							String userAnswer = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
							// A numericAnswer containing a comma is an inclusive range, and min
							// and max allow the bounds in either order. Example: "3.5,2.5" with
							// user "3" is correct and "4" incorrect. A range without exactly two
							// parts, or a blank user value, counts as not solved.
							if (valueForRange != null && valueForRange.contains(",")) {
								String[] rangeValue = valueForRange.split(",");
								if (rangeValue.length == 2 && userAnswer != null && userAnswer.trim().length() > 0) {
									float valueA = Float.parseFloat(rangeValue[0]);
									float valueB = Float.parseFloat(rangeValue[1]);
									float userValue = Float.parseFloat(userAnswer);
									boolean finalValue = Math.min(valueA, valueB) <= userValue && Math.max(valueA, valueB) >= userValue;
									if (finalValue) {
										statusFlag = 1;
									} else {
										statusFlag = 0;
									}
								} else {
									statusFlag = 2;
								}
							} else {
								// A single value is graded with the numericAnswerDifference
								// tolerance. Example: answer 9.8, user 9.75 and tolerance 0.1 give
								// |0.05| <= 0.1, so correct. A null on either side counts as not
								// solved, and both values must parse as floats.
								float errorValue = cursor.getFloat(cursor.getColumnIndex("numericAnswerDifference"));
								if (userAnswer != null && valueForRange != null) {
									if (Math.abs(Float.parseFloat(valueForRange.trim()) - Float.parseFloat(userAnswer.trim())) <= errorValue) {
										statusFlag = 1;
									} else {
										statusFlag = 0;
									}
								} else {
									statusFlag = 2;
								}
							}
						} else {
							// Option questions need all four user flags to equal the key exactly;
							// any difference is incorrect before the partial check runs.
							if (answerA != userGivenAnswerA || answerB != userGivenAnswerB || answerC != userGivenAnswerC || answerD != userGivenAnswerD) {
								statusFlag = 0;
							} else {
								statusFlag = 1;
							}
							if (isPartial == 1 && statusFlag == 0) {
								StringBuffer userSelectedAnswer = answerSet(userGivenAnswerA, userGivenAnswerB, userGivenAnswerC, userGivenAnswerD);
								StringBuffer correctAnswer = answerSet(answerA, answerB, answerC, answerD);
								String[] userSelectedAnswerArray = userSelectedAnswer.toString().split(",");
								boolean isPartialCorrect = true;
								if (partialRule == 1) {
									// Rule 1 compares pick and key counts in integer percent: key
									// A,B,C,D with picks A,B gives 2*100/4 = 50, which is enough,
									// while one pick gives 25, which is not. Every pick must also
									// appear in the key.
									int correctLength = correctAnswer.toString().split(",").length;
									int userSelectedLength = userSelectedAnswerArray.length;
									if (userSelectedLength * 100 / correctLength >= 50) {
										for (String s : userSelectedAnswerArray) {
											if (!correctAnswer.toString().contains(s)) {
												isPartialCorrect = false;
												break;
											}
										}
									} else {
										isPartialCorrect = false;
									}
								} else if (partialRule == 2) {
									for (String value : userSelectedAnswerArray) {
										if (!correctAnswer.toString().contains(value)) {
											isPartialCorrect = false;
											break;
										}
									}
								}
								if (isPartialCorrect) {
									statusFlag = 3;
								}
							}
						}
					} else {
						statusFlag = 2;
					}
				} else {
					/*
					 * handling of 10 options integer type questions
					 */

					int answerE = cursor.getInt(cursor.getColumnIndex("answerE"));
					int answerF = cursor.getInt(cursor.getColumnIndex("answerF"));
					int answerG = cursor.getInt(cursor.getColumnIndex("answerG"));
					int answerH = cursor.getInt(cursor.getColumnIndex("answerH"));
					int answerI = cursor.getInt(cursor.getColumnIndex("answerI"));
					int answerJ = cursor.getInt(cursor.getColumnIndex("answerJ"));
					// userSelectedOption is a 1-based option index, with 0 meaning nothing chosen.
					// Option k is graded against the k-th key flag, so 1 checks answerA and 10
					// checks answerJ. A solved row holding 0, or an index above 10, keeps code 0.
					int userAnswer = cursor.getInt(cursor.getColumnIndex("userSelectedOption"));
					if (isSolved == 1) {
						if (userAnswer != 0) {
							switch (userAnswer - 1) {
								case 0:
									statusFlag = answerA == 1 ? 1 : 0;
									break;
								case 1:
									statusFlag = answerB == 1 ? 1 : 0;
									break;
								case 2:
									statusFlag = answerC == 1 ? 1 : 0;
									break;
								case 3:
									statusFlag = answerD == 1 ? 1 : 0;
									break;
								case 4:
									statusFlag = answerE == 1 ? 1 : 0;
									break;
								case 5:
									statusFlag = answerF == 1 ? 1 : 0;
									break;
								case 6:
									statusFlag = answerG == 1 ? 1 : 0;
									break;
								case 7:
									statusFlag = answerH == 1 ? 1 : 0;
									break;
								case 8:
									statusFlag = answerI == 1 ? 1 : 0;
									break;
								case 9:
									statusFlag = answerJ == 1 ? 1 : 0;
									break;
							}
						}
					} else {
						statusFlag = 2;
					}
				}
				// The drawable chosen here must match setStatus, which redraws the button after it
				// loses the highlight.
				switch (statusFlag) {
					case 0:
						button.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.incorrect_answer));
						break;
					case 1:
						button.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.attempted_question_button));
						break;
					case 2:
						button.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.round_button));
						break;
					case 3:
						button.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.partial_answer));
						break;
				}

				questionStatus.addView(button);
				// The button's id equals its 0-based index, which the click listener below passes
				// to getQuestion.
				questionsStatusButton[i - 1] = button;
				questionsStatusButton[i - 1].setId(i - 1);
				sparseIntArray.put(i - 1, statusFlag);
			}
			// Listeners are attached after the loop. Each one reads the clicked view's id rather
			// than a loop variable, so one body serves every button.
			for (int j = 0; j < cursor.getCount(); j++) {
				questionsStatusButton[j].setOnClickListener(new View.OnClickListener() {
					public void onClick(View clicked) {
						getQuestion(clicked.getId());
					}
				});
			}
			Utils.closeResultSet(cursor);
		}
	}

	/**
	 * Jumps straight to the row at 1-based position i + 1, setting qcount to that position rather
	 * than stepping it. Example: tapping Q7 (id 6) fetches position 7 and the label reads "7 of
	 * N".
	 */
	private void getQuestion(int i) {
		int qNo = i + 1;
		resetBackground();
		Cursor cursor = qBankDB.getMockTestQuestion(qNo);
		if (cursor.moveToFirst()) {
			qcount = qNo;
			coloredAnswer(cursor);
		}
		resetBackNext();
	}

	/**
	 * Toggles the content area between the current question and its solution, deciding by the
	 * button's caption. The Solution and Question string resources must therefore render as the
	 * literal words compared here. Both directions use one getMockTestSolutionImage row. On the
	 * way back, addImageIntoLayout or addTextIntoLayout reads that same row.
	 */
	public void solutionButton(View v) {
		String value = solutionButton.getText().toString();
		qBankDB = DBHelper.getInstance(this);
		Cursor cursor = qBankDB
				.getMockTestSolutionImage(currentQuestionId);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				int solAvailable = cursor.getInt(cursor.getColumnIndex("solutionAvailable"));
				String solutionText = cursor.getString(cursor.getColumnIndex("solutionText"));
				String solutionBytes = cursor.getString(cursor.getColumnIndex("solutionBytes"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				int width = displayMetrics.widthPixels;
				int height = displayMetrics.heightPixels;
				if (value.equals("Solution")) {
					solutionButton.setText(in.selriren.base.R.string.Question);
					try {
						// A solution image needs solutionAvailable 1 and non-empty Base64 text,
						// decoded with flag 0, the default alphabet. With solutionAvailable 1, a
						// null solutionBytes makes isEmpty throw; the catch below then shows a
						// toast, and the caption has already switched.
						if (solAvailable == 1 && !solutionBytes.isEmpty()) {
							LinearLayout linearLayout = findViewById(in.selriren.base.R.id.linearLayout);
							ImageView imageView = new ImageView(this);
							linearLayout.removeAllViews();
							linearLayout.addView(imageView);
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
							imageView.setAdjustViewBounds(true);
							byte[] imagePath = Base64.decode(solutionBytes.getBytes(), 0);
							Bitmap bitmap = BitmapFactory.decodeByteArray(imagePath, 0, imagePath.length);
							imageView.setImageBitmap(bitmap);
						} else {
							// Otherwise a non-empty solutionText is shown with the same size and
							// font rules as question text. With no text either, the
							// SolutionNotAvailable string is shown.
							if (solutionText != null && !solutionText.equals("") && !solutionText.isEmpty()) {
								LinearLayout linearLayout = findViewById(in.selriren.base.R.id.linearLayout);
								TextView textView = new TextView(this);
								linearLayout.removeAllViews();
								linearLayout.addView(textView);
								if (width >= 600 && height >= 900) {
									textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
								} else {
									textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
								}
								textView.setTextColor(Color.parseColor("#000000"));
								textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
								textView.setText(solutionText);
								textView.setTypeface(Typeface.createFromAsset(getAssets(), "bkant.ttf"));
							} else {
								LinearLayout linearLayout = findViewById(in.selriren.base.R.id.linearLayout);
								TextView textView = new TextView(this);
								linearLayout.removeAllViews();
								linearLayout.addView(textView);
								if (width >= 600 && height >= 900) {
									textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
								} else {
									textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
								}
								textView.setTextColor(Color.parseColor("#000000"));
								textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
								textView.setText(in.selriren.base.R.string.SolutionNotAvailable);
								textView.setTypeface(Typeface.createFromAsset(getAssets(), "bkant.ttf"));
							}
						}
					} catch (NullPointerException e) {
						Toast.makeText(this, "Please connect to internet",
								Toast.LENGTH_LONG).show();
					}
				} else if (value.equals("Question")) {
					solutionButton.setText(in.selriren.base.R.string.Solution);
					if (type == 1) {
						addImageIntoLayout(cursor);
					} else {
						addTextIntoLayout(cursor);
					}
				}
				// currentQuestionId is re-read from this row before the cursor is closed inside
				// the branch.
				currentQuestionId = cursor.getInt(cursor.getColumnIndex("questionId"));
				Utils.closeResultSet(cursor);
			}
		}
	}

	/**
	 * Steps back one row. next is enabled up front because the row being left lies after the new
	 * one, and qcount drops by one. resetBackNext then sets both buttons from the new
	 * currentQuestionId. If no earlier row comes back, only the marks cleared by resetBackground
	 * change.
	 */
	public void previousButton(View v) {
		resetBackground();
		setEnabled(nextButton);
		Cursor cursor;
		cursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
		if (cursor.moveToFirst()) {
			qcount--;
			coloredAnswer(cursor);
		}
		resetBackNext();
		// For non-column-match questions, refreshColumnMatchText asks for a second label refresh after the expand
		// check. Reaching a column-match question clears it again.
		if (questionTypeId != COLUMN_MATCHING) {
			refreshColumnMatchText = true;
		}
		setTextExpandableColumnMatchDemo();
		// Arriving on a column-match question expands its panel if it is collapsed, so the key and
		// the radio groups show without a tap.
		if (!expandableLayoutColumnMatch.isExpanded() && questionTypeId == COLUMN_MATCHING) {
			handleUpDownExpandableLayoutColumnMatch();
		}
		if (refreshColumnMatchText) {
			setTextExpandableColumnMatchDemo();
		}
		if (questionTypeId == COLUMN_MATCHING) {
			refreshColumnMatchText = false;
		}
	}

	/**
	 * Scrolls the status row so the button before the current one sits at the left edge: id 5
	 * scrolls to questionsStatusButton[3] (Q4). Id 1 has no predecessor and does not scroll. The
	 * scroll runs 100 ms later on the UI thread and reads getLeft at that moment.
	 */
	public void autoSmoothScroll(final int questionId) {
		final HorizontalScrollView scrollView = findViewById(in.selriren.base.R.id.sc);
		scrollView.postDelayed(new Runnable() {
			public void run() {
				if (questionId - 2 > -1) {
					scrollView.smoothScrollTo(
							questionsStatusButton[questionId - 2].getLeft(), 0);
				}
			}
		}, 100L);
	}

	/**
	 * Mirror of previousButton: prev is enabled up front, qcount rises by one, and the same
	 * column-match expand and label refresh follow.
	 */
	public void nextButton(View v) {
		resetBackground();
		setEnabled(prevButton);
		Cursor cursor = qBankDB.getNextMockTestQuestion(currentQuestionId);
		if (cursor.moveToFirst()) {
			qcount++;
			coloredAnswer(cursor);
		}
		resetBackNext();
		if (questionTypeId != COLUMN_MATCHING) {
			refreshColumnMatchText = true;
		}
		setTextExpandableColumnMatchDemo();
		if (!expandableLayoutColumnMatch.isExpanded() && questionTypeId == COLUMN_MATCHING) {
			handleUpDownExpandableLayoutColumnMatch();
		}
		if (refreshColumnMatchText) {
			setTextExpandableColumnMatchDemo();
		}
		if (questionTypeId == COLUMN_MATCHING) {
			refreshColumnMatchText = false;
		}
	}

	/**
	 * Renders one row completely: labels and shared state through setCommonData, then the scroll
	 * and highlight, then content and panel through resetQT, then the type-specific marks.
	 * Column-match rows fall through into the default case after their own marks. That case
	 * enables the solution button and, since the row is not numeric, runs the option marking. The
	 * cursor passed in is closed at the end.
	 */
	private void coloredAnswer(Cursor cursor) {
		setCommonData(cursor);
		// The id column is the 1-based position, so the scroll lands next to this row's status
		// button.
		autoSmoothScroll(cursor.getInt(cursor
				.getColumnIndex("id")));
		// resetQT must follow setCommonData, which supplies the mainType and questionTypeId it
		// switches on.
		resetQT(cursor);
		int isSolved = cursor.getInt(cursor.getColumnIndex("isSolved"));

		switch (questionTypeId) {
			case INTEGER_QUESTION: {
				int answerA = cursor.getInt(cursor.getColumnIndex("answerA"));
				int answerB = cursor.getInt(cursor.getColumnIndex("answerB"));
				int answerC = cursor.getInt(cursor.getColumnIndex("answerC"));
				int answerD = cursor.getInt(cursor.getColumnIndex("answerD"));

				int answerE = cursor.getInt(cursor.getColumnIndex("answerE"));
				int answerF = cursor.getInt(cursor.getColumnIndex("answerF"));
				int answerG = cursor.getInt(cursor.getColumnIndex("answerG"));
				int answerH = cursor.getInt(cursor.getColumnIndex("answerH"));
				int answerI = cursor.getInt(cursor.getColumnIndex("answerI"));
				int answerJ = cursor.getInt(cursor.getColumnIndex("answerJ"));
				// An unsolved integer row shows only the key as ticks. answerA to answerE map to
				// buttons F to J (digits 0 to 4), and answerF to answerJ map to buttons A to E.
				if (isSolved == 0) {
					if (answerA == 1) {
						setButtonChecked(buttonF);
					}
					if (answerB == 1) {
						setButtonChecked(buttonG);
					}
					if (answerC == 1) {
						setButtonChecked(buttonH);
					}
					if (answerD == 1) {
						setButtonChecked(buttonI);
					}
					if (answerE == 1) {
						setButtonChecked(buttonJ);
					}

					if (answerF == 1) {
						setButtonChecked(buttonA);
					}
					if (answerG == 1) {
						setButtonChecked(buttonB);
					}
					if (answerH == 1) {
						setButtonChecked(buttonC);
					}
					if (answerI == 1) {
						setButtonChecked(buttonD);
					}
					if (answerJ == 1) {
						setButtonChecked(buttonE);
					}

				} else {

					// For a solved row, the chosen button gets a tick and #398928 when the key
					// agrees, otherwise #ee1e1e. Example: userSelectedOption 7 reaches case 6,
					// answerG and buttonB, labelled 6, so the digit shown is the option index
					// minus one.
					int userAnswer = 0;
					userAnswer = cursor.getInt(cursor.getColumnIndex("userSelectedOption"));

					boolean flagA = false;
					if (userAnswer != 0) {
						switch (userAnswer - 1) {
							case 0:
								if (answerA == 1) {
									setButtonChecked(buttonF);
									flagA = true;
									buttonF.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonF.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 1:
								if (answerB == 1) {
									setButtonChecked(buttonG);
									flagA = true;
									buttonG.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonG.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 2:
								if (answerC == 1) {
									setButtonChecked(buttonH);
									flagA = true;
									buttonH.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonH.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 3:
								if (answerD == 1) {
									setButtonChecked(buttonI);
									flagA = true;
									buttonI.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonI.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 4:
								if (answerE == 1) {
									setButtonChecked(buttonJ);
									flagA = true;
									buttonJ.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonJ.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 5:
								if (answerF == 1) {
									setButtonChecked(buttonA);
									flagA = true;
									buttonA.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonA.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 6:
								if (answerG == 1) {
									setButtonChecked(buttonB);
									flagA = true;
									buttonB.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonB.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 7:
								if (answerH == 1) {
									setButtonChecked(buttonC);
									flagA = true;
									buttonC.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonC.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 8:
								if (answerI == 1) {
									setButtonChecked(buttonD);
									flagA = true;
									buttonD.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonD.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
							case 9:
								if (answerJ == 1) {
									setButtonChecked(buttonE);
									flagA = true;
									buttonE.setBackgroundColor(Color.parseColor("#398928"));
								} else {
									buttonE.setBackgroundColor(Color.parseColor("#ee1e1e"));
								}
								break;
						}
					}
					// When the choice was wrong or absent, every keyed digit is ticked, so the
					// right answer is visible beside the user's fill.
					if (!flagA) {
						if (answerA == 1) {
							setButtonChecked(buttonF);
						}
						if (answerB == 1) {
							setButtonChecked(buttonG);
						}
						if (answerC == 1) {
							setButtonChecked(buttonH);
						}
						if (answerD == 1) {
							setButtonChecked(buttonI);
						}
						if (answerE == 1) {
							setButtonChecked(buttonJ);
						}

						if (answerF == 1) {
							setButtonChecked(buttonA);
						}
						if (answerG == 1) {
							setButtonChecked(buttonB);
						}
						if (answerH == 1) {
							setButtonChecked(buttonC);
						}
						if (answerI == 1) {
							setButtonChecked(buttonD);
						}
						if (answerJ == 1) {
							setButtonChecked(buttonE);
						}
					}
				}
				break;
			}
			case COLUMN_MATCHING:
				String columnMatchAnswer = cursor.getString(cursor.getColumnIndex("columnMatchAnswer"));
				String userColumnMatchAnswer = cursor.getString(cursor.getColumnIndex("userSelectedColumnMatchAnswer"));
				int partialColumnMatch = cursor.getInt(cursor.getColumnIndex("is_partial"));
				int partialRule = cursor.getInt(cursor.getColumnIndex("partialRule"));
				// The radio groups show the user's stored picks, while the key appears as text in
				// one of four answer TextViews chosen by mode.
				setRadioButtonState(userColumnMatchAnswer);
				// mode stays 2 for an unsolved row; a solved row is graded exactly as in
				// setQuestionsStatus, giving 0, 1 or 3.
				int mode = 2;
				if (isSolved == 1) {
					mode = checkColumnMatchAnswer(userColumnMatchAnswer, columnMatchAnswer);
					boolean isPartial = partialColumnMatch == 1;
					if (partialColumnMatch == 1 && mode == 0) {
						if (partialRule == 1) {
							isPartial = partialCheckColumnMatchAnswer(userColumnMatchAnswer, columnMatchAnswer) >= 2;
						} else if (partialRule == 2) {
							isPartial = partialCheckColumnMatchAnswer(userColumnMatchAnswer, columnMatchAnswer) != 0;
						}
					}
					if (isPartial && mode != 1) {
						mode = 3;
					}
				}
				setColumnMatchAnswer(columnMatchAnswer, mode);
			default:
				// Every type reaching this case enables the solution button; text and image rows
				// also enable it in resetQT when their content exists.
				setEnabled(solutionButton);
				if (questionTypeId == NUMERIC_QUESTION) {
					float valueForMatch = cursor.getFloat(cursor.getColumnIndex("numericAnswerDifference"));
					String valueForMatchString = cursor.getString(cursor.getColumnIndex("numericAnswer"));
					String userInputValue = cursor.getString(cursor.getColumnIndex("numericUserSelectedOption"));
					// The key value or range is written to correctAnswer with its label. The
					// field's filter then takes the correct or incorrect colour, using the same
					// range and tolerance tests as setQuestionsStatus. With no user value the
					// filter keeps the white set by resetBackground.
					if (valueForMatchString != null && valueForMatchString.contains(",")) {
						correctAnswer.setText(String.format(Locale.ENGLISH, "%s : %s", getResources().getString(in.selriren.base.R.string.ranged_answer), valueForMatchString));
						String[] rangeValue = valueForMatchString.split(",");
						if (rangeValue.length == 2 && userInputValue != null && userInputValue.trim().length() > 0) {
							float valueA = Float.parseFloat(rangeValue[0]);
							float valueB = Float.parseFloat(rangeValue[1]);
							float userValue = Float.parseFloat(userInputValue);
							boolean finalValue = Math.min(valueA, valueB) <= userValue && Math.max(valueA, valueB) >= userValue;
							if (finalValue) {
								setInputChecked(true);
							} else {
								setInputChecked(false);
							}
						}
					} else {
						if (valueForMatchString != null) {
							correctAnswer.setText(String.format(Locale.ENGLISH, "%s : %s", getResources().getString(in.selriren.base.R.string.correct_answer), valueForMatchString));
						}
						if (valueForMatchString != null && valueForMatchString.trim().length() > 0 && userInputValue != null && userInputValue.trim().length() > 0) {
							if (Math.abs(Float.parseFloat(valueForMatchString.trim()) - Float.parseFloat(userInputValue.trim())) <= valueForMatch) {
								setInputChecked(true);
							} else {
								setInputChecked(false);
							}
						}
					}
				} else {
					// Unsolved option rows only tick the key.
					if (isSolved == 0) {
						optionsChecked(cursor.getInt(cursor.getColumnIndex("answerA")),
								cursor.getInt(cursor.getColumnIndex("answerB")),
								cursor.getInt(cursor.getColumnIndex("answerC")),
								cursor.getInt(cursor.getColumnIndex("answerD")));
					} else {
						int userA = cursor.getInt(cursor.getColumnIndex("userGivenAnswerA"));
						int userB = cursor.getInt(cursor.getColumnIndex("userGivenAnswerB"));
						int userC = cursor.getInt(cursor.getColumnIndex("userGivenAnswerC"));
						int userD = cursor.getInt(cursor.getColumnIndex("userGivenAnswerD"));

						int answerA = cursor.getInt(cursor.getColumnIndex("answerA"));
						int answerB = cursor.getInt(cursor.getColumnIndex("answerB"));
						int answerC = cursor.getInt(cursor.getColumnIndex("answerC"));
						int answerD = cursor.getInt(cursor.getColumnIndex("answerD"));
						int isPartialSingleMatch = cursor.getInt(cursor.getColumnIndex("is_partial"));
						int partialSingleRule = cursor.getInt(cursor.getColumnIndex("partialRule"));
						StringBuffer firstAnswer = answerSet(userA, userB, userC, userD);
						StringBuffer secondAnswer = answerSet(answerA, answerB, answerC, answerD);
						// isPartial ends true only when is_partial is 1 and every user letter
						// occurs in the key. The loop sets it on each element and breaks at the
						// first letter outside the key. Example: picks A,D against key A,B,C give
						// false.
						boolean isPartial = false;
						if (isPartialSingleMatch == 1) {
							String[] userSelectedAnswerArray = firstAnswer.toString().split(",");
							for (String s : userSelectedAnswerArray) {
								if (!secondAnswer.toString().contains(s)) {
									isPartial = false;
									break;
								} else {
									isPartial = true;
								}
							}
						}
						// A partial answer ticks the whole key. Under rule 1, picks reaching half
						// the key's size give #398928 to each pick in the key; fewer picks colour
						// every pick #ee1e1e through userSelectedCorrect. Under rule 2, picks in
						// the key always get #398928.
						if (isPartial && !firstAnswer.toString().equals(secondAnswer.toString())) {
							optionsChecked(answerA, answerB, answerC, answerD);
							if (partialSingleRule == 1) {
								int secondAnswerLength = secondAnswer.toString().split(",").length;
								String[] userSelectedAnswerArray = firstAnswer.toString().split(",");
								int firstAnswerLength = userSelectedAnswerArray.length;
								if (firstAnswerLength * 100 / secondAnswerLength >= 50) {
									if (userA == 1 && answerA == 1) {
										setButtonChecked(buttonA);
										buttonA.setBackgroundColor(Color.parseColor("#398928"));
									}
									if (userB == 1 && answerB == 1) {
										setButtonChecked(buttonB);
										buttonB.setBackgroundColor(Color.parseColor("#398928"));
									}
									if (userC == 1 && answerC == 1) {
										setButtonChecked(buttonC);
										buttonC.setBackgroundColor(Color.parseColor("#398928"));
									}
									if (userD == 1 && answerD == 1) {
										setButtonChecked(buttonD);
										buttonD.setBackgroundColor(Color.parseColor("#398928"));
									}
								} else {
									userSelectedCorrect(userA, userB, userC, userD);
								}
							} else if (partialSingleRule == 2) {
								if (userA == 1 && answerA == 1) {
									setButtonChecked(buttonA);
									buttonA.setBackgroundColor(Color.parseColor("#398928"));
								}
								if (userB == 1 && answerB == 1) {
									setButtonChecked(buttonB);
									buttonB.setBackgroundColor(Color.parseColor("#398928"));
								}
								if (userC == 1 && answerC == 1) {
									setButtonChecked(buttonC);
									buttonC.setBackgroundColor(Color.parseColor("#398928"));
								}
								if (userD == 1 && answerD == 1) {
									setButtonChecked(buttonD);
									buttonD.setBackgroundColor(Color.parseColor("#398928"));
								}
							}
						} else if (firstAnswer.toString().equals(secondAnswer.toString())) {
							// Exact match: each pick gets a tick and the #398928 fill.
							if (userA == 1 && answerA == 1) {
								setButtonChecked(buttonA);
								buttonA.setBackgroundColor(Color.parseColor("#398928"));
							} else {
								if (answerA == 1 && userA == 0) {
									setButtonChecked(buttonA);
								}
							}
							if (userB == 1 && answerB == 1) {
								setButtonChecked(buttonB);
								buttonB.setBackgroundColor(Color.parseColor("#398928"));
							} else {
								if (userB == 0 && answerB == 1) {
									setButtonChecked(buttonB);
								}
							}
							if (userC == 1 && answerC == 1) {
								setButtonChecked(buttonC);
								buttonC.setBackgroundColor(Color.parseColor("#398928"));
							} else {
								if (userC == 0 && answerC == 1) {
									setButtonChecked(buttonC);
								}
							}
							if (userD == 1 && answerD == 1) {
								setButtonChecked(buttonD);
								buttonD.setBackgroundColor(Color.parseColor("#398928"));
							} else {
								if (userD == 0 && answerD == 1) {
									setButtonChecked(buttonD);
								}
							}
						} else {
							// Wrong answer: the key gets ticks and every user pick gets #ee1e1e,
							// so a pick that is also in the key shows both.
							optionsChecked(answerA, answerB, answerC, answerD);
							userSelectedCorrect(userA, userB, userC, userD);
						}
					}
				}
				break;
		}
		// Closing here makes coloredAnswer the owner of every cursor passed to it.
		Utils.closeResultSet(cursor);
	}

	/**
	 * Ticks each of buttons A to D whose key flag is 1, adding the tick only and leaving the fill
	 * alone.
	 */
	private void optionsChecked(int answerA, int answerB, int answerC, int answerD) {
		if (answerA == 1) {
			setButtonChecked(buttonA);
		}
		if (answerB == 1) {
			setButtonChecked(buttonB);
		}
		if (answerC == 1) {
			setButtonChecked(buttonC);
		}
		if (answerD == 1) {
			setButtonChecked(buttonD);
		}
	}

	/**
	 * Gives every user pick among A to D the #ee1e1e fill without consulting the key; callers use
	 * it where those picks are graded wrong.
	 */
	private void userSelectedCorrect(int userA, int userB, int userC, int userD) {
		if (userA == 1) {
			buttonA.setBackgroundColor(Color.parseColor("#ee1e1e"));
		}
		if (userB == 1) {
			buttonB.setBackgroundColor(Color.parseColor("#ee1e1e"));
		}
		if (userC == 1) {
			buttonC.setBackgroundColor(Color.parseColor("#ee1e1e"));
		}
		if (userD == 1) {
			buttonD.setBackgroundColor(Color.parseColor("#ee1e1e"));
		}
	}

	/**
	 * Sets the answer drawable as the left compound drawable, sized 35 px on screens under 700 by
	 * 1000 px and 60 px otherwise. setCompoundDrawables draws with the bounds already set, which
	 * is why they are set first.
	 */
	private void setButtonChecked(TextView view) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		Drawable drawable = getResources().getDrawable(in.selriren.base.R.drawable.answer);
		if (width < 700 && height < 1000) {
			drawable.setBounds(0, 0, 35, 35);
		} else {
			drawable.setBounds(0, 0, 60, 60);
		}
		view.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Tints the numeric field's background with the correct or incorrect colour; resetBackground
	 * puts white back.
	 */
	private void setInputChecked(boolean isChecked) {
		if (isChecked) {
			numericAnswerET.getBackground().setColorFilter(getResources().getColor(in.selriren.base.R.color.correct),
					PorterDuff.Mode.SRC_ATOP);
		} else {
			numericAnswerET.getBackground().setColorFilter(getResources().getColor(in.selriren.base.R.color.incorrect),
					PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * The override has no body and no super call, so the back key does not leave this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Implements RetryQuestionListener. With enableButton true, the content area is replaced by a
	 * RETRY button; its click hides the button and calls getQuestionImage again with the same id
	 * and view. With false, the row is re-read through getCursor and rendered according to the
	 * view passed in. An ImageView goes to addImageIntoLayout, a TextView to addTextIntoLayout.
	 */
	@Override
	public void retryQuestion(boolean enableButton, final int questionId, final View v) {
		if (enableButton) {
			LinearLayout linearLayout;
			linearLayout = findViewById(in.selriren.base.R.id.linearLayout);
			final Button button = new Button(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(50, 300, 50, 50);
			params.gravity = Gravity.CENTER;
			button.setLayoutParams(params);
			button.setText("RETRY");
			button.setBackground(getResources().getDrawable(in.selriren.base.R.drawable.circle_retry));
			button.setGravity(Gravity.CENTER);
			linearLayout.removeAllViews();
			linearLayout.addView(button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clicked) {
					Utils.sleepView(clicked);
					button.setVisibility(View.GONE);
					getQuestionImage(questionId, v);
				}
			});
		} else {
			Cursor cursor = getCursor(questionId);
			if (cursor != null) {
				if (v instanceof ImageView) {
					addImageIntoLayout(cursor);
				} else if (v instanceof TextView) {
					addTextIntoLayout(cursor);
				}
				Utils.closeResultSet(cursor);
			}
		}
	}

	/**
	 * Column-match rows hide the option and input panels, the textlayout panel and the digit row,
	 * and show only the matching grid. invalidText receives its message while its parent layout is
	 * hidden.
	 */
	@SuppressLint("SetTextI18n")
	private void resetColumnMatching() {
		findViewById(in.selriren.base.R.id.answerButtonLayout).setVisibility(View.GONE);
		findViewById(in.selriren.base.R.id.answerInputLayout).setVisibility(View.GONE);
		LinearLayout linearLayout = findViewById(in.selriren.base.R.id.textlayout);
		TextView textView = findViewById(in.selriren.base.R.id.invalidText);
		textView.setText("Invalid Question type");
		linearLayout.setVisibility(View.GONE);
		findViewById(in.selriren.base.R.id.linearForNumber).setVisibility(View.GONE);
		columnMatchingLayout = findViewById(in.selriren.base.R.id.columnMatchingLayout);
		columnMatchingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Checks one radio per row A to D from the stored user answer. A letter or part other than p,
	 * q, r or s clears that group, and a null answer clears all four. Three formats are read: four
	 * characters such as "pq s"; comma parts containing the text null such as "p,null,r,s" (null +
	 * "" is the string "null"); and other comma forms with letters at indexes 0, 2, 4 and 6, such
	 * as "p,q,r,s".
	 */
	private void setRadioButtonState(String state) {
		if (state != null) {
			// The four-character form must have at least four characters.
			if (!state.contains(",")) {
				if (state.charAt(0) == 'p') {
					radioGroupA.check(in.selriren.base.R.id.pA);
				} else if (state.charAt(0) == 'q') {
					radioGroupA.check(in.selriren.base.R.id.qA);
				} else if (state.charAt(0) == 'r') {
					radioGroupA.check(in.selriren.base.R.id.rA);
				} else if (state.charAt(0) == 's') {
					radioGroupA.check(in.selriren.base.R.id.sA);
				} else {
					radioGroupA.clearCheck();
				}

				if (state.charAt(1) == 'p') {
					radioGroupB.check(in.selriren.base.R.id.pB);
				} else if (state.charAt(1) == 'q') {
					radioGroupB.check(in.selriren.base.R.id.qB);
				} else if (state.charAt(1) == 'r') {
					radioGroupB.check(in.selriren.base.R.id.rB);
				} else if (state.charAt(1) == 's') {
					radioGroupB.check(in.selriren.base.R.id.sB);
				} else {
					radioGroupB.clearCheck();
				}

				if (state.charAt(2) == 'p') {
					radioGroupC.check(in.selriren.base.R.id.pC);
				} else if (state.charAt(2) == 'q') {
					radioGroupC.check(in.selriren.base.R.id.qC);
				} else if (state.charAt(2) == 'r') {
					radioGroupC.check(in.selriren.base.R.id.rC);
				} else if (state.charAt(2) == 's') {
					radioGroupC.check(in.selriren.base.R.id.sC);
				} else {
					radioGroupC.clearCheck();
				}

				if (state.charAt(3) == 'p') {
					radioGroupD.check(in.selriren.base.R.id.pD);
				} else if (state.charAt(3) == 'q') {
					radioGroupD.check(in.selriren.base.R.id.qD);
				} else if (state.charAt(3) == 'r') {
					radioGroupD.check(in.selriren.base.R.id.rD);
				} else if (state.charAt(3) == 's') {
					radioGroupD.check(in.selriren.base.R.id.sD);
				} else {
					radioGroupD.clearCheck();
				}
			} else if (state.contains(",") && state.contains(null + "")) {
				// Each part is compared whole, so "null" or an empty part clears its group; split
				// must yield at least four parts.
				String[] parts = state.split(",");
				if (parts[0].equals("p")) {
					radioGroupA.check(in.selriren.base.R.id.pA);
				} else if (parts[0].equals("q")) {
					radioGroupA.check(in.selriren.base.R.id.qA);
				} else if (parts[0].equals("r")) {
					radioGroupA.check(in.selriren.base.R.id.rA);
				} else if (parts[0].equals("s")) {
					radioGroupA.check(in.selriren.base.R.id.sA);
				} else {
					radioGroupA.clearCheck();
				}
				if (parts[1].equals("p")) {
					radioGroupB.check(in.selriren.base.R.id.pB);
				} else if (parts[1].equals("q")) {
					radioGroupB.check(in.selriren.base.R.id.qB);
				} else if (parts[1].equals("r")) {
					radioGroupB.check(in.selriren.base.R.id.rB);
				} else if (parts[1].equals("s")) {
					radioGroupB.check(in.selriren.base.R.id.sB);
				} else {
					radioGroupB.clearCheck();
				}

				if (parts[2].equals("p")) {
					radioGroupC.check(in.selriren.base.R.id.pC);
				} else if (parts[2].equals("q")) {
					radioGroupC.check(in.selriren.base.R.id.qC);
				} else if (parts[2].equals("r")) {
					radioGroupC.check(in.selriren.base.R.id.rC);
				} else if (parts[2].equals("s")) {
					radioGroupC.check(in.selriren.base.R.id.sC);
				} else {
					radioGroupC.clearCheck();
				}
				if (parts[3].equals("p")) {
					radioGroupD.check(in.selriren.base.R.id.pD);
				} else if (parts[3].equals("q")) {
					radioGroupD.check(in.selriren.base.R.id.qD);
				} else if (parts[3].equals("r")) {
					radioGroupD.check(in.selriren.base.R.id.rD);
				} else if (parts[3].equals("s")) {
					radioGroupD.check(in.selriren.base.R.id.sD);
				} else {
					radioGroupD.clearCheck();
				}
			} else {
				// This form must reach index 6, so the string needs at least seven characters.
				if (state.charAt(0) == 'p') {
					radioGroupA.check(in.selriren.base.R.id.pA);
				} else if (state.charAt(0) == 'q') {
					radioGroupA.check(in.selriren.base.R.id.qA);
				} else if (state.charAt(0) == 'r') {
					radioGroupA.check(in.selriren.base.R.id.rA);
				} else if (state.charAt(0) == 's') {
					radioGroupA.check(in.selriren.base.R.id.sA);
				} else {
					radioGroupA.clearCheck();
				}

				if (state.charAt(2) == 'p') {
					radioGroupB.check(in.selriren.base.R.id.pB);
				} else if (state.charAt(2) == 'q') {
					radioGroupB.check(in.selriren.base.R.id.qB);
				} else if (state.charAt(2) == 'r') {
					radioGroupB.check(in.selriren.base.R.id.rB);
				} else if (state.charAt(2) == 's') {
					radioGroupB.check(in.selriren.base.R.id.sB);
				} else {
					radioGroupB.clearCheck();
				}

				if (state.charAt(4) == 'p') {
					radioGroupC.check(in.selriren.base.R.id.pC);
				} else if (state.charAt(4) == 'q') {
					radioGroupC.check(in.selriren.base.R.id.qC);
				} else if (state.charAt(4) == 'r') {
					radioGroupC.check(in.selriren.base.R.id.rC);
				} else if (state.charAt(4) == 's') {
					radioGroupC.check(in.selriren.base.R.id.sC);
				} else {
					radioGroupC.clearCheck();
				}
				if (state.charAt(6) == 'p') {
					radioGroupD.check(in.selriren.base.R.id.pD);
				} else if (state.charAt(6) == 'q') {
					radioGroupD.check(in.selriren.base.R.id.qD);
				} else if (state.charAt(6) == 'r') {
					radioGroupD.check(in.selriren.base.R.id.rD);
				} else if (state.charAt(6) == 's') {
					radioGroupD.check(in.selriren.base.R.id.sD);
				} else {
					radioGroupD.clearCheck();
				}
			}
		} else {
			clearRadioCheck();
		}
	}

	/**
	 * Used when no user answer is stored for the row.
	 */
	private void clearRadioCheck() {
		radioGroupA.clearCheck();
		radioGroupB.clearCheck();
		radioGroupC.clearCheck();
		radioGroupD.clearCheck();
	}

	/**
	 * Writes the key into the answer TextView chosen by mode and hides the other three: 0 selects
	 * textColumnMatchAnswer and 1 to 3 select the views with that suffix. The key needs at least
	 * four characters, read as rows A to D. Example: "pqrs" gives "Answers :-> A : p , B : q , C :
	 * r , D : s". A null key or a mode outside 0 to 3 changes nothing.
	 */
	private void setColumnMatchAnswer(String matchAnswers, int Mode) {
		if (matchAnswers != null) {
			String correctAnswer = matchAnswers.charAt(0) + "";
			String correctAnswer1 = matchAnswers.charAt(1) + "";
			String correctAnswer2 = matchAnswers.charAt(2) + "";
			String correctAnswer3 = matchAnswers.charAt(3) + "";
			switch (Mode) {
				case 0:
					setVisibilityOfTextViewColumnMatch(0);
					TextView textViewA = findViewById(in.selriren.base.R.id.textColumnMatchAnswer);
					textViewA.setVisibility(View.VISIBLE);
					textViewA.setText("Answers :-> A : " + correctAnswer + " , B : " + correctAnswer1 + " , C : " + correctAnswer2 + " , D : " + correctAnswer3);
					break;
				case 1:
					setVisibilityOfTextViewColumnMatch(1);
					TextView textViewB = findViewById(in.selriren.base.R.id.textColumnMatchAnswer1);
					textViewB.setVisibility(View.VISIBLE);
					textViewB.setText("Answers :-> A : " + correctAnswer + " , B : " + correctAnswer1 + " , C : " + correctAnswer2 + " , D : " + correctAnswer3);
					break;
				case 2:
					setVisibilityOfTextViewColumnMatch(2);
					TextView textViewC = findViewById(in.selriren.base.R.id.textColumnMatchAnswer2);
					textViewC.setVisibility(View.VISIBLE);
					textViewC.setText("Answers :-> A : " + correctAnswer + " , B : " + correctAnswer1 + " , C : " + correctAnswer2 + " , D : " + correctAnswer3);
					break;
				case 3:
					setVisibilityOfTextViewColumnMatch(3);
					TextView textViewD = findViewById(in.selriren.base.R.id.textColumnMatchAnswer3);
					textViewD.setVisibility(View.VISIBLE);
					textViewD.setText("Answers :-> A : " + correctAnswer + " , B : " + correctAnswer1 + " , C : " + correctAnswer2 + " , D : " + correctAnswer3);
			}
		}
	}

	/**
	 * Hides the three answer TextViews that mode does not select; the caller makes the selected
	 * one visible.
	 */
	private void setVisibilityOfTextViewColumnMatch(int mode) {
		if (mode == 0) {
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer1).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer2).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer3).setVisibility(View.GONE);
		} else if (mode == 1) {
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer2).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer3).setVisibility(View.GONE);
		} else if (mode == 2) {
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer1).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer3).setVisibility(View.GONE);
		} else if (mode == 3) {
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer1).setVisibility(View.GONE);
			findViewById(in.selriren.base.R.id.textColumnMatchAnswer2).setVisibility(View.GONE);
		}
	}

	/**
	 * Brings the Show/Hide label in line with the panel's real state without toggling the panel. A
	 * collapsed panel labelled Hide becomes Show with ic_up, and an expanded one labelled Show
	 * becomes Hide with ic_down. The texts are compared with the literal words Show and Hide, so
	 * the show and hide strings must render as those words.
	 */
	private void setTextExpandableColumnMatchDemo() {
		if (!expandableLayoutColumnMatch.isExpanded() && updownTextViewColumnMatch.getText().equals("Hide")) {
			updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(in.selriren.base.R.drawable.ic_up, 0, 0, 0);
			updownTextViewColumnMatch.setText(in.selriren.base.R.string.show);
		}
		if (expandableLayoutColumnMatch.isExpanded() && updownTextViewColumnMatch.getText().equals("Show")) {
			updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(in.selriren.base.R.drawable.ic_down, 0, 0, 0);
			updownTextViewColumnMatch.setText(in.selriren.base.R.string.hide);
		}
	}

	/**
	 * Toggles the panel and sets the label to match: collapsing shows Show, expanding shows Hide.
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
	 * mode 1 gives the collapsed label (Show with ic_up); any other value gives the expanded one
	 * (Hide with ic_down).
	 */
	private void setShowHideTextColumnMatch(int mode) {
		if (mode == 1) {
			updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(in.selriren.base.R.drawable.ic_up, 0, 0, 0);
			updownTextViewColumnMatch.setText(in.selriren.base.R.string.show);
		} else {
			updownTextViewColumnMatch.setCompoundDrawablesWithIntrinsicBounds(in.selriren.base.R.drawable.ic_down, 0, 0, 0);
			updownTextViewColumnMatch.setText(in.selriren.base.R.string.hide);
		}
	}

	/**
	 * Returns 1 only when the user's answer matches the four-character key in every row, otherwise
	 * 0, including when either string is null. The key is read by character index 0 to 3. The user
	 * string may take any of the three formats setRadioButtonState reads.
	 */
	private int checkColumnMatchAnswer(String userAns, String correctAns) {
		int point = 0;
		if (userAns != null && correctAns != null) {
			// Comma parts containing the text null: all four parts must equal the key letters, so
			// "p,null,r,s" against "pqrs" gives 0. The else-if chain only assigns 0, the starting
			// value.
			if (userAns.contains(null + "") && userAns.contains(",")) {
				String split[] = userAns.split(",");
				String user1 = split[0];
				String user2 = split[1];
				String user3 = split[2];
				String user4 = split[3];

				String correct1 = correctAns.charAt(0) + "";
				String correct2 = correctAns.charAt(1) + "";
				String correct3 = correctAns.charAt(2) + "";
				String correct4 = correctAns.charAt(3) + "";

				if (user1.equals(correct1) && user2.equals(correct2) && user3.equals(correct3) && user4.equals(correct4)) {
					point = 1;
				} else if (!user1.equals(correct1) && !user1.equals(null + "")) {
					point = 0;
				} else if (!user2.equals(correct2) && !user2.equals(null + "")) {
					point = 0;
				} else if (!user3.equals(correct3) && !user3.equals(null + "")) {
					point = 0;
				} else if (!user4.equals(correct4) && !user4.equals(null + "")) {
					point = 0;
				}
			} else if (!userAns.contains(",")) {
				// Four-character form: counts matching leading rows and stops at the first
				// mismatch, so only a count of 4 becomes 1. Example: "pqrs" against "pqrs" gives
				// 1, while "pqsr" stops at index 2 and gives 0.
				for (int i = 0; i < 4; i++) {
					if (userAns.charAt(i) == correctAns.charAt(i)) {
						point = i + 1;
					} else {
						break;
					}
				}
				if (point == 4) {
					point = 1;
				} else {
					point = 0;
				}
			} else {
				// comma separated answers: every second character is an option
				int ind = 0;
				// Comma form: user letters at 0, 2, 4 and 6 are compared with key indexes 0 to 3,
				// so "p,q,r,s" against "pqrs" counts 4 and returns 1.
				for (int i = 0; i < 7; i += 2) {
					if (userAns.charAt(i) == correctAns.charAt(ind)) {
						point++;
						ind++;
					} else {
						break;
					}
				}
				if (point == 4) {
					point = 1;
				} else {
					point = 0;
				}
			}
		}
		return point;
	}

	/**
	 * Counts correctly matched rows as long as no row holds a wrong choice; one wrong row makes
	 * the result 0. Unanswered rows, written as a null part or a space, are skipped. Callers treat
	 * at least 2 (rule 1) or more than 0 (rule 2) as partial credit.
	 */
	private int partialCheckColumnMatchAnswer(String userAns, String correctAns) {
		int point = 0;
		boolean state = true;
		if (userAns != null && correctAns != null) {
			// Example: "p,null,r,null" against "pqrs" matches A and C, giving 2, while
			// "p,null,r,q" has a wrong D and returns 0 at once.
			if (userAns.contains(null + "") && userAns.contains(",")) {
				String split[] = userAns.split(",");
				String user1 = split[0];
				String user2 = split[1];
				String user3 = split[2];
				String user4 = split[3];

				String correct1 = correctAns.charAt(0) + "";
				String correct2 = correctAns.charAt(1) + "";
				String correct3 = correctAns.charAt(2) + "";
				String correct4 = correctAns.charAt(3) + "";

				if (user1.equals(correct1)) {
					state = false;
					++point;
				} else if (!user1.equals(correct1) && !user1.equals(null + "")) {
					return 0;
				}
				if (user2.equals(correct2)) {
					state = false;
					++point;

				} else if (!user2.equals(correct2) && !user2.equals(null + "")) {
					return 0;
				}
				if (user3.equals(correct3)) {
					state = false;
					++point;
				} else if (!user3.equals(correct3) && !user3.equals(null + "")) {
					return 0;
				}
				if (user4.equals(correct4)) {
					state = false;
					++point;
				} else if (!user4.equals(correct4) && !user4.equals(null + "")) {
					return 0;
				}

			} else if (!userAns.contains(",")) {
				// A space marks an unanswered row and is skipped; any other mismatch resets the
				// count to 0 and stops. Example: "pq s" against "pqrs" gives 3, and "pqsr" gives
				// 0.
				for (int i = 0; i < 4; i++) {
					if (userAns.charAt(i) == correctAns.charAt(i)) {
						point++;
						state = false;
					} else {
						state = false;
						if (userAns.charAt(i) != ' ') {
							point = 0;
							break;
						}
					}
				}
			} else {
				// comma separated answers: every second character is an option
				int ind = 0;
				// Same rule on indexes 0, 2, 4 and 6, with ind advancing every step so each letter
				// meets its own key row. Example: "p, ,r,s" against "pqrs" gives 3.
				for (int i = 0; i < 7; i += 2) {
					if (userAns.charAt(i) == correctAns.charAt(ind)) {
						point++;
						state = false;
					} else {
						state = false;
						if (userAns.charAt(i) != ' ') {
							point = 0;
							break;
						}
					}
					ind++;
				}
			}
		}
		// state turns false whenever a row was examined or matched, so this returns the count
		// whenever it is positive and 0 otherwise.
		if ((point > 0 && !state)) {
			return point;
		} else {
			return 0;
		}
	}
}
