/*
 * Tests LoginActivity. logIn opens the screen, types the mobile and password, and presses login.
 * The checks cover the session stored after a good login, the server's refusal of a wrong
 * password, local field checks that run before any request, and the links to registration and
 * forgot password.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.developer.mrapplication.StartActivityPages.ForgotpassActivity;
import com.developer.mrapplication.StartActivityPages.LoginActivity;
import com.developer.mrapplication.StartActivityPages.RegistrationActivity;
import com.developer.mrapplication.activity.TodaysActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginTest extends AppScreens {

    static Activity logIn(String mobile, String password) throws Exception {
        Activity login = open(LoginActivity.class);
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_pass, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void registeredMrLogsIn() throws Exception {
        Map<String, String> mr = loggedInMr();
        // Clearing preferences ensures the uid, mobile, name and logged_in flag checked below were
        // written by this login and not by loggedInMr.
        pref().edit().clear().commit();
        Activity login = logIn(mr.get("mobile"), "secret1");
        assertNext(login, TodaysActivity.class);
        assertEquals(mr.get("id"), pref().getString("uid", ""));
        assertEquals(mr.get("mobile"), pref().getString("mobile", ""));
        assertEquals("Ravi", pref().getString("full_name", ""));
        assertTrue(pref().getBoolean("logged_in", false));
    }

    @Test
    public void wrongPasswordStaysWithServersMsg() throws Exception {
        Map<String, String> mr = loggedInMr();
        pref().edit().clear().commit();
        Activity login = logIn(mr.get("mobile"), "wrong1");
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open and logged_in is never set.
        assertFalse(login.isFinishing());
        assertFalse(pref().getBoolean("logged_in", false));
    }

    @Test
    public void fieldsAreCheckedBeforeAnyCall() throws Exception {
        Activity login = logIn("12345", "");
        // "12345" has five digits and fails the ten-digit check, and the error is placed on the
        // mobile field.
        assertEquals("only 10 digit number are allowed", error(login, R.id.edt_mobile));
        type(login, R.id.edt_mobile, "9876543210");
        type(login, R.id.edt_pass, "abc");
        click(login, R.id.btn_login);
        // With a valid mobile, "abc" is refused as too short. In neither case is an activity
        // started.
        assertEquals("Password is too short", error(login, R.id.edt_pass));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegisterAndForgotPassword() throws Exception {
        Activity login = open(LoginActivity.class);
        click(login, R.id.txt_register);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes the intent off the queue, so the second check
        // sees only the forgot-password intent.
        click(login, R.id.txt_forgot);
        assertEquals(ForgotpassActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
