/*
 * Callback interface that passes a retry flag, a question id and the related View.
 */
package in.selriren.base.interfaces;

import android.view.View;

public interface RetryQuestionListener {

     void retryQuestion(boolean isRetry, int questionId, View view);
}
