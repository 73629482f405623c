package com.developer.mrapplication.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: the logged-in MR's shared preferences "details", and the answers of
 * common.callWebService.
 */
public abstract class MyActivity extends AppCompatActivity {

    public static SharedPreferences pref;

    public void onSuccess(String response, String tag) {

    }

    public void onFailure(String tag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences("details", MODE_PRIVATE);
    }
}
