/*
 * Drives ForgotpassActivity through its form. filledIn types the mobile, the new password and its
 * retyped copy, then presses submit. The checks cover a change stored on the server, a mismatch
 * caught on screen, and the server's refusal of an unknown number.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.developer.mrapplication.StartActivityPages.ForgotpassActivity;
import com.developer.mrapplication.StartActivityPages.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotpassTest extends AppScreens {

    /**
     * Returns the activity after the click so callers can read its toast, field errors and next
     * started activity.
     */
    static Activity filledIn(String mobile, String password, String retyped) throws Exception {
        Activity forgot = open(ForgotpassActivity.class);
        type(forgot, R.id.edt_mobile, mobile);
        type(forgot, R.id.edt_pass, password);
        type(forgot, R.id.edt_cpass, retyped);
        click(forgot, R.id.btn_forgotsubmit);
        return forgot;
    }

    @Test
    public void newPasswordIsKept() throws Exception {
        String mobile = loggedInMr().get("mobile");
        Activity forgot = filledIn(mobile, "newpass", "newpass");
        assertEquals("password changed Successfully ", ShadowToast.getTextOfLatestToast());
        assertNext(forgot, LoginActivity.class);
        // The new password logs in and the old "secret1" is refused, which shows that the server
        // stored the change and the screen did not only report it.
        assertEquals("Login Successfully", call("login", "mobile", mobile, "password", "newpass").get("msg"));
        assertEquals("Invalid mobile number or password", call("login", "mobile", mobile, "password", "secret1").get("msg"));
    }

    @Test
    public void mismatchIsCheckedOnTheScreen() throws Exception {
        Activity forgot = filledIn(newMobile(), "newpass", "newpas");
        assertEquals("Password does not match", error(forgot, R.id.edt_cpass));
        // A null toast means the mismatch stopped the form before any server answer was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownMobileShowsServersMsgAndStays() throws Exception {
        Activity forgot = filledIn(newMobile(), "newpass", "newpass");
        assertEquals("Mobile No not registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}
