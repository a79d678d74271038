/*
 * Lists the posts under one interview-trick category and opens the detail screen for the tapped
 * post. The category id and title arrive as intent extras from the category screen.
 * InterviewTricksCatAsyn POSTs that id to the web service, and its onPostExecute turns the reply
 * into InterveiwSubCatListModal items in subCatergoryArrayList, bound to the ListView through
 * InterviewSubCatAdapter. Each item carries its full HTML body, which the click handler forwards
 * with the title, so the detail screen makes no request of its own. Opening the screen is logged
 * to analytics when a Firebase app is initialized.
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

import com.weldalin.adapters.InterviewSubCatAdapter;
import com.weldalin.beans.InterveiwSubCatListModal;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.ConnectionDetector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class InterviewTricksSubCategoriesActivity extends AppCompatActivity {
    /**
     * The field initializer runs when the activity is constructed, so this holds the activity
     * itself; the inner task uses it for its dialog, toasts and adapter.
     */
    private Context context = this;
    private String TAG = InterviewTricksSubCategoriesActivity.class.getSimpleName();

    private ListView listviewInterviewCategories;
    /**
     * Filled only by onPostExecute and shared with the adapter, so a row's position is also its
     * index here.
     */
    private ArrayList<InterveiwSubCatListModal> subCatergoryArrayList;
    private InterviewSubCatAdapter mAdapter;

    private boolean isInternet;
    private ConnectionDetector connDe;
    private LinearLayout layoutInternetConnection;

    private Toolbar toolbar;
    private ImageView imgCancel, imgShare;
    private TextView txtToolbar;

    private FirebaseAnalytics mFirebaseAnalytics;
    public String CategoryID;
    public String CategoryTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_tricks_sub_categories);

        connDe = new ConnectionDetector(context);
        isInternet = connDe.isConnectingToInternet();
        // These keys match the extras set by InterviewTricksActivity. Both are read before
        // setToolbar, which shows the title, and before the task, which sends the id.
        CategoryID = getIntent().getStringExtra("CATEGORIES_ID");
        CategoryTitle = getIntent().getStringExtra("CATEGORIES_TITLE");
        subCatergoryArrayList = new ArrayList<>();
        // Offline only reveals the banner; unlike the category screen, the fetch below still
        // starts.
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
        setToolbar();
        setWidgetsId();
        setClickListner();

        // Started after the list and the ListView are ready, since onPostExecute appends to the
        // one and binds the other.
        new InterviewTricksCatAsyn().execute();

        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

// Sets whether analytics collection is enabled for this app on this device.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

// Sets the minimum engagement time required before starting a session.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);

// Sets the duration of inactivity that terminates the current session.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, InterviewTricksSubCategoriesActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, InterviewTricksSubCategoriesActivity.class.getName());
        // The event name here is a fixed string rather than the class's simple name, while the
        // item id and item name carry the fully qualified class name.
        mFirebaseAnalytics.logEvent("InterviewTricksSubCategories", bundle);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        // CategoryTitle must already hold the extra read in onCreate, or the title would be empty.
        txtToolbar.setText(CategoryTitle);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }

    private void setWidgetsId() {
        listviewInterviewCategories = (ListView) findViewById(R.id.listviewInterviewCategories);
    }

    private void setClickListner() {
        listviewInterviewCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent cat_i = new Intent(context, InterviewTricksDetailsActivity.class);
                // The whole HTML body travels in the intent. These keys must match what
                // InterviewTricksDetailsActivity reads in onCreate.
                cat_i.putExtra("C_CONTENT", subCatergoryArrayList.get(position).getContent());
                cat_i.putExtra("C_TITLE" , subCatergoryArrayList.get(position).getTitle());
                startActivity(cat_i);
            }
        });
    }

    /**
     * A non-static inner task, so it reads CategoryID and fills the activity's list and ListView
     * directly.
     */
    public class InterviewTricksCatAsyn extends AsyncTask<String, String, JSONObject> {
        JSONObject jsonObject;
        String url = "https://api.jobsportal.example/webservice/interview_category_post.php";
        String response;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Cancelling only closes the dialog; the task keeps running and still fills the list.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // A single form field, id, carries the category id; if the extra was absent, its value
            // is null.
            params.add(new BasicNameValuePair("id", CategoryID));
            // Runs off the UI thread; unlike the category fetch, this sends a POST with the id
            // parameter.
            response = jParser.makeHttpRequest(url, "POST", params);

            try {
                // A null or non-JSON response is only logged. jsonObject stays null, and
                // onPostExecute then shows a message.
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
                    // number as its text, so a success of 1 or "1" both pass.
                    String status = s.getString("success");
                    String data = s.getString("data");
                    Log.e(TAG, "data================" + data);

                    if (status.equals("1")) {
                        // data holds the array's JSON text and is parsed again here. An element
                        // that lacks ID, post_title or Html_content throws, so the adapter is not
                        // set and No Data is shown.
                        JSONArray array = new JSONArray(data);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            InterveiwSubCatListModal modal = new InterveiwSubCatListModal();
                            modal.setID(object.getString("ID"));
                            modal.setTitle(object.getString("post_title"));
                            // Kept as raw HTML text; it is rendered later by the detail screen's
                            // WebView.
                            modal.setContent(object.getString("Html_content"));
                            subCatergoryArrayList.add(modal);
                        }

                        // The adapter wraps the same list the click handler indexes, so tapping
                        // position n opens the post added as element n.
                        mAdapter = new InterviewSubCatAdapter(context, subCatergoryArrayList);
                        listviewInterviewCategories.setAdapter(mAdapter);

                    } else {
                        Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    // Any JSON error, including one partway through the array, ends in the same No
                    // Data message.
                    ex.printStackTrace();
                    Toast.makeText(context, "No Data", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
