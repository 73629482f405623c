/*
 * Adapts a list of CityModel entries for a spinner, showing each city's name and id in one row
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

import com.developer.mrapplication.Model.CityModel;
import com.developer.mrapplication.R;

import java.util.ArrayList;

public class CustomCitySpinnerAdapter extends ArrayAdapter<CityModel> {
    private Context mContext;
    private ArrayList<CityModel> al_citylist;
    private int mResource;

    public CustomCitySpinnerAdapter(@NonNull Context context, ArrayList<CityModel> alCitylist) {
        // Resource id 0 is passed because rows are built by createItemView, not by ArrayAdapter's
        // default view creation.
        super(context, 0, alCitylist);
        mContext = context;
        al_citylist = alCitylist;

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
     * al_citylist or get throws IndexOutOfBoundsException.
     */
    private View createItemView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View rowView = layoutInflater.inflate(R.layout.city_spinner_layout, parent, false);
        TextView cityname = (TextView) rowView.findViewById(R.id.cityname);
        TextView cityid = (TextView) rowView.findViewById(R.id.cityid);
        CityModel currentItem = al_citylist.get(position);
        cityname.setText(currentItem.getCityname());
        cityid.setText(currentItem.getCityId());

        return rowView;
    }

}
