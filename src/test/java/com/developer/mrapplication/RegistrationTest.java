/*
 * Tests RegistrationActivity. filledIn checks that the state and city spinners are filled from the
 * server, picks the second state so the cities reload, and fills the form. Submitting opens an OTP
 * dialog. The checks cover resend giving a new code with one dialog showing, the code sent
 * completing registration, another code being refused, a duplicate mobile, and an invalid email.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.developer.mrapplication.Model.CityModel;
import com.developer.mrapplication.Model.StateModel;
import com.developer.mrapplication.StartActivityPages.LoginActivity;
import com.developer.mrapplication.StartActivityPages.RegistrationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppScreens {

    static Activity filledIn(String mobile, String email) throws Exception {
        Activity register = open(RegistrationActivity.class);
        Spinner states = register.findViewById(R.id.state_spinner);
        assertEquals("Gujarat", ((StateModel) states.getItemAtPosition(0)).getState());
        // Passing false for animate selects without animation. settle() then lets the cities for
        // the new state load: three of them, the first being Mumbai with state_id "2".
        states.setSelection(1, false);
        settle();
        Spinner cities = register.findViewById(R.id.City_spinner);
        assertEquals(3, cities.getCount());
        assertEquals("Mumbai", ((CityModel) cities.getItemAtPosition(0)).getCityname());
        assertEquals("2", ((CityModel) cities.getItemAtPosition(0)).getState_id());
        type(register, R.id.edt_user, "Asha");
        type(register, R.id.edt_mobile, mobile);
        type(register, R.id.edt_email, email);
        type(register, R.id.address_edt, "Station Road");
        type(register, R.id.edt_pass, "pass1234");
        type(register, R.id.edt_cpass, "pass1234");
        return register;
    }

    /**
     * Reads the code prefilled in the latest dialog's edt_otp field, which the checks treat as the
     * code sent.
     */
    static String otpShown() {
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp)).getText().toString();
    }

    @Test
    public void registerVerifyAndResendOtp() throws Exception {
        String mobile = newMobile();
        Activity register = filledIn(mobile, "asha@example.com");
        click(register, R.id.btn_reg);
        String first = otpShown();
        ShadowDialog.getLatestDialog().findViewById(R.id.resendotp).performClick();
        settle();
        assertNotEquals(first, otpShown());
        int shown = 0;
        // Counts dialogs still showing, so resend must replace the earlier OTP dialog rather than
        // stack a second one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog.isShowing() ? 1 : 0;
        }
        assertEquals(1, shown);
        // Verifying with the prefilled code must register the MR, move to login and make pass1234
        // a working password.
        ShadowDialog.getLatestDialog().findViewById(R.id.verifyotp).performClick();
        settle();
        assertEquals("Mobile otp verification is Successfully", ShadowToast.getTextOfLatestToast());
        assertNext(register, LoginActivity.class);
        assertEquals("Login Successfully", call("login", "mobile", mobile, "password", "pass1234").get("msg"));
    }

    @Test
    public void otpOtherThanTheOneSentIsRefused() throws Exception {
        Activity register = filledIn(newMobile(), "asha@example.com");
        // The prefilled code is replaced with another value before verifying, so the check must
        // fail and the screen must stay.
        click(register, R.id.btn_reg);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp)).setText("0000");
        ShadowDialog.getLatestDialog().findViewById(R.id.verifyotp).performClick();
        settle();
        assertEquals("Invalid otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void mobileAlreadyRegisteredIsRefused() throws Exception {
        String mobile = loggedInMr().get("mobile");
        Activity register = filledIn(mobile, "asha@example.com");
        click(register, R.id.btn_reg);
        assertEquals("Mobile No already register", ShadowToast.getTextOfLatestToast());
        // A refused mobile opens no OTP dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.edt_otp));
    }

    @Test
    public void invalidEmailIsCheckedOnTheScreen() throws Exception {
        Activity register = filledIn(newMobile(), "asha@example");
        click(register, R.id.btn_reg);
        assertEquals("Enter valid mail id", error(register, R.id.edt_email));
        // No toast shows that the email check stopped the form before any request was answered.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
