/*
 * Lets the user pick several question-bank chapters and hands them back to the calling screen.
 * onCreate reads every chapter name from DBHelper into chapterNames and shows them in a
 * multiple-choice list, or toasts and closes when there are none. submit gathers the ticked names
 * and returns them with RESULT_OK. Back does nothing, so the screen closes only through submit or
 * the no-chapters branch.
 */
package in.selriren.base;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

import java.util.ArrayList;

public class ChapterList extends SelrirenBaseActivity {
	private ListView listView = null;
	private ArrayAdapter<String> adapter = null;
	private String[] chapterNames = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Status bar colour follows the ORG preference; the API 21 check is needed because
		// setStatusBarColor does not exist on older releases.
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
		setActivity(ChapterList.this);
		findViewsById();
		Cursor qBankChapterCursor = DBHelper.getInstance(ChapterList.this).getRecordFromQBankChapter();
		// chapterNames stays null when the cursor is null or empty, which the check below treats
		// as no chapters.
		if (qBankChapterCursor != null && qBankChapterCursor.getCount() > 0) {
			chapterNames = new String[qBankChapterCursor.getCount()];
			int i = 0;
			while (qBankChapterCursor.moveToNext()) {
				chapterNames[i] = qBankChapterCursor.getString(qBankChapterCursor
						.getColumnIndex("chapterName"));
				i++;
			}
		}
		Utils.closeResultSet(qBankChapterCursor);
		if (chapterNames == null || chapterNames.length == 0) {
			Toast.makeText(ChapterList.this, "No chapter available!", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			adapter = new ArrayAdapter<>(this,
					android.R.layout.simple_list_item_multiple_choice, chapterNames);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Initialize elements
	 */
	private void findViewsById() {
		listView = (ListView) findViewById(R.id.list);
	}

	/**
	 * Method for listener events
	 * 
	 * @param view
	 *            Selected view
	 */
	public void submit(View view) {
		Utils.sleepView(view);
		// The array can keep entries with value false for rows that were ticked and then unticked,
		// so valueAt is checked; e.g. {0:true, 2:false, 3:true} yields the names at positions 0
		// and 3.
		SparseBooleanArray checked = this.listView.getCheckedItemPositions();
		ArrayList<String> selectedItems = new ArrayList<String>();
		for (int i = 0; i < checked.size(); i++) {
			// Item position in adapter
			int position = checked.keyAt(i);
			// Add chapter if it is checked i.e.) == TRUE!
			if (checked.valueAt(i))
				selectedItems.add(adapter.getItem(position));
		}
		String[] outputStrArr = new String[selectedItems.size()];

		for (int i = 0; i < selectedItems.size(); i++) {
			outputStrArr[i] = selectedItems.get(i);
		}
		Intent intent = new Intent(this, PracticeTestScreen.class);
		// MetaData "3" marks a chapter selection; selectedItem is always a String array, and it is
		// empty when nothing is ticked.
		intent.putExtra("MetaData", "3");
		if (outputStrArr.length >= 1) {
			intent.putExtra("selectedItem", outputStrArr);
		} else {
			intent.putExtra("selectedItem", new String[0]);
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
