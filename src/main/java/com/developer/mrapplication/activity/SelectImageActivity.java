/*
 * Records the outcome of one visit. The hospital and both addresses arrive as intent extras; the
 * MR attaches a photo from the camera or gallery, picks Completed or Pending, and enters a comment
 * and km. onActivityResult saves the photo to a cache file and sets photo. onClick refuses to
 * upload until photo is set and km is numeric, then uploadVisit sends everything as one multipart
 * request. The upload callbacks report the answer; mrId, visitDate and listScreen are what
 * UploadImage overrides to finish a pending visit.
 */
package com.developer.mrapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mrapplication.Adapter.TodaysAdapter;
import com.developer.mrapplication.R;
import com.developer.mrapplication.util.MyActivity;
import com.developer.mrapplication.util.common;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks one of today's visits completed or pending, with a photo taken or picked, a comment and
 * the km travelled, uploaded through UploadService.
 */
public class SelectImageActivity extends MyActivity implements View.OnClickListener, UploadStatusDelegate {

    /**
     * Tells the two picker results apart in onActivityResult, where any code other than
     * CAMERA_REQUEST is read as a gallery pick.
     */
    static final int CAMERA_REQUEST = 1, GALLERY_REQUEST = 2;
    /**
     * The selected text is sent verbatim as the action parameter.
     */
    String[] actions = {"Completed", "Pending"};
    String currentAddress, hospitalAddress, hospitalname, infoid;
    TextView txt_hospital_name, txt_current, txt_location;
    ImageView img_photo;
    Button btn_camera, btn_gallery, btn_upload;
    Spinner spinner_action;
    EditText edt_comment, edt_km;
    /**
     * Null until a photo has been saved, and while null it blocks the upload.
     */
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        currentAddress = getIntent().getStringExtra("currentAddress");
        hospitalAddress = getIntent().getStringExtra("hospitalAddress");
        hospitalname = getIntent().getStringExtra("hospitalname");
        infoid = getIntent().getStringExtra("infoid");

        txt_hospital_name = (TextView) findViewById(R.id.txt_hospital_name);
        txt_hospital_name.setText(hospitalname);
        txt_current = (TextView) findViewById(R.id.txt_current);
        txt_current.setText(currentAddress);
        txt_location = (TextView) findViewById(R.id.txt_location);
        txt_location.setText(hospitalAddress);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        spinner_action = (Spinner) findViewById(R.id.spinner_action);
        spinner_action.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, actions));
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        edt_km = (EditText) findViewById(R.id.edt_km);
        btn_camera = (Button) findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);
        btn_gallery = (Button) findViewById(R.id.btn_gallery);
        btn_gallery.setOnClickListener(this);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);
    }

    /**
     * The MR id comes from the static TodaysAdapter.mrId rather than from pref.
     */
    protected String mrId() {
        return TodaysAdapter.mrId;
    }

    protected String visitDate() {
        // Today's date as a four-digit year, month and day joined by hyphens; Locale.US keeps the
        // digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    protected Class<?> listScreen() {
        return TodaysActivity.class;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_camera:
                // Without an output URI the camera returns only a small bitmap in the result
                // extras under "data", which onActivityResult compresses to JPEG.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
                break;
            case R.id.btn_gallery:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY_REQUEST);
                break;
            case R.id.btn_upload:
                String km = edt_km.getText().toString();
                if (photo == null) {
                    Toast.makeText(this, "Take or pick a photo of the visit", Toast.LENGTH_SHORT).show();
                } else if (!km.matches("[0-9]+(\\.[0-9]+)?")) {
                    edt_km.setError("Enter km as a number");
                    edt_km.requestFocus();
                } else {
                    uploadVisit(km);
                }
                break;
        }
    }

    ////keep the photo taken or picked in a file to upload///
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps any earlier photo.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // One file per visit id in the cache directory; a second pick for the same visit
        // overwrites it.
        File file = new File(getCacheDir(), "visit_" + infoid + ".jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            if (requestCode == CAMERA_REQUEST) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                InputStream in = getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            out.close();
            // Set only after both streams closed without error; on a failed read the toast below
            // shows and photo is not set.
            photo = file;
            img_photo.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadVisit(String km) {
        try {
            // The server gets the file under the field "image" plus every visit value. The time is
            // taken now as 24-hour HH:mm:ss, and this activity receives the upload callbacks.
            new MultipartUploadRequest(this, common.webpath + "uploadVisitImage")
                    .addFileToUpload(photo.getPath(), "image")
                    .addParameter("infoid", infoid)
                    .addParameter("mr_id", mrId())
                    .addParameter("action", spinner_action.getSelectedItem().toString())
                    .addParameter("comment", edt_comment.getText().toString())
                    .addParameter("km", km)
                    .addParameter("from_address", currentAddress)
                    .addParameter("to_address", hospitalAddress)
                    .addParameter("date", visitDate())
                    .addParameter("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()))
                    .setDelegate(this)
                    .startUpload();
        } catch (Exception e) {
            // An error while building or starting the request shows its message and leaves the
            // screen open.
            e.printStackTrace();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {

    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        // Every failure gets the same toast and the screen stays, so the MR can press upload
        // again.
        Toast.makeText(this, "Network Problem or Something went wrong at server end !!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        try {
            // An answer that is not JSON with msg only skips the toast; the screen still moves on
            // below.
            String msg = new JSONObject(serverResponse.getBodyAsString()).getString("msg");
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new list screen is opened and this one finished, so back does not return to the
        // uploaded visit.
        startActivity(new Intent(this, listScreen()));
        finish();
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {

    }
}
