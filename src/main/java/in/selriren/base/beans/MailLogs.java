/*
 * Collects a mail log report through setters only. No getters exist, so its ten values can leave
 * the object only through reflection-based serialisation.
 */
package in.selriren.base.beans;

public class MailLogs {
    private String mailSubject;
    private String body;
    /**
     * An int id left unset holds 0, while an unset String field stays null.
     */
    private int studentId;
    private String os;
    private String deviceName;
    private int questionId;
    private int testId;
    /**
     * The date is kept as text, in whatever format the caller supplies.
     */
    private String currentDate;
    private String testName;
    /**
     * The version string is stored exactly as given.
     */
    private String apkVersion;

    public void setMailSubject(String mailSubject) {
        this.mailSubject = mailSubject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setTestId(int testId) {
        this.testId = testId;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }
}
