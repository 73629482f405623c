/*
 * Tests ReportActivity with three visits: one dated today, plus a Completed and a Pending one
 * marked for 2026-12-15. It checks today's list and its View More/View Less toggle, then filters
 * by the kind in spinnertask and a date range. pickDate opens the picker behind a button, sets the
 * date, presses OK and settles.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import com.developer.mrapplication.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ReportTest extends AppScreens {

    static void pickDate(Activity report, int button, int year, int month, int day) throws Exception {
        report.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2026, 11, 1 is shown in the field as
        // "2026-12-1", with no padding.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void reportByKindAndDateRangeWithViewMoreAndLess() throws Exception {
        Map<String, String> mr = loggedInMr();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        addVisit(mr.get("id"), "Dr. Nair", "City Hospital", today + " 08:00:00");
        ListsTest.marked(mr, "Lake Clinic", "Completed", "9");
        ListsTest.marked(mr, "Hill Hospital", "Pending", "5");

        Activity report = open(ReportActivity.class);
        View todays = row(report, R.id.mv_recycler_containerReportTodays, 0);
        assertEquals("City Hospital", text(todays, R.id.name_comTodays));
        todays.findViewById(R.id.btn_viewTodays).performClick();
        assertTrue(todays.findViewById(R.id.lyt_linearTodays).isShown());
        assertEquals("View Less", text(todays, R.id.btn_viewTodays));
        todays.findViewById(R.id.btn_viewTodays).performClick();
        assertEquals("View More", text(todays, R.id.btn_viewTodays));

        ((Spinner) report.findViewById(R.id.spinnertask)).setSelection(1, false);
        // With spinner position 1 chosen above, the range of 1 to 15 December covers both marked
        // visits. Only the Completed one is listed, so that position selects that kind.
        pickDate(report, R.id.img_date, 2026, 11, 1);
        pickDate(report, R.id.img_date1, 2026, 11, 15);
        assertEquals("2026-12-1", text(report.getWindow().getDecorView(), R.id.in_dateReport));
        click(report, R.id.button_save);
        assertEquals(1, ((RecyclerView) report.findViewById(R.id.mv_recycler_containerReport)).getAdapter().getItemCount());
        View completed = row(report, R.id.mv_recycler_containerReport, 0);
        assertEquals("Lake Clinic", text(completed, R.id.name_com));
        assertEquals("Completed", text(completed, R.id.report_status_type));
        completed.findViewById(R.id.btn_view).performClick();
        // The km value "9" comes from the marked call for Lake Clinic.
        assertEquals("9", text(completed, R.id.totalkm));
        assertTrue(completed.findViewById(R.id.lyt_linear).isShown());

        // Moving the end date to the 14th leaves out visits on the 15th, so the end date is
        // inclusive and the empty view now shows.
        pickDate(report, R.id.img_date1, 2026, 11, 14);
        click(report, R.id.button_save);
        assertTrue(report.findViewById(R.id.empty_view).isShown());
        assertFalse(report.findViewById(R.id.mv_recycler_containerReport).isShown());
    }
}
