/*
 * Shows a question image from a byte array passed in the arguments, sized to fill the screen once
 * the dialog window exists.
 */
package in.selriren.base.dialog;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import in.selriren.base.R;

/**
 * Shows the question image passed as argument "imageBytes" over the whole screen; without the
 * argument the dialog stays empty.
 */
public class ViewQuestionDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_view_question, container, false);
        ImageView questionImage = view.findViewById(R.id.questionImage);
        // An arguments bundle must be set. Only a bundle without the key gives the empty dialog,
        // because a missing bundle makes this call throw.
        byte[] imageBytes = getArguments().getByteArray("imageBytes");
        if (imageBytes != null) {
            // If the bytes cannot be decoded, decodeByteArray returns null and the image view
            // stays blank.
            questionImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog has been created, so its size is set here to fill
        // the screen in both directions.
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
