/*
 * Robolectric tests of finishing a visit with a photo, checked both on screen and in the lists and
 * photos kept by ApiServer, which the tests read directly. takePhoto answers the camera request
 * and submit runs the upload service the screen started; the tests take or pick a photo first,
 * then submit. One test completes a today's visit from the camera and finds it in the completed
 * and history screens. One checks that a missing photo or a non-numeric km is refused before any
 * upload starts, and one finishes a pending visit with a gallery image and checks what the server
 * stored.
 */
package com.developer.mrapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.developer.mrapplication.activity.CompletedActivity;
import com.developer.mrapplication.activity.HistoryActivity;
import com.developer.mrapplication.activity.PendingActivity;
import com.developer.mrapplication.activity.SelectImageActivity;
import com.developer.mrapplication.activity.TodaysActivity;
import com.developer.mrapplication.activity.UploadImage;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubs.ApiServer;

public class VisitPhotoTest extends AppScreens {

    /** The camera's answer: a small photo. */
    static void takePhoto(Activity screen) throws Exception {
        // The camera button must start ACTION_IMAGE_CAPTURE for a result; the test answers
        // RESULT_OK with a 40 by 30 bitmap in the data extra, where a camera given no output URI
        // puts its thumbnail.
        click(screen, R.id.btn_camera);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, data);
    }

    /** Submits, and runs the UploadService that the screen started, as Android would. */
    static void submit(Activity screen) throws Exception {
        // Robolectric does not run a started service by itself, so the service intent is taken
        // from the application shadow and UploadService is built, created and given one start
        // command with start id 1.
        click(screen, R.id.btn_upload);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(UploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The test waits until the screen is finishing, then expects the server's success message,
        // the one uploadVisitImage returns, as the latest toast.
        waitUntil(screen::isFinishing);
        assertEquals("Visit Updated Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysVisitMarkedCompletedWithAPhotoIsCompletedAndInHistory() throws Exception {
        // The visit is added before TodaysActivity opens, so it is row 0; tapping its name must
        // open SelectImageActivity carrying the hospital name.
        addVisit(loggedInMr().get("id"), "Dr. Rao", "City Hospital", "2026-12-17 09:30:00");
        Activity home = open(TodaysActivity.class);
        row(home, R.id.mv_recycler_containerTodays, 0).findViewById(R.id.name).performClick();
        Activity mark = next(home);
        assertTrue(mark instanceof SelectImageActivity);
        assertEquals("City Hospital", text(mark.getWindow().getDecorView(), R.id.txt_hospital_name));
        takePhoto(mark);
        type(mark, R.id.edt_comment, "Samples given");
        // 12.5 passes the server's km check, digits with an optional decimal part.
        type(mark, R.id.edt_km, "12.5");
        submit(mark);
        assertNext(mark, TodaysActivity.class);

        // The upload sets the visit's status to Completed and adds a history entry with the km as
        // sent, so the completed and history screens both show it.
        Activity completed = open(CompletedActivity.class);
        assertEquals("City Hospital", text(row(completed, R.id.mv_recycler_container, 0), R.id.name_com));
        Activity history = open(HistoryActivity.class);
        assertEquals("Completed", text(row(history, R.id.mv_recycler_containerHistory, 0), R.id.status_type));
        assertEquals("12.5", text(row(history, R.id.mv_recycler_containerHistory, 0), R.id.km_text));
        // The today's screen started after submit must show its empty view, since the server lists
        // for today only visits still in status New.
        assertTrue(next(mark).findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void submitWithoutAPhotoOrWithBadKmIsRefused() throws Exception {
        // The screen is opened with no visit behind it, since both refusals must happen before
        // anything is sent.
        Activity mark = open(SelectImageActivity.class);
        type(mark, R.id.edt_km, "12");
        // With a valid km but no photo, the refusal comes as a toast.
        click(mark, R.id.btn_upload);
        assertEquals("Take or pick a photo of the visit", ShadowToast.getTextOfLatestToast());
        takePhoto(mark);
        // Once a photo is taken, a km that is not a number is reported as an error on the km field
        // instead.
        type(mark, R.id.edt_km, "twelve");
        click(mark, R.id.btn_upload);
        assertEquals("Enter km as a number", error(mark, R.id.edt_km));
        // No service was started and the screen stays open, so neither refusal reached the upload.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(mark.isFinishing());
    }

    @Test
    public void pendingVisitIsFinishedWithAPickedPhoto() throws Exception {
        Map<String, String> mr = loggedInMr();
        addVisit(mr.get("id"), "Dr. Iyer", "Lake Clinic", "2026-12-16 11:00:00");
        // The new visit is last in the server's list, so its id is read from there and used in an
        // uploadVisitImage request with action Pending, which puts it on the pending screen.
        String visitId = ApiServer.visits.get(ApiServer.visits.size() - 1).get("id");
        call("uploadVisitImage", "infoid", visitId, "mr_id", mr.get("id"), "action", "Pending", "comment", "Doctor away",
                "km", "7", "date", "2026-12-16", "time", "11:30:00");
        Activity pending = open(PendingActivity.class);
        row(pending, R.id.mv_recycler_containerPending, 0).findViewById(R.id.name_com).performClick();
        Activity finish = next(pending);
        assertTrue(finish instanceof UploadImage);
        // The km of the pending update, sent as 7, is expected back in the form as 7.0.
        assertEquals("7.0", ((EditText) finish.findViewById(R.id.edt_km)).getText().toString());

        // A 20 by 20 PNG is written to a temp file, and its file URI is returned as the gallery
        // result, so the screen must read the image from that URI.
        File picked = File.createTempFile("picked", ".png");
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        click(finish, R.id.btn_gallery);
        Intent gallery = shadowOf(finish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(finish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        submit(finish);
        assertNext(finish, PendingActivity.class);

        // The last history entry comes from submit; the server stores the date the screen sends,
        // so this checks the screen sends the visit's original date and time, not those of the
        // Pending update.
        Map<String, String> done = ApiServer.history.get(ApiServer.history.size() - 1);
        assertEquals("Completed", done.get("action"));
        assertEquals("2026-12-16 11:00:00", done.get("date"));
        // The stored photo must have the picked file's length, which holds when the file is
        // uploaded without re-encoding.
        assertEquals(picked.length(), ApiServer.photos.get(visitId).length);
        assertTrue(next(finish).findViewById(R.id.empty_view).isShown());
    }
}
