/*
 * Supplies the navigation drawer's rows: each row pairs the menu label at a position with the icon
 * at the same index of a fixed icon list, inflated from the list_social_items layout.
 */
package com.developer.mrapplication.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.developer.mrapplication.R;

public class AdapterDrawer extends ArrayAdapter<String> {

    private final Activity context;
    String[] menus;

    /**
     * Icons in menu order; position indexes both this array and menus, so menus may hold at most
     * seven entries.
     */
    int images[] = {R.drawable.ic_account_circle_black_24dp, R.drawable.ic_add, R.drawable.ic_history_black_24dp,
           R.drawable.penicon,R.drawable.compicon, R.drawable.ic_report_black_24dp,R.drawable.ic_power_settings_new_black_24dp};

    public AdapterDrawer(Activity context, String[] menus) {
        super(context, R.layout.list_social_items, menus);
        this.context = context;
        this.menus = menus;

    }

    /**
     * Builds a new row on each call and sets the label and icon found at the position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_social_items, null, true);

        String menu = menus[position];
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtv_menu);

        txtTitle.setText(menu);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.drwimg);
        imageView.setImageResource(images[position]);

        return rowView;

    }

}
