/*
 * Logs an MR in by mobile number and password, or goes straight to today's visits when the shared
 * preferences already say logged in. A button click checks the two fields, then getLogin posts
 * them through common.callWebService with the tag "login". The answer comes back in onSuccess,
 * which stores the MR's details in pref and opens TodaysActivity. The register and forgot-password
 * links only open their screens.
 */
package com.developer.mrapplication.StartActivityPages;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mrapplication.R;
import com.developer.mrapplication.activity.TodaysActivity;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MyActivity implements View.OnClickListener {

    EditText edt_mobile, edt_pass;
    Button btn_login;
    TextView txt_register, txt_forgot;
    /**
     * Copied from the fields in onClick just before getLogin reads them.
     */
    String mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, because MyActivity.onCreate is what loads pref, which the next line
        // reads.
        super.onCreate(savedInstanceState);
        if (pref.getBoolean("logged_in", false)) {
            startActivity(new Intent(this, TodaysActivity.class));
            finish();
            // Returning here keeps the layout from being set up on an activity that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_pass = (EditText) findViewById(R.id.edt_pass);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_register.setOnClickListener(this);
        txt_forgot = (TextView) findViewById(R.id.txt_forgot);
        txt_forgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                mobile = edt_mobile.getText().toString();
                password = edt_pass.getText().toString();
                // Checks run in order and stop at the first failure. For example, "12345" fails
                // the length test, while "98765abcde" has 10 characters and fails only the digits
                // test.
                if (mobile.isEmpty()) {
                    edt_mobile.setError("enter mobile number");
                    edt_mobile.requestFocus();
                } else if (mobile.length() != 10) {
                    edt_mobile.setError("only 10 digit number are allowed");
                    edt_mobile.requestFocus();
                } else if (!mobile.matches("[0-9]+")) {
                    edt_mobile.setError("Enter valid mobile number");
                    edt_mobile.requestFocus();
                } else if (password.isEmpty()) {
                    edt_pass.setError("password is empty");
                    edt_pass.requestFocus();
                } else if (password.length() < 4) {
                    edt_pass.setError("Password is too short");
                    edt_pass.requestFocus();
                } else {
                    getLogin();
                }
                break;
            case R.id.txt_register:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
            case R.id.txt_forgot:
                startActivity(new Intent(this, ForgotpassActivity.class));
                break;
        }
    }

    private void getLogin() {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("password", password);
        // The tag "login" is what onSuccess matches to pick out this answer.
        common.callWebService(this, null, params, common.webpath + "login", "login", false, "");
    }

    @Override
    public void onSuccess(String response, String tag) {
        Log.i("###", response);
        if (tag.equals("login")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");
                // Only this exact message counts as success; any other msg is shown as a toast and
                // leaves the screen open.
                if (msg.equals("Login Successfully")) {
                    JSONObject mr = jsonObject.getJSONArray("data").getJSONObject(0);
                    // Stores the first element of data. Its id becomes uid, which TodaysActivity
                    // reads as the MR id, and logged_in makes the next onCreate skip this screen.
                    pref.edit().putString("uid", mr.getString("id"))
                            .putString("mobile", mr.getString("mobile"))
                            .putString("full_name", mr.getString("username"))
                            .putString("email", mr.getString("email"))
                            .putBoolean("logged_in", true).commit();
                    startActivity(new Intent(this, TodaysActivity.class));
                    finish();
                }
                Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                // An answer without msg or data ends here, with no toast.
                e.printStackTrace();
            }
        }
        super.onSuccess(response, tag);
    }
}
