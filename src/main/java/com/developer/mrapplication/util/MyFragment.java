package com.developer.mrapplication.util;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class MyFragment extends Fragment {

    public static SharedPreferences pref,pref_addprospects;

    public static double densityFactor;

    public void onSuccess(String response, String tag) {

    }
    public void onFailure() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pref = getActivity().getSharedPreferences("details", 0);
        pref_addprospects = getActivity().getSharedPreferences("prospects", 0);

        densityFactor = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        densityFactor = densityFactor / 2;
        getActivity().setRequestedOrientation(densityFactor > 1 ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}
