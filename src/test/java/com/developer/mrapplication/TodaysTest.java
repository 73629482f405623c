/*
 * Robolectric tests of the screen of today's visits, driven through helpers inherited from
 * AppScreens. Each test first calls home, which adds the requested visits for the logged-in
 * representative and only then opens TodaysActivity, so the visits exist before the screen is
 * shown. The tests check the list rows with their dialog and map buttons, the empty view, the
 * address shown once fine-location permission is granted, and the drawer menu's targets and
 * logout.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.developer.mrapplication.StartActivityPages.LoginActivity;
import com.developer.mrapplication.activity.AddVisitActivity;
import com.developer.mrapplication.activity.ReportActivity;
import com.developer.mrapplication.activity.TodaysActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

public class TodaysTest extends AppScreens {

    /**
     * Adds one visit per hospital name given, all with the same doctor and time, for the id
     * returned by loggedInMr, then opens the screen; with no arguments no visit is added before it
     * opens.
     */
    static Activity home(String... visits) throws Exception {
        String mrId = loggedInMr().get("id");
        for (String hospital : visits) {
            addVisit(mrId, "Dr. Mehta", hospital, "2026-12-17 09:30:00");
        }
        return open(TodaysActivity.class);
    }

    @Test
    public void todaysVisitsAreRowsWithViewAndMapButtons() throws Exception {
        Activity home = home("City Hospital", "Lake Clinic");
        // Row index 1 must be the second hospital passed to home, so rows are expected in the
        // order the visits were added.
        View row = row(home, R.id.mv_recycler_containerTodays, 1);
        assertEquals("Lake Clinic", text(row, R.id.name));
        assertEquals("Dr. Mehta", text(row, R.id.dr_name));
        // The view button opens a dialog, and its location field must hold the address of that
        // row's visit, read through the latest dialog's decor view.
        row.findViewById(R.id.view).performClick();
        assertEquals("Lake Clinic Road", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_location));
        // The map button on the first row must start an ACTION_VIEW intent whose geo URI queries
        // that visit's address, URL-encoded so spaces become %20.
        row(home, R.id.mv_recycler_containerTodays, 0).findViewById(R.id.google_map).performClick();
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:0,0?q=City%20Hospital%20Road", map.getData().toString());
    }

    @Test
    public void noVisitsShowsTheEmptyView() throws Exception {
        Activity home = home();
        // Both visibilities are checked: with no visits the empty view is shown and the list is
        // hidden.
        assertTrue(home.findViewById(R.id.empty_view).isShown());
        assertFalse(home.findViewById(R.id.mv_recycler_containerTodays).isShown());
    }

    @Test
    public void currentAddressComesFromTheLastKnownLocationOnceAllowed() throws Exception {
        // The last known GPS fix is set on the shadow LocationManager before the screen opens, so
        // it is already there when the screen asks for it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.02);
        location.setLongitude(72.57);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        TodaysActivity home = (TodaysActivity) home();
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Ashram Road, Ahmedabad");
        // The screen's private geocoder field is reached by reflection, and its shadow is told
        // which single address to return for a location lookup.
        shadowOf((Geocoder) ReflectionHelpers.getField(home, "geocoder")).setFromLocation(Collections.singletonList(address));
        // Opening the screen must have asked for ACCESS_FINE_LOCATION, and until that is answered
        // the address field stays empty.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", text(home.getWindow().getDecorView(), R.id.Current_location));
        // Granting on the application shadow makes later permission checks pass; the callback then
        // tells the screen, which must fill both the field and the static Current_Address from the
        // geocoder's answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Ashram Road, Ahmedabad", text(home.getWindow().getDecorView(), R.id.Current_location));
        assertEquals("Ashram Road, Ahmedabad", TodaysActivity.Current_Address);
    }

    @Test
    public void menuEntriesOpenTheirScreensAndLogoutLogsOut() throws Exception {
        Activity home = home();
        ListView menu = home.findViewById(R.id.drawer_list);
        // The drawer holds seven entries; positions 1, 5 and 6 are used below as add visit, report
        // and logout.
        assertEquals(7, menu.getCount());
        menu.performItemClick(null, 1, 1);
        assertEquals(AddVisitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 5, 5);
        assertEquals(ReportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 6, 6);
        // The default true makes this fail if the key is merely absent, so logout must write false
        // to logged_in.
        assertFalse(pref().getBoolean("logged_in", true));
        assertNext(home, LoginActivity.class);
        // After logout the screen must also be finishing, not just start the login screen.
        assertTrue(home.isFinishing());
    }
}
