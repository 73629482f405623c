/*
 * Lets a user reset their password by entering a mobile number and a new password twice. On submit
 * the fields are checked in order, and the first failure puts an error on that field and moves
 * focus to it. If every check passes, the three values are sent as form parameters through
 * common.callWebService. The reply comes back in onSuccess, which returns to LoginActivity only
 * when the server's msg matches one exact string and otherwise just shows that message. The
 * checkbox switches both password fields between masked and plain text.
 */
package com.developer.mrapplication.StartActivityPages;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotpassActivity extends MyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    EditText edt_mobile, edt_pass, edt_cpass;
    Button btn_forgotsubmit,forgotSubmit;
    /**
     * Filled by onClick just before the request and then read by getForgotPassword, so the two
     * must run in that order.
     */
    String mobile, new_password, retype_password;
    CheckBox pass_ckbox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpass);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_pass = (EditText) findViewById(R.id.edt_pass);
        edt_cpass = (EditText) findViewById(R.id.edt_cpass);
        btn_forgotsubmit = (Button) findViewById(R.id.btn_forgotsubmit);
        btn_forgotsubmit.setOnClickListener(this);
        pass_ckbox =(CheckBox) findViewById(R.id.pass_ckbox);
        pass_ckbox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; clicks from any other view fall through the switch
        // and do nothing.
        switch (v.getId()) {
            case R.id.btn_forgotsubmit:
                mobile = edt_mobile.getText().toString();
                new_password = edt_pass.getText().toString();
                retype_password = edt_cpass.getText().toString();
                // The order of checks decides which error appears first. "98765" stops at the
                // length check. "98765abcde" has 10 characters, so it passes that check and fails
                // the digits-only check, which requires the whole string to be one or more digits.
                if (mobile.isEmpty()) {
                    edt_mobile.setError("enter mobile number");
                    edt_mobile.requestFocus();
                } else if (mobile.length() != 10) {
                    edt_mobile.setError("only 10 digit number are allowed");
                    edt_mobile.requestFocus();
                } else if (!mobile.matches("[0-9]+")) {
                    edt_mobile.setError("Enter valid mobile number");
                    edt_mobile.requestFocus();
                } else if (new_password.isEmpty()) {
                    edt_pass.setError("password is empty");
                    edt_pass.requestFocus();
                } else if (new_password.length() < 4) {
                    edt_pass.setError("Password is too short");
                    edt_pass.requestFocus();
                } else if (retype_password.isEmpty()) {
                    edt_cpass.setError("retpe password is empty");
                    edt_cpass.requestFocus();
                } else if (!retype_password.equals(new_password)) {
                    edt_cpass.setError("Password does not match");
                    edt_cpass.requestFocus();
                } else {
                    getForgotPassword();
                }
                break;
        }
    }

    private void getForgotPassword() {
        // Form parameters for the loopj async HTTP client. The request name "forgetPassword" is
        // the value that onSuccess later receives as requestName.
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", new_password);
        params.put("confirm_pass", retype_password);
        common.callWebService(ForgotpassActivity.this, null, params, "https://admin.mrapp.example/api/forgetPassword", "forgetPassword", false, "");
    }

    @Override
    public void onSuccess(String response, String requestName) {
        Log.i("###", response);
        try {
            // If the reply is not JSON or has no "msg" key, a JSONException skips every toast, and
            // only the stack trace is printed.
            JSONObject jsonObject = new JSONObject(response);
            String msg = jsonObject.getString("msg");
            // The comparison needs the exact text, trailing space included. Any other wording,
            // case or spacing counts as failure, and the message is only shown.
            if (msg.equals("password changed Successfully ")) {
                showToastmsg(msg);
                startActivity(new Intent(ForgotpassActivity.this, LoginActivity.class));
                // Finishing removes the reset screen, so the back key from the login screen does
                // not return here.
                finish();
            } else
                showToastmsg(msg);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after the handling above on every path, including a failed parse, so MyActivity
        // always gets the response too.
        super.onSuccess(response, requestName);
    }

    private void showToastmsg(String msg) {
        Toast.makeText(ForgotpassActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked masks both fields, and checked shows both in plain text, because
        // HideReturnsTransformationMethod only hides line breaks. Both fields always switch
        // together.
        if (!isChecked) {
            edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            edt_cpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            Log.i("checker","true");

        } else  {
            edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            edt_cpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            Log.i("checker","false");

        }

    }
}
