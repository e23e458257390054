/*
 * Holds one stored test result as plain fields, each set and read separately. Nothing here derives
 * one value from another: the score is not computed from the correct, incorrect and partial
 * counts. Nothing checks that those counts add up to at most the attempted count, or that
 * attempted is at most the number of questions. The caller that fills the object must keep those
 * figures consistent.
 */
package in.selriren.base.beans;

/**
 * Result of one test as kept on the device (TestResult/Test tables).
 */
public class MockTestVo {
    private int id;
    private String name;
    /**
     * The duration is a whole number of minutes, held in a long.
     */
    private long durationInMinutes;
    /**
     * The exam date is held as ready-made text, not as a date type, so it cannot be compared or
     * sorted by time here.
     */
    private String strExamDate;
    private int numberOfQuestions;
    /**
     * The number attempted is kept apart from the total, e.g. 18 of 25, and the unattempted count
     * is left for the reader to derive.
     */
    private int attemptedQuestions;
    /**
     * Scores are doubles so fractional marks survive, e.g. a score of 45.5 with an outOfScore of
     * 60.
     */
    private double score;
    private double outOfScore;
    private int correctAnswer;
    private int inCorrectAnswer;
    /**
     * The bonus is held apart from the score, and no method here adds the two together.
     */
    private double bonus;
    private int testType;
    /**
     * Partially correct answers are counted apart from fully correct and incorrect ones.
     */
    private int partialAnswer;
    /**
     * This flag is false until it is set.
     */
    private boolean resultShowHide;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(long durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public String getStrExamDate() {
        return strExamDate;
    }

    public void setStrExamDate(String strExamDate) {
        this.strExamDate = strExamDate;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public int getAttemptedQuestions() {
        return attemptedQuestions;
    }

    public void setAttemptedQuestions(int attemptedQuestions) {
        this.attemptedQuestions = attemptedQuestions;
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

    public int getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(int correctAnswer) {
        this.correctAnswer = correctAnswer;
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

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public int getPartialAnswer() {
        return partialAnswer;
    }

    public void setPartialAnswer(int partialAnswer) {
        this.partialAnswer = partialAnswer;
    }

    public boolean isResultShowHide() {
        return resultShowHide;
    }

    public void setResultShowHide(boolean resultShowHide) {
        this.resultShowHide = resultShowHide;
    }

    /**
     * Value type of TestQuestionsResponse.questionsData; nothing reads its content.
     */
    public static class QuestionData {
    }
}
