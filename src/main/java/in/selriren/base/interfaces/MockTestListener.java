/*
 * Callback interface that receives a mock test's id, name, password and list position.
 */
package in.selriren.base.interfaces;

public interface MockTestListener {

    void onMockTestClick(int mockTestId, String mockTestName, String password, int position);
}
