/*
 * Binds Todaystask records to report rows showing hospital name, doctor, hospital address, date
 * and action, with a text button that expands or collapses a detail section. The expanded state is
 * kept only in the visibility of that row layout, which the toggle reads and flips on each tap.
 * onBindViewHolder sets the texts and the listener but does not set that visibility.
 */
package com.developer.mrapplication.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.developer.mrapplication.Model.Todaystask;
import com.developer.mrapplication.R;

import java.util.ArrayList;

public class ReportTodaysTask extends RecyclerView.Adapter<ReportTodaysTask.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<Todaystask> todaystasksList = new ArrayList<>();
    private Context context;
    public ReportTodaysTask(Context context, ArrayList<Todaystask> todaystasksList)
    {
        this.context=context;
        // Keeps the caller's list rather than a copy, so its current size is what getItemCount
        // reports.
        this.todaystasksList=todaystasksList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_list_layoyt_todays, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.hospital_titleTodays.setText(todaystasksList.get(position).getHospital_name());
        holder.drnameTodays.setText(todaystasksList.get(position).getDrname());
        holder.draddress.setText(todaystasksList.get(position).getHospital_address());
        holder.date.setText(todaystasksList.get(position).getDate());
        // The status text shows the record's action value.
        holder.report_status_typeTodays.setText(todaystasksList.get(position).getAction());

        // The listener works on holder, not on position, so it toggles the views this holder owns
        // at the time of the tap.
        holder.btn_viewTodays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap expands a collapsed row and sets the label to "View Less", and collapses
                // an expanded row and sets "View More".
                if(holder.linear_layTodays.getVisibility() != View.VISIBLE) {
                    holder.btn_viewTodays.setText("View Less");
                    holder.linear_layTodays.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.linear_layTodays.setVisibility(View.GONE);
                    holder.btn_viewTodays.setText("View More");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list given to the constructor was null.
        return todaystasksList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView btn_viewTodays;
        LinearLayout linear_layTodays;
        TextView hospital_titleTodays;
        TextView date;
        TextView drnameTodays;
        TextView draddress;
        TextView report_status_typeTodays;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            btn_viewTodays=itemView.findViewById(R.id.btn_viewTodays);
            linear_layTodays=itemView.findViewById(R.id.lyt_linearTodays);
            hospital_titleTodays = (TextView) itemView.findViewById(R.id.name_comTodays);
            date=itemView.findViewById(R.id.report_dateTodays);
            drnameTodays=itemView.findViewById(R.id.drnameTodays);
            draddress=itemView.findViewById(R.id.drAddressTodays);
            report_status_typeTodays=itemView.findViewById(R.id.report_status_typeTodays);
        }
    }
}
