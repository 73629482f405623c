/*
 * Runs a sign-up screen that loads states from a web service into a spinner, loads the cities of
 * whichever state is picked into a second spinner, checks the typed form fields in a fixed order,
 * and posts them with the chosen state and city ids. Every request goes through
 * common.callWebService with a string tag, and onSuccess branches on that tag to parse the JSON
 * reply. The flow is: state list, then a city list for each state selection, then register, then
 * an OTP dialog whose verify or resend buttons send further tagged requests. A successful
 * verification opens LoginActivity and closes this screen.
 */
package com.developer.mrapplication.StartActivityPages;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.developer.mrapplication.Adapter.CustomCitySpinnerAdapter;
import com.developer.mrapplication.Adapter.CustomSpinnerAdapter;
import com.developer.mrapplication.Model.CityModel;
import com.developer.mrapplication.Model.StateModel;
import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends MyActivity implements View.OnClickListener {
    Spinner state_spinner;
    Spinner city_spinner;
    TextView Current_location;
    /**
     * Holds the OTP dialog that verifyOtp built last. The verifyOtp and resendOtp reply handlers
     * dismiss it through this field, so it stays null until a registration reply has opened one.
     */
    AlertDialog dialog = null;

String address;
    String TAG = "LocationSelect";
    /**
     * Filled in onSuccess under the showState tag and cleared only in getstateurl, which onCreate
     * calls once.
     */
    private ArrayList<StateModel> stateList = new ArrayList<>();
    private ArrayList<CityModel> cityList = new ArrayList<>();

    /**
     * Set from the text views of the selected spinner row, not from the lists. stateId drives the
     * city request, and both ids go into the registration request.
     */
    String stateName, stateId;
    String cityName, cityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Requests the state list. The reply is handled later in onSuccess under the showState
        // tag, which fills stateList and binds the state spinner.
        getstateurl();
        edt_user = (EditText) findViewById(R.id.edt_user);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_address = (EditText) findViewById(R.id.address_edt);
        edt_pass = (EditText) findViewById(R.id.edt_pass);
        edt_cpass = (EditText) findViewById(R.id.edt_cpass);
        state_spinner = (Spinner) findViewById(R.id.state_spinner);
        city_spinner = (Spinner) findViewById(R.id.City_spinner);
        show_pass_ckbox = (CheckBox) findViewById(R.id.show_pass_ckbox);
        show_pass_ckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean bool) {
                // Unchecked restores dot masking on both password fields. Checked swaps in
                // HideReturnsTransformationMethod, so the typed characters show as plain text.
                if (!bool) {
                    edt_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_cpass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    Log.i("checker","true");
                } else {
                    edt_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_cpass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    Log.i("checker","false");
                }
            }
        });
        register = (Button) findViewById(R.id.btn_reg);
        register.setOnClickListener(this);
        Current_location = (TextView) findViewById(R.id.Current_location);

    }


    ////get state from api///
    private void getstateurl() {
        stateList.clear();
        // The tag passed here is the one onSuccess matches to parse the reply.
        common.callWebService(this, null, new RequestParams(), "https://api.example/api/StateList", "showState", false, "get");


    }

    ////get city from api///
    private void getCityurl() {
        // Emptied before each request so the cities of a previously chosen state are not kept. The
        // id sent is the stateId last set by the state spinner's listener.
        cityList.clear();
        RequestParams rp = new RequestParams();
        rp.add("id", stateId);
        common.callWebService(this, null, rp, "https://api.example/api/allCities",
                "showCity", false, "");
    }


    Button register;
    TextView termlink;
    CheckBox term_ckbox,show_pass_ckbox;
    /**
     * These values are copied from the EditTexts on each register click and read again by
     * getRegister.
     */
    String userName;
    String mobile;
    String email;
    String password;
    String cpassword;
    EditText edt_user, edt_mobile, edt_email, edt_pass, edt_cpass,edt_address;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        // The checks run in a fixed order and stop at the first failure, which sets an error on
        // that field and focuses it. Registration is sent only when every check passes. For
        // example, a mobile of 12345 fails the length check, while 98765x4321 has ten characters
        // and fails the digits-only pattern instead.
        if (v.getId() == R.id.btn_reg) {

            userName = edt_user.getText().toString();
            mobile = edt_mobile.getText().toString();
            email = edt_email.getText().toString();
            password = edt_pass.getText().toString();
            cpassword = edt_cpass.getText().toString();
            address=edt_address.getText().toString();
            if (userName.isEmpty()) {
                edt_user.setError("Enter username");
                edt_user.requestFocus();

            } else if (userName.length() > 50) {
                edt_user.setError("username is too long");
                edt_user.requestFocus();
            } else if (mobile.isEmpty()) {
                edt_mobile.setError("Enter Mobile number");
                edt_mobile.requestFocus();

            } else if (mobile.length() != 10) {
                edt_mobile.setError("Enter 10 digit mobile number");
                edt_mobile.requestFocus();
            } else if (!mobile.matches("[0-9]+")) {
                edt_mobile.setError("Enter valid mobile number");
                edt_mobile.requestFocus();
            } else if (email.isEmpty()) {
                edt_email.setError("Enter email Id");
                edt_email.requestFocus();

            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                edt_email.setError("Enter valid mail id");
                edt_email.requestFocus();
            } else if (address.isEmpty()) {
                edt_address.setError("Enter Address");
                edt_address.requestFocus();
            }

            else if (password.isEmpty()) {
                edt_pass.setError("Enter Password");
                edt_pass.requestFocus();

            } else if (password.length() < 4) {
                edt_pass.setError("Password will be too short");
                edt_pass.requestFocus();

            } else if (cpassword.isEmpty()) {
                edt_cpass.setError("retpe password is empty");
                edt_cpass.requestFocus();

            } else if (!cpassword.equals(password)) {
                edt_cpass.setError("Password does not match");
                edt_cpass.requestFocus();

            } else {
                getRegister();

            }
        }
    }
    /**
     * Posts the fields captured by the last click together with the current spinner ids. The reply
     * arrives in onSuccess under the register tag.
     */
    private void getRegister() {
        RequestParams rp = new RequestParams();
        rp.put("username", userName);
        rp.put("mobile", mobile);
        rp.put("email", email);
        rp.put("address", address);
        rp.put("password", password);
        rp.put("confirm_pass", cpassword);
        rp.add("state",stateId);
        rp.add("city",cityId);
        common.callWebService(this, null, rp, "https://api.example/api/register", "register", false, "");
    }

    @Override
    public void onSuccess(String response, String tag) {

        // Every reply from callWebService lands here, and the tag picks which block parses it.
        // Each block prints the stack trace on a JSON error, and super.onSuccess runs afterwards
        // for every tag.
        JSONArray array;
        Log.i("###", tag);
        if (tag.equals("showState")) {
            try {
                JSONObject jObj = new JSONObject(response);
                array = jObj.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);


                    String id = obj.getString("id");
                    String name = obj.getString("name");
                    String country_id = obj.getString("country_id");

                    StateModel stateModel = new StateModel(id, name, country_id);
                    stateList.add(stateModel);
                }
                setSpinner(stateList);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (tag.equals("showCity")) {
            try {
                JSONObject jObj = new JSONObject(response);
                array = jObj.getJSONArray("data");
                // Cleared again here so that if more than one city reply comes back, the spinner
                // shows only the latest list rather than both appended.
                cityList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    String id = obj.getString("id");
                    String city = obj.getString("city");
                    String state_id = obj.getString("state_id");
                    CityModel cityModel = new CityModel(id, city, state_id);
                    cityList.add(cityModel);
                }
                setCitySpinner(cityList);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (tag.equals("register")){
            try {
                String otp = null;
                JSONObject jObj=new JSONObject(response);
                // The otp key is read in its own try, so a reply without it leaves otp null and
                // still reaches the message checks below.
                try {
                    otp=  jObj.getString("otp");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String msg=jObj.getString("msg");
                // Messages are matched exactly. A success opens the OTP dialog prefilled with the
                // returned code, the two known failures become toasts, and any other message gives
                // no feedback.
                if (msg.equals("Registration Successfully")){
                        verifyOtp(otp);
                }

                if (msg.equals("Mobile No already register")){
                    showToastmsg(msg);
                }
                if (msg.equals("Please provide all required fields")){
                    showToastmsg(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag.equals("verifyOtp")){
            try {
                JSONObject jObj=new JSONObject(response);
              String  msg=jObj.getString("msg");
                // Only this exact message counts as success: the OTP dialog is closed,
                // LoginActivity is opened and this screen finishes. Any other message is shown as
                // a toast.
                if (msg.equals("Mobile otp verification is Successfully")){
                    dialog.dismiss();
                    startActivity(new Intent(this,LoginActivity.class));
                    finish();
                    showToastmsg(msg);
                }else {
                    showToastmsg(msg);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (tag.equals("resendOtp")){
            try {
                JSONObject jObj=new JSONObject(response);
                String msg=jObj.getString("msg");
               // Unlike in the register branch, a missing otp key here throws and skips the whole
               // block, so no new dialog opens.
               String  otp=jObj.getString("otp");

                // On success a fresh dialog is built with the new code, and it replaces the one
                // held in the dialog field.
                if (msg.equals("Resend otp Successfully")){
                    dialog.dismiss();
                    verifyOtp(otp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(response, tag);
    }

    private void showToastmsg(String msg) {
        // Appending an empty string turns a null message into the text null instead of passing
        // null to the toast.
        Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();

    }

    /**
     * Binds the city list and records the chosen city's name and id by reading the cityname and
     * cityid text views of the selected row. The adapter's row layout must therefore carry those
     * ids.
     */
    private void setCitySpinner(ArrayList<CityModel> cityList) {
        CustomCitySpinnerAdapter custom = new CustomCitySpinnerAdapter(this, cityList);
        city_spinner.setAdapter(custom);
        city_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int i, long l) {
                // This depends on the view argument being the selected row, so the row layout
                // decides which values become cityName and cityId.
                cityName = ((TextView) view.findViewById(R.id.cityname)).getText().toString();
                cityId = ((TextView) view.findViewById(R.id.cityid)).getText().toString();
                Log.i("@@@", "slot : " + cityName);
                Log.i("@@@", "no : " + cityId);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getApplicationContext(), " Select  Category ", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void setSpinner(ArrayList<StateModel> stateList) {
        CustomSpinnerAdapter custom = new CustomSpinnerAdapter(this, stateList);
        state_spinner.setAdapter(custom);
        state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int i, long l) {
                // Each state choice reads the id from the selected row and then requests that
                // state's cities, so the city spinner is rebuilt on every change. Android also
                // reports the initial selection once the adapter is set, which loads the first
                // state's cities without user action.
                stateName = ((TextView) view.findViewById(R.id.statename)).getText().toString();
                stateId = ((TextView) view.findViewById(R.id.stateid)).getText().toString();
                Log.i("@@@", "slot : " + stateName);
                Log.i("@@@", "no : " + stateId);
                getCityurl();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(getApplicationContext(), " Select  Category ", Toast.LENGTH_SHORT).show();


            }
        });
    }

    //backpress button//
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. The intent then starts LoginActivity in a
        // cleared task, so it becomes the only screen left.
        super.onBackPressed();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }
    /**
     * Builds and shows a dialog from the verifyotp layout with the OTP field prefilled; setText
     * with a null code leaves the field empty. The dialog is stored in the dialog field so
     * onSuccess can close it later.
     */
    private void verifyOtp(String otp) {
        LayoutInflater layoutInflater = getLayoutInflater();
       final View popupView = layoutInflater.inflate(R.layout.verifyotp_activity, null);
        final  TextView verifyTxt = (TextView) popupView.findViewById(R.id.verifyotp_txt);
        final  TextView resendTxt = (TextView) popupView.findViewById(R.id.resendotp_txt);
        final  Button btnverify = (Button) popupView.findViewById(R.id.verifyotp);
        final  EditText edt_otp = (EditText) popupView.findViewById(R.id.edt_otp);
        edt_otp.setText(otp);
        final  Button btnresend = (Button) popupView.findViewById(R.id.resendotp);
        // Building the Alert Dialog using Builder class
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
        builder.setView(popupView);
        // Not cancelable, so pressing back or tapping outside does not close it. Only the verify
        // and resend buttons, or a successful reply, move the flow on.
        builder.setCancelable(false);

        // Create the Alert dialog
         dialog = builder.create();
        // A transparent window background means only the inflated layout's own background shows
        // around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCancelable(false);
        // The animation style is set on the window's attributes before show is called, so it
        // applies when the dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // The dialog closes before the request is sent. The mobile number is read from the
           // registration form, so it must still match the number that was registered.
           dialog.dismiss();
                    RequestParams rp = new RequestParams();
                    rp.put("mobile",  edt_mobile.getText().toString());
                    rp.put("otp",  edt_otp.getText().toString());
                common.callWebService(RegistrationActivity.this, null, rp, "https://api.example/api/verifyOtp", "verifyOtp", false, "");



            }

        });
        btnresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resend sends the code this dialog was opened with, not what the user typed. A
                // successful reply opens a new dialog through verifyOtp.
                dialog.dismiss();
              verifyTxt.setVisibility(View.GONE);
                resendTxt.setVisibility(View.VISIBLE);
                RequestParams rp = new RequestParams();
                rp.put("mobile",  edt_mobile.getText().toString());
                rp.put("otp",  otp);
                common.callWebService(RegistrationActivity.this, null, rp, "https://api.example/api/resendOtp", "resendOtp", false, "");

            }
        });
        // Show the Alert Dialog box
        dialog.show();
    }
}
