/*
 * Checks adding a visit through AddVisitActivity against the stub server. A full form must be
 * stored and show up as today's first visit; a form without the hospital must stop on a field
 * error.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.developer.mrapplication.activity.AddVisitActivity;
import com.developer.mrapplication.activity.TodaysActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddVisitTest extends AppScreens {

    @Test
    public void addedVisitIsStoredAndShowsOnTheHomeScreen() throws Exception {
        loggedInMr();
        Activity add = open(AddVisitActivity.class);
        type(add, R.id.edt_drname, "Dr. Shah");
        type(add, R.id.edt_hospital, "Civil Hospital");
        type(add, R.id.edt_address, "Asarwa, Ahmedabad");
        click(add, R.id.btn_submit);
        assertEquals("Visit Added Successfully", ShadowToast.getTextOfLatestToast());
        // next consumes the started intent and runs the home screen, whose onCreate loads today's
        // visits from the server.
        assertNext(add, TodaysActivity.class);
        Activity home = next(add);
        assertEquals("Civil Hospital", text(row(home, R.id.mv_recycler_containerTodays, 0), R.id.name));
        // The static field keeps the last parsed row's address, and the new MR has only this one
        // visit.
        assertEquals("Asarwa, Ahmedabad", TodaysActivity.hospital_address);
    }

    @Test
    public void missingHospitalIsCheckedOnTheScreen() throws Exception {
        loggedInMr();
        Activity add = open(AddVisitActivity.class);
        type(add, R.id.edt_drname, "Dr. Shah");
        click(add, R.id.btn_submit);
        assertEquals("Enter hospital name", error(add, R.id.edt_hospital));
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
