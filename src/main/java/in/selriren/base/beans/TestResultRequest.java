/*
 * Bundles a test id and a set of QuestionResult entries with total, correct and unattempted
 * counts, an auto-submit flag, a log-activity byte array and a log-active flag. The constructor
 * sets only testId and questionResult; the other fields stay 0, false or null until their setters
 * run.
 */
package in.selriren.base.beans;

import java.util.Arrays;
import java.util.Set;

public class TestResultRequest {
    private int correctAnswers;
    private boolean isAutoSubmit;
    private byte[] logActivity;
    private int totalQuestions;
    private int unAttemptedQuestions;
    private boolean isLogActive = false;
    private int testId;
    /**
     * QuestionResult overrides neither equals nor hashCode, so in a hash-based set two results
     * with the same questionId stay separate entries; only the same instance counts as a
     * duplicate.
     */
    private Set<QuestionResult> questionResult;

    /**
     * testId arrives as an Integer and is unboxed, so null throws NullPointerException; the Set is
     * stored as given.
     */
    public TestResultRequest(Integer testId, Set<QuestionResult> questionResult) {
        this.testId = testId;
        this.questionResult = questionResult;
    }

    public boolean isAutoSubmit() {
        return isAutoSubmit;
    }

    public void setAutoSubmit(boolean autoSubmit) {
        isAutoSubmit = autoSubmit;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public Set<QuestionResult> getQuestionResult() {
        return questionResult;
    }

    public void setQuestionResult(Set<QuestionResult> questionResult) {
        this.questionResult = questionResult;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public int getUnAttemptedQuestions() {
        return unAttemptedQuestions;
    }

    public void setUnAttemptedQuestions(int unAttemptedQuestions) {
        this.unAttemptedQuestions = unAttemptedQuestions;
    }

    public byte[] getLogActivity() {
        return logActivity;
    }

    public void setLogActivity(byte[] logActivity) {
        this.logActivity = logActivity;
    }

    public boolean isLogActive() {
        return isLogActive;
    }

    public void setLogActive(boolean logActive) {
        isLogActive = logActive;
    }

    /**
     * Leaves out isAutoSubmit and prints logActivity byte by byte via Arrays.toString.
     */
    @Override
    public String toString() {
        return "TestResultRequest{" +
                "testId=" + testId +
                ", questionResult=" + questionResult +
                ", totalQuestions=" + totalQuestions +
                ", correctAnswers=" + correctAnswers +
                ", unAttemptedQuestions=" + unAttemptedQuestions +
                ", logActivity=" + Arrays.toString(logActivity) +
                ", isLogActive=" + isLogActive +
                '}';
    }
}
