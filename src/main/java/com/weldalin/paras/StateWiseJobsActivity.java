/*
 * Lists jobs for one state. The state id and name come from the intent: the name titles the
 * toolbar, and the id is posted to the server by a background task. The task runs once when the
 * screen opens, with the refresh spinner showing, and again on each swipe-to-refresh. Its result
 * replaces the shared job list, and a new adapter is set on the list view. Tapping a row opens the
 * job detail pager with the whole list and the tapped position. An ad banner is loaded, and with
 * Firebase initialised an analytics event is logged.
 */
package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.adapters.JobsAdapter;
import com.weldalin.beans.JobsModal;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StateWiseJobsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar toolbar;
    public Context context = this;
    private ImageView imgCancel;
    private TextView txtToolbar;
    public String TAG = "StateWiseJobsActivity";
    /**
     * Shared by the loader task, which refills it, and the item click handler, which passes it to
     * the detail screen; row positions index into it.
     */
    private ArrayList<JobsModal> jobsArrayList;
    /**
     * Both come from intent extras and are null when an extra is absent; StateID is the only
     * request parameter sent.
     */
    public String StateID = "", StateName = "";
    private ListView listViewStateWiseJobs;
    private JobsAdapter jobsAdapter;
    private ConnectionDetector connDe;
    private boolean isInternet;
    private LinearLayout layoutInternetConnection;
    private SwipeRefreshLayout swipe_refresh_layout;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_wise_jobs);
        StateID = getIntent().getStringExtra("StateID");
        StateName = getIntent().getStringExtra("StateName");
        jobsArrayList = new ArrayList<JobsModal>();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Devices listed as test devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        setToolbar();
        CheckInternetConnection();
        // Must run before setClickListner and the refresh listener below, because both use the
        // views it finds.
        setWidgetIDs();
       setClickListner();
        swipe_refresh_layout.setOnRefreshListener(this);
        setSwipeRefreshLayout();
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(StateWiseJobsActivity.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle firebaseAnalyticsBundle = new Bundle();
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, StateWiseJobsActivity.class.getName());
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, StateWiseJobsActivity.class.getName());
        mFirebaseAnalytics.logEvent("StateWiseJobsActivity", firebaseAnalyticsBundle);
        }

    }


    private void setSwipeRefreshLayout() {
        // Posting defers the work until the layout is attached, so the spinner shows before the
        // first load starts.
        swipe_refresh_layout.post(new Runnable() {
                                      @Override
                                      public void run() {
                                          swipe_refresh_layout.setRefreshing(true);
                                          // Fetching data from server
                                          new StateWiseJobsAsyn().execute();
                                      }
                                  }
        );
    }

    @Override
    public void onRefresh() {
        new StateWiseJobsAsyn().execute();
    }

    private void setWidgetIDs() {
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        listViewStateWiseJobs = (ListView) findViewById(R.id.listViewStateWiseJobs);
    }

    private void CheckInternetConnection() {
        connDe = new ConnectionDetector(context);
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(StateName);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    private void setClickListner() {
        listViewStateWiseJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the full list in a bundle with the tapped position, plus the tapped job's
                // title and content as separate extras.
                Intent in = new Intent(context, ViewPagerDetailJob.class);
                in.putExtra("TitleBarTitle", "State Jobs");
                Bundle args = new Bundle();
                args.putSerializable("arraylist", jobsArrayList);
                in.putExtra("BUNDLE", args);
                in.putExtra("pos", position);
                in.putExtra("jobs", "jobs");
                in.putExtra("PostTitle", jobsArrayList.get(position).getPost_Title());
                in.putExtra("ContentDetails", jobsArrayList.get(position).getContent());
                context.startActivity(in);
            }
        });
    }
    /**
     * Each load creates a fresh instance, as AsyncTask allows only one execute per instance, so
     * the jsonObject field starts null every time.
     */
    private class StateWiseJobsAsyn extends AsyncTask<String, String, JSONObject> {

        String url = "https://backend.example/webservice/state_category_post.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params1 = new ArrayList<>();
            params1.add(new BasicNameValuePair("id", StateID));

            // Blocks this worker thread until the POST returns; a reply that does not parse as a
            // JSON object leaves jsonObject null.
            response = jParser.makeHttpRequest(url, "POST", params1);

            try {
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The spinner is stopped on every outcome, including a null result, before any
            // parsing.
            swipe_refresh_layout.setRefreshing(false);
            if (result == null) {
                return;
            }

            try {
                // Both keys must exist, or the catch below runs and the list stays untouched; a
                // success value other than "1" also leaves the current list shown.
                String success = result.getString("success");
                String data = result.getString("data");
                if (success.equals("1")) {
                    // getString returns the data value as text, which is parsed here as an array;
                    // if parsing fails, the list is not cleared.
                    JSONArray jsonArray = new JSONArray(data);
                    // a refresh replaces the previously loaded jobs
                    jobsArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        JobsModal job = new JobsModal();

                        // Each row needs all seven keys, since getString throws when one is
                        // missing.
                        job.setID(jsonObject2.getString("ID"));
                        job.setPost_Title(jsonObject2.getString("post_title"));
                        job.setCreatedDate(jsonObject2.getString("createdDate"));
                        job.setContent(jsonObject2.getString("Content"));
                        job.setQualification(jsonObject2.getString("qualification"));
                        job.setLast_Date(jsonObject2.getString("LastDate"));
                        job.setVacancies(jsonObject2.getString("Vacancies"));
                        jobsArrayList.add(job);
                    }
                    Log.e(TAG, "jobsArrayList======" + jobsArrayList.size());
                    // A new adapter is set after each successful load instead of updating the
                    // previous one.
                    jobsAdapter = new JobsAdapter(context, jobsArrayList);
                    listViewStateWiseJobs.setAdapter(jobsAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
