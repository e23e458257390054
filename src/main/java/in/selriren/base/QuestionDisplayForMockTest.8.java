package in.selriren.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.interfaces.AlertActionListener;
import in.selriren.base.interfaces.RetryQuestionListener;
import in.selriren.base.util.Utils;
import java.util.List;

public class QuestionDisplayForMockTest extends SelrirenBaseActivity implements AlertActionListener, RetryQuestionListener {



	String testName;
	String oldLogData;

    private void setLogFile(String oldLogData){
        this.oldLogData=oldLogData;
        if (Build.VERSION.SDK_INT >= 23) {
            // If the permission is missing, the log is not written here; oldLogData is kept on the
            // field so it can be written after the permission result arrives.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                Utils.writeAppSpecificExternalLogFile(getApplicationContext(), oldLogData, mockTestId, testName);
            }
        } else {
            Utils.writeAppSpecificExternalLogFile(getApplicationContext(), oldLogData, mockTestId, testName);
        }
    }
    int screenShotCount=0;
    private void saveScreenshot(Bitmap bitmap){
        // The counter is raised before saving, so file names start at "1.png" and later
        // screenshots never overwrite earlier ones within this activity.
        screenShotCount=screenShotCount+1;
        Utils.saveBitmap(getApplicationContext(),bitmap, screenShotCount +".png",testName);
    }


    private int cnt;


    /**
     * Back presses are ignored so the mock test cannot be left mid-way.
     */
    @Override
    public void onBackPressed() {
        //TODO: Do no thing on back button click
    }

	private int mockTestId;

	private class LongOperation extends AsyncTask<String, Void, String> {
		ProgressDialog progress=null;
        private String networkPass;
        private String networkSSID;

        private LongOperation(String networkPass, String networkSSID) {
            this.networkPass=networkPass;
			this.networkSSID=networkSSID;
        }

		@Override
		protected String doInBackground(String... params) {
            // The isFinishing checks skip the Wi-Fi work and dialog handling once the activity is
            // closing.
            if(!isFinishing()) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                if (wifiManager != null) {
                    wifiManager.setWifiEnabled(true);
                }

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo=null;
                int connectionTryingTime=0;
                // Poll the Wi-Fi state every 5 seconds, at most 18 times
                do {
                    // The counter is raised before the check, so the first poll counts as attempt
                    // one.
                    connectionTryingTime++;
                    if(cm!=null)
                        networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                while (connectionTryingTime<18 && networkInfo!=null && !networkInfo.isConnected());
            }
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
            if(!isFinishing()) {
                try {
                    if (progress != null)
                        progress.dismiss();
                    // cnt is raised on every completed connection wait, before the result is
                    // submitted again.
                    cnt++;
                    // submitResult runs even if the wait timed out without a connection.
                    submitResult(false);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Clearing the dialog reference in finally means a later run never dismisses a
                    // stale dialog.
                    progress = null;
                }
            }
		}


		@Override
		protected void onPreExecute() {
            if(!isFinishing()) {
                progress = new ProgressDialog(QuestionDisplayForMockTest.this);
                progress.setMessage("Connecting to Internet....");
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setIndeterminate(true);
                progress.setProgress(0);
                progress.setCancelable(false);
                progress.show();
                if (networkPass != null && this.networkSSID != null) {
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    WifiConfiguration wifiConfiguration = new WifiConfiguration();
                    // The SSID is wrapped in double quotes because WifiConfiguration treats a
                    // quoted SSID as plain text rather than hex.
                    wifiConfiguration.SSID = "\"" + this.networkSSID + "\"";
                    if (wifiManager != null) {
                        List<ScanResult> results = wifiManager.getScanResults();
                        if (results != null) {
                            for (ScanResult result : results) {
                                if (networkSSID.equals(result.SSID)) {
                                    String securityMode = result.capabilities;
                                    // Checking "WPA" alone would also match "WPA2"; either way the
                                    // password goes in as a quoted pre-shared key.
                                    if (securityMode.contains("WPA2") || securityMode.contains("WPA"))
                                        wifiConfiguration.preSharedKey = "\"" + this.networkPass + "\"";
                                    else if (securityMode.contains("WEP")) {
                                        wifiConfiguration.wepKeys[0] = "\"" + this.networkPass + "\"";
                                        wifiConfiguration.wepTxKeyIndex = 0;
                                        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                                    } else
                                        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                                    break;
                                }
                            }
                        } else {
                            // With no scan results the security mode is unknown, so the password
                            // is applied as a WPA pre-shared key.
                            wifiConfiguration.preSharedKey = "\"" + this.networkPass + "\"";
                        }
                        int netId = wifiManager.addNetwork(wifiConfiguration);
                        wifiManager.enableNetwork(netId, true);
                        wifiManager.reconnect();
                    }
                }
            }
		}
	}

}
