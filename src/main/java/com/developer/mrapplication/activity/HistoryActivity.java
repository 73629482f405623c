/*
 * Shows the representative's visit history with a live search. onCreate binds the views, requests
 * the history for the stored user id and attaches a query listener. onSuccess turns each row of
 * the reply's data array into a History, reverses the list and sets a HistoryAdapter, whose filter
 * the search box then drives. An empty result or the "Records Not Found" reply hides the list and
 * the search card and shows the empty view.
 */
package com.developer.mrapplication.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.developer.mrapplication.Adapter.HistoryAdapter;
import com.developer.mrapplication.Model.History;
import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends MyActivity implements View.OnClickListener {

    /**
     * Scratch fields overwritten for each parsed row; mr_id starts as the stored user id and is
     * also replaced by each row's mr_id.
     */
    String mr_id, id, drname, hospital_name, hospital_address, action, date, time, comment, km,
            from_address, to_address, status, message;

    RecyclerView mv_recyclerView;
    ImageView his_backbtn;
    CardView search_cardview;
    LinearLayout empty_view;

    private ArrayList<History> historyList = new ArrayList<>();
    /**
     * Null until the first reply with rows arrives; the search listener checks for this.
     */
    HistoryAdapter infoAdapter;
    AutoCompleteTextView text;
    SwipeRefreshLayout myrefresh;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        mr_id = pref.getString("uid", "");
        searchView = (SearchView) findViewById(R.id.searchView);

        mv_recyclerView = (RecyclerView) findViewById(R.id.mv_recycler_containerHistory);
        mv_recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mv_recyclerView.setLayoutManager(layoutManager);

        mv_Getinfourl();

        myrefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshHistory);
        // Refreshing restarts the activity, which clears the search text and reloads from the
        // server.
        myrefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                myUpdateOperationVisit();
            }
        });

        Searchtext();

        his_backbtn = (ImageView) findViewById(R.id.his_backbtn);
        his_backbtn.setOnClickListener(this);

        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        search_cardview = (CardView) findViewById(R.id.search_cardview);
    }

    /**
     * Attaches the listener that filters the current adapter on every text change.
     */
    private void Searchtext() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false lets the SearchView handle the submit itself; filtering has
                // already happened while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Text typed before the data has loaded is ignored, because there is no adapter to
                // filter yet.
                if (infoAdapter != null) {
                    infoAdapter.getFilter().filter(s);
                }
                return true;
            }
        });
    }

    /**
     * Same in-place restart as the other screens: finish, then relaunch the same intent, with no
     * transition animation.
     */
    private void myUpdateOperationVisit() {
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    private void mv_Getinfourl() {
        // Emptied before each request so rows are not added on top of an earlier load.
        historyList.clear();
        RequestParams params = new RequestParams();
        params.put("mr_id", mr_id);
        common.callWebService(this, null, params, "https://admin.mrapp.example/api/MrHistory", "MrHistory", false, "");
    }

    @Override
    public void onSuccess(String data, String tag) {

        Log.d("###", data);
        if (tag.equals("MrHistory")) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Read first so the catch block can still test it when the data key is missing.
                message = jsonObject.getString("msg");
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {

                    // Each of the thirteen keys below must be present; a missing one throws
                    // JSONException, and no adapter is set for this reply.
                    JSONObject jobj = (JSONObject) jsonArray.get(i);
                    id = jobj.getString("id");
                    mr_id = jobj.getString("mr_id");
                    drname = jobj.getString("drname");
                    hospital_name = jobj.getString("h_name");
                    hospital_address = jobj.getString("h_address");
                    action = jobj.getString("action");
                    date = jobj.getString("date");
                    time = jobj.getString("time");
                    comment = jobj.getString("comment");
                    km = jobj.getString("km");
                    from_address = jobj.getString("from_address");
                    to_address = jobj.getString("to_address");
                    status = jobj.getString("status");


                    History history = new History(id, mr_id, drname, hospital_name, hospital_address, action,
                            date, time, comment, km, from_address, to_address, status);
                    historyList.add(history);
                }
                // newest entries first
                Collections.reverse(historyList);

                // Example: a reply with msg and an empty data array reaches here with zero rows
                // and shows the empty view; with three rows the list shows them last to first.
                if (historyList.isEmpty()) {
                    mv_recyclerView.setVisibility(View.GONE);
                    search_cardview.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                } else {
                    mv_recyclerView.setVisibility(View.VISIBLE);
                    search_cardview.setVisibility(View.VISIBLE);
                    empty_view.setVisibility(View.GONE);
                    setupdata(historyList);
                }
            } catch (JSONException e) {
                e.printStackTrace();

                // Only this exact message switches to the empty state after a parse failure; any
                // other error leaves the views as they were.
                if ("Records Not Found".equals(message)) {
                    mv_recyclerView.setVisibility(View.GONE);
                    search_cardview.setVisibility(View.GONE);
                    empty_view.setVisibility(View.VISIBLE);
                }
            }
        }
        // The base handler runs for every reply, after this screen's own handling.
        super.onSuccess(data, tag);
    }

    /**
     * The adapter receives the same list object that onSuccess filled, and is built with the
     * application context.
     */
    private void setupdata(ArrayList<History> historyList) {
        infoAdapter = new HistoryAdapter(getApplicationContext(), historyList);
        mv_recyclerView.setAdapter(infoAdapter);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the back icon is handled; it takes the normal back path.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.his_backbtn:
                onBackPressed();
                break;

        }
    }
}
