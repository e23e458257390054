/*
 * Abstract list row; subclasses report a type code through getTestType, e.g. TYPE_GENERAL.
 */
package in.selriren.base.beans;

public abstract class TestListItem {
    public static final int TYPE_TEST = 0;
    public static final int TYPE_GENERAL = 1;

    public abstract int getTestType();
}
