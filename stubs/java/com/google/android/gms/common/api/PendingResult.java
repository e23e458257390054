// Stand-in for com.google.android.gms:play-services-basement (PendingResult): here the result is
// known when the call returns, so the callback gets it at once.
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
