/*
 * Data holder for the result of submitting a practice test: test, student and batch ids, answer
 * counts, score, bonus and a per-question result list. Every field is public and also has a getter
 * and setter, so direct access and the accessors read and write the same value. No count is
 * checked against another; for example, totalQuestions is not required to equal correctAnswers
 * plus inCorrectAnswer plus unAttemptedQuestions.
 */
package in.selriren.base.beans;

import java.util.List;

public class PracticeSubmitResponse {

	public Integer testId;
	public Boolean isLogActive;
	public Integer studentId;
	public Integer inCorrectAnswer;
	public Double bonus;

	public Integer getStudentId() {
		return studentId;
	}

	public void setStudentId(Integer studentId) {
		this.studentId = studentId;
	}

	public Boolean getLogActive() {
		return isLogActive;
	}

	public void setLogActive(Boolean isLogActive) {
		this.isLogActive = isLogActive;
	}

	public Integer getTestId() {
		return testId;
	}

	public void setTestId(Integer testId) {
		this.testId = testId;
	}

	/**
	 * Stored by reference and null until set; callers iterating it must handle null.
	 */
	public List<QuestionResult> questionResult;

	public List<QuestionResult> getQuestionResult() {
		return questionResult;
	}

	public void setQuestionResult(List<QuestionResult> questionResult) {
		this.questionResult = questionResult;
	}
	/**
	 * Each count is set on its own, so a partly filled result can hold null in some counts and
	 * values in others.
	 */
	public Integer totalQuestions;
	public Integer correctAnswers;

	public Integer getTotalQuestions() {
		return totalQuestions;
	}

	public void setTotalQuestions(Integer totalQuestions) {
		this.totalQuestions = totalQuestions;
	}

	public Integer getCorrectAnswers() {
		return correctAnswers;
	}

	public void setCorrectAnswers(Integer correctAnswers) {
		this.correctAnswers = correctAnswers;
	}

	public Integer getUnAttemptedQuestions() {
		return unAttemptedQuestions;
	}

	public void setUnAttemptedQuestions(Integer unAttemptedQuestions) {
		this.unAttemptedQuestions = unAttemptedQuestions;
	}

	public Double getScore() {
		return score;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public Double getOutOfScore() {
		return outOfScore;
	}

	public void setOutOfScore(Double outOfScore) {
		this.outOfScore = outOfScore;
	}

	public Integer getBatchId() {
		return batchId;
	}

	public void setBatchId(Integer batchId) {
		this.batchId = batchId;
	}
	/**
	 * Declared after the accessors that use them, which Java allows, because field order within a
	 * class does not affect access from methods.
	 */
	public Integer unAttemptedQuestions;
	public Double score;	
	public Double outOfScore;
	public Integer batchId;

	public Integer getInCorrectAnswer() {
		return inCorrectAnswer;
	}

	public void setInCorrectAnswer(Integer inCorrectAnswer) {
		this.inCorrectAnswer = inCorrectAnswer;
	}

	public Double getBonus() {
		return bonus;
	}

	public void setBonus(Double bonus) {
		this.bonus = bonus;
	}
}
