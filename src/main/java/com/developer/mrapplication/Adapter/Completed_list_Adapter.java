/*
 * Binds a list of Completed records to RecyclerView rows that show the hospital and doctor name,
 * and wires two icons on each row. One icon opens the hospital address in a maps app. The other
 * shows a dialog that pairs TodaysActivity.Current_Address with the hospital address. Each bind
 * parses that row's completed kilometres into the public static comp_km, so the field holds the
 * value of whichever row was bound last. The dialog is inflated through the context cast to
 * Activity, so the adapter must be built with an Activity context.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mrapplication.Model.Completed;
import com.developer.mrapplication.R;
import com.developer.mrapplication.activity.TodaysActivity;

import java.util.ArrayList;

public class Completed_list_Adapter extends RecyclerView.Adapter<Completed_list_Adapter.ViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<Completed> completedList = new ArrayList<>();
    private Context context;
    /**
     * Shared by every instance and overwritten on each bind, so after scrolling it holds the value
     * of the row bound most recently, not of a row the user chose.
     */
    public static double comp_km;
    String hos_name,hos_Adress;
    String info_id;
    /**
     * Keeps the caller's list itself rather than a copy, replacing the empty list the field starts
     * with; later changes to that list show once the adapter is notified.
     */
    public Completed_list_Adapter(Context context, ArrayList<Completed> completedList)
    {
        this.context=context;
        this.completedList=completedList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.completed_list_layout, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.hospital_title.setText(completedList.get(position).getHospital_name());
        holder.dr_name.setText(completedList.get(position).getDrname());
        // parseDouble throws NumberFormatException for a non-numeric completekm and
        // NullPointerException for a null one, and either ends the bind of this row.
        comp_km=Double.parseDouble(completedList.get(position).getCompletekm());
        Log.i("###", String.valueOf(comp_km));
        // position is captured as final at bind time, so the click reads the record at that index
        // of completedList when the icon is tapped.
        holder.google_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the hospital address in Google Maps, falling back to any map application
                Uri gmmIntentUri = Uri.parse("geo:0,0?q="+ Uri.encode(completedList.get(position).getHospital_address()));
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
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String hospital_address=completedList.get(position).getHospital_address();
               // Current_Address is read when the icon is tapped, not at bind time, so the dialog
               // shows its value at that moment.
               Alertdialog(TodaysActivity.Current_Address,hospital_address);
            }
        });




    }
    @Override
    public int getItemCount() {
        return completedList.size();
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
     * Inflates the dialog layout with no parent and fills its two text views; the cast throws
     * ClassCastException if context is not an Activity.
     */
    private void Alertdialog(String current,String location) {
        View mView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog, null);
        ((TextView) mView.findViewById(R.id.txt_current)).setText(current);
        ((TextView) mView.findViewById(R.id.txt_location)).setText(location);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(true);
        alert.setCancelable(true);
        alert.setView(mView);
        // The builder ends up non-cancelable here, but the setCancelable(true) on the created
        // dialog below is the setting in force when it is shown, so back can dismiss it.
        alert.setCancelable(false);
        final AlertDialog dialog = alert.create();
        dialog.setCancelable(true);
        dialog.show();
    }
}
