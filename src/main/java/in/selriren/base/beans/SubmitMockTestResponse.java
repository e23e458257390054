/*
 * Carries the outcome of a submitted mock test. It holds counts of attempted, correct, incorrect,
 * partially correct and unattempted questions, plus score, out-of score and bonus, test, student
 * and batch ids, and per-question QuestionResult entries. It has only the implicit no-argument
 * constructor, so every field starts at 0, false or null until a setter fills it. No method here
 * derives one count from another; each value is stored as it was set.
 */
package in.selriren.base.beans;

import java.util.List;

public class SubmitMockTestResponse {

    private int attemptedQuestions;
    private int batchId;
    private double bonus;
    private int correctAnswers;
    private int inCorrectAnswer;
    /**
     * These boolean fields have an is prefix, but their accessors are isLogActive/setLogActive and
     * isPartialResult/setPartialResult. JavaBeans-style tools therefore name the properties
     * logActive and partialResult, while field-based mapping uses isLogActive and isPartialResult.
     */
    private boolean isLogActive;
    private boolean isPartialResult;
    /**
     * Integers here, whereas TestResultRequest carries its logActivity as a byte array.
     */
    private List<Integer> logActivity;
    private double outOfScore;
    private int partialCorrect;
    /**
     * A List keeps order and allows repeated entries, unlike the Set used for the same data in
     * TestResultRequest.
     */
    private List<QuestionResult> questionResult;
    private boolean resultShowHide;
    private double score;
    private int studentId;
    private int testId;
    private int totalQuestions;
    private int unAttemptedQuestions;

    public boolean isResultShowHide() {
        return resultShowHide;
    }

    public void setResultShowHide(boolean resultShowHide) {
        this.resultShowHide = resultShowHide;
    }

    public int getTestId() {
        return testId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public List<QuestionResult> getQuestionResult() {
        return questionResult;
    }

    public void setQuestionResult(List<QuestionResult> questionResult) {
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

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getOutOfScore() {
        return outOfScore;
    }

    public void setOutOfScore(double outOfScore) {
        this.outOfScore = outOfScore;
    }

    public int getBatchId() {
        return batchId;
    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    public List<Integer> getLogActivity() {
        return logActivity;
    }

    public void setLogActivity(List<Integer> logActivity) {
        this.logActivity = logActivity;
    }

    public boolean isLogActive() {
        return isLogActive;
    }

    /**
     * Assigns without this. because the parameter name logActive differs from the field name
     * isLogActive.
     */
    public void setLogActive(boolean logActive) {
        isLogActive = logActive;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getInCorrectAnswer() {
        return inCorrectAnswer;
    }

    public void setInCorrectAnswer(int inCorrectAnswer) {
        this.inCorrectAnswer = inCorrectAnswer;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public int getPartialCorrect() {
        return partialCorrect;
    }

    public void setPartialCorrect(int partialCorrect) {
        this.partialCorrect = partialCorrect;
    }

    public boolean isPartialResult() {
        return isPartialResult;
    }

    public void setPartialResult(boolean partialResult) {
        isPartialResult = partialResult;
    }

    public int getAttemptedQuestions() {
        return attemptedQuestions;
    }

    public void setAttemptedQuestions(int attemptedQuestions) {
        this.attemptedQuestions = attemptedQuestions;
    }

}
