package in.selriren.base;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.ReturnMethodValues;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.services.SelrirenService;
import in.selriren.base.util.Utils;

/**
 * Mock-test question screen. One question shows at a time. The per-option flags
 * (isAselected..isJselected, optionSelected) hold only the selection for the current question and
 * are written to the database by setCurrentQuestionStatus before moving away.
 */
public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements
		AlertActionListener, RetryQuestionListener {

	private int questionTypeId;
	private int mockTestId;
	private String timeCountDown, startTiming, finishTiming;
	private int currentQuestionId;
	private int optionSelected;
	private Button nextButton, prevButton, markForReview;
	private FloatingActionButton clear;
	private TextView buttonA, buttonB, buttonC, buttonD, buttonE, buttonF, buttonG,
			buttonH, buttonI, buttonJ;
	private int qCount;
	private int totalQuestions;
	private int isAselected, isBselected, isCselected, isDselected, isEselected,
			isFselected, isGselected, isHselected, isIselected, isJselected,
			isMarked;

	private DBHelper qBankDB;

	private Button[] questionsStatusButton = null;

	private ExpandableRelativeLayout expandableLayoutColumnMatch;

	private String activities;

	private String action = "";
	private boolean flag = false;

	/**
	 * Any broadcast this receiver is registered for closes the screen. onDestroy unregisters it,
	 * so it must be registered before the activity can be destroyed, or the unregister call
	 * throws.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			QuestionDisplayForMockTest.this.finish();
		}
	};

	/**
	 * Option handlers read the tapped view's background to decide between select and deselect. The
	 * background must be a ColorDrawable, or the cast throws ClassCastException. A colour other
	 * than the two checked ones leaves all state unchanged.
	 */
	public void optionESelected(View v) {
		Drawable drawable = v.getBackground();
		int color = ((ColorDrawable) drawable).getColor();

		// "#343434" is the unselected colour and "#f27835" the selected one. The button colours
		// are the only record of which option is on, so these literals must match across every
		// handler.
		if (color == Color.parseColor("#343434")) {
			Utils.insertLog(this,
					LogActivity.OPTION_NINE_SELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_NINE_SELECTED \n";
			Utils.setTimerTracker(timeCountDown);
			buttonE.setBackgroundColor(Color.parseColor("#f27835"));
			// optionE stores optionSelected 10, while the other single-choice handlers below store
			// 1 to 5. Any code that reads optionSelected back from the database relies on these
			// exact values.
			optionSelected = 10;
			isEselected = 1;
			// Selecting one option clears every other button and flag, so at most one of E..J, and
			// A..D, is set at a time.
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
			buttonE.setBackgroundColor(Color.parseColor("#343434"));
			isEselected = 0;
			// Deselecting resets optionSelected to 0, which is the "no answer" value used
			// elsewhere in this class.
			optionSelected = 0;
			Utils.insertLog(this,
					LogActivity.OPTION_NINE_DESELECTED.getCode(),
					currentQuestionId + "");
			action += activities + " OPTION_NINE_DESELECTED \n";
			Utils.setTimerTracker(timeCountDown);
		}
	}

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
			// For example, the option ZERO button is buttonF and stores 1, and option ONE is
			// buttonG and stores 2. The log code names follow the handler name, not the letter of
			// the button.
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

	@Override
	public void onDestroy() {
		Log.d("onDestroy", Utils.getCurrentDateTime());
		Log.d("ON_APP_CLOSE", "" + mockTestId);
		// The timer is saved and paused before the service stops, so the elapsed time is not lost
		// when the screen closes.
		Utils.setTimerTracker(timeCountDown);
		pauseTimer();
		stopService(new Intent(this, SelrirenService.class));
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void previousButton(View v) {
		// The screenshot is taken before any view changes, so it shows the question being left.
		Bitmap b = Utils.takescreenshotOfRootView(v);
		saveScreenshot(b);
		Utils.hideKeyboard(this);
		Utils.insertLog(this, LogActivity.PREVIOUS_BUTTON_CLICKED.getCode(),
				currentQuestionId + "");
		// The assignment inside Log.i appends to action; the accumulated log is then written and
		// reset for the next question.
		Log.i("pre action--", action += activities + " PREVIOUS_BUTTON_CLICKED ");
		setLogFile(action);
		action = "";
		Utils.setTimerTracker(timeCountDown);
		isMarked = 0;
		// The current question is saved before loading the previous one, because the save uses
		// currentQuestionId and the option flags, which setCommonData and resetQT replace. Flag 1
		// means previous, and it saves only when id > 1.
		setCurrentQuestionStatus(1, isMarked);
		setEnabled(nextButton);
		setEnabled(clear);
		markForReview.setText(getResources().getString(R.string.markForReview));
		// The cursor is closed only when moveToFirst succeeds. On an empty result it is not closed
		// here.
		Cursor aCursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
		if (aCursor.moveToFirst()) {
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
			Utils.closeResultSet(aCursor);
		}
		setEnabledWithFlag(markForReview, 1);
		startTiming = finishTiming;
		// The query runs again with the currentQuestionId that was just updated. It checks whether
		// a question exists before the new one and disables Previous on the first question.
		Cursor nextCursor = qBankDB.getPreviousMockTestQuestion(currentQuestionId);
		if (!nextCursor.moveToNext()) {
			setDisabled(prevButton);
		}
		Utils.closeResultSet(nextCursor);

		// For a question that is not type 7, flag forces a second refresh of the column-match
		// text. For type 7, the panel is expanded if it is collapsed, and flag is then cleared.
		if (questionTypeId != 7) {
			flag = true;
		}

		setTextExpandableColumnMatch();
		if (expandableLayoutColumnMatch.isExpanded() == false && questionTypeId == 7) {
			handleUpDownExpandableLayoutColumnMatch();
		}

		if (flag == true) {
			setTextExpandableColumnMatch();
		}

		if (questionTypeId == 7) flag = false;
	}

	public void nextButton(View v) {
		Bitmap b = Utils.takescreenshotOfRootView(v);
		saveScreenshot(b);
		// If the test start earlier failed for this test id, the stored logs are saved again on
		// each Next. contains() also matches when mockTestId appears as part of a longer number in
		// the preference string.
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

		// Flag 2 means next. The save happens only when id < totalQuestions, so on the last
		// question Next does not store the answer.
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
			Utils.closeResultSet(aCursor);
		}
		setEnabledWithFlag(markForReview, 1);
		startTiming = finishTiming;
		Cursor nextCursor = qBankDB
				.getNextMockTestQuestion(currentQuestionId);
		if (!nextCursor.moveToNext()) {
			setDisabled(nextButton);
			// On the last question the mark button switches to its last-question label, and Next
			// stays disabled until Previous enables it again.
			markForReview.setText(getResources().getString(R.string.markForReviewLast));
		}
		Utils.closeResultSet(nextCursor);

		if (questionTypeId != 7) {
			flag = true;
		}

		setTextExpandableColumnMatch();
		if (expandableLayoutColumnMatch.isExpanded() == false && questionTypeId == 7) {
			handleUpDownExpandableLayoutColumnMatch();
		}

		if (flag == true) {
			setTextExpandableColumnMatch();
		}

		if (questionTypeId == 7) flag = false;
	}

	/**
	 * id is 1-based. questionsStatusButton[id - 1] must exist, so id must lie between 1 and the
	 * array length. The marked-and-answered case is checked first because it overrides both single
	 * states.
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
	 * Scrolls so the button two places before questionIndex sits at the left edge. For example,
	 * questionIndex 5 scrolls to button index 3, which is question 4. The scroll is delayed 100 ms
	 * so the layout has positions, and there is no scroll for questionIndex 1.
	 */
	public void autoSmoothScroll(final int questionIndex) {
		final HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.sc);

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
	 * flag sets the save rule: 3 is mark for review (id <= totalQuestions), 2 is next (id <
	 * totalQuestions), and 1 is previous (id > 1). Outside these ranges only the status button
	 * colour is updated, and nothing is written.
	 */
	private void setCurrentQuestionStatus(int flag, int isMarked) {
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

			// A numeric answer (type 6) has its solved state and stored text recomputed from the
			// saved numeric answer. This replaces the value that setDuration returns.
			if (questionTypeId == 6) {
				ReturnMethodValues numericReturnValues = setNumericLogic(numericAnswer);
				isSolved = numericReturnValues.getSolved();
				numericAnswer = numericReturnValues.getUserSelected();
			}

			// Column match (type 7) counts as solved if the selection string contains any of p, q,
			// r or s. A null selection counts as unsolved.
			if (questionTypeId == 7) {
				columnMatchAnswer = checkRadioSelected(currentQuestionId);
				if (columnMatchAnswer != null && (columnMatchAnswer.contains("p") || columnMatchAnswer.contains("q")
						|| columnMatchAnswer.contains("r") || columnMatchAnswer.contains("s"))) {
					isSolved = 1;
				} else {
					isSolved = 0;
				}
			}

			changeQuestionStatus(id, isSolved, isMarked);
			Utils.closeResultSet(cursor);
			if (((flag == 3)
					&& (id <= totalQuestions)) //for mark for review
					|| ((flag == 2)
					&& (id < totalQuestions)) //for next question
					|| ((flag == 1)
					&& (id > 1))) //for previous question
			{
				if (isSolved == 1 && flag == 3) {
					Utils.insertLog(
							this,
							LogActivity.MARKED_FOR_REVIEW_WITH_ANSWER.getCode(),
							currentQuestionId + "");
					setLogFile(action += activities + "MARKED_FOR_REVIEW_WITH_ANSWER");
					action = "";
				} else if (isSolved == 0 && flag == 3) {
					Utils.insertLog(
							this,
							LogActivity.MARKED_FOR_REVIEW_WITHOUT_ANSWER.getCode(),
							currentQuestionId + "");
					setLogFile(action += activities + " MARKED_FOR_REVIEW_WITHOUT_ANSWER ");
					Log.i("action mark", action);
					action = "";
				}

				// For type 3 the A..D flags are cleared before saving, so they are stored as 0.
				// For every other type, optionSelected is stored as 0.
				if (questionTypeId != 3) {
					optionSelected = 0;
				} else {
					isAselected = 0;
					isBselected = 0;
					isCselected = 0;
					isDselected = 0;
				}

				// The stored time is this visit's duration plus the earlier timeTaken. For
				// example, 12.7 s now plus 30 stored gives 42, because intValue truncates.
				qBankDB.updateMockTestQuestion(currentQuestionId,
						isSolved, isAselected, isBselected,
						isCselected, isDselected,
						questionTime.intValue() + timeTaken, optionSelected, isMarked, numericAnswer, columnMatchAnswer);
				{
					// All selections are cleared after the save, so the next question starts with
					// none. resetQT is expected to restore that question's saved state.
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
}
