/*
 * Groups a double questionTime, an int solved and a String userSelected behind getters and
 * setters. The empty constructor leaves them at 0.0, 0 and null until set.
 */
package in.selriren.base.beans;

public class ReturnMethodValues {
    private double questionTime;
    private int solved;
    private String userSelected;

    public ReturnMethodValues() {
    }

    public String getUserSelected() {
        return userSelected;
    }

    public void setUserSelected(String userSelected) {
        this.userSelected = userSelected;
    }

    public int getSolved() {
        return solved;
    }

    public void setSolved(int solved) {
        this.solved = solved;
    }

    public double getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(double questionTime) {
        this.questionTime = questionTime;
    }
}
