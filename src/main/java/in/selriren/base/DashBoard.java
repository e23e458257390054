/*
 * Shows the main menu and opens each feature's screen after a network check passes. On creation it
 * tints the status bar from the stored ORG preference. It also opens a cursor of stored error rows
 * through the shared DBHelper. That cursor decides whether the content button shows and what a
 * content tap does. It stays in a field shared by onCreate, onClick and onDestroy.
 */
package in.selriren.base;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selriren.content.classic.activities.MyContentCourseListActivity;
import com.selriren.content.classic.utils.CommonMethods;
import com.selriren.content.classic.utils.SharedPref;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.util.Utils;

public class DashBoard extends SelrirenBaseActivity implements View.OnClickListener {
    SharedPref sharedPref;
    private LinearLayout container;
    private DBHelper qBankDB;
    private Cursor errorCursor;
    /**
     * Counts back presses for the activity's whole lifetime and is never reset, so every press
     * after the first goes to finishAffinity.
     */
    int backPressCount = 0;
    /**
     * Set once by contentError at creation: true when the error cursor had at least one row,
     * whatever that row says.
     */
    private boolean hasError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar uses the darkened accent colour when the ORG preference contains
            // "66", otherwise the darkened primary dark colour; setStatusBarColor needs API 21,
            // hence the version check.
            if(Utils.getPreferenceData(DashBoard.this,"ORG").contains("66"))
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            else
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
        }

        // The cursor opened here stays open until onDestroy, because the content click reads its
        // errorValue column again later.
        qBankDB=DBHelper.getInstance(getApplicationContext());
        qBankDB.getReadableDatabase();
        errorCursor=qBankDB.getErrorContent();

        setContentView(R.layout.activity_dash_board);
        sharedPref = new SharedPref(this);
        findViews();

        // This must run after setContentView and findViews(), since it changes the visibility
        // of the content button.
        hasError=contentError();

        setActivity(this);
    }

    private void findViews() {
        container=findViewById(R.id.container);
        findViewById(R.id.practice).setOnClickListener(this);
        // The practice button keeps its listener but is removed from the layout when the ORG
        // preference contains "199".
        if(Utils.getPreferenceData(DashBoard.this,"ORG").contains("199")){
            findViewById(R.id.practice).setVisibility(View.GONE);

        }
        findViewById(R.id.mock).setOnClickListener(this);
        findViewById(R.id.result).setOnClickListener(this);
        findViewById(R.id.issueReporting).setOnClickListener(this);
        findViewById(R.id.content).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        Utils.sleepView(view);
        // This check guards every button, so even a content tap that only shows a stored error
        // message needs a connection.
        if (!Utils.isNetworkConnected(DashBoard.this)) {
            Utils.showSnackToast(container,"No connection");
            return;
        }
        if (view.getId() == R.id.practice) {
            Intent intent = new Intent(DashBoard.this, PracticeTestScreen.class);
            startActivity(intent);
        } else if (view.getId() == R.id.mock) {
            Intent intent = new Intent(DashBoard.this, Mock.class);
            startActivity(intent);
        } else if (view.getId() == R.id.result) {
            Intent intent = new Intent(DashBoard.this, ResultActivity.class);
            startActivity(intent);
        }  else if (view.getId() == R.id.issueReporting) {
            Intent intent = new Intent(DashBoard.this, IssueReportingActivity.class);
            intent.putExtra("issue","DashBoard");
            intent.putExtra("isLog",true);
            startActivity(intent);
        } else if (view.getId() == R.id.content) {

            // hasError is true when an error row was found; the cursor is still on the first
            // row, which contentError moved to.
            if(hasError) {
                CommonMethods.showMessage(this,errorCursor.getString(errorCursor.getColumnIndex("errorValue")));
            }
            else {
                Intent intent = new Intent(DashBoard.this, MyContentCourseListActivity.class);
                startActivity(intent);
            }



        }
    }

    @Override
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount == 1) {
            Toast.makeText(this, "please press back button once", Toast.LENGTH_SHORT).show();
        } else {
            finishAffinity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Utils.closeResultSet(errorCursor);
        super.onDestroy();
    }

    /**
     * With error rows, the content button hides when the first row's errorValue contains
     * "organization does not exist" or isOnPremCloud() is true, and the method returns true. With
     * no rows it hides only on-prem and returns false. Example: one row reading "organization does
     * not exist" off-prem hides the button and returns true.
     */
    private boolean contentError(){
        if(errorCursor!=null && errorCursor.getCount()>0){
            // onClick later reads errorValue without moving the cursor, so this positioning must
            // happen before any content tap.
            errorCursor.moveToFirst();
            System.out.println("====="+errorCursor.getString(errorCursor.getColumnIndex("errorValue"))+"====");
            if(errorCursor.getString(errorCursor.getColumnIndex("errorValue")).contains("organization does not exist") || isOnPremCloud()){

                findViewById(R.id.content).setVisibility(View.GONE);
            }
            else {
                findViewById(R.id.content).setVisibility(View.VISIBLE);
            }
            return true;
        }else {
            if(isOnPremCloud()){

                findViewById(R.id.content).setVisibility(View.GONE);
            }
            else {
                findViewById(R.id.content).setVisibility(View.VISIBLE);
            }
            return false;
        }
    }
}
