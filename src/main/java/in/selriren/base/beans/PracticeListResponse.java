/*
 * Holds an id and a name. ChapterListResponse, CourseListResponse and TopicListResponse reuse it
 * unchanged.
 */
package in.selriren.base.beans;

public class PracticeListResponse {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
