/*
 * Collects the choice for a practice test through setters only: one course, subject and topic,
 * plus a set of chapters.
 */
package in.selriren.base.beans;

import java.util.Set;

public class PracticeTestVo {
    private int courseId;
    private int subjectId;
    /**
     * Being a Set, each chapter id counts once. The caller's set is stored as passed, so later
     * changes to it show up here.
     */
    private Set<Integer> chapterId;
    private int topicId;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setChapterId(Set<Integer> chapterId) {
        this.chapterId = chapterId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
