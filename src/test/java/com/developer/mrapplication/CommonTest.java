/*
 * Exercises the static helpers in common on a real AddVisitActivity: the action-bar title,
 * TextInputLayout and EditText validation, JSON defaulting and list-height sizing. It also checks
 * that a forgot-password web answer still arrives after a garbage collection. screen() supplies a
 * fully set-up activity to act as Context and host for each check. ShadowDialog and ShadowToast
 * capture what the helpers show.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.developer.mrapplication.StartActivityPages.ForgotpassActivity;
import com.developer.mrapplication.activity.AddVisitActivity;
import com.developer.mrapplication.util.common;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommonTest extends AppScreens {

    /**
     * setup() takes the activity through create, start and resume, so it has the support action
     * bar whose custom view titleBarShowsTheTitle reads.
     */
    static AppCompatActivity screen() {
        return Robolectric.buildActivity(AddVisitActivity.class).setup().get();
    }

    @Test
    public void webAnswerOutlivesAGarbageCollection() throws Exception {
        AppCompatActivity forgot = Robolectric.buildActivity(ForgotpassActivity.class).setup().get();
        type(forgot, R.id.edt_mobile, newMobile());
        type(forgot, R.id.edt_pass, "newpass");
        type(forgot, R.id.edt_cpass, "newpass");
        forgot.findViewById(R.id.btn_forgotsubmit).performClick();
        // The sleep gives the request time to answer, and System.gc() runs before settle()
        // delivers it. The toast therefore only appears if the pending callback stayed reachable
        // through the collection.
        Thread.sleep(2000);
        System.gc();
        settle();
        assertEquals("Mobile No not registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleBarShowsTheTitle() {
        AppCompatActivity screen = screen();
        common.setActionTitle(screen, "Report");
        TextView title = screen.getSupportActionBar().getCustomView().findViewById(R.id.TvActionBarTitle);
        assertEquals("Report", title.getText().toString());
    }

    @Test
    public void textInputLayoutChecks() {
        AppCompatActivity screen = screen();
        TextInputLayout layout = new TextInputLayout(screen);
        layout.addView(new EditText(screen));
        layout.setHint("Email");
        assertFalse(common.isTlValidate(layout, 3, true, "email"));
        assertEquals("Email is Mandatory.", layout.getError().toString());
        layout.getEditText().setText(" ab ");
        assertFalse(common.isTlValidate(layout, 3, true, "email"));
        assertEquals("Invalid Email", layout.getError().toString());
        layout.getEditText().setText("ravi@example");
        assertFalse(common.isTlValidate(layout, 3, true, "email"));
        layout.getEditText().setText("ravi@example.com");
        assertTrue(common.isTlValidate(layout, 3, true, "email"));
    }

    @Test
    public void editTextChecksAlertInBrown() {
        AppCompatActivity screen = screen();
        EditText name = new EditText(screen);
        name.setHint("Name");
        // The EditText variant reports through an AlertDialog instead of a field error. Empty
        // input gives "Name is Mandatory.", with the positive button coloured R.color.Brown.
        assertFalse(common.isValidate(name, 2, true, "name", screen));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Name is Mandatory.", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(screen.getResources().getColor(R.color.Brown), alert.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        name.setText("R2D2");
        // "R2D2" meets the length of 2 but is still refused under the "name" kind. " Ravi "
        // passes, and the field is left holding the trimmed text.
        assertFalse(common.isValidate(name, 2, true, "name", screen));
        name.setText(" Ravi ");
        assertTrue(common.isValidate(name, 2, true, "name", screen));
        assertEquals("Ravi", name.getText().toString());
    }

    @Test
    public void chkNullGivesTheDefaultForMissingEmptyOrNull() throws Exception {
        // The three keys hold a real value, an empty string and the literal text "null". The
        // default comes back for b, c, the missing d and a null object alike.
        JSONObject object = new JSONObject("{\"a\":\"x\",\"b\":\"\",\"c\":\"null\"}");
        assertEquals("x", common.ChkNull(object, "a", "-"));
        assertEquals("-", common.ChkNull(object, "b", "-"));
        assertEquals("-", common.ChkNull(object, "c", "-"));
        assertEquals("-", common.ChkNull(object, "d", "-"));
        assertEquals("-", common.ChkNull(null, "a", "-"));
    }

    @Test
    public void listHeightFitsEveryRowAndDivider() {
        AppCompatActivity screen = screen();
        ListView list = new ListView(screen);
        list.setLayoutParams(new LinearLayout.LayoutParams(100, 10));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        row.measure(0, 0);
        common.updateListViewHeight(list);
        // The expected height is one row height and one 2-pixel divider per item. If a row
        // measures 48, the height becomes 3*48 + 3*2 = 150, replacing the 10 set on the
        // LayoutParams.
        assertEquals(3 * row.getMeasuredHeight() + 3 * 2, list.getLayoutParams().height);
    }
}
