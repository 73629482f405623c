/*
 * Checks how the app starts. The launcher intent targets LoginActivity, the application is an
 * Initializer with the UploadService namespace set, and the login button shows. When preferences
 * already hold logged_in, LoginActivity finishes at once and starts TodaysActivity.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.developer.mrapplication.StartActivityPages.LoginActivity;
import com.developer.mrapplication.activity.TodaysActivity;
import com.developer.mrapplication.util.Initializer;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppScreens {

    @Test
    public void launcherOpensLoginWithInitializerRun() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.developer.mrapplication");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof Initializer);
        // The namespace is expected to have been set at application start and to begin with
        // "com.".
        assertTrue(UploadService.NAMESPACE.startsWith("com."));
        Activity login = open(LoginActivity.class, launch);
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void loggedInGoesStraightToHome() throws Exception {
        // Only the logged_in flag is written, and that alone is enough for login to be skipped.
        pref().edit().putBoolean("logged_in", true).commit();
        Activity login = open(LoginActivity.class);
        assertTrue(login.isFinishing());
        assertNext(login, TodaysActivity.class);
    }
}
