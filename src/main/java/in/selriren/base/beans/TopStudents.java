/*
 * Holds one leaderboard row, readable only. The score is a double so fractional marks survive.
 */
package in.selriren.base.beans;

public class TopStudents {
    private int rank;
    private String studentName;
    private double score;

    public int getRank() {
        return rank;
    }

    public String getStudentName() {
        return studentName;
    }

    public double getScore() {
        return score;
    }
}
