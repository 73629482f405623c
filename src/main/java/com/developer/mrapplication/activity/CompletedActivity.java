/*
 * Lists the representative's completed visits. onCreate binds a vertical RecyclerView, shows the
 * address held in TodaysActivity.Current_Address and requests the list for the stored user id.
 * onSuccess parses each row into a Completed, reverses the list and hands it to
 * Completed_list_Adapter. Pull-to-refresh restarts the activity, so a refresh repeats the whole
 * onCreate path, request included.
 */
package com.developer.mrapplication.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.mrapplication.Adapter.Completed_list_Adapter;
import com.developer.mrapplication.Model.Completed;
import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletedActivity extends MyActivity implements View.OnClickListener {

    ImageView comp_backbtn;
    TextView CurrentLocation_com;
    String mr_id;

    Context context;
    /**
     * completekm is set while parsing and ends up holding the km of the last row in the reply,
     * which becomes the top row after the reverse; Current_Address is not assigned in this class.
     */
    public static String Current_Address, completekm;
    private boolean shouldRefreshOnResume = false;

    RecyclerView mv_recyclerView;
    private LinearLayout emptyView;
    String id, drname, h_name, h_address, status, msg;
    /**
     * The same list object is given to the adapter; mv_GetinfourlComplete clears it before each
     * request.
     */
    private ArrayList<Completed> completedlist = new ArrayList<>();

    SwipeRefreshLayout myrefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_completed);

        mr_id = pref.getString("uid", "");
        emptyView = (LinearLayout) findViewById(R.id.empty_view);

        mv_recyclerView = (RecyclerView) findViewById(R.id.mv_recycler_container);
        mv_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mv_recyclerView.setLayoutManager(layoutManager);

        CurrentLocation_com = (TextView) findViewById(R.id.Current_location);
        // Reads a static field of TodaysActivity, so this shows whatever value that field holds
        // when this screen is created.
        CurrentLocation_com.setText(TodaysActivity.Current_Address);

        mv_GetinfourlComplete();

        myrefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshcomplete);
        myrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                myUpdateOperationComplete();
            }
        });

        comp_backbtn = (ImageView) findViewById(R.id.comp_backbtn);
        comp_backbtn.setOnClickListener(this);
    }


    /**
     * Toggles between the list and the empty view by list size alone.
     */
    private void updateUI() {
        if (completedlist.isEmpty()) {
            mv_recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mv_recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes and relaunches this activity with the same intent, with both transitions set to
     * none, so the reload looks like it happens in place.
     */
    private void myUpdateOperationComplete() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);

    }


    private void mv_GetinfourlComplete() {
        // Cleared first so a reply is not appended to rows from an earlier load.
        completedlist.clear();

        RequestParams params = new RequestParams();
        params.put("mr_id", mr_id);
        common.callWebService(CompletedActivity.this, null, params, "https://admin.mrapp.example/api/CompleteVisitInfoDeatils", "CompleteVisitInfoDeatils", false, "");
    }

    @Override
    public void onSuccess(String data, String tag) {
        Log.d("###", data);
        if (tag.equals("CompleteVisitInfoDeatils")) {


            try {
                JSONObject jsonObject = new JSONObject(data);
                // msg is stored in a field before data is read, so the catch block below can still
                // see it when data is missing.
                msg = jsonObject.getString("msg");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jobj = jsonArray.getJSONObject(i);
                    id = jobj.getString("id");
                    mr_id = jobj.getString("mr_id");
                    drname = jobj.getString("drname");
                    h_name = jobj.getString("h_name");
                    h_address = jobj.getString("h_address");
                    status = jobj.getString("status");
                    // Each row overwrites the shared fields; only the Completed built from them
                    // keeps that row's values.
                    completekm = jobj.getString("km");


                    Completed completed = new Completed(id, mr_id, drname, h_name, h_address, status, completekm);
                    completedlist.add(completed);

                }
                // newest entries first
                Collections.reverse(completedlist);


                // An empty data array changes no visibility and sets no adapter here.
                if (!completedlist.isEmpty()) {
                    mv_recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    setupdata(completedlist);
                }

            } catch (JSONException e) {
                e.printStackTrace();

                // Example: a reply with msg "Records Not Found" and no data key throws at
                // getJSONArray, and this branch hides the list and shows the empty view; a reply
                // missing msg leaves msg at its earlier value.
                if ("Records Not Found".equals(msg)) {
                    mv_recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }


        // Called after parsing, whether or not the reply matched this tag.
        super.onSuccess(data, tag);
    }

    private void setupdata(ArrayList<Completed> completedlist) {
        Completed_list_Adapter completed_list_adapter = new Completed_list_Adapter(this, completedlist);
        mv_recyclerView.setAdapter(completed_list_adapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comp_backbtn:
                onBackPressed();
                break;
        }
    }
}
