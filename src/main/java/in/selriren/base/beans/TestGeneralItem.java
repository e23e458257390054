/*
 * A list row of the general kind: getTestType returns TYPE_GENERAL, which is 1, and the row
 * carries a separately set MasterTestListResponse.
 */
package in.selriren.base.beans;

public class TestGeneralItem extends TestListItem {

    private MasterTestListResponse pojoOfJsonArray;

    public MasterTestListResponse getPojoOfJsonArray() {
        return pojoOfJsonArray;
    }

    public void setPojoOfJsonArray(MasterTestListResponse pojoOfJsonArray) {
        this.pojoOfJsonArray = pojoOfJsonArray;
    }

    @Override
    public int getTestType() {
        return TYPE_GENERAL;
    }
}
