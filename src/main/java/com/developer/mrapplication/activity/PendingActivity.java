/*
 * Shows the signed-in user's pending visits in a vertical list. onCreate reads the stored uid and
 * sends it through common.callWebService with the tag PendingVisitInfoDeatils. onSuccess turns
 * each entry of the reply's data array into a Pending row and binds the whole list to a new
 * adapter. A swipe-to-refresh restarts the activity so the request runs again, and back always
 * goes to TodaysActivity.
 */
package com.developer.mrapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.developer.mrapplication.Adapter.Pending_list_adapter;
import com.developer.mrapplication.Model.Pending;
import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingActivity extends MyActivity implements View.OnClickListener{

    String mr_id,drname,status,msg;
    SwipeRefreshLayout myrefresh;
    /**
     * These are public static, so they outlive the activity instance; onSuccess overwrites them
     * for each row, and after the loop they hold the last row's values.
     */
    public static String infoid,path, date, hospital_name, hospital_address,pendingkm;
    RecyclerView mv_recyclerView;
    /**
     * Filled only by onSuccess and handed to the adapter as is; it is cleared before each request
     * so a repeat call does not append duplicate rows.
     */
    private ArrayList<Pending> pendinglist=new ArrayList<>();
    double total=0;
    private LinearLayout emptyView;
    ImageView pd_backbtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pending_task);
        mr_id = pref.getString("uid", "");
        // The request goes out before the views below are looked up; the reply is handled later in
        // onSuccess.
        mv_GetinfourlPending();
        mv_recyclerView = (RecyclerView) findViewById(R.id.mv_recycler_containerPending);
        mv_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PendingActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mv_recyclerView.setLayoutManager(layoutManager);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        myrefresh=(SwipeRefreshLayout)findViewById(R.id.swiperefreshpending);
        myrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                myUpdateOperationPending();
            }
        });
        pd_backbtn=(ImageView)findViewById(R.id.pd_backbtn);
        pd_backbtn.setOnClickListener(this);
    }
    private void updateUI(){
        if(pendinglist.isEmpty()){
            mv_recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            mv_recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes by finishing and relaunching the same intent, with both transitions set to 0 so no
     * animation shows; the new instance's onCreate sends the request again, and no field state
     * carries over.
     */
    private void myUpdateOperationPending() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }
    private void mv_GetinfourlPending() {
        pendinglist.clear();
        RequestParams params = new RequestParams();
        params.put("mr_id",mr_id);
        common.callWebService(PendingActivity.this, null, params, "https://admin.mrportal.example/api/PendingVisitInfoDeatils", "PendingVisitInfoDeatils", false,"");
    }
    @Override
    public void onSuccess(String response, String tag) {
        Log.d("###", response);
        // Only replies with this tag are parsed; it must match the tag string given to
        // common.callWebService in mv_GetinfourlPending.
        if (tag.equals("PendingVisitInfoDeatils")) {
            try {
                JSONObject jobj = new JSONObject(response);
                 // msg is read before data so that, if getJSONArray throws because data is missing
                 // or not an array, the catch block can still check it.
                 msg = jobj.getString("msg");
                JSONArray jAry = jobj.getJSONArray("data");
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject object = jAry.getJSONObject(i);
                    infoid=object.getString("id");
                    // mr_id is overwritten with each row's value here, so after a reply the field
                    // no longer holds the stored uid.
                    mr_id=object.getString("mr_id");
                    drname=object.getString("drname");
                    hospital_name=object.getString("h_name");
                    hospital_address=object.getString("h_address");
                    date=object.getString("date");
                    status=object.getString("status");
                    pendingkm=object.getString("km");
                    Pending pds = new Pending(infoid,mr_id,drname,hospital_name,hospital_address,date,status,pendingkm);
                    pendinglist.add(pds);


                }

                // With an empty data array nothing here changes visibility; the empty view is
                // shown only from the catch path below.
                if (!pendinglist.isEmpty()) {
                    mv_recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    setupdata(pendinglist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                 // The empty view appears only when parsing failed and the server message was
                 // exactly Records Not Found.
                 if("Records Not Found".equals(msg)) {
                mv_recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        }
        // Every reply, whatever its tag, is also passed on to MyActivity.onSuccess.
        super.onSuccess(response, tag);    }

    /**
     * Builds a fresh adapter over the same list object on each call rather than notifying an
     * existing adapter.
     */
    private void setupdata(ArrayList<Pending> pendinglist) {
        Pending_list_adapter adapter = new Pending_list_adapter(PendingActivity.this, pendinglist);
        mv_recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pd_backbtn:
                onBackPressed();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(PendingActivity.this, TodaysActivity.class));
        finish();
        super.onBackPressed();
    }
}
