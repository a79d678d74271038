/*
 * Shows a list of interview-trick categories fetched from a web service, and opens the
 * sub-category screen for the tapped category. onCreate checks connectivity once and builds the
 * toolbar. It then either shows an alert or starts InterviewTricksAsyn, which fetches JSON off the
 * main thread. InterviewTricksAsyn's onPostExecute fills tricksArrayLIst and binds it to the
 * ListView through MultipleCategoryAdapter. The item click handler reads that same list by
 * position, so the list and the adapter must stay in step. When a Firebase app is initialized,
 * opening the screen is also logged as an analytics event.
 */
package com.weldalin.paras;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.MultipleCategoryAdapter;
import com.weldalin.beans.MultipleCategoryModal;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class InterviewTricksActivity extends AppCompatActivity {

    /**
     * The field initializer runs when the activity is constructed, so this holds the activity
     * itself; the inner task uses it for its dialog, toasts and adapter.
     */
    private Context context = this;
    private String TAG = InterviewTricksActivity.class.getSimpleName();

    private ListView listviewInterviewCategories;
    /**
     * Filled only by InterviewTricksAsyn.onPostExecute and shared with the adapter, so a row's
     * position is also its index here.
     */
    private ArrayList<MultipleCategoryModal> tricksArrayLIst;
    private MultipleCategoryAdapter mAdapter;

    private Toolbar toolbar;
    private ImageView imgCancel,imgShare;
    private TextView txtToolbar;

    private boolean isInternet;
    private ConnectionDetector connDe;
    private LinearLayout layoutInternetConnection;
    AlertDialogManager alertDialogManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_tricks);

        connDe = new ConnectionDetector(context);
        // Connectivity is checked only once, here; the result decides whether the fetch starts at
        // all and is not rechecked later.
        isInternet = connDe.isConnectingToInternet();
        alertDialogManager = new AlertDialogManager();
        tricksArrayLIst = new ArrayList<>();
        setToolbar();
        setWidgetIds();

        // When offline, no fetch runs, so the list stays empty until the screen is created again.
        if (!isInternet) {
            alertDialogManager.showAlertDialog(this, "WeldaLin!", getResources().getString(R.string.internetConnection), false);
        } else {
            new InterviewTricksAsyn().execute();
        }

        // The task is already started by now, but execute returns at once and rows appear only in
        // onPostExecute, so no tap can reach an empty list.
        setClickListner();

        // Analytics is set up only when some Firebase app is initialized for this context;
        // otherwise getInstance and the event are skipped.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

// Sets whether analytics collection is enabled for this app on this device.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

// Sets the minimum engagement time required before starting a session.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);

// Sets the duration of inactivity that terminates the current session.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, InterviewTricksActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, InterviewTricksActivity.class.getName());
        // The event name is the short class name, while the item id and item name both carry the
        // fully qualified class name.
        mFirebaseAnalytics.logEvent(InterviewTricksActivity.class.getSimpleName(), bundle);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        // The title comes from a string resource here, while the other two screens take theirs
        // from intent extras.
        txtToolbar.setText(R.string.interviewtricks);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves like the system back button and leaves this screen.
                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit ACTION_SEND with plain text, so the system offers the apps that
                // accept shared text.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }

    private void setWidgetIds() {
        listviewInterviewCategories = (ListView) findViewById(R.id.listviewInterviewCategories);
    }

    private void setClickListner() {

        listviewInterviewCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent cat_i = new Intent(context, InterviewTricksSubCategoriesActivity.class);
                // These extra keys must match what InterviewTricksSubCategoriesActivity reads in
                // onCreate, where the id becomes the id parameter of its POST.
                cat_i.putExtra("CATEGORIES_ID", tricksArrayLIst.get(position).getCategoryID());
                cat_i.putExtra("CATEGORIES_TITLE", tricksArrayLIst.get(position).getCategoryName());
                startActivity(cat_i);
            }
        });
    }

    /**
     * A non-static inner task, so it reaches the activity's context, list and ListView directly.
     */
    public class InterviewTricksAsyn extends AsyncTask<String, String, JSONObject> {

        JSONObject jsonObject;
        String url = "https://api.jobsportal.example/webservice/interview_category.php";
        String response;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Cancelling only closes the dialog; the task keeps running and still fills the list
            // when it finishes.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // A GET with an empty parameter list; doInBackground runs off the UI thread, so the
            // network call never blocks the screen.
            response = jParser.makeHttpRequest(url, "GET", params);

            try {
                // Any exception while parsing is caught and only logged, which leaves jsonObject
                // null so onPostExecute shows No Data.
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject s) {
            super.onPostExecute(s);

            // Dismissed first, so the dialog closes on every outcome below.
            pDialog.dismiss();
            if (s == null) {
                Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // A missing key throws and lands in the catch below. getString returns a
                    // number as its text, so a success given as 1 or "1" both pass the check.
                    String status = s.getString("success");
                    String data = s.getString("data");

                    if (status.equals("1")) {
                        // data was read as a string, that is the array's JSON text, and is parsed
                        // again here. An element without ID or categoryName throws, so the adapter
                        // is not set and No Data is shown.
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            MultipleCategoryModal modal = new MultipleCategoryModal();
                            modal.setCategoryID(object.getString("ID"));
                            modal.setCategoryName(object.getString("categoryName"));
                            tricksArrayLIst.add(modal);
                        }

                        // The adapter wraps the same list the click handler indexes, so taps on
                        // position n open the category added as element n.
                        mAdapter = new MultipleCategoryAdapter(context, tricksArrayLIst);
                        listviewInterviewCategories.setAdapter(mAdapter);

                    } else {
                        Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
