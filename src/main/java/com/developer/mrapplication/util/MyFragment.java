/*
 * Base for fragments that receive network call results through onSuccess and onFailure, which are
 * empty by default. onCreate also opens two shared preference files into static fields that every
 * instance shares. It locks the host activity to portrait on normal or smaller screens.
 */
package com.developer.mrapplication.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class MyFragment extends Fragment {

    public static SharedPreferences pref,pref_addprospects;

    public static double screenSizeFactor;

    public void onSuccess(String response, String tag) {

    }
    public void onFailure() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        pref = getActivity().getSharedPreferences("details", Context.MODE_PRIVATE);
        pref_addprospects = getActivity().getSharedPreferences("prospects", Context.MODE_PRIVATE);

        // The size bits are 1 small, 2 normal, 3 large, 4 xlarge. Halving them gives 1.0 for
        // normal, which stays portrait, and 1.5 for large, which allows every rotation.
        screenSizeFactor = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        screenSizeFactor = screenSizeFactor / 2;
        getActivity().setRequestedOrientation(screenSizeFactor > 1 ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }
}
