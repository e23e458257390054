/*
 * Gson data holder for one content entry. @SerializedName binds each JSON key to a field, and
 * @Expose marks every field so it is included when Gson is built to require that annotation.
 * Dates, type and link stay as the raw strings from JSON with no parsing or checks. Each field has
 * a plain getter and setter, and nothing else reads or changes the values.
 */
package in.selriren.base.model.course;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentListModel {

    /**
     * When the key is missing, Gson leaves this field at 0, so 0 cannot be told apart from an
     * absent id.
     */
    @SerializedName("content_id")
    @Expose
    private int content_id;

    @SerializedName("nameOfContent")
    @Expose
    private String nameOfContent;

    /**
     * This holds any string the server sends; no date format is checked here, and the same holds
     * for toDate and contentuploadDate.
     */
    @SerializedName("fromDate")
    @Expose
    private String fromDate;

    @SerializedName("toDate")
    @Expose
    private String toDate;

    @SerializedName("contentType")
    @Expose
    private String contentType;

    @SerializedName("contentLink")
    @Expose
    private String contentLink;

    /**
     * The JSON key keeps the "is" prefix while the accessors are isLive and setLive; a missing key
     * leaves the field false, and the same applies to isDeleted.
     */
    @SerializedName("isLive")
    @Expose
    private boolean isLive;

    /**
     * The key uses a lowercase "upload", so it must stay spelled exactly this way or the value
     * will not bind.
     */
    @SerializedName("contentuploadDate")
    @Expose
    private String contentuploadDate;

    @SerializedName("isDeleted")
    @Expose
    private boolean isDeleted;


    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public String getNameOfContent() {
        return nameOfContent;
    }

    public void setNameOfContent(String nameOfContent) {
        this.nameOfContent = nameOfContent;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getContentuploadDate() {
        return contentuploadDate;
    }

    public void setContentuploadDate(String contentuploadDate) {
        this.contentuploadDate = contentuploadDate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
