/*
 * Gson wrapper that maps the JSON array under key "course" to a list of CourseListModel entries;
 * the list stays null when that key is absent.
 */
package in.selriren.base.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseModel {

    @SerializedName("course")
    @Expose
    private List<CourseListModel> courseList;

    public List<CourseListModel> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListModel> courseList) {
        this.courseList = courseList;
    }
}
