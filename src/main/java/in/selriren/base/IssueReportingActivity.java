/*
 * Lets a user choose a report reason, describe the issue and send it to the server with zipped log
 * files, then upload a screenshot log. Intent extras from the caller preselect the reason, lock
 * the other choices and carry the question id, test id and isLog flag. Sending is a chain:
 * validation in submitReport, zipping in the CompressFiles background task, then a multipart
 * upload of the zip with the report as JSON. Only a 200 reply leads to the screenshot upload,
 * whose success dialog ends the flow.
 */
package in.selriren.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.MailLogs;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;
import in.selriren.base.util.ZipManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueReportingActivity extends SelrirenBaseActivity implements AlertActionListener {

    private EditText mailBody;
    private RadioGroup reportCheckGroup;
    /**
     * mailSubject is not bound to a view; it holds whichever radio button the group listener last
     * saw checked and stays null until a reason is chosen.
     */
    private RadioButton mailSubject,unableToLogin,noMockSeen,incorrectQuestion,incorrectAnswer,others;
    private EditText testName;
    private RelativeLayout container;
    /**
     * Read from the extras; getInt yields 0 for a missing key, so a report opened without them
     * sends 0 for both ids.
     */
    private int questionId,testId;
    /**
     * submitReport starts the upload only when this is true, and it stays false unless the
     * caller's extras set it.
     */
    private boolean isLog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(Utils.getPreferenceData(IssueReportingActivity.this,"ORG").contains("66"))
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            else
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_reporting);

        setActivity(this);

        // setMapping must run before setChecked. Preselecting checks a radio button, and only the
        // group listener installed by setMapping stores that button in mailSubject.
        setMapping();


        if(getIntent()!=null){
            if (getIntent().getExtras() != null) {
                String issue=getIntent().getExtras().getString("issue");
                questionId=getIntent().getExtras().getInt("questionId");
                testId=getIntent().getExtras().getInt("testId");
                isLog=getIntent().getExtras().getBoolean("isLog");

                // Without an issue extra every reason stays enabled and none is preselected.
                if(issue!=null)
                    setChecked(issue);

            }
        }
    }

    /**
     * All children of the group are disabled and greyed with the base colour. The matching case
     * then re-enables and darkens the allowed buttons and checks one. An issue string that matches
     * no case leaves every reason disabled and none checked.
     */
    private void setChecked(String issue){
        for(int i=0;i<reportCheckGroup.getChildCount();i++){
            reportCheckGroup.getChildAt(i).setEnabled(false);
        }
        unableToLogin.setTextColor(ContextCompat.getColor(this, R.color.base));
        noMockSeen.setTextColor(ContextCompat.getColor(this, R.color.base));
        incorrectAnswer.setTextColor(ContextCompat.getColor(this, R.color.base));
        incorrectQuestion.setTextColor(ContextCompat.getColor(this, R.color.base));
        others.setTextColor(ContextCompat.getColor(this, R.color.base));

        switch (issue) {

            case "Login":
                unableToLogin.setChecked(true);
                unableToLogin.setEnabled(true);
                unableToLogin.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));

                break;
            // incorrectAnswer is checked, but incorrectQuestion is also enabled, so the user can
            // switch between the two.
            case "Question":

                incorrectQuestion.setEnabled(true);
                incorrectAnswer.setChecked(true);
                incorrectAnswer.setEnabled(true);
                incorrectAnswer.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                incorrectQuestion.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                break;
            case "Navigation":
                noMockSeen.setEnabled(true);
                noMockSeen.setChecked(true);
                others.setEnabled(true);
                noMockSeen.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                others.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));

                break;
            // Each branch of the server checks enables and checks noMockSeen and also enables
            // others.
            case "DashBoard":
                if(isOnPremCloud()){

                    if(!isCloudServer()){

                        noMockSeen.setEnabled(true);
                        noMockSeen.setChecked(true);
                        others.setEnabled(true);
                        noMockSeen.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                        others.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));

                    }
                    else {
                        noMockSeen.setEnabled(true);
                        noMockSeen.setChecked(true);
                        others.setEnabled(true);
                        noMockSeen.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                        others.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                    }
                }

                else {
                    noMockSeen.setEnabled(true);
                    noMockSeen.setChecked(true);
                    others.setEnabled(true);
                    noMockSeen.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                    others.setTextColor(ContextCompat.getColor(this, R.color.hebBlack));
                }

                break;

        }

    }



    private void setMapping() {
        container=findViewById(R.id.container);
        mailBody=findViewById(R.id.mailBody);
        unableToLogin=findViewById(R.id.unableToLogin);
        noMockSeen=findViewById(R.id.noMockSeen);
        incorrectAnswer=findViewById(R.id.incorrectAnswer);
        incorrectQuestion=findViewById(R.id.incorrectQuestion);
        others=findViewById(R.id.others);
        testName=findViewById(R.id.testName);
        reportCheckGroup=findViewById(R.id.reportCheckGroup);
        AppCompatButton reportAction=findViewById(R.id.reportAction);

        reportCheckGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This will get the radiobutton that has changed in its check state
                mailSubject = findViewById(checkedId);

                // The match is on the button's displayed text, so renaming the "Test not seen"
                // label in the layout stops the test name field from appearing.
                if(mailSubject.getText().toString().equals("Test not seen"))
                    testName.setVisibility(View.VISIBLE);
                else
                    testName.setVisibility(View.GONE);

            }
        });

        reportAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Utils.sleepView(v);

                Utils.hideKeyboard(IssueReportingActivity.this);

                if (!Utils.isNetworkConnected(IssueReportingActivity.this)) {
                    Utils.showSnackToast(container,"No connection");
                    return;
                }

                int studentId = Utils.getStudentId(IssueReportingActivity.this);
                // This runs before submitReport, so it happens even when the form then fails
                // validation.
                Utils.deleteScreenshotZipDir(getApplicationContext());
                submitReport(studentId);
            }
        });
    }

    /**
     * Validates the form and, only when isLog is true, sends the report with the log zip and then
     * the screenshot log. When isLog is false, the report passes validation but nothing is sent.
     */
    private void submitReport(int studentId) {

        // The test name is checked only for the "Test not seen" reason while its field is visible.
        // Past the empty check, the trimmed name must start with a letter, then use only letters,
        // digits, underscores or spaces. It must also be at most 45 characters. Example: "Mock 1"
        // passes, while "1 Mock" fails the pattern.
        if(mailSubject!=null && mailSubject.getText().toString().equals("Test not seen"))
        {
            if(testName.getVisibility()==View.VISIBLE)
            {
                if (testName.getText().toString().trim().length() == 0 || testName.getText().toString().isEmpty()) {
                    Utils.errorTimer(testName,"Please enter test name");
                    return;
                } else {
                    String matching = "^(|[a-zA-Z]+[a-zA-Z0-9_ ]*)$";
                    if (!testName.getText().toString().trim().matches(matching)) {
                        Utils.errorTimer(testName,"Invalid test name");
                        return;
                    } else {
                        if (testName.getText().toString().trim().length() > 45) {
                            Utils.errorTimer(testName,"Test name is too long");
                            return;
                        }

                    }
                }
            }
        }

        // This check comes after the test name rules, so a test name error can show before the
        // missing-reason message.
        if (mailSubject==null || !mailSubject.isChecked()) {
            Utils.showSnackToast(container,"Select a reason to report.");
            return;
        }

        // The trimmed description needs at least 10 characters; "not loads" has 9 and is rejected.
        if (mailBody.getText().toString().trim().length() < 10) {
            Utils.errorTimer(mailBody,"Write issue here (min 10 characters)");
            return;
        }

        if(isLog) {
            new CompressFiles(Utils.getLogFiles(this), studentId).execute();
        }
    }

    /**
     * Every existing child of the given directory becomes a "files" part. If the directory is
     * missing or empty, the request still goes out with no parts. Only a 200 reply shows the
     * success dialog; other replies just dismiss the progress.
     */
    private void submitScreenshotLogOnServer(File compressedFile) {
        showProgress(IssueReportingActivity.this, "Reporting...");
        if (compressedFile != null ) {
            List<MultipartBody.Part> parts = new ArrayList<>();
            if (compressedFile.exists() && compressedFile.listFiles().length > 0) {

                for (File file : compressedFile.listFiles()) {
                    if (file.exists()) {

                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        parts.add(MultipartBody.Part.createFormData("files", file.getName(), requestFile));

                    }
                }
            }

            Call<ResponseBody> sendScreenshotLog = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_FILE, false).create(RetrofitServices.class).sendScreenshotLogMultiPart(parts);
            sendScreenshotLog.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.code() == 200) {
                        Log.i("fffffff", "onResponse:log submitted ");
                        // This dialog is the one place the flow reports success to the user;
                        // onActioned, this activity's AlertActionListener callback, finishes the
                        // screen.
                        alertDialogAction(IssueReportingActivity.this, "SUCCESS", "You have successfully submitted your report.", "OK");
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgress();
                    Log.i("fffffff", "onResponse:log submittion failed ");
                }
            });
        }
    }


    /**
     * Zips the log files off the main thread and returns the zip directory. It returns null when
     * there were no files or zipping threw an IOException. onPostExecute then builds and sends the
     * report with the student id passed in from the click handler.
     */
    private class CompressFiles extends AsyncTask<Void, Void, File> {

        private File[] files;
        private int studentId;

        private CompressFiles(File[] files, int studentId) {
            this.files = files;
            this.studentId = studentId;
        }

        @Override
        protected void onPreExecute() {
            // A client not on the cloud server calls connectToMainServer first, on the main
            // thread, before doInBackground starts.
            if (!isCloudServer()) {

                connectToMainServer();
            }
            showProgress(IssueReportingActivity.this, "Reporting...");
        }

        @Override
        protected File doInBackground(Void... params) {
            File folder = null;
            List<String> filePaths;
            // An empty files array skips zipping and leaves folder null, which onPostExecute
            // handles as a failure.
            if (files.length != 0) {
                folder = new File(Environment.getExternalStorageDirectory() + "/CVsZips");
                try {
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    filePaths = new ArrayList<>();
                    int cnt = 1;
                    for (File file : files) {
                        Log.d("file " + cnt++, "" + file.getName());
                        if (file.exists()) {
                            filePaths.add(file.getAbsolutePath());
                        }
                    }
                    // Old contents are deleted before zipping, so the directory then holds only
                    // the new errorLog.zip, and onPostExecute uploads every file in it.
                    File[] oldFiles = folder.listFiles();
                    for (File oldFile : oldFiles) {
                        if (oldFile.exists()) {
                            oldFile.delete();
                        }
                    }
                    String zipPath = folder.getAbsolutePath() + "/errorLog.zip";
                    ZipManager.zip(filePaths, zipPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }

            }
            return folder;
        }

        @Override
        protected void onPostExecute(File zipFolder) {

            dismissProgress();
            // Null means nothing was zipped, so the user is told and the screen closes without
            // sending anything.
            if (zipFolder == null) {
                Toast.makeText(IssueReportingActivity.this, "Something wrong with reporting issue. Please try again later.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // The progress was dismissed above, so it is shown again for the upload and stays
            // until a callback dismisses it.
            showProgress(IssueReportingActivity.this, "Reporting...");

            MailLogs mailLogs=new MailLogs();
            mailLogs.setMailSubject(mailSubject.getText().toString());

            if (testName.getVisibility() == View.VISIBLE) {
                // While the test name field is visible, the trimmed name is appended in single
                // quotes: body "Cannot open" with name "Mock 1" gives "Cannot open 'Mock 1'".
                mailLogs.setBody(mailBody.getText().toString() + " '" + testName.getText().toString().trim() + "'");
            } else
                mailLogs.setBody(mailBody.getText().toString());

            mailLogs.setStudentId(studentId);
            mailLogs.setOs(String.valueOf(Build.VERSION.SDK_INT));
            mailLogs.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
            mailLogs.setQuestionId(questionId);
            mailLogs.setTestId(testId);
            String currentDate = new SimpleDateFormat("yyyy.MM.dd  'at' HH:mm:ss ").format(new Date());
            mailLogs.setCurrentDate(currentDate);
            if(testName.getText().toString()==null && testName.getText().toString().isEmpty())
                mailLogs.setTestName(null);
            else
                mailLogs.setTestName(testName.getText().toString());

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // apkVersion is versionName, a space, then versionCode. If the package lookup
                // fails it stays unset and the report is still sent.
                int verCode = pInfo.versionCode;
                mailLogs.setApkVersion(pInfo.versionName+" "+verCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            List<MultipartBody.Part> parts = new ArrayList<>();

                // Each existing file in the zip directory becomes a "files" part, and the report
                // goes alongside as Gson JSON.
                if (zipFolder.exists() && zipFolder.listFiles().length > 0) {

                    for (File file : zipFolder.listFiles()) {
                        if (file.exists()) {

                            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            parts.add(MultipartBody.Part.createFormData("files", file.getName(), requestFile));

                        }
                    }

                RetrofitServices retrofitServices = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_FILE, false).create(RetrofitServices.class);
                Log.d("xyxxy", "onPostExecute: " + new Gson().toJson(mailLogs));
                Call<ResponseBody> sendTrunk = retrofitServices.sendTrunkMultiPart(parts,
                        new Gson().toJson(mailLogs));
                sendTrunk.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a 200 reply moves on to the screenshot upload, which takes over the
                        // progress dialog. Any other status shows a snackbar.
                        if (response.code() == 200) {
                                File compressedFile = Utils.getScreenshotZipFile(IssueReportingActivity.this,Utils.getStudentLoginId(IssueReportingActivity.this));
                                submitScreenshotLogOnServer(compressedFile);
                        } else
                            Utils.showSnackToast(container,"Something wrong with reporting issue. Please try again later.");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dismissProgress();
                        Utils.showSnackToast(container,"Something wrong with reporting issue. Please try again later.");
                    }
                });
            } else {
                // A zip directory that is gone or empty ends the flow with the failure message and
                // closes the screen.
                Toast.makeText(IssueReportingActivity.this, "Something wrong with reporting issue. Please try again later.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onActioned() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored, so the screen closes only through finish: in onActioned or on
        // the zip failure paths.
        return;
    }
}
