/*
 * Runs the shared answer-verification screen setup, then registers this instance with setActivity.
 */
package in.selriren.base;

import android.os.Bundle;

public class AnswerVerification extends BaseAnswerVerification {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivity(AnswerVerification.this);
    }
}
