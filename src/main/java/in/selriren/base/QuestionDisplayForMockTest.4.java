package in.selriren.base;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.Gson;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.MockTestVo;
import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.beans.QuestionResult;
import in.selriren.base.beans.SubmitMockTestResponse;
import in.selriren.base.beans.TestResultRequest;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Constants;
import in.selriren.base.util.Utils;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener, RetryQuestionListener {
    private String activities;
    private int cnt;
    private LinearLayout container;
    private int currentQuestionId;
    private int mockTestId;
    private DBHelper qBankDB;
    private int questionTypeId;
    private String studentLoginId;
    private int testId;
    String testName;
    private String timeCountDown;
    private TextView toolbarTimer;
    private String action = "";

    // Builds the result set from the stored answers, sends the test result and log to the server, and handles the responses
    public void submitResult(final boolean isAutoSubmit) {
        String oldLogData;
        String logSuffix;
        String wifiName;

        // The screenshot is taken before the timer is zeroed and the views are disabled, so it
        // shows the screen as the student left it.
        saveScreenshot(Utils.takescreenshotOfRootView(findViewById(android.R.id.content).getRootView()));
        if (!isFinishing()) {
            showProgress(QuestionDisplayForMockTest.this, "Submitting Test");
        }
        // IS_SUBMIT is stored before any network call and cleared only on a successful response or
        // a login redirect, so a submission cut off midway can still be seen as started.
        Utils.savePreferenceData(QuestionDisplayForMockTest.this, "IS_SUBMIT", "true");
        this.toolbarTimer.setText(R.string.zero_timer);
        disableViewsOnAutoSubmit();
        if (isAutoSubmit) {
            logSuffix = " AUTO_SUBMIT_TEST ";
            // The old log data keeps the pending action in front of the activities, while the
            // action field below drops it; the two strings differ on purpose.
            oldLogData = this.action + this.activities + logSuffix;
            Utils.insertLog(this, LogActivity.AUTO_SUBMIT_TEST.getCode(), this.currentQuestionId + "");
        } else {
            logSuffix = " SUBMIT_TEST ";
            oldLogData = this.action + this.activities + logSuffix;
            Utils.insertLog(this, LogActivity.SUBMIT_TEST.getCode(), this.currentQuestionId + "");
        }
        this.action = this.activities + logSuffix;
        saveActivitiesWithoutJauth(this.action, this.mockTestId, this.testName);
        setLogFile(oldLogData);
        // Set the tail only after the log line is built, so the entry holds the activities plus
        // the new submit marker and the earlier unsaved action is not repeated.
        Log.i("xxxx", this.action);
        // Cleared once written, so a later save starts a fresh action string instead of appending
        // to this submission's.
        this.action = "";
        Utils.setTimerTracker(this.timeCountDown);

        // A test row with a Wi-Fi name means the test must be sent over that Wi-Fi; with no row,
        // or no name, the result is sent over any connection.
        Cursor mockTest = this.qBankDB.getDataForMockTestId(this.testId);
        if (mockTest != null && mockTest.getCount() > 0) {
            mockTest.moveToFirst();
            wifiName = mockTest.getString(mockTest.getColumnIndex("wifiName"));
            Utils.closeResultSet(mockTest);
        } else {
            wifiName = null;
        }
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiFlag = false;
        // When Wi-Fi is off it is turned on for the next attempt, but this attempt still counts as
        // not connected.
        if (wifi == null || !wifi.isWifiEnabled()) {
            if (wifi != null) {
                wifi.setWifiEnabled(true);
            }
            wifiFlag = false;
        } else {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Type 1 is ConnectivityManager.TYPE_WIFI; only a connected Wi-Fi network sets the
            // flag, mobile data does not.
            NetworkInfo mWifi = connManager != null ? connManager.getNetworkInfo(1) : null;
            if (mWifi != null && mWifi.isConnected()) {
                wifiFlag = true;
            }
        }
        // A test tied to a Wi-Fi name is only sent while Wi-Fi is connected; otherwise the
        // branches below try to join the stored network once, then give up.
        if (wifiName == null || wifiFlag) {
            String jAuth = Utils.getJAuth(this);
            String contentType = Utils.getContentType(3);

            Cursor resultSet = this.qBankDB.getQuestionsFromMockTestQuestions();
            HashSet<QuestionResult> questionResultSet = new HashSet<>();

            // Shadows the field; it ends up holding the testId of the last row read, which becomes
            // the test id of the request.
            int mockTestId = 0;
            while (resultSet.moveToNext()) {
                int questionResultId = resultSet.getInt(resultSet.getColumnIndex("questionId"));
                mockTestId = resultSet.getInt(resultSet.getColumnIndex("testId"));
                Integer timeTaken = resultSet.getInt(resultSet.getColumnIndex("timeTaken"));
                int userGivenAnswerA = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerA"));
                int userGivenAnswerB = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerB"));
                int userGivenAnswerC = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerC"));
                int userGivenAnswerD = resultSet.getInt(resultSet.getColumnIndex("userGivenAnswerD"));
                int answerA = resultSet.getInt(resultSet.getColumnIndex("answerA"));
                int answerB = resultSet.getInt(resultSet.getColumnIndex("answerB"));
                int answerC = resultSet.getInt(resultSet.getColumnIndex("answerC"));
                int answerD = resultSet.getInt(resultSet.getColumnIndex("answerD"));
                int isPartial = resultSet.getInt(resultSet.getColumnIndex("is_partial"));
                int partialRule = resultSet.getInt(resultSet.getColumnIndex("partialRule"));
                // setCommonData runs before questionTypeId is read below, so each row is graded by
                // its own type, not the previous row's.
                setCommonData(resultSet);
                this.mockTestId = mockTestId;
                int isSolved = resultSet.getInt(resultSet.getColumnIndex("isSolved"));
                int questionTypeId = this.questionTypeId;
                // Grading codes in isCorrect: 0 wrong, 1 correct, 2 not attempted, 3 partly
                // correct.
                if (questionTypeId != 3) {
                    if (questionTypeId == 7) {
                        boolean[] isSelected = new boolean[1];
                        String columnMatchAnswer = resultSet.getString(resultSet.getColumnIndex("columnMatchAnswer"));
                        isSelected[0] = true;
                        String userSelectedColumnMatchAnswer = resultSet.getString(resultSet.getColumnIndex("userSelectedColumnMatchAnswer"));
                        StringBuffer answerSetColumnMatch = answerSetColumnMatch(userSelectedColumnMatchAnswer);
                        int isCorrect;
                        if (isSolved == 1) {
                            // checkColumnMatchAnswer gives 1 for an exact match and 0 otherwise;
                            // partial credit is only looked at when it is 0.
                            int checkColumnMatchAnswer = checkColumnMatchAnswer(userSelectedColumnMatchAnswer, columnMatchAnswer);
                            boolean isPartialCorrect_2 = false;
                            // Partial credit starts as granted for partial questions and is taken
                            // back by rule 1 or 2; for any other rule value a wrong column match
                            // still scores 3.
                            if (isPartial == 1) {
                                isPartialCorrect_2 = true;
                            }
                            if (isPartial == 1 && checkColumnMatchAnswer == 0) {
                                if (partialRule == 1) {
                                    // Rule 1 needs at least two matching pairs; rule 2 needs any
                                    // one.
                                    isPartialCorrect_2 = partialCheckColumnMatchAnswer(userSelectedColumnMatchAnswer, columnMatchAnswer) >= 2;
                                } else if (partialRule == 2) {
                                    isPartialCorrect_2 = partialCheckColumnMatchAnswer(userSelectedColumnMatchAnswer, columnMatchAnswer) != 0;
                                }
                            }
                            if (!isPartialCorrect_2 || checkColumnMatchAnswer == 1) {
                                isCorrect = checkColumnMatchAnswer;
                            } else {
                                isCorrect = 3;
                            }
                        } else {
                            isCorrect = 2;
                        }
                        questionResultSet.add(new QuestionResult(questionResultId, isSelected, (long) timeTaken.intValue(), isCorrect, answerSetColumnMatch.toString()));
                    } else if (questionTypeId == 6) {
                        boolean[] isSelected = {true};
                        String numericAnswer = resultSet.getString(resultSet.getColumnIndex("numericAnswer"));
                        String numericUserSelectedOption = resultSet.getString(resultSet.getColumnIndex("numericUserSelectedOption"));
                        int isCorrect;
                        // A value without a comma is compared against the stored tolerance, for
                        // example answer 9.8, difference 0.1, and input 9.75 gives 0.05, which is
                        // correct.
                        if (numericAnswer == null || !numericAnswer.contains(",") || isSolved != 1) {
                            float numericAnswerDifference = resultSet.getFloat(resultSet.getColumnIndex("numericAnswerDifference"));
                            isCorrect = 2;
                            if (numericAnswer != null && isSolved == 1) {
                                // Both strings are parsed as floats; an unparseable value throws
                                // NumberFormatException, which the surrounding try does not cover
                                // here.
                                boolean withinDifference = Math.abs(Float.parseFloat(numericAnswer.trim()) - Float.parseFloat(numericUserSelectedOption.trim())) <= numericAnswerDifference;
                                isCorrect = 0;
                                if (withinDifference) {
                                    isCorrect = 1;
                                }
                            }
                        } else {
                            // The answer is a range given as "from,to"
                            String[] split = numericAnswer.split(",");
                            isCorrect = 2;
                            // A range that does not split into exactly two parts, or a missing
                            // input, is left as not attempted (2).
                            if (split.length == 2 && numericUserSelectedOption != null) {
                                float valueA = Float.parseFloat(split[0]);
                                float valueB = Float.parseFloat(split[1]);
                                float totalAnswer = Float.parseFloat(numericUserSelectedOption.trim());
                                isCorrect = 0;
                                // The bounds may come in either order: with "5,3", inputs 3
                                // through 5 inclusive are correct.
                                if (Math.min(valueA, valueB) <= totalAnswer && Math.max(valueA, valueB) >= totalAnswer) {
                                    isCorrect = 1;
                                }
                            }
                        }
                        questionResultSet.add(new QuestionResult(questionResultId, isSelected, (long) timeTaken.intValue(), isCorrect, numericUserSelectedOption));
                    } else {
                        int isCorrect = 0;
                        if (isSolved == 1) {
                            // Correct only when all four option flags match exactly; choosing one
                            // extra or missing one option is wrong unless partial credit applies.
                            if (answerA == userGivenAnswerA && answerB == userGivenAnswerB && answerC == userGivenAnswerC && answerD == userGivenAnswerD) {
                                isCorrect = 1;
                            }
                            if (isPartial == 1 && isCorrect == 0) {
                                StringBuffer userGivenAnswerSet = answerSet(Integer.valueOf(userGivenAnswerA), Integer.valueOf(userGivenAnswerB), Integer.valueOf(userGivenAnswerC), Integer.valueOf(userGivenAnswerD));
                                StringBuffer answerSet = answerSet(Integer.valueOf(answerA), Integer.valueOf(answerB), Integer.valueOf(answerC), Integer.valueOf(answerD));
                                String[] userGivenAnswers = userGivenAnswerSet.toString().split(",");
                                boolean isPartialCorrect = true;
                                if (partialRule == 1) {
                                    // At least half of the correct options chosen, and no wrong one
                                    if ((userGivenAnswers.length * 100) / answerSet.toString().split(",").length >= 50) {
                                        for (String str2 : userGivenAnswers) {
                                            // Matching is by substring on the comma list of option
                                            // letters, so each chosen letter only needs to appear
                                            // somewhere in the correct set.
                                            if (!answerSet.toString().contains(str2)) {
                                                isPartialCorrect = false;
                                                break;
                                            }
                                        }
                                    } else {
                                        isPartialCorrect = false;
                                    }
                                } else if (partialRule == 2) {
                                    // Rule 2 grants partial credit for any selection that has no
                                    // wrong option, however few are chosen.
                                    for (String str3 : userGivenAnswers) {
                                        if (!answerSet.toString().contains(str3)) {
                                            isPartialCorrect = false;
                                            break;
                                        }
                                    }
                                }
                                if (isPartialCorrect) {
                                    isCorrect = 3;
                                }
                            }
                        } else {
                            isCorrect = 2;
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        boolean[] isSelected = new boolean[]{userGivenAnswerA == 1, userGivenAnswerB == 1, userGivenAnswerC == 1, userGivenAnswerD == 1};
                        HashMap<String, Integer> hashMap = new HashMap<>();
                        hashMap.put("A", Integer.valueOf(userGivenAnswerA));
                        hashMap.put("B", Integer.valueOf(userGivenAnswerB));
                        hashMap.put("C", Integer.valueOf(userGivenAnswerC));
                        hashMap.put("D", Integer.valueOf(userGivenAnswerD));
                        // HashMap gives no fixed key order, so the letters in userAnswer need not
                        // come out in A to D order.
                        for (String option : hashMap.keySet()) {
                            if (hashMap.get(option).intValue() == 1) {
                                stringBuilder.append(option);
                                stringBuilder.append(",");
                            }
                        }
                        String userAnswer = null;
                        // Holds null when nothing was selected; otherwise the trailing comma is
                        // dropped, for example "A,C," becomes "A,C".
                        if (stringBuilder.length() > 0 && stringBuilder.substring(stringBuilder.length() - 1, stringBuilder.length()).equals(",")) {
                            userAnswer = stringBuilder.substring(0, stringBuilder.length() - 1);
                        }
                        questionResultSet.add(new QuestionResult(questionResultId, isSelected, (long) timeTaken.intValue(), isCorrect, userAnswer));
                    }
                } else {
                    int answerE = resultSet.getInt(resultSet.getColumnIndex("answerE"));
                    int answerF = resultSet.getInt(resultSet.getColumnIndex("answerF"));
                    int answerG = resultSet.getInt(resultSet.getColumnIndex("answerG"));
                    int answerH = resultSet.getInt(resultSet.getColumnIndex("answerH"));
                    int answerI = resultSet.getInt(resultSet.getColumnIndex("answerI"));
                    int answerJ = resultSet.getInt(resultSet.getColumnIndex("answerJ"));

                    // userSelectedOption is 1-based with 0 meaning none, so the sent answer is the
                    // 0-based index; for example 3 is sent as "2" and checked against answerC.
                    int userSelectedOption = resultSet.getInt(resultSet.getColumnIndex("userSelectedOption"));
                    // Unsolved stays 2; solved but with no option chosen counts as wrong (0).
                    int isCorrect = 2;
                    String userAnswer = null;
                    if (isSolved == 1) {
                        isCorrect = 0;
                        if (userSelectedOption != 0) {
                            int optionIndex = userSelectedOption - 1;
                            userAnswer = String.valueOf(optionIndex);
                            switch (optionIndex) {
                                case 0:
                                    if (answerA == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 1:
                                    if (answerB == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 2:
                                    if (answerC == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 3:
                                    if (answerD == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 4:
                                    if (answerE == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 5:
                                    if (answerF == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 6:
                                    if (answerG == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 7:
                                    if (answerH == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 8:
                                    if (answerI == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                case 9:
                                    if (answerJ == 1) {
                                        isCorrect = 1;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Single-choice answers are sent as an index, so the four option flags are
                    // always false here.
                    questionResultSet.add(new QuestionResult(questionResultId, new boolean[]{false, false, false, false}, (long) timeTaken.intValue(), isCorrect, userAnswer));
                }
            }
            final String finalWifiName = wifiName;
            Utils.closeResultSet(resultSet);
            TestResultRequest testResultRequest = new TestResultRequest(mockTestId, questionResultSet);
            JSONObject jSONObject = new JSONObject();
            Cursor cursorLog = this.qBankDB.getLogData();
            // Each log row is keyed by its time; rows with the same time overwrite each other, so
            // only the last survives.
            if (cursorLog != null && cursorLog.getCount() > 0) {
                while (cursorLog.moveToNext()) {
                    List<String> arrayList = new ArrayList<>();
                    arrayList.add(Integer.toString(cursorLog.getInt(cursorLog.getColumnIndex("actions"))));
                    arrayList.add(cursorLog.getString(cursorLog.getColumnIndex("attribute")));
                    try {
                        jSONObject.put(cursorLog.getString(cursorLog.getColumnIndex("currentTime")), new JSONArray(arrayList));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Utils.closeResultSet(cursorLog);
            }
            try {
                // The log is sent compressed as UTF-8 JSON inside the request rather than as a
                // separate call.
                testResultRequest.setLogActivity(compress(jSONObject.toString().getBytes(StandardCharsets.UTF_8)));
                testResultRequest.setLogActive(true);
                if (isAutoSubmit) {
                    testResultRequest.setAutoSubmit(true);
                }
                String json = new Gson().toJson(testResultRequest);
                // A 30 second client; a timeout ends in onFailure and shows the connection
                // message.
                RetrofitServices retrofitServices = RetrofitBuilder.getClient(30, true).create(RetrofitServices.class);
                retrofitServices.submitMockTest(jAuth, contentType, json, Utils.getStudentId(this).toString()).enqueue(new Callback<SubmitMockTestResponse>() {

                    @Override
                    public void onResponse(Call<SubmitMockTestResponse> call, Response<SubmitMockTestResponse> response) {
                        Log.d("ggjjjjjkk", "onResponse: " + response.body());
                        if (response.code() != 200 || !response.isSuccessful()) {
                            // 406 means the server already holds this submission: the log is
                            // uploaded, the user is told, and the local answers are deleted,
                            // without showing a result.
                            if (response.code() == 406) {
                                QuestionDisplayForMockTest.this.setLogFile("This mock test has been already submitted");
                                QuestionDisplayForMockTest questionDisplayForMockTest = QuestionDisplayForMockTest.this;
                                QuestionDisplayForMockTest.this.submitLogOnServer(Utils.getFinalZipFile(questionDisplayForMockTest, questionDisplayForMockTest.testName, questionDisplayForMockTest.studentLoginId), false, true);
                                QuestionDisplayForMockTest questionDisplayForMockTest2 = QuestionDisplayForMockTest.this;
                                questionDisplayForMockTest2.alertDialogAction(questionDisplayForMockTest2, "Instruction", "This mock test has been already submitted", "OK");
                                QuestionDisplayForMockTest.this.qBankDB.deleteRecordFromMockTestQuestion();
                            } else {
                                Toast.makeText(QuestionDisplayForMockTest.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                                QuestionDisplayForMockTest.this.dismissProgress();
                            }
                        } else {
                            // The helper may have been released while the request was in flight,
                            // so it is fetched again before use.
                            if (QuestionDisplayForMockTest.this.qBankDB == null) {
                                QuestionDisplayForMockTest questionDisplayForMockTest3 = QuestionDisplayForMockTest.this;
                                questionDisplayForMockTest3.qBankDB = DBHelper.getInstance(questionDisplayForMockTest3);
                            }
                            SubmitMockTestResponse body = response.body();
                            // The action log is cleared only after the server accepts the result,
                            // so a failed send keeps it for the next try.
                            QuestionDisplayForMockTest.this.qBankDB.deleteRecordFromLog();
                            Utils.clearPreferenceDataOne(QuestionDisplayForMockTest.this, "IS_SUBMIT");
                            Utils.clearPreferenceDataOne(QuestionDisplayForMockTest.this, "TEST_STARTED");
                            // Uses the mockTestId field set while reading answer rows, not the
                            // testId used to find the Wi-Fi name.
                            Cursor mockTest = QuestionDisplayForMockTest.this.qBankDB.getDataForMockTestId(QuestionDisplayForMockTest.this.mockTestId);
                            if (body != null && mockTest != null && mockTest.getCount() > 0) {
                                MockTestVo mockTestvo = new MockTestVo();
                                boolean isResultShowHide = false;
                                if (mockTest.moveToFirst()) {
                                    isResultShowHide = body.isResultShowHide();
                                    mockTestvo.setId(body.getTestId());
                                    mockTestvo.setName(mockTest.getString(mockTest.getColumnIndex("mockTestName")));
                                    mockTestvo.setDurationInMinutes(mockTest.getLong(mockTest.getColumnIndex("testDuration")));
                                    mockTestvo.setStrExamDate(mockTest.getString(mockTest.getColumnIndex("examDate")));
                                    mockTestvo.setNumberOfQuestions(body.getTotalQuestions());
                                    // Attempted is total minus unattempted; incorrect is attempted
                                    // minus correct minus partly correct, for example 30 total, 5
                                    // unattempted, 18 correct, 2 partial gives 25 attempted and 5
                                    // incorrect.
                                    mockTestvo.setAttemptedQuestions(body.getTotalQuestions() - body.getUnAttemptedQuestions());
                                    mockTestvo.setScore(body.getScore());
                                    mockTestvo.setOutOfScore(body.getOutOfScore());
                                    mockTestvo.setCorrectAnswer(Double.valueOf(body.getCorrectAnswers()).intValue());
                                    mockTestvo.setInCorrectAnswer((body.getTotalQuestions() - body.getUnAttemptedQuestions()) - Double.valueOf(body.getCorrectAnswers()).intValue() - body.getPartialCorrect());
                                    mockTestvo.setBonus(body.getBonus());
                                    mockTestvo.setTestType(1);
                                    mockTestvo.setPartialAnswer(body.getPartialCorrect());
                                    mockTestvo.setResultShowHide(body.isResultShowHide());
                                    // The result is stored locally only when the server does not
                                    // hide it; otherwise only the log is uploaded.
                                    if (!isResultShowHide) {
                                        QuestionDisplayForMockTest.this.qBankDB.deleteRecordFromTestResult();
                                        QuestionDisplayForMockTest.this.qBankDB.insertIntoTestResult(mockTestvo);
                                        QuestionDisplayForMockTest.this.qBankDB.insertIntoTest(mockTestvo, Utils.getStudentId(QuestionDisplayForMockTest.this));
                                    }
                                }
                                Utils.closeResultSet(mockTest);
                                Cursor resultSet = QuestionDisplayForMockTest.this.qBankDB.getQuestionsFromMockTestQuestions();
                                if (resultSet != null && resultSet.getCount() > 0) {
                                    // section -> question type -> (answer kind or group id) -> questions
                                    Map hashMap = new LinkedHashMap();
                                    while (resultSet.moveToNext()) {
                                        QuestionMobileVo questionMobileVo = new QuestionMobileVo();
                                        String section = resultSet.getString(resultSet.getColumnIndex("section"));
                                        int questionId = resultSet.getInt(resultSet.getColumnIndex("questionId"));
                                        int questionTypeId = resultSet.getInt(resultSet.getColumnIndex("questionTypeId"));
                                        int groupId = resultSet.getInt(resultSet.getColumnIndex("group_id"));
                                        boolean multiAnswer = false;
                                        if (resultSet.getInt(resultSet.getColumnIndex("isMultipleAnswer")) == 1) {
                                            multiAnswer = true;
                                        }
                                        questionMobileVo.setSection(section);
                                        questionMobileVo.setId(questionId);
                                        questionMobileVo.setQuestionTypeId(questionTypeId);
                                        questionMobileVo.setGroupId(groupId);
                                        questionMobileVo.setMultipleAnswer(multiAnswer);
                                        questionMobileVo.setType(3);
                                        if (hashMap.containsKey(section)) {
                                            if (((Map) hashMap.get(section)).containsKey(Integer.valueOf(questionTypeId))) {
                                                Map map = (Map) ((Map) hashMap.get(section)).get(Integer.valueOf(questionTypeId));
                                                // Type 2 questions are grouped by group id; every
                                                // other type is split into single and multiple
                                                // answer sets.
                                                if (questionTypeId != 2) {
                                                    // TreeSet orders questions by QuestionMobileVo's
                                                    // compareTo and drops any two it compares as equal.
                                                    Set<QuestionMobileVo> treeSet = new TreeSet<>();
                                                    if (multiAnswer) {
                                                        if (map.containsKey(Constants.MULTIPLE_ANSWER)) {
                                                            ((Set) map.get(Constants.MULTIPLE_ANSWER)).add(questionMobileVo);
                                                        } else {
                                                            treeSet.add(questionMobileVo);
                                                            map.put(Constants.MULTIPLE_ANSWER, treeSet);
                                                        }
                                                    } else if (map.containsKey(Constants.SINGLE_ANSWER)) {
                                                        ((Set) map.get(Constants.SINGLE_ANSWER)).add(questionMobileVo);
                                                    } else {
                                                        treeSet.add(questionMobileVo);
                                                        map.put(Constants.SINGLE_ANSWER, treeSet);
                                                    }
                                                } else if (map.containsKey(Integer.valueOf(groupId))) {
                                                    ((Set) map.get(Integer.valueOf(groupId))).add(questionMobileVo);
                                                } else {
                                                    Set<QuestionMobileVo> treeSet2 = new TreeSet<>();
                                                    treeSet2.add(questionMobileVo);
                                                    map.put(Integer.valueOf(groupId), treeSet2);
                                                }
                                            } else {
                                                Map treeMap = new TreeMap();
                                                Map treeMap2 = (Map) hashMap.get(section);
                                                if (questionTypeId != 2) {
                                                    Set<QuestionMobileVo> treeSet3 = new TreeSet<>();
                                                    treeSet3.add(questionMobileVo);
                                                    if (multiAnswer) {
                                                        treeMap.put(Constants.MULTIPLE_ANSWER, treeSet3);
                                                    } else {
                                                        treeMap.put(Constants.SINGLE_ANSWER, treeSet3);
                                                    }
                                                    treeMap2.put(questionTypeId, treeMap);
                                                } else {
                                                    Set<QuestionMobileVo> treeSet4 = new TreeSet<>();
                                                    treeSet4.add(questionMobileVo);
                                                    treeMap.put(groupId, treeSet4);
                                                    treeMap2.put(questionTypeId, treeMap);
                                                }
                                            }
                                        } else {
                                            Map hashMap2 = new TreeMap();
                                            Map treeMap = new TreeMap();
                                            Set<QuestionMobileVo> treeSet = new TreeSet<>();
                                            if (questionTypeId != 2) {
                                                treeSet.add(questionMobileVo);
                                                if (multiAnswer) {
                                                    hashMap2.put(Constants.MULTIPLE_ANSWER, treeSet);
                                                } else {
                                                    hashMap2.put(Constants.SINGLE_ANSWER, treeSet);
                                                }
                                                treeMap.put(questionTypeId, hashMap2);
                                                hashMap.put(section, treeMap);
                                            } else {
                                                treeSet.add(questionMobileVo);
                                                hashMap2.put(groupId, treeSet);
                                                treeMap.put(questionTypeId, hashMap2);
                                                hashMap.put(section, treeMap);
                                            }
                                        }
                                    }
                                    if (!hashMap.isEmpty()) {
                                        Set<QuestionMobileVo> linkedHashSet = new LinkedHashSet<>();
                                        // Flattening the nested maps in their iteration order
                                        // gives the order in which questions are stored in the
                                        // result table.
                                        for (String sectionName : (Set<String>) hashMap.keySet()) {
                                            if (hashMap.get(sectionName) != null) {
                                                for (Integer num : (Set<Integer>) ((Map) hashMap.get(sectionName)).keySet()) {
                                                    Map map2 = (Map) ((Map) hashMap.get(sectionName)).get(num);
                                                    if (num.intValue() != 2) {
                                                        if (!(map2 == null || map2.isEmpty())) {
                                                            for (Object obj : map2.entrySet()) {
                                                                Map.Entry entry = (Map.Entry) obj;
                                                                linkedHashSet.addAll((Collection) entry.getValue());
                                                            }
                                                        }
                                                    } else if (!(map2 == null || map2.isEmpty())) {
                                                        for (Object obj2 : map2.entrySet()) {
                                                            Map.Entry entry2 = (Map.Entry) obj2;
                                                            linkedHashSet.addAll((Collection) entry2.getValue());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        QuestionDisplayForMockTest.this.qBankDB.insertQuestionsInResult(linkedHashSet);
                                        // The cursor is only closed inside this branch; when the
                                        // map is empty it stays open.
                                        Utils.closeResultSet(resultSet);
                                    }
                                }
                                // For a Wi-Fi bound test, the current network is forgotten and
                                // Wi-Fi turned off once the result is in.
                                if (finalWifiName != null) {
                                    WifiManager wifi = (WifiManager) QuestionDisplayForMockTest.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    if (wifi != null) {
                                        wifi.removeNetwork(wifi.getConnectionInfo().getNetworkId());
                                        wifi.setWifiEnabled(false);
                                    }
                                }
                                QuestionDisplayForMockTest questionDisplayForMockTest5 = QuestionDisplayForMockTest.this;
                                QuestionDisplayForMockTest.this.submitLogOnServer(Utils.getFinalZipFile(questionDisplayForMockTest5, questionDisplayForMockTest5.testName, questionDisplayForMockTest5.studentLoginId), isResultShowHide, false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SubmitMockTestResponse> call, Throwable th) {
                        QuestionDisplayForMockTest.this.dismissProgress();
                        String message = th.getLocalizedMessage();
                        // Gson reports this text when the server sends a string in place of the
                        // expected body, which is handled as an expired login; any other failure
                        // is shown as a connection problem.
                        if (message == null || !message.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                            Utils.showSnackToast(QuestionDisplayForMockTest.this.container, "Please check your internet connection!");
                        } else {
                            QuestionDisplayForMockTest.this.redirectToLogin();
                            Utils.clearPreferenceDataOne(QuestionDisplayForMockTest.this, "IS_SUBMIT");
                        }
                    }
                });
            } catch (Exception e) {
                dismissProgress();
            }
        } else if (this.cnt == 0) {
            // Connect to the test Wi-Fi first
            this.qBankDB = DBHelper.getInstance(this);
            Cursor rsForWifiName = this.qBankDB.getDataForWifi();
            String wifiName1 = null;
            String wifiPassword1 = null;
            if (rsForWifiName == null || rsForWifiName.getCount() <= 0) {
                wifiPassword1 = null;
                wifiName1 = null;
            } else {
                // When more than one Wi-Fi row exists, the last one read wins.
                while (rsForWifiName.moveToNext()) {
                    wifiName1 = rsForWifiName.getString(rsForWifiName.getColumnIndex("wifiName"));
                    wifiPassword1 = rsForWifiName.getString(rsForWifiName.getColumnIndex("wifiPassword"));
                }
                Utils.closeResultSet(rsForWifiName);
            }
            // The join runs off the main thread; the branch below gives up and resets cnt to 0 so
            // that a later manual submit can try to join again.
            new LongOperation(wifiPassword1, wifiName1).execute("");
        } else {
            this.cnt = 0;
            Toast.makeText(this, "Unable connect to internet please check your connection and submit the test", Toast.LENGTH_SHORT).show();
            dismissProgress();
        }
    }
}
