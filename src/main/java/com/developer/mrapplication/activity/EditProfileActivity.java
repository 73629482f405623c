/*
 * Loads and edits the signed-in user's profile. When a connected network is found at creation, the
 * screen binds its fields, sends the stored uid to fetch the profile and fills the fields from the
 * reply tagged updateprofileEdit. A submit click validates the fields and editurl posts them. On
 * the exact success text the new name and email are saved to preferences and a dialog leads back
 * to ProfileActivity; back also opens ProfileActivity and closes this screen.
 */
package com.developer.mrapplication.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends MyActivity implements View.OnClickListener{

    Button rel_submit_btn;
    SwipeRefreshLayout myrefresh;
    ConnectivityManager connectivityManager;
    ImageView edit_backbtn;

    /**
     * Snapshot of the form taken on submit; onSuccess later writes username and user_mail to
     * preferences, so a field edited after submit does not change what is saved.
     */
    String username,mobno,user_mail,address;
    NetworkInfo networkInfo;

    EditText username_edttxt,email_edt,mob_edtxt, address_edt;

    /**
     * Filled from the fetched profile's id but not sent by editurl, which uses the stored uid.
     */
    String playerid;

    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_layout);

        //Intialzing connectivity manager and get info with network.
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();

        // Without a connected network nothing below runs: no field is bound, no listener is set
        // and no request is sent, leaving only the inflated layout.
        if (networkInfo != null && networkInfo.isConnected()) {
            rel_submit_btn = (Button) findViewById(R.id.rel_submit_btn);

            user_id = pref.getString("uid", "");

            username_edttxt = (EditText) findViewById(R.id.username_edttxt);
            email_edt = (EditText) findViewById(R.id.email_edt);
            mob_edtxt = (EditText) findViewById(R.id.mob_edtxt);
            address_edt = (EditText) findViewById(R.id.address_edt);


            rel_submit_btn = (Button) findViewById(R.id.rel_submit_btn);
            rel_submit_btn.setOnClickListener(this);



            // Profile update view code
            GetUserProfile();

            myrefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            // Pulling down restarts the activity, which refetches the profile and discards unsaved
            // edits.
            myrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    myUpdateOperation();
                }
            });

            edit_backbtn = (ImageView) findViewById(R.id.edit_backbtn);
            edit_backbtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.edit_backbtn:
                onBackPressed();
                break;

            case R.id.rel_submit_btn:

                username = username_edttxt.getText().toString();
                mobno = mob_edtxt.getText().toString();
                user_mail = email_edt.getText().toString();
                address = address_edt.getText().toString();

                // Name, mobile and email are checked for emptiness together and reported with one
                // toast; address is checked separately, after the format checks.
                if (!username_edttxt.getText().toString().equals("") && !mob_edtxt.getText().toString().equals("") && !email_edt.getText().toString().equals("") ) {

                    // Only the character count is tested, so for example "12345" fails while any
                    // ten characters pass this check.
                    if (mob_edtxt.getText().toString().length() != 10) {
                        mob_edtxt.setError("Enter 10 digit mobile number");
                        mob_edtxt.requestFocus();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(user_mail).matches()) {
                        email_edt.setError("Enter valid mail id");
                        email_edt.requestFocus();
                    } else if (address.isEmpty()) {
                        address_edt.setError("Enter address");
                        address_edt.requestFocus();
                    } else {
                        editurl(username, mobno, user_mail,address);
                    }

                } else {

                    // Shown when any of name, mobile or email is empty, before the length and
                    // format checks run.
                    Toast.makeText(getApplicationContext()," Please enter each field ",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
    private void myUpdateOperation() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);

    }

    /**
     * Sends the stored uid under player_id; the reply is handled in onSuccess under the
     * updateprofileEdit tag.
     */
    private void GetUserProfile() {

        RequestParams params = new RequestParams();
        params.add("player_id", pref.getString("uid",""));
        common.callWebService(this, null, params, "https://admin.mrapp.example/api/updateprofileEdit", "updateprofileEdit", false, "");


    }

    private void editurl(String name, String mob, String email, String add) {


        RequestParams params = new RequestParams();
        params.add("id",  pref.getString("uid",""));
        params.put("name", name);
        params.put("mob", mob);
        params.put("email", email);
        params.put("address", add);
        common.callWebService(this, null, params, "https://admin.mrapp.example/api/updateprofile", "updateprofile", false, "");

        // Logs each submitted value, email and address included, to the info log.
        Log.i("###", name);
        Log.i("###", mob);
        Log.i("###", email);
        Log.i("###", add);
    }


    @Override
    public void onSuccess(String data, String tag) {

        Log.d("###", data);
        if (tag.equals("updateprofileEdit")) {

            try {
                JSONObject jsonObject = new JSONObject(data);

                JSONArray jsonArray = jsonObject.getJSONArray("data");

                // Each element overwrites the four fields, so with several rows the last one is
                // what the user sees; an empty array leaves the fields untouched.
                for ( int i = 0; i < jsonArray.length(); i++ ) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    playerid = obj.getString("id");

                    username_edttxt.setText(obj.getString("username"));
                    mob_edtxt.setText(obj.getString("mobile"));
                    email_edt.setText(obj.getString("email"));
                    address_edt.setText(obj.getString("address"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Both tags are checked independently, and super.onSuccess is called for every reply after
        // them.
        if (tag.equals("updateprofile")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                final String status = jsonObject.getString("msg");
                // Only this exact text saves the values and shows the dialog; any other msg is
                // ignored without feedback.
                if (status.equals("profile updated successfully")) {
                    // Two separate edits, each committed synchronously; the mobile number and
                    // address are not stored locally.
                    pref.edit().putString("full_name", username).commit();
                    pref.edit().putString("email", user_mail).commit();
                    messagePopupWindow("profile updated successfully");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        super.onSuccess(data, tag);
    }

    /**
     * Builds a dialog from the alert_dialog layout that neither back nor an outside tap can close,
     * so the OK button is the only way out.
     */
    private void messagePopupWindow(String msg) {

        // inflate the layout of the popup window
        LayoutInflater inflater = getLayoutInflater();
        View alertView = inflater.inflate(R.layout.alert_dialog, null);

        TextView txt_cart_dialog = (TextView) alertView.findViewById(R.id.txt_cart_dialog);
        txt_cart_dialog.setText(""+msg);

        // create Alert dialog to display popup window
        final Button btn_ok = (Button) alertView.findViewById(R.id.btn_ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new ProfileActivity, then finishes this screen and dismisses the dialog.
                Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Starts ProfileActivity and finishes before the default back handling, so back lands on a
     * fresh profile screen rather than whatever lies below.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,ProfileActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
