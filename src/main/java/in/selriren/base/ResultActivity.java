/*
 * Shows the student's attempted tests in a searchable list and opens the result of the one the
 * student picks. On create, the list comes from the server when a network is available, and the
 * server copy is also saved into the local tables; otherwise the list is built from the local
 * attempted-test table, and onResume reloads it from there too. The analyse and regenerate taps
 * first ask the server for the student's product id. The code then reuses the locally stored
 * questions or downloads them again, writes a one-row result summary to the database and starts
 * the result screen. A shared flag with a three-second timer keeps repeated taps from starting a
 * second request.
 */
package in.selriren.base;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selriren.content.classic.utils.SharedPref;

import in.selriren.base.adapters.AttemptedTestAdapter;
import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.MasterTestListResponse;
import in.selriren.base.beans.MockTestVo;
import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.beans.TestQuestionsResponse;
import in.selriren.base.interfaces.AttemptedTestListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultActivity extends SelrirenBaseActivity implements AttemptedTestListener,
        View.OnClickListener {

    /**
     * Database helper used by every list load, cache write and result-summary step in this screen.
     */
    private DBHelper qBankDB;
    /**
     * Replaced with a new empty adapter on every getAttemptedTestList call. The search filter and
     * all list loads write into whichever adapter is current.
     */
    private AttemptedTestAdapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout container;
    private Context context;
    private SharedPref sharedPref;
    /**
     * True means a tap on analyse or regenerate may start a request. It is cleared once a request
     * starts, and every tap schedules a reset to true 3000 ms later.
     */
    private boolean preventDoubleCLick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor needs API 21. It runs before super.onCreate, and the stored org
        // preference chooses which colour is darkened for the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String orgIdOfStudent = Utils.getPreferenceData(this, "ORG");
            if (orgIdOfStudent.contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            } else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock);
        // Fetched before the list is loaded, because both load paths and the onResume reload read
        // or write through it.
        qBankDB = DBHelper.getInstance(this);
        setActivity(this);
        context = this;
        sharedPref = new SharedPref(this);
        // Marks the user as logged in each time this screen is created.
        sharedPref.setIsLoggedIn(true);
        // The views must be found first, because getAttemptedTestList attaches the adapter to
        // recyclerView.
        initComponents();
        getAttemptedTestList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Every change to the search text is passed to the adapter's filter, so the visible rows
        // narrow as the student types. Returning false leaves the SearchView's default handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String query = s.toString();
                adapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh hides the keyboard and reloads straight from the server without a network check.
        // A connection failure is then reported by the request's own failure handler.
        if (id == R.id.refresh) {

            Utils.hideKeyboard(this);
            Utils.sleepMenuItem(item);
            setRecyclerList();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initComponents() {
        recyclerView = findViewById(R.id.recyclerView);
        container = findViewById(R.id.container);
    }

    /**
     * Always starts from an empty adapter, so a reload never shows rows from a stale adapter. The
     * source is chosen by the network state at call time: online goes to the server, offline to
     * the local table.
     */
    private void getAttemptedTestList() {
        adapter =
                new AttemptedTestAdapter(new ArrayList<MasterTestListResponse>(), ResultActivity.this);
        setListViews(recyclerView);

        recyclerView.setAdapter(adapter);

        if (Utils.isNetworkConnected(this)) {
            setRecyclerList();
        } else {
            setOffLineList();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is already set by onCreate, so the first resume also reloads the local table
        // right after the network load starts. A later server response then overwrites it.
        if (adapter != null)
            setOffLineList();
    }

    /**
     * Builds the list from the cached attempted-test rows returned by getDataForTest. A null or
     * empty cursor leaves the adapter unchanged and shows no message. The column names read below
     * must match that query's columns, or getColumnIndex gives -1.
     */
    private void setOffLineList() {

        Cursor attemptedCursor = qBankDB.getDataForTest();

        if (attemptedCursor != null && attemptedCursor.getCount() > 0) {

            int id;
            String name;
            int duration;
            String strExamDate;
            int numberOfQuestions;
            int attemptedQuestions;
            double score;
            int correctAnswer;
            int outOfScore;
            double bonus;
            int partialAnswer;
            int incorrectAnswer;

            List<MasterTestListResponse> masterTestResponseList = new
                    ArrayList<MasterTestListResponse>();

            MasterTestListResponse vo;
            // A fresh cursor sits before its first row, so moveToNext visits each row exactly once
            // and creates one list item per row.
            while (attemptedCursor.moveToNext()) {
                id = attemptedCursor.getInt(attemptedCursor.getColumnIndex("testId"));
                name = attemptedCursor.getString(attemptedCursor.getColumnIndex("testName"));
                duration = attemptedCursor.getInt(attemptedCursor.getColumnIndex("duration"));
                attemptedQuestions =
                        attemptedCursor.getInt(attemptedCursor.getColumnIndex("attemptedQuestions"));
                strExamDate = attemptedCursor.getString(attemptedCursor.getColumnIndex("strExamDate"));
                numberOfQuestions =
                        attemptedCursor.getInt(attemptedCursor.getColumnIndex("noOfQuestions"));
                score = attemptedCursor.getDouble(attemptedCursor.getColumnIndex("score"));
                outOfScore = attemptedCursor.getInt(attemptedCursor.getColumnIndex("outOfScore"));
                bonus =
                        attemptedCursor.getDouble(attemptedCursor.getColumnIndex("bonus"));
                partialAnswer =
                        attemptedCursor.getInt(attemptedCursor.getColumnIndex("partial_answer"));
                correctAnswer =
                        attemptedCursor.getInt(attemptedCursor.getColumnIndex("correctAnswer"));
                incorrectAnswer =
                        attemptedCursor.getInt(attemptedCursor.getColumnIndex("inCorrectAnswer"));
                vo = new MasterTestListResponse();
                vo.setId(id);
                vo.setName(name);
                vo.setDurationInMinutes(duration);
                vo.setAttemptedQuestions(attemptedQuestions);
                vo.setStrExamDate(strExamDate);
                vo.setNumberOfQuestions(numberOfQuestions);
                vo.setScore(score);
                vo.setOutOfScore(outOfScore);
                vo.setBonus(bonus);
                vo.setPartialAnswer(partialAnswer);
                vo.setCorrectAnswer(correctAnswer);
                vo.setInCorrectAnswer(incorrectAnswer);
                masterTestResponseList.add(vo);
            }
            Utils.closeResultSet(attemptedCursor);
            // Clearing before adding replaces the contents. Without it, the repeated calls from
            // onResume would add the same tests again.
            if (!masterTestResponseList.isEmpty()) {
                adapter.clearAllData();
                adapter.addAllData(masterTestResponseList);
                return;
            } else {
                Utils.showSnackToast(container, "No Offline Attempted Test available!");
            }
        }
        Utils.closeResultSet(attemptedCursor);

    }


    /**
     * Fetches the attempted tests asynchronously with the stored auth token. The progress dialog
     * shown here is dismissed on every outcome below.
     */
    private void setRecyclerList() {
        showProgress(this, "Getting Attempted Test");
        String bearerToken = Utils.getJAuth(ResultActivity.this);
        RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        Call<List<MasterTestListResponse>> call = retrofitServices.getAttemptedTestList(bearerToken);

        call.enqueue(new Callback<List<MasterTestListResponse>>() {
            @Override
            public void onResponse(Call<List<MasterTestListResponse>> call, Response<List<MasterTestListResponse>> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    List<MasterTestListResponse> localList = response.body();

                    // A non-empty list is shown first. Both local tables are then deleted and
                    // refilled, so the offline cache holds exactly what the server returned, with
                    // the attempted rows tagged by the current student id.
                    if (localList != null && localList.size() > 0) {
                        adapter.clearAllData();
                        adapter.addAllData(localList);
                        qBankDB.deleteRecordFromQbankMockTest();
                        qBankDB.insertIntoQBankMockTest(localList);
                        qBankDB.deleteAllTestFromAttempted();
                        int studentId = Utils.getStudentId(ResultActivity.this);
                        qBankDB.insertIntoAttemptedTest(localList, studentId);
                        dismissProgress();

                    } else {
                        // An empty list keeps whatever the adapter already shows and leaves a
                        // message on screen until the student dismisses it.
                        dismissProgress();

                        Utils.showSnackToastInfinite(container, "You have not appeared in any test till now!");
                    }

                } else if (response.code() == 302) {
                    // A 302 response is treated as a lost session and sends the student to login.
                    dismissProgress();
                    redirectToLogin();

                } else {
                    dismissProgress();
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }

            }

            @Override
            public void onFailure(Call<List<MasterTestListResponse>> call, Throwable t) {
                dismissProgress();
                String errmsg = t.getLocalizedMessage();

                // A parse error saying an array was expected but a string arrived is treated as an
                // expired session, because the body was not the JSON list. Connect and timeout
                // errors instead offer a retry action.
                if (errmsg != null && errmsg.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    redirectToLogin();

                } else if (t instanceof ConnectException || t instanceof SocketTimeoutException) {

                    messageWithActions(ResultActivity.this, container, "RETRY",
                            "Connection time-out! Please check internet connection. Once working fine then retry to get results.");

                } else {
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }
            }
        });

    }

    /**
     * Copies the chosen test into a MockTestVo with test type 3 and the result-hidden flag off. It
     * then empties the test-result table before inserting, so that table holds only this one
     * summary, and updates the test table with the same values.
     */
    private void openResultSummary(MasterTestListResponse vo) {
        MockTestVo summaryVO = new MockTestVo();
        summaryVO.setId(vo.getId());
        summaryVO.setName(vo.getName());
        summaryVO.setDurationInMinutes(vo.getDurationInMinutes());
        // Keeps the first ten characters of the exam date string, so it needs a value at least
        // that long; a date-time string keeps only its leading date part.
        summaryVO.setStrExamDate(vo.getStrExamDate().substring(0, 10));
        summaryVO.setNumberOfQuestions(vo.getNumberOfQuestions());
        summaryVO.setAttemptedQuestions(vo.getAttemptedQuestions());
        summaryVO.setScore(vo.getScore());
        summaryVO.setOutOfScore(vo.getOutOfScore());
        summaryVO.setCorrectAnswer(vo.getCorrectAnswer());
        summaryVO.setInCorrectAnswer(vo.getInCorrectAnswer());
        summaryVO.setBonus(vo.getBonus());
        summaryVO.setPartialAnswer(vo.getPartialAnswer());
        summaryVO.setTestType(3);
        summaryVO.setResultShowHide(false);

        qBankDB.deleteRecordFromTestResult();
        qBankDB.insertIntoTestResult(summaryVO);
        qBankDB.updateTableTest(summaryVO);

    }


    @Override
    public void onClickAnalyse(final MasterTestListResponse test) {
        if (preventDoubleCLick) {
            showProgress(ResultActivity.this, "Downloading Solutions");
            checkOrgProdId(Utils.getStudentLoginId(this), test, false);
            preventDoubleCLick = false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preventDoubleCLick = true;
            }
        }, 3000);
    }

    /**
     * Asks the server for the product id linked to the student login id before any questions are
     * used. isRegenerate then picks the path: a forced download through regenerateOnline, or the
     * local copy first through getAttemptedQuestions.
     */
    private void checkOrgProdId(String stdId, final MasterTestListResponse test, final boolean isRegenerate) {
        RetrofitServices retrofitServices =
                RetrofitBuilder.getClient(60, false).create(RetrofitServices.class);
        Call<ResponseBody> responseBodyCall = retrofitServices.getOrgProductId(stdId);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // Reads the whole response body as text and compares it exactly, so
                    // surrounding whitespace would not match.
                    String orgNo = response.body().string();
                    // "3" means no product is assigned to the student
                    if (orgNo.equals("3")) {

                        dismissProgress();
                        Toast.makeText(ResultActivity.this, "Please contact your Institute", Toast.LENGTH_LONG).show();

                    } else {
                        if (isRegenerate) {
                            regenerateOnline(test);
                        } else {
                            getAttemptedQuestions(test);
                        }
                    }
                } catch (IOException e) {

                    // If reading the body fails, only the stack trace is printed, and the progress
                    // dialog started by the caller stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgress();
                Toast.makeText(ResultActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onRegenerate(final MasterTestListResponse test) {
        if (preventDoubleCLick) {
            showProgress(ResultActivity.this, "Regenerating");
            checkOrgProdId(Utils.getStudentLoginId(this), test, true);
            preventDoubleCLick = false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                preventDoubleCLick = true;
            }
        }, 3000);
    }

    /*****
     * If the test's questions are stored in the attempted test table, copy them into the
     * mock test questions table and show the result; otherwise download them again.
     */
    private void getAttemptedQuestions(MasterTestListResponse test) {
        // Gets the helper again if the field is null, because this runs from a network callback.
        qBankDB = qBankDB == null ? DBHelper.getInstance(this) : qBankDB;
        Cursor cursor = null;
        cursor =
                qBankDB.getAllAttemptedQuestionsByTestId(test.getId());
        // When this test's questions are stored locally, they are copied into the emptied
        // mock-test-questions table. The copy is then read back, and the result opens only if it
        // produced rows; an empty copy falls through to a fresh download.
        if (cursor != null && cursor.getCount() > 0) {
            Utils.closeResultSet(cursor);
            qBankDB.deleteRecordFromMockTestQuestions();
            qBankDB.insertIntoMockTestQuestionsFromAttemptedTestQuestions(test.getId());
            Cursor copiedQuestions = qBankDB.getQuestionsFromMockTestQuestions();
            if (copiedQuestions != null && copiedQuestions.getCount() > 0) {
                Utils.closeResultSet(copiedQuestions);
                openResultSummary(test);
                dismissProgress();
                // isCloudServer chooses the result screen. The other branch opens TestResult with
                // the onPrem extra set to true.
                if (isCloudServer()) {
                    startActivity(new Intent(this, ResultDetailsActivity.class));
                } else {
                    Intent intent = new Intent(this, TestResult.class);
                    intent.putExtra("onPrem", true);
                    startActivity(intent);
                }
                return;
            }
            Utils.closeResultSet(copiedQuestions);
        } else {
            Utils.closeResultSet(cursor);
            // With no stored questions and no network, the student is told to go online and
            // nothing is downloaded.
            if (!Utils.isNetworkConnected(this)) {
                dismissProgress();
                Utils.showSnackToast(container, "Solutions not downloaded. Please go online!");
                return;
            }
        }
        regenerateOnline(test);
    }

    /**
     * Downloads the test's questions, sending the screen width and height in pixels with the
     * request. A successful reply refreshes both question tables and the result summary, then
     * opens the result screen.
     */
    private void regenerateOnline(final MasterTestListResponse test) {
        String authToken = Utils.getJAuth(ResultActivity.this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        RetrofitServices retrofitServices =
                RetrofitBuilder.getClient(60, false).create(RetrofitServices.class);
        Call<TestQuestionsResponse> questionsResponseBeanCall =
                retrofitServices.getAttemptedTestQuestions(authToken, test.getId(), width,
                        height, 1, true);

        questionsResponseBeanCall.enqueue(new Callback<TestQuestionsResponse>() {
            @Override
            public void onResponse(Call<TestQuestionsResponse> call,
                                   Response<TestQuestionsResponse> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    TestQuestionsResponse questionsResponseBean = response.body();

                    if (questionsResponseBean != null) {
                        Set<QuestionMobileVo> questions = questionsResponseBean.getQuestionMobileVos();
                        // Only a non-empty question set is saved. The mock-test-questions table is
                        // emptied first, and only this test's rows are removed from the attempted
                        // table before both are refilled, so other tests' stored questions are
                        // kept.
                        if (questions != null && questions.size() > 0) {
                            qBankDB.deleteRecordFromMockTestQuestions();
                            qBankDB.insertMockQuestions(questions,
                                    test.getId(), test.getName(), 3, questionsResponseBean.isPartial());
                            qBankDB.deleteRecordsFromAttemptedTestQuestionsByTestId(test.getId());
                            System.out.println("QuestionVO List:" + questions);
                            qBankDB.insertAttemptedQuestions(questions, test.getId(), test.getName(),
                                    questionsResponseBean.isPartial());
                            // The summary is built from the server's response rather than from the
                            // tapped list item, so it reflects the scores just downloaded.
                            MasterTestListResponse testResponseBean = new MasterTestListResponse();
                            testResponseBean.setId(questionsResponseBean.getId());
                            testResponseBean.setName(questionsResponseBean.getName());
                            testResponseBean.setDurationInMinutes(
                                    Long.valueOf(questionsResponseBean.getDurationInMinutes()).intValue());
                            testResponseBean.setStrExamDate(questionsResponseBean.getStrExamDate());
                            testResponseBean.setNumberOfQuestions(questionsResponseBean.getNumberOfQuestions());
                            testResponseBean.setAttemptedQuestions(questionsResponseBean.getAttemptedQuestions());
                            testResponseBean.setScore(questionsResponseBean.getScore());
                            // getOutOfScore returns an Integer, which is unboxed to int here.
                            testResponseBean.setOutOfScore(
                                    questionsResponseBean.getOutOfScore());
                            testResponseBean.setCorrectAnswer(
                                    questionsResponseBean.getCorrectAnswer());
                            testResponseBean.setInCorrectAnswer(questionsResponseBean.getInCorrectAnswer());
                            testResponseBean.setBonus(questionsResponseBean.getBonus());
                            testResponseBean.setPartialAnswer(questionsResponseBean.getPartialAnswer());
                            openResultSummary(testResponseBean);
                            dismissProgress();
                            if (isCloudServer()) {
                                Intent intent = new Intent(ResultActivity.this,
                                        ResultDetailsActivity.class);
                                // CLEAR_TOP finishes any screens above an existing
                                // ResultDetailsActivity in the task instead of stacking a second
                                // copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(ResultActivity.this,
                                        TestResult.class);
                                intent.putExtra("onPrem", true);
                                startActivity(intent);
                            }
                            return;

                        } else {
                            Log.d("xyxt", "urls null: ");

                        }

                    }

                } else if (response.code() == 302) {
                    dismissProgress();
                    redirectToLogin();
                    return;

                }
                // Reached by a 200 response with a null body or no questions, and by any status
                // other than 200 or 302. All of these show the same connection message.
                dismissProgress();
                Utils.showSnackToast(container, "Please check your internet connection!");

            }

            @Override
            public void onFailure(Call<TestQuestionsResponse> call, Throwable t) {
                Log.d("xyxt", "onResponse: " + t.getMessage());
                dismissProgress();
                String errmsg = t.getLocalizedMessage();

                // The same string-instead-of-array parse error is treated as an expired session
                // here. Every other failure gets the generic connection message.
                if (errmsg != null && errmsg.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    redirectToLogin();
                } else {
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }
            }
        });

    }


    /**
     * Runs on a background thread and downloads each question's question image and solution image.
     * Each pair is stored in both the mock-test and attempted question tables with flag 1. When
     * the loop finishes, it either reports missing images or opens the result screen.
     */
    private void nextStep(final Set<QuestionMobileVo> questions) {
        Thread thread = new Thread(new Runnable() {
            // Set when an image download returns the error marker, and read after the loop to
            // choose between the toast and navigation.
            boolean error = false;

            @Override
            public void run() {

                for (QuestionMobileVo questionVo : questions) {
                    try {
                        if (Utils.isNetworkConnected(ResultActivity.this)) {
                            try {
                                String ques = Utils.getByteArrayFromImageURL(context,
                                        questionVo.getQuestionUrl());
                                String sol = Utils.getByteArrayFromImageURL(context,
                                        questionVo.getSolutionUrl());
                                Log.d("xyxyx", "onResponse: " + ques);
                                // An error marker for either image stops the whole loop at once,
                                // so the questions after it are not updated.
                                if (ques.equals("error") || sol.equals("error")) {
                                    Log.d("xyxyx", "que or sol error :");
                                    error = true;
                                    dismissProgress();
                                    break;
                                }
                                if (ques != null) {
                                    qBankDB.updateMockTestQuestionImage(questionVo.getId(), ques, 1, sol
                                            , questionVo.getSolutionText());
                                    qBankDB.updateAttemptedMockTestQuestionImage(questionVo.getId(), ques,
                                            1, sol, questionVo.getSolutionText());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("xyxt", "run:1 " + e.getMessage());
                                Utils.showSnackToast(container,
                                        "Some images not found, please contact the administartor!");
                            }
                        } else {
                            // Losing the network mid-loop returns from the thread, so the progress
                            // dialog is not dismissed here and no result screen opens.
                            Utils.showSnackToast(container,
                                    "Unable to get question! Please connect to internet first then retry");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("xyxt", "run: ");
                        Utils.showSnackToast(container,
                                "Some images not found, please contact the administartor!");
                    }
                }

                dismissProgress();
                if (error) {
                    // The toast is posted to the UI thread because this code runs on the
                    // background thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,
                                    "Some images not found, please contact the administartor!",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    if (isCloudServer()) {
                        Intent intent = new Intent(ResultActivity.this, ResultDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ResultActivity.this, TestResult.class);
                        intent.putExtra("onPrem", true);
                        startActivity(intent);
                    }
                }
            }
        });
        thread.start();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, DashBoard.class));
        dismissProgress();
    }


    @Override
    public void onClick(View v) {
        DrawerLayout drawer = findViewById(R.id.drawer);
        if (drawer != null)
            drawer.closeDrawers();
        getAttemptedTestList();
    }
}
