/*
 * Loads the signed-in student's profile from the server, shows it in editable fields, and posts
 * edits back after local validation. Each successful call replaces the cached user row through
 * DBHelper. The studentResponse field is filled by userInformation and then changed by
 * setDataToStudentResponse and uploadProfileImage, so saving or uploading an image before that
 * fetch finishes sends nothing or fails. Password change is a three-step flow: the current
 * password is checked against the value fetched by getCurrentPassword, then the new password is
 * checked, then the confirm field is tracked by a TextWatcher that fills changedPassword. Profile
 * images come from the camera or gallery and are compressed and uploaded separately from the text
 * fields.
 */
package in.selriren.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.selriren.content.classic.utils.SharedPref;

import de.hdodenhof.circleimageview.CircleImageView;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.beans.ForgotPasswordResponse;
import in.selriren.base.beans.OrganizationVo;
import in.selriren.base.beans.StudentResponse;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.SelrirenCrypter;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Constants;
import in.selriren.base.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so every edit icon, the profile image and the password buttons
 * go through one onClick that switches on the view id.
 */
public class Profile extends SelrirenBaseActivity implements View.OnClickListener {

    /**
     * Editable profile fields. setField shows the NotSpecified string in red and makes the field
     * non-focusable when the value is empty, and resetEdit undoes that when the user taps the
     * matching edit icon.
     */
    private EditText studentName;
    private EditText studentEmail;
    private EditText studentMobile;
    private EditText batch;
    private EditText org;
    private EditText parentName;
    private EditText city;
    private EditText state;
    private EditText parentMobile;
    private EditText parentEmail;
    private EditText college;
    private RelativeLayout container;

    /**
     * Header text views above the form, filled by setHeaderField from the same name and email
     * values.
     */
    private TextView name, email;

    private CircleImageView imageViewProfile;
    /**
     * Profile object shared by the fetch, save and image-upload paths; it is replaced with the
     * server body after each successful fetch or save.
     */
    private StudentResponse studentResponse;
    /**
     * Request code for the camera intent; the gallery intent uses the literal 2, and
     * onActivityResult also accepts 1 on the camera branch.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;

    /**
     * The three password rows are shown and hidden together; onClick for changePassword decides
     * whether to open or cancel by checking that all three have the same visibility.
     */
    private RelativeLayout currentPasswordLayout, newPasswordLayout, confirmPasswordLayout;
    private EditText currentPasswordView, newPassword, confirmPassword;
    /**
     * Plain new password, set by the confirm-field TextWatcher when confirm matches new, and reset
     * to null on a mismatch or to the decrypted current password on cancel.
     */
    private String changedPassword;
    /**
     * Password kept in the form accepted by SelrirenCrypter.decrypt: it comes from
     * getCurrentPassword, is replaced with the encrypted new password after a save succeeds, and
     * is decrypted each time typed input is compared against it.
     */
    private String currentPassword;

    private ImageView changePasswordImg;

    /**
     * Preference store that supplies the organisation list and batch name shown in the org and
     * batch fields.
     */
    SharedPref sharedPref;

    /**
     * Login id from the fetched profile, needed by getCurrentPassword.
     */
    private String studentLoginId;

    /**
     * Batch name copied from the last fetched profile when it is not null.
     */
    private String batchName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar colour depends on whether the stored ORG preference contains the
        // substring "66": the accent colour is used if it does, otherwise the dark primary colour.
        // Both are darkened first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Utils.getPreferenceData(this, "ORG").contains("66")) {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.colorAccent)));
            }else {
                getWindow().setStatusBarColor(darkenColor(getResources().getColor(R.color.ColorPrimaryDark)));

            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        // Views must be bound before userInformation runs, because its callback writes into them
        // through updateFields.
        sharedPref = new SharedPref(this);
        setActivity(this);
        findViewsById();
        userInformation();



        // on-premise servers get a read-only profile
        if(!isCloudServer() && getServerIP()!=null && isOnPremCloud()){
            setDisabledView();
        }
    }

    private void findViewsById() {

        container = findViewById(R.id.container);

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        studentName= findViewById(R.id.studentName);
        studentEmail= findViewById(R.id.studentEmail);
        college= findViewById(R.id.college);
        studentMobile= findViewById(R.id.studentMobile);
        parentName= findViewById(R.id.parentName);
        parentEmail= findViewById(R.id.parentEmail);
        city= findViewById(R.id.city);
        parentMobile= findViewById(R.id.parentMobile);
        state= findViewById(R.id.state);
        imageViewProfile = findViewById(R.id.imageViewProfile);

        // render the profile layout on a hardware layer
        RelativeLayout relativeLayout = findViewById(R.id.profileLayout);
        relativeLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        currentPasswordView = findViewById(R.id.editPassword);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);

        imageViewProfile.setOnClickListener(this);

        // The whole change-password block is hidden in the same on-premise mode that makes the
        // profile read-only, and also when the OTP_LOGIN preference contains "true".
        String ipFromServer = getServerIP();
        if (!isCloudServer() && ipFromServer!=null && isOnPremCloud()
                || (Utils.getPreferenceData(Profile.this,"OTP_LOGIN").contains("true"))) {
            findViewById(R.id.changePasswordLayout).setVisibility(View.GONE);
        }

        currentPasswordLayout = findViewById(R.id.currentPasswordLayout);
        // All three password rows start hidden; the changePassword branch of onClick opens them
        // only when all three are GONE.
        currentPasswordLayout.setVisibility(View.GONE);
        newPasswordLayout = findViewById(R.id.newPasswordLayout);
        newPasswordLayout.setVisibility(View.GONE);
        confirmPasswordLayout = findViewById(R.id.confirmPasswordLayout);
        confirmPasswordLayout.setVisibility(View.GONE);

        changePasswordImg = findViewById(R.id.changePassword);
        batch = findViewById(R.id.batch);
        org = findViewById(R.id.org);

        ImageView imageView = findViewById(R.id.image);

        // Every edit icon registers this activity as its listener, so onClick must handle each id
        // or the tap is ignored. The editBatch id has no branch in onClick.
        findViewById(R.id.editStudentName).setOnClickListener(this);
        findViewById(R.id.editStudentEmail).setOnClickListener(this);
        findViewById(R.id.editCollege).setOnClickListener(this);
        findViewById(R.id.editStudentMobile).setOnClickListener(this);
        findViewById(R.id.editParentName).setOnClickListener(this);
        findViewById(R.id.editParentMobile).setOnClickListener(this);
        findViewById(R.id.editParentEmail).setOnClickListener(this);
        findViewById(R.id.editCity).setOnClickListener(this);
        findViewById(R.id.editState).setOnClickListener(this);
        findViewById(R.id.editProfile).setOnClickListener(this);
        findViewById(R.id.changePassword).setOnClickListener(this);
        findViewById(R.id.password).setOnClickListener(this);
        findViewById(R.id.newPasswordImg).setOnClickListener(this);
        findViewById(R.id.confirmPasswordImg).setOnClickListener(this);
        findViewById(R.id.editBatch).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Saving is only allowed when the server is cloud, has no stored IP, or is not on-premise
        // cloud, which is the inverse of the read-only test in onCreate. Otherwise the Save item
        // is disabled and nothing is sent.
        if (id == R.id.save) {

            String ipFromServer = getServerIP();
            if (isCloudServer() || ipFromServer==null || !isOnPremCloud()) {
                Utils.hideKeyboard(this);
                Utils.sleepMenuItem(item);
                updateUserInfo();
            }else {
                item.setEnabled(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the JSON payload, posts it, and on success refreshes the screen, the cached user row
     * and the stored password state.
     */
    private void updateUserInfo() {

        String data = null;
        // Any exception while building the payload is caught and leaves data null, so no request
        // is sent. This includes the case where studentResponse is still null and the
        // unconditional setProfileCompletion call throws. A validation failure also returns null
        // after showing a field error.
        try {
            data = setDataToStudentResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data != null) {
            showProgress(Profile.this, "Updating User Info...");
            final String jAuth = Utils.getJAuth(Profile.this);
            final String contentType = Utils.getContentType(Constants.URLENCODED_UTF);

            if(studentResponse == null) {
                Toast.makeText(Profile.this, "Wrong student information found!", Toast.LENGTH_SHORT).show();
                return;
            }

            final RetrofitServices apiService = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, false).create(RetrofitServices.class);
            Call<StudentResponse> updateCall = apiService.updateUserInfo(contentType, jAuth, data);
            // The request runs asynchronously, so every exit from onResponse and onFailure must
            // call dismissProgress or the progress dialog stays up.
            updateCall.enqueue(new Callback<StudentResponse>() {
                @Override
                public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                    if (response != null) {

                        // The server reports a duplicate email with 406 and a duplicate mobile
                        // number with 409. Both are checked before the 200 branch so they get
                        // specific messages instead of the generic failure.
                        if (response.code() == 406) {
                            dismissProgress();
                            Utils.showSnackToast(container, "Email you have entered is already available in system");
                            return;
                        } else if (response.code() == 409) {
                            dismissProgress();
                            Utils.showSnackToast(container, "Mobile number you have entered is already available in system");
                            return;
                        }

                        if (response.code() == 200 && response.isSuccessful()) {
                            studentResponse = response.body();
                            if (studentResponse != null) {

                                List<OrganizationVo> organizationVos = studentResponse.getOrganizationVos();
                                StringBuilder s = new StringBuilder();
                                // The organisation names are joined with a trailing comma:
                                // ["A","B"] becomes "A,B,". updateFields later turns this into "A,
                                // B, " before passing it to Utils.getCleanString.
                                for (int i = 0; organizationVos != null && i < organizationVos.size(); i++) {
                                    s.append(organizationVos.get(i).getName());
                                    s.append(",");
                                }
                                sharedPref.setOrgList(String.valueOf(s));

                                Toast.makeText(Profile.this, "Profile has been updated", Toast.LENGTH_SHORT).show();

                                // After a save the mobile fields get a 50-character limit again.
                                // The edit icons for those fields tighten it to 10 while the user
                                // types.
                                InputFilter[] filters = new InputFilter[1];
                                filters[0] = new InputFilter.LengthFilter(50);

                                studentMobile.setFilters(filters);
                                parentMobile.setFilters(filters);


                                // updateFields puts changedPassword into studentResponse when one
                                // is set, so the encryption on the next lines encrypts the new
                                // password, not the value the server echoed back.
                                updateFields();

                                // The cached user row is deleted and then inserted again, which
                                // keeps a single user record in the local table.
                                DBHelper dbHelper = DBHelper.getInstance(Profile.this);
                                dbHelper.deleteRecordFromQBankUser();

                                String encryptedPassword = SelrirenCrypter.encrypt(studentResponse.getPassword());
                                studentResponse.setPassword(encryptedPassword);

                                dbHelper.insertIntoUserTable(studentResponse, jAuth);

                                // currentPassword becomes the encrypted new password, so later
                                // "Invalid password" checks compare against the password just
                                // saved.
                                if (changedPassword != null && !changedPassword.isEmpty()) {
                                    currentPassword = SelrirenCrypter.encrypt(changedPassword);
                                }

                                currentPasswordView.setText("");
                                newPassword.setText("");
                                confirmPassword.setText("");

                                // The password rows are collapsed and cleared so the next Save
                                // does not resend the same change.
                                updateImage();
                                hidePasswordFields();

                                dismissProgress();
                                return;
                            }
                        } else if (response.code() == 302) {
                            dismissProgress();
                            redirectToLogin();
                            return;
                        }
                    }

                    // Reached for a null response, a 200 with an empty body, or any status not
                    // handled above.
                    dismissProgress();
                    Utils.showSnackToast(container, "Profile updating failed!");
                }

                @Override
                public void onFailure(Call<StudentResponse> call, Throwable t) {
                    dismissProgress();
                    String errorMsg = t.getLocalizedMessage();
                    // A Gson parse failure whose message contains this text leads to the login
                    // screen. Any other failure is reported as a connectivity problem.
                    if (errorMsg != null && errorMsg.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                        redirectToLogin();
                    } else {
                        Utils.showSnackToast(container, "Please check your internet connection!");
                    }
                }
            });
        }
    }

    /**
     * Copies the form into studentResponse field by field and returns its JSON, or returns null at
     * the first validation error after marking the field. Fields copied before the failing check
     * stay changed on studentResponse. The NotSpecified placeholder and blank text never overwrite
     * the stored value of the optional text fields.
     */
    private String setDataToStudentResponse() {

        // The text is trimmed before being compared with NotSpecified, but the untrimmed text is
        // stored, so surrounding spaces in the college name are kept. City is stored trimmed.
        if (college != null && !college.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (!college.getText().toString().trim().equals("")) {
                studentResponse.setCollegeName(college.getText().toString());
            }
        }

        if (city != null && !city.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (!city.getText().toString().trim().equals("")) {
                studentResponse.setCity(city.getText().toString().trim());
            }
        }

        // Batch is not compared with the placeholder, because setFieldBatchName never writes
        // NotSpecified; any non-blank text is passed through Utils.getCleanString.
        if (batch != null) {
            if (!batch.getText().toString().trim().equals("")) {
                String cleanString = Utils.getCleanString(batch.getText().toString().trim());
                studentResponse.setBatchName(cleanString);
            }
        }

        if (state.getText() != null && !state.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (!state.getText().toString().trim().equals("")) {
                studentResponse.setState(state.getText().toString());
            }
        }
        studentResponse.setProfileCompletion(100);

        if (parentName != null && !parentName.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (!parentName.getText().toString().trim().equals("")) {
                studentResponse.setParentName(parentName.getText().toString());
            }
        }

        // For parent email, blank text clears the value to null, a value that fails
        // Utils.isEmailValid aborts with an error, and a valid value is stored trimmed and
        // lower-cased.
        if (parentEmail != null && !parentEmail.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (!parentEmail.getText().toString().trim().equals("")) {
                if (!Utils.isEmailValid(parentEmail.getText().toString().trim())) {
                    Utils.errorTimer(parentEmail, getResources().getString(R.string.Email_Error_Msg));
                    return null;
                }
                studentResponse.setParentEmail(parentEmail.getText().toString().trim().toLowerCase());
            } else {

                studentResponse.setParentEmail(null);
            }
        }

        // Parent and student mobile numbers must be exactly ten digits starting with 7, 8 or 9.
        // For example "9876543210" passes, while "6123456789" and "987654321" fail. Blank text
        // clears the number to null.
        if (parentMobile != null && !parentMobile.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (!parentMobile.getText().toString().equals("")) {
                if (!parentMobile.getText().toString().trim().matches("^[7-9][0-9]{9}$")) {
                    Utils.errorTimer(parentMobile, getResources().getString(R.string.Mobile_No_Error_Msg));
                    return null;
                }
                studentResponse.setParentMobileNumber(parentMobile.getText().toString());
            } else {

                studentResponse.setParentMobileNumber(null);
            }
        }

        studentResponse.setProfileCompletion(75);

        // The student name is required: blank text aborts, while the NotSpecified placeholder
        // skips the field and keeps the stored name.
        if (studentName != null && !studentName.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (studentName.getText().toString().trim().equals("")) {
                Utils.errorTimer(studentName, getResources().getString(R.string.Student_Name_Error_Msg));
                return null;
            }
            studentResponse.setName(studentName.getText().toString());
        }

        // The student email is required and must pass Utils.isEmailValid; it is stored trimmed and
        // lower-cased.
        if (studentEmail != null && !studentEmail.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (studentEmail.getText().toString().trim().equals("")) {
                Utils.errorTimer(studentEmail, getResources().getString(R.string.Email_Required_Error_Msg));
                return null;
            } else if (!Utils.isEmailValid(studentEmail.getText().toString().trim())) {
                Utils.errorTimer(studentEmail, getResources().getString(R.string.Email_Error_Msg));
                return null;
            }

            studentResponse.setEmail(studentEmail.getText().toString().trim().toLowerCase());
        }

        if (studentMobile != null && !studentMobile.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            if (!studentMobile.getText().toString().equals("")) {

                if (!studentMobile.getText().toString().trim().matches("^[7-9][0-9]{9}$")) {
                    Utils.errorTimer(studentMobile, getResources().getString(R.string.Mobile_No_Error_Msg));
                    return null;
                }

                studentResponse.setMobileNumber(studentMobile.getText().toString());
            } else {

                studentResponse.setMobileNumber(null);
            }
        }

        // When both the new and the confirm boxes are blank, no password change is requested, and
        // the payload keeps the current password instead.
        if (newPassword.getText().toString().trim().isEmpty() && confirmPassword.getText().toString().trim().isEmpty()) {

            if (!confirmPassword.getText().toString().trim().isEmpty()) {
                if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
                    showPasswordFields();
                    changedPassword = null;
                    confirmPassword.setEnabled(true);
                    newPassword.setVisibility(View.VISIBLE);
                    confirmPassword.setVisibility(View.VISIBLE);
                    resetEdit(confirmPassword);
                    confirmPassword.setError("New password and confirm password should be same", null);

                    return null;
                } else {
                    studentResponse.setPassword(changedPassword);
                }
            } else {
                if (!studentResponse.getPassword().isEmpty() || !studentResponse.getPassword().equals(null)) {
                    try {
                        // The decrypted current password is put back into the payload; if
                        // decryption throws, an empty string is sent instead.
                        studentResponse.setPassword(SelrirenCrypter.decrypt(currentPassword));
                    } catch (Exception e) {
                        studentResponse.setPassword("");
                    }
                }
            }

        } else {
            // Length is checked on the untrimmed text and must be 6 to 20 characters: "abc12" (5)
            // and a 21-character string are both rejected.
            if (newPassword.getText().toString().length() < 6 || newPassword.getText().toString().length() > 20) {

                newPassword.setVisibility(View.VISIBLE);
                confirmPassword.setVisibility(View.VISIBLE);

                showPasswordFields();
                newPassword.setError("Password must be between 6 and 20 characters", null);
                timer(newPassword);
                resetEdit(newPassword);
                return null;
            } else if (newPassword.getText().toString().trim().equals(SelrirenCrypter.decrypt(currentPassword))) {
                showPasswordFields();
                resetEdit(newPassword);
                newPassword.setEnabled(true);

                newPassword.setVisibility(View.VISIBLE);
                confirmPassword.setVisibility(View.VISIBLE);

                newPassword.setError("Current password and new password should not be same", null);
                timer(newPassword);
                return null;
            } else if (confirmPassword.getText().toString().trim().isEmpty()) {

                showPasswordFields();
                confirmPassword.setEnabled(true);
                newPassword.setVisibility(View.VISIBLE);
                confirmPassword.setVisibility(View.VISIBLE);
                resetEdit(confirmPassword);
                confirmPassword.setError("New password and confirm password should be same", null);
                return null;
            } else if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
                showPasswordFields();

                confirmPassword.setEnabled(true);
                newPassword.setVisibility(View.VISIBLE);
                confirmPassword.setVisibility(View.VISIBLE);

                resetEdit(confirmPassword);
                confirmPassword.setError("New password and confirm password should be same", null);

                return null;
            } else {
                // The password is sent in plain text in the payload; the success callback encrypts
                // the value before caching it.
                studentResponse.setPassword(confirmPassword.getText().toString().trim());
            }
        }
        // This is the last completion value set before serialization, so it is the one that
        // reaches the JSON.
        studentResponse.setProfileCompletion(25);

        // the image is uploaded separately, keep the update request small
        studentResponse.setMobileProfileImage(null);

        // The whole studentResponse object is serialised, so any field not touched above is sent
        // back exactly as it was received.
        return new Gson().toJson(studentResponse);
    }


    /**
     * Fetches the profile once when the screen opens and caches it, and starts the
     * current-password lookup when a login id is present.
     */
    public void userInformation() {

        showProgress(Profile.this, "Collecting User Info...");
        final String jAuth = Utils.getJAuth(Profile.this);
        final RetrofitServices apiService = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        Call<StudentResponse> call = apiService.getUserInfo(jAuth);
        call.enqueue(new Callback<StudentResponse>() {
            @Override
            public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {

                if (response.code() == 200 && response.isSuccessful()) {
                    studentResponse = response.body();
                    if (studentResponse != null) {
                        DBHelper dbHelper = DBHelper.getInstance(Profile.this);
                        // The cached user row is replaced with the fresh profile, using the same
                        // delete-then-insert order as the save path.
                        dbHelper.deleteRecordFromQBankUser();

                        String image = studentResponse.getMobileProfileImage();
                        // A non-empty Base64 image is decoded to a Bitmap and re-encoded with
                        // Utils.getStringImage before it is cached and shown.
                        if(image !=null && !image.equals("")) {
                            Bitmap bitmap = Utils.decodeFromBase64ToBitmap(studentResponse.getMobileProfileImage());
                            String s = Utils.getStringImage(bitmap);
                            studentResponse.setMobileProfileImage(s);
                        }

                        // getCurrentPassword runs as its own asynchronous call. Until it answers,
                        // currentPassword is null and the password checks in onClick have nothing
                        // to compare against.
                        if (studentResponse.getLoginId()!= null && !studentResponse.getLoginId().isEmpty())
                        {
                            studentLoginId = studentResponse.getLoginId();
                            getCurrentPassword();
                        }

                        dbHelper.insertIntoUserTable(studentResponse, jAuth);

                        if (studentResponse.getBatchName() != null)
                        {
                            batchName = studentResponse.getBatchName();
                        }

                        // Filling the form happens only after studentResponse is set, since
                        // updateFields reads every value from it.
                        updateFields();

                        dismissProgress();
                        return;

                    }

                } else if (response.code() == 302) {
                    dismissProgress();
                    redirectToLogin();
                    return;

                }

                // Any other status, or a 200 with an empty body, shows the dialog that closes the
                // screen.
                retryGetUserInfo(Profile.this);
            }

            @Override
            public void onFailure(Call<StudentResponse> call, Throwable t) {
                dismissProgress();
                String errorMsg = t.getLocalizedMessage();
                // A Gson parse failure whose message contains this text leads to the login screen,
                // and the dialog that closes this screen follows in every failure case.
                if (errorMsg != null && errorMsg.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    redirectToLogin();
                }
                retryGetUserInfo(Profile.this);
            }
        });
    }

    /**
     * Shows a non-cancelable message whose only button, OK, finishes the activity. No request is
     * repeated here.
     */
    private void retryGetUserInfo(Context context) {

        dismissProgress();
        AlertDialog.Builder builder;
        int layout = getResources().getConfiguration().screenLayout;
        // On large screens running Lollipop or later, the dialog uses the platform Material light
        // alert theme; elsewhere the default AlertDialog theme is used.
        if (((layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setMessage("Internet connection not available! Please try again later. Thanks")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        dialog.cancel();
                        Profile.this.finish();
                    }
                });

        AlertDialog alert = builder.create();
        Utils.buildDialog(R.style.DialogAnimationUpBottom, alert);
        alert.show();

    }

    /**
     * Pushes studentResponse and the stored org and batch preferences into the header and form.
     * Called after a fetch and after a successful save.
     */
    private void updateFields() {
        setHeaderField(studentResponse.getName(), name);
        setHeaderField(studentResponse.getEmail(), email);

        setField(studentResponse.getName(), studentName);
        setField(studentResponse.getEmail(), studentEmail);
        setField(studentResponse.getParentName(), parentName);
        setField(studentResponse.getParentMobileNumber(), parentMobile);
        setField(studentResponse.getParentEmail(), parentEmail);
        setField(studentResponse.getCollegeName(), college);
        setField(studentResponse.getMobileNumber(), studentMobile);
        setField(studentResponse.getCity(), city);
        setField(studentResponse.getState(), state);
        // The stored org list "A,B," is shown as "A, B, " after the comma replacement, then passed
        // through Utils.getCleanString.
        setField(Utils.getCleanString(sharedPref.getOrgList().replace(",", ", ")), org);

        // Any exception while reading or formatting the stored batch name, such as a null return
        // before replace, ends in setFieldBatchName with an empty string, which leaves the field
        // unchanged.
        try {
            setFieldBatchName(Utils.getCleanString(sharedPref.getBatchName().replace(",", ", ")), batch);
        }catch (Exception e) {
            setFieldBatchName("",batch);
        }

        // When a new password has been confirmed, it overrides the password echoed by the server.
        if (changedPassword != null && !changedPassword.isEmpty()) {
            studentResponse.setPassword(changedPassword);
        }

        // The profile image is only replaced when a non-empty Base64 string is present, so an
        // empty value keeps whatever is already shown.
        if (studentResponse.getMobileProfileImage() != null && !studentResponse.getMobileProfileImage().equals("")) {
            imageViewProfile.setImageBitmap(Utils.decodeFromBase64ToBitmap(studentResponse.getMobileProfileImage()));
        }

    }

    /**
     * Unlike setField, empty data leaves the view untouched instead of writing the red
     * NotSpecified placeholder.
     */
    private void setFieldBatchName(String data, EditText view) {

        if (data !=null && !data.equals("")) {
            view.setText(data);
            view.setSelection(data.length());
        }
    }

    /**
     * Non-empty data is written with the cursor moved to the end. Empty or null data shows
     * NotSpecified in red and makes the field non-focusable until resetEdit re-enables it.
     */
    private void setField(String data, EditText view) {
        if (data !=null && !data.equals("")) {
            view.setText(data);
            view.setSelection(data.length());
        } else {
            view.setText(R.string.NotSpecified);
            view.setTextColor(getResources().getColor(R.color.red));
            view.setFocusable(false);
        }
    }

    /**
     * Same placeholder rule as setField for the read-only header views, without the focus change.
     */
    private void setHeaderField(String data, TextView view) {

        if (data !=null && !data.equals("")) {
            view.setText(data);
        } else {
            view.setText(R.string.NotSpecified);
            view.setTextColor(getResources().getColor(R.color.red));
        }

    }

    /**
     * Back always opens DashBoard and finishes this screen, instead of returning to whatever
     * screen opened it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DashBoard.class);
        startActivity(intent);

        dismissProgress();
        finish();
    }


    /**
     * Each field edit icon unlocks its field through resetEdit and collapses the password rows, so
     * only one area is edited at a time.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.editStudentName) {
            resetEdit(studentName);
            hidePasswordFields();

        } else if (v.getId() == R.id.editStudentEmail) {
            resetEdit(studentEmail);
            hidePasswordFields();
        } else if (v.getId() == R.id.editCollege) {
            resetEdit(college);
            hidePasswordFields();
        } else if (v.getId() == R.id.editStudentMobile) {

            // While a mobile number is being edited, input is limited to 10 characters to match
            // the ten-digit check in setDataToStudentResponse.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(10);
            studentMobile.setFilters(filters);

            resetEdit(studentMobile);
            hidePasswordFields();
        } else if (v.getId() == R.id.editParentName) {
            resetEdit(parentName);
            hidePasswordFields();
        } else if (v.getId() == R.id.editParentMobile) {

            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(10);
            parentMobile.setFilters(filters);

            resetEdit(parentMobile);
            hidePasswordFields();
        }else if (v.getId() == R.id.editParentEmail) {
            resetEdit(parentEmail);
            hidePasswordFields();
        } else if (v.getId() == R.id.editCity) {
            resetEdit(city);
            hidePasswordFields();
        } else if (v.getId() == R.id.editState) {
            resetEdit(state);
            hidePasswordFields();
        } else if (v.getId() == R.id.editProfile) {
            // The edit icon and tapping the image both open the same image picker sheet.
            selectImage();
            hidePasswordFields();
        } else if (v.getId() == R.id.imageViewProfile) {

            selectImage();
            hidePasswordFields();

        } else if (v.getId() == R.id.changePassword) {

            // Both later password fields start disabled each time, so the user must pass the step
            // checks to reach them again.
            newPassword.setEnabled(false);
            confirmPassword.setEnabled(false);

            if (currentPasswordLayout.getVisibility() == View.GONE && newPasswordLayout.getVisibility() == View.GONE &&
                    confirmPasswordLayout.getVisibility() == View.GONE) {
                changePasswordImg.setImageResource(R.mipmap.ic_cancel);

                // If new or confirm text is left over from an earlier attempt, editing resumes at
                // the new password field instead of the current one.
                if (newPassword.getText().toString().trim().isEmpty() && confirmPassword.getText().toString().trim().isEmpty()) {
                    resetEdit(currentPasswordView);
                } else {
                    resetEdit(newPassword);
                    newPassword.setEnabled(true);
                }

                findViewById(R.id.currentPasswordLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.newPasswordLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.confirmPasswordLayout).setVisibility(View.VISIBLE);

            } else if (currentPasswordLayout.getVisibility() == View.VISIBLE && newPasswordLayout.getVisibility() == View.VISIBLE &&
                    confirmPasswordLayout.getVisibility() == View.VISIBLE) {

                hidePasswordFields();

                // Cancelling clears the three boxes and restores changedPassword to the decrypted
                // current password, so the next updateFields writes the unchanged password into
                // studentResponse.
                currentPasswordView.setText("");
                newPassword.setText("");
                confirmPassword.setText("");

                changedPassword = SelrirenCrypter.decrypt(currentPassword);


            }

        } else if (v.getId() == R.id.newPasswordImg) {
            // With the current box blank, this button only reports problems: a space in confirm, a
            // confirm that does not match new, or a missing current password.
            if (currentPasswordView.getText().toString().trim() == null || currentPasswordView.getText().toString().trim().isEmpty()) {
                if (confirmPassword.getText().toString().contains(" ")) {
                    confirmPassword.setError("Password should not contain space", null);
                    timer(confirmPassword);
                } else if (!confirmPassword.getText().toString().trim().isEmpty()) {
                    if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {
                        newPassword.setError("New password and confirm password should be same", null);
                        timer(newPassword);
                    }
                } else {
                    currentPasswordView.setError("Enter current password.", null);
                    timer(currentPasswordView);
                }

            } else {
                // Typed text must equal the decrypted currentPassword. On a match the current box
                // is locked and focus moves to the new password box.
                if (!currentPasswordView.getText().toString().trim().equals(SelrirenCrypter.decrypt(currentPassword))) {
                    currentPasswordView.setError("Invalid password", null);
                    timer(currentPasswordView);
                } else {
                    newPassword.setEnabled(true);
                    currentPasswordView.setEnabled(false);
                    resetEdit(newPassword);
                }
            }
        } else if (v.getId() == R.id.confirmPasswordImg) {
            // Checks run in order: current present, current correct, no spaces in new, length 6–20
            // on the trimmed text, and new different from current. Only when all pass is the
            // confirm box unlocked.
            if (currentPasswordView.getText().toString().trim().isEmpty()) {
                currentPasswordView.setError("Enter current password.", null);
                timer(currentPasswordView);
            } else if (!currentPasswordView.getText().toString().trim().equals(SelrirenCrypter.decrypt(currentPassword))) {
                currentPasswordView.setError("Invalid password", null);
                timer(currentPasswordView);
            } else if (newPassword.getText().toString().contains(" ")) {
                resetEdit(newPassword);
                newPassword.setError("Password should not contain space", null);
                timer(newPassword);
            } else if (!(newPassword.getText().toString().trim().length() >= 6 && newPassword.getText().toString().trim().length() <= 20)) {
                newPassword.setEnabled(true);
                resetEdit(newPassword);
                newPassword.setError("Password must be between 6 and 20 characters", null);
                timer(newPassword);
            } else {

                if (newPassword.getText().toString().trim().equals(SelrirenCrypter.decrypt(currentPassword))) {
                    resetEdit(newPassword);
                    newPassword.setError("new password and current password should not be same ", null);
                    timer(newPassword);
                } else {

                    resetEdit(confirmPassword);
                    confirmPassword.setEnabled(true);

                    // resetEdit has just enabled the confirm box, so this test passes and a
                    // TextWatcher is attached on each successful press of this button.
                    if (confirmPassword.isFocused() || confirmPassword.isEnabled()) {
                        // keeps changedPassword in step with the confirm field
                        confirmPassword.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                if (newPassword.getText().toString().trim().length() >= 6 && newPassword.getText().toString().trim().length() <= 20) {

                                    if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {

                                        newPassword.setEnabled(true);
                                        confirmPassword.setError("New password and confirm password should be same", null);
                                        changedPassword = null;
                                    } else {
                                        changedPassword = confirmPassword.getText().toString().trim();
                                    }
                                } else {

                                    newPassword.setEnabled(true);
                                    confirmPassword.setEnabled(false);
                                    resetEdit(newPassword);
                                    newPassword.setError("Password must be between 6 and 20 characters", null);
                                    timer(newPassword);

                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                if (newPassword.getText().toString().trim().length() >= 6 && newPassword.getText().toString().trim().length() <= 20) {

                                    if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {

                                        confirmPassword.setError("New password and confirm password should be same", null);
                                        changedPassword = null;
                                    } else {
                                        changedPassword = confirmPassword.getText().toString().trim();
                                    }
                                } else {

                                    newPassword.setEnabled(true);
                                    confirmPassword.setEnabled(false);
                                    resetEdit(newPassword);
                                    newPassword.setError("Password must be between 6 and 20 characters", null);
                                    timer(newPassword);

                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (newPassword.getText().toString().trim().length() >= 6 && newPassword.getText().toString().trim().length() <= 20) {

                                    if (!confirmPassword.getText().toString().trim().equals(newPassword.getText().toString().trim())) {

                                        confirmPassword.setError("New password and confirm password should be same", null);
                                        changedPassword = null;
                                    } else {
                                        changedPassword = confirmPassword.getText().toString().trim();
                                    }
                                } else {

                                    newPassword.setEnabled(true);
                                    confirmPassword.setEnabled(false);
                                    resetEdit(newPassword);
                                    newPassword.setError("Password must be between 6 and 20 characters", null);
                                    timer(newPassword);

                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Undoes the locked placeholder state set by setField: the NotSpecified text is cleared, real
     * text keeps its value with the cursor at the end, and the field becomes focusable, black and
     * focused with the keyboard open.
     */
    private void resetEdit(EditText view) {

        if (view.getText().toString().trim().equals(getResources().getString(R.string.NotSpecified).trim())) {
            view.setText("");

        } else {
            view.setSelection(view.getText().toString().length());

        }
        view.setTextColor(getResources().getColor(R.color.black));
        view.setClickable(true);
        view.setCursorVisible(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        Utils.showKeyboard(Profile.this, view);
    }

    /**
     * Opens a bottom sheet with three actions: gallery (request code 2), camera
     * (REQUEST_CAPTURE_IMAGE), and remove, which only closes the sheet.
     */
    private void selectImage() {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View view = getActivity().getLayoutInflater().inflate(R.layout.profile_selector, container, false);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
        view.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
            }
        });
        view.findViewById(R.id.capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // From API 24 the camera intent is started only if an activity can handle it;
                // below that it is started directly.
                if (Build.VERSION.SDK_INT >= 24) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                    }
                } else {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);

                }
            }
        });
        view.findViewById(R.id.remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Results other than RESULT_OK are ignored. Any exception while loading or resizing the image
     * is printed, and no message is shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                Bitmap bitmap;
                // The camera branch reads the thumbnail Bitmap from the "data" extra. The gallery
                // branch loads the full image from the returned URI. Both resize with
                // getResizedBitmap(…, 500) before upload.
                if (requestCode == 1 || requestCode == REQUEST_CAPTURE_IMAGE) {
                    if (data != null && data.getExtras() != null) {

                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        bitmap = getResizedBitmap(photo, 500);
                        compressAndUpload(bitmap);
                    } else {
                        Toast.makeText(Profile.this, "Profile Image not updated!", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == 2) {
                    if (data == null) {
                        Toast.makeText(Profile.this, "Profile Image not updated!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri selectedImage = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    bitmap = getResizedBitmap(bitmap, 500);
                    compressAndUpload(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The image is JPEG-compressed at quality 70 and decoded back, so the uploaded Bitmap already
     * carries the compression. A null input only shows a toast.
     */
    private void compressAndUpload(Bitmap bitmap) {
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byte[] byteArray = stream.toByteArray();

            Bitmap compressedBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            uploadProfileImage(compressedBitmap);
        } else {
            Toast.makeText(Profile.this, "Profile Image not updated!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the whole profile, including the Base64 image, to the image endpoint. On success it
     * shows the image and refreshes the cached user row.
     */
    private void uploadProfileImage(final Bitmap bitmap) {

        showProgress(Profile.this, "Updating User Info...");

        String image = Utils.getStringImage(bitmap);

        // Without an encoded image or a fetched profile there is nothing to send, so the progress
        // dialog is closed right away.
        if (image == null || studentResponse == null) {
            dismissProgress();
            Toast.makeText(Profile.this, "Profile Image not updated!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The image is attached only for this call; setDataToStudentResponse removes it again
        // before a text-field save.
        studentResponse.setMobileProfileImage(image);
        Gson gson = new Gson();
        String data = gson.toJson(studentResponse);
        final String jAuth = Utils.getJAuth(Profile.this);
        String contentType = Utils.getContentType(Constants.URLENCODED_UTF);

        final RetrofitServices apiService = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        Call<ResponseBody> call = apiService.updateProfileImage(contentType, jAuth, data);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 && response.isSuccessful()) {
                    DBHelper dbHelper = DBHelper.getInstance(Profile.this);
                    dbHelper.deleteRecordFromQBankUser();

                    // currentPassword is already in encrypted form, so it is cached as is,
                    // matching what the save path stores after encryption.
                    String encryptedPassword = currentPassword;
                    studentResponse.setPassword(encryptedPassword);

                    dbHelper.insertIntoUserTable(studentResponse, jAuth);

                    Toast.makeText(Profile.this, "Image has been updated successfully.", Toast.LENGTH_SHORT).show();

                    // The preview is updated from the local Bitmap and not from a server reply,
                    // since the response body is not read.
                    imageViewProfile.setImageBitmap(bitmap);

                    updateImage();

                    dismissProgress();
                    return;

                } else if (response.code() == 302) {
                    dismissProgress();
                    redirectToLogin();
                    return;
                }
                dismissProgress();
                Utils.showSnackToast(container, "Profile Image not updated! Please check out internet connection. Thanks");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgress();
                String errorMsg = t.getLocalizedMessage();
                if (errorMsg != null && errorMsg.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    redirectToLogin();
                }else {
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }
            }
        });
    }

    /**
     * Looks up the password for studentLoginId and keeps it in currentPassword. Only a non-empty
     * value replaces the existing one.
     */
    private void getCurrentPassword() {
        showProgress(Profile.this, "Please wait...");
        final RetrofitServices apiService = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, false).create(RetrofitServices.class);
        Call<ForgotPasswordResponse> call = apiService.getPassword(studentLoginId);
        call.enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                ForgotPasswordResponse forgotPasswordResponse = response.body();
                // The password is only taken from a 200 response; every path through onResponse
                // closes the progress dialog.
                if (response.code() == 200 && response.isSuccessful()) {
                    if (forgotPasswordResponse.getPassword() != null && !forgotPasswordResponse.getPassword().isEmpty()) {
                        currentPassword = forgotPasswordResponse.getPassword();
                    }

                } else if (response.code() == 302) {
                    dismissProgress();

                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                dismissProgress();
                String errorMsg = t.getLocalizedMessage();
                if (errorMsg != null && errorMsg.toLowerCase().contains("Expected BEGIN_ARRAY but was STRING at".toLowerCase())) {
                    redirectToLogin();
                } else {
                    Utils.showSnackToast(container, "Please check your internet connection!");
                }
            }
        });

    }

    /**
     * Collapses the three password rows, restores the edit icon and re-enables the current
     * password box, which a successful current-password check had locked.
     */
    private void hidePasswordFields() {
        changePasswordImg.setImageResource(R.mipmap.ic_edit);

        currentPasswordView.setEnabled(true);
        findViewById(R.id.currentPasswordLayout).setVisibility(View.GONE);
        findViewById(R.id.newPasswordLayout).setVisibility(View.GONE);
        findViewById(R.id.confirmPasswordLayout).setVisibility(View.GONE);
    }

    /**
     * Opens the rows without changing which boxes are enabled, so validation branches call it and
     * then enable the box they point to.
     */
    private void showPasswordFields() {
        changePasswordImg.setImageResource(R.mipmap.ic_cancel);

        findViewById(R.id.currentPasswordLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.newPasswordLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.confirmPasswordLayout).setVisibility(View.VISIBLE);
    }

    // clears the field's error after six seconds
    private void timer(final EditText editText) {

        // The timer runs 6 seconds with 1-second ticks that do nothing. Each call starts its own
        // timer, and only onFinish clears the error.
        new CountDownTimer(TimeUnit.SECONDS.toMillis(6), 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                editText.setError(null);

            }
        }.start();
    }

    /**
     * Turns the screen read-only for on-premise servers by disabling the fields, the image and
     * each edit icon. The password controls are left alone here because findViewsById hides them
     * in the same mode.
     */
    private void setDisabledView() {
        setDisabled(name);
        setDisabled(email);
        setDisabled(studentName);
        setDisabled(studentEmail);
        setDisabled(college);
        setDisabled(studentMobile);
        setDisabled(parentName);
        setDisabled(parentEmail);
        setDisabled(parentMobile);
        setDisabled(state);
        setDisabled(city);
        setDisabled(batch);

        setDisabled(imageViewProfile);

        findViewById(R.id.editProfile).setEnabled(false);
        findViewById(R.id.editStudentName).setEnabled(false);
        findViewById(R.id.editStudentEmail).setEnabled(false);
        findViewById(R.id.editCollege).setEnabled(false);
        findViewById(R.id.editStudentMobile).setEnabled(false);
        findViewById(R.id.editParentName).setEnabled(false);
        findViewById(R.id.editParentMobile).setEnabled(false);
        findViewById(R.id.editParentEmail).setEnabled(false);
        findViewById(R.id.editCity).setEnabled(false);
        findViewById(R.id.editState).setEnabled(false);
        findViewById(R.id.editBatch).setEnabled(false);


    }
}
