package in.selriren.base.beans;

/**
 * Header row of the test list; type is the test type it heads (1 Mock Test, 3 DPP, 4 Assignment).
 */
public class TestItem extends TestListItem {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getTestType() {
        return TYPE_TEST;
    }
}
