/*
 * Holds one test entry with the core keys of AttemptedTestListResponse, plus result visibility, a
 * password, mock and class-practice types, and partial answers. The fields carry no annotations,
 * so a mapper that binds by field name fills them only where the key matches the name exactly.
 * Primitive fields leave 0, false or null for missing values, never a null number. isClickable and
 * isDownloaded start at 1 and 0 on every new instance.
 */
package in.selriren.base.beans;

import java.util.List;

public class MasterTestListResponse {
    /**
     * Primitive fields cannot hold null, so an absent value and a real 0 or false look the same to
     * callers.
     */
    private int id;
    private String name;
    private int durationInMinutes;
    private int spentTimeInMinutes;
    private int testType;
    private String examDate;
    private String startTime;
    private String endTime;
    /**
     * isDeletable, isLogActive and isEditable keep the is prefix in the field names, and their
     * getters reuse those same names, which Java allows for a method beside a field.
     */
    private boolean isDeletable;
    private boolean isLogActive;
    private boolean isEditable;
    private boolean fixedTime;
    private int numberOfQuestions;
    private int testStatus;
    private int orgId;
    /**
     * No element type is fixed, and the list stays null until a value is set.
     */
    private List<Object> markingTemplateVos;
    private int timeLeftForStartExam;
    /**
     * score and bonus are double and can hold fractions; outOfScore, rank and the answer counts
     * are whole ints.
     */
    private double score;
    private int outOfScore;
    private String strExamDate;
    private String testLogs;
    private int rank;
    private double bonus;
    private int reportStatus;
    private boolean resultShowHide;
    /**
     * Held as a plain String; this class neither checks nor transforms it, and getPassword returns
     * exactly what was set.
     */
    private String password;

    /**
     * These accessors sit above the mockTestType field they use; field order has no effect on
     * behavior.
     */
    public int getMockTestType() {
        return mockTestType;
    }

    public void setMockTestType(int mockTestType) {
        this.mockTestType = mockTestType;
    }

    private int mockTestType;
    private int correctAnswer;
    private int inCorrectAnswer;
    private int partialAnswer;

    /**
     * Every new instance starts at 1 and 0 here and keeps these values until a setter or a parsed
     * value replaces them.
     */
    private int isClickable = 1;
    private int isDownloaded = 0;
    /**
     * classPracticeTest is an int like the other type fields, so a missing value reads back as 0.
     */
    private int attemptedQuestions;
    private int classPracticeTest;
    // getter and setter


    public int getClassPracticeTest() {
        return classPracticeTest;
    }

    public void setClassPracticeTest(int classPracticeTest) {
        this.classPracticeTest = classPracticeTest;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Defaults to false when never set, which is indistinguishable from an explicit false.
     */
    public boolean isResultShowHide() {
        return resultShowHide;
    }

    public void setResultShowHide(boolean resultShowHide) {
        this.resultShowHide = resultShowHide;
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

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public int getSpentTimeInMinutes() {
        return spentTimeInMinutes;
    }

    public void setSpentTimeInMinutes(int spentTimeInMinutes) {
        this.spentTimeInMinutes = spentTimeInMinutes;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Uses the is-style getter name, while the setter is setFixedTime.
     */
    public boolean isFixedTime() {
        return fixedTime;
    }

    public void setFixedTime(boolean fixedTime) {
        this.fixedTime = fixedTime;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public int getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public List<Object> getMarkingTemplateVos() {
        return markingTemplateVos;
    }

    public void setMarkingTemplateVos(List<Object> markingTemplateVos) {
        this.markingTemplateVos = markingTemplateVos;
    }

    public int getTimeLeftForStartExam() {
        return timeLeftForStartExam;
    }

    public void setTimeLeftForStartExam(int timeLeftForStartExam) {
        this.timeLeftForStartExam = timeLeftForStartExam;
    }

    /**
     * Paired with setDeletable, not setIsDeletable; unlike AttemptedTestListResponse, this class
     * has only one accessor pair for this field.
     */
    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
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

    public int getOutOfScore() {
        return outOfScore;
    }

    public void setOutOfScore(int outOfScore) {
        this.outOfScore = outOfScore;
    }

    public String getStrExamDate() {
        return strExamDate;
    }

    public void setStrExamDate(String strExamDate) {
        this.strExamDate = strExamDate;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isLogActive() {
        return isLogActive;
    }

    public void setLogActive(boolean isLogActive) {
        this.isLogActive = isLogActive;
    }

    public String getTestLogs() {
        return testLogs;
    }

    public void setTestLogs(String testLogs) {
        this.testLogs = testLogs;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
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

    /**
     * partialAnswer sits beside correctAnswer and inCorrectAnswer as a third count; nothing here
     * checks that the three add up to any total.
     */
    public int getPartialAnswer() {
        return partialAnswer;
    }

    public void setPartialAnswer(int partialAnswer) {
        this.partialAnswer = partialAnswer;
    }

    /**
     * Returns the int as stored, not a boolean, so callers compare it with a number; a fresh
     * instance gives 1.
     */
    public int getIsClickable() {
        return isClickable;
    }

    public void setIsClickable(int isClickable) {
        this.isClickable = isClickable;
    }

    /**
     * Also an int, 0 on a fresh instance until setIsDownloaded changes it.
     */
    public int getIsDownloaded() {
        return isDownloaded;
    }

    public void setIsDownloaded(int isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

}
