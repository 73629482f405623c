/*
 * Records a doctor visit for the signed-in representative. onCreate reads the user id saved under
 * "uid" and wires the submit and back controls. A submit click validates the three fields and,
 * once they pass, submitVisit posts them with the current time through common.callWebService under
 * the tag addvisitTag. onSuccess reads the reply's msg, shows it as a toast and moves on to
 * TodaysActivity only for the exact success text.
 */
package com.developer.mrapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVisitActivity extends MyActivity implements View.OnClickListener {

    ImageView visit_backbtn;
    EditText edt_drname, edt_hospital, edt_address;
    Button btn_submit;
    String mr_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visit);

        // Empty string when no user id was stored; it is still sent as mr_id.
        mr_id = pref.getString("uid", "");
        edt_drname = (EditText) findViewById(R.id.edt_drname);
        edt_hospital = (EditText) findViewById(R.id.edt_hospital);
        edt_address = (EditText) findViewById(R.id.edt_address);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        visit_backbtn = (ImageView) findViewById(R.id.visit_backbtn);
        visit_backbtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in a fixed order and stop at the first failure, which gets the error mark
            // and focus; a request is sent only when all of them pass.
            case R.id.btn_submit:
                if (edt_drname.getText().toString().isEmpty()) {
                    edt_drname.setError("Enter Dr. name");
                    edt_drname.requestFocus();
                } else if (edt_drname.getText().toString().length() > 50) {
                    edt_drname.setError("Dr. name is too long");
                    edt_drname.requestFocus();
                } else if (edt_hospital.getText().toString().isEmpty()) {
                    edt_hospital.setError("Enter hospital name");
                    edt_hospital.requestFocus();
                } else if (edt_address.getText().toString().isEmpty()) {
                    edt_address.setError("Enter hospital Address");
                    edt_address.requestFocus();
                } else {
                    submitVisit(edt_drname.getText().toString(), edt_hospital.getText().toString(), edt_address.getText().toString());

                }
                break;

            case R.id.visit_backbtn:
                onBackPressed();
                break;

        }

    }

    private void submitVisit(String drname, String hospital, String address) {
        Calendar calendar = Calendar.getInstance();
        // Locale.US keeps the digits ASCII whatever the device locale, and HH gives the 24-hour
        // clock, so the server receives the device's time at the moment of submit.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(calendar.getTime());

        RequestParams params = new RequestParams();
        params.put("mr_id", mr_id);
        params.put("date", formattedDate);
        params.put("drname", drname);
        params.put("h_name", hospital);
        params.put("h_address", address);
        common.callWebService(this, null, params, "https://admin.mrapp.example/api/addVisitMr", "addvisitTag", false, "");

    }

    @Override
    public void onSuccess(String data, String tag) {
        Log.d("***", data);
        // The base handler runs before the tag check here, unlike the other screens, which call it
        // last.
        super.onSuccess(data, tag);
        if (tag.equals("addvisitTag")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String msg = jsonObject.getString("msg");

                // Any other msg, including a failure text, is only toasted and the form stays
                // open; a reply without msg throws and is just logged.
                if (msg.equals("Visit Added Successfully")) {
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, TodaysActivity.class));
                } else {
                    Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
