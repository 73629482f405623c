/*
 * Checks the Pending, Completed and History visit lists against visits seeded on the server for
 * the MR from loggedInMr. marked adds a visit and then marks it through uploadVisitImage, so it
 * lands in the completed or pending list. The checks cover empty views, refresh restarting the
 * screen, the address dialog and geo map intents, history search, and a history answer that is not
 * JSON.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import com.developer.mrapplication.activity.CompletedActivity;
import com.developer.mrapplication.activity.HistoryActivity;
import com.developer.mrapplication.activity.PendingActivity;
import com.developer.mrapplication.activity.TodaysActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubs.ApiServer;

public class ListsTest extends AppScreens {

    /** A visit of the MR, marked with the action on the server. */
    static void marked(Map<String, String> mr, String hospital, String action, String km) {
        // The mark call takes the id of the last entry in ApiServer.visits, so it must follow
        // addVisit directly, with no other visit added in between.
        addVisit(mr.get("id"), "Dr. Nair", hospital, "2026-12-15 10:00:00");
        call("uploadVisitImage", "infoid", ApiServer.visits.get(ApiServer.visits.size() - 1).get("id"), "mr_id", mr.get("id"),
                "action", action, "comment", "", "km", km, "from_address", "Ashram Road", "to_address", hospital + " Road",
                "date", "2026-12-15", "time", "10:30:00");
    }

    @Test
    public void pendingListHasItsEmptyViewAndRefreshReopensIt() throws Exception {
        loggedInMr();
        Activity pending = open(PendingActivity.class);
        // With no visits seeded, the empty view is shown and the recycler is hidden.
        assertTrue(pending.findViewById(R.id.empty_view).isShown());
        assertFalse(pending.findViewById(R.id.mv_recycler_containerPending).isShown());
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly instead of through a swipe. The screen is expected to finish and start a
        // fresh PendingActivity.
        SwipeRefreshLayout refresh = pending.findViewById(R.id.swiperefreshpending);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertTrue(pending.isFinishing());
        assertNext(pending, PendingActivity.class);
    }

    @Test
    public void completedAndPendingRowsShowTheirAddresses() throws Exception {
        Map<String, String> mr = loggedInMr();
        marked(mr, "City Hospital", "Completed", "4");
        marked(mr, "Lake Clinic", "Pending", "3");
        // Current_Address is a static field, set before opening, that supplies the current
        // location on the screen and in the row dialog.
        TodaysActivity.Current_Address = "Ashram Road, Ahmedabad";
        Activity completed = open(CompletedActivity.class);
        assertEquals("Ashram Road, Ahmedabad", text(completed.getWindow().getDecorView(), R.id.Current_location));
        RecyclerView list = completed.findViewById(R.id.mv_recycler_container);
        // Only the Completed visit is listed here; the Pending one appears on PendingActivity
        // instead.
        assertEquals(1, list.getAdapter().getItemCount());
        row(completed, R.id.mv_recycler_container, 0).findViewById(R.id.view).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Ashram Road, Ahmedabad", text(dialog, R.id.txt_current));
        assertEquals("City Hospital Road", text(dialog, R.id.txt_location));
        row(completed, R.id.mv_recycler_container, 0).findViewById(R.id.google_map).performClick();
        // The map click opens a geo URI built from the visit's to_address, with spaces
        // percent-encoded: "City Hospital Road" becomes q=City%20Hospital%20Road.
        assertEquals("geo:0,0?q=City%20Hospital%20Road", shadowOf(completed).getNextStartedActivity().getData().toString());
        Activity pending = open(PendingActivity.class);
        row(pending, R.id.mv_recycler_containerPending, 0).findViewById(R.id.google_map).performClick();
        assertEquals("geo:0,0?q=Lake%20Clinic%20Road", shadowOf(pending).getNextStartedActivity().getData().toString());
    }

    @Test
    public void historySearchFiltersByHospitalDoctorOrStatus() throws Exception {
        Map<String, String> mr = loggedInMr();
        marked(mr, "City Hospital", "Completed", "4");
        marked(mr, "Lake Clinic", "Pending", "3");
        Activity history = open(HistoryActivity.class);
        final RecyclerView list = history.findViewById(R.id.mv_recycler_containerHistory);
        // The visit marked last, Lake Clinic, is expected at row 0.
        assertEquals("Lake Clinic", text(row(history, R.id.mv_recycler_containerHistory, 0), R.id.name_com));
        SearchView search = history.findViewById(R.id.searchView);
        search.setQuery("city", false);
        // Filtering is polled with waitUntil instead of being asserted at once. "city" matches the
        // hospital name regardless of case.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("City Hospital", text(row(history, R.id.mv_recycler_containerHistory, 0), R.id.name_com));
        // "pending" matches the status, not a name, and still leaves only Lake Clinic.
        search.setQuery("pending", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1
                && "Lake Clinic".equals(text(row(history, R.id.mv_recycler_containerHistory, 0), R.id.name_com)));
        // An empty query restores both rows.
        search.setQuery("", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void historyAnswerThatIsNotJsonIsSkipped() throws Exception {
        loggedInMr();
        ActivityController<HistoryActivity> history = Robolectric.buildActivity(HistoryActivity.class).create();
        // The answer is delivered after create but before start, as an HTML body under the
        // "MrHistory" tag. The screen must skip it and come up showing its empty view.
        history.get().onSuccess("<html>Bad Gateway</html>", "MrHistory");
        history.start().resume().visible();
        settle();
        assertTrue(history.get().findViewById(R.id.empty_view).isShown());
    }
}
