package com.developer.mrapplication.activity;

import android.os.Bundle;

import com.developer.mrapplication.Adapter.Pending_list_adapter;

/**
 * Finishes a pending visit: the screen of SelectImageActivity, with the MR id, km and date that
 * the pending visit already recorded.
 */
public class UploadImage extends SelectImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        edt_km.setText(String.valueOf(Pending_list_adapter.Apikm));
    }

    @Override
    protected String mrId() {
        return Pending_list_adapter.mrId;
    }

    @Override
    protected String visitDate() {
        return Pending_list_adapter.date;
    }

    @Override
    protected Class<?> listScreen() {
        return PendingActivity.class;
    }
}
