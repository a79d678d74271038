/*
 * Lists railway job postings and keeps them in step with a remote service. On view creation it
 * binds the list view to a list held by DataCollection, fills that list from the local database
 * when empty, then either starts a fetch at once if rows exist or posts one onto the swipe layout
 * if a network is up. Each fetch posts the last saved sync time, parses the returned JSON array
 * into JobsModal rows, puts them at the top of the shared list, inserts them into the database and
 * saves the time taken at the start of that fetch as the next sync time. The isFetching flag keeps
 * pull-to-refresh from starting a second fetch while one runs.
 */
package com.weldalin.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldalin.adapters.JobsAdapter;
import com.weldalin.beans.JobsModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.database.JobsCategoryDataSource;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.R;
import com.weldalin.paras.ViewPagerDetailJob;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows railway jobs from the shared list, falls back to rows stored locally, and asks the server
 * only for entries newer than the last saved sync time.
 */
public class RailwaysJobFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private ListView listViewGovtJobs;
    private JobsAdapter mAdapter;

    private LinearLayout layoutInternetConnection;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread, so onRefresh
     * reads it without locking.
     */
    private boolean isFetching;


    JobsModal modal;
    /**
     * Holds only the rows parsed by the latest fetch; cleared before each parse and then used for
     * both the list update and the database insert.
     */
    private ArrayList<JobsModal> tempmodalList = new ArrayList<JobsModal>();
    DataCollection singleton = DataCollection.getInstance();

    /**
     * The same object as the DataCollection list, so additions here reach the adapter and later
     * instances alike.
     */
    private ArrayList<JobsModal> mainmodalList;

    private ConnectionDetector connDe;
    private boolean isInternet;
    AlertDialogManager alertDialogManager;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Start time sent to the server; set in onPreExecute on the main thread and read in
     * doInBackground on the worker thread.
     */
    public String UtcTime;
    Utilites utilites;
    private FirebaseAnalytics mFirebaseAnalytics;
    JobsCategoryDataSource jobsCategoryDataSource;
    String Category;
    public SQLiteDatabase database;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_govt_jobs, container, false);

        // Analytics setup and the screen event run only when a Firebase app exists.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, RailwaysJobFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, RailwaysJobFragment.class.getName());
        mFirebaseAnalytics.logEvent("RailwaysJobFragment", bundle);
        }

        // The shared list itself, so rows added here stay for later instances
        mainmodalList = singleton.getRailwayJobsList();

        utilites = new Utilites();

        prefs = Utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();

        alertDialogManager = new AlertDialogManager();

        jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());

        // Must match the category set on each parsed row in onPostExecute
        Category = "Railway Jobs";

        setListViewWithAdapter(view);

        setClickListner();

        // The adapter is bound to the list object itself, so rows added to it below and in
        // onPostExecute appear through this adapter.
        setAdapter();

        // Fall back to the locally stored jobs when the shared list is empty
        if (mainmodalList.size() == 0) {
            // Opens the database around the category query and closes it right after; an open
            // failure is only printed by openDatabase.
            openDatabase();
            mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));
            jobsCategoryDataSource.DBSQLiteclose();
        }

        // Still empty after the database: with no network the offline panel shows, and the fetch
        // is deferred to the swipe layout's post, where the network is checked again.
        if (mainmodalList.size() == 0) {

            if (!IsInternetConnect())
                layoutInternetConnection.setVisibility(View.VISIBLE);

            setSwipeRefreshLayout();

        } else {
            // With rows present, a background fetch for newer entries starts at once, without
            // showing the spinner.
            new GovtJobsAsyn().execute("");
        }

        swipe_refresh_layout.setOnRefreshListener(this);
        return view;
    }

    private void setSwipeRefreshLayout() {

        // Posting defers the work until the layout is attached, so setRefreshing can show the
        // spinner; with no network at that moment nothing starts.
        swipe_refresh_layout.post(new Runnable() {

            @Override
            public void run() {
                if (IsInternetConnect()) {
                    swipe_refresh_layout.setRefreshing(true);
                    layoutInternetConnection.setVisibility(View.GONE);
                    new GovtJobsAsyn().execute();
                }
            }
        });
    }

    private void setListViewWithAdapter(View view) {

        swipe_refresh_layout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);

        listViewGovtJobs = (ListView) view.findViewById(R.id.listViewGovtJobs);

        layoutInternetConnection = (LinearLayout) view
                .findViewById(R.id.layoutInternetConnection);
    }

    private void setClickListner() {
        listViewGovtJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Opens and closes the database around starting the detail screen; an open failure
                // is printed and the launch still goes ahead.
                try {
                    jobsCategoryDataSource.DBSQLiteopen();
                } catch (SQLException sql) {
                    sql.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), ViewPagerDetailJob.class);
                intent.putExtra("TitleBarTitle", "Railway Jobs");
                intent.putExtra("pos", position);
                intent.putExtra("jobs", "jobs");
                // position indexes mainmodalList directly, the same list given to the adapter.
                intent.putExtra("PostTitle", mainmodalList.get(position).getPost_Title());
                intent.putExtra("ContentDetails", mainmodalList.get(position).getContent());
                intent.putExtra("isNoti", false);
                getActivity().startActivity(intent);
                jobsCategoryDataSource.DBSQLiteclose();
            }
        });
    }

    @Override
    public void onRefresh() {

        // A fetch already running stops the spinner itself when it finishes.
        if (isFetching)
            return;
        // Without a network the spinner the user pulled is stopped here, since no fetch will stop
        // it.
        if (IsInternetConnect()) {
            layoutInternetConnection.setVisibility(View.GONE);
            new GovtJobsAsyn().execute();
        } else {
            swipe_refresh_layout.setRefreshing(false);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {

        mAdapter = new JobsAdapter(getActivity(),
                mainmodalList);
        listViewGovtJobs.setAdapter(mAdapter);
    }

    class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {
        String fetchTime;

        String url = "https://jobs.example/webservice/railway_job.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isFetching = true;
            // Captured before the request is sent; this value, not the time of the reply, becomes
            // the next start_date once the fetch succeeds.
            fetchTime = Utilites.getUTCTime();

            // With no network UtcTime keeps whatever value it held and the request still runs.
            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
            } else {
                // Before the first successful sync, the all-zero default is sent as start_date.
                UtcTime = prefs.getString("railway_jobs_utc_time",
                        "0000-00-00 00:00:00");
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("start_date", UtcTime));
            // Runs on the worker thread; if the response cannot be parsed as JSON, jsonObject
            // stays null and onPostExecute returns early.
            response = jParser.makeHttpRequest(url, "POST", params);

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
            // Cleared and the spinner stopped before any parsing, so a null or bad reply still
            // ends the refresh state.
            isFetching = false;
            if (swipe_refresh_layout != null
                    && swipe_refresh_layout.isRefreshing())
                swipe_refresh_layout.setRefreshing(false);
            if (result == null)
                return;
            try {

                // A missing success or data key throws into the outer catch before anything
                // changes, leaving the list, database and sync time as they were.
                String success = result.getString("success");
                String data = result.getString("data");
                // Any success value other than "1" also leaves everything unchanged.
                if (success.equals("1")) {
                    JSONArray jArray = new JSONArray(data);
                    tempmodalList.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        // Per-entry catch: an element missing any field is logged and skipped
                        // while the rest still go through, e.g. three good elements out of four
                        // yield three rows.
                        try {
                        JSONObject obj = jArray.getJSONObject(i);

                        modal = new JobsModal();
                        modal.setID(obj.getString("ID"));
                        modal.setCategory("Railway Jobs");
                        modal.setPost_Title(obj.getString("post_title"));
                        modal.setCreatedDate(obj.getString("createdDate"));
                        modal.setContent(obj.getString("Content"));
                        modal.setQualification(obj.getString("qualification"));
                        modal.setLast_Date(obj.getString("LastDate"));
                        modal.setVacancies(obj.getString("Vacancies"));
                        // Each new row starts as unread.
                        modal.setReadStatus("0");
                        tempmodalList.add(modal);
                        } catch (Exception entryError) {
                            Log.e("Skipped job entry " + i, entryError.toString());
                        }
                    }
                    // New rows go to the top
                    mainmodalList.addAll(0, tempmodalList);
                    // Runs on the main thread in onPostExecute, which list adapters need for
                    // change notices.
                    mAdapter.notifyDataSetChanged();

                    // The same parsed rows are written to the database, so the fallback in
                    // onCreateView finds them next time.
                    openDatabase();
                    Log.e("",
                            "Total Records Inserted"
                                    + jobsCategoryDataSource
                                    .insertJobs(tempmodalList));
                    jobsCategoryDataSource.DBSQLiteclose();

                    // The next request asks only for later entries
                    SharedPreferences.Editor editor = prefs.edit();
                    // Reached only when success is "1" and parsing did not throw outside the
                    // per-entry catch; an empty data array still advances the sync time.
                    editor.putString("railway_jobs_utc_time",
                            fetchTime).commit();
                    layoutInternetConnection.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openDatabase() {
        try {
            // Open failures are printed, not rethrown.
            jobsCategoryDataSource.DBSQLiteopen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the active network afresh on each call, so the answer reflects that moment; it needs
     * an attached activity because it calls getActivity.
     */
    public Boolean IsInternetConnect() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
