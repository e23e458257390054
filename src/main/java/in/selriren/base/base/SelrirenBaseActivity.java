/*
 * Shared base activity for the app's screens. A subclass registers itself through setActivity, and
 * instanceof checks on that stored reference decide which toolbar or navigation drawer
 * onPostCreate builds, which drawer item onResume marks and which title is shown. setActivity also
 * picks the server for later requests, writing static URL fields from the database's
 * hidden-feature rows and the organisation's server IP. It also keeps one progress dialog, styles
 * views as enabled or disabled, wipes tables and preferences on logout or a lost session, logs in
 * again on an environment switch, routes into a pending test and stores fetched question images.
 */
package in.selriren.base.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.selriren.content.classic.activities.MyContentCourseListActivity;
import com.selriren.content.classic.adapters.DatabaseAdapter;
import com.selriren.content.classic.customviews.CustomLog;
import com.selriren.content.classic.utils.CommonMethods;
import com.selriren.content.classic.utils.SharedPref;
import com.selriren.content.classic.volly.OnVolleyHandler;
import com.selriren.content.classic.volly.VolleyInitialization;
import com.selriren.content.classic.volly.WebService;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import in.selriren.base.AboutUsActivity;
import in.selriren.base.AnswerVerification;
import in.selriren.base.AnswerVerificationMockTest;
import in.selriren.base.ChapterList;
import in.selriren.base.CourseList;
import in.selriren.base.DBHelper;
import in.selriren.base.DashBoard;
import in.selriren.base.ForgotPwdActivity;
import in.selriren.base.IssueReportingActivity;
import in.selriren.base.LogActivity;
import in.selriren.base.LoginActivity;
import in.selriren.base.Mock;
import in.selriren.base.PracticeTestScreen;
import in.selriren.base.Profile;
import in.selriren.base.QuestionDisplay;
import in.selriren.base.QuestionDisplayForClassPractice;
import in.selriren.base.QuestionDisplayForMockTest;
import in.selriren.base.R;
import in.selriren.base.ResultActivity;
import in.selriren.base.SubjectList;
import in.selriren.base.TestInstructions;
import in.selriren.base.TestResult;
import in.selriren.base.TopicList;
import in.selriren.base.WebRequestService;
import in.selriren.base.beans.OrganizationVo;
import in.selriren.base.beans.QuestionMobileVo;
import in.selriren.base.beans.StudentResponse;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Constants;
import in.selriren.base.util.SelrirenCrypter;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelrirenBaseActivity extends MethodsActivity {

    /**
     * The concrete screen, registered by the subclass through setActivity. Every instanceof
     * dispatch in this class reads it, and it also serves as the Context for intents and database
     * access. Until it is set, every screen-specific branch is skipped, so no toolbar, drawer or
     * checked item is set up.
     */
    private SelrirenBaseActivity activity;
    /**
     * Only read by setToolbar for LoginActivity, so a caller must set it before onPostCreate runs
     * for the title to appear.
     */
    private String toolbarTitle;
    private DrawerLayout drawer;
    private TextView headerName;
    private TextView headerEmail;
    private CircleImageView navigationImage;
    /**
     * Filled by setNavigation from stored preferences; the password beside it is held decrypted.
     */
    String loginId;
    private ImageView updateProfile;
    String password;
    private View header;
    private Context context;
    /**
     * Opened by hideShowViews and left open at its first row, so the content menu click can read
     * its errorValue later. It stays null if hideShowViews returns before loading it.
     */
    private Cursor errorContentCursor;
    /**
     * The single progress dialog shared by all show/dismiss calls; each new showProgress call
     * replaces it.
     */
    private SpotsDialog dialog;
    /**
     * Flag value stored with each question whose image has been saved locally.
     */
    private static int IS_DOWNLOADED = 1;
    /**
     * Set after a failed single-question fetch, so the next successful fetch on a question display
     * screen reports back through retryQuestion(false, ...) and then clears it.
     */
    protected boolean isTwice = false;
    private SharedPref sharedPref;
    private DatabaseAdapter databaseAdapter;
    private TelephonyManager telephonyManager;
    private String deviceIMEI;
    private boolean isOnPremCloudSame = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Large and extra-large screens are locked to portrait here; other screens keep whatever
        // orientation their manifest entry gives them.
        if (isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Kept for setEnabled, which reads preferences through this field, so that helper needs
        // onCreate to have run.
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the drawer item for the current screen each time it returns to the foreground,
        // undoing the temporary check left on the environment or sign-out item.
        setExistingNavMenu();
    }

    /**
     * Marks the drawer item of the current screen by its menu position, not its id, so these
     * numbers must follow the order of items in the drawer menu. For example, Mock checks index 3.
     * Only the five screens named in the outer test get here, and each must include
     * R.id.navigation_view in its layout.
     */
    private void setExistingNavMenu() {
        if (activity instanceof DashBoard ||
                activity instanceof PracticeTestScreen ||
                activity instanceof Mock ||
                activity instanceof ResultActivity ||
                activity instanceof AboutUsActivity) {
            NavigationView navigationView = findViewById(R.id.navigation_view);
            if (activity instanceof DashBoard) {
                setNavigationState(navigationView, 0);
            } else if (activity instanceof PracticeTestScreen) {
                setNavigationState(navigationView, 2);
            } else if (activity instanceof Mock) {
                setNavigationState(navigationView, 3);
            } else if (activity instanceof ResultActivity) {
                setNavigationState(navigationView, 4);
            } else if (activity instanceof MyContentCourseListActivity) {
                setNavigationState(navigationView, 1);
            } else if (activity instanceof AboutUsActivity) {
                setNavigationState(navigationView, 7);
            }
        }
    }

    public void showProgress(Context context, String msg) {
        // Any earlier dialog is dismissed first so at most one is on screen; its reference is then
        // overwritten.
        if (dialog != null) dialog.dismiss();
        dialog = new SpotsDialog(context, msg, R.style.spotDialog);
        // A freshly built dialog is not showing yet, so this block runs every time. Being
        // non-cancelable, it stays until dismissProgress is called.
        if (!dialog.isShowing()) {
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void showProgressTransparent(Context context, String msg) {
        // Same pattern as showProgress, with the transparent dialog style.
        if (dialog != null) dialog.dismiss();
        dialog = new SpotsDialog(context, msg, R.style.spotDialogTransparent);
        if (!dialog.isShowing()) {
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void dismissProgress() {
        // Does nothing before the first dialog is created. The field keeps the dismissed dialog,
        // so calling this again just dismisses it again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after the subclass's onCreate, so the layout views searched below already exist.
        // Screens in the first list get the navigation drawer, screens in the second get a
        // back-arrow toolbar, and screens in neither get no toolbar setup here.
        super.onPostCreate(savedInstanceState);
        if (activity instanceof PracticeTestScreen ||
                activity instanceof Mock ||
                activity instanceof ResultActivity ||
                activity instanceof Profile ||
                activity instanceof DashBoard ||
                activity instanceof AboutUsActivity ||
                activity instanceof MyContentCourseListActivity) {
            setNavigation();
        }
        if (activity instanceof TestInstructions ||
                activity instanceof TestResult ||
                activity instanceof AnswerVerification ||
                activity instanceof AnswerVerificationMockTest ||
                activity instanceof CourseList ||
                activity instanceof SubjectList ||
                activity instanceof ChapterList ||
                activity instanceof TopicList ||
                activity instanceof IssueReportingActivity ||
                activity instanceof ForgotPwdActivity ||
                activity instanceof LoginActivity) {
            setToolbar();
        }
    }

    /**
     * Needs a layout with R.id.toolBar that contains R.id.toolBarText. By default the back arrow
     * finishes the screen; some branches below replace that click listener with their own
     * navigation.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        TextView toolBarText = toolbar.findViewById(R.id.toolBarText);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called; the
        // built-in title is hidden so only toolBarText shows a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.toolbar_back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (activity instanceof QuestionDisplay) {
            toolBarText.setText("Practice Test Paper");
        } else if (activity instanceof TestInstructions) {
            toolBarText.setText("Test Instructions");
            // From the instructions screen, back reopens the test list and finishes, replacing the
            // default finish-only listener.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Mock.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else if (activity instanceof TestResult) {
            toolBarText.setText("Result Summary");
            boolean onPrem = false;
            // A missing extras bundle counts as onPrem false, which leads to backToMockList below.
            if (getIntent() != null && getIntent().getExtras() != null) {
                onPrem = getIntent().getExtras().getBoolean("onPrem");
            }
            if (onPrem) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            } else {
                // The back arrow may be redirected to the test list, depending on the stored
                // mock-test questions.
                backToMockList(toolbar);
            }
        } else if (activity instanceof AnswerVerification) {
            toolBarText.setText("Test Verification");
        } else if (activity instanceof AnswerVerificationMockTest) {
            toolBarText.setText("Test Verification");
            backToMockList(toolbar);
        } else if (activity instanceof CourseList) {
            toolBarText.setText("Course List");
        } else if (activity instanceof SubjectList) {
            toolBarText.setText("Subject List");
        } else if (activity instanceof ChapterList) {
            toolBarText.setText("Chapter List");
        } else if (activity instanceof TopicList) {
            toolBarText.setText("Topic List");
        } else if (activity instanceof IssueReportingActivity) {
            toolBarText.setText("Report Issues");
        } else if (activity instanceof ForgotPwdActivity) {
            toolBarText.setText("Forgot Password");
        } else if (activity instanceof LoginActivity) {
            // Login shows the title given through setToolbarTitle, if any, and hides the back
            // arrow.
            if (toolBarText != null && toolbarTitle != null)
                toolBarText.setText(toolbarTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Redirects the back arrow only when the first stored mock-test question row has a testType
     * equal to Constants.MOCK_TEST. Then back deletes every stored mock-test question and opens
     * the test list. With no rows, or another type, the listener set earlier stays in place.
     */
    public void backToMockList(Toolbar toolbar) {
        final DBHelper dbHelper = DBHelper.getInstance(this);
        Cursor cursor = dbHelper.getQuestionsFromMockTestQuestions();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Integer testType = cursor.getInt(cursor.getColumnIndex("testType"));
            // The cursor is closed before the listener is attached; the click handler only uses
            // the captured dbHelper.
            Utils.closeResultSet(cursor);
            if (testType.equals(Constants.MOCK_TEST)) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dbHelper.deleteRecordFromMockTestQuestions();
                        Intent intent = new Intent(activity, Mock.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Handles a session the server no longer accepts. Progress is dismissed and every local table
     * and preference is wiped before the dialog appears, so the data is gone even before the user
     * taps OK. The dialog cannot be cancelled, so OK, which leads to the login screen, is the only
     * way out.
     */
    protected void redirectToLogin() {
        dismissProgress();
        clearDB();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.alert, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.baseAlertDialog);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        AppCompatTextView alertTitle = dialogView.findViewById(R.id.title);
        alertTitle.setText("Warning");
        alertTitle.setTextColor(getResources().getColor(R.color.red));
        AppCompatTextView alertMessage = dialogView.findViewById(R.id.message);
        alertMessage.setText("You have already logged-in somewhere else!");
        Button alertOk = dialogView.findViewById(R.id.alertOk);
        alertOk.setText("OK");
        final AlertDialog alert = alertDialog.create();
        Utils.buildDialog(R.style.DialogAnimationAlert, alert);
        // The window background is made transparent so the custom alert layout shows its own
        // shape. requireNonNull throws if the dialog has no window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
        alert.show();
        alertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                clearBackToLogin();
            }
        });
    }

    /**
     * Full local wipe used on logout and on a lost session: user, organisation, hidden-feature,
     * log, wifi, error and question-bank tables, attempted tests, and finally all stored
     * preferences.
     */
    protected void clearDB() {
        DBHelper dbHelper = DBHelper.getInstance(activity);
        dbHelper.deleteRecordFromTestResult();
        dbHelper.deleteRecordFromWifi();
        dbHelper.deleteRecordFromLog();
        dbHelper.deleteRecordFromOrg();
        dbHelper.deleteRecordFromMockTestQuestions();
        dbHelper.deleteRecordFromQBankUser();
        dbHelper.deleteRecordFromQBankCourse();
        dbHelper.deleteRecordFromQBankSubject();
        dbHelper.deleteRecordFromQBankChapter();
        dbHelper.deleteRecordFromQBankTopic();
        dbHelper.deleteRecordFromQbankMockTest();

        // clear all attempted test data
        dbHelper.deleteAllTestFromAttempted();
        dbHelper.deleteRecordFromAttemptedTestQuestions();
        dbHelper.deleteHideIds();
        dbHelper.deleteError();
        // Clearing preferences also drops the stored login id, password and server choices, so
        // nothing can log in again afterwards without new credentials.
        Utils.clearPreferenceData(this);
    }

    /**
     * Partial wipe used when switching environment. It drops results, mock-test questions,
     * question-bank data and attempted tests, but keeps the user, organisation, log,
     * hidden-feature and error tables and all preferences, so constantLoginCall can still read the
     * stored credentials.
     */
    protected void clearAttemptedDBData() {
        DBHelper dbHelper = DBHelper.getInstance(activity);
        dbHelper.deleteRecordFromTestResult();
        dbHelper.deleteRecordFromMockTestQuestions();

        dbHelper.deleteRecordFromQBankCourse();
        dbHelper.deleteRecordFromQBankSubject();
        dbHelper.deleteRecordFromQBankChapter();
        dbHelper.deleteRecordFromQBankTopic();
        dbHelper.deleteRecordFromQbankMockTest();

        // clear all attempted test data
        dbHelper.deleteAllTestFromAttempted();
        dbHelper.deleteRecordFromAttemptedTestQuestions();
    }

    /**
     * Back opens LoginActivity with CLEAR_TOP, so an existing login screen in the task is brought
     * forward and the activities above it are removed.
     */
    public void backToLogin(Toolbar toolbar) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    public SelrirenBaseActivity getActivity() {
        return activity;
    }

    /**
     * Besides recording the screen, this chooses the server, so a subclass must call it before its
     * first network request.
     */
    public void setActivity(SelrirenBaseActivity activity) {
        this.activity = activity;
        checkingEnvironment();
    }

    /**
     * Uses the local server only when the stored environment is not cloud, the organisation row
     * holds a valid IP and isOnPremCloud agrees; any other case falls back to the main server. It
     * is also called after failed logins to restore the URLs from the stored state.
     */
    private void checkingEnvironment() {
        String serverIP = getServerIP();
        if (!isCloudServer() && serverIP != null && isOnPremCloud()) {
            connectToLocalServer(serverIP);
        } else {
            connectToMainServer();
        }
    }

    public String getToolbarTitle() {
        return toolbarTitle;
    }

    public void setToolbarTitle(String toolbarTitle) {
        this.toolbarTitle = toolbarTitle;
    }

    public boolean isTablet(Context context) {
        // Compares the screen-size bucket. For example, XLARGE (4) and LARGE (3) pass, while
        // NORMAL (2) does not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Builds the drawer screen: it needs R.id.toolBar, R.id.navigation_view and R.id.drawer in the
     * layout, and the header fields assigned here must be set before updateImage runs, which reads
     * them.
     */
    public void setNavigation() {
        Toolbar toolbar = findViewById(R.id.toolBar);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        drawer = findViewById(R.id.drawer);
        TextView toolBarText = toolbar.findViewById(R.id.toolBarText);
        header = navigationView.getHeaderView(0);
        headerName = header.findViewById(R.id.headerName);
        headerEmail = header.findViewById(R.id.headerEmail);
        updateProfile = header.findViewById(R.id.updateProfile);
        navigationImage = header.findViewById(R.id.navigationImage);
        String orgArray = Utils.getPreferenceData(this, "ORG");
        // A plain substring test on the stored ORG text, so any value containing the characters 66
        // anywhere gets the accent header.
        if (orgArray.contains("66")) {
            header.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        loginId = Utils.getLoginId(this);
        password = Utils.getPassword(this);
        // Stored passwords are encrypted, so a non-empty one is decrypted before being kept in the
        // field; empty or null ones are left as they are.
        if (password != null && !password.isEmpty()) {
            password = SelrirenCrypter.decrypt(password);
        }
        updateImage();
        // Menu visibility is decided before the toolbar is installed; the drawer toggle created
        // below then attaches to that toolbar.
        hideShowViews(navigationView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (activity instanceof DashBoard) {
            toolBarText.setText("Home");
        } else if (activity instanceof Profile) {
            toolBarText.setText("Profile");
        } else if (activity instanceof PracticeTestScreen) {
            toolBarText.setText("Practice Test");
        } else if (activity instanceof Mock) {
            toolBarText.setText("Test");
        } else if (activity instanceof AboutUsActivity) {
            toolBarText.setText("About Us");
        } else if (activity instanceof ResultActivity) {
            toolBarText.setText("Attempted Test");
        }
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer is closed first in every case. Most items then start their screen and
                // finish this one, so only one drawer screen stays in the back stack. Issue
                // reporting does not finish, so back returns here.
                drawer.closeDrawers();
                int itemId = item.getItemId();
                if (itemId == R.id.home) {
                    Intent intent = new Intent(activity, DashBoard.class);
                    startActivity(intent);
                    finish();
                } else if (itemId == R.id.practiceTestMenu) {
                    Intent intent = new Intent(activity, PracticeTestScreen.class);
                    startActivity(intent);
                    finish();
                } else if (itemId == R.id.mockTestMenu) {
                    Intent intent = new Intent(activity, Mock.class);
                    startActivity(intent);
                    finish();
                } else if (itemId == R.id.resultMenu) {
                    Intent intent = new Intent(activity, ResultActivity.class);
                    startActivity(intent);
                    finish();
                } else if (itemId == R.id.aboutUsMenu) {
                    Intent intent = new Intent(activity, AboutUsActivity.class);
                    startActivity(intent);
                    finish();
                } else if (itemId == R.id.issueMenu) {
                    Intent intent = new Intent(activity, IssueReportingActivity.class);
                    intent.putExtra("isLog", true);
                    intent.putExtra("issue", "Navigation");
                    startActivity(intent);
                } else if (itemId == R.id.content) {
                    // Opening content needs a network. If hideShowViews found a stored error row,
                    // its message is shown instead of opening the content list; the cursor still
                    // points at that row.
                    if (Utils.isNetworkConnected(activity)) {
                        if (errorContentCursor != null && errorContentCursor.getCount() > 0) {
                            CommonMethods.showMessage(activity, errorContentCursor.getString(errorContentCursor.getColumnIndex("errorValue")));
                        } else {
                            Intent intent = new Intent(activity, MyContentCourseListActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Utils.showSnackToast(navigationView, "No Connection");
                    }
                } else if (itemId == R.id.environment) {
                    // The environment item is marked while the dialog is open;
                    // showEnvironmentDialog and the lifecycle then re-mark the current screen.
                    setNavigationState(navigationView, 6);
                    String organisationName = Utils.getOrganisationName(activity);
                    showEnvironmentDialog(organisationName);
                } else if (itemId == R.id.sign_out) {
                    // Marks the sign-out entry by position 8, then asks for confirmation only when
                    // a network is present.
                    setNavigationState(navigationView, 8);
                    if (Utils.isNetworkConnected(activity)) {
                        setDialogLogout();
                    } else {
                        Utils.showSnackToast(navigationView, "No Connection");
                    }
                }
                return true;
            }
        });
        // The toggle links the drawer to the toolbar's menu button; syncState below draws its icon
        // to match whether the drawer is open.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void logoutFromServer() {
        try {
            VolleyInitialization volleyInitialization = new VolleyInitialization(this, true, true);
            sharedPref = new SharedPref(getApplicationContext());
            showProgress(this, "Loging out");
            WebService.LogOut(volleyInitialization, loginId, sharedPref.getDeviceId() + loginId, new OnVolleyHandler() {
                @Override
                public void onVolleySuccess(JSONArray data) {
                }

                @Override
                public void onVolleySuccess(String data) {
                }

                @Override
                public void onVolleySuccess(JSONObject data) {
                    parseResponse(data);
                }

                @Override
                public void onVolleyError(String error) {
                    CustomLog.i("WebCalls", error);
                    Log.e("######", error);
                    dismissProgress();
                    CommonMethods.showMessage(activity, "Failed to log out");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseResponse(JSONObject data) {
        try {
            if (data.getBoolean("status")) {
                System.out.println("Status of logout: " + data.toString());
                logout();
            } else {
                Log.e("parseResponse", "Failed to upload data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void logout() {
        // Content data is removed before the local tables. Errors while deleting the content
        // directory are only printed, so clearing continues.
        databaseAdapter = new DatabaseAdapter(this);
        sharedPref = new SharedPref(getApplicationContext());
        try {
            com.selriren.content.classic.utils.Utils.deleteDirectory(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        databaseAdapter.clearData();
        sharedPref.setIsLoggedIn(false);
        sharedPref.clearPref();
        // clearBackToLogin finishes this activity, but finish does not end this method, so clearDB
        // still runs after the login screen is started.
        clearBackToLogin();
        clearDB();
    }

    /**
     * Clears every check, then checks the item at the given index. Menu.getItem throws
     * IndexOutOfBoundsException for an index at or beyond the menu size; with nine items, for
     * example, the valid indices are 0 to 8.
     */
    private void setNavigationState(NavigationView navigationView, int position) {
        int size = navigationView.getMenu().size();
        for (int i = 0; i < size; i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }
        navigationView.getMenu().getItem(position).setChecked(true);
    }

    /**
     * Does nothing until setActivity has run. It depends on the header views assigned in
     * setNavigation, so calling it earlier fails on null views.
     */
    protected void updateImage() {
        if (activity != null) {
            String imageString = Utils.getProfileImage(this);
            // The stored profile image is Base64 text; an empty or missing value keeps the image
            // from the layout.
            if (imageString != null && !imageString.equals("")) {
                header.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                Bitmap bitmap = Utils.decodeFromBase64ToBitmap(imageString);
                navigationImage.setImageBitmap(bitmap);
            }
            updateProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the edit icon and the avatar open Profile, except on Profile itself,
                    // where they just close the drawer.
                    if (activity instanceof Profile) {
                        drawer.closeDrawers();
                    } else {
                        Intent intent = new Intent(activity, Profile.class);
                        startActivity(intent);
                    }
                }
            });
            navigationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity instanceof Profile) {
                        drawer.closeDrawers();
                    } else {
                        Intent intent = new Intent(activity, Profile.class);
                        startActivity(intent);
                    }
                }
            });
            DBHelper dbHelper = DBHelper.getInstance(activity);
            Cursor cursor = dbHelper.getUserData();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String firstName = cursor.getString(cursor.getColumnIndex("firstName"));
                String emailAddress = cursor.getString(cursor.getColumnIndex("emailAddress"));
                Utils.closeResultSet(cursor);
                if (firstName == null || firstName.equals("")) {
                    headerName.setText("");
                    headerEmail.setText(R.string.Student);
                }
                if (emailAddress == null || emailAddress.equals("")) {
                    headerEmail.setText(R.string.Student);
                }
                if (firstName != null) {
                    headerName.setText(firstName);
                }
                if (emailAddress != null) {
                    headerEmail.setText(emailAddress);
                }
            }
        }
    }

    // Hides menu items and views according to the stored hidden functionality ids
    private void hideShowViews(NavigationView navigationView) {
        // The hidden-feature rows come from the last login: each row carries a hideIds value, the
        // isOnPrem flag and the stored environment.
        DBHelper dbHelper = DBHelper.getInstance(activity);
        Cursor cursor = dbHelper.getHideIds();
        Menu menu = navigationView.getMenu();
        // These dashboard tiles exist only on some layouts, so both may be null and are checked
        // before use.
        RelativeLayout mockTestLayout = findViewById(R.id.mock);
        RelativeLayout practiceLayout = findViewById(R.id.practice);
        sharedPref = new SharedPref(getApplicationContext());
        String orgArray = Utils.getPreferenceData(this, "ORG");
        // Substring test on the ORG text, as in setNavigation; a match hides the practice menu
        // entry before any row is read.
        if (orgArray.contains("199")) {
            menu.findItem(R.id.practiceTestMenu).setVisible(false);
        }
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // The first row with isOnPrem 0 hides environment and content and returns at once.
                // That also skips the error lookup below, so errorContentCursor keeps its earlier
                // value.
                if (cursor.getInt(cursor.getColumnIndex("isOnPrem")) == 0) {
                    menu.findItem(R.id.environment).setVisible(false);
                    menu.findItem(R.id.content).setVisible(false);
                    return;
                } else {
                    // For on-prem rows the server URL is chosen again for each row; unlike
                    // checkingEnvironment, this choice does not consult isOnPremCloud.
                    String serverIP = getServerIP();
                    if (!isCloudServer() && serverIP != null) {
                        connectToLocalServer(serverIP);
                    } else {
                        connectToMainServer();
                    }
                    int hiddenId = cursor.getInt(cursor.getColumnIndex("hideIds"));
                    // Case labels must be compile-time constants, so the two hide constants are
                    // int constants. Values 0, 1 and any other unlisted id change nothing.
                    switch (hiddenId) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case Constants.MOCK_TEST_HIDE:
                            menu.findItem(R.id.mockTestMenu).setVisible(false);
                            if (mockTestLayout != null) {
                                mockTestLayout.setVisibility(View.GONE);
                            }
                            break;
                        case Constants.PRACTICE_TEST_HIDE:
                            if (practiceLayout != null) {
                                practiceLayout.setVisibility(View.GONE);
                            }
                            menu.findItem(R.id.practiceTestMenu).setVisible(false);
                            // Hiding practice hides the content entry as well, though the
                            // error-row logic below can make content visible again.
                            menu.findItem(R.id.content).setVisible(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            // With no hidden-feature rows both entries are hidden here, but the block below
            // decides the content entry's final visibility.
            menu.findItem(R.id.environment).setVisible(false);
            menu.findItem(R.id.content).setVisible(false);
        }
        // Kept open in the field for the content menu click; the last visibility call on the
        // content entry in this method wins.
        errorContentCursor = dbHelper.getErrorContent();
        if (errorContentCursor != null && errorContentCursor.getCount() > 0) {
            errorContentCursor.moveToFirst();
            System.out.println("====="+errorContentCursor.getString(errorContentCursor.getColumnIndex("errorValue"))+"====");
            String errorValue = errorContentCursor.getString(errorContentCursor.getColumnIndex("errorValue"));
            String customCloudIp = Utils.getPreferenceData(this, "CUSTOM_CLOUD_IP");
            // Local on-prem setups never show content. Otherwise the error text decides: an
            // unknown organisation or a stored custom IP hides it, a limit or generic error shows
            // it, and any other text leaves it as set above.
            if (!isCloudServer() && getServerIP() != null && isOnPremCloud()) {
                menu.findItem(R.id.content).setVisible(false);
            } else {
                if (errorValue.contains("organization does not exist") || !customCloudIp.isEmpty()) {
                    menu.findItem(R.id.content).setVisible(false);
                } else if (errorValue.contains("reached max limit")) {
                    menu.findItem(R.id.content).setVisible(true);
                } else if (errorValue.contains("Something went wrong")) {
                    menu.findItem(R.id.content).setVisible(true);
                }
            }
        } else if (isOnPremCloud()) {
            menu.findItem(R.id.content).setVisible(false);
        } else {
            menu.findItem(R.id.content).setVisible(true);
        }
    }

    /**
     * The given context must implement View.OnClickListener, or the cast throws
     * ClassCastException. The snackbar stays until its action is pressed or it is dismissed, and
     * shows up to five centred lines across the full width.
     */
    protected void messageWithActions(Context context, View view, String btnText, String message) {
        if (context != null) {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            sbView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
            textView.setMaxLines(5);
            textView.setGravity(Gravity.CENTER);
            snackbar.setAction(btnText, (View.OnClickListener) context).setActionTextColor(Color.RED).show();
        }
    }

    public void showEnvironmentDialog(String organisationName) {
        // Re-marks the current screen's drawer item, replacing the environment item checked when
        // the menu was tapped.
        setExistingNavMenu();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.environment, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        ImageView dismiss = dialogView.findViewById(R.id.bottomSheetDismiss);
        RadioGroup environmentGroup = dialogView.findViewById(R.id.radioGroup);
        final AlertDialog alert = alertDialog.create();
        Utils.buildDialog(R.style.DialogAnimationUpBottom, alert);
        alert.show();
        RadioButton cloud = dialogView.findViewById(R.id.radioCloud);
        RadioButton local = dialogView.findViewById(R.id.radioLocal);
        // The current choice is checked before the listener is attached, so this initial check
        // does not trigger a switch. The local label shows the organisation name only when local
        // is the current choice.
        if (isCloudServer()) {
            cloud.setChecked(true);
        } else {
            local.setText(String.format("%s Network", organisationName));
            local.setChecked(true);
        }
        environmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The listener fires only when the checked button changes, so picking the current
                // option again does nothing. Any switch first drops test data that belongs to the
                // old server.
                clearAttemptedDBData();
                alert.dismiss();
                if (checkedId == R.id.radioLocal) {
                    // Local switching logs in on the stored server IP, or on the main server if
                    // none is valid.
                    connectToOnPrem();
                } else if (checkedId == R.id.radioCloud) {
                    connectToMainServer();
                    showProgress(SelrirenBaseActivity.this, "Signing In");
                    // The cloud choice logs in again with the stored credentials, marking the
                    // environment as main.
                    constantLoginCall(Constants.ENVIRONMENT_MAIN);
                }
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    public int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Multiplies HSV brightness by 0.8 and keeps hue and saturation. For example, white (value
        // 1.0) becomes value 0.8, which is 204,204,204 in RGB.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    /**
     * Greys a view out at half opacity. Button and other TextView subclasses, including EditText,
     * also get half_black text.
     */
    public void setDisabled(View v) {
        v.setEnabled(false);
        v.setClickable(false);
        v.setAlpha(0.5f);
        if (v instanceof Button) {
            ((Button) v).setTextColor(getResources().getColor(R.color.half_black));
        } else if (v instanceof TextView) {
            ((TextView) v).setTextColor(getResources().getColor(R.color.half_black));
        } else if (v instanceof EditText) {
            ((EditText) v).setTextColor(getResources().getColor(R.color.half_black));
        }
    }

    /**
     * Like setDisabled but at 0.8 opacity, so the view stays more readable while it cannot be
     * clicked.
     */
    public void setLongDisabled(View v) {
        v.setAlpha(0.8f);
        v.setEnabled(false);
        v.setClickable(false);
        if (v instanceof Button) {
            ((Button) v).setTextColor(getResources().getColor(R.color.half_black));
        }
        if (v instanceof TextView)
            ((TextView) v).setTextColor(getResources().getColor(R.color.half_black));
        if (v instanceof EditText)
            ((EditText) v).setTextColor(getResources().getColor(R.color.half_black));
    }

    /**
     * Toggles clickability; the view is dimmed to 0.4 opacity when disabled, and text colour is
     * left unchanged.
     */
    public void setDisabledFlag(View v, boolean enabled) {
        if (!enabled)
            v.setAlpha(0.4f);
        else
            v.setAlpha(1.0f);
        v.setEnabled(enabled);
        v.setClickable(enabled);
    }

    /**
     * The key must not be null, as equals is called on it. Only a Button with the key "Start Test"
     * also gets grey text and the disabled background.
     */
    public void setDisabled(View v, String key) {
        v.setAlpha(0.5f);
        v.setEnabled(false);
        v.setClickable(false);
        if (v instanceof Button && key.equals("Start Test")) {
            ((Button) v).setTextColor(getResources().getColor(R.color.half_black));
            v.setBackgroundResource(R.drawable.disabled_view);
        }
    }

    /**
     * Button text takes the accent colour when the ORG preference text contains 66, otherwise the
     * thick green. This reads preferences through the context field set in onCreate.
     */
    public void setEnabled(View v) {
        v.setAlpha(1.0f);
        v.setEnabled(true);
        v.setClickable(true);
        if (v instanceof Button) {
            String orgArray = Utils.getPreferenceData(context, "ORG");
            if (orgArray.contains("66")) {
                ((Button) v).setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                ((Button) v).setTextColor(getResources().getColor(R.color.color_green_thick));
            }
        }
    }

    public void setEnabledWithFlag(View v, int status) {
        v.setAlpha(1.0f);
        v.setEnabled(true);
        v.setClickable(true);
        if (v instanceof Button) {
            // Status 0 gives green text and 1 the review colour; any other status leaves the
            // button's text colour unchanged.
            switch (status) {
                case 0:
                    ((Button) v).setTextColor(getResources().getColor(R.color.color_green_thick));
                    break;
                case 1:
                    ((Button) v).setTextColor(getResources().getColor(R.color.reviewColor));
                    break;
            }
        }
    }

    public void setEnabled(View v, String key) {
        v.setAlpha(1.0f);
        v.setEnabled(true);
        v.setClickable(true);
        // Restores the green background and white text that setDisabled(View, String) replaced,
        // again only for "Start Test".
        if (v instanceof Button && key.equals("Start Test")) {
            v.setBackgroundResource(R.drawable.green_button_clicked);
            ((Button) v).setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void setEnabled(View v, TextView textView) {
        v.setAlpha(1.0f);
        v.setEnabled(true);
        v.setClickable(true);
        // The colour goes to the separate label passed in, not to the enabled view itself.
        textView.setTextColor(Color.parseColor("#269abc"));
    }

    protected void setListViews(RecyclerView listView) {
        // A one-column grid behaves as a vertical list. setHasFixedSize tells RecyclerView that
        // item changes do not change its own size.
        listView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        listView.setLayoutManager(layoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Sends the user to the right screen for a stored mock test: the dashboard, the test list, the
     * instructions or the question screen. The choice uses the test row, the time already spent
     * and the TEST_DOWNLOADED and TEST_STARTED preferences. Every path starts one activity and
     * finishes this one.
     */
    public void redirect(int mockTestId, boolean isTrial) {
        DBHelper dbHelper = DBHelper.getInstance(this);
        dbHelper.getLogData();
        String latestTestId = Utils.getPreferenceData(this, "LATEST_TEST_ID");
        boolean isLatestEnable = Boolean.parseBoolean(Utils.getPreferenceData(this, "ENABLE_LATEST_TEST"));
        Cursor mockTest = dbHelper.getDataForMockTestId(mockTestId);
        Cursor cursor = dbHelper.getTimeSpendForMockTestQuestions();
        // Seconds already spent, from a millisecond column with integer division. For example,
        // 125000 ms gives 125, and anything under 1000 ms gives 0, which counts below as not yet
        // started.
        int timeSpend = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            timeSpend = cursor.getInt(cursor.getColumnIndex("time")) / 1000;
            Utils.closeResultSet(cursor);
        }
        // No row for this id, or TEST_DOWNLOADED without "true", both send the user to the
        // dashboard instead.
        if (mockTest != null && mockTest.getCount() > 0) {
            mockTest.moveToFirst();
            String endTime = mockTest.getString(mockTest.getColumnIndex("endTime"));
            Log.i("End Time:", endTime + "");
            Log.i("fixedTime:", mockTest.getString(mockTest.getColumnIndex("fixedTime")) + "");
            String startTime = mockTest.getString(mockTest.getColumnIndex("startTime"));
            Integer testId = mockTest.getInt(mockTest.getColumnIndex("mockTestId"));
            int timeLeftToStartExam = mockTest.getInt(mockTest.getColumnIndex("timeLeftToStartExam"));
            // The test's own password and name; they are passed on only for trial tests and are
            // separate from the login password field of the same name.
            String password = mockTest.getString(mockTest.getColumnIndex("password"));
            String mockTestName = mockTest.getString(mockTest.getColumnIndex("mockTestName"));
            int classPracticeTest = mockTest.getInt(mockTest.getColumnIndex("classPracticeTest"));
            System.out.println("======" + timeSpend + "=======");
            // All values needed below are now held in locals, so the cursor can be closed before
            // any branch.
            Utils.closeResultSet(mockTest);
            Log.i("latesttest at redirect:", latestTestId);
            Log.i("istestDownloaded", isLatestEnable + "");
            Log.i("testDownloaded:", Utils.getPreferenceData(this, "TEST_DOWNLOADED"));
            // Preference values are compared by substring, so any stored text containing "true"
            // counts as set.
            if (Utils.getPreferenceData(this, "TEST_DOWNLOADED").contains("true")) {
                long timeDiff = Utils.differenceTwoDateTime(Utils.getCurrentDateTime(), endTime);
                // A positive result from differenceTwoDateTime(now, endTime) takes the first group
                // of branches; any other result takes the TEST_STARTED branch further down.
                if (timeDiff > 0) {
                    if (startTime != null && Utils.compareTwoDateTime(Utils.getCurrentDateTime(), startTime)) {
                        // A non-zero wait before start refreshes the stored wait in seconds and
                        // reopens the instructions screen with CLEAR_TOP. For example, a
                        // difference of 90000 ms is stored as 90.
                        if (timeLeftToStartExam != 0) {
                            long diffInTimeStamp = Utils.differenceTwoDateTime(Utils.getCurrentDateTime(), startTime);
                            dbHelper.updateMockTestWithLeftTimeById(testId, (int) TimeUnit.MILLISECONDS.toSeconds(diffInTimeStamp));
                            Log.i("Test Instruction:", "Test Instruction 1");
                            Intent intent = new Intent(this, TestInstructions.class);
                            intent.putExtra("classPracticeTest", classPracticeTest);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            // classPracticeTest 0 goes to the mock-test question screen, any other
                            // value to the class-practice screen. Either becomes the instructions
                            // screen while no time has been spent and TEST_STARTED is not set.
                            if (classPracticeTest == 0) {
                                Intent intent = new Intent(this, QuestionDisplayForMockTest.class);
                                if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                    intent = new Intent(this, TestInstructions.class);
                                }
                                Log.i("Test Instruction:", "Test Instruction ");
                                intent.putExtra("classPracticeTest", classPracticeTest);
                                // Trial tests carry their password and name on to the next screen.
                                if (isTrial) {
                                    intent.putExtra("password", password);
                                    intent.putExtra("mockTestName", mockTestName);
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(this, QuestionDisplayForClassPractice.class);
                                if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                    intent = new Intent(this, TestInstructions.class);
                                }
                                Log.i("Test Instruction:", "Test Instruction 4");
                                intent.putExtra("classPracticeTest", classPracticeTest);
                                if (isTrial) {
                                    intent.putExtra("password", password);
                                    intent.putExtra("mockTestName", mockTestName);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // The same screen choice as above, used when no start-time wait applies.
                        if (classPracticeTest == 0) {
                            Intent intent = new Intent(this, QuestionDisplayForMockTest.class);
                            if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                intent = new Intent(this, TestInstructions.class);
                            }
                            Log.i("Test Instruction:", "Test Instruction 5");
                            intent.putExtra("classPracticeTest", classPracticeTest);
                            if (isTrial) {
                                intent.putExtra("password", password);
                                intent.putExtra("mockTestName", mockTestName);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(this, QuestionDisplayForClassPractice.class);
                            if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                intent = new Intent(this, TestInstructions.class);
                            }
                            Log.i("Test Instruction:", "Test Instruction 6");
                            Log.i("Test Instruction:", "Test Instruction 1");
                            intent.putExtra("classPracticeTest", classPracticeTest);
                            if (isTrial) {
                                intent.putExtra("password", password);
                                intent.putExtra("mockTestName", mockTestName);
                            }
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    // In this branch TEST_STARTED is already known to contain "true", so the
                    // instructions substitution inside can never apply and the question screens
                    // open directly. Without it, the user goes back to the test list.
                    if (Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                        // Same start-time handling as the first group of branches.
                        if (startTime != null && Utils.compareTwoDateTime(Utils.getCurrentDateTime(), startTime)) {
                            if (timeLeftToStartExam != 0) {
                                long diffInTimeStamp = Utils.differenceTwoDateTime(Utils.getCurrentDateTime(), startTime);
                                dbHelper.updateMockTestWithLeftTimeById(testId, (int) TimeUnit.MILLISECONDS.toSeconds(diffInTimeStamp));
                                Log.i("Test Instruction:", "Test Instruction 1");
                                Intent intent = new Intent(this, TestInstructions.class);
                                intent.putExtra("classPracticeTest", classPracticeTest);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                if (classPracticeTest == 0) {
                                    Intent intent = new Intent(this, QuestionDisplayForMockTest.class);
                                    if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                        intent = new Intent(this, TestInstructions.class);
                                    }
                                    Log.i("Test Instruction:", "Test Instruction ");
                                    intent.putExtra("classPracticeTest", classPracticeTest);
                                    if (isTrial) {
                                        intent.putExtra("password", password);
                                        intent.putExtra("mockTestName", mockTestName);
                                    }
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(this, QuestionDisplayForClassPractice.class);
                                    if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                        intent = new Intent(this, TestInstructions.class);
                                    }
                                    Log.i("Test Instruction:", "Test Instruction 4");
                                    intent.putExtra("classPracticeTest", classPracticeTest);
                                    if (isTrial) {
                                        intent.putExtra("password", password);
                                        intent.putExtra("mockTestName", mockTestName);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            if (classPracticeTest == 0) {
                                Intent intent = new Intent(this, QuestionDisplayForMockTest.class);
                                if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                    intent = new Intent(this, TestInstructions.class);
                                }
                                Log.i("Test Instruction:", "Test Instruction 5");
                                intent.putExtra("classPracticeTest", classPracticeTest);
                                if (isTrial) {
                                    intent.putExtra("password", password);
                                    intent.putExtra("mockTestName", mockTestName);
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(this, QuestionDisplayForClassPractice.class);
                                if (timeSpend == 0 && !Utils.getPreferenceData(this, "TEST_STARTED").contains("true")) {
                                    intent = new Intent(this, TestInstructions.class);
                                }
                                Log.i("Test Instruction:", "Test Instruction 6");
                                Log.i("Test Instruction:", "Test Instruction 1");
                                intent.putExtra("classPracticeTest", classPracticeTest);
                                if (isTrial) {
                                    intent.putExtra("password", password);
                                    intent.putExtra("mockTestName", mockTestName);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        Log.i("Some test having ", "end time is over.");
                        Intent intent = new Intent(activity, Mock.class);
                        startActivity(intent);
                        finish();
                    }
                }
            } else {
                // Test files not marked as downloaded send the user to the dashboard.
                Intent intent = new Intent(activity, DashBoard.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(activity, DashBoard.class);
            startActivity(intent);
            finish();
        }
    }

    public void setDialogLogout() {
        AlertDialog.Builder builder;
        // Only screens exactly in the LARGE bucket on Lollipop or later get the Material light
        // alert theme; extra-large screens use the default.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (size == Configuration.SCREENLAYOUT_SIZE_LARGE && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        DBHelper dbHelper = DBHelper.getInstance(activity);
        // getCount is called without a null check, so this relies on getErrorContent returning a
        // cursor. It is moved to its first row so the handlers below can read errorValue.
        final Cursor cursor = dbHelper.getErrorContent();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
        }
        String message = "";
        // The warning about deleting downloaded files is added unless the setup is on-prem or the
        // stored error says the organisation does not exist.
        if (cursor.getCount() > 0) {
            String errorValue = cursor.getString(cursor.getColumnIndex("errorValue"));
            if (!errorValue.contains("organization does not exist")) {
                if (!isOnPremCloud()) {
                    message = "If yes then all downloaded files will deleted permanently.";
                }
            }
        } else {
            if (!isOnPremCloud()) {
                message = "If yes then all downloaded files will deleted permanently.";
            }
        }
        builder.setTitle("Logout");
        builder.setMessage("Do you really want to sign out? " + message)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            // The network is checked again because it may drop while the dialog is
                            // open. Offline, nothing is cleared: the user sees a toast, the drawer
                            // mark is restored and the dialog closes.
                            public void onClick(final DialogInterface dialog, final int id) {
                                System.out.println("Context:"+context+"\tid:"+id);
                                if(!Utils.isNetworkConnected(activity)){
                                    Toast.makeText(getApplicationContext(),"No connection",Toast.LENGTH_LONG).show();
                                    setExistingNavMenu();
                                    dismissProgress();
                                    dialog.dismiss();
                                    dialog.cancel();
                                }else {
                                    System.out.println("Context:"+context+"\tid:"+id);
                                    if (cursor.getCount() > 0) {
                                        String errorValue = cursor.getString(cursor.getColumnIndex("errorValue"));
                                        errorValue.contains("organization does not exist");
                                    }
                                    // logout() clears the tables these are read from
                                    boolean cloud = isCloudServer();
                                    // Captured before logout, whose table and preference wipe
                                    // would lose the environment and server IP.
                                    String serverIP = getServerIP();
                                    logout();
                                    setExistingNavMenu();
                                    // Written after logout cleared all preferences, so these two
                                    // values survive into the next login.
                                    if (!cloud) {
                                        Utils.savePreferenceData(SelrirenBaseActivity.this, "IS_ON_PREM", "true");
                                        Utils.savePreferenceData(SelrirenBaseActivity.this, "LOCAL_IP", serverIP);
                                    } else {
                                        Utils.savePreferenceData(SelrirenBaseActivity.this, "IS_ON_PREM", "false");
                                    }
                                    dialog.dismiss();
                                }
                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining restores the drawer mark for the current screen, replacing the
                        // sign-out item checked on tap.
                        setExistingNavMenu();
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        Utils.buildDialog(R.style.DialogAnimationUpBottom, alertDialog);
        alertDialog.show();
    }

    protected void clearBackToLogin() {
        // The progress dialog belongs to this activity and is dismissed by onDestroy as it
        // finishes.
        showProgress(this, "Loging out");
        // URLs go back to the main server before the login screen opens.
        connectToMainServer();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK with NEW_TASK makes the login screen the only activity in a fresh task. The
        // not-touchable flag is cleared in case the screen had blocked input.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        startActivity(intent);
        finish();
    }

    protected void connectToMainServer() {
        // These are static fields on WebRequestService, so the choice applies to every screen in
        // the process until the next connect call.
        WebRequestService.BASE_SERVER_IP_ADDRESS = "cloud-server.example";
        WebRequestService.BASE_SERVICE_URL = "https://cloud-server.example/app/rest/";
    }

    protected void connectToLocalServer(String serverIP) {
        String customIp = "";
        if (Utils.getPreferenceData(this, "LOCAL_SERVER_SWITCH").contains("true")) {
            customIp = Utils.getPreferenceData(this, "CUSTOM_CLOUD_IP");
        }
        System.out.println("Custom IP: " + customIp);
        if (customIp != null && !customIp.equals("")) {
            WebRequestService.BASE_SERVER_IP_ADDRESS = customIp;
            WebRequestService.BASE_SERVICE_URL = "http://" + customIp + ":8080/Selriren/rest/";
        } else {
            WebRequestService.BASE_SERVER_IP_ADDRESS = serverIP;
            WebRequestService.BASE_SERVICE_URL = "http://" + serverIP + ":8080/Selriren/rest/";
        }
    }

    // Logs in again on the local server when one is known, otherwise on the cloud server
    protected void connectToOnPrem() {
        String serverIP = getServerIP();
        // getServerIP returns null without a valid IPv4 in the organisation row. The login then
        // goes to the main server and is recorded as ENVIRONMENT_MAIN, so the stored environment
        // matches where the login happened.
        if (serverIP != null) {
            connectToLocalServer(serverIP);
            showProgress(this, "Signing In To Local Server");
            constantLoginCall(Constants.ENVIRONMENT_LOCAL);
        } else {
            connectToMainServer();
            showProgress(this, "Signing In");
            constantLoginCall(Constants.ENVIRONMENT_MAIN);
        }
    }

    /**
     * Reads currentEnvironment from the first hidden-feature row: only ENVIRONMENT_LOCAL means not
     * cloud. No rows means cloud, and the cursor is closed on both paths.
     */
    protected boolean isCloudServer() {
        DBHelper dbHelper = DBHelper.getInstance(activity);
        Cursor cursor = dbHelper.getHideIds();
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int currentEnv = cursor.getInt(cursor.getColumnIndex("currentEnvironment"));
            if (!cursor.isClosed()) {
                Utils.closeResultSet(cursor);
            }
            if (currentEnv == Constants.ENVIRONMENT_LOCAL) {
                return false;
            } else {
                return true;
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            Utils.closeResultSet(cursor);
        }
        return true;
    }

    /**
     * Takes server_ip from the first organisation row and returns it only when it is non-blank and
     * matches Patterns.IP_ADDRESS. A hostname, for example, gives null, which sends callers to the
     * main server.
     */
    protected String getServerIP() {
        DBHelper dbHelper = DBHelper.getInstance(activity);
        Cursor cursor = dbHelper.getOrgData();
        String serverIP;
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            serverIP = cursor.getString(cursor.getColumnIndex("server_ip"));
            if (serverIP != null && !serverIP.trim().equals("")) {
                if (Patterns.IP_ADDRESS.matcher(serverIP).matches()) {
                    return serverIP;
                }
            }
        }
        return null;
    }

    /**
     * With LOCAL_SERVER_SWITCH on, a row decides by isOnPrem == 1; without a row, any
     * CUSTOM_CLOUD_IP other than the fixed cloud host counts as on-prem. With the switch off, only
     * a row with isOnPrem 1 does, and no row means false.
     */
    protected boolean isOnPremCloud() {
        DBHelper dbHelper = DBHelper.getInstance(activity);
        Cursor cursor = dbHelper.getHideIds();
        boolean localSwitch = Utils.getPreferenceData(this, "LOCAL_SERVER_SWITCH").contains("true");
        if (localSwitch) {
            if (cursor != null && cursor.moveToFirst()) {
                int isOnPrem = cursor.getInt(cursor.getColumnIndex("isOnPrem"));
                if (isOnPrem == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (!Utils.getPreferenceData(this, "CUSTOM_CLOUD_IP").equals("cloud-server.example")) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            if (cursor != null && cursor.moveToFirst()) {
                int isOnPrem = cursor.getInt(cursor.getColumnIndex("isOnPrem"));
                if (isOnPrem == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Logs in again with the stored login id and encrypted password, sending the device id. The
     * environment argument tells messages and stored rows whether this was the local or the main
     * server. The caller shows the progress dialog before calling.
     */
    private void constantLoginCall(final Integer environment) {
        String contentType = Utils.getContentType(Constants.URLENCODED);
        RetrofitServices services = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        String loginId = Utils.getLoginId(activity);
        String password = Utils.getPassword(activity);
        if (password != null && loginId != null) {
            String plainPassword = SelrirenCrypter.decrypt(password);
            deviceIMEI = getDeviceIMEI();
            Call<StudentResponse> call = services.loginByStudentId(contentType, loginId.trim(), plainPassword, deviceIMEI);
            call.enqueue(new Callback<StudentResponse>() {
                @Override
                public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                    // A 401 shows an unauthorized message (with a sync hint for the local server),
                    // then checkingEnvironment resets the URLs from the unchanged stored state.
                    if (response.code() == 401) {
                        dismissProgress();
                        if (environment == Constants.ENVIRONMENT_LOCAL) {
                            Toast.makeText(SelrirenBaseActivity.this, "Unauthorized Student! It could be due to synchronization, please contact admin.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(SelrirenBaseActivity.this, "Unauthorized Student!", Toast.LENGTH_LONG).show();
                        }
                        checkingEnvironment();
                    } else if (response.code() == 404) {
                        dismissProgress();
                        Toast.makeText(SelrirenBaseActivity.this, "Internet Network not reachable!", Toast.LENGTH_SHORT).show();
                        checkingEnvironment();
                    } else if (response.code() == 200 && response.isSuccessful()) {
                        StudentResponse responseBody = response.body();
                        // A 200 without a token only closes the progress dialog, leaving the user
                        // on the current screen.
                        if (responseBody != null && responseBody.getJauth() != null) {
                            DBHelper dbHelper = DBHelper.getInstance(SelrirenBaseActivity.this);
                            // The old user and log rows are replaced by the new login.
                            // Organisation rows are replaced only when the response lists at least
                            // one, so an empty list keeps the old ones.
                            dbHelper.deleteRecordFromQBankUser();
                            dbHelper.deleteRecordFromLog();
                            Utils.insertLog(activity, LogActivity.LOGIN_ID_AND_PASSWORD_LOGIN.getCode(), "Login successful, login Id and password ");
                            dbHelper.insertIntoUserTable(responseBody, responseBody.getJauth());
                            List<OrganizationVo> organizationVos = responseBody.getOrganizationVos();
                            if (organizationVos != null && !organizationVos.isEmpty()) {
                                dbHelper.deleteRecordFromOrg();
                                for (OrganizationVo organizationVo : organizationVos) {
                                    dbHelper.insertOrg(organizationVo);
                                }
                            }
                            List<Integer> hideFunctionalityIds = responseBody.getHideFunctionalityIds();
                            // getServerIP now reads the freshly stored organisation rows.
                            // Hidden-feature rows, which store this environment for isCloudServer,
                            // are replaced only for on-prem responses with a valid IP and a
                            // non-empty list.
                            if (responseBody.isOnPrem() && getServerIP() != null
                                    && hideFunctionalityIds != null && !hideFunctionalityIds.isEmpty()) {
                                dbHelper.deleteHideIds();
                                dbHelper.insertHideIds(hideFunctionalityIds, responseBody.isOnPrem() ? 1 : 0, environment);
                                // Both this branch and goToPractice end on the dashboard with
                                // CLEAR_TOP; this one returns early so goToPractice is not run as
                                // well.
                                if (hideFunctionalityIds.contains(Constants.PRACTICE_TEST_HIDE)) {
                                    Intent intent = new Intent(activity, DashBoard.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                    dismissProgress();
                                    return;
                                }
                            }
                            goToPractice();
                        } else {
                            dismissProgress();
                        }
                    } else {
                        // Any other status code resets the URLs from the stored state and reports
                        // a connection problem.
                        checkingEnvironment();
                        dismissProgress();
                        Toast.makeText(SelrirenBaseActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<StudentResponse> call, Throwable t) {
                    // URLs are reset from the stored state first. A body that Gson could not read
                    // as the expected array, matched case-insensitively on its message, is handled
                    // as a lost session by redirectToLogin; connection and timeout errors get the
                    // network message.
                    checkingEnvironment();
                    dismissProgress();
                    String errorMessage = t.getLocalizedMessage();
                    if (errorMessage != null && errorMessage.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                        redirectToLogin();
                    } else if (t instanceof ConnectException || t instanceof SocketTimeoutException) {
                        Toast.makeText(SelrirenBaseActivity.this, "Internet Network not reachable!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SelrirenBaseActivity.this, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Missing stored credentials stop the login before any request is made.
            Toast.makeText(activity, "Internal hardware issue! please logout and re-login", Toast.LENGTH_SHORT).show();
        }
    }

    protected void goToPractice() {
        dismissProgress();
        // Ends on the dashboard, with CLEAR_TOP removing any activities above an existing
        // dashboard.
        Intent intent = new Intent(activity, DashBoard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The context must implement AlertActionListener, whose onActioned runs when the button is
     * pressed. The dialog is not shown if this activity is finishing.
     */
    protected void alertDialogAction(final Context context, String heading, String message, String positiveBtnText) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.alert, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.baseAlertDialog);
        alertDialog.setView(dialogView);
        alertDialog.setCancelable(false);
        AppCompatTextView alertTitle = dialogView.findViewById(R.id.title);
        alertTitle.setText(heading);
        AppCompatTextView alertMessage = dialogView.findViewById(R.id.message);
        alertMessage.setText(message);
        Button alertOk = dialogView.findViewById(R.id.alertOk);
        alertOk.setText(positiveBtnText);
        final AlertDialog alert = alertDialog.create();
        Utils.buildDialog(R.style.DialogAnimationAlert, alert);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alert.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (!isFinishing()) {
            alert.show();
        }
        alertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                ((AlertActionListener) context).onActioned();
            }
        });
    }

    public void logUser() {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Utils.getStudentId(this);
        Utils.getStudentEmailId(this);
    }

    private void logOutApiCall() {
        showProgress(activity, "Signing Out");
        int studentId = Utils.getStudentId(this);
        RetrofitServices services = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        Call<ResponseBody> call = services.logout(studentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200 || !response.isSuccessful()) {
                    Toast.makeText(SelrirenBaseActivity.this, "Unable to log-out. Please try again or contact to admin.", Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    protected void saveTestLogs(final int mockTestId) {
        // Tells the server the test has started logs for this id. Success clears
        // TEST_STARTED_FAILED; 302 means the session is gone; a failure stores the test id there
        // so it is remembered; other codes change nothing.
        String jAuth = Utils.getJAuth(this);
        RetrofitServices services = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        Call<ResponseBody> call = services.saveTestLogs(jAuth, mockTestId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    Log.d(" saveTestLogs :", " success");
                    Utils.clearPreferenceDataOne(SelrirenBaseActivity.this, "TEST_STARTED_FAILED");
                } else if (response.code() == 302) {
                    redirectToLogin();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.savePreferenceData(SelrirenBaseActivity.this, "TEST_STARTED_FAILED", mockTestId + "");
            }
        });
    }

    /**
     * Returns the stored question row already moved to its first row, or null when there is none.
     * The caller owns the cursor and must close it.
     */
    protected Cursor getCursor(int questionId) {
        Cursor dataById = DBHelper.getInstance(this).getCurrentMockTestQuestion(questionId);
        if (dataById != null && dataById.getCount() > 0) {
            dataById.moveToFirst();
            return dataById;
        }
        return null;
    }

    /**
     * The lock covers only building and queueing the request, since enqueue returns at once.
     * Screen pixel size is sent with the ids. Each returned question's image and solution is
     * stored with the downloaded flag, and any current progress dialog is dismissed when the call
     * ends, whether it succeeded or failed.
     */
    synchronized void get5QuestionImage(int mockTestId, int mode, Integer[] questionIds) {
        Log.d("get5Question", "getting que: " + questionIds.toString());
        String jAuth = Utils.getJAuth(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int imageWidth = displayMetrics.widthPixels;
        int imageHeight = displayMetrics.heightPixels;
        RetrofitServices services = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, false).create(RetrofitServices.class);
        Call<List<QuestionMobileVo>> call = services.getQuestionImage(jAuth, mockTestId, imageWidth, imageHeight, questionIds);
        call.enqueue(new Callback<List<QuestionMobileVo>>() {
            @Override
            public void onResponse(Call<List<QuestionMobileVo>> call, Response<List<QuestionMobileVo>> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<QuestionMobileVo> questionMobileVos = response.body();
                    DBHelper dbHelper = DBHelper.getInstance(SelrirenBaseActivity.this);
                    if (questionMobileVos != null && !questionMobileVos.isEmpty()) {
                        for (QuestionMobileVo questionMobileVo : questionMobileVos) {
                            dbHelper.updateMockTestQuestionImage(questionMobileVo.getId(), questionMobileVo.getQuestion(), IS_DOWNLOADED, questionMobileVo.getSolution(), questionMobileVo.getSolutionText());
                        }
                    }
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<List<QuestionMobileVo>> call, Throwable t) {
                dismissProgress();
            }
        });
    }

    /**
     * Fetches one question image for a question already stored locally; its test id comes from
     * that row. With no row, a "Restart Exam" toast is shown and nothing is requested.
     */
    protected void getQuestionImage(final int questionID, final View view) {
        Log.i("retry Question", "getting single question image");
        Cursor cursor = getCursor(questionID);
        if (cursor != null) {
            int mockTestId = cursor.getInt(cursor.getColumnIndex("testId"));
            showProgressTransparent(this, "Getting Question");
            String jAuth = Utils.getJAuth(this);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int imageWidth = displayMetrics.widthPixels;
            int imageHeight = displayMetrics.heightPixels;
            RetrofitServices services = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, false).create(RetrofitServices.class);
            Call<QuestionMobileVo> call = services.getQuestionImage(jAuth, mockTestId, questionID, imageWidth, imageHeight);
            call.enqueue(new Callback<QuestionMobileVo>() {
                @Override
                public void onResponse(Call<QuestionMobileVo> call, Response<QuestionMobileVo> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        QuestionMobileVo questionMobileVo = response.body();
                        Log.i("retry Question", "successful getting single question image");
                        DBHelper dbHelper = DBHelper.getInstance(SelrirenBaseActivity.this);
                        if (questionMobileVo != null && questionMobileVo.getQuestion() != null) {
                            // The screen must contain R.id.textlayout; it is hidden once the
                            // question arrives.
                            findViewById(R.id.textlayout).setVisibility(View.GONE);
                            if (view instanceof ImageView) {
                                // Image views get the Base64 text decoded into a bitmap; text
                                // views show the returned text as it is.
                                byte[] imageByte = Base64.decode(questionMobileVo.getQuestion().getBytes(), Base64.DEFAULT);
                                if (imageByte != null)
                                    ((ImageView) view).setImageBitmap(BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length));
                            } else if (view instanceof TextView) {
                                ((TextView) view).setText(questionMobileVo.getQuestion());
                            }
                            dbHelper.updateMockTestQuestionImage(questionID, questionMobileVo.getQuestion(), IS_DOWNLOADED, questionMobileVo.getSolution(), questionMobileVo.getSolutionText());
                            // && binds tighter than ||. So question display screens report success
                            // only after an earlier failure (isTwice), while both
                            // answer-verification screens report every success. The screen must
                            // implement RetryQuestionListener.
                            if (((activity instanceof QuestionDisplayForMockTest) || activity instanceof QuestionDisplayForClassPractice) && isTwice || activity instanceof AnswerVerification || activity instanceof AnswerVerificationMockTest) {
                                ((RetryQuestionListener) activity).retryQuestion(false, questionID, view);
                                isTwice = false;
                                Utils.closeResultSet(cursor);
                            }
                        } else {
                            // A response without question data re-enables the review button so the
                            // user can continue.
                            Button reviewButton = findViewById(R.id.markForReview);
                            setEnabled(reviewButton);
                            findViewById(R.id.textlayout).setVisibility(View.GONE);
                        }
                    } else if (response.code() == 302) {
                        Log.i("retry Question", response.code() + " Failed getting single question image");
                        // 302 means the session moved elsewhere. Other failures on the listed
                        // screens trigger retryQuestion(true, ...) and set isTwice, so the next
                        // success is reported.
                        redirectToLogin();
                    } else if ((activity instanceof QuestionDisplayForMockTest) || activity instanceof QuestionDisplayForClassPractice || activity instanceof AnswerVerification || activity instanceof AnswerVerificationMockTest) {
                        ((RetryQuestionListener) activity).retryQuestion(true, questionID, view);
                        isTwice = true;
                    }
                    dismissProgress();
                }

                @Override
                public void onFailure(Call<QuestionMobileVo> call, Throwable t) {
                    Log.i("retry Question", "Failed getting single question image");
                    dismissProgress();
                    if ((activity instanceof QuestionDisplayForMockTest) || activity instanceof QuestionDisplayForClassPractice || activity instanceof AnswerVerification || activity instanceof AnswerVerificationMockTest) {
                        ((RetryQuestionListener) activity).retryQuestion(true, questionID, view);
                        isTwice = true;
                    }
                }
            });
        } else {
            Toast.makeText(activity, "Restart Exam", Toast.LENGTH_SHORT).show();
        }
    }

    protected void redirectToIssue(int questionId, int testId) {
        // Opens issue reporting for one question of one test, flagged as logged; this screen is
        // not finished, so back returns here.
        Intent intent = new Intent(this, IssueReportingActivity.class);
        intent.putExtra("issue", "Question");
        intent.putExtra("questionId", questionId);
        intent.putExtra("isLog", true);
        intent.putExtra("testId", testId);
        startActivity(intent);
    }

    public void showSnackToastTop(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // Placed at the top centre. With a view available, it is restyled with a red background,
        // white text and 10-pixel padding.
        toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 0);
        View viewToast = toast.getView();
        // An app that targets API 30 or later gets no view for a text toast: it shows unstyled.
        if (viewToast == null) {
            toast.show();
            return;
        }
        viewToast.setPadding(10, 10, 10, 10);
        viewToast.setBackgroundResource(R.drawable.red_toast);
        TextView text = viewToast.findViewById(android.R.id.message);
        text.setPadding(10, 10, 10, 10);
        text.setTextColor(Color.WHITE);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity's window goes away, avoiding a
        // leaked-window error.
        dismissProgress();
        super.onDestroy();
    }

    // Back navigation is disabled on these screens
    @Override
    public void onBackPressed() {
    }

    /**
     * Sends the test activity text to the server. A 302 ends the session through redirectToLogin;
     * failures and other codes are ignored.
     */
    public void saveActivities(String testActivities, int mocktestId) {
        String jAuth = Utils.getJAuth(this);
        RetrofitServices services = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        Call<String> call = services.setTestActivities(jAuth, testActivities, mocktestId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    Log.d(" save test activity :", " success");
                } else if (response.code() == 302) {
                    redirectToLogin();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the same request with the same token as saveActivities. On 302 it writes the
     * logged-in-elsewhere message, with the test id and label, to the app-specific external log
     * file instead of ending the session, so the screen stays as it is.
     */
    public void saveActivitiesWithoutJauth(String testActivities, int mocktestId, String test) {
        String jAuth = Utils.getJAuth(this);
        RetrofitServices services = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        Call<String> call = services.setTestActivities(jAuth, testActivities, mocktestId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    Log.d(" save test activity :", " success");
                } else if (response.code() == 302) {
                    Utils.writeAppSpecificExternalLogFile(getApplicationContext(), "You have already logged-in somewhere else!", mocktestId, test);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }


    // Uses the device IMEI, falling back to the Android ID when it is not available
    private String getDeviceIMEI() {
        String deviceId = null;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You Have already granted this permission", Toast.LENGTH_SHORT);
        }
        // From Android 10 (Q) the Android ID is always used. Earlier versions read the IMEI only
        // with READ_PHONE_STATE granted, and a null result also falls back to the Android ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        else if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            deviceId = telephonyManager.getDeviceId();
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Loads the question ids returned by get5Questions and fetches their images in two requests:
     * the first two ids, then the rest. For example, ids 11 to 15 become [11, 12] and [13, 14,
     * 15]. A single id fetches nothing, and exactly two sends a second request with an empty
     * array.
     */
    public void get5QuestionIds(int lastId, int testId, int mode) {
        Cursor questionCursor = DBHelper.getInstance(this).get5Questions(lastId, testId, mode);
        Integer[] questionIds = null;
        if (questionCursor != null && questionCursor.getCount() > 0) {
            List<Integer> questions = new ArrayList<>();
            while (questionCursor.moveToNext()) {
                int questionId = questionCursor.getInt(questionCursor.getColumnIndex("questionId"));
                questions.add(questionId);
            }
            // The cursor reported rows but none could be read, so there is nothing to fetch.
            if (questions.isEmpty()) return;
            questionIds = questions.toArray(new Integer[questions.size()]);
            Log.d("questionIds", questions.toString());
        }
        if (questionIds != null && questionIds.length > 1) {
            List<Integer> firstList = new ArrayList<>();
            List<Integer> secondList = new ArrayList<>();
            firstList.add(0, questionIds[0]);
            firstList.add(1, questionIds[1]);
            Integer[] firstQues = firstList.toArray(new Integer[firstList.size()]);
            if (questionIds.length < 2) {
                return;
            }
            for (int j = 2; j < questionIds.length; j++)
                secondList.add(questionIds[j]);
            Integer[] secondQues = secondList.toArray(new Integer[secondList.size()]);
            get5QuestionImage(testId, mode, firstQues);
            get5QuestionImage(testId, mode, secondQues);
        }
    }
}
