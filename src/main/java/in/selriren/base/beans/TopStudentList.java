/*
 * Holds two lists of TopStudents, batchWise and testWise, each set and read on its own. Neither
 * list is initialised, so each getter returns null until its setter runs.
 */
package in.selriren.base.beans;

import java.util.List;

public class TopStudentList {

    private List<TopStudents> batchWise;
    private List<TopStudents> testWise;

    public List<TopStudents> getTestWise() {
        return testWise;
    }

    public void setTestWise(List<TopStudents> testWise) {
        this.testWise = testWise;
    }

    public List<TopStudents> getBatchWise() {
        return batchWise;
    }

    public void setBatchWise(List<TopStudents> batchWise) {
        this.batchWise = batchWise;
    }
}
