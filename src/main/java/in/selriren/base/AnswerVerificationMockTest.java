/*
 * Same setup as BaseAnswerVerification provides, registered through setActivity under this
 * mock-test subclass instead.
 */
package in.selriren.base;

import android.os.Bundle;

/**
 * Answer verification for mock tests
 */
public class AnswerVerificationMockTest extends BaseAnswerVerification {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivity(AnswerVerificationMockTest.this);
    }
}
