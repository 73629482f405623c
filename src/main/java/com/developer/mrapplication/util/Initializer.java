/*
 * Sets the upload library's static namespace at app startup, before any activity or service runs.
 */
package com.developer.mrapplication.util;

import android.app.Application;

import net.gotev.uploadservice.UploadService;

public class Initializer extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UploadService.NAMESPACE = "com.developer.mrapplication";
        UploadService.NAMESPACE = "com.example.mrapplication";
    }
}
