/*
 * Static helpers used across the app: permission checks, keyboard control, timed view disabling,
 * snackbars and a dialog that leads to the app's settings page, date and duration formatting,
 * reads of the first user row and organisation row through DBHelper, preference access through
 * SelrirenPreference, image scaling and Base64 conversion, and log and screenshot file handling.
 * The file helpers share fixed folder names: CVS/log under internal files, and SelrirenLog,
 * CVsZips, Screenshot, ScreenshotZips and ScreenshotZipsForTest under app-specific external files.
 * Screenshots written by saveBitmap into Screenshot subfolders and logs from getLogFiles and
 * writeAppSpecificExternalLogFile are later bundled by the zip methods through ZipManager. The
 * delete methods empty those same folders. Several helpers post delayed work on a Handler bound to
 * the calling thread's Looper, so they must run on a thread that has one, such as the main thread.
 */
package in.selriren.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

import in.selriren.base.DBHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import me.grantland.widget.AutofitHelper;

import org.apache.commons.io.FileUtils;

public class Utils {
	/**
	 * Request code passed by requestPermissions.
	 */
	public static final int PERMISSION_CODE = 0;

	/**
	 * Returns true as soon as every listed permission is granted. It also returns true when
	 * context or permissions is null, or when the array is empty, because the loop never runs.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The context must be an AppCompatActivity or the cast throws. The request code is
	 * PERMISSION_CODE, which the result callback can match on.
	 */
	public static void requestPermissions(Context context, final String[] permissions) {
		ActivityCompat.requestPermissions((AppCompatActivity) context, permissions, PERMISSION_CODE);

	}

	/**
	 * Only MEDIA_MOUNTED counts as writable, so storage mounted read-only gives false.
	 */
	public static  boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the window animation style on the dialog's window; a dialog without a window is left
	 * unchanged. alertMessage calls this before show.
	 */
	public static void buildDialog(int styleId, final AlertDialog dialog) {
		if (dialog.getWindow() != null) {

			dialog.getWindow().getAttributes().windowAnimations = styleId;

		}
	}

	/**
	 * Applies the platform sans-serif typeface at normal weight; the context argument is not read.
	 */
	public static void setArialFont(TextView textView, Context context) {
		textView.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
	}

	public static void setArialFontWithAutoSize(TextView textView, Context context) {
		textView.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		// AutofitHelper then shrinks the text size so the text fits the view's width.
		AutofitHelper.create(textView);
	}

	/**
	 * Disables the item and re-enables it 2000 ms later. Each call posts its own re-enable, so
	 * overlapping calls do not extend the wait.
	 */
	public static void sleepMenuItem(final MenuItem menuItem) {
		menuItem.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				menuItem.setEnabled(true);
			}
		}, 2000);
	}

	/**
	 * Same pattern as sleepView, but with a 200 ms lockout.
	 */
	public static void sleepViewMili(final View view) {
		view.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 200);
	}

	/**
	 * Blocks repeated taps by disabling the view for 1000 ms.
	 */
	public static void sleepView(final View view) {
		view.setEnabled(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, 1000);
	}

	/**
	 * Shows view at once, and 30000 ms later clears any animation set on voteMessage. The view
	 * itself is not hidden again here.
	 */
	public static void showViewForTwoMints(View view, final TextView voteMessage) {

		view.setVisibility(View.VISIBLE);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				voteMessage.setAnimation(null);

			}
		}, 30000);
	}

	/**
	 * Shows an error on the field and gives it focus so the error popup appears. Any error on the
	 * field is cleared 3000 ms later, so a second call within that time has its message cleared by
	 * the first call's timer.
	 */
	public static void errorTimer(final TextView textView, String message) {
		textView.setError(message);
		textView.requestFocus();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				textView.setError(null);
			}
		}, 3000);
	}

	/**
	 * Converts milliseconds to minutes and seconds within the hour; whole hours are dropped. For
	 * example, 3725000 ms gives 3725 s, then 125 s past the hour, so min 2 and sec 5.
	 * Html.fromHtml(...).toString() keeps only the text, giving "2m 5s ".
	 */
	public static String convertToSecondMint(int duration) {
		int seconds = duration / 1000;
		int secondsPastHour = seconds % 3600;
		int min = secondsPastHour / 60;
		int sec = secondsPastHour % 60;

		return Html.fromHtml("<b><font color='#fc010a'>" + min + "</b></font><font color='#CC000000'>m </font><b><font color='#fc010a'>" + sec + "</b></font><font color='#CC000000'>s </font>").toString();
	}


	/**
	 * A null activity or view makes this a no-op. SHOW_IMPLICIT asks for the keyboard without
	 * forcing it.
	 */
	public static void showKeyboard(AppCompatActivity appCompatActivity, final View view) {
		if (appCompatActivity == null || view == null) {

		} else {
			InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	/**
	 * Ensures filesDir/CVS/log exists and returns its entries. mkdir creates one level only, so
	 * CVS must be created before log.
	 */
	public static File[] getLogFiles(Context context) {
		File cvsDir = new File(context.getFilesDir() + "/CVS");
		File logDir = new File(cvsDir + "/log");
		if (!cvsDir.exists()) {
			cvsDir.mkdir();
		}
		if (!logDir.exists()) {
			logDir.mkdir();
		}
		return logDir.listFiles();
	}

	/**
	 * Short red snackbar stretched to full width. Its message is centred and may wrap to three
	 * lines. R here is the material library's R, which holds the snackbar_text id.
	 */
	public static void showSnackToast(View view, String msg) {
		Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
		View snackbarView = snackbar.getView();
		snackbarView.setBackgroundColor(Color.RED);
		ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		TextView textView = snackbarView.findViewById(R.id.snackbar_text);
		textView.setMaxLines(3);
		textView.setGravity(Gravity.CENTER);
		snackbar.show();

	}

	/**
	 * Indefinite snackbar that stays until its OK action is tapped. The action text is red while
	 * the background keeps the default.
	 */
	public static void showSnackToastInfinite(View view, String msg) {

		Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE);
		View snackbarView = snackbar.getView();
		ViewGroup.LayoutParams params = snackbarView.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		TextView textView = snackbarView.findViewById(R.id.snackbar_text);
		textView.setMaxLines(3);
		textView.setGravity(Gravity.CENTER);

		snackbar.setAction("OK", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Refers to the local snackbar captured by the listener, so tapping OK dismisses
				// exactly this snackbar.
				snackbar.dismiss();
			}
		});

		snackbar.setActionTextColor(Color.RED);


		snackbar.show();

	}


	/**
	 * Hides the keyboard using the window token of the given view, for callers such as fragments
	 * whose focused view the activity may not expose. The activity must be non-null.
	 */
	public static void hideFragmentKeyboard(AppCompatActivity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	/**
	 * A null activity is ignored. Nothing is hidden when no view has focus, because no window
	 * token is then available.
	 */
	public static void hideKeyboard(AppCompatActivity activity) {
		if (activity == null) {

		} else {

			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			//Find the currently focused view, so we can grab the correct window token from it.
			View view = activity.getCurrentFocus();
			if (view != null) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}

	/**
	 * Returns true whenever the system reports an active network. It does not probe whether that
	 * network actually reaches the internet.
	 */
	public static boolean isNetworkConnected(Context context) {

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null;

	}

	/**
	 * Closing is skipped for a null or already closed cursor, so it can be called more than once.
	 */
	public static void closeResultSet(Cursor res) {
		if (res != null && !res.isClosed()) {
			res.close();
		}
	}

	/**
	 * Reads userId from the first row of the user table. It returns 0 when the cursor is null or
	 * has no rows.
	 */
	public static int getStudentId(Context context) {
		int userId = 0;
		Cursor res = DBHelper.getInstance(context).getUserData();
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			userId = res.getInt(res.getColumnIndex("userId"));

			closeResultSet(res);
		}
		return userId;
	}

	/**
	 * Returns an empty string, not null, when there is no user row.
	 */
	public static String getStudentEmailId(Context context) {
		String emailAddress = "";
		Cursor res = DBHelper.getInstance(context).getUserData();

		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			emailAddress = res.getString(res.getColumnIndex("emailAddress"));

			closeResultSet(res);
		}
		return emailAddress;
	}


	/**
	 * Same lookup as getLoginId, but it closes the cursor only when a row was found.
	 */
	public static String getStudentLoginId(Context context) {
		String loginId = null;
		Cursor res = DBHelper.getInstance(context).getUserData();

		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			loginId = res.getString(res.getColumnIndex("loginId"));

			closeResultSet(res);
		}
		return loginId;
	}


	/**
	 * Joins the first and last name with one space, for example "A" and "B" give "A B". When
	 * lastName is null, firstName is returned alone, and it may itself be null when there is no
	 * row.
	 */
	public static String getStudentName(Context context) {


		String firstName = null;
		String lastName = null;
		Cursor res = DBHelper.getInstance(context).getUserData();
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			firstName = res.getString(res.getColumnIndex("firstName"));
			lastName = res.getString(res.getColumnIndex("lastName"));

			closeResultSet(res);
		}
		if (lastName != null) {
			return firstName + ' ' + lastName;
		} else {
			return firstName;
		}

	}

	/**
	 * The token column of the first user row, or "no" when there is none. The cursor is closed in
	 * both cases, because closeResultSet tolerates null.
	 */
	public static String getJAuth(Context ctx) {
		String jAuth = "no";

		Cursor res = DBHelper.getInstance(ctx).getUserData();
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			jAuth = res.getString(res.getColumnIndex("token"));
		}
		closeResultSet(res);
		return jAuth;

	}

	/**
	 * Requires both a lower-cased match on one of two fixed domain suffixes and a match of the
	 * platform email pattern on the original string. A null email throws.
	 */
	public static boolean isEmailValid(String email) {
		return (email.toLowerCase().endsWith("gmail.com") || email.toLowerCase().endsWith("tempjeeni.com")) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Base64 text is decoded, re-encoded through resizeImage as a 500x500 JPEG, then decoded again
	 * into the returned Bitmap.
	 */
	public static Bitmap decodeFromBase64ToBitmap(String base64) {
		byte[] decodedByte = Base64.decode(base64, Base64.DEFAULT);
		decodedByte = resizeImage(decodedByte);
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

	}

	/**
	 * Scales to exactly 500x500 whatever the source aspect ratio, then compresses to JPEG at
	 * quality 100. Undecodable bytes give a null bitmap here, and createScaledBitmap then throws.
	 */
	private static byte[] resizeImage(byte[] decodedByte) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		bitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, true);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}


	/**
	 * Scales to 500x500, then JPEG-encodes and Base64-encodes with DEFAULT flags, which insert
	 * line breaks into the output.
	 */
	public static String getStringImage(Bitmap bitmap) {
		bitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, true);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
		byte[] imageByte = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(imageByte, Base64.DEFAULT);

	}

	/**
	 * Stored profile image text from the first user row, or null when there is no row.
	 */
	public static String getProfileImage(Context context) {
		String mobileProfileImage = null;
		Cursor res = DBHelper.getInstance(context).getUserData();

		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			mobileProfileImage = res.getString(res.getColumnIndex("mobileProfileImage"));

			closeResultSet(res);

		}
		return mobileProfileImage;
	}


	/**
	 * Reads the stored password column of the first user row; null when there is no row.
	 */
	public static String getPassword(Context context) {
		String password = null;
		Cursor res = DBHelper.getInstance(context).getUserData();
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			password = res.getString(res.getColumnIndex("password"));
			closeResultSet(res);
		}
		return password;
	}

	/**
	 * Returns null when there is no row. The cursor is closed after the branch, so an empty cursor
	 * is closed too.
	 */
	public static String getLoginId(Context context) {
		String loginId = null;
		Cursor res = DBHelper.getInstance(context).getUserData();
		if (res != null && res.getCount() > 0) {
			res.moveToFirst();
			loginId = res.getString(res.getColumnIndex("loginId"));
		}
		closeResultSet(res);
		return loginId;
	}

	public static String getOrganisationName(Context context) {
		// Falls back to "Class" when no organisation name is stored
		String className = "Class";
		// A null cursor skips both branches and returns the "Class" default.
		Cursor rs = DBHelper.getInstance(context).getOrgData();
		if (rs != null) {
			if (rs.getCount() > 0) {
				// The cursor starts before the first row, so a single moveToNext lands on the
				// first row.
				if (rs.moveToNext()) {
					className = rs.getString(rs.getColumnIndex("name"));
				}
				// Stored values that are null or blank are also replaced by the default.
				if (className == null || className.trim().equals("")) {
					className = "Class";
				}
				closeResultSet(rs);

			} else {
				closeResultSet(rs);
				return "Class";
			}
		}

		return className;
	}

	/**
	 * The caller must already have moved the cursor to a row. The Base64 text in imageBytes is
	 * decoded; a null value yields null.
	 */
	public static byte[] getByteImage(Cursor res) {
		String imageBase64 = res.getString(res.getColumnIndex("imageBytes"));

		if (imageBase64 != null) {
			return Base64.decode(imageBase64.getBytes(), Base64.DEFAULT);
		}

		return null;
	}

	/**
	 * Treats a string of more than 11 characters as epoch milliseconds and formats it as
	 * dd/MM/yyyy in the device time zone. Eleven characters or fewer return null, and non-numeric
	 * text throws NumberFormatException.
	 */
	public static String convertDate(String dateValue) {
		if (dateValue.length() > 11) {
			long val = Long.parseLong(dateValue);
			Date date = new Date(val);
			SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			return dt.format(date);
		} else {
			return null;
		}
	}

	/**
	 * Same length rule as convertDate, but the output uses a 12-hour clock with seconds and an
	 * AM/PM marker.
	 */
	public static String convertIntoDateTime(String dateValue) {
		if (dateValue.length() > 11) {
			long val = Long.parseLong(dateValue);
			Date date = new Date(val);
			SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
			return dt.format(date);
		} else {
			return null;
		}
	}

	/**
	 * Same as convertIntoDateTime without seconds.
	 */
	public static String convertIntoDate12HrsTime(String dateValue) {
		if (dateValue.length() > 11) {
			long val = Long.parseLong(dateValue);
			Date date = new Date(val);
			SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
			return dt.format(date);
		} else {
			return null;
		}
	}

	/**
	 * The current time in milliseconds, as text, serves both as the stored log key and as the
	 * logcat tag. isInfo is stored as given.
	 */
	public static void insertLog(Context context, int isInfo, String message) {
		DBHelper db = DBHelper.getInstance(context);
		Calendar calendar = Calendar.getInstance();
		long time = calendar.getTimeInMillis();
		db.insertLog("" + time, isInfo, message);
		Log.d("" + time, isInfo + " : " + message);

	}


	/**
	 * Writes the current time from getCurrentDateTime and msg to logcat, with commas between the
	 * fields.
	 */
	public static void setTimerTracker(String msg) {
		Log.d("TimeTracker"," ,CurrentTime: ,"+getCurrentDateTime()+" ,TimeRemaining: ,"+ msg);
	}

	/**
	 * Formats now with a fixed GMT+05:30 offset rather than the device zone. Strings from this
	 * method match the pattern that differenceTwoDateTime and compareTwoDateTime parse.
	 */
	public static String getCurrentDateTime() {
		Calendar calendar = Calendar.getInstance();
		long timestamp = calendar.getTimeInMillis();

		Date date = new Date(timestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
		return sdf.format(date);
	}

	/**
	 * Strips the text after the last dot. "report.txt" gives "report". A leading dot, as in
	 * ".cfg", or a trailing dot, as in "name.", leaves the string unchanged because i is then 0 or
	 * the last index.
	 */
	public static String getFileNameWithoutExtension(String s) {
		String fileName = "";
		int i = s.lastIndexOf('.');

		if (i > 0 && i < s.length() - 1) {
			fileName = s.substring(0, i);
		} else {
			fileName = s;
		}

		return fileName;
	}

	/**
	 * Formats milliseconds in the device time zone, so the same instant can differ from
	 * getCurrentDateTime's fixed offset.
	 */
	public static String convertMilliSecondIntoDateTime(long milliseconds) {
		Date date = new Date(milliseconds);
		SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
		return dt.format(date);
	}

	/**
	 * Both strings must use the 12-hour pattern with AM/PM. The result is current minus created in
	 * milliseconds and is negative when created is later. A parse failure returns 0, which looks
	 * the same as equal times.
	 */
	public static long differenceTwoDateTime(String createdTime, String currentTime) {
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
		try {
			Date createdDate = format.parse(createdTime);

			Date currentDate = format.parse(currentTime);
			long difference = currentDate.getTime() - createdDate.getTime();


			return difference;


		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}


	}

	/**
	 * True when created is at or before current, false when it is later or when either string
	 * fails to parse.
	 */
	public static boolean compareTwoDateTime(String createdTime, String currentTime) {
		boolean isValidTime = false;
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
		try {
			Date createdDate = format.parse(createdTime);

			Date currentDate = format.parse(currentTime);

			if (createdDate.compareTo(currentDate) == 0 || createdDate.compareTo(currentDate) < 0) {
				isValidTime = true;
			}

			return isValidTime;


		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isValidTime;

	}

	/**
	 * Elapsed time since startTime as "min : sec" without zero padding. For example, 125300 ms
	 * gives 125 s, then "2 : 5".
	 */
	public static String getServiceCallTime(long startTime) {
		long diff = (System.currentTimeMillis() - startTime);
		int totalSeconds = (int) (diff / 1000);
		int min = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		return min + " : " + seconds;
	}

	/**
	 * Thin wrappers over the SelrirenPreference singleton for reading, saving, clearing all, and
	 * clearing one key.
	 */
	public static String getPreferenceData(Context context, String key) {
		SelrirenPreference selrirenPreference = SelrirenPreference.getInstance(context);
		return selrirenPreference.getData(key);
	}

	public static void savePreferenceData(Context context, String key, String value) {
		SelrirenPreference selrirenPreference = SelrirenPreference.getInstance(context);
		selrirenPreference.saveData(key, value);
	}

	public static void clearPreferenceData(Context context) {
		SelrirenPreference selrirenPreference = SelrirenPreference.getInstance(context);
		selrirenPreference.clearAll();
	}

    public static void clearPreferenceDataOne(Context context, String key) {
        SelrirenPreference selrirenPreference = SelrirenPreference.getInstance(context);
        selrirenPreference.clearOne(key);
    }

	/**
	 * Shows a non-cancelable dialog from the alert layout. Its OK button leads to this app's
	 * system details page, where the user can grant permissions by hand.
	 */
	public static void alertMessage(String title, String message, final Context context, ViewGroup parentView) {
		View alertDialogView = LayoutInflater.from(context)
				.inflate(in.selriren.base.R.layout.alert, parentView, false);
		// parentView only supplies layout parameters during inflation; the view is not attached to
		// it, and the builder hosts it instead.
		AlertDialog.Builder builder = new AlertDialog.Builder(context, in.selriren.base.R.style.baseAlertDialog);
		builder.setView(alertDialogView);
		builder.setCancelable(false);


		AppCompatTextView titleView = alertDialogView.findViewById(in.selriren.base.R.id.title);
		titleView.setText(title);

		AppCompatTextView messageView = alertDialogView.findViewById(in.selriren.base.R.id.message);
		messageView.setText(message);

		Button okButton = alertDialogView.findViewById(in.selriren.base.R.id.alertOk);

		final AlertDialog alertDialog = builder.create();
		Utils.buildDialog(in.selriren.base.R.style.DialogAnimationAlert, alertDialog);
		// The transparent window background lets the custom layout's own shape show.
		// requireNonNull throws if the dialog has no window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
		}
		alertDialog.show();


		// Attached after show; the inflated button is the same object the dialog displays, so the
		// order still works.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses first, then opens the application details settings screen for this
				// package.
				alertDialog.dismiss();

				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package",
						context.getPackageName(), null);
				intent.setData(uri);
				context.startActivity(intent);
			}
		});


	}


	/**
	 * Appends data followed by two newlines to a file under SelrirenLog, creating it if needed.
	 * The suffix is added exactly as written, including its trailing space. Write errors are
	 * printed and swallowed, and n is not read.
	 */
	public static void writeAppSpecificExternalLogFile(Context context, String data, int n, String fileName) {


		fileName = fileName + ".txt ";
		File file = new File(context.getExternalFilesDir("SelrirenLog"), fileName);
		try {
			FileWriter fw = new FileWriter(file, true);
			data = data + '\n' + '\n';
			fw.append(data);
			fw.flush();
			fw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * versionName from the package manager, or null when the package lookup fails.
	 */
	public static String getVersion(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Empties SelrirenLog and CVsZips, deleting plain files only. Each getExternalFilesDir call can
	 * return null when external storage is unavailable.
	 */
	public static void deleteDirectoryNew(Context context) {

		if (context.getExternalFilesDir("SelrirenLog").isDirectory()) {
			String[] children = context.getExternalFilesDir("SelrirenLog").list();
			for (int i = 0; i < children.length; i++) {
				new File(context.getExternalFilesDir("SelrirenLog"), children[i]).delete();
			}
		}

		if (context.getExternalFilesDir("CVsZips").isDirectory()) {
			String[] children = context.getExternalFilesDir("CVsZips").list();
			for (int i = 0; i < children.length; i++) {
				new File(context.getExternalFilesDir("CVsZips"), children[i]).delete();
			}
		}


		// When Screenshot holds exactly two entries, the entry with the older modification time is
		// removed recursively. Equal times or any other count leave it untouched. This relies on
		// list() and listFiles() returning entries in the same order.
		if (context.getExternalFilesDir("Screenshot").isDirectory()) {

			File[] listFile = context.getExternalFilesDir("Screenshot").listFiles();
			String[] children = context.getExternalFilesDir("Screenshot").list();
			if (listFile.length == 2) {
				Date lastModifiedFile1Date = new Date(listFile[0].lastModified());
				Date lastModifiedFile2Date = new Date(listFile[1].lastModified());

				if (lastModifiedFile1Date.compareTo(lastModifiedFile2Date) > 0) {
					File dir = new File(new File(context.getExternalFilesDir("Screenshot"), children[1]).getAbsolutePath());

					try {
						FileUtils.deleteDirectory(dir);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (lastModifiedFile1Date.compareTo(lastModifiedFile2Date) < 0) {
					File dir = new File(new File(context.getExternalFilesDir("Screenshot"), children[0]).getAbsolutePath());

					try {
						FileUtils.deleteDirectory(dir);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}


	/**
	 * Deletes the entries of ScreenshotZips and ScreenshotZipsForTest. File.delete removes only
	 * files and empty folders, so non-empty subfolders remain.
	 */
	public static void deleteScreenshotZipDir(Context context) {

		String[] children = context.getExternalFilesDir("ScreenshotZips").list();
		for (int i = 0; i < children.length; i++) {

			new File(context.getExternalFilesDir("ScreenshotZips"), children[i]).delete();
		}

		String[] testZipChildren = context.getExternalFilesDir("ScreenshotZipsForTest").list();
		for (int i = 0; i < testZipChildren.length; i++) {
			new File(context.getExternalFilesDir("ScreenshotZipsForTest"), testZipChildren[i]).delete();
		}

	}


	/**
	 * Bundles the CVS/log files and the SelrirenLog files into one zip. The returned value is the
	 * CVsZips directory, not the zip file. Null is returned when there are no log files or an
	 * exception occurs.
	 */
	public static File getFinalZipFile(Context context, String name, String nameComp) {
		File[] filesLog = getLogFiles(context);

		// The early return means nothing is zipped when CVS/log is empty, even if SelrirenLog has
		// files.
		if (filesLog.length == 0) {
			return null;
		}
		try {
			File zipDir = context.getExternalFilesDir("CVsZips");
			if (!zipDir.exists()) {
				zipDir.mkdirs();
			}
			List<String> zipFiles = new ArrayList<>();

			for (File file : filesLog) {
				if (file.exists()) {

					zipFiles.add(file.getAbsolutePath());
				}
			}

			File selrirenLog = context.getExternalFilesDir("SelrirenLog");

			if (selrirenLog.exists()) {


				File[] listFile = selrirenLog.listFiles();
				int i = 1;
				for (File file : listFile) {
					Log.d("file " + i, "" + file.getName());
					i++;
					if (file.exists()) {

						zipFiles.add(file.getAbsolutePath());
					}
				}
			}

			// The old zips in CVsZips are removed before the new one is written, so the folder
			// holds only the latest bundle. The collected paths come from other folders and are
			// unaffected.
			File[] oldFiles = zipDir.listFiles();
			for (File file : oldFiles) {
				if (file.exists()) {

					file.delete();
				}
			}

			String currDate = getCurrentDateTime();
			// The name is nameComp_name_ followed by the formatted time, which contains spaces and
			// colons, then .zip.
			String zipName = zipDir.getAbsolutePath() + "/" + nameComp + '_' + name + "_" + currDate + ".zip";
			ZipManager.zip(zipFiles, zipName);
			Log.i("xxxxx", "getFinalZipFile: " + zipDir);
			return zipDir;


		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Zips each Screenshot subfolder into ScreenshotZipsForTest as name_subfolder_time.zip and
	 * adds an errorLog.zip of the CVS/log files. It then bundles every file in
	 * ScreenshotZipsForTest into one zip in ScreenshotZips and returns that folder. Null is
	 * returned on any exception.
	 */
	public static File getScreenshotZipFile(Context context, String name) {
		try {


			File screenshotFolder = context.getExternalFilesDir("Screenshot");
			if (screenshotFolder.exists()) {
				File[] screenshotSubFolder = screenshotFolder.listFiles();
				for (int i = 0; i < screenshotSubFolder.length; i++) {
					Log.d("xyxyx", "getScreenshotZipFile: " + screenshotSubFolder[i].getName());

					// Each entry of Screenshot is expected to be a folder, as saveBitmap creates.
					// A plain file would give a null list and end in the outer catch.
					File[] fileList = screenshotSubFolder[i].listFiles();
					File zipDirForTest = context.getExternalFilesDir("ScreenshotZipsForTest");
					if (!zipDirForTest.exists()) {
						zipDirForTest.mkdirs();
					}
					List<String> zipFiles = new ArrayList<>();
					for (int k = 0; k < fileList.length; k++) {

						zipFiles.add(fileList[k].getAbsolutePath());
					}

					String currDate = getCurrentDateTime();
					String zipName = zipDirForTest.getAbsolutePath() + "/" + name + "_" + screenshotSubFolder[i].getName() + "_" + currDate + ".zip";
					ZipManager.zip(zipFiles, zipName);
				}

				File[] filesLog = getLogFiles(context);

				File zipDirForTest = context.getExternalFilesDir("ScreenshotZipsForTest");
				if (!zipDirForTest.exists()) {
					zipDirForTest.mkdirs();
				}
				List<String> zipFiles = new ArrayList<>();
				int i = 1;
				for (File file : filesLog) {
					Log.d("file " + i, "" + file.getName());
					i++;
					if (file.exists()) {

						zipFiles.add(file.getAbsolutePath());
					}
				}

				String zipName = zipDirForTest.getAbsolutePath() + "/" + "errorLog.zip";
				ZipManager.zip(zipFiles, zipName);


			}

			File zipDir = context.getExternalFilesDir("ScreenshotZips");
			if (!zipDir.exists()) {
				zipDir.mkdirs();
			}
			List<String> zipFiles = new ArrayList<>();


			File testZipsDir = context.getExternalFilesDir("ScreenshotZipsForTest");
			if (testZipsDir.exists()) {
				File[] listFile = testZipsDir.listFiles();

				for (File file : listFile) {
					if (file.exists()) {

						zipFiles.add(file.getAbsolutePath());
					}
				}
			}

			// ScreenshotZips is emptied only after the paths are gathered from
			// ScreenshotZipsForTest, so the new bundle is the only file left there.
			File[] oldFiles = zipDir.listFiles();
			for (File file : oldFiles) {
				if (file.exists()) {

					file.delete();
				}
			}


			String currDate = getCurrentDateTime();
			String zipName = zipDir.getAbsolutePath() + "/" + name + "_" + currDate + ".zip";
			ZipManager.zip(zipFiles, zipName);
			return zipDir;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to Screenshot/parentDir/name. mkdir creates only
	 * parentDir, which works because getExternalFilesDir already creates Screenshot. Errors are
	 * logged or swallowed.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String name, String parentDir) {

		File photo = new File(context.getExternalFilesDir("Screenshot"), parentDir);
		if (!photo.exists()) {
			photo.mkdir();
		}
		File photoSave = new File(context.getExternalFilesDir("Screenshot"), parentDir + "/" + name);

		try {
			FileOutputStream fileOutputStream = new FileOutputStream(photoSave);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (Exception e) {
		}

	}

	/**
	 * Copies the drawing cache with createBitmap before disabling it. Disabling the cache frees
	 * that bitmap, so returning it directly would hand back a recycled image.
	 */
	public static Bitmap takescreenshot(View v) {
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);
		Bitmap screenshot = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return screenshot;
	}

	/**
	 * Captures the whole window by using the view's root.
	 */
	public static Bitmap takescreenshotOfRootView(View v) {
		return takescreenshot(v.getRootView());
	}

	/**
	 * Downloads the image, re-encodes it as a quality-100 JPEG and returns Base64 text. Any
	 * failure returns the literal "error", including an undecodable stream, a null bitmap, or the
	 * exception thrown for network access on the main thread.
	 */
	public static String getByteArrayFromImageURL(Context context, String url) {
		try (InputStream in = new URL(url).openConnection().getInputStream()) {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			Log.d("xyxyx", "img :" + e.getMessage());
			e.printStackTrace();
			return "error";
		}
	}


	/**
	 * Drops the last two characters when the second-to-last is a comma. For example, "a,b, "
	 * becomes "a,b". Null or one-character input is returned unchanged.
	 */
	public static String getCleanString(String str) {
		if (str != null && str.length() > 1 && str.charAt(str.length() - 2) == ',') {
			str = str.substring(0, str.length() - 2);
			Log.d("xhxhxh", "getCleanString: " + str);
		}
		return str;
	}


	/**
	 * The case labels need Constants.URLENCODED and Constants.URLENCODED_UTF to be compile-time
	 * constants.
	 */
	public static String getContentType(int contentType) {

		// 2: form encoded, 3: form encoded UTF-8, anything else: JSON
		switch (contentType) {

			case Constants.URLENCODED:
				return "application/x-www-form-urlencoded";

			case Constants.URLENCODED_UTF:
				return "application/x-www-form-urlencoded;charset=UTF-8";

		}

		// Any code other than the two case values falls through to JSON.
		return "application/json";
	}
}
