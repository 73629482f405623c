/*
 * Shows History records in RecyclerView rows (hospital, doctor, date, time, km, from address and
 * status) and supports text search through getFilter. The adapter keeps two list references.
 * fullHistoryList is the source that every search scans, and historyList is what the rows display.
 * The Filter's performFiltering builds the matching list, and publishResults swaps it into
 * historyList and redraws all rows. An empty query restores the full list.
 */
package com.developer.mrapplication.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.mrapplication.Model.History;
import com.developer.mrapplication.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<History> historyList = new ArrayList<>();
    private ArrayList<History> fullHistoryList = new ArrayList<>();
    private Context context;
    int km;
    int end_km;
    int finalkm;

    public HistoryAdapter(Context context, ArrayList<History> historyList)
    {
        this.context=context;
        // Both fields start as the same list. fullHistoryList stays the full source list.
        // historyList is the list shown, and filtering replaces it.
        this.fullHistoryList=historyList;
        this.historyList=historyList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_list_layoyt, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        holder.hospital_title.setText(historyList.get(position).getHospital_name());
        holder.history_drname.setText(historyList.get(position).getDrname());
        holder.date.setText(historyList.get(position).getDate());
        holder.time.setText(historyList.get(position).getTime());
        holder.km.setText(historyList.get(position).getKm());
        holder.address.setText(historyList.get(position).getFrom_address());
        holder.status_type.setText(historyList.get(position).getStatus());

    }
    /**
     * Fades the given view in from fully transparent to opaque over 500 ms.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);

    }
    @Override
    public int getItemCount() {
        // Treats a null list as zero rows so the RecyclerView asks for no items instead of
        // throwing.
        return historyList == null ? 0 : historyList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView hospital_title;
        TextView history_drname,km;
        TextView date,time;
        TextView address,status_type;
        ImageView google_map;
       ImageView view;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
           hospital_title = (TextView) itemView.findViewById(R.id.name_com);
            history_drname=itemView.findViewById(R.id.history_drname);
            date=itemView.findViewById(R.id.date);
            time=itemView.findViewById(R.id.time);
            km=itemView.findViewById(R.id.km_text);
            address=itemView.findViewById(R.id.address);
            status_type=itemView.findViewById(R.id.status_type);
        }
    }
    /**
     * Returns a new Filter on each call. A call such as filter("city") keeps every record whose
     * hospital name, doctor name or status contains "city" in any letter case.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lower-cases the query once so each comparison below ignores case; a null query
                // throws here.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<History> shownList;

                if (charString.isEmpty()) {

                    // An empty query shows the source list itself, not a copy.
                    shownList = fullHistoryList;
                } else {

                    ArrayList<History> filteredList = new ArrayList<>();

                    // Case-insensitive match on hospital name, doctor name or status
                    for (History history : fullHistoryList) {
                        // Each of the three getters must return non-null, since toLowerCase on
                        // null throws and ends this filtering pass.
                        if (history.getHospital_name().toLowerCase().contains(charString)||
                                        history.getDrname().toLowerCase().contains(charString)||
                                        history.getStatus().toLowerCase().contains(charString)) {

                            filteredList.add(history);
                        }
                    }

                    shownList = filteredList;
                }

                // performFiltering runs on a background thread: the list shown is replaced only
                // in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because both branches of performFiltering put an
                // ArrayList of History into values.
                historyList = (ArrayList<History>) filterResults.values;
                // Redraws every row, since the new list can differ in size and order from the one
                // shown before.
                notifyDataSetChanged();
            }
        };
    }

}
