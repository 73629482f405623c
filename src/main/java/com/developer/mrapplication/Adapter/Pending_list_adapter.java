/*
 * Binds Pending records to RecyclerView rows that show the hospital and doctor names, and gives
 * each row four actions. Checking the box or tapping the hospital name copies the row's id,
 * hospital name, address, MR id, pending km and date into public static fields. It then starts
 * UploadImage with the current address, hospital address, hospital name and id as extras. The map
 * icon opens the hospital address in a maps app, and the view icon shows a dialog with the current
 * and hospital addresses. The static fields are shared by every instance and hold only the last
 * row selected.
 */
package com.developer.mrapplication.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mrapplication.Model.Pending;
import com.developer.mrapplication.R;
import com.developer.mrapplication.activity.TodaysActivity;
import com.developer.mrapplication.activity.UploadImage;

import java.util.ArrayList;

public class Pending_list_adapter extends RecyclerView.Adapter<Pending_list_adapter.ViewHolder> {

    private ArrayList<Pending> pendingList = new ArrayList<>();
    Context context;
    /**
     * Written only by the two selection listeners, from the selected row's pending km.
     */
    public static double Apikm;
    /**
     * Set together with Apikm on each selection; each stays null until the first selection.
     */
    public static String date,info_id,mrId,hos_name,hos_Adress;

    public Pending_list_adapter(Context context, ArrayList<Pending> pendingList) {
        this.context = context;
        this.pendingList = pendingList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_list_layout, parent, false);
        return new ViewHolder(view);

    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.hospital_title.setText(pendingList.get(position).getHospital_name());
        holder.dr_name.setText(pendingList.get(position).getDrname());

        // Unchecks a recycled box before the new listener is attached. The previous listener still
        // fires for this change, but it acts only when isChecked is true, so nothing starts. After
        // a check, the box stays checked until the row is bound again.
        holder.checkBox.setChecked(false);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking starts the upload screen; unchecking does nothing.
                if (isChecked) {
                    info_id=pendingList.get(position).getId();
                    hos_name=pendingList.get(position).getHospital_name();
                    hos_Adress=pendingList.get(position).getHospital_address();
                    mrId=pendingList.get(position).getMr_id();
                    // A non-numeric or null pendingkm throws here, before the intent is built, so
                    // the upload screen is not started.
                    Apikm=Double.parseDouble(pendingList.get(position).getPendingkm());
                    Log.i("###", String.valueOf(Apikm));
                    date=pendingList.get(position).getDate();
                    // Only four values go as extras; mrId, Apikm and date are carried only in the
                    // static fields.
                    Intent uploadIntent = new Intent(context, UploadImage.class);
                    uploadIntent.putExtra("currentAddress", TodaysActivity.Current_Address);
                    uploadIntent.putExtra("hospitalAddress",hos_Adress);
                    uploadIntent.putExtra("hospitalname",hos_name);
                    uploadIntent.putExtra("infoid",info_id);
                    context.startActivity(uploadIntent);
                }
            }
        });

          // Runs the same steps as checking the box, so a tap on the name reaches the upload
          // screen without changing the box.
          holder.hospital_title.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  info_id=pendingList.get(position).getId();
                  hos_name=pendingList.get(position).getHospital_name();
                  hos_Adress=pendingList.get(position).getHospital_address();
                  mrId=pendingList.get(position).getMr_id();
                  Apikm=Double.parseDouble(pendingList.get(position).getPendingkm());
                  Log.i("###", String.valueOf(Apikm));
                  date=pendingList.get(position).getDate();
                  Intent uploadIntent = new Intent(context, UploadImage.class);
                  uploadIntent.putExtra("currentAddress", TodaysActivity.Current_Address);
                  uploadIntent.putExtra("hospitalAddress",hos_Adress);
                  uploadIntent.putExtra("hospitalname",hos_name);
                  uploadIntent.putExtra("infoid",info_id);
                  context.startActivity(uploadIntent);
              }
          });

        holder.google_map.setOnClickListener(new View.OnClickListener() {
                    @Override
                      public void onClick(View view) {
                        // Opens the hospital address in Google Maps, falling back to any map application
                        Uri gmmIntentUri = Uri.parse("geo:0,0?q="+Uri.encode(pendingList.get(position).getHospital_address()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW,gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        try{
                            context.startActivity(mapIntent);
                        }catch (ActivityNotFoundException ex){
                            try{
                                Intent unrestrictedIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                context.startActivity(unrestrictedIntent);
                            }catch (ActivityNotFoundException innerEx){
                                Toast.makeText(context, "Please install a maps application", Toast.LENGTH_LONG).show();
                            }
                        }
                   }
                        });


        // Current_Address is read at tap time, so the dialog shows its value at that moment.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hospital_address=pendingList.get(position).getHospital_address();
                Alertdialog(TodaysActivity.Current_Address,hospital_address);

            }
        });
    }
    @Override
    public int getItemCount() {
        return pendingList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        TextView hospital_title;
        TextView dr_name;
        ImageView view,google_map;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.simpleCheckBox);
            hospital_title = (TextView) itemView.findViewById(R.id.name_com);
            dr_name = (TextView) itemView.findViewById(R.id.dr_name_com);
            view=itemView.findViewById(R.id.view);
            google_map=itemView.findViewById(R.id.google_map);

        }
    }
    /**
     * Builds an android.app.AlertDialog from the dialog layout; the cast requires context to be an
     * Activity or it throws ClassCastException.
     */
    private void Alertdialog(String current,String location)
    {
        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog, null);
        ((TextView) mView.findViewById(R.id.txt_current)).setText(current);
        ((TextView) mView.findViewById(R.id.txt_location)).setText(location);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(true);
        alert.setCancelable(true);
        alert.setView(mView);
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();
        // The builder ends non-cancelable, but this call on the created dialog is the setting in
        // force when it is shown, so back can dismiss it.
        dialog.setCancelable(true);
        dialog.show();

    }
}
