/*
 * Lists question-bank subjects from the local database as a single-choice list and returns the
 * tapped subject to the caller. onCreate sets the status bar colour from the stored ORG
 * preference, loads the subject names, and finishes with a toast when there are none. A tap goes
 * to onClick, which gathers the checked position and sets RESULT_OK with a PracticeTestScreen
 * intent that carries MetaData "2" and the chosen name.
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

public class SubjectList extends SelrirenBaseActivity{

    private ListView listView=null;
    private ArrayAdapter<String> adapter=null;
    /**
     * Stays null when the query returns no rows, which onCreate treats as "no subjects".
     */
    private String[] subjectNames =null;

    /**
     * Sets the status bar colour before super.onCreate, on API 21 and up only. The check is a
     * substring match, so a stored "166" selects the accent colour just as "66" does.
     */
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(Utils.getPreferenceData(this,"ORG").contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            }
            else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        setActivity(this);
        findViewsById();

        // Each row's subjectName fills the array in cursor order, which is the order the list
        // shows.
        Cursor c = DBHelper.getInstance(this).getRecordFromQBankSubject();
        if (c != null && c.getCount() > 0){
            int count = 0;
            subjectNames = new String[c.getCount()];
            while (c.moveToNext()){
                subjectNames[count] = c.getString(c.getColumnIndex("subjectName"));
                count = count+1;
            }
        }
        // Closed whether or not any rows were read.
        Utils.closeResultSet(c);

        // finish without setResult leaves the caller with RESULT_CANCELED.
        if(subjectNames == null || subjectNames.length == 0){
            Toast.makeText(this,"No subject available!",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            adapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_single_choice,subjectNames);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(adapter);
            // A tap returns at once, which is why findViewsById hides the OK button.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Utils.sleepView(view);
                    onClick(view);
                }
            });
        }

    }


    private void findViewsById() {
        listView = (ListView) findViewById(R.id.list);
        Button okButton = (Button) findViewById(R.id.button_ok);
        okButton.setVisibility(View.GONE);
    }

    /**
     * Collects the checked positions into names; in single-choice mode the tapped row is already
     * checked when this runs, so selectedItem holds zero or one name. Only the first name is
     * returned, and the activity finishes with RESULT_OK.
     */
    public void onClick(View v) {
        Utils.sleepView(v);
        String selectedItem[];
        SparseBooleanArray selectedRows = listView.getCheckedItemPositions();

        // first I'm gonna build a list, then I'm gonna convert it to an array and iterate through that
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < selectedRows.size(); i++) {
            int key = selectedRows.keyAt(i);
            // Positions whose value is false are skipped, because the array can keep entries for
            // rows that are no longer checked.
            if (selectedRows.valueAt(i))
                selectedItems.add(adapter.getItem(key));
        }
        int array_len = selectedItems.size();
        selectedItem = new String[array_len];
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedItem[i] = selectedItems.get(i);
        }

        Intent returnIntent = new Intent(SubjectList.this, PracticeTestScreen.class);
        returnIntent.putExtra("MetaData", "2");
        // With no selection, the extra is a one-element String array holding null rather than a
        // String.
        if(array_len >= 1) {
            returnIntent.putExtra("selectedItem", selectedItem[0]);
        }else{
            returnIntent.putExtra("selectedItem", new String[]{null});
        }
        setResult(RESULT_OK,returnIntent);
        finish();
    }


    /**
     * Empty, so Back does nothing; the screen is left by a tap or by the no-subjects finish.
     */
    @Override
    public void onBackPressed() {

    }
}
