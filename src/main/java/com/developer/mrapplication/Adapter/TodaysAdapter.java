/*
 * Lists the visits planned for the day by hospital and doctor name, and wires up each row's
 * controls. Checking the box or tapping the hospital name starts SelectImageActivity with the
 * visit's id, hospital name and address, plus the current address read from
 * TodaysActivity.Current_Address. The map icon opens a maps search for the hospital address, and
 * the view icon shows a dialog with the current and hospital addresses. Each selection overwrites
 * the shared fields and the static mrId. The context must be an Activity, because it starts
 * activities and is cast for the dialog.
 */
package com.developer.mrapplication.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mrapplication.Model.VisitInfo;
import com.developer.mrapplication.R;
import com.developer.mrapplication.activity.SelectImageActivity;
import com.developer.mrapplication.activity.TodaysActivity;

import java.util.ArrayList;

public class TodaysAdapter extends RecyclerView.Adapter<TodaysAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, and all listeners read from it by
     * position.
     */
    private ArrayList<VisitInfo> infoList = new ArrayList<>();
    String hos_name, info_id, hos_Adress;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Static, so it keeps the MR id of the last visit chosen in any instance, and other classes
     * can read it without holding an adapter.
     */
    public static String mrId;


    public TodaysAdapter(Context context, ArrayList<VisitInfo> infoList) {
        this.context = context;
        this.infoList = infoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dr_info_listitem, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        viewHolder.hospital_title.setText(infoList.get(position).getHospital_name());
        viewHolder.dr_name.setText(infoList.get(position).getDrname());


        // The box is cleared before the new listener is set, so any listener left from the row's
        // previous item only sees false and does nothing. Every bind therefore starts unchecked
        // and never opens the activity on its own.
        viewHolder.checkBox.setChecked(false);
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only checking the box opens the next screen; unchecking does nothing. The shared
                // fields are set first, then the same values go into the extras.
                if (b) {
                    info_id = infoList.get(position).getId();
                    hos_name = infoList.get(position).getHospital_name();
                    hos_Adress = infoList.get(position).getHospital_address();
                    mrId = infoList.get(position).getMr_id();
                    Intent intent = new Intent(context, SelectImageActivity.class);
                    intent.putExtra("currentAddress", TodaysActivity.Current_Address);
                    intent.putExtra("hospitalAddress", hos_Adress);
                    intent.putExtra("hospitalname", hos_name);
                    intent.putExtra("infoid", info_id);
                    context.startActivity(intent);
                }

            }
        });

        // Takes the same path as checking the box, without needing the checkbox.
        viewHolder.hospital_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_id = infoList.get(position).getId();
                hos_name = infoList.get(position).getHospital_name();
                hos_Adress = infoList.get(position).getHospital_address();
                mrId = infoList.get(position).getMr_id();

                Intent intent = new Intent(context, SelectImageActivity.class);
                intent.putExtra("currentAddress", TodaysActivity.Current_Address);
                intent.putExtra("hospitalAddress", hos_Adress);
                intent.putExtra("hospitalname", hos_name);
                intent.putExtra("infoid", info_id);

                context.startActivity(intent);
            }
        });


        viewHolder.google_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create a Uri from an intent string. Use the result to create an Intent.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(infoList.get(position).getHospital_address()));
                // Create a VIEW intent restricted to Google Maps
                Intent mapIntent = new Intent(Intent.ACTION_VIEW);
                mapIntent.setData(gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");

                // Fall back to any map app, then to a hint
                try {
                    context.startActivity(mapIntent);
                } catch (ActivityNotFoundException ex) {
                    try {
                        // Same URI without a package, so any app that handles geo URIs can open
                        // it.
                        Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW,  gmmIntentUri);
                        context.startActivity(unrestrictedIntent);
                    } catch (ActivityNotFoundException innerEx) {
                        Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String hlc_add = infoList.get(position).getHospital_address();
                // Current_Address is read when the icon is clicked, so the dialog shows whatever
                // TodaysActivity has stored by then.
                Alertdialog(TodaysActivity.Current_Address, hlc_add);

            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return infoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView hospital_title, dr_name;
        CheckBox checkBox;
        /**
         * view is the icon that opens the address dialog, not the row's root view.
         */
        ImageView view, google_map;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.simpleCheckBox);
            hospital_title = (TextView) itemView.findViewById(R.id.name);
            dr_name = (TextView) itemView.findViewById(R.id.dr_name);
            view = (ImageView) itemView.findViewById(R.id.view);
            google_map = (ImageView) itemView.findViewById(R.id.google_map);


        }
    }

    /**
     * Shows the user's current address and the visit's hospital address side by side in a dialog
     * with no buttons. The inflater is taken from the context cast to Activity, so a non-Activity
     * context fails here with a ClassCastException.
     */
    private void Alertdialog(String myaddress, String locaddress) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflated with no parent because the dialog supplies the container when setView attaches
        // it.
        View view = inflater.inflate(R.layout.dialog, null);
        TextView currentAddressText = (TextView) view.findViewById(R.id.txt_current);
        currentAddressText.setText(myaddress);

        TextView locationAddressText = (TextView) view.findViewById(R.id.txt_location);
        locationAddressText.setText(locaddress);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setCancelable(true);
        builder.setView(view);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        // The last builder call leaves the dialog non-cancelable, but this call after create() is
        // the one that takes effect, so the back key dismisses a dialog that has no buttons of its
        // own.
        dialog.setCancelable(true);
        dialog.show();


    }
}
