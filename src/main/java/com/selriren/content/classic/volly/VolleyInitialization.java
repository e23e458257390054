package com.selriren.content.classic.volly;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for a web call; when needProgress is set, a CustomProgressDialog
 * (cancelable when isCancelable) shows while the request runs.
 */
public class VolleyInitialization {
    private final Context context;
    private final boolean needProgress;
    private final boolean isCancelable;
    private final RequestQueue requestQueue;
    private CustomProgressDialog progressDialog;

    public VolleyInitialization(Context context, boolean needProgress, boolean isCancelable) {
        this.context = context;
        this.needProgress = needProgress;
        this.isCancelable = isCancelable;
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Sends the request with the 30 second timeout the app's other web calls use.
     */
    void addToRequestQueue(Request<?> request) {
        if (needProgress) {
            progressDialog = new CustomProgressDialog(context, "", isCancelable);
            progressDialog.show();
        }
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Called when the answer arrives: hides the progress and stops the queue's threads.
     */
    void requestFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        requestQueue.stop();
    }
}
