/*
 * Lets the user pick a date range and a category (Todays, Completed or Pending) and lists the
 * matching visits from the server. Todays has its own list, adapter and RecyclerView, and the
 * other two categories share a second set. Requests go out from onCreate and from the Save button,
 * both through common.callWebService to the same endpoint but with different tags, addTodayReport
 * or addReport. onSuccess parses each reply into the list for its tag, reverses the order and
 * shows the matching view. Changing the spinner only switches which view is visible; new data is
 * fetched only when Save is pressed.
 */
package com.developer.mrapplication.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.developer.mrapplication.Adapter.ReportTodaysTask;
import com.developer.mrapplication.Adapter.Report_Adapter;
import com.developer.mrapplication.Model.Report;
import com.developer.mrapplication.Model.Todaystask;
import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends MyActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    /**
     * spinnersend holds the selected category text and is sent as the comment parameter; Fromdate
     * and Todate are date strings copied from the two text views.
     */
    String mr_id,Fromdate,Todate,amPm,spinnersend;
    /**
     * These are per-row scratch values that each pass of the parse loops in onSuccess overwrites;
     * mr_id is among them, so after a reply it holds the last row's mr_id instead of the stored
     * uid.
     */
    String mr_address,id,drname,hospital_name,hospital_address,report_km,date,action,comment,Status,msg;
    ImageView img_date,img_date1,rep_backbtn;
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    TextView fromDateText,toDateText;
    Spinner spinnertask;
    Button Save;
    /**
     * The spinner shows these strings, and their exact text is compared with Todays and sent to
     * the server, so renaming one changes both the branch taken and the request.
     */
    String[] tasksp ={"Todays","Completed","Pending"};
    LinearLayout dataLayout,linear_card,empty_view;
    RecyclerView mv_recyclerView,mv_recyclerViewTodays;
    private ArrayList<Report> reportList=new ArrayList<>();
    private ArrayList<Todaystask> todaystasksList=new ArrayList<>();
    TextView edt_status;
    String Mydate;
    boolean count = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mr_id = pref.getString("uid", "");
        fromDateText = (TextView) findViewById(R.id.in_dateReport);
        // Both date fields start at today's date in yyyy-MM-dd form, formatted with the US locale
        // so the digits do not depend on the device locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        fromDateText.setText(date);
        toDateText = (TextView) findViewById(R.id.in_dateReport2);
        toDateText.setText(date);
        img_date = (ImageView) findViewById(R.id.img_date);
        img_date.setOnClickListener(this);
        dataLayout = (LinearLayout) findViewById(R.id.dataLayout);
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        spinnertask = (Spinner) findViewById(R.id.spinnertask);
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_list_item_1,tasksp);
        spinnertask.setAdapter(aa);
        spinnertask.setOnItemSelectedListener(this);
        img_date1 = (ImageView) findViewById(R.id.img_date1);
        img_date1.setOnClickListener(this);
        mv_recyclerView = (RecyclerView) findViewById(R.id.mv_recycler_containerReport);
        mv_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mv_recyclerView.setLayoutManager(layoutManager);
        mv_recyclerViewTodays = (RecyclerView) findViewById(R.id.mv_recycler_containerReportTodays);
        mv_recyclerViewTodays.setHasFixedSize(true);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two views.
        LinearLayoutManager layoutManagerTodays = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mv_recyclerViewTodays.setLayoutManager(layoutManagerTodays);
        //Get the set data from spinner
        spinnersend=spinnertask.getSelectedItem().toString();
        //Load data based on the selected spinner item
        if(spinnersend.equals("Todays")) {
            // The spinner starts on position 0, Todays, so the first load takes this branch;
            // setTodayTaskdata reads the dates from the text views itself, because Fromdate and
            // Todate are still unset at this point.
            setTodayTaskdata();
            mv_recyclerViewTodays.setVisibility(View.VISIBLE);
            mv_recyclerView.setVisibility(View.GONE);
        }
        else{
            getReport();
            mv_recyclerView.setVisibility(View.VISIBLE);
            mv_recyclerViewTodays.setVisibility(View.GONE);
        }

        //Set onclick operation for saving the from date and to date
        Save=(Button)findViewById(R.id.button_save);
        // Save is where a new range or category is actually fetched: it copies both dates, empties
        // the report view at once, then sends the request for the selected category.
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fromdate= fromDateText.getText().toString();
                Todate= toDateText.getText().toString();
                reportList.clear();
                // Binding the just-cleared list removes old report rows from the screen before the
                // reply arrives.
                setupdata(reportList);
                if(spinnersend.equals("Todays")) {
                    setTodayTaskdata();
                    mv_recyclerViewTodays.setVisibility(View.VISIBLE);
                    mv_recyclerView.setVisibility(View.GONE);
                }
                else{
                    getReport();
                    mv_recyclerView.setVisibility(View.VISIBLE);
                    mv_recyclerViewTodays.setVisibility(View.GONE);
                }
            }
        });
        rep_backbtn=(ImageView)findViewById(R.id.rep_backbtn);
        rep_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //Set onitemslected option for spinner
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // This only switches which RecyclerView is visible and does not refetch, so the visible
        // list can still hold data from an earlier category or range until Save is pressed.
        if(adapterView.getId()==R.id.spinnertask){
            spinnersend=spinnertask.getSelectedItem().toString();
            if(spinnersend.equals("Todays")) {
                mv_recyclerViewTodays.setVisibility(View.VISIBLE);
                mv_recyclerView.setVisibility(View.GONE);
            }
            else{
                mv_recyclerView.setVisibility(View.VISIBLE);
                mv_recyclerViewTodays.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Requests today's-task rows for the current range, sending the category text as comment and
     * using the tag addTodayReport so that onSuccess parses them as Todaystask.
     */
    private void setTodayTaskdata() {
        todaystasksList.clear();
        // Clearing and rebinding empties the view while the request is in flight and keeps the
        // reply from being appended to old rows.
        setupdataTodays(todaystasksList);
        RequestParams params = new RequestParams();
        // The uid is reread from preferences because onSuccess reassigns mr_id from each parsed
        // row.
        mr_id = pref.getString("uid", "");
        Fromdate= fromDateText.getText().toString();
        Todate= toDateText.getText().toString();
        params.put("mr_id", mr_id);
        params.put("from_date", Fromdate);
        params.put("to_date", Todate);
        params.put("comment", spinnersend);
        common.callWebService(ReportActivity.this, null, params, "https://admin.mrportal.example/api/addReport", "addTodayReport", false,"");
    }
    //Get date from the calendar
    @Override
    public void onClick(View view) {
        // Each time it opens, the picker starts on today's date, not on the date already in the
        // field.
        if (view == img_date) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, hence the +1, and month and day are not
                            // zero-padded, so a picked value can read year-3-5 while the initial
                            // text uses yyyy-MM-dd.
                            fromDateText.setText(year + "-"
                                    + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
        if (view == img_date1) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            // Launch Date Picker Dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Uses the same format as the from date: one-based month and no zero
                            // padding.
                            toDateText.setText(year + "-"
                                    + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    }
    /**
     * Uses the same endpoint as setTodayTaskdata but the tag addReport, so onSuccess parses the
     * reply as Report rows; the dates are the Fromdate and Todate fields, which the Save handler
     * sets just before calling.
     */
    private void getReport() {
        reportList.clear();
        setupdata(reportList);
        RequestParams params = new RequestParams();
        params.put("mr_id", mr_id);
        params.put("from_date", Fromdate);
        params.put("to_date", Todate);
        params.put("comment", spinnersend);
        common.callWebService(ReportActivity.this, null, params, "https://admin.mrportal.example/api/addReport", "addReport", false,"");
    }
    @Override
    public void onSuccess(String response, String tag) {
        Log.d("###", response);
        // Report rows carry from_address, to_address, km and comment, fields that the today's-task
        // branch does not read.
        if (tag.equals("addReport")) {
            try {
                JSONObject jobj = new JSONObject(response);
                // msg is read before data so the catch block can still compare it if data is
                // missing.
                msg=jobj.getString("msg");
                JSONArray jAry = jobj.getJSONArray("data");
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject object = (JSONObject) jAry.get(i);
                    id=object.getString("id");
                    mr_id=object.getString("mr_id");
                    drname=object.getString("drname");
                    hospital_name=object.getString("h_name");
                    hospital_address=object.getString("to_address");
                    mr_address=object.getString("from_address");
                    report_km=object.getString("km");
                    date=object.getString("date");
                    action=object.getString("action");
                    comment=object.getString("comment");
                    Report report = new Report(id,mr_id,drname,hospital_name,hospital_address,mr_address,report_km,date,comment,action);
                    reportList.add(report);
                }
                // Rows are shown in reverse of the server's order, so a reply of A, B, C appears
                // as C, B, A.
                Collections.reverse(reportList);

                // An empty data array leaves the views as they were; the empty view appears only
                // from the catch path, when msg is exactly Records Not Found.
                if (!reportList.isEmpty()) {
                    mv_recyclerView.setVisibility(View.VISIBLE);
                    mv_recyclerViewTodays.setVisibility(View.GONE);
                    empty_view.setVisibility(View.GONE);
                    setupdata(reportList);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                if("Records Not Found".equals(msg)) {
                    mv_recyclerView.setVisibility(View.GONE);
                    mv_recyclerViewTodays.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }
            }
        }
        // Today's-task rows use h_address and action and produce Todaystask objects bound to the
        // second RecyclerView.
        if (tag.equals("addTodayReport")) {
            try {
                JSONObject jobj = new JSONObject(response);
                 msg=jobj.getString("msg");
                JSONArray jAry = jobj.getJSONArray("data");
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject object = (JSONObject) jAry.get(i);
                    id=object.getString("id");
                    mr_id=object.getString("mr_id");
                    drname=object.getString("drname");
                    hospital_name=object.getString("h_name");
                    hospital_address=object.getString("h_address");
                    action=object.getString("action");
                    date=object.getString("date");
                    Todaystask todaystask = new Todaystask(id,mr_id,drname,hospital_name,hospital_address,action,date);
                    todaystasksList.add(todaystask);
                }
                // This list is reversed the same way as the report list.
                Collections.reverse(todaystasksList);

                if (!todaystasksList.isEmpty()) {
                    mv_recyclerViewTodays.setVisibility(View.VISIBLE);
                    mv_recyclerView.setVisibility(View.GONE);
                    empty_view.setVisibility(View.GONE);
                    setupdataTodays(todaystasksList);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                // The rule is the same as for reports: only a parse failure with that exact msg
                // shows the empty view.
                if("Records Not Found".equals(msg)) {
                    mv_recyclerViewTodays.setVisibility(View.GONE);
                    mv_recyclerView.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }
            }
        }
        // Both tags, and any other, are also passed on to the base class.
        super.onSuccess(response, tag);    }
    /**
     * A new adapter is created over the shared list on each call; the list object itself is what
     * the parse loop fills.
     */
    private void setupdata(ArrayList<Report> reportList) {
        Report_Adapter adapter = new Report_Adapter(getApplicationContext(),
                reportList);
        mv_recyclerView.setAdapter(adapter);
    }
    /**
     * Does for the today's-task view what setupdata does for the report view.
     */
    private void setupdataTodays(ArrayList<Todaystask> todaystasksList) {
        ReportTodaysTask adapter = new ReportTodaysTask(getApplicationContext(),
                todaystasksList);
        mv_recyclerViewTodays.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
