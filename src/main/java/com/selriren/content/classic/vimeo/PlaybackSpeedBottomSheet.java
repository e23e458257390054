/*
 * Shows a bottom sheet of playback speed radio buttons and pre-checks the button that matches the
 * speed saved in SharedPref. Each new pick is reported to the caller's PlaybackSpeedCallback and
 * then saved back to SharedPref, so the next opening restores it. Once laid out, the sheet opens
 * fully expanded.
 */
package com.selriren.content.classic.vimeo;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selriren.content.classic.utils.SharedPref;

import in.selriren.base.R;

public class PlaybackSpeedBottomSheet extends BottomSheetDialogFragment {
    Context context;
    PlaybackSpeedCallback playbackSpeedCallback;
    SharedPref sharedPref;

    /**
     * The context is used only to build the SharedPref, which is both read for the starting speed
     * and written on each pick.
     */
    public PlaybackSpeedBottomSheet(PlaybackSpeedCallback playbackSpeedCallback, Context context) {
        this.context = context;
        this.playbackSpeedCallback = playbackSpeedCallback;
        sharedPref = new SharedPref(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_playbackspeed_bottom_sheet, container, false);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroupPlaybackSpeed);
        // Saved values are matched by exact text, so any value other than these five leaves no
        // button checked.
        if (sharedPref.getPlaybackSpeed().equals("Normal")) {
            radioGroup.check(R.id.radio_button_3);
        } else if (sharedPref.getPlaybackSpeed().equals("0.5x")) {
            radioGroup.check(R.id.radio_button_2);
        } else if (sharedPref.getPlaybackSpeed().equals("0.75x")) {
            radioGroup.check(R.id.radio_button_1);
        } else if (sharedPref.getPlaybackSpeed().equals("1.25x")) {
            radioGroup.check(R.id.radio_button_4);
        } else if (sharedPref.getPlaybackSpeed().equals("1.5x")) {
            radioGroup.check(R.id.radio_button_5);
        }

        // The listener is attached after the initial check, so restoring the saved speed does not
        // fire the callback.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This will get the radiobutton that has changed in its check state
                RadioButton checkedRadioButton = group.findViewById(checkedId);
                // The button's label text is passed on and stored unchanged, so labels must equal
                // the strings compared above for the choice to be restored.
                playbackSpeedCallback.onClick(checkedRadioButton.getText().toString());
                sharedPref.setPlaybackSpeed(checkedRadioButton.getText().toString());
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expand bottom sheet on opening
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the sheet expands only
                // once; versions below 16 only have the older removal method.
                if (Build.VERSION.SDK_INT < 16) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // The Material dialog wraps the content in its design_bottom_sheet view, and that
                // view's behavior controls expansion.
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet));
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // With a peek height of 0, a collapsed sheet shows nothing, so dragging down from
                // expanded hides it instead of leaving a strip.
                bottomSheetBehavior.setPeekHeight(0);
            }
        });
    }
}
