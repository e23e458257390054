/*
 * Lists the mock tests assigned to the student and downloads the chosen test's questions into the
 * local database before opening TestInstructions. The list call groups tests by type into header
 * and item rows for MockTestAdapter, and caches the raw list in DBHelper. An attempt click may
 * pass through a password dialog, then fetches test metadata with preDownloadTest, stores the
 * question rows, and pulls question content in batches of five through chained getQuestionImage
 * calls while a horizontal progress dialog counts up. Failures retry a call up to five times, then
 * offer a retry dialog; from the third retry on, log files are zipped and uploaded as an issue
 * report instead. The Cancel button's isServiceRunning flag stops the chain, and the ISSUE_REPORT
 * preference keeps a failed upload pending until the next list load.
 */
package in.selriren.base;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selriren.content.classic.utils.SharedPref;

import in.selriren.base.adapters.MockTestAdapter;
import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.MailLogs;
import in.selriren.base.beans.MasterTestListResponse;
import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.beans.TestGeneralItem;
import in.selriren.base.beans.TestItem;
import in.selriren.base.beans.TestListItem;
import in.selriren.base.beans.TestQuestionsResponse;
import in.selriren.base.interfaces.MockTestListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;
import in.selriren.base.util.ZipManager;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets attempt clicks from the adapter through MockTestListener, and through View.OnClickListener
 * closes the drawer and reloads the list on a click.
 */
public class Mock extends SelrirenBaseActivity implements MockTestListener, View.OnClickListener {

    /**
     * One-based count of batches sent in the current download. get5Questions resets it to 1 and
     * each successful batch adds one, so index times five minus one gives the last list index of
     * the next batch. It is static, so every instance shares it.
     */
    private static int indexForQuestionList;
    /**
     * Flag value written with each question row whose content has been stored.
     */
    private static int IS_DOWNLOADED = 1;

    /**
     * Gate against repeated attempt clicks: an accepted click clears it, and a delayed runnable
     * sets it back to true after three seconds.
     */
    boolean preventDoubleCLick = true;
    private MockTestAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout container;
    private Context context;
    private DBHelper qBankDB;
    /**
     * Consecutive failures of the current metadata or batch call. Below 5 the call is resent at
     * once; from 5 on, control passes to the retry dialog or the issue report. Successful
     * responses, get5Questions and updateQuesImagesGotoInstr reset it to 0.
     */
    private int tryCount = 0;
    /**
     * Position in the pending id list. get5Questions moves it past the first batch, and each
     * successful batch recomputes it from indexForQuestionList.
     */
    private int questionIdIndex;
    private boolean successCall = true;
    /**
     * Number of times the user pressed Retry in the retry dialog. Once it reaches 3, a further
     * failure sends an issue report and shows alertBox, which resets it to 0. It is static, so it
     * survives a new instance of this activity.
     */
    private static int retryCount;
    /**
     * Set to true by the progress dialog's Cancel button. While it is true, responses start no
     * further batch, automatic retry or retry dialog. Each attempt click sets it back to false,
     * and list responses also set it to false.
     */
    private boolean isServiceRunning = false;
    /**
     * True while a retry dialog is pending, so that a second failure does not stack another dialog
     * on top. Either button of the dialog clears it.
     */
    private boolean isDialogueShown = false;
    /**
     * Batch size for question downloads. The progress bar also advances by this amount after every
     * successful batch, whatever the batch's real size.
     */
    private int noOfQuestionToDownload = 5;
    /**
     * Scratch buffer for the ids of the next batch. Each time it is copied into an array it is
     * cleared, so it must be empty before a new batch is collected.
     */
    List<Integer> question5list = new ArrayList<>();
    /**
     * Cursor of pending question ids read by get5Questions. It is closed there right after its
     * rows are copied.
     */
    Cursor allQuestionIds = null;
    /**
     * Download progress dialog. Only showProgressDialogue creates it, and it dismisses the
     * previous one first, so at most one is on screen at a time.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog progressDoalog;
    private String testName;
    private SharedPref sharedPref;
    RelativeLayout relLaybatchName;
    ProgressBar progressBar;
    /**
     * Flat adapter rows, with each type header followed by its tests. Each successful list
     * response rebuilds it.
     */
    List<TestListItem> consolidatedList;
    TextView txtBatchName;

    /**
     * Sets the status bar colour before super.onCreate, then wires the views and starts the first
     * list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Setting status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour depends on whether the ORG preference contains "66": such organisations
            // get the accent colour, all others the primary dark one, and both are passed through
            // darkenColor.
            String org = Utils.getPreferenceData(this, "ORG");
            if (org.contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock);
        setActivity(this);

        context = this;
        sharedPref = new SharedPref(this);
        // DBHelper is taken through getInstance, so every screen using it shares one instance.
        this.qBankDB = DBHelper.getInstance(this);
        Utils.insertLog(this, LogActivity.MOCK_TEST_TAB_CLICKED.getCode(), "Mock Test Tab Clicked");
        setToolbarTitle("Test");

        container = findViewById(R.id.container);
        recyclerView = findViewById(R.id.recyclerView);

        txtBatchName = findViewById(R.id.txt_batch_name);
        relLaybatchName = findViewById(R.id.rel_lay_batch_name);
        progressBar = findViewById(R.id.progressNew);

        // Marks the session as logged in before the list request. A 302 response or a login-style
        // parse error later sends the user to login.
        sharedPref.setIsLoggedIn(true);
        getMockList();
    }

    /**
     * Adds the refresh and search menu. The search listener reads the adapter field each time the
     * text changes, so it keeps filtering the current adapter even after getMockList has replaced
     * it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) search.getActionView();
        // Submitting the query is not consumed, so it falls through to the SearchView's default
        // handling. Only text changes filter the list.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                //  when text changes this method is called.
                adapter.getFilter().filter(newText.toString());
                return false;
            }
        });

        return true;
    }

    /**
     * The refresh item hides the keyboard and calls Utils.sleepMenuItem on the item before
     * reloading. Any other item goes to the base activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.refresh) {
            Utils.hideKeyboard(this);
            Utils.sleepMenuItem(item);
            getMockList();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the stored latest-test preferences and swaps in an empty adapter before the network
     * check. The old rows therefore disappear even when the device is offline and no request is
     * sent.
     */
    private void getMockList() {

        Utils.clearPreferenceDataOne(this, "LATEST_TEST_ID");
        Utils.clearPreferenceDataOne(this, "ENABLE_LATEST_TEST");

        // A fresh adapter on every load, so filter state from an earlier search does not carry
        // over.
        adapter = new MockTestAdapter(new ArrayList<TestListItem>(), this);
        setListViews(recyclerView);
        recyclerView.setAdapter(adapter);

        if (Utils.isNetworkConnected(this)) {
            setRecyclerList();
        } else {
            Utils.showSnackToast(container, "No connection");
        }
    }


    /**
     * Loads the test list from the server. Before that, it resends a pending issue report if the
     * ISSUE_REPORT preference is "true".
     */
    private void setRecyclerList() {

        // Both variables read the same preference. One feeds the log line and the other the check
        // below.
        String issue_report = Utils.getPreferenceData(this, "ISSUE_REPORT");
        String isIssueReport = Utils.getPreferenceData(this, "ISSUE_REPORT");
        if (isIssueReport.equals("true")) {
            Log.i("Issue report retry", "issue reporting on mock test click:--" + issue_report);
            String latest_test_id = Utils.getPreferenceData(this, "LATEST_TEST_ID");
            int studentId = Utils.getStudentId(this);
            // Sends the report for the stored latest test id when that id is present and a student
            // id is known. Otherwise it sends one with test id 0. A failure to parse the stored id
            // is caught and only printed.
            try {
                if ((latest_test_id != null && !latest_test_id.isEmpty()) && studentId != 0) {
                    int latestTestId = Integer.parseInt(latest_test_id);
                    issueReporting(latestTestId, studentId);
                } else {
                    Log.i("Issue report retry", "test is not present");
                    issueReporting(0, studentId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Shows the blocking progress, which every branch of both callbacks dismisses again.
        showProgress(this, "Getting Test");
        String jauth = Utils.getJAuth(this);
        RetrofitServices retrofitServices =
                RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        // The list request carries only the auth token from Utils.getJAuth. The client is built
        // with a true flag, unlike the question download calls, which pass false.
        retrofitServices.getMockList(jauth).enqueue(new Callback<List<MasterTestListResponse>>() {
            @Override
            public void onResponse(Call<List<MasterTestListResponse>> call, Response<List<MasterTestListResponse>> response) {
                // A 200 with a non-empty body builds the flat row list. A 200 with an empty or
                // null body shows the student's batch names instead.
                if (response.code() == 200 && response.isSuccessful()) {
                    List<MasterTestListResponse> list = response.body();
                    if (list != null && list.size() > 0) {
                        relLaybatchName.setVisibility(View.GONE);
                        adapter.clearAllData();
                        consolidatedList = new ArrayList<>();

                        // Rows are built per test type in the map's key order, not in server
                        // order. For example, with types [2, 1, 2] for tests a, b, c and keys
                        // iterated as 1 then 2, the rows become header 1, b, header 2, a, c.
                        HashMap<Integer, List<MasterTestListResponse>> map = groupDataIntoHashMap(list);

                        for (int type : map.keySet()) {

                            TestItem testItem = new TestItem();
                            testItem.setType(type);
                            consolidatedList.add(testItem);

                            for (MasterTestListResponse masterTest : map.get(type)) {
                                TestGeneralItem generalItem = new TestGeneralItem();
                                generalItem.setPojoOfJsonArray(masterTest);
                                consolidatedList.add(generalItem);
                            }
                        }

                            // Shows the rows first, then replaces the whole cached mock test table
                            // with the unfiltered server list.
                            adapter.addAllData(consolidatedList);
                            qBankDB.deleteRecordFromQbankMockTest();
                            qBankDB.insertIntoQBankMockTest(list);
                        isServiceRunning = false;
                        dismissProgress();

                    }  else {

                        // With no tests assigned, the batch name panel is shown.
                        relLaybatchName.setVisibility(View.VISIBLE);
                        try {
                            String batchName = sharedPref.getBatchName();
                            String batchNameCleaned = Utils.getCleanString(batchName);
                            // The cleaned batch name is split on commas, and each part goes on its
                            // own line. Both branches of the check add a newline, so "A,B" becomes
                            // "A\nB\n". Any exception while building it blanks the label.
                            String[] modArray = batchNameCleaned.split(",");
                            int length = modArray.length;
                            String mod = "";
                            for (int i = 0; i < length; i++) {

                                if (i == length - 1) {
                                    mod = mod + modArray[i] + "\n";
                                } else {
                                    mod = mod + modArray[i] + "\n";
                                }
                            }
                            txtBatchName.setText("" + mod);
                        } catch (Exception e) {
                            txtBatchName.setText("");
                        }


                        isServiceRunning = false;
                        dismissProgress();

                        // An indefinite snackbar, so the message stays until it is dismissed.
                        Utils.showSnackToastInfinite(container, "You are not assigned any test for now!");
                    }
                } else if (response.code() == 302) {
                    isServiceRunning = false;
                    dismissProgress();
                    redirectToLogin();
                } else if (response.code() == 204) {
                    isServiceRunning = false;
                    dismissProgress();
                    Utils.showSnackToast(container, "Your id is not registered with any institute, please contact to admin.");
                } else {
                    isServiceRunning = false;
                    dismissProgress();
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }
            }

            // A network or parse failure of the list call.
            @Override
            public void onFailure(Call<List<MasterTestListResponse>> call, Throwable t) {
                Log.i("Failed:", "on test list failed:" + t. getLocalizedMessage());
                isServiceRunning = false;
                dismissProgress();
                String message = t.getLocalizedMessage();
                // A failure whose message contains the Gson text about expecting an array but
                // finding a string is handled as a return to login, since the server answered with
                // a string instead of a list. A null message falls into the other branch.
                if (message == null || !message.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    // Connection refusals and timeouts get a snackbar with a RETRY action through
                    // messageWithActions. Other errors get only a message.
                    if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
                        messageWithActions(Mock.this, container, "RETRY", "Connection time-out! Please check internet connection. Once working fine then retry to get mock tests.");
                    } else {
                        Utils.showSnackToast(container, "Please check your internet connection!");
                    }
                } else {
                    redirectToLogin();
                }

            }
        });
    }

    /**
     * Groups the tests by getTestType. Within each type the server order is kept, because items
     * are appended in list order.
     */
    private HashMap<Integer, List<MasterTestListResponse>> groupDataIntoHashMap(List<MasterTestListResponse> listOfMasterList) {

        HashMap<Integer, List<MasterTestListResponse>> groupedMasterList = new HashMap<>();

        for (MasterTestListResponse masterTestListResponse : listOfMasterList) {

            int type = masterTestListResponse.getTestType();

            // The first test of each type creates that type's list, and later tests of the same
            // type are appended to it.
            if (groupedMasterList.containsKey(type)) {
                //The key is already in the HashMap; add the pojo object
                //against the existing key.
                groupedMasterList.get(type).add(masterTestListResponse);
            } else {
                //The key is not there in the HashMap; create a new key-value pair
                List<MasterTestListResponse> list = new ArrayList();
                list.add(masterTestListResponse);
                groupedMasterList.put(type, list);
            }
        }
        Log.i("xxxxx:","hashmap:" +groupedMasterList);
        return groupedMasterList;
    }

    /**
     * Entry point when the student attempts a test. Only one click per three seconds passes the
     * gate.
     */
    @Override
    public void onMockTestClick(int mockTestId, String name, String password, int classPracticeTest) {

        // While the gate is closed the click does nothing except schedule another reset.
        if (preventDoubleCLick) {

            isServiceRunning = false;
            Log.i("Attempt button click", "On attempt click of:" + name);
            // Marks the test as not yet downloaded and records the attempt through saveActivities
            // before any network work.
            Utils.savePreferenceData(this, "TEST_DOWNLOADED", "false");

            testName = name;
            String studentLoginId = Utils.getStudentLoginId(this);
            String testDownloadReport = "Time: " + Utils.getCurrentDateTime() + ", Student Login Id: " + studentLoginId + ", QuestionId: , Action Performed: ";
            saveActivities(testDownloadReport + "Test Download ", mockTestId);

            // The gate is closed even when the device is offline, so a repeated tap within three
            // seconds is ignored in every branch.
            preventDoubleCLick = false;

            // A non-empty password routes through the dialog, which starts the download only after
            // the typed value matches. Without a password, the download starts at once if the
            // device is online.
            if (password != null && !password.isEmpty()) {
                testPasswordDialog(mockTestId, name, password, classPracticeTest);
                dismissProgress();
            } else if (Utils.isNetworkConnected(this)) {
                getPreMockQuestions(mockTestId, classPracticeTest);
            } else {

                Utils.showSnackToast(container, "No connection");
            }
        }
        // The reset is posted on every call, including calls the gate ignored. A tap while the
        // gate is closed queues another reset three seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preventDoubleCLick = true;
            }
        }, 3000);
    }

    /**
     * Asks for a test's password. Input and expected value are both trimmed before comparing, so "
     * abc " matches "abc". The dialog cannot be dismissed by back or an outside touch, only by
     * Cancel, the close icon or a correct password.
     */
    public void testPasswordDialog(final int id, String name, final String password, final int classPracticeTest) {

        View view = LayoutInflater.from(this).inflate(R.layout.test_password_dialog, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(view);

        final TextView title = view.findViewById(R.id.title);
        ImageView imgDialogDismiss = view.findViewById(R.id.dialogDismiss);
        final EditText editPassword = view.findViewById(R.id.password);
        Button verify = view.findViewById(R.id.verify);
        Button cancel = view.findViewById(R.id.cancel);

        Utils.setArialFontWithAutoSize(title, this);
        title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        title.setText(String.format("Test Name : %s", name));

        // The dialog is created and shown before its buttons get listeners. The listeners only
        // capture final locals, so the order has no effect on them.
        final AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        Window window = alert.getWindow();
        if (window != null) {
            // Makes the dialog as wide as the screen, with the height following its content.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A successful verify starts getPreMockQuestions and then dismisses the dialog, so the
        // metadata request is already queued when it closes.
        alert.setCancelable(false);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry and a wrong entry show different errors on the field. The third
                // branch is reached only on a match.
                if (editPassword.getText().toString().trim().length() == 0) {
                    editPassword.setError(getResources().getString(R.string.Enter_Password), null);

                } else if (!editPassword.getText().toString().trim().equals(password.trim())) {
                    editPassword.setError(getResources().getString(R.string.Password_Error_Msg), null);

                } else if (editPassword.getText().toString().trim().equals(password.trim())) {
                    Utils.hideKeyboard(Mock.this);
                    getPreMockQuestions(id, classPracticeTest);
                    alert.dismiss();
                }
            }
        });

        // Cancel and the close icon only dismiss the dialog, and no download starts.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        imgDialogDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * Back opens the dashboard instead of calling super, so this activity stays on the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashBoard.class));
        dismissProgress();
    }

    /**
     * Closes the drawer, if the layout has one, before reloading the list.
     */
    @Override
    public void onClick(View view) {
        DrawerLayout drawer = findViewById(R.id.drawer);
        if (drawer != null) {
            drawer.closeDrawers();
        }
        getMockList();
    }

    /**
     * Finds the test with the latest start time and logs how many cached questions it has. It
     * starts no download.
     */
    public void findLatestTest(List<MasterTestListResponse> response) {

        Log.i("Latest test:", "Finding latest test");
        tryCount = 0;

        Map<Integer, Date> testIdsDatesMap = new HashMap<>();
        int rec_testId = 0;
        if (response != null && !response.isEmpty()) {
            for (MasterTestListResponse masterTest : response) {

                // Start times are converted by Utils.convertIntoDateTime and then parsed in
                // English as day-month-year with a 12-hour clock and AM/PM marker.
                String dateTime = Utils.convertIntoDateTime(masterTest.getStartTime());
                // A new formatter is built on each pass through the loop. A time that fails to
                // parse is stored as null for that test id.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                Date parsedDate = null;
                try {
                    parsedDate = format.parse(dateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Keyed by test id, so two entries with the same id keep only the later one's
                // date.
                testIdsDatesMap.put(masterTest.getId(), parsedDate);
                Log.i("start time of test:", "" + parsedDate);
            }


            // When several tests share the latest date, the last one met in the map's iteration
            // order wins.
            Date maxDateValue = Collections.max(testIdsDatesMap.values());
            for (Map.Entry<Integer, Date> kvp :
                    testIdsDatesMap.entrySet()) {
                if (kvp.getValue().equals(maxDateValue)) {
                    rec_testId = kvp.getKey();
                }
            }

            System.out.println(rec_testId + "---");

            // 0 means no test was picked. Otherwise the counts of stored rows and pending ids for
            // that test are logged.
            if (rec_testId != 0) {
                Cursor testCursor = qBankDB.getMockTestQuestionsByTestId(rec_testId);

                Log.i("question count", testCursor.getCount() + " not downloaded: " + qBankDB.getAllQuestionIds(rec_testId).getCount() + "try count: " + tryCount);
                if (testCursor != null && testCursor.getCount() == 0) {
                    Log.i("meta data:", "before meta data call for test id:" + rec_testId);
                } else {
                    if (testCursor.getCount() > 0) {
                        Log.i("meta data:", "before meta data call, question is not present for test id:" + rec_testId);
                    }
                }
                testCursor.close();
            }
        }
    }

    /**
     * Starts the download of one test. It first checks the local tables for a finished copy, and
     * otherwise asks the server for metadata. Its own failure path calls it again, so each retry
     * repeats the local check.
     */
    public void getPreMockQuestions(final int testId, final int classPracticeTest) {

        Log.i("getting metadata: ", "Getting meta data of test: " + testId);
        //before getting question from server check test is avalilable for download or already downloaded

        Cursor notDownloaded = qBankDB.getAllQuestionIds(testId);
        // The stored mock test question table. Its first row's testId tells which test it
        // currently holds.
        Cursor testCursor = qBankDB.getQuestionsFromMockTestQuestions();
        testCursor.moveToFirst();

        List<Integer> questionIds = new ArrayList<>();

        notDownloaded.moveToFirst();
        // Copies the pending ids for this test into a list. An empty list means nothing is left to
        // fetch.
        while (!notDownloaded.isAfterLast()) {

            int id = notDownloaded.getInt(notDownloaded.getColumnIndex("questionId"));
            questionIds.add(id);
            notDownloaded.moveToNext();
        }

        // Counts as already downloaded only when nothing is pending for this test and the stored
        // table is non-empty and belongs to it.
        if (questionIds.isEmpty() && testCursor != null && testCursor.getCount() > 0) {

            testCursor.moveToFirst();
            int id = testCursor.getInt(testCursor.getColumnIndex("testId"));
            Utils.closeResultSet(testCursor);
            // If a result row exists for a different test, the user is redirected to that test. If
            // no result row exists, they are redirected to this one. A result row for this same
            // test falls through to a new download.
            if (id == testId) {

                Utils.savePreferenceData(this, "TEST_DOWNLOADED", "true");

                Log.i("Test: ", " is already downloaded");
                Cursor result = qBankDB.getDataForTestResult();
                if (result != null && result.getCount() > 0) {
                    result.moveToFirst();
                    int resultTestId = result.getInt(result.getColumnIndex("testId"));
                    Utils.closeResultSet(result);
                    if (resultTestId != testId) {
                        dismissProgress();
                        redirect(resultTestId, false);
                        return;
                    }
                } else {
                    dismissProgress();
                    redirect(id, false);
                    return;
                }
            }
        }
        // From here a fresh metadata request is made. The screen width and height in pixels are
        // sent with it.
        showProgress(this, "Loading questions..");

        String jauth = Utils.getJAuth(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        RetrofitServices retrofitServices =
                RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL,false).create(RetrofitServices.class);
        retrofitServices.preDownloadTest(jauth, testId, width, height).enqueue(new Callback<TestQuestionsResponse>() {
            @Override
            public void onResponse(Call<TestQuestionsResponse> call, Response<TestQuestionsResponse> response) {

                //Server response is available
                if (response.code() == 200 && response.isSuccessful()) {

                    // A 200 response resets both failure counters, because the chain continues
                    // with fresh counts.
                    Log.i("meta data:", "on success of meta data call");
                    retryCount = 0;
                    tryCount = 0;

                    Log.i("isServiceRunning: ", "pretest success:" + isServiceRunning);
                    TestQuestionsResponse testQuestions = response.body();

                    // A null body stops here, without the retry path below.
                    if (testQuestions == null) {
                        dismissProgress();
                        Utils.showSnackToast(container, "No questions available!");
                        return;
                    }

                    String connectedWifiName = null;
                    // The single Wi-Fi name and password replace the stored Wi-Fi row only when
                    // both are non-empty.
                    if (testQuestions.getWifiName() != null && !testQuestions.getWifiName().isEmpty() && testQuestions.getWifiPassword() != null && !testQuestions.getWifiPassword().isEmpty()) {
                        qBankDB.deleteRecordFromWifi();
                        qBankDB.insertIntoWifiInfo(testQuestions.getWifiName(), testQuestions.getWifiPassword());
                    }

                    // With a list of allowed networks, the SSID of the current Wi-Fi connection,
                    // if there is one, is compared against each entry after trimming and ignoring
                    // case.
                    if (testQuestions.getWifiNames() != null && !testQuestions.getWifiNames().isEmpty()) {
                        WifiManager wifi = null;
                        String ssid = null;
                        boolean isWifiConnected = false;
                        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                        // Without a connectivity service, or without a connected Wi-Fi network,
                        // the SSID stays null and no match is possible.
                        if (connManager != null) {
                            NetworkInfo infoWIFI = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            if (infoWIFI != null && infoWIFI.isConnected()) {
                                wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                if (wifi != null) {
                                    WifiInfo wifiInfo = wifi.getConnectionInfo();
                                    if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getSSID())) {
                                        ssid = wifiInfo.getSSID();
                                    }
                                }
                            }
                        }

                        // A match sets the flag. The loop stops early only when Wi-Fi is reported
                        // enabled, and the flag stays set either way.
                        if (ssid != null) {
                            for (String allowedWifiName : testQuestions.getWifiNames()) {
                                if (allowedWifiName != null && allowedWifiName.trim().equalsIgnoreCase(ssid.trim())) {
                                    isWifiConnected = true;
                                    if (wifi.isWifiEnabled()) {
                                        break;
                                    }
                                }
                            }
                        }
                        // The stored network name is the SSID as the system reported it, not the
                        // trimmed list entry.
                        if (isWifiConnected) {
                            connectedWifiName = ssid;
                        }
                    }

                    // Duration and time left before start arrive as longs and are narrowed to int.
                    // A zero duration skips the table update, so any earlier values for the test
                    // stay.
                    int duration = Long.valueOf(testQuestions.getDurationInMinutes()).intValue();
                    Integer leftForStart = Long.valueOf(testQuestions.getTimeLeftForStartExam()).intValue();
                    if (duration != 0) {
                        qBankDB.updateMockTestById(testId, String.valueOf(duration), leftForStart, connectedWifiName);
                    }

                    // The question set from the response is passed on as is.
                    Set<QuestionMobileVo> questionSet = testQuestions.getQuestionMobileVos();
                    Set<QuestionMobileVo> questionQBanksSet = new HashSet<>();

                    // Only a non-empty question set starts the batch download. Anything else falls
                    // through to the retry handling below.
                    if (questionSet != null && questionSet.size() > 0) {

                        Log.i("getting metadata: ", "Inserting meta data: " + testId);
                        // The question table holds one test at a time. It is emptied before this
                        // test's rows are inserted, which is what lets the first-row testId check
                        // above identify its owner.
                        qBankDB.deleteRecordFromMockTestQuestions();
                        qBankDB.insertMockQuestions(questionSet, testQuestions.getId(), testQuestions.getName(), 1, testQuestions.isPartial());
                        // get5Questions reads the pending ids back from the rows just inserted and
                        // fires the first batch.
                        get5Questions(testId, classPracticeTest);

                        Utils.savePreferenceData(Mock.this, "IS_SUBMIT", "false");
                        return;
                    }
                } else if (response.code() == 302) {
                    dismissProgress();
                    redirectToLogin();
                    return;
                }
                // Reached on other codes and on a 200 with no questions. It escalates directly to
                // the dialog or the report, without the five immediate retries used for failures.
                dismissProgress();
                Log.i("Retry Count", "Retry count at metadata: " + retryCount);

                // If the user cancelled, nothing more is started.
                if (!isServiceRunning) {
                    // From the third user retry on, logs are reported and the final alert replaces
                    // the retry dialog.
                    if (retryCount >= 3) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        issueReporting(testId, Utils.getStudentId(getApplicationContext()));
                        alertBox();
                    } else {
                        // A retry dialog is offered only if none is already waiting.
                        if (!isDialogueShown) {
                            Log.i("Dialogue", "Dialogue is not show");
                            //check if already dialogue is shown once then dialog should not show again
                            retryMockTest(testId, classPracticeTest);
                        } else {
                            Log.i("Dialogue", "Dialogue is already show");
                        }
                    }
                }
            }

            // Failure of the metadata call.
            @Override
            public void onFailure(Call<TestQuestionsResponse> call, Throwable t) {
                Log.i("meta data:", "on failure of meta data call: " + t.getLocalizedMessage() + " time: " + Utils.getCurrentDateTime());
                // Failures one to four resend the request at once through getPreMockQuestions. The
                // fifth goes to the report or the retry dialog.
                tryCount++;
                Utils.savePreferenceData(getApplicationContext(), "TEST_DOWNLOADED", "false");

                // A cancel by the user stops both the automatic resend and the escalation.
                if (!isServiceRunning) {
                    if (tryCount < 5) {
                        Log.i("meta data:", "on failure of meta data call try: " + tryCount);
                        getPreMockQuestions(testId, classPracticeTest);
                    } else {
                        Log.i("Retry Count", "Retry count at metadata on failure: " + retryCount);
                        Log.i("isServiceRunning: ", "pretest failed:" + isServiceRunning);

                        if (retryCount >= 3) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            issueReporting(testId, Utils.getStudentId(getApplicationContext()));
                            alertBox();
                        } else {

                            if (!isDialogueShown) {
                                Log.i("Dialogue", "Dialogue is not show");//check if already dialogue is shown once then dialog should not show again
                                retryMockTest(testId, classPracticeTest);
                            } else {
                                Log.i("Dialogue", "Dialogue is already show");
                            }
                        }
                    }
                }
                // The progress is dismissed after the resend is queued. A resent call shows its
                // own progress only if it reaches the network request again.
                dismissProgress();
                String message = t.getLocalizedMessage();
                // The same string-instead-of-array parse failure as the list call is treated as a
                // return to login.
                if (message != null && message.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    redirectToLogin();
                }
            }
        });
    }


    /**
     * Fetches question and solution images by URL on a background thread and stores the resulting
     * strings in the question rows. It opens TestInstructions only if every question was counted.
     */
    private void updateQuesImagesGotoInstr(Set<QuestionMobileVo> questions, int questionCount, int classPracticeTest, int testId) {

        // Resets both failure counters before the loop, like a successful batch does.
        retryCount = 0;
        tryCount = 0;

        // The dialog's max is questionCount. Each stored question adds 1 toward it.
        showProgressDialogue(questionCount);

        // Runs on a plain thread. The retry dialogs are posted back through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {

                for (QuestionMobileVo questionVo : questions) {
                    try {

                        // Utils returns "error" for an image it cannot fetch. If either image of a
                        // question fails, the loop stops and the retry dialog is shown.
                        String queBitmapStr = Utils.getByteArrayFromImageURL(context, questionVo.getQuestionUrl());
                        String solBitmapStr = Utils.getByteArrayFromImageURL(context, questionVo.getSolutionUrl());

                        // The check breaks out after the first failed question, so later questions
                        // are not attempted.
                        if (queBitmapStr.equals("error") || solBitmapStr.equals("error")) {

                            Log.d("xyxyx", "que or sol error :");
                            progressDialog.dismiss();

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showSnackToast(container, "Some images not found, please contact the administartor!");
                                    retryMockTest(testId, classPracticeTest);
                                }
                            });

                            break;
                        }

                        // Stores both image strings, marks the row downloaded and counts one
                        // question.
                        if (queBitmapStr != null) {
                            qBankDB.updateMockTestQuestionImage(questionVo.getId(), queBitmapStr, IS_DOWNLOADED, solBitmapStr, questionVo.getSolutionText());
                            progressDialog.incrementProgressBy(1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("xyxt", "run:1 ");
                        progressDialog.dismiss();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                retryMockTest(testId, classPracticeTest);
                            }
                        });
                        Utils.showSnackToast(container, "Some images not found, please contact the administartor!");

                    }
                }

                // Navigation needs the progress to equal the max. With max 10 and a failure on the
                // fourth question, it stops at 3 and nothing opens.
                if (progressDialog.getProgress() == progressDialog.getMax()) {

                    Utils.savePreferenceData(Mock.this, "TEST_DOWNLOADED", "true");

                    progressDialog.dismiss();
                    dismissProgress();

                    Intent intent = new Intent(Mock.this, TestInstructions.class);
                    Log.i("Test Instruction:", "Test Instruction 7");
                    intent.putExtra("classPracticeTest", classPracticeTest);
                    startActivity(intent);
                }
            }
        }).start();
    }

    /**
     * Starts a download round from the database. It reads every pending id, sends the first batch
     * of up to five, and sizes the progress dialog from the stored rows.
     */
    public void get5Questions(int testId, int classPracticeTest) {
        dismissProgress();
        // The index restarts at 0 on every round, because the pending list is re-read and already
        // holds only the ids not yet fetched.
        questionIdIndex = 0;
        tryCount = 0;

        // The cursor is kept in the field and closed after its ids are copied out.
        allQuestionIds = qBankDB.getAllQuestionIds(testId);
        Cursor notDownloaded = allQuestionIds;
        Log.i("question Ids", notDownloaded.toString());
        List<Integer> questionIds = new ArrayList<Integer>();
        notDownloaded.moveToFirst();
        while (!notDownloaded.isAfterLast()) {

            int id = notDownloaded.getInt(notDownloaded.getColumnIndex("questionId"));
            questionIds.add(id);
            notDownloaded.moveToNext();
        }
        notDownloaded.close();

        // Takes the first five pending ids, or all of them if fewer exist. With 12 ids it takes
        // indexes 0 to 4, and with 3 ids only 0 to 2. The index still advances to 5 in both cases.
        for (int i = questionIdIndex; i < noOfQuestionToDownload; i++) {

            if (questionIdIndex < questionIds.size()) {
                question5list.add(questionIds.get(questionIdIndex));
            }
            questionIdIndex++;
        }

        // Max is the test's stored row count, and progress starts at the rows already fetched.
        // With 12 rows and 7 pending, the bar starts at 5 of 12.
        int totalQuestions = 0;
        Cursor testCursor = qBankDB.getMockTestQuestionsByTestId(testId);

        totalQuestions = testCursor.getCount();
        showProgressDialogue(totalQuestions);

        // The dialog just built by showProgressDialogue receives this starting value.
        int alreadyDownloded = totalQuestions - notDownloaded.getCount();
        progressDialog.setProgress(alreadyDownloded);

        // The batch is copied into an array for the request and the shared buffer is cleared for
        // the next batch.
        Integer[] question5array = question5list.toArray(new Integer[question5list.size()]);

        // Batch one is now in flight, so the next batch's last index is 2 × 5 − 1 = 9.
        indexForQuestionList = 1;
        question5list.clear();

        Log.i("getting 5Question: ", "before 5 question service call: " + testId);

        // With nothing pending, the round ends without opening TestInstructions.
        if (!questionIds.isEmpty()) {
            get5QuestionServiceCall(testId, question5array, questionIds, classPracticeTest);
        } else {
            dismissProgress();
            Log.i("Test download Success.", "Test downloaded having testId:" + testId);
        }
    }

    /**
     * Requests one batch of question contents by id. On success it stores them and picks the next
     * batch from the same id list, so consecutive batches run one after another.
     */
    public void get5QuestionServiceCall(final int testId, final Integer[] question5array, final List<Integer> questionIds, final int classPracticeTest) {

        Log.i("getting 5Question: ", "entered into 5question service call: " + testId + "  " + Arrays.toString(question5array));
        Log.i("isServiceRunning: ", "5Question service call:" + isServiceRunning);
        // Marks the test as not downloaded until checkTestLatestTestDownload finds nothing
        // pending.
        Utils.savePreferenceData(context, "TEST_DOWNLOADED", "false");

        String jauth = Utils.getJAuth(getApplicationContext());
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        RetrofitServices retrofitServices =
                RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL,false).create(RetrofitServices.class);
        // The ids of the batch go with the token, the test id and the screen size in pixels.
        retrofitServices.getQuestionImage(jauth, testId, width, height, question5array).enqueue(new Callback<List<QuestionMobileVo>>() {
            @Override
            public void onResponse(Call<List<QuestionMobileVo>> call, Response<List<QuestionMobileVo>> response) {

                // A 200 clears both counters and stores each returned question that has content,
                // marking its row downloaded.
                if (response.isSuccessful() && response.code() == 200) {

                    // The buffer is cleared so leftover ids from an earlier collection cannot join
                    // the next batch.
                    retryCount = 0;
                    tryCount = 0;
                    question5list.clear();

                    List<QuestionMobileVo> questions = response.body();

                    // The same DBHelper instance is fetched again through getInstance.
                    DBHelper qBankDB = DBHelper.getInstance(Mock.this);
                    if (questions != null && !questions.isEmpty()) {
                        for (QuestionMobileVo questionVo : questions) {
                            String question = questionVo.getQuestion();
                            Log.i("Insert Questions:", "Question id:" + questionVo.getId() + " Question" + (question == null ? null : question.substring(0, Math.min(15, question.length()))));
                            // Questions with null content are skipped, so their rows stay pending
                            // and a later round asks for them again.
                            if (questionVo.getQuestion() != null) {

                                qBankDB.updateMockTestQuestionImage(questionVo.getId(), questionVo.getQuestion(), IS_DOWNLOADED, questionVo.getSolution(), questionVo.getSolutionText());
                            }
                        }
                    }

                    Log.i("getting 5Question: ", " success call inserted into db for question id:" + Arrays.toString(question5array));
                    // Advances by the full batch size even for a smaller batch. ProgressBar clamps
                    // to its max, so with max 12 the steps 5, 10, 15 end at 12.
                    progressDialog.incrementProgressBy(noOfQuestionToDownload);
                    indexForQuestionList += 1;

                    Log.i("indexForQuestionList: ", "" + indexForQuestionList);
                    Log.i("isServiceRunning: ", "5Question service success:" + isServiceRunning);
                    // The next batch's last index. With 12 pending ids the second batch ends at 9,
                    // and the third at 14, past the end.
                    questionIdIndex = (indexForQuestionList * noOfQuestionToDownload) - 1;

                    // While the end index is inside the list, the batch takes it and the four
                    // indexes below it in descending order. For example, indexes 9, 8, 7, 6, 5.
                    if (questionIdIndex < questionIds.size() && !isServiceRunning) {

                        for (int i = questionIdIndex; i > questionIdIndex - noOfQuestionToDownload; i--) {
                            question5list.add(questionIds.get(i));
                        }

                        Integer[] question5arrayNew = question5list.toArray(new Integer[question5list.size()]);
                        question5list.clear();

                        // The end index was already checked above, so this depends only on whether
                        // the batch holds any ids.
                        if (questionIdIndex < questionIds.size() && question5arrayNew.length != 0) {
                            get5QuestionServiceCall(testId, question5arrayNew, questionIds, classPracticeTest);
                        } else {
                            checkTestLatestTestDownload(testId, classPracticeTest);
                        }
                    } else if ((questionIdIndex - questionIds.size() > 0 && questionIdIndex - questionIds.size() < noOfQuestionToDownload) && !isServiceRunning) {
                        // When the end index is past the list by one to four, the batch runs from
                        // end index minus five to the last id.
                        for (int j = questionIdIndex - noOfQuestionToDownload; j < questionIds.size(); j++) {
                            question5list.add(questionIds.get(j));
                        }

                        Integer[] question5arrayNew = question5list.toArray(new Integer[question5list.size()]);
                        question5list.clear();

                        if (question5arrayNew.length != 0) {
                            get5QuestionServiceCall(testId, question5arrayNew, questionIds, classPracticeTest);
                        } else {
                            checkTestLatestTestDownload(testId, classPracticeTest);
                        }
                    } else {

                        // Any other case, such as landing exactly on the list size, goes to the
                        // check, which re-reads the database and starts a new round for whatever
                        // is still pending.
                        if (!isServiceRunning) {
                            checkTestLatestTestDownload(testId, classPracticeTest);
                        }
                    }
                } else if (response.code() == 302) {
                    // A 302 on a batch sends the user to login without a retry.
                    Log.i("Failed", "5Question service failed redirect to login: " + response.code() + " time: " + Utils.getCurrentDateTime());
                    redirectToLogin();
                } else {
                    // Other HTTP codes take the same path as network failures, counting toward the
                    // five tries.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            // Failure of a batch call.
            @Override
            public void onFailure(Call<List<QuestionMobileVo>> call, Throwable t) {

                // The same batch array is resent for failures one to four. The fifth escalates
                // like the metadata call does.
                tryCount++;
                Log.i("Failed", "5Question service failed: " + t.getLocalizedMessage() + " time: " + Utils.getCurrentDateTime());
                Log.i("try count", "" + tryCount);

                Log.i("getting 5Question: ", "failed service for qustion id:" + Arrays.toString(question5array));

                // A cancel from the progress dialog suppresses both the resend and the escalation.
                if (!isServiceRunning) {

                    if (tryCount < 5) {
                        get5QuestionServiceCall(testId, question5array, questionIds, classPracticeTest);
                    } else {
                        Log.i("Retry Count", "Retry count at 5Question service : " + retryCount);
                        // At three or more user retries the logs are reported and the final alert
                        // is shown. Otherwise a retry dialog is offered if none is waiting.
                        if (retryCount >= 3) {
                            progressDialog.dismiss();
                            issueReporting(testId, Utils.getStudentId(getApplicationContext()));
                            alertBox();
                        } else {
                            if (!isDialogueShown) {
                                Log.i("Dialogue", "Dialogue is not show");//check if already dialogue is shown once then dialog should not show again
                                retryMockTest(testId, classPracticeTest);
                            } else {
                                Log.i("Dialogue", "Dialogue is already show");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Offers to restart a failed download or give up. The dialog blocks touches outside it and the
     * back key, and is shown only while the activity is not finishing.
     */
    public void retryMockTest(final int id, final int classPracticeTest) {

        // Set before the dialog appears, so failures arriving meanwhile do not open a second one.
        isDialogueShown = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Test download failed due to network error");
        dialog.setTitle("Retry Mock Test");
        dialog.setPositiveButton("Retry to start download again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Each retry press counts toward the limit of three checked in the failure paths.
                retryCount++;
                isDialogueShown = false;
                Log.i("Retry To Mock Test", "on retry click: " + retryCount);

                // If Wi-Fi is off, it tries to switch it on before restarting.
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null && wifiManager.isWifiEnabled()) {

                    ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo infoWIFI = null;
                    if (connManager != null) {
                        infoWIFI = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    }
                    if (infoWIFI != null) {
                        infoWIFI.isConnected(); // check for wifi connect
                    }
                } else {
                    if (wifiManager != null) {
                        wifiManager.setWifiEnabled(true);
                    }
                }
                Utils.hideKeyboard(Mock.this);

                // With no stored rows for the test, the metadata call is repeated. Otherwise
                // get5Questions resumes with the ids still pending.
                Cursor testCursor = qBankDB.getMockTestQuestionsByTestId(id);
                Log.i("question count", testCursor.getCount() + " not downloaded: " + qBankDB.getAllQuestionIds(id).getCount() + "try count: " + tryCount);
                if (testCursor != null && testCursor.getCount() == 0) {
                    Log.i("meta data:", "before meta data call for test id:" + id);
                    getPreMockQuestions(id, classPracticeTest);

                } else {
                    if (testCursor.getCount() > 0) {
                        Log.i("meta data:", "before meta data call, question is not present for test id:" + id);
                        get5Questions(id, classPracticeTest);
                    }
                }

                testCursor.close();

            }
        });

        // Cancel resets the retry count and returns to the dashboard.
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                retryCount = 0;
                isDialogueShown = false;
                Log.i("Cancel Retry", "on Cancel: " + retryCount);
                Intent intent = new Intent(Mock.this, DashBoard.class);
                // CLEAR_TOP removes the activities above an existing dashboard instance, and
                // finish also closes this one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Mock.this.startActivity(intent);
                Mock.this.finish();

            }
        });
        // The dialog cannot be closed without choosing a button, so isDialogueShown is always
        // cleared by one of them.
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        if (!isFinishing()) {
            alertDialog.show();
        }

    }

    /**
     * Sends the app's log files as an issue report for the given test.
     */
    public void issueReporting(int latestTestId, int studentId) {
        // The zipping and the upload run in a CompressFiles task.
        File[] files = Utils.getLogFiles(this);
        new CompressFiles(files, studentId, latestTestId).execute();
    }

    /**
     * Final notice after repeated failures. OK returns to the dashboard and finishes this
     * activity.
     */
    public void alertBox() {
        Log.i("Alert box", "Displayed alert box due to network issue");
        // Resets the retry count, so the next attempt starts with a full set of three retries.
        retryCount = 0;

        View view = LayoutInflater.from(this).inflate(R.layout.alert, null);

        // The baseAlertDialog style with the custom alert layout.
        AlertDialog.Builder popupBuilder = new AlertDialog.Builder(this, R.style.baseAlertDialog);

        popupBuilder.setView(view);
        popupBuilder.setCancelable(false);

        AppCompatTextView title = view.findViewById(R.id.title);
        title.setText("Network Unavailable");
        title.setTextColor(getResources().getColor(R.color.black_light));
        AppCompatTextView message = view.findViewById(R.id.message);
        message.setText("Test download failed, Please try after some time");
        Button ok = view.findViewById(R.id.alertOk);
        ok.setText("OK");
        final AlertDialog alert = popupBuilder.create();

        Utils.buildDialog(R.style.DialogAnimationAlert, alert);

        // A transparent window background, so only the layout's own background shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!isFinishing()) {
            alert.show();
        }
        // The OK listener is attached after show(). It reads the final alert, so it works from the
        // first tap.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                Intent intent = new Intent(Mock.this, DashBoard.class);
                Mock.this.startActivity(intent);
                Mock.this.finish();
            }
        });


    }

    /**
     * Decides whether the download is finished by re-reading the pending ids from the database. It
     * opens TestInstructions or starts another round.
     */
    public void checkTestLatestTestDownload(int testId, int classPracticeTest) {

        //check for latest test  if any question is not downloaded
        Cursor notDownloaded = qBankDB.getAllQuestionIds(testId);
        // Ids that were skipped or sent twice by the batch arithmetic are settled here, because
        // only the database state counts.
        List<Integer> questionIds = new ArrayList<>();

        notDownloaded.moveToFirst();
        while (!notDownloaded.isAfterLast()) {

            int id = notDownloaded.getInt(notDownloaded.getColumnIndex("questionId"));
            questionIds.add(id);
            notDownloaded.moveToNext();
        }
        // Nothing pending marks the test downloaded. The screen changes only if the bar has
        // reached its max, and otherwise returns with the dialog still open.
        if (questionIds.isEmpty()) {

            Utils.savePreferenceData(this, "TEST_DOWNLOADED", "true");

            Log.i("Test download Success.", "Test downloaded having testId:" + testId);
            // Relies on the clamped increments. With max 12, three batches bring the bar to 12 and
            // the instructions open.
            if (progressDialog.getProgress() == progressDialog.getMax()) {

                progressDialog.dismiss();
                dismissProgress();


                Intent intent = new Intent(this, TestInstructions.class);
                Log.i("Test Instruction:", "Test Instruction 7");
                intent.putExtra("classPracticeTest", classPracticeTest);
                startActivity(intent);
            }
            return;
        } else {
            // Another round is needed. get5Questions replaces the dialog and recomputes its
            // progress from the row counts.
            progressDialog.setProgress(notDownloaded.getCount());
            Utils.savePreferenceData(this, "TEST_DOWNLOADED", "false");

            get5Questions(testId, classPracticeTest);
        }
    }

    /**
     * Only logs the running tasks. On recent Android versions getRunningTasks returns only this
     * app's own tasks.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // The same task logging appears in onStop and onResume.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < runningTaskInfo.size(); i++) {
            Log.d("Running task on pause", "Running task acme mock: " + runningTaskInfo.get(i).baseActivity.toShortString() + "\t\t ID: " +
                    runningTaskInfo.get(i).id);
        }
        Log.i("onPause", "On pause in mock ");

    }

    /**
     * Logs the tasks after the activity stops, with the same listing as onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i("onStop", "On stop in mock ");
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < runningTaskInfo.size(); i++) {
            Log.d("Running task on stop", "Running task mock: " + runningTaskInfo.get(i).baseActivity.toShortString() + "\t\t ID: " +
                    runningTaskInfo.get(i).id);
        }
    }

    /**
     * Logs the tasks when the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "On resume in mock ");
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < runningTaskInfo.size(); i++) {
            Log.d("Running task on Resume", "Running task mock: " + runningTaskInfo.get(i).baseActivity.toShortString() + "\t\t ID: " +
                    runningTaskInfo.get(i).id);
        }

    }

    /**
     * Replaces any open progress dialog with a horizontal one of the given max. The title is the
     * current test name, so testName must already be set by an attempt click.
     */
    public void showProgressDialogue(int max) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(max);
        progressDialog.setMessage("Downloading...");
        // Names longer than 25 characters are cut to 25 plus "...". A 30-character name shows its
        // first 25 characters.
        if (testName.length() > 25) {
            progressDialog.setTitle(testName.substring(0, 25) + "...");
        } else {
            progressDialog.setTitle(testName);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        // Cancel sets isServiceRunning, which stops the batch chain and all retries once the
        // current call returns. The call already in flight is not cancelled.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The logged count is the batch count so far times five, not a count of stored
                // rows.
                isServiceRunning = true;
                Log.i("Cancel progress", "No of questions downloaded:" + (indexForQuestionList - 1) * noOfQuestionToDownload);
                progressDialog.dismiss();
            }
        });

        progressDialog.show();
        // Set after show, so the back key and outside touches do not close the dialog.
        progressDialog.setCancelable(false);

    }


    /**
     * Zips the log files, uploads them with device and test details, and records the outcome in
     * the ISSUE_REPORT preference, which setRecyclerList checks on each list load.
     */
    private class CompressFiles extends AsyncTask<Void, Void, File> {

        private File[] files;
        private int studentId;
        private int testId;

        private CompressFiles(File[] files, int studentId, int testId) {
            this.files = files;
            this.studentId = studentId;
            this.testId = testId;
        }

        /**
         * Runs on the UI thread before the zipping. When not on the cloud server, it calls
         * connectToMainServer first.
         */
        @Override
        protected void onPreExecute() {
            if (!isCloudServer()) {
                connectToMainServer();
            }
        }

        /**
         * Builds errorLog.zip in the CVsZips folder of external storage and returns that folder.
         * It returns null for an empty file array or an IOException.
         */
        @Override
        protected File doInBackground(Void... voids) {
            File zipDir = null;
            // With no files, the task returns null and onPostExecute only logs.
            if (files.length != 0) {
                try {
                    // The folder is created if missing. A file that no longer exists is skipped
                    // when the list of paths is built.
                    zipDir = new File(Environment.getExternalStorageDirectory() + "/CVsZips");
                    if (!zipDir.exists()) {
                        zipDir.mkdirs();
                    }

                    // Only absolute paths of existing files are handed to ZipManager.
                    List<String> filesList = new ArrayList<>();
                    int i = 1;
                    for (File file : files) {
                        Log.d("file " + i, file.getName() + "");
                        i++;
                        if (file.exists()) {
                            filesList.add(file.getAbsolutePath());
                        }
                    }
                    // Everything already in the folder is deleted first, so it holds only the new
                    // zip, because onPostExecute uploads every file it finds there.
                    File[] oldFiles = zipDir.listFiles();
                    for (File file : oldFiles == null ? new File[0] : oldFiles) {
                        if (file.exists())
                            file.delete();
                    }

                    // The archive is written over the same fixed name each time.
                    ZipManager.zip(filesList, zipDir.getAbsolutePath() + "/errorLog.zip");
                    return zipDir;

                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }


            }
            return null;
        }

        /**
         * Runs on the UI thread with the zip folder. A null folder only logs and leaves
         * ISSUE_REPORT unchanged.
         */
        @Override
        protected void onPostExecute(File zipDir) {
            // Without a folder, the pending-report flag keeps whatever value it had.
            if (zipDir == null) {
                Log.i("Zip directory", "Zip directory is not aavilable");
                return;
            } else {
                // The report metadata, sent as a JSON string alongside the files.
                MailLogs mailLogs = new MailLogs();
                mailLogs.setMailSubject("Test Download Fail");
                mailLogs.setBody("Internally issue reported, test is not downloading.");
                mailLogs.setStudentId(studentId);
                String OS = String.valueOf(Build.VERSION.SDK_INT);
                mailLogs.setOs(OS);
                String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
                mailLogs.setDeviceName(deviceName);
                mailLogs.setTestId(testId);
                // The local time of the report, formatted as year.month.day followed by "at" and a
                // 24-hour time.
                String currentDate = new SimpleDateFormat("yyyy.MM.dd  'at' HH:mm:ss ").format(new Date());
                mailLogs.setCurrentDate(currentDate);

                try {
                    // The app version is sent as name then code, such as "2.1 34". If the package
                    // lookup fails, the field stays unset and the upload still goes ahead.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    int version = pInfo.versionCode;
                    String versionName = pInfo.versionName;
                    String apkVersion = versionName + " " + version;
                    mailLogs.setApkVersion(apkVersion);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Every existing file in the folder becomes one part under the form name "files",
                // keeping its file name.
                List<MultipartBody.Part> parts = new ArrayList<>();
                // An empty or missing folder skips the upload and marks the report as still
                // pending.
                if (zipDir.exists() && (zipDir.listFiles().length > 0)) {
                    Log.i("Issue report", "Pass log file to request body");
                    for (File file : zipDir.listFiles()) {

                        if (file.exists()) {
                            RequestBody requestFile =
                                    RequestBody.create(
                                            MediaType.parse("multipart/form-data"),
                                            file);

                            // MultipartBody.Part is used to send also the actual file name
                            MultipartBody.Part body =
                                    MultipartBody.Part.createFormData("files", file.getName(), requestFile);
                            // The parts go out on the client with the file timeout constant.
                            parts.add(body);
                        }

                    }
                    // The upload is asynchronous. The task finishes before the result arrives, and
                    // only the callback updates the preference.
                    RetrofitBuilder.getClient(StaticConstants.TIME_OUT_FILE,false).create(RetrofitServices.class).sendTrunkMultiPart(parts, new Gson().toJson(mailLogs)).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            // Only a 200 clears the pending flag. Any other code leaves it "true",
                            // so the next list load resends the report.
                            if (response.code() == 200) {
                                Utils.savePreferenceData(context, "ISSUE_REPORT", "false");
                                String issue_report = Utils.getPreferenceData(context, "ISSUE_REPORT");
                                Log.i("issue reporting", "Issue reported successfully: " + issue_report);
                            } else {
                                Log.i("Issue REPORT", "Failed response code: " + response.code());
                                Utils.savePreferenceData(context, "ISSUE_REPORT", "true");
                                String issue_report = Utils.getPreferenceData(context, "ISSUE_REPORT");
                                Log.i("issue reporting", "Failed: " + issue_report);
                            }


                        }

                        // A network failure also leaves the report pending for the next list load.
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {

                            Log.i("Issue REPORT", "Failed: " + t.getLocalizedMessage());
                            Utils.savePreferenceData(context, "ISSUE_REPORT", "true");
                            String issue_report = Utils.getPreferenceData(context, "ISSUE_REPORT");
                            Log.i("issue reporting", "Failed: " + issue_report);
                        }
                    });

                } else {
                    // The folder had no files to send, so the flag is set to "true" and the next
                    // list load tries again.
                    Log.i("Issue report fail", "Something wrong with reporting issue. Please try again later.");
                    Utils.savePreferenceData(context, "ISSUE_REPORT", "true");
                    String issue_report = Utils.getPreferenceData(context, "ISSUE_REPORT");
                    Log.i("issue reporting", "Failed: " + issue_report);

                }

            }

        }
    }

}
