/*
 * Displays the signed-in user's profile and forces a fresh login when the server's mobile number
 * no longer matches the stored one. onCreate first checks for an active network. When connected,
 * it wires the views and requests the profile with the stored uid under the tag updateprofileEdit,
 * and onSuccess fills the text views from the reply. When offline, it shows only a non-cancelable
 * dialog whose Exit button finishes the activity, and none of the views or listeners are set up.
 * Editing happens in EditProfileActivity, refresh restarts this activity, and back goes to
 * TodaysActivity.
 */
package com.developer.mrapplication.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.mrapplication.R;
import com.developer.mrapplication.StartActivityPages.LoginActivity;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends MyActivity implements View.OnClickListener {
    TextView username_edttxt,mob_edtxt,email_edt,address_edt;
    Button edit_submit_btn;
    /**
     * mr_mobile is the number saved in preferences at startup, and mr_mob is the number returned
     * by the server; onSuccess compares the two.
     */
    String playerid,user_id,mr_mob,mr_mobile;
    ImageView backbtn;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    SwipeRefreshLayout myrefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            mr_mobile= pref.getString("mobile","");
            user_id=pref.getString("uid","");
            username_edttxt=(TextView)findViewById(R.id.username_edttxt);
            email_edt=(TextView)findViewById(R.id.email_edt);
            mob_edtxt=(TextView)findViewById(R.id.mob_edtxt);
            address_edt=(TextView)findViewById(R.id.address_edt);
            edit_submit_btn=(Button)findViewById(R.id.edit_submit_btn) ;
            edit_submit_btn.setOnClickListener(this);
            // The request is sent before the refresh layout and back button are wired; the text
            // views it fills are already looked up above.
            GetUserProfile();
            myrefresh=(SwipeRefreshLayout)findViewById(R.id.swiperefresh);
            myrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    myUpdateOperation();
                }
            });
            backbtn=(ImageView)findViewById(R.id.backbtn);
            backbtn.setOnClickListener(this);
        } else {
            // With setCancelable(false), back presses and outside taps do not close the dialog, so
            // Exit is the only way out.
            AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
            builder.setCancelable(false);
            builder.setTitle("Network Connection Information")
                    .setMessage(" No Internet Connection.... ")
                    .setPositiveButton("Exit",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
            builder.show();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backbtn:
                    onBackPressed();
                break;
            case R.id.edit_submit_btn:
                // This screen is finished when the editor opens, so pressing back in the editor
                // does not return to this instance.
                startActivity(new Intent(ProfileActivity.this, EditProfileActivity.class));
                finish();
                break;
        }
    }
    /**
     * Restarts the activity with no transition animation; the new instance repeats the network
     * check and the profile request in onCreate.
     */
    private void myUpdateOperation() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }
    private void GetUserProfile() {
        RequestParams params = new RequestParams();
        // The stored uid is sent under the key player_id, and onSuccess matches the reply by the
        // tag updateprofileEdit.
        params.add("player_id", pref.getString("uid", ""));
        common.callWebService(ProfileActivity.this, null, params, "https://admin.mrportal.example/api/updateprofileEdit", "updateprofileEdit", false,"");
    }
    private void editurl(String username_edittxt, String mob_edittxt, String email_edtedt,String address_edit) {
        RequestParams params = new RequestParams();
        params.add("id",pref.getString("uid", ""));
        params.put("name", username_edittxt);
        params.put("mob", mob_edittxt);
        params.put("email",email_edtedt);
        params.put("address",address_edit);
        common.callWebService(ProfileActivity.this, null, params, "https://admin.mrportal.example/api/updateprofile", "updateprofile", false,"");
        Log.i("###",username_edittxt);
        Log.i("###",mob_edittxt);
        Log.i("###",email_edtedt);
        Log.i("###",address_edit);
    }
    @Override
    public void onSuccess(String response, String tag) {
        Log.d("###", response);
        if (tag.equals("updateprofileEdit")) {
            try {
                JSONObject jobj = new JSONObject(response);
                JSONArray jAry = jobj.getJSONArray("data");
                // Each entry overwrites the same views, so with several entries the last one stays
                // on screen and mr_mob ends as its mobile.
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject object = jAry.getJSONObject(i);
                    playerid = object.getString("id");
                    username_edttxt.setText(object.getString("username"));
                    mob_edtxt.setText(object.getString("mobile"));
                    email_edt.setText(object.getString("email"));
                    address_edt.setText(object.getString("address"));
                     mr_mob=object.getString("mobile");


                }

                // The numbers are compared as exact strings; any difference triggers the forced
                // re-login popup, and equal numbers leave the screen as it is.
                if(!mr_mobile.equals(mr_mob)){
                    messagePopupWindow("Sorry! Your Mobile number updated so login with new updated number");
                }



            } catch (JSONException e) {
                // On a parse failure the views keep whatever was set before the error, and no
                // popup is shown.
                e.printStackTrace();
            } }
        // Every reply, whatever its tag, is also handed to the base class.
        super.onSuccess(response, tag);
    }
    /**
     * Shows msg in a custom non-cancelable dialog whose only button logs the user out and opens
     * the login screen.
     */
    private void messagePopupWindow(String msg) {

        View promptView = getLayoutInflater().inflate(R.layout.error_alert_dialog, null);

        TextView txt_cart_dialog = (TextView) promptView.findViewById(R.id.txt_cart_dialog);
        txt_cart_dialog.setText("" + msg);

        Button btn_ok = (Button) promptView.findViewById(R.id.btn_ok);

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                this);

        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);

        final android.support.v7.app.AlertDialog alertD = alertDialogBuilder.create();
        // Cancelable is turned off on both the builder and the dialog, so neither back nor an
        // outside tap closes it, and btn_ok is the only exit.
        alertD.setCancelable(false);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // commit writes the flag synchronously, so logged_in is already false in
                // preferences when LoginActivity starts.
                pref.edit().putBoolean("logged_in", false).commit();
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                // back_animation
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

                // The dialog is closed together with the finishing activity.
                alertD.dismiss();

            }
        });
        alertD.show();

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ProfileActivity.this, TodaysActivity.class));
        finish();
        super.onBackPressed();
    }
}
