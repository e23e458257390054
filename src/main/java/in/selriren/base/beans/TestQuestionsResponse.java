/*
 * Gathers one test's details: identity and course, question ids with per-question data and mobile
 * question objects, a publish flag, timing values, WiFi details, score figures, answer counts,
 * partial-credit data and a top-students list. It is a mutable bean with only the implicit
 * no-argument constructor. Every setter assigns its argument directly and every getter returns the
 * field, so collections are shared with the caller, not copied. Primitive fields default to 0 or
 * false and object fields to null until set.
 */
package in.selriren.base.beans;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestQuestionsResponse {

    private int id;
    private String name;
    private int courseId;
    private String courseName;
    /**
     * Being a Set, questionIds holds each id at most once; its iteration order depends on the Set
     * implementation supplied.
     */
    private Set<Integer> questionIds;
    /**
     * Maps an Integer key to MockTestVo.QuestionData; changes the caller makes to the map after
     * setting it show through the getter.
     */
    private Map<Integer, MockTestVo.QuestionData> questionsData;
    /**
     * Boolean.FALSE auto-unboxes to false, the same value the field would have by default.
     */
    private boolean publish = Boolean.FALSE;
    private long durationInMinutes;
    /**
     * Held in a Set, so entries collapse according to the equality that QuestionMobileVo defines.
     */
    private Set<QuestionMobileVo> questionMobileVos;
    /**
     * examDate, startTime, endTime and timeLeftForStartExam are primitive longs that default to 0.
     * strExamDate carries a separate string form, and nothing here keeps it in step with examDate.
     */
    private long examDate;
    private long startTime;
    private long endTime;
    private long timeLeftForStartExam;
    /**
     * attemptedQuestions, outOfScore and numberOfQuestions are boxed Integers, so unlike the int
     * counters they can be null and their getters then return null. Unboxing such a value into an
     * int throws NullPointerException.
     */
    private Integer attemptedQuestions;
    /**
     * score and bonus are doubles while outOfScore is an Integer, so a ratio such as score /
     * outOfScore unboxes the divisor and mixes types: 37.5 / 50 gives 0.75.
     */
    private double score;
    private Integer outOfScore;
    private Integer numberOfQuestions;
    private String strExamDate;
    /**
     * wifiName holds one name while wifiNames holds a set of them; each has its own setter, and
     * nothing here links the two.
     */
    private String wifiName;
    private String wifiPassword;
    private double bonus;
    private int correctAnswer;
    private int inCorrectAnswer;
    private Set<String> wifiNames;
    private Long spentTimeInMinutes; //total spent time on the test in minutes
    /**
     * Accessors isPartial/setPartial make bean tools see a property named partial, while the field
     * itself is isPartial.
     */
    private boolean isPartial;
    private int partialAnswer;
    /**
     * A List of TopStudents, the same element type that TopStudentList groups into batch-wise and
     * test-wise lists.
     */
    private List<TopStudents> topStudents;

    public List<TopStudents> getTopStudents() {
        return topStudents;
    }

    public void setTopStudents(List<TopStudents> topStudents) {
        this.topStudents = topStudents;
    }

    public Long getSpentTimeInMinutes() {
        return spentTimeInMinutes;
    }

    public void setSpentTimeInMinutes(Long spentTimeInMinutes) {
        this.spentTimeInMinutes = spentTimeInMinutes;
    }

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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(long durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public Set<QuestionMobileVo> getQuestionMobileVos() {
        return questionMobileVos;
    }

    public void setQuestionMobileVos(Set<QuestionMobileVo> questionMobileVos) {
        this.questionMobileVos = questionMobileVos;
    }

    public Set<Integer> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(Set<Integer> questionIds) {
        this.questionIds = questionIds;
    }

    public Map<Integer, MockTestVo.QuestionData> getQuestionsData() {
        return questionsData;
    }

    public void setQuestionsData(Map<Integer, MockTestVo.QuestionData> questionsData) {
        this.questionsData = questionsData;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public long getExamDate() {
        return examDate;
    }

    public void setExamDate(long examDate) {
        this.examDate = examDate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTimeLeftForStartExam() {
        return timeLeftForStartExam;
    }

    public void setTimeLeftForStartExam(long timeLeftForStartExam) {
        this.timeLeftForStartExam = timeLeftForStartExam;
    }

    public Integer getAttemptedQuestions() {
        return attemptedQuestions;
    }

    public void setAttemptedQuestions(Integer attemptedQuestions) {
        this.attemptedQuestions = attemptedQuestions;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Integer getOutOfScore() {
        return outOfScore;
    }

    public void setOutOfScore(Integer outOfScore) {
        this.outOfScore = outOfScore;
    }

    public Integer getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(Integer numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public String getStrExamDate() {
        return strExamDate;
    }

    public void setStrExamDate(String strExamDate) {
        this.strExamDate = strExamDate;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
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

    public Set<String> getWifiNames() {
        return wifiNames;
    }

    public void setWifiNames(Set<String> wifiNames) {
        this.wifiNames = wifiNames;
    }

    public boolean isPartial() {
        return isPartial;
    }

    public void setPartial(boolean partial) {
        isPartial = partial;
    }

    public int getPartialAnswer() {
        return partialAnswer;
    }

    public void setPartialAnswer(int partialAnswer) {
        this.partialAnswer = partialAnswer;
    }

    /**
     * Prints every field, with wifiNames moved up next to questionMobileVos. String fields are
     * wrapped in single quotes, and collections print through their own toString, so a null
     * collection prints as null.
     */
    @Override
    public String toString() {
        return "TestQuestionsResponse{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", questionIds=" + questionIds +
                ", questionsData=" + questionsData +
                ", publish=" + publish +
                ", durationInMinutes=" + durationInMinutes +
                ", questionMobileVos=" + questionMobileVos +
                ", wifiNames=" + wifiNames +
                ", examDate=" + examDate +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", timeLeftForStartExam=" + timeLeftForStartExam +
                ", attemptedQuestions=" + attemptedQuestions +
                ", score=" + score +
                ", outOfScore=" + outOfScore +
                ", numberOfQuestions=" + numberOfQuestions +
                ", strExamDate='" + strExamDate + '\'' +
                ", wifiName='" + wifiName + '\'' +
                ", wifiPassword='" + wifiPassword + '\'' +
                ", bonus=" + bonus +
                ", correctAnswer=" + correctAnswer +
                ", inCorrectAnswer=" + inCorrectAnswer +
                ", spentTimeInMinutes=" + spentTimeInMinutes +
                ", isPartial=" + isPartial +
                ", partialAnswer=" + partialAnswer +
                ", topStudents=" + topStudents +
                '}';
    }
}
