/*
 * Keeps at most one non-cancelable SpotsDialog spinner per fragment; each showProgress call
 * replaces it and dismissProgress closes it.
 */
package in.selriren.base.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dmax.dialog.SpotsDialog;

import in.selriren.base.R;

public class BaseFragment extends Fragment {

    private SpotsDialog dialog;

    public void showProgress(Context context, String msg) {
        // The field is overwritten below, so a spinner still showing is closed first rather than
        // left on screen.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new SpotsDialog(context, msg, R.style.spotDialog);
        if (!dialog.isShowing()) {
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void dismissProgress() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
