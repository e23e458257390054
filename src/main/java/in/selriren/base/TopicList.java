package in.selriren.base;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

import java.util.ArrayList;

public class TopicList extends SelrirenBaseActivity {

    private ListView listView = null;
    private ArrayAdapter<String> adapter = null;
    private String[] topicNames = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")) {
                Window window = this.getWindow();
                window.setStatusBarColor(darkenColor(this.getResources().getColor(R.color.colorAccent)));
            } else {
                Window window = this.getWindow();
                window.setStatusBarColor(darkenColor(this.getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        setActivity(TopicList.this);
        findViewsById();
        DBHelper dbHelper = DBHelper.getInstance(TopicList.this);
        Cursor cursor = dbHelper.getRecordFromQBankTopic();
        if (cursor != null && cursor.getCount() > 0){
            int index = 0;
            // The array is sized from the row count, so one slot is filled for each row read.
            topicNames = new String[cursor.getCount()];
            while(cursor.moveToNext()){
                topicNames[index] = cursor.getString(cursor.getColumnIndex("topicName"));
                index++;
            }
        }
        Utils.closeResultSet(cursor);
        cursor = null;
        // An empty or missing topic list ends the screen before an adapter is built from null.
        if (topicNames == null || topicNames.length == 0) {
            Toast.makeText(TopicList.this,"No topic available!",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_single_choice, topicNames);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Set the ArrayAdapter data on the
        // ListView
        listView.setAdapter(adapter);

        // Selecting an item returns it
        // to the calling screen
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                Utils.sleepView(view);
                // Any tap on a list row returns the selection at once, since the OK button is
                // hidden.
                onClick(view);
            }
        });
    }

    private void findViewsById(){
        listView = findViewById(R.id.list);
        Button buttonOK = findViewById(R.id.button_ok);
        buttonOK.setVisibility(View.GONE);
    }

    public void onClick(View v){
        Utils.sleepView(v);
        // Get the checked items, in the form
        // of a SparseBooleanArray collection
        SparseBooleanArray checkedItems = listView
                .getCheckedItemPositions();
        // A new ArrayList to hold the checked
        // items of the list
        ArrayList<String> checkedItemsList = new ArrayList<>();
        // Loop through the size of the
        // CheckedItems
        for (int i = 0; i < checkedItems.size(); i++) {
            // The ith checked item of the
            // collection
            int ith = checkedItems.keyAt(i);
            // If the checked item is indeed checked,
            // and not otherwise
            if (checkedItems.valueAt(i))
                // Add to the ArrayList
                checkedItemsList.add(adapter.getItem(ith));
        }
        // The size of the ArrayList
        int size = checkedItemsList.size();
        String[] checkedItemsArray = new String[size];
        // Loop through the size of the
        // ArrayList
        for (int i = 0; i < checkedItemsList.size(); i++) {
            // Set the ith element
            // of the array as the
            // ith element of the collections
            checkedItemsArray[i] = checkedItemsList.get(i);
        }
        Intent intent = new Intent(TopicList.this, PracticeTestScreen.class);
        intent.putExtra("MetaData", "4");
        // Only the first checked topic is returned as a String; with nothing checked the extra is
        // a one-element String array holding null, so readers must handle both types.
        if (size >= 1) {
            intent.putExtra("selectedItem", checkedItemsArray[0]);
        } else{
            intent.putExtra("selectedItem", new String []{null});
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onBackPressed() {
    }
}
