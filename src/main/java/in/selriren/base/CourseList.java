/*
 * Lets the user pick one question-bank course and returns it to the calling screen as soon as a
 * row is tapped. onCreate loads every course name from DBHelper into a single-choice list, or
 * toasts and closes if there are none. The OK button is hidden because tapping a row does its job.
 * onClick collects the checked row and returns it with RESULT_OK and MetaData "1"; back is
 * ignored.
 */
package in.selriren.base;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

import java.util.ArrayList;

public class CourseList extends SelrirenBaseActivity {
	private ListView listView = null;
	private ArrayAdapter<String> adapter = null;
	private String[] courseNames = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			String org = Utils.getPreferenceData(this, "ORG");
			if (org.contains("66")) {
				getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
			} else {
				getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
			}
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list);
		setActivity(CourseList.this);
		findViewsById();
        Cursor qBankCourseCursor = DBHelper.getInstance(CourseList.this).getRecordFromQBankCourse();
		// courseNames stays null when the cursor is null or empty, leading to the toast-and-finish
		// branch.
		if (qBankCourseCursor != null && qBankCourseCursor.getCount() > 0) {
			courseNames = new String[qBankCourseCursor.getCount()];
			int i = 0;
			while (qBankCourseCursor.moveToNext()) {
				courseNames[i] = qBankCourseCursor.getString(qBankCourseCursor
						.getColumnIndex("courseName"));
				i++;
			}
		}
		Utils.closeResultSet(qBankCourseCursor);
		if (courseNames == null || courseNames.length == 0) {
			Toast.makeText(CourseList.this, "No course available!", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			adapter = new ArrayAdapter<>(this,
					android.R.layout.simple_list_item_single_choice, courseNames);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setAdapter(adapter);
			// ListView marks the tapped row checked before calling this listener, so onClick
			// already sees it; e.g. tapping row 2 gives a checked array {2:true} and returns
			// courseNames[2].
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Utils.sleepView(view);
					onClick(view);
				}
			});
		}
	}

	/**
	 * Initialize elements
	 */
	private void findViewsById() {
		listView = (ListView) findViewById(R.id.list);

		Button btnSubmit = (Button) findViewById(R.id.button_ok);
		btnSubmit.setVisibility(View.GONE);
	}

	/**
	 * Method for listener events
	 * 
	 * @param view
	 *            Selected view
	 */
	public void onClick(View view) {
		Utils.sleepView(view);
		SparseBooleanArray checked = this.listView.getCheckedItemPositions();
		ArrayList<String> selectedItems = new ArrayList<String>();
		// Only entries whose value is true count, since the array can hold false entries for rows
		// no longer checked.
		for (int i = 0; i < checked.size(); i++) {
			// Item position in adapter
			int position = checked.keyAt(i);
			// Add course if it is checked i.e.) == TRUE!
			if (checked.valueAt(i))
				selectedItems.add(adapter.getItem(position));
		}
		String[] outputStrArr = new String[selectedItems.size()];

		for (int i = 0; i < selectedItems.size(); i++) {
			outputStrArr[i] = selectedItems.get(i);
		}
		Intent intent = new Intent(this, PracticeTestScreen.class);
		intent.putExtra("MetaData", "1");
		// A chosen course goes out as a single String, while the no-selection branch puts a String
		// array holding null, so the type of selectedItem depends on the branch taken.
		if (outputStrArr.length >= 1) {
			intent.putExtra("selectedItem", outputStrArr[0]);
		} else {
			intent.putExtra("selectedItem", new String[] { null });
		}
		setResult(RESULT_OK, intent);

		finish();
	}

	/**
	 * Back key is ignored on this screen
	 */
	@Override
	public void onBackPressed() {
	}
}
