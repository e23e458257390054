// Stand-in for dmax:spots-dialog (dmax.dialog.SpotsDialog), a library no registry here serves.
// Only the members the app calls: a progress dialog showing a spinning ProgressBar and the message.
package dmax.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context, String message, int themeResId) {
        super(context, themeResId);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }
}
