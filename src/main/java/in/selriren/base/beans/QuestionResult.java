/*
 * Holds one question's result: its id, a boolean array of the user's answers, the time taken, a
 * status code and the selected option text. The constructor fills all five fields at once, and
 * setters can change them later. TestResultRequest collects these in a Set and
 * SubmitMockTestResponse in a List.
 */
package in.selriren.base.beans;

import java.util.Arrays;

public class QuestionResult {

    private int questionId;
    private boolean []userGivenAnswers;
    private long timeTaken;
    private int status;
    private String userSelectedOption;

    /**
     * questionId arrives as an Integer and is unboxed into the int field, so passing null throws
     * NullPointerException. The array and string are stored as given, not copied.
     */
    public QuestionResult(Integer questionId, boolean[] userGivenAnswers, long timeTaken, int status,String userSelectedOption) {
        this.questionId = questionId;
        this.userGivenAnswers = userGivenAnswers;
        this.timeTaken = timeTaken;
        this.status = status;
        this.userSelectedOption = userSelectedOption;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public boolean[] getUserGivenAnswers() {
        return userGivenAnswers;
    }

    public void setUserGivenAnswers(boolean[] userGivenAnswers) {
        this.userGivenAnswers = userGivenAnswers;
    }

    public long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(long timeTaken) {
        this.timeTaken = timeTaken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserSelectedOption() {
        return userSelectedOption;
    }

    public void setUserSelectedOption(String userSelectedOption) {
        this.userSelectedOption = userSelectedOption;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the answer flags one by one, e.g. [true, false], or null when no
        // array was set.
        return "QuestionResult{" +
                "questionId=" + questionId +
                ", userGivenAnswers=" + Arrays.toString(userGivenAnswers) +
                ", timeTaken=" + timeTaken +
                ", status=" + status +
                ", userSelectedOption='" + userSelectedOption + '\'' +
                '}';
    }
}
