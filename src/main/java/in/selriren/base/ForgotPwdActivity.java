/*
 * Takes a mobile number, checks its length as the user types and, on a valid tap, posts it to the
 * password-sending service. The screen closes on a 200 reply. The text watcher and the click
 * handler share the valid flag: the watcher sets it on each edit, and the click sends only when it
 * is true.
 */
package in.selriren.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import in.selriren.base.base.SelrirenBaseActivity;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPwdActivity extends SelrirenBaseActivity implements View.OnClickListener {
    TextInputLayout textInputLayoutForgotPwd;
    EditText edtForgotPwd;
    Button btnSendPwd;
    /**
     * Stays false until the watcher sees at least 10 characters, so a tap before any typing sends
     * nothing.
     */
    boolean valid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        setActivity(this);
        textInputLayoutForgotPwd = findViewById(R.id.txt_lay_for_pwd_mobile);
        edtForgotPwd = findViewById(R.id.edt_forgot_pwd_mobile_no);
        btnSendPwd = findViewById(R.id.btn_forgot_pwd_sendPwd);
        textInputLayoutForgotPwd.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field asks for the number, and 1 to 9 characters report the 10-digit
                // rule. With 10 or more characters the error clears and valid becomes true.
                // Example: "987654321" has 9 characters and stays invalid.
                if (charSequence.length() == 0){
                    textInputLayoutForgotPwd.setError("Mobile number is required!");
                    valid = false;
                }
                else if (charSequence.length() < 10){
                    textInputLayoutForgotPwd.setError("Mobile number should be 10 digit!");
                    valid = false;
                }
                else {
                    textInputLayoutForgotPwd.setError(null);
                    valid = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSendPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.btn_forgot_pwd_sendPwd){
            // An empty field shows the required error again on tap. If text is present but valid
            // is false, the tap does nothing and the watcher's error stays shown.
            if (edtForgotPwd.getText().toString().isEmpty()){
                textInputLayoutForgotPwd.setError("Mobile number is required!");
                valid = false;
            }
            else if (valid){
                sendPwdApiCall(edtForgotPwd.getText().toString().trim());
            }
        }
    }

    private void sendPwdApiCall(String mobileNo) {
        showProgress(ForgotPwdActivity.this, "Send Password");
        Call<ResponseBody> sendPassword = RetrofitBuilder.getClient(60, false).create(RetrofitServices.class).sendPasswordOnMobile(mobileNo);

        sendPassword.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgress();
                // Any status other than 200 shows the not-registered message and keeps the screen
                // open for another try; onFailure covers calls that got no response at all.
                if (response.code() == 200) {
                    Toast.makeText(ForgotPwdActivity.this,"Your User Id and Password sent to your registered mobile number" ,Toast.LENGTH_LONG).show();
                    finish();
                }else {
                    Toast.makeText(ForgotPwdActivity.this,"Mobile Number is not registered - plz try with another number" ,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgress();
                Toast.makeText(ForgotPwdActivity.this,"Something went wrong!" ,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
