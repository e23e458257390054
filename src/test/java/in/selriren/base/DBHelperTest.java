package in.selriren.base;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

import in.selriren.base.beans.QuestionMobileVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static QuestionMobileVo question(int id, int typeId, boolean[] validity) {
        QuestionMobileVo q = new QuestionMobileVo();
        q.setId(id);
        q.setQuestionTypeId(typeId);
        q.setAnswerValidity(validity);
        q.setQuestion("text of " + id);
        q.setSection("Physics");
        q.setPositiveMark(4);
        q.setNegativeMark(1);
        return q;
    }

    /** A downloaded test is stored and read back the way the test screens read it. */
    @Test
    public void storesDownloadedTestAndReadsItBack() {
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        db.deleteRecordFromMockTestQuestions();
        Set<QuestionMobileVo> questions = new LinkedHashSet<>();
        questions.add(question(11, 1, new boolean[]{false, true, false, true}));
        QuestionMobileVo numeric = question(12, 6, new boolean[0]);
        numeric.setNumericAnswer("2.5,3.5");
        questions.add(numeric);

        db.insertMockQuestions(questions, 7, "Weekly test", 1, false);

        Cursor all = db.getMockTestQuestionById(7);
        assertEquals(2, all.getCount());
        all.close();
        Cursor mcq = db.getCurrentMockTestQuestion(11);
        assertTrue(mcq.moveToFirst());
        assertEquals(0, mcq.getInt(mcq.getColumnIndex("answerA")));
        assertEquals(1, mcq.getInt(mcq.getColumnIndex("answerB")));
        assertEquals(1, mcq.getInt(mcq.getColumnIndex("answerD")));
        assertEquals("text of 11", mcq.getString(mcq.getColumnIndex("imageBytes")));
        mcq.close();
        Cursor num = db.getCurrentMockTestQuestion(12);
        assertTrue(num.moveToFirst());
        assertEquals("2.5,3.5", num.getString(num.getColumnIndex("numericAnswer")));
        num.close();
    }
}
