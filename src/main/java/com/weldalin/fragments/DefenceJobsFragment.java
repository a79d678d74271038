/*
 * Shows a list of defence job posts, filled first from a list held by the DataCollection
 * singleton, then from the local SQLite store, and topped up from a web service. Each fetch runs
 * in GovtJobsAsyn and posts the last saved fetch time as start_date. Parsed entries go to the top
 * of the list, are written to the database, and the new fetch time is stored in shared
 * preferences. Swipe-to-refresh starts another fetch; isFetching stops a second one from starting
 * while a fetch is still running.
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

public class DefenceJobsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private ListView listViewGovtJobs;
    private JobsAdapter mAdapter;

    private LinearLayout layoutInternetConnection;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so it is true while a GovtJobsAsyn task is
     * in flight.
     */
    private boolean isFetching;


    JobsModal modal;
    /**
     * Scratch list for one fetch, cleared before each successful parse and then both prepended to
     * mainmodalList and passed to insertJobs.
     */
    private ArrayList<JobsModal> tempmodalList = new ArrayList<JobsModal>();
    DataCollection singleton = DataCollection.getInstance();

    /**
     * The list the adapter is built on; rows added to it later show up through the adapter once it
     * is notified.
     */
    private ArrayList<JobsModal> mainmodalList;

    private ConnectionDetector connDe;
    private boolean isInternet;
    AlertDialogManager alertDialogManager;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * start_date sent with the next request, read from preferences in onPreExecute only when a
     * network is connected.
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

        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, DefenceJobsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, DefenceJobsFragment.class.getName());
        mFirebaseAnalytics.logEvent("DefenceJobsFragment", bundle);
        }

        // Taken before setAdapter so the adapter and the database fallback below work on the same
        // list instance.
        mainmodalList = singleton.getDefenceJobList();

        utilites = new Utilites();

        prefs = Utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();

        alertDialogManager = new AlertDialogManager();

        jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());

        // Used as the key for the local query and matches the category set on every parsed entry.
        Category = "Defence Jobs";

        setListViewWithAdapter(view);

        setClickListner();

        // The adapter is attached before the database fill, so those rows are added to a list it
        // already holds.
        setAdapter();

        // Fall back to the locally stored jobs when the shared list is empty
        if (mainmodalList.size() == 0) {
            openDatabase();
            mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));
            jobsCategoryDataSource.DBSQLiteclose();
        }

        // With nothing to show, a fetch starts only if a network is available (through
        // setSwipeRefreshLayout); with rows present, a fetch always starts, and onPreExecute shows
        // the offline banner if there is no connection.
        if (mainmodalList.size() == 0) {

            if (!IsInternetConnect())
                layoutInternetConnection.setVisibility(View.VISIBLE);

            setSwipeRefreshLayout();

        } else {
            new GovtJobsAsyn().execute("");
        }

        swipe_refresh_layout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private void setSwipeRefreshLayout() {

        // Posted so setRefreshing runs after the layout is attached; calling it directly during
        // onCreateView may not show the spinner.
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

    /**
     * The clicked position indexes mainmodalList directly, so the adapter's row order must match
     * that list.
     */
    private void setClickListner() {
        listViewGovtJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                try {
                    jobsCategoryDataSource.DBSQLiteopen();
                } catch (SQLException sql) {
                    sql.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), ViewPagerDetailJob.class);
                intent.putExtra("TitleBarTitle", "Govt. Jobs");
                intent.putExtra("pos", position);
                intent.putExtra("jobs", "jobs");
                // The second put under the same key replaces the first, so the detail screen
                // receives "Defence Jobs".
                intent.putExtra("TitleBarTitle", "Defence Jobs");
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
        if (IsInternetConnect()) {
            layoutInternetConnection.setVisibility(View.GONE);
            new GovtJobsAsyn().execute();
        } else {
            // Without a network no task runs, so the spinner the swipe started must be stopped
            // here.
            swipe_refresh_layout.setRefreshing(false);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {

        mAdapter = new JobsAdapter(getActivity(),
                mainmodalList);
        listViewGovtJobs.setAdapter(mAdapter);
    }

    /**
     * Runs the network request off the UI thread; onPreExecute and onPostExecute run on the UI
     * thread and touch views, preferences and the database.
     */
    class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {
        String fetchTime;

        String url = "https://jobs.example/webservice/defence_job.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isFetching = true;
            // Taken before the request is sent and saved only after a successful parse, so the
            // next start_date is the moment this request began.
            fetchTime = Utilites.getUTCTime();

            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
            } else {
                // Falls back to the all-zero timestamp text when no fetch time has been stored
                // yet.
                UtcTime = prefs.getString("defence_jobs_utc_time",
                        "0000-00-00 00:00:00");
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("start_date", UtcTime));
            response = jParser.makeHttpRequest(url, "POST", params);

            try {
                // If the response is null or not valid JSON, this throws, jsonObject stays null
                // and null is returned.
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
            isFetching = false;
            // The spinner is stopped before the null check so a failed request does not leave it
            // spinning.
            if (swipe_refresh_layout != null
                    && swipe_refresh_layout.isRefreshing())
                swipe_refresh_layout.setRefreshing(false);
            if (result == null)
                return;
            try {

                String success = result.getString("success");
                // getString returns the text of the "data" array, which is parsed again below; a
                // missing "success" or "data" key throws and is caught by the outer catch, leaving
                // the list and saved time unchanged.
                String data = result.getString("data");
                // Any value other than "1" leaves the list, database and saved fetch time
                // untouched, so the next fetch sends the same start_date.
                if (success.equals("1")) {
                    JSONArray jArray = new JSONArray(data);
                    tempmodalList.clear();
                    for (int i = 0; i < jArray.length(); i++) {
                        // A per-entry catch skips one malformed job instead of losing the whole
                        // batch; for example, with 4 entries where entry 2 lacks "Vacancies", 3
                        // jobs are kept.
                        try {
                        JSONObject obj = jArray.getJSONObject(i);

                        modal = new JobsModal();
                        modal.setID(obj.getString("ID"));
                        modal.setCategory("Defence Jobs");
                        modal.setPost_Title(obj.getString("post_title"));
                        modal.setCreatedDate(obj.getString("createdDate"));
                        modal.setContent(obj.getString("Content"));
                        modal.setQualification(obj.getString("qualification"));
                        modal.setLast_Date(obj.getString("LastDate"));
                        modal.setVacancies(obj.getString("Vacancies"));
                        modal.setReadStatus("0");
                        tempmodalList.add(modal);
                        } catch (Exception entryError) {
                            Log.e("Skipped job entry " + i, entryError.toString());
                        }
                    }
                    // Prepends the batch so new jobs appear first; with 3 rows shown and 2 parsed,
                    // the list becomes 5 with the new ones at positions 0 and 1.
                    mainmodalList.addAll(0, tempmodalList);
                    mAdapter.notifyDataSetChanged();

                    // insertJobs is given only the new batch, and its return value is logged as
                    // the number of rows inserted.
                    openDatabase();
                    Log.e("",
                            "Total Records Inserted"
                                    + jobsCategoryDataSource
                                    .insertJobs(tempmodalList));
                    jobsCategoryDataSource.DBSQLiteclose();

                    SharedPreferences.Editor editor = prefs.edit();
                    // commit writes synchronously on the UI thread, so the time is stored before
                    // the task ends.
                    editor.putString("defence_jobs_utc_time",
                            fetchTime).commit();
                    layoutInternetConnection.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Open errors are printed and swallowed, so callers carry on and query or insert anyway.
     */
    private void openDatabase() {
        try {
            jobsCategoryDataSource.DBSQLiteopen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the active network through getActivity(), so it must run only while the fragment is
     * attached to an activity.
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
