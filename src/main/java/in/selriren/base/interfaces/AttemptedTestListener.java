/*
 * Callback interface whose two methods each receive the MasterTestListResponse of the test being
 * acted on.
 */
package in.selriren.base.interfaces;

import in.selriren.base.beans.MasterTestListResponse;

public interface AttemptedTestListener {

    void onClickAnalyse(MasterTestListResponse response);
    void onRegenerate(MasterTestListResponse response);
}
