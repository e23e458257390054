/*
 * Mutable model of one question and the user's response to it: question and solution text and
 * links, answer keys, marks, type, section and status codes. Plain getters and setters hold every
 * field. equals and hashCode compare only a subset of the fields, and compareTo orders instances
 * by id alone. Arrays are stored and returned by reference, so changing them after construction
 * changes equality and hash results.
 */
package in.selriren.base.beans;

import java.util.Arrays;

public class QuestionMobileVo implements Comparable<QuestionMobileVo> {
	private int id;
	private String question;
	/**
	 * The getter returns this same array, so a caller that edits it changes this object's equals
	 * and hashCode result.
	 */
	private boolean[] answerValidity;
	private int type;
	private boolean solutionAvailable;
	private String solution;
	private String solutionText;
	private int durationInMinutes;
	private int status;
	private String userSelectedOption;
	private int questionTypeId;
	private String section;
	private double positiveMark;
	private double negativeMark;
	private String questionType;
	/**
	 * The accessors are isMultipleAnswer and setMultipleAnswer, so JavaBeans introspection reports
	 * a property named multipleAnswer.
	 */
	private boolean isMultipleAnswer;
	private int groupId;
	private int answerStatus;
	private String questionUrl;

	private String solutionUrl;

	public String getQuestionUrl() {
		return questionUrl;
	}

	public void setQuestionUrl(String questionUrl) {
		this.questionUrl = questionUrl;
	}

	public String getSolutionUrl() {
		return solutionUrl;
	}

	public void setSolutionUrl(String solutionUrl) {
		this.solutionUrl = solutionUrl;
	}

	public String[] getColumnMatchAnswer() {
		return columnMatchAnswer;
	}

	public void setColumnMatchAnswer(String[] columnMatchAnswer) {
		this.columnMatchAnswer = columnMatchAnswer;
	}

	/**
	 * Included in equals but not in hashCode. This is allowed, because objects that are equal
	 * still produce the same hash.
	 */
	private String[] columnMatchAnswer;

	public int getPartialRule() {
		return partialRule;
	}

	public void setPartialRule(int partialRule) {
		this.partialRule = partialRule;
	}

	/**
	 * Starts at 1 on every new instance, while the other int fields start at 0.
	 */
	private int partialRule = 1;

	private String numericAnswer;
	private float numericAnswerDifference;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public boolean[] getAnswerValidity() {
		return answerValidity;
	}

	public void setAnswerValidity(boolean[] answerValidity) {
		this.answerValidity = answerValidity;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSolutionAvailable() {
		return solutionAvailable;
	}

	public void setSolutionAvailable(boolean solutionAvailable) {
		this.solutionAvailable = solutionAvailable;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}

	public String getSolutionText() {
		return solutionText;
	}

	public void setSolutionText(String solutionText) {
		this.solutionText = solutionText;
	}

	public int getDurationInMinutes() {
		return durationInMinutes;
	}

	public void setDurationInMinutes(int durationInMinutes) {
		this.durationInMinutes = durationInMinutes;
	}

	public String getUserSelectedOption() {
		return userSelectedOption;
	}

	public void setUserSelectedOption(String userSelectedOption) {
		this.userSelectedOption = userSelectedOption;
	}

	public int getQuestionTypeId() {
		return questionTypeId;
	}

	public void setQuestionTypeId(int questionTypeId) {
		this.questionTypeId = questionTypeId;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public double getPositiveMark() {
		return positiveMark;
	}

	public void setPositiveMark(double positiveMark) {
		this.positiveMark = positiveMark;
	}

	public double getNegativeMark() {
		return negativeMark;
	}

	public void setNegativeMark(double negativeMark) {
		this.negativeMark = negativeMark;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public boolean isMultipleAnswer() {
		return isMultipleAnswer;
	}

	public void setMultipleAnswer(boolean multipleAnswer) {
		isMultipleAnswer = multipleAnswer;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAnswerStatus() {
		return answerStatus;
	}

	public void setAnswerStatus(int answerStatus) {
		this.answerStatus = answerStatus;
	}

	public String getNumericAnswer() {
		return numericAnswer;
	}

	public void setNumericAnswer(String numericAnswer) {
		this.numericAnswer = numericAnswer;
	}

	public float getNumericAnswerDifference() {
		return numericAnswerDifference;
	}

	public void setNumericAnswerDifference(float numericAnswerDifference) {
		this.numericAnswerDifference = numericAnswerDifference;
	}

	/**
	 * Compares the id, type, marks, flags, group, text fields and the two arrays. It ignores
	 * status, answerStatus, questionUrl, solutionUrl, partialRule, numericAnswer and
	 * numericAnswerDifference, so two questions that differ only in those fields are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// instanceof is false for null, so equals(null) returns false; subclass instances pass
		// this check.
		if (!(o instanceof QuestionMobileVo)) return false;

		QuestionMobileVo that = (QuestionMobileVo) o;

		if (getId() != that.getId()) return false;
		if (getType() != that.getType()) return false;
		if (isSolutionAvailable() != that.isSolutionAvailable()) return false;
		if (getDurationInMinutes() != that.getDurationInMinutes()) return false;
		if (getQuestionTypeId() != that.getQuestionTypeId()) return false;
		// Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself, which
		// matches how doubleToLongBits is used in hashCode.
		if (Double.compare(that.getPositiveMark(), getPositiveMark()) != 0)
			return false;
		if (Double.compare(that.getNegativeMark(), getNegativeMark()) != 0)
			return false;
		if (isMultipleAnswer() != that.isMultipleAnswer()) return false;
		if (getGroupId() != that.getGroupId()) return false;
		// Null-safe: two null questions count as equal, and a null and a non-null question do not.
		if (getQuestion() != null ? !getQuestion().equals(that.getQuestion()) : that.getQuestion() != null)
			return false;
		// Arrays.equals compares element by element; two null arrays are equal, but a null array
		// and an empty one are not.
		if (!Arrays.equals(getAnswerValidity(), that.getAnswerValidity())) return false;
		if (getSolution() != null ? !getSolution().equals(that.getSolution()) : that.getSolution() != null)
			return false;
		if (getSolutionText() != null ? !getSolutionText().equals(that.getSolutionText()) : that.getSolutionText() != null)
			return false;
		if (getUserSelectedOption() != null ? !getUserSelectedOption().equals(that.getUserSelectedOption()) : that.getUserSelectedOption() != null)
			return false;
		if (getSection() != null ? !getSection().equals(that.getSection()) : that.getSection() != null) return false;
		if (!Arrays.equals(getColumnMatchAnswer(), that.getColumnMatchAnswer()))
			return false;
		return getQuestionType() != null ? getQuestionType().equals(that.getQuestionType()) : that.getQuestionType() == null;
	}

	/**
	 * Builds the hash from the fields that equals compares, except columnMatchAnswer, using the 31
	 * * result + h pattern. Overflow wraps silently, which is harmless for hashing.
	 */
	@Override
	public int hashCode() {
		int result = getId();
		result = 31 * result + (getQuestion() != null ? getQuestion().hashCode() : 0);
		result = 31 * result + Arrays.hashCode(getAnswerValidity());
		result = 31 * result + getType();
		result = 31 * result + (isSolutionAvailable() ? 1 : 0);
		result = 31 * result + (getSolution() != null ? getSolution().hashCode() : 0);
		result = 31 * result + (getSolutionText() != null ? getSolutionText().hashCode() : 0);
		result = 31 * result + getDurationInMinutes();
		result = 31 * result + (getUserSelectedOption() != null ? getUserSelectedOption().hashCode() : 0);
		result = 31 * result + getQuestionTypeId();
		result = 31 * result + (getSection() != null ? getSection().hashCode() : 0);
		long temp;
		// Folds the 64 bits of the double into an int. For 1.0 the bits are 0x3FF0000000000000;
		// shifting right by 32 and XORing leaves 0x3FF00000 in the low half, which the cast keeps.
		temp = Double.doubleToLongBits(getPositiveMark());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(getNegativeMark());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (getQuestionType() != null ? getQuestionType().hashCode() : 0);
		result = 31 * result + (isMultipleAnswer() ? 1 : 0);
		result = 31 * result + getGroupId();
		return result;
	}

	/**
	 * Also prints status, answerStatus, numericAnswer and partialRule, which equals ignores. It
	 * leaves out questionUrl, solutionUrl and numericAnswerDifference.
	 */
	@Override
	public String toString() {
		return "QuestionMobileVo{" +
				"id=" + id +
				", question='" + question + '\'' +
				", answerValidity=" + Arrays.toString(answerValidity) +
				", type=" + type +
				", solutionAvailable=" + solutionAvailable +
				", solution='" + solution + '\'' +
				", solutionText='" + solutionText + '\'' +
				", durationInMinutes=" + durationInMinutes +
				", status=" + status +
				", userSelectedOption='" + userSelectedOption + '\'' +
				", questionTypeId=" + questionTypeId +
				", section='" + section + '\'' +
				", positiveMark=" + positiveMark +
				", negativeMark=" + negativeMark +
				", questionType='" + questionType + '\'' +
				", isMultipleAnswer=" + isMultipleAnswer +
				", groupId=" + groupId +
				", answerStatus=" + answerStatus +
				", numericAnswer=" + numericAnswer +
				",partialRule=" + partialRule +
				",columnMatchAnswer=" + Arrays.toString(columnMatchAnswer) +
				'}';
	}

	/**
	 * Orders by id only, through Integer.compareTo, so there is no subtraction overflow; for
	 * example, ids 3 and 7 give a negative result. Two questions with the same id compare as 0
	 * even when equals is false, so a TreeSet keeps just one of them. A null argument throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(QuestionMobileVo o) {
		return Integer.valueOf(this.getId()).compareTo(o.getId());
	}


}
