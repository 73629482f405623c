/*
 * Static helpers for screens. They put a custom title view in the action bar, and send GET or POST
 * calls that show a spinner and pass the response text to a fragment's or activity's callbacks
 * with the caller's tag. They also check form fields, showing inline errors or alert dialogs, and
 * read JSON strings with a fallback. Another sizes a list view to fit all its rows. Network calls
 * share the static answering set: each response handler joins it when built and leaves it when its
 * request finishes.
 */
package com.developer.mrapplication.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.developer.mrapplication.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class common {

    public static final String webpath = "https://admin.portal.example/api/";

    Context context;

    // loopj 1.4.4 holds a response handler only weakly once its request has run: each handler
    // stays here until it has answered, so that the garbage collector can't drop its answer.
    static final Set<AsyncHttpResponseHandler> answering = new HashSet<>();

    /**
     * Inflates action_bar_layout, writes the title into its text view, and puts that view in place
     * of the default title and up button, filling the bar with no shadow. The activity must
     * already have a support action bar, or getSupportActionBar returns null and these calls
     * throw.
     */
    public static void setActionTitle(AppCompatActivity activity, String title) {
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fontawesome.ttf");
        Typeface tf2 = Typeface.createFromAsset(activity.getAssets(), "MaterialIcons-Regular.ttf");

        View view = activity.getLayoutInflater().inflate(R.layout.action_bar_layout, null);

        TextView tvActionBarTitle = (TextView) view.findViewById(R.id.TvActionBarTitle);
        tvActionBarTitle.setText(title);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);

        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        activity.getSupportActionBar().setElevation(0);
        activity.getSupportActionBar().setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

    }

    /**
     * Without an active connection this only shows a toast, and no callback runs. Otherwise a
     * spinner dialog shows while the request runs. The call is GET only when method is exactly
     * "get" (case-sensitive); any other value, "GET" included, sends a POST. A null method or tag
     * throws here. myActivity must not be null, since it supplies the connectivity service, the
     * dialog and the toasts, even when myFragment receives the result.
     */
    public static void callWebService(final MyActivity myActivity, final MyFragment myFragment, final RequestParams params, final String url, final String tag, final boolean isCallOnFailure, final String method) {

        ConnectivityManager connManager = (ConnectivityManager) myActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            // fetch data
            Handler handler;

            // The dialog gets a transparent window and its content is replaced by a tinted
            // spinner, so only the spinner appears over the screen.
            final ProgressDialog prgDialog = ProgressDialog.show(myActivity, null, null);
            ProgressBar myProgressBar = new ProgressBar(myActivity, null, android.R.attr.progressBarStyle);
            myProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#53CBF1"), PorterDuff.Mode.SRC_IN);
            prgDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            prgDialog.setContentView(myProgressBar);
            prgDialog.setIndeterminate(true);

            // Only the "signup" call blocks the back button. Elsewhere the user can dismiss the
            // spinner, but nothing cancels the request, so its callbacks still run later.
            if (tag.equals("signup")) {
                prgDialog.setCancelable(false);
            } else {
                prgDialog.setCancelable(true);
            }

            prgDialog.show();

            Log.i("url", url);

            AsyncHttpClient client = new AsyncHttpClient();
            // 40 s, the same delay the fallback timer below waits before giving up on the dialog.
            client.setTimeout(40 * 1000);

            if (method.equals("get")) {
                client.get(url, params, new AsyncHttpResponseHandler() {
                    {
                        answering.add(this);
                    }

                    @Override
                    public void onFinish() {
                        answering.remove(this);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The dialog may already be gone, cancelled by the user or dismissed by
                        // the 40 s timer, so it is dismissed only if still showing.
                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }
                        // A non-null fragment takes the result; the activity gets it only when no
                        // fragment was passed.
                        if (myFragment != null) {
                            myFragment.onSuccess(response, tag);
                        } else {
                            myActivity.onSuccess(response, tag);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, String content) {
                        Toast.makeText(myActivity, "Network Problem or Something went wrong at server end !!", Toast.LENGTH_SHORT).show();

                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }

                        // The error toast always shows. Callbacks run only when isCallOnFailure is
                        // set. The fragment's onFailure gets no tag, but the activity's does.
                        if (isCallOnFailure) {
                            if (myFragment != null) {
                                myFragment.onFailure();
                            } else {
                                myActivity.onFailure(tag);
                            }
                        }
                    }

                });
            } else {
                // Same handling as the GET branch; every method value other than "get" arrives
                // here.
                client.post(url, params, new AsyncHttpResponseHandler() {
                    {
                        answering.add(this);
                    }

                    @Override
                    public void onFinish() {
                        answering.remove(this);
                    }

                    @Override
                    public void onSuccess(String response) {

                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }

                        if (myFragment != null) {
                            myFragment.onSuccess(response, tag);
                        } else {
                            myActivity.onSuccess(response, tag);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, String content) {
                        Toast.makeText(myActivity, "Network Problem or Something went wrong at server end !!", Toast.LENGTH_SHORT).show();

                        if (prgDialog != null && prgDialog.isShowing()) {
                            prgDialog.dismiss();
                        }

                        if (isCallOnFailure) {
                            if (myFragment != null) {
                                myFragment.onFailure();
                            } else {
                                myActivity.onFailure(tag);
                            }
                        }
                    }
                });
            }

            // new Handler() binds to the calling thread's looper, so this method must run on a
            // looper thread such as the main thread. The runnable fires 40 s later whether or not
            // the call has ended. It acts only if the dialog is still showing: it shows
            // "Connection Terminated." and dismisses the dialog, but the request keeps running.
            handler = new Handler();
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    if (prgDialog != null && prgDialog.isShowing()) {
                        Toast.makeText(myActivity, "Connection Terminated.",
                                Toast.LENGTH_LONG).show();
                        prgDialog.dismiss();
                    }
                }
            };
            handler.postDelayed(myRunnable, 40 * 1000);
        } else {
            // display error
            Toast.makeText(myActivity, "Please check your Network connection..!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Trims the field in place and clears any old error. On the first failed rule it shows the
     * error under the field, focuses it, moves the cursor to the end and returns false. An empty
     * optional field passes without further checks. With minLength 3, "ab" gives "Invalid <hint>".
     * Types other than "name" and "email" pass once the length check passes.
     */
    public static boolean isTlValidate(TextInputLayout mTL, int minLength, boolean mandatory, String type) {
        mTL.getEditText().setText(mTL.getEditText().getText().toString().trim());
        mTL.setError(null);

        if (mTL.getEditText().getText().length() == 0) {
            if (mandatory) {
                mTL.setErrorEnabled(true);
                mTL.setError(mTL.getHint() + " is Mandatory.");
                mTL.requestFocus();
                mTL.getEditText().setSelection(mTL.getEditText().getText().length());
                return false;
            }
        } else if (mTL.getEditText().getText().length() < minLength) {
            mTL.setErrorEnabled(true);
            mTL.setError("Invalid " + mTL.getHint());
            mTL.requestFocus();
            mTL.getEditText().setSelection(mTL.getEditText().getText().length());
            return false;
        } else if (type.equalsIgnoreCase("name")) {
            // Only the first character must be an ASCII letter, so "9lives" fails and "Ann-Marie"
            // passes. The dot does not match line breaks, so text spanning lines fails.
            if (!mTL.getEditText().getText().toString().matches("^[a-zA-Z].*$")) {
                mTL.setErrorEnabled(true);
                mTL.setError("Invalid " + mTL.getHint());
                mTL.requestFocus();
                mTL.getEditText().setSelection(mTL.getEditText().getText().length());
                return false;
            }
        } else if (type.equalsIgnoreCase("email")) {
            if (!mTL.getEditText().getText().toString().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                mTL.setErrorEnabled(true);
                mTL.setError("Invalid " + mTL.getHint());
                mTL.requestFocus();
                mTL.getEditText().setSelection(mTL.getEditText().getText().length());
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the field as text, or returnValue when the object is null, the key is missing, or
     * the text is empty or reads "null" in any case. getString turns a JSON null into "null" and
     * numbers into text, so {"x":null} gives the fallback and {"x":5} gives "5". A JSONException
     * also gives the fallback.
     */
    public static String ChkNull(JSONObject object, String elementName, String returnValue) {
        try {

            if (object == null || !object.has(elementName) || object.getString(elementName) == null || !(object.getString(elementName).length() > 0) || object.getString(elementName).equalsIgnoreCase("null")) {
                return returnValue;
            } else {
                return object.getString(elementName);
            }
        } catch (JSONException e) {

            e.printStackTrace();
            return returnValue;
        }
    }

    /**
     * Like isTlValidate, but errors appear in an alert dialog and there is no email check.
     * MaxLength works as a minimum: with 10, "12345" is rejected. The field needs a hint, or
     * getHint().toString() throws when an error is built.
     */
    public static boolean isValidate(EditText myEditText, int MaxLength, boolean mandatory, String type, Context context) {
        myEditText.setText(myEditText.getText().toString().trim());

        if (myEditText.getText().length() == 0) {
            if (mandatory) {
                showAlert(context, myEditText.getHint().toString() + " is Mandatory.");
                myEditText.requestFocus();
                return false;
            }
        } else if (myEditText.getText().length() < MaxLength) {
            showAlert(context, "Invalid " + myEditText.getHint().toString());
            myEditText.requestFocus();
            return false;
        } else if (type.equalsIgnoreCase("name")) {
            // A name must be 0 to 15 ASCII letters with no spaces or marks, so "Mary Ann" fails.
            // Since the length check comes first, only lengths from MaxLength to 15 can pass.
            if (!myEditText.getText().toString().matches("[a-zA-Z]{0,15}")) {
                showAlert(context, "Invalid " + myEditText.getHint().toString());
                myEditText.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * Shows a cancelable message dialog whose only button, OK, closes it.
     */
    public static void showAlert(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("  ");

        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();


        // AlertDialog builds its buttons only once shown, so the OK colour can be set only after
        // show(); before that getButton returns null.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.Brown));

    }

    /**
     * Sets the list's height to the sum of all its rows, so it is tall enough for every row. An
     * empty adapter gives a height of just 0. The list must already have layout params, or writing
     * the height throws.
     */
    public static void updateListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            // nothing to measure
            return;
        }
        // sum the measured heights of all items
        int totalHeight = 0;
        int size = myListAdapter.getCount();
        for (int i = 0; i < size; i++) {
            View listItem = myListAdapter.getView(i, null, myListView);
            // A measure spec of 0 is UNSPECIFIED with size 0, so each row takes its natural height
            // with no limit from the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // apply the total height including dividers
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // One divider is counted per row: 3 rows of 48 px with a 2 px divider give 144 + 3 × 2 =
        // 150.
        params.height = totalHeight + (myListView.getDividerHeight() * (size));
        myListView.setLayoutParams(params);
    }
}
