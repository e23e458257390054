/*
 * Shows the about screen and colours the status bar from the stored ORG preference. Tapping the
 * aboutus view opens a privacy-policy web page, and back returns to DashBoard.
 */
package in.selriren.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

public class AboutUsActivity extends SelrirenBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the default
        // bar colour; when ORG contains "66" the accent colour is used instead of the primary dark
        // one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String org = Utils.getPreferenceData(this, "ORG");
            if(org.contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setActivity(AboutUsActivity.this);

		findViewById(R.id.aboutus).setOnClickListener(this);
	}

	/**
	 * Back key pressed
	 */
	@Override
	public void onBackPressed() {
		// Back always opens the dashboard and closes this screen.
		startActivity(new Intent(this, DashBoard.class));
		dismissProgress();
		finish();
	}

	/**
	 * Invoke listener method
	 */
	@Override
	public void onClick(View v) {
		// The drawer is closed first if this layout has one, so it is not left open when the
		// browser returns here.
		DrawerLayout drawer = findViewById(R.id.drawer);
		if (drawer != null) {
			drawer.closeDrawers();
		}
		if (v.getId() == R.id.aboutus) {
			String url = "https://portal.example/privacy-policy/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}
}
