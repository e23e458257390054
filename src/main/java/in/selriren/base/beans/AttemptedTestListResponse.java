/*
 * Holds one test entry parsed from JSON by Gson, with each field bound to the key named in its
 * @SerializedName. Every field is a boxed type, so a key missing from the JSON leaves the field
 * null rather than 0 or false, and callers must null-check before unboxing. Dates and times stay
 * as the raw strings received; nothing here parses or checks them. The accessors only read and
 * write the fields.
 */
package in.selriren.base.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttemptedTestListResponse {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("durationInMinutes")
    @Expose
    private Integer durationInMinutes;
    @SerializedName("spentTimeInMinutes")
    @Expose
    private Integer spentTimeInMinutes;
    /**
     * Kept as a bare numeric code; this class maps no names to its values, and the same holds for
     * testStatus and reportStatus.
     */
    @SerializedName("testType")
    @Expose
    private Integer testType;
    /**
     * examDate and strExamDate come from separate keys; both are kept as received, and neither is
     * derived from the other here.
     */
    @SerializedName("examDate")
    @Expose
    private String examDate;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * The Java field keeps the JSON key name isDeletable, so the key matches the annotation
     * whether the accessors drop or keep the is prefix.
     */
    @SerializedName("isDeletable")
    @Expose
    private Boolean isDeletable;
    @SerializedName("isLogActive")
    @Expose
    private Boolean isLogActive;
    @SerializedName("isEditable")
    @Expose
    private Boolean isEditable;
    @SerializedName("fixedTime")
    @Expose
    private Boolean fixedTime;
    @SerializedName("numberOfQuestions")
    @Expose
    private Integer numberOfQuestions;
    @SerializedName("testStatus")
    @Expose
    private Integer testStatus;
    @SerializedName("orgId")
    @Expose
    private Integer orgId;
    /**
     * Declared as List<Object>, so Gson turns each JSON object in this array into a generic map,
     * not a MarkingTemplateVo. The null initializer stays when the key is missing.
     */
    @SerializedName("markingTemplateVos")
    @Expose
    private List<Object> markingTemplateVos = null;
    @SerializedName("timeLeftForStartExam")
    @Expose
    private Integer timeLeftForStartExam;
    /**
     * score and bonus are Double, so fractional marks survive. outOfScore is an Integer, so a
     * fractional value under that key would make Gson fail to parse the whole response.
     */
    @SerializedName("score")
    @Expose
    private Double score;
    /**
     * attemptedQuestions, correctAnswer and inCorrectAnswer are stored separately; nothing here
     * checks that they agree with each other or with numberOfQuestions.
     */
    @SerializedName("attemptedQuestions")
    @Expose
    private Integer attemptedQuestions;
    @SerializedName("outOfScore")
    @Expose
    private Integer outOfScore;
    @SerializedName("strExamDate")
    @Expose
    private String strExamDate;
    @SerializedName("testLogs")
    @Expose
    private String testLogs;
    @SerializedName("rank")
    @Expose
    private Integer rank;
    @SerializedName("bonus")
    @Expose
    private Double bonus;
    @SerializedName("reportStatus")
    @Expose
    private Integer reportStatus;
    @SerializedName("correctAnswer")
    @Expose
    private Integer correctAnswer;
    /**
     * The key keeps its capital C, and the annotation must match the JSON spelling exactly or the
     * field stays null.
     */
    @SerializedName("inCorrectAnswer")
    @Expose
    private Integer inCorrectAnswer;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(Integer durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public Integer getSpentTimeInMinutes() {
        return spentTimeInMinutes;
    }

    public void setSpentTimeInMinutes(Integer spentTimeInMinutes) {
        this.spentTimeInMinutes = spentTimeInMinutes;
    }

    public Integer getTestType() {
        return testType;
    }

    public void setTestType(Integer testType) {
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
     * getDeletable and getIsDeletable read the same field, as do both setters, so either pair can
     * be used. The LogActive and Editable pairs below share their fields the same way.
     */
    public Boolean getDeletable() {
        return isDeletable;
    }

    public void setDeletable(Boolean deletable) {
        isDeletable = deletable;
    }

    public Boolean getLogActive() {
        return isLogActive;
    }

    public void setLogActive(Boolean logActive) {
        isLogActive = logActive;
    }

    public Boolean getEditable() {
        return isEditable;
    }

    public void setEditable(Boolean editable) {
        isEditable = editable;
    }

    public Boolean getFixedTime() {
        return fixedTime;
    }

    public void setFixedTime(Boolean fixedTime) {
        this.fixedTime = fixedTime;
    }

    public Integer getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(Integer numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public Integer getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(Integer testStatus) {
        this.testStatus = testStatus;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public List<Object> getMarkingTemplateVos() {
        return markingTemplateVos;
    }

    public void setMarkingTemplateVos(List<Object> markingTemplateVos) {
        this.markingTemplateVos = markingTemplateVos;
    }

    public Integer getTimeLeftForStartExam() {
        return timeLeftForStartExam;
    }

    public void setTimeLeftForStartExam(Integer timeLeftForStartExam) {
        this.timeLeftForStartExam = timeLeftForStartExam;
    }

    /**
     * A second accessor pair over isDeletable; a value set here is also returned by getDeletable.
     */
    public Boolean getIsDeletable() {
        return isDeletable;
    }

    public void setIsDeletable(Boolean isDeletable) {
        this.isDeletable = isDeletable;
    }

    public Integer getAttemptedQuestions() {
        return attemptedQuestions;
    }

    public void setAttemptedQuestions(Integer attemptedQuestions) {
        this.attemptedQuestions = attemptedQuestions;
    }

    /**
     * Returns null when the response carried no score, so unboxing it to double without a check
     * throws.
     */
    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getOutOfScore() {
        return outOfScore;
    }

    public void setOutOfScore(Integer outOfScore) {
        this.outOfScore = outOfScore;
    }

    public String getStrExamDate() {
        return strExamDate;
    }

    public void setStrExamDate(String strExamDate) {
        this.strExamDate = strExamDate;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * Same field as getLogActive; the two pairs are interchangeable.
     */
    public Boolean getIsLogActive() {
        return isLogActive;
    }

    public void setIsLogActive(Boolean isLogActive) {
        this.isLogActive = isLogActive;
    }

    public String getTestLogs() {
        return testLogs;
    }

    public void setTestLogs(String testLogs) {
        this.testLogs = testLogs;
    }

    /**
     * Same field as getEditable; a value set through either setter shows in both getters.
     */
    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Double getBonus() {
        return bonus;
    }

    public void setBonus(Double bonus) {
        this.bonus = bonus;
    }

    /**
     * Returned as the raw code from the response, or null when the key was absent.
     */
    public Integer getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(Integer reportStatus) {
        this.reportStatus = reportStatus;
    }

    public Integer getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(Integer correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * Null when the response omitted the key, just like correctAnswer above.
     */
    public Integer getInCorrectAnswer() {
        return inCorrectAnswer;
    }

    public void setInCorrectAnswer(Integer inCorrectAnswer) {
        this.inCorrectAnswer = inCorrectAnswer;
    }

}
