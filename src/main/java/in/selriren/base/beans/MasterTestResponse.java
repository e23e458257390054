/*
 * Mutable data holder for one test's summary: schedule, question counts, answer tallies, scores,
 * ranking and permission flags. Every field is private and has a plain getter and setter that
 * store or return the value as given. No field is validated or derived from another. All fields
 * use wrapper types, so each one stays null until it is set, and null stands apart from zero or
 * false.
 */
package in.selriren.base.beans;

import java.util.List;

public class MasterTestResponse {
	
	/**
	 * Boxed, so it is null on a new instance; code that unboxes it into an int, such as int x =
	 * getId(), throws NullPointerException when it was never set.
	 */
	private Integer id;
    
    private String name;
    
    private String examDate;
    
    private String startTime;
    
    private String endTime;
    
    private Integer numberOfQuestions;
    
    private Integer testStatus;
    
    private Integer orgId;
    
    private Integer durationInMinutes;
     
    private Integer testType;

    private Integer spentTimeInMinutes;
              
    /**
     * The element type is Object, so callers must cast or inspect each entry. The setter keeps the
     * list reference it receives, so later changes to that list show up here as well.
     */
    private List<Object> markingTemplateVos;
	
    private Integer timeLeftForStartExam;
         
    /**
     * A Boolean with three states: true, false, or null when never set.
     */
    private Boolean fixedTime;
                        
    private Integer correctAnswer;

    private Integer inCorrectAnswer;

    public Integer getInCorrectAnswer() {
        return inCorrectAnswer;
    }

    public void setInCorrectAnswer(Integer inCorrectAnswer) {
        this.inCorrectAnswer = inCorrectAnswer;
    }
    
    /**
     * The accessors are named getDeletable and setDeletable, so JavaBeans introspection reports a
     * property named deletable, not isDeletable; isLogActive and isEditable follow the same
     * pattern.
     */
    private Boolean isDeletable;
    
    private Integer rank;
    
    private Integer reportStatus;
    
    private Integer attemptedQuestions;
	
    private Integer outOfScore;
    
    /**
     * Score is a Double and can hold fractions such as 37.5, while outOfScore is an Integer and
     * holds whole numbers only.
     */
    private Double score;

    /**
     * Kept separately from examDate; setting either one leaves the other unchanged.
     */
    private String strExamDate;
    
    private Boolean isLogActive;

	private String testLogs;
	
    private Boolean isEditable;
    
    private Double bonus;
    
	public Double getBonus() {
		return bonus;
	}

	public void setBonus(Double bonus) {
		this.bonus = bonus;
	}

	/**
	 * Returns null, not false, when setEditable was never called.
	 */
	public Boolean getEditable() {
		return isEditable;
	}

	public void setEditable(Boolean isEditable) {
		this.isEditable = isEditable;
	} 	
	
    public Integer getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(Integer reportStatus) {
		this.reportStatus = reportStatus;
	}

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

	/**
	 * Returns the stored list itself, not a copy, so changes a caller makes to it change this
	 * object.
	 */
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

	public Integer getCorrectAnswer() {
		return correctAnswer;
	}

	public void setCorrectAnswer(Integer correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public Boolean getDeletable() {
		return isDeletable;
	}

	public void setDeletable(Boolean isDeletable) {
		this.isDeletable = isDeletable;
	}

   public Integer getAttemptedQuestions() {
		return attemptedQuestions;
	}

	public void setAttemptedQuestions(Integer attemptedQuestions) {
		this.attemptedQuestions = attemptedQuestions;
	}
	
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
	
	public Boolean getLogActive() {
		return isLogActive;
	}

	public void setLogActive(Boolean isLogActive) {
		this.isLogActive = isLogActive;
	}

	public String getTestLogs() {
		return testLogs;
	}

	public void setTestLogs(String testLogs) {
		this.testLogs = testLogs;
	}
	   
}
