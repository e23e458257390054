/*
 * Holds one question's marking rule as parsed by Gson: positive and negative marks as Double,
 * integer question, complexity, duration and type values, and a bonus flag. Every field is boxed,
 * so a missing key reads back as null. Nothing here applies the marks; the class only stores them.
 */
package in.selriren.base.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarkingTemplateVo {
    @SerializedName("questionId")
    @Expose
    private Integer questionId;
    @SerializedName("positiveMarks")
    @Expose
    private Double positiveMarks;
    /**
     * Stored as sent; this class does not fix whether a penalty arrives as a positive or negative
     * number.
     */
    @SerializedName("negativeMarks")
    @Expose
    private Double negativeMarks;
    @SerializedName("complexity")
    @Expose
    private Integer complexity;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    /**
     * questionType and questionTypeId come from separate keys and are not linked or checked
     * against each other here.
     */
    @SerializedName("questionType")
    @Expose
    private Integer questionType;
    /**
     * The accessors keep the Is prefix, as getIsBonus and setIsBonus, matching the field name.
     */
    @SerializedName("isBonus")
    @Expose
    private Boolean isBonus;
    @SerializedName("questionTypeId")
    @Expose
    private Integer questionTypeId;

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public Double getPositiveMarks() {
        return positiveMarks;
    }

    public void setPositiveMarks(Double positiveMarks) {
        this.positiveMarks = positiveMarks;
    }

    public Double getNegativeMarks() {
        return negativeMarks;
    }

    public void setNegativeMarks(Double negativeMarks) {
        this.negativeMarks = negativeMarks;
    }

    public Integer getComplexity() {
        return complexity;
    }

    public void setComplexity(Integer complexity) {
        this.complexity = complexity;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public Boolean getIsBonus() {
        return isBonus;
    }

    public void setIsBonus(Boolean isBonus) {
        this.isBonus = isBonus;
    }

    public Integer getQuestionTypeId() {
        return questionTypeId;
    }

    public void setQuestionTypeId(Integer questionTypeId) {
        this.questionTypeId = questionTypeId;
    }
}
