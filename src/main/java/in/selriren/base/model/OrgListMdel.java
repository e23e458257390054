/*
 * Maps one entry of the login answer's orgList through Gson by its "orgName" key.
 */
package in.selriren.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrgListMdel {

    @SerializedName("orgName")
    @Expose
    private String orgName;

    public String getOrgName() {
        return orgName;
    }
}
