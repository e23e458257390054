/*
 * Collects a new password twice and checks it locally. It then posts the change through Retrofit
 * and, on a 200 answer, stores the encrypted password in the local QBankUser row before opening
 * DashBoard. onCreateView must run first, because onClick reads the two fields it looks up. A
 * progress indicator spans the whole request, and every callback branch dismisses it.
 */
package in.selriren.base.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import in.selriren.base.DBHelper;
import in.selriren.base.DashBoard;
import in.selriren.base.R;
import in.selriren.base.base.BaseDialog;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.SelrirenCrypter;
import in.selriren.base.util.StaticConstants;
import in.selriren.base.util.Constants;
import in.selriren.base.util.Utils;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shown after a login with an auto-generated password: the student sets a new password, then goes
 * on to the DashBoard.
 */
public class ChangePasswordDialog extends BaseDialog implements View.OnClickListener {

    private EditText newPassword;
    private EditText confirmPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_password, container, false);
        newPassword = view.findViewById(R.id.newPassword);
        confirmPassword = view.findViewById(R.id.confirmPassword);
        view.findViewById(R.id.changePasswordAction).setOnClickListener(this);
        // the password has to be changed before going on
        setCancelable(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        String newPwd = newPassword.getText().toString();
        String confirmPwd = confirmPassword.getText().toString();
        // The checks run in this order, and only the first failing one shows an error. The space
        // test runs on the untrimmed text, so a leading or trailing space is rejected too.
        if (newPwd.contains(" ")) {
            newPassword.setError("Password should not contain space", null);
            timer(newPassword);
        } else if (newPwd.trim().length() < 6 || newPwd.trim().length() > 20) {
            newPassword.setError("Password must be between 6 and 20 characters", null);
            timer(newPassword);
        } else if (!confirmPwd.trim().equals(newPwd.trim())) {
            confirmPassword.setError("New password and confirm password should be same", null);
            timer(confirmPassword);
        } else {
            // Both trimmed values are sent to the server.
            changePassword(newPwd.trim(), confirmPwd.trim());
        }
    }

    private void changePassword(String newPwd, String confirmPwd) {
        // The activity is taken once, so both callbacks use the same reference for the database,
        // the toasts and navigation.
        final Activity activity = getActivity();
        // Each callback branch calls dismissProgress, so the indicator ends whatever the outcome.
        showProgress(activity, StaticConstants.ChangingPassword);
        // The student id is turned into a string once and used both in the request and in the
        // local update.
        String studentId = String.valueOf(Utils.getStudentId(activity));
        // The call uses the normal timeout and lets OkHttp retry on connection failure.
        RetrofitServices service = RetrofitBuilder.getClient(StaticConstants.TIME_OUT_NORMAL, true).create(RetrofitServices.class);
        service.changePassword(Utils.getContentType(Constants.URLENCODED), newPwd, confirmPwd, studentId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgress();
                // Requiring exactly 200 is stricter than isSuccessful, so a 204 answer still leads
                // to the failure toast.
                if (response.code() == 200 && response.isSuccessful()) {
                    // the device's re-logins send the stored password, so it holds the new one
                    DBHelper.getInstance(activity).getWritableDatabase().execSQL("UPDATE QBankUser SET password = ? WHERE userId = ?",
                            new Object[]{SelrirenCrypter.encrypt(newPwd), studentId});
                    // as SelrirenBaseActivity.goToPractice(), which is protected
                    Intent intent = new Intent(activity, DashBoard.class);
                    // CLEAR_TOP brings an existing DashBoard forward and closes the activities
                    // above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // The host activity is finished so the back button does not return to the
                    // password step.
                    activity.finish();
                } else {
                    Toast.makeText(activity, "Unable to change password!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This branch covers network or parsing failures that produced no HTTP answer at
                // all.
                dismissProgress();
                Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
