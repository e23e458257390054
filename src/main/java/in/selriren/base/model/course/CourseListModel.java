/*
 * Maps one entry of the getCourses answer's "course" array through Gson: the course id, its name
 * and its ContentListModel entries.
 */
package in.selriren.base.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseListModel {

    /**
     * The JSON key is snake-case, and the int reads 0 when it is absent.
     */
    @SerializedName("course_id")
    @Expose
    private int course_id;

    @SerializedName("courseName")
    @Expose
    private String courseName;

    /**
     * When the answer has no contentList, this stays null rather than an empty list.
     */
    @SerializedName("contentList")
    @Expose
    private List<ContentListModel> contentList;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourseName() {
        return courseName;
    }

    public List<ContentListModel> getContentList() {
        return contentList;
    }
}
