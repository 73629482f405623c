/*
 * Adapts a list of StateModel entries for a spinner, showing each state's name and id in one row
 * layout used both for the closed view and for the dropdown. getView and getDropDownView both
 * delegate to createItemView. That method inflates a fresh row on each call and reads the item by
 * position from the list passed at construction.
 */
package com.developer.mrapplication.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.developer.mrapplication.Model.StateModel;
import com.developer.mrapplication.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter <StateModel> {
    private Context mContext;
    private ArrayList<StateModel> al_statelist;
    private int mResource;

    public CustomSpinnerAdapter(@NonNull Context context, ArrayList<StateModel> alStatelist) {
        // Resource id 0 is passed because rows are built by createItemView, not by ArrayAdapter's
        // default view creation.
        super(context, 0, alStatelist);
        mContext = context;
        al_statelist = alStatelist;

    }
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return createItemView( position, convertView, parent);
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return  createItemView( position, convertView, parent);
    }

    /**
     * convertView is not reused, so every call inflates a new row; position must lie within
     * al_statelist or get throws IndexOutOfBoundsException.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
         View rowView = layoutInflater.inflate(R.layout.spinner_layout, parent, false);
        TextView statename = (TextView) rowView.findViewById(R.id.statename);
        TextView stateid = (TextView) rowView.findViewById(R.id.stateid);
        StateModel currentItem = al_statelist.get(position);
        statename.setText(currentItem.getState());
        stateid.setText(currentItem.getId());

        return rowView;
    }
}
