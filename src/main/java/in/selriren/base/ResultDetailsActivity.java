/*
 * Shows a finished test's result in tabs and lets the student move on to the solutions. On create
 * it tints the status bar from the stored org preference, places a new TabFragment in the
 * containers view, and sets the viewSolution button to open AnswerVerification.
 */
package in.selriren.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.fragments.TabFragment;
import in.selriren.base.util.Utils;

public class ResultDetailsActivity extends SelrirenBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String orgIdOfStudent = Utils.getPreferenceData(this, "ORG");
            if (orgIdOfStudent.contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        setContentView(R.layout.activity_result_details);

        TabFragment tabFragment = new TabFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so only one TabFragment is shown
        // there.
        fragmentTransaction.replace(R.id.containers, tabFragment);
        fragmentTransaction.commit();
        Button viewSolution = findViewById(R.id.viewSolution);
        viewSolution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ResultDetailsActivity.this, AnswerVerification.class);
                // CLEAR_TOP reuses an AnswerVerification already in the task and finishes the
                // screens above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
