package in.selriren.base.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseModel {

    @SerializedName("course")
    @Expose
    private List<CourseListModel> orgListModelList;

    public List<CourseListModel> getOrgListModelList() {
        return orgListModelList;
    }

    public void setOrgListModelList(List<CourseListModel> orgListModelList) {
        this.orgListModelList = orgListModelList;
    }
}
