/*
 * Builds a read-only result summary screen from the first row of the cursor returned by
 * DBHelper.getDataForTestResult. onCreateView inflates the layout, reads each field of that row by
 * column name, and writes it into its own view, formatting the duration and score along the way.
 * When the cursor is null or empty, the inflated layout is returned with its views left as the
 * layout defines them.
 */
package in.selriren.base.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.selriren.base.DBHelper;
import in.selriren.base.R;
import in.selriren.base.util.Utils;

import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class SummaryFragment extends Fragment {

    /**
     * Holds the inflated layout so the lookups below search only this fragment's own view tree; it
     * is reassigned each time the view is created.
     */
    View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_result_summary, container, false);
        Cursor c = DBHelper.getInstance(getActivity()).getDataForTestResult();
          if (c!=null&&c.getCount()>0) {
              // Only the first row is read; any further rows in the cursor are ignored.
              c.moveToFirst();
              String test_name = c.getString(c.getColumnIndex("testName"));
              int test_duration = c.getInt(c.getColumnIndex("duration"));
              int numberOfQuestions = c.getInt(c.getColumnIndex("noOfQuestions"));
              int attemptedQst = c.getInt(c.getColumnIndex("attemptedQuestions"));
              System.out.println("Attempted question :" + attemptedQst);
              double score = c.getDouble(c.getColumnIndex("score"));
              int outof = c.getInt(c.getColumnIndex("outOfScore"));
              String date = c.getString(c.getColumnIndex("examDate"));
              double bonus = c.getDouble(c.getColumnIndex("bonus"));
              int correctAnswer = c.getInt(c.getColumnIndex("correctAnswer"));
              int inCorrectAnswer = c.getInt(c.getColumnIndex("inCorrectAnswer"));
              int partialAnswer = c.getInt(c.getColumnIndex("partial_answer"));
              c.getInt(c.getColumnIndex("resultShowHide"));
              // The name and date views are written only when the column holds a value, so a null
              // leaves the layout's default text in place.
              if (test_name != null) {
                  AutofitTextView testName = root.findViewById(R.id.test_name);
                  Utils.setArialFontWithAutoSize(testName, getActivity());
                  testName.setText(test_name);
              }
              if (date != null) {
                  TextView testDate = root.findViewById(R.id.test_date);
                  testDate.setText(date);
              }
              TextView test_duration_tv = root.findViewById(R.id.test_duration);
              // The duration's unit depends on testId. With testId 0 the value is treated as
              // seconds, so 125 shows as "2 Min 5 Sec"; with any other testId, 125 shows as "125
              // Minutes".
              if (c.getInt(c.getColumnIndex("testId"))==0) {
                  test_duration_tv.setText(String.format(Locale.ENGLISH, "%d Min %d Sec", test_duration / 60, (test_duration % 60)));
              } else
                  test_duration_tv.setText(String.format(Locale.ENGLISH, "%d Minutes", test_duration));
              TextView questionCount = root.findViewById(R.id.question_count);
              questionCount.setText(String.valueOf(numberOfQuestions));

              TextView attemptedQuestion = root.findViewById(R.id.attempeted_questions);
              attemptedQuestion.setText(String.valueOf(attemptedQst));

              TextView scoreinfo = root.findViewById(R.id.score);
              // The bonus is added into the shown score: score 45.5 with bonus 2.0 and outOfScore
              // 50 shows "47.5 Out Of 50", and the bonus also appears on its own below.
              scoreinfo.setText(String.format(Locale.ENGLISH, "%s Out Of %d", score + bonus, outof));

              TextView bonusScore = root.findViewById(R.id.bonus_score);
              bonusScore.setText(String.valueOf(bonus));

              TextView correctAnswerView = root.findViewById(R.id.correct_Answer);
              correctAnswerView.setText(String.format(Locale.ENGLISH, "%d", correctAnswer));

              TextView incorrectAnswerView = root.findViewById(R.id.incorrect_Answer);
              incorrectAnswerView.setText(String.format(Locale.ENGLISH, "%d", inCorrectAnswer));

              TextView partialAnswerView = root.findViewById(R.id.partial_Answer);
              partialAnswerView.setText(String.format(Locale.ENGLISH, "%d", partialAnswer));
              // The cursor is closed only after the last column read above, since reading from it
              // afterwards would fail.
              Utils.closeResultSet(c);
          }
        return root;
    }

}
