package in.selriren.base.base;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import in.selriren.base.R;

import java.util.concurrent.TimeUnit;

/**
 * Shared base for dialog fragments. It supplies a blocking progress spinner, a delayed clear of a
 * field error, and an entry animation for the dialog window.
 */
public class BaseDialog extends DialogFragment {

    private ProgressDialog dialog;

    /**
     * Each call dismisses the spinner still showing, builds a new ProgressDialog and stores it in
     * the field. It is not cancelable, so the user cannot close it; only dismissProgress() removes it.
     */
    protected void showProgress(Context context, String msg) {
        if (dialog != null) dialog.dismiss();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle("Please Wait");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Does nothing if showProgress() was never called.
     */
    protected void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Clears the error on the given view after 3000 ms (3 seconds to millis). The 1000 ms ticks do
     * nothing; only onFinish matters.
     */
    protected void timer(TextView et) {
        new CountDownTimer(TimeUnit.SECONDS.toMillis(3), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                et.setError(null);
            }
        }.start();
    }

    /**
     * The window is set up by this point, so the animation style applies when the dialog is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations =
                    R.style.DialogAnimationUpBottom;
    }
}
