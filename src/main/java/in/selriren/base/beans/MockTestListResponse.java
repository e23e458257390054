/*
 * Gson-mapped data holder for one entry in a list of tests, carrying schedule, counts, score and
 * permission flags. Each field has a @SerializedName whose key matches the field name, so JSON
 * keys stay the same even if a Gson field-naming policy is set. Accessors read and write the
 * fields directly, with no checks. isLogActive, isDeletable and isEditable each have two getter
 * and setter pairs, one named getIsX and one named getX, and both pairs act on the same field.
 */
package in.selriren.base.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MockTestListResponse {
    @SerializedName("markingTemplateVos")
    @Expose
    private List<Object> markingTemplateVos = null;
    @SerializedName("inCorrectAnswer")
    @Expose
    private Integer inCorrectAnswer;
    @SerializedName("reportStatus")
    @Expose
    private Integer reportStatus;
    @SerializedName("testType")
    @Expose
    private Integer testType;
    @SerializedName("durationInMinutes")
    @Expose
    private Integer durationInMinutes;
    /**
     * The key keeps its is prefix in JSON, while getLogActive and getIsLogActive both expose this
     * one field.
     */
    @SerializedName("isLogActive")
    @Expose
    private Boolean isLogActive;
    @SerializedName("spentTimeInMinutes")
    @Expose
    private Integer spentTimeInMinutes;
    /**
     * Integer here, unlike the Double used for score in the other beans. A JSON value with a
     * fraction, such as 37.5, makes Gson fail with a JsonSyntaxException instead of truncating it.
     */
    @SerializedName("score")
    @Expose
    private Integer score;
    @SerializedName("fixedTime")
    @Expose
    private Boolean fixedTime;
    @SerializedName("orgId")
    @Expose
    private Integer orgId;
    /**
     * The date and times stay as raw strings and are never parsed, so no format is checked.
     */
    @SerializedName("examDate")
    @Expose
    private String examDate;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("isDeletable")
    @Expose
    private Boolean isDeletable;
    @SerializedName("isEditable")
    @Expose
    private Boolean isEditable;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("correctAnswer")
    @Expose
    private Integer correctAnswer;
    @SerializedName("testStatus")
    @Expose
    private Integer testStatus;
    @SerializedName("numberOfQuestions")
    @Expose
    private Integer numberOfQuestions;
    @SerializedName("timeLeftForStartExam")
    @Expose
    private Integer timeLeftForStartExam;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Integer, so the same fraction rule as score applies: a JSON value of 2.5 fails to parse.
     */
    @SerializedName("bonus")
    @Expose
    private Integer bonus;

    public List<Object> getMarkingTemplateVos() {
        return markingTemplateVos;
    }

    public void setMarkingTemplateVos(List<Object> markingTemplateVos) {
        this.markingTemplateVos = markingTemplateVos;
    }

    public Integer getInCorrectAnswer() {
        return inCorrectAnswer;
    }

    public void setInCorrectAnswer(Integer inCorrectAnswer) {
        this.inCorrectAnswer = inCorrectAnswer;
    }

    public Integer getTestType() {
        return testType;
    }

    public void setTestType(Integer testType) {
        this.testType = testType;
    }

    public Integer getDurationInMinutes() {
        return durationInMinutes;
    }

    public void setDurationInMinutes(Integer durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public Integer getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(Integer reportStatus) {
        this.reportStatus = reportStatus;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    /**
     * Reads the same field as getLogActive; calling either setter changes what both getters
     * return.
     */
    public Boolean getIsLogActive() {
        return isLogActive;
    }

    public void setIsLogActive(Boolean isLogActive) {
        this.isLogActive = isLogActive;
    }

    public Integer getSpentTimeInMinutes() {
        return spentTimeInMinutes;
    }

    public void setSpentTimeInMinutes(Integer spentTimeInMinutes) {
        this.spentTimeInMinutes = spentTimeInMinutes;
    }

    public Boolean getFixedTime() {
        return fixedTime;
    }

    public void setFixedTime(Boolean fixedTime) {
        this.fixedTime = fixedTime;
    }

    public Integer getOrgId() {
        return orgId;
    }

    public void setOrgId(Integer orgId) {
        this.orgId = orgId;
    }

    public String getExamDate() {
        return examDate;
    }

    public void setExamDate(String examDate) {
        this.examDate = examDate;
    }

    /**
     * Second accessor pair over isLogActive. JavaBeans introspection sees a property logActive
     * here and isLogActive through getIsLogActive.
     */
    public Boolean getLogActive() {
        return isLogActive;
    }

    public void setLogActive(Boolean logActive) {
        isLogActive = logActive;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Boolean getDeletable() {
        return isDeletable;
    }

    /**
     * Writes the same field as setIsDeletable.
     */
    public void setDeletable(Boolean deletable) {
        isDeletable = deletable;
    }

    public Boolean getEditable() {
        return isEditable;
    }

    /**
     * Writes the same field as setIsEditable.
     */
    public void setEditable(Boolean editable) {
        isEditable = editable;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(Integer correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public Integer getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(Integer testStatus) {
        this.testStatus = testStatus;
    }

    public Integer getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public void setNumberOfQuestions(Integer numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public Integer getTimeLeftForStartExam() {
        return timeLeftForStartExam;
    }

    public void setTimeLeftForStartExam(Integer timeLeftForStartExam) {
        this.timeLeftForStartExam = timeLeftForStartExam;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getBonus() {
        return bonus;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public Boolean getIsDeletable() {
        return isDeletable;
    }

    public void setIsDeletable(Boolean isDeletable) {
        this.isDeletable = isDeletable;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }
}
