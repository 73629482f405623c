/*
 * Shows a list of reports in a RecyclerView, one card per report, and lets the user expand or
 * collapse a details section on each card. The constructor keeps the list it is given, and that
 * list sets both the item count and the text on each card. onCreateViewHolder inflates a row, the
 * ViewHolder looks up the row's views once, and onBindViewHolder fills them from the report at
 * that position and attaches the expand toggle.
 */
package com.developer.mrapplication.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.mrapplication.Model.Report;
import com.developer.mrapplication.Model.Todaystask;
import com.developer.mrapplication.R;

import java.util.ArrayList;

public class Report_Adapter extends RecyclerView.Adapter<Report_Adapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and binding and counting read it
     * directly, so the list passed in must not be null.
     */
    private ArrayList<Report> reportList = new ArrayList<>();
    private ArrayList<Todaystask> todaystasksList = new ArrayList<>();
    int km, finalkm, end_km;

    private Context context;
    private LayoutInflater inflater;

    public Report_Adapter(Context context, ArrayList<Report> reportList) {
        this.context = context;
        this.reportList = reportList;
    }

    /**
     * Keeps the row's view references so that a reused row is rebound without calling findViewById
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView btn_view, report_date, Resultkm;

        TextView hospital_title, drname, report_followup, address, totalkm, report_status_type;

        TextView hrAddress;
        LinearLayout linear_lay;
        CardView cardview;


        public ViewHolder(@NonNull View view) {
            super(view);
            btn_view = (TextView) view.findViewById(R.id.btn_view);
            linear_lay = (LinearLayout) view.findViewById(R.id.lyt_linear);
            cardview = (CardView) view.findViewById(R.id.cardview);
            hospital_title = (TextView) view.findViewById(R.id.name_com);
            report_date = (TextView) view.findViewById(R.id.report_date);
            drname = (TextView) view.findViewById(R.id.drname);
            report_followup = (TextView) view.findViewById(R.id.report_followup);
            address = (TextView) view.findViewById(R.id.drAddress);
            hrAddress = (TextView) view.findViewById(R.id.hrAddress);
            totalkm = (TextView) view.findViewById(R.id.totalkm);
            report_status_type = (TextView) view.findViewById(R.id.report_status_type);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_layoyt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Each card field is copied from the report at this position, and every bind overwrites
        // all eight fields, so a recycled row shows nothing from its previous report.
        holder.hospital_title.setText(reportList.get(position).getHospital_name());
        holder.drname.setText(reportList.get(position).getDrname());
        holder.report_date.setText(reportList.get(position).getDate());
        holder.address.setText(reportList.get(position).getHospital_address());
        holder.report_status_type.setText(reportList.get(position).getAction());
        holder.report_followup.setText(reportList.get(position).getComment());
        holder.hrAddress.setText(reportList.get(position).getMr_address());
        holder.totalkm.setText(reportList.get(position).getReport_km());


        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so a click always acts on this holder's own views.
        holder.btn_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any state other than VISIBLE counts as collapsed, so both INVISIBLE and GONE
                // expand the section. Collapsing uses GONE so the hidden section takes no space on
                // the card.
                if (holder.linear_lay.getVisibility() != View.VISIBLE) {
                    holder.btn_view.setText("View Less");
                    holder.linear_lay.setVisibility(View.VISIBLE);
                } else {
                    holder.linear_lay.setVisibility(View.GONE);
                    holder.btn_view.setText("View More");
                }


            }

        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return reportList.size();
    }


}
