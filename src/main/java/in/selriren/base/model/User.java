/*
 * Maps the content-server login answer through Gson: status, firstName and the orgList array read
 * into OrgListMdel entries. Fields absent from the JSON stay null.
 */
package in.selriren.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("firstName")
    @Expose
    private String firstName;

    /**
     * SerializedName links the JSON key "orgList" to this differently named field.
     */
    @SerializedName("orgList")
    @Expose
    private List<OrgListMdel> orgListModelList;

    public String getStatus() {
        return status;
    }

    public String getFirstName() {
        return firstName;
    }

    public List<OrgListMdel> getOrgListModelList() {
        return orgListModelList;
    }
}
