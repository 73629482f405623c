/*
 * Shows the logged-in MR's visits for today, the device's current address and a drawer of menu
 * screens. onCreate reads the MR id from pref, asks for fine location if needed and, either way,
 * requests today's visits. The answer returns through onSuccess, which turns each JSON row into a
 * VisitInfo and hands the list to TodaysAdapter. The geocoded address and the last row's hospital
 * address are kept in static fields, so they outlive this activity.
 */
package com.developer.mrapplication.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.developer.mrapplication.Adapter.TodaysAdapter;
import com.developer.mrapplication.Model.VisitInfo;
import com.developer.mrapplication.R;
import com.developer.mrapplication.StartActivityPages.LoginActivity;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: today's visits of the MR, the MR's current address, and the menu drawer.
 */
public class TodaysActivity extends MyActivity implements AdapterView.OnItemClickListener {

    /**
     * Current_Address stays "" until a location is geocoded. hospital_address is overwritten for
     * each row, so after three rows it holds the third one's address.
     */
    public static String Current_Address = "", hospital_address;
    /**
     * These serve as loop temporaries for onSuccess. mr_id starts as the pref uid sent in the
     * request and then takes each row's mr_id.
     */
    String mr_id, infoid, drname, hospital_name, msg;
    /**
     * menus and screens line up by index. Drawer positions 0 to 5 open screens[position]; position
     * 6, Logout, is past screens.length and falls to the logout branch, so Logout must stay last.
     */
    String[] menus = {"Profile", "Add Visit", "History", "Pending", "Completed", "Report", "Logout"};
    Class<?>[] screens = {ProfileActivity.class, AddVisitActivity.class, HistoryActivity.class,
            PendingActivity.class, CompletedActivity.class, ReportActivity.class};
    Geocoder geocoder;
    DrawerLayout drawer_layout;
    ListView drawer_list;
    ImageView menu_btn;
    TextView Current_location;
    RecyclerView mv_recyclerView;
    private LinearLayout emptyView;
    private ArrayList<VisitInfo> infoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays);
        common.setActionTitle(this, "Today's Visits");
        // Written by LoginActivity; "" when missing.
        mr_id = pref.getString("uid", "");

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer_list = (ListView) findViewById(R.id.drawer_list);
        drawer_list.setAdapter(new AdapterDrawer(this, menus));
        drawer_list.setOnItemClickListener(this);
        menu_btn = (ImageView) findViewById(R.id.menu_btn);
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });

        Current_location = (TextView) findViewById(R.id.Current_location);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        mv_recyclerView = (RecyclerView) findViewById(R.id.mv_recycler_containerTodays);
        mv_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        geocoder = new Geocoder(this);
        // The address is shown now if permission was already granted, otherwise after the user
        // answers the request with code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showCurrentAddress();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        // Runs whether or not location is allowed, since the visit list does not depend on it.
        mv_GetinfourlTodays();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not tested here. An empty grantResults, as from an interrupted
        // request, leaves the address unset.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showCurrentAddress();
        }
    }

    ////the device's last known location, as an address line///
    private void showCurrentAddress() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Uses the last fix the GPS provider, or failing that the network provider, already has.
        // No new fix is requested, so with neither the address text is left as it was.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            return;
        }
        try {
            // Asks for at most one address and shows its first line.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Current_Address = addresses.get(0).getAddressLine(0);
                Current_location.setText(Current_Address);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawer_layout.closeDrawers();
        if (position < screens.length) {
            startActivity(new Intent(this, screens[position]));
        } else {
            // Only the logged_in flag is cleared; uid and the other details stay in pref, and
            // LoginActivity checks this flag alone.
            pref.edit().putBoolean("logged_in", false).commit();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void mv_GetinfourlTodays() {
        // Emptied first so that rows from an earlier answer are not repeated.
        infoList.clear();
        RequestParams params = new RequestParams();
        params.put("mr_id", mr_id);
        common.callWebService(this, null, params, common.webpath + "TodayVisitInfoDeatils", "TodayVisitInfoDeatils", false, "");
    }

    @Override
    public void onSuccess(String response, String tag) {
        Log.d("###", response);
        if (tag.equals("TodayVisitInfoDeatils")) {
            try {
                JSONObject jobj = new JSONObject(response);
                // msg is read before data so that the catch below can still test it. An answer of
                // {"msg":"Records Not Found"} with no data array throws at getJSONArray and
                // switches to the empty view.
                msg = jobj.getString("msg");
                JSONArray jAry = jobj.getJSONArray("data");
                for (int i = 0; i < jAry.length(); i++) {
                    JSONObject object = jAry.getJSONObject(i);
                    infoid = object.getString("id");
                    mr_id = object.getString("mr_id");
                    drname = object.getString("drname");
                    hospital_name = object.getString("h_name");
                    hospital_address = object.getString("h_address");
                    infoList.add(new VisitInfo(infoid, mr_id, drname, hospital_name, hospital_address));
                }

                // An empty data array changes neither view's visibility.
                if (!infoList.isEmpty()) {
                    mv_recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // A new adapter over the same list is set on each answer.
                    mv_recyclerView.setAdapter(new TodaysAdapter(this, infoList));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The constant comes first, so a msg that is still null does not throw.
                if ("Records Not Found".equals(msg)) {
                    mv_recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onSuccess(response, tag);
    }
}
