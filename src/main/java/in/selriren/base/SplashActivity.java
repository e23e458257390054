/*
 * Shows a branded splash screen, then either sends the user to login or first offers an app
 * update. A subclass calls rebrand with its splash image, login activity, package name and
 * version. rebrand maps the package name to an organisation number and, for some packages, keeps
 * the version for comparison, then calls checkUpdateApi. checkUpdateApi tries to join a stored
 * Wi-Fi network when Wi-Fi is not connected, then asks the server for the latest version for that
 * organisation. A newer server version opens a dialog that downloads and installs an APK or opens
 * the store listing; a failed call or a version that is not newer leads to a delayed move to
 * login, and returning from the installer or the store runs the check again.
 */
package in.selriren.base;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.selriren.content.classic.utils.SharedPref;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.SplashResponse;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends SelrirenBaseActivity implements AlertActionListener {

    /**
     * Version label and version value; rebrand writes the value and, for a few packages, turns
     * both black.
     */
    TextView txtVer,txtVersionName;
    /**
     * Target of goToLoginWithDelay, set only by rebrand, so rebrand must run before any path that
     * reaches login.
     */
    private Class<? extends LoginActivity> customLoginActivity;
    /**
     * Organisation number sent to the version API; stays 0 when no case in rebrand's switch
     * matches the package name.
     */
    private int org;
    /**
     * Used to build the store link when the download path is not taken.
     */
    private String packageName=null;
    /**
     * Loop flag for the download-polling thread: set true when polling starts, and false on lost
     * connection, failure, a wait for Wi-Fi, or success.
     */
    private boolean downloading = true;
    /**
     * Request codes that onActivityResult matches so that returning from the installer or the
     * store reruns the version check.
     */
    private static final int SELRIREN_LAUNCHER = 30;
    private static final int PLAY_STORE = 31;
    /**
     * Local version compared with the server's; only the switch cases that assign it set it, and
     * while it is null the comparison is skipped and login follows.
     */
    private String currentVersion=null;

    /**
     * Only binds the two version labels; branding and the update check start when rebrand is
     * called, and rebrand needs these views already found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_splash);
        txtVersionName=findViewById(R.id.txt_ver_no);
        txtVer=findViewById(R.id.txt_ver);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Applies one app's branding and starts the update check. The switch turns the package name
     * into the organisation number for the version API. Cases that also store currentVersion take
     * part in the version comparison, and a few turn the version labels black. An unknown name
     * leaves org at 0 and currentVersion null, and a null packageName makes the string switch
     * throw NullPointerException. Several names share one number; for example, three different
     * packages all map to 163.
     */
    protected void rebrand(int splashImageRes, Class<? extends LoginActivity> clazz, String packageName,String currentVersion) {
        RelativeLayout splashLayout = findViewById(R.id.splashLayout); //relative layout
        splashLayout.setBackgroundResource(splashImageRes);
        this.packageName = packageName;
        this.customLoginActivity = clazz;
        // The new SharedPref object is not kept; only its construction happens here.
        new SharedPref(this);
        // The label shows the version passed in for every package, including those whose case does
        // not keep it for the update check.
        txtVersionName.setText(""+currentVersion);
        switch (packageName) {
            case "in.selriren.selriren.selrirenThreeL":
                org = 1;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.carmel":
                org = 37;
                break;
            case "com.selriren.synapse":
                org = 21;
                break;
            case "com.selriren.interactive.teaching":
                org = 39;
                break;
            case "com.selriren.excel":
                org = 31;
                break;
            case "com.selriren.dayanandcollege":
                org = 212;
                this.currentVersion=currentVersion;
                txtVersionName.setTextColor(Color.parseColor("#000000"));
                txtVer.setTextColor(Color.parseColor("#000000"));
                break;
            case "com.selriren.ipsolution":
                org = 38;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.selriren.pioneereducation":
                org = 3;
                break;
            case "com.in.selriren.clienta":
                org = 5;
                break;
            case "in.selriren.uniqueclasses":
                org = 9;
                break;
            case "in.selriren.selriren.shahucollege":
                org = 10;
                this.currentVersion=currentVersion;
                break;
            case "in.selriren.selriren.safehands":
                org = 15;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.selriren.acetutorials":
                org = 4;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.ideal":
                org = 42;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.eureka":
                org = 41;
                break;
            case "com.selriren.graviity":
                org = 36;
                break;
            case "com.selriren.iitjacademy":
                org = 44;
                break;
            case "com.selriren.csptuition":
                org = 50;
                break;
            case "com.selriren.rdclasses":
                org = 66;
                this.currentVersion=currentVersion;
                // Only this case and the one for "com.selriren.enark" persist ORG. SubjectList reads
                // it back to choose the status bar colour, and a stored "66" selects the accent
                // colour.
                Utils.savePreferenceData(this, "ORG", "" + org);
                break;
            case "com.selriren.unnobo":
                org = 78;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.jupiter":
                org = 125;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.indianolympiad":
                org = 75;
                break;
            case "com.selriren.visionclassess":
                org = 68;
                break;
            case "com.selriren.kotaacademy":
                org = 93;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.awareakola":
                org = 95;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clientb":
                org = 98;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.omphoenix":
                org = 58;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clientc":
                org = 104;
                break;
            case "com.selriren.abhinavfoundation":
                org = 108;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.dishaacadamy":
                org = 111;
                break;
            case "com.selriren.radhasaai":
                org = 112;
                break;
            case "com.selriren.masterclass":
                org = 119;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clientd":
                org = 117;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.arise":
                org = 122;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.realacademy":
                org = 106;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.venper":
                org = 127;
                break;
            case "com.selriren.kotaeducators":
                org = 128;
                break;
            case "com.selriren.shivajicollege":
                org = 131;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.cliente":
                org = 133;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.armiet":
                org = 148;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.coepiansacademy":
                org = 142;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.guru_gobind_coerc_nashik":
                org = 121;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.theemcollege":
                org = 70;
                break;
            case "com.selriren.checkmyscore":
                org = 119;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.akolaengineering":
                org = 163;
                break;
            case "com.selriren.akolacoe":
                org = 163;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.collegetheeme":
                org = 70;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.kalasagaracademy":
                org = 165;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.studybuzz":
                org = 168;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.iitpoints":
                org = 147;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.idealacademy":
                org = 166;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.creativeclasses":
                org = 54;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clientl":
                org = 30;
                this.currentVersion=currentVersion;
                txtVersionName.setTextColor(Color.parseColor("#000000"));
                txtVer.setTextColor(Color.parseColor("#000000"));
                break;
            case "com.selriren.clientf":
                org = 174;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.scholarsacademy":
                org = 105;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.horticulturecollege":
                org = 163;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clientg":
                org = 176;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clienth":
                org = 51;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.dyandeep":
                org = 180;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.fusioneducators":
                org = 186;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.adypu":
                org = 216;
                this.currentVersion=currentVersion;
                txtVersionName.setTextColor(Color.parseColor("#000000"));
                txtVer.setTextColor(Color.parseColor("#000000"));
                break;
            case "com.selriren.e_samarath":
                org = 185;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.dnyanindrayani":
                org = 183;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.classiccoaching":
                org = 191;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.enark":
                org = 199;
                this.currentVersion=currentVersion;
                Utils.savePreferenceData(this, "ORG", "" + org);
                break;
            case "com.example.finaltest2":
                org = 78;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clienti":
                org = 194;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clientj":
                org = 77;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.fg":
                org = 207;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.clientk":
                org = 213;
                this.currentVersion=currentVersion;
                break;
            case "com.selriren.sgm":
                org = 84;
                this.currentVersion=currentVersion;
                txtVersionName.setTextColor(Color.parseColor("#000000"));
                txtVer.setTextColor(Color.parseColor("#000000"));
                break;
            case "com.selriren.clientm":
                org = 214;
                this.currentVersion=currentVersion;
                txtVersionName.setTextColor(Color.parseColor("#000000"));
                txtVer.setTextColor(Color.parseColor("#000000"));
                break;
            case "com.selriren.mathslifeacademy":
                org = 219;
                this.currentVersion=currentVersion;
                txtVersionName.setTextColor(Color.parseColor("#000000"));
                txtVer.setTextColor(Color.parseColor("#000000"));
                break;
            case "com.selriren.sarthakstudies":
                org = 221;
                this.currentVersion=currentVersion;
                txtVersionName.setTextColor(Color.parseColor("#000000"));
                txtVer.setTextColor(Color.parseColor("#000000"));
                break;

        }
        // Runs for every package, matched or not, so an unmatched name still queries the API with
        // org 0.
        checkUpdateApi();
    }

    /**
     * Opens customLoginActivity after 3000 ms and finishes the splash so it leaves the back stack.
     * new Handler() binds to the calling thread's looper, which is why the download thread reaches
     * this through runOnUiThread.
     */
    private void goToLoginWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(SplashActivity.this, customLoginActivity);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    /**
     * Shows a dialog announcing latestVersion. Update either downloads the APK from fileUrl
     * through DownloadManager, when isSureLockInstalled finds its package and a URL was given, or
     * opens the store page for packageName. A flexible value of 0 shows the Cancel button, which
     * leads to login; any other value leaves Cancel as the layout defines it.
     */
    @SuppressLint("SetTextI18n,ObsolestSdkInt")
    private void showUpdateDialog(Double latestVersion, String fileUrl, int flexible) {

        View mAlertView = LayoutInflater.from(this).inflate(R.layout.alert, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.baseAlertDialog);
        builder.setView(mAlertView);

        // Cannot be cancelled, so Back or a touch outside cannot close it without a choice.
        builder.setCancelable(false);

        AppCompatTextView title = mAlertView.findViewById(R.id.title);
        title.setText(R.string.LatestVersion);

        AppCompatTextView message = mAlertView.findViewById(R.id.message);
        // %s prints the Double's text form; for example, 1.6 reads as "App V1.6".
        message.setText(String.format("App V%s is available, Please click on Update button to get latest version.", latestVersion));

        Button alertOk = mAlertView.findViewById(R.id.alertOk);
        alertOk.setText(R.string.Update);
        alertOk.setTextColor(getResources().getColor(R.color.color_green_thick));

        Button alertCancel = mAlertView.findViewById(R.id.alertCancel);
        // Only a flexible value of 0 makes Cancel visible and coloured.
        if(flexible == 0){
            alertCancel.setVisibility(View.VISIBLE);
            alertCancel.setTextColor(getResources().getColor(R.color.red_400));
        }


        AlertDialog alertDialog = builder.create();
        Utils.buildDialog(R.style.DialogAnimationAlert, alertDialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
        alertDialog.show();

        alertOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed first so the progress dialog or the store screen takes its place.
                alertDialog.dismiss();
                alertDialog.cancel();

                if(isSureLockInstalled() && fileUrl != null) {

                    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(fileUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // Wi-Fi only and no roaming: on mobile data the download waits, and the
                    // polling loop below treats that wait as an end.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    request.setAllowedOverRoaming(false);
                    request.setTitle(getResources().getString(R.string.LatestVersion));
                    // Saved in the app's own external downloads folder under a fixed file name, so
                    // each download uses the same name.
                    request.setDestinationInExternalFilesDir(SplashActivity.this, Environment.DIRECTORY_DOWNLOADS, "MyAndroidApp.apk");

                    long downloadId = downloadManager.enqueue(request);

                    // Horizontal bar from 0 to 100, fed by the polling thread with the percentage
                    // it computes; it cannot be cancelled by the user.
                    final ProgressDialog progress = new ProgressDialog(SplashActivity.this);
                    progress.setMessage("Updating... Please wait...");
                    progress.setIndeterminate(false);
                    progress.setMax(100);
                    progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progress.setCancelable(false);
                    progress.show();

                    // Polls the download every 5 seconds off the UI thread and posts all UI
                    // changes back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reset because an earlier run may have left the flag false.
                            downloading = true;
                            while (downloading) {
                                try {
                                    // Sleeping first gives the download time to start before the
                                    // first query.
                                    Thread.sleep(5000);
                                    ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                    NetworkInfo networkInfo = null;
                                    if (connMgr != null) {
                                        networkInfo = connMgr.getActiveNetworkInfo();
                                    }
                                    boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

                                    // Losing the connection stops polling and goes to login; the
                                    // enqueued download itself is not removed.
                                    if (!isConnected) {
                                        downloading = false;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(SplashActivity.this, "No internet connection!", Toast.LENGTH_SHORT).show();
                                                progress.dismiss();
                                                goToLoginWithDelay();
                                            }
                                        });
                                        break;
                                    }

                                } catch (Exception e) {
                                    // An interrupt or other error here is only logged, and the
                                    // loop still goes on to query the download.
                                    e.printStackTrace();
                                }

                                // Reads this one download's row: bytes so far, total size and
                                // status.
                                DownloadManager.Query query = new DownloadManager.Query();
                                query.setFilterById(downloadId);
                                Cursor cursor = downloadManager.query(query);
                                cursor.moveToFirst();
                                int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                // A failed download, or one held back until Wi-Fi is on, ends the wait.
                                if (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED
                                        && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)) == DownloadManager.PAUSED_QUEUED_FOR_WIFI) {
                                    downloading = false;
                                    // Closed here because the break skips the close at the end of
                                    // the loop.
                                    cursor.close();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progress.dismiss();
                                            goToLoginWithDelay();
                                        }
                                    });
                                    break;
                                }
                                // On success the file's signing certificates are checked against
                                // this app before the installer sees it; a missing path or a
                                // mismatch goes to login instead.
                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                    progress.dismiss();
                                    downloading = false;
                                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    String apkPath = localUri != null ? Uri.parse(localUri).getPath() : null;
                                    if (!isSignedLikeThisApp(apkPath)) {
                                        cursor.close();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                goToLoginWithDelay();
                                            }
                                        });
                                        break;
                                    }
                                    // Hands the downloaded file's content URI to the package
                                    // installer; the SELRIREN_LAUNCHER request code makes
                                    // onActivityResult rerun the check afterwards.
                                    Intent install = new Intent(Intent.ACTION_VIEW);
                                    install.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
                                    install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(install, SELRIREN_LAUNCHER);
                                }
                                // Example: 2,500,000 of 10,000,000 bytes gives 2,500,000 × 100 /
                                // 10,000,000 = 25. The long cast stops the product overflowing int
                                // once more than about 21 MB has arrived. After success the flow
                                // also passes here once, then the loop ends because downloading is
                                // false.
                                final int downloadPercent = (int) ((long) bytesDownloaded * 100L / bytesTotal);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.setProgress(downloadPercent);
                                    }
                                });
                                // Closed on every pass, since each pass opens a new cursor.
                                cursor.close();
                            }
                        }
                    }).start();
                }else{
                    // The store link is built from packageName; the PLAY_STORE request code makes
                    // onActivityResult rerun the check on return.
                    String urlPackage = "market://details?id=" + packageName;
                    startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPackage)),PLAY_STORE);
                }
            }
        });

       // Cancel skips the update and goes to login.
       alertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                alertDialog.cancel();
                goToLoginWithDelay();
            }
        });
    }

    /**
     * Reads the signing certificates stored in the archive at apkPath and compares them with the
     * installed app's, as ordered arrays: true only when both hold equal entries in the same
     * order. A null path, an unreadable archive, an archive without signatures, or the app's own
     * package not being found all return false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        if (apkPath == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            Signature[] installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return installed != null && Arrays.equals(installed, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true only when the package named in getPackageInfo is installed; the
     * NameNotFoundException thrown otherwise is the "not installed" answer.
     */
    private boolean isSureLockInstalled(){
        PackageManager pm = getPackageManager();
        try{
            pm.getPackageInfo("com.gears42.surelock", PackageManager.GET_ACTIVITIES);
            return true;
        }catch(PackageManager.NameNotFoundException nfe){
            return false;
        }
    }

    /**
     * Before asking the server, tries to get the device onto Wi-Fi: it turns Wi-Fi on when it is
     * off and, when Wi-Fi is not connected, adds and enables each network stored by
     * DBHelper.getDataForWifi, row by row. It then requests the version for org and routes the
     * response to the update dialog or to login.
     */
    private void checkUpdateApi() {
        boolean wifiNetworkConnected = false;

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {
                ConnectivityManager networkService = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (networkService != null) {
                    NetworkInfo networkInfo = networkService.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    if (networkInfo.isConnected()) {
                        wifiNetworkConnected = true;
                    }
                }

            } else {
                // After Wi-Fi is switched on, wifiNetworkConnected stays false, so the stored
                // networks are tried straight away.
                wifiManager.setWifiEnabled(true);
            }

            if (!wifiNetworkConnected) {

                // Each row holds a network name in wifiName and its password in wifiPassword.
                @SuppressLint("Recycle") Cursor cursor = DBHelper.getInstance(SplashActivity.this).getDataForWifi();
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String ssid, networkPass;
                        ssid = cursor.getString(cursor.getColumnIndex("wifiName"));
                        networkPass = cursor.getString(cursor.getColumnIndex("wifiPassword"));
                        WifiConfiguration conf = new WifiConfiguration();
                        // WifiConfiguration expects the SSID and text keys wrapped in double
                        // quotes; for example, a name Lab is stored as "Lab" with the quotes.
                        conf.SSID = "\"" + ssid + "\"";

                        // The security type comes from the first scan result whose SSID matches:
                        // WPA or WPA2 get a pre-shared key, WEP uses key slot 0, and anything else
                        // is set up as open. If no result matches, conf gets no key at all.
                        List<ScanResult> scanResults = wifiManager.getScanResults();
                          /* Search for security type in scan result */
                        if (scanResults != null) {
                            for (ScanResult result : scanResults) {
                                if (ssid.equals(result.SSID)) {
                                    String capabilities = result.capabilities;
                                    if (capabilities.contains("WPA2") || capabilities.contains("WPA")) {
                                        conf.preSharedKey = "\"" + networkPass + "\"";
                                    } else if (capabilities.contains("WEP")) {
                                        conf.wepKeys[0] = "\"" + networkPass + "\"";
                                        conf.wepTxKeyIndex = 0;
                                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                                    } else {
                                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                    }
                                    break;
                                }
                            }
                        } else {
                            // Without scan results, the network is set up with a pre-shared key,
                            // as for WPA.
                            conf.preSharedKey = "\"" + networkPass + "\"";
                        }
                        // addNetwork returns the new network id for enableNetwork; passing true
                        // disables the other networks, so the last row processed is the one left
                        // enabled.
                        wifiManager.enableNetwork(wifiManager.addNetwork(conf), true);
                        wifiManager.reconnect();
                    }
                }
            }
        }

        RetrofitServices apiService = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        apiService.getVersion(org).enqueue(new Callback<SplashResponse>() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {

                // Only an HTTP 200 with a body reaches the comparison; other status codes go to
                // login.
                if (response.code() == 200 && response.isSuccessful()) {

                    SplashResponse splashResponse = response.body();

                    if (splashResponse != null) {

                        Double serverVersion = splashResponse.getVersion();
                        String fileUrl = splashResponse.getUrl();
                        int flexibleUpdate = splashResponse.getFlexible_update();

                        // Apps without a current version (or no server version) skip the update check
                        if (serverVersion == null || currentVersion == null) {
                            goToLoginWithDelay();
                            return;
                        }

                        // A currentVersion that is not a plain number, such as 1.2.3, makes
                        // parseDouble throw NumberFormatException.
                        double localVersion = Double.parseDouble(currentVersion);
                        int versionComparison = Double.compare(serverVersion,localVersion);
                        Log.d("gfhfgf", "compe: "+ versionComparison);
                        System.out.print("Splash response: "+currentVersion +"---"+ serverVersion+"..."+flexibleUpdate);

                        if (serverVersion != null) {
                            // An update is offered only when the server version is above the
                            // local one, compared as numbers. For example, a local "1.5" and
                            // server 1.6 prompts, while "1.5" and 1.5, or "2" and 2.0, go to login.
                            if (versionComparison > 0) {
                                showUpdateDialog(serverVersion, fileUrl, flexibleUpdate);
                            } else {
                                goToLoginWithDelay();
                            }
                        }
                    }

                } else {
                    // Any non-200 response goes to login without offering an update.
                    goToLoginWithDelay();
                }
            }

            @Override
            public void onFailure(Call<SplashResponse> call, Throwable t) {
                // Network errors and timeouts also go to login, so a server that cannot be reached
                // does not block the app.
                goToLoginWithDelay();
            }
        });
    }

    /**
     * Empty, so Back does nothing; the splash is left only through login or the update flows.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The installer and the store both return here; in either case the version check runs again,
     * so a version that is still older brings the dialog back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == SELRIREN_LAUNCHER) {
            checkUpdateApi();
        }else if(requestCode == PLAY_STORE){
            checkUpdateApi();
        }
    }


    /**
     * AlertActionListener callback; reruns the version check.
     */
    @Override
    public void onActioned() {
        checkUpdateApi();
    }
}
