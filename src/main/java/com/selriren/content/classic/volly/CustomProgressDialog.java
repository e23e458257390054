/*
 * Builds a progress dialog with no title bar that shows the custom_progress_dialog layout over a
 * transparent window background, and the caller decides whether it can be cancelled.
 */
package com.selriren.content.classic.volly;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import in.selriren.base.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(final Context context,
                                final String message, boolean isCancelable) {
        super(context);
        // Android requires window features to be requested before setContentView and throws
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        setCancelable(isCancelable);

        ProgressBar dialogProgressBar = findViewById(R.id.dialogProgressBar);

        this.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }

}
