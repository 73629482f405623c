/*
 * Tests ProfileActivity and EditProfileActivity for the MR created by loggedInMr. The profile
 * shows the stored name, mobile and address. A mobile changed on the server since login raises a
 * dialog that logs out. Edits are saved to both the server and preferences. The edit screen checks
 * the mobile and email locally.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.developer.mrapplication.StartActivityPages.LoginActivity;
import com.developer.mrapplication.activity.EditProfileActivity;
import com.developer.mrapplication.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class ProfileTest extends AppScreens {

    @Test
    public void profileShowsTheMr() throws Exception {
        Map<String, String> mr = loggedInMr();
        Activity profile = open(ProfileActivity.class);
        assertEquals("Ravi", text(profile.getWindow().getDecorView(), R.id.username_edttxt));
        assertEquals(mr.get("mobile"), text(profile.getWindow().getDecorView(), R.id.mob_edtxt));
        assertEquals("MG Road", text(profile.getWindow().getDecorView(), R.id.address_edt));
        // No dialog message view means the mobile-changed alert stays hidden while the server's
        // mobile matches the one saved at login.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_cart_dialog));
        click(profile, R.id.edit_submit_btn);
        assertNext(profile, EditProfileActivity.class);
    }

    @Test
    public void mobileChangedElsewhereLogsOut() throws Exception {
        Map<String, String> mr = loggedInMr();
        // Calling updateprofile directly gives the server a different mobile from the one saved at
        // login.
        call("updateprofile", "id", mr.get("id"), "name", "Ravi", "mob", newMobile(), "email", "ravi@example.com", "address", "MG Road");
        Activity profile = open(ProfileActivity.class);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Sorry! Your Mobile number updated so login with new updated number", text(alert.getWindow().getDecorView(), R.id.txt_cart_dialog));
        alert.findViewById(R.id.btn_ok).performClick();
        // The default of true means a false result proves the flag was actually written.
        assertFalse(pref().getBoolean("logged_in", true));
        assertNext(profile, LoginActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void editedProfileIsSavedAndBackToProfile() throws Exception {
        Map<String, String> mr = loggedInMr();
        Activity edit = open(EditProfileActivity.class);
        // The edit screen is prefilled from the server, as the email shows.
        assertEquals("ravi@example.com", ((EditText) edit.findViewById(R.id.email_edt)).getText().toString());
        type(edit, R.id.username_edttxt, "Ravi Kumar");
        type(edit, R.id.address_edt, "Park Street");
        click(edit, R.id.rel_submit_btn);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("profile updated successfully", text(alert.getWindow().getDecorView(), R.id.txt_cart_dialog));
        // full_name in preferences is already updated while the success dialog is still open.
        assertEquals("Ravi Kumar", pref().getString("full_name", ""));
        alert.findViewById(R.id.btn_ok).performClick();
        assertNext(edit, ProfileActivity.class);
        // The record is read back through updateprofileEdit, keyed by player_id set to the MR id,
        // so the address is checked on the server and not only on screen.
        Map<String, String> saved = ((List<Map<String, String>>) call("updateprofileEdit", "player_id", mr.get("id")).get("data")).get(0);
        assertEquals("Park Street", saved.get("address"));
    }

    @Test
    public void editChecksTheMobileAndEmail() throws Exception {
        loggedInMr();
        Activity edit = open(EditProfileActivity.class);
        type(edit, R.id.mob_edtxt, "98765");
        click(edit, R.id.rel_submit_btn);
        // "98765" has five digits and fails. Once the mobile is valid, the email check runs, and
        // an address without @ fails it.
        assertEquals("Enter 10 digit mobile number", error(edit, R.id.mob_edtxt));
        type(edit, R.id.mob_edtxt, "9876543210");
        type(edit, R.id.email_edt, "ravi.example.com");
        click(edit, R.id.rel_submit_btn);
        assertEquals("Enter valid mail id", error(edit, R.id.email_edt));
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
