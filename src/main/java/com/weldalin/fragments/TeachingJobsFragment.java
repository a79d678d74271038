/*
 * Shows a list of teaching jobs backed by a list taken from the DataCollection singleton. When the
 * view is created and that list is empty, it is filled from the local database for the category
 * "Teaching Jobs". If the list is still empty, a fetch starts once there is a connection; if not,
 * a fetch for newer jobs starts straight away. The fetch task posts the last saved request time as
 * start_date, parses the JSON reply, adds the new jobs to the top of the list and to the database,
 * and then saves the time of this request. Pull-to-refresh starts another fetch unless one is
 * still running, and tapping a row opens the detail screen.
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

public class TeachingJobsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only the jobs parsed from the latest response; it is cleared before each parse.
     */
    private ArrayList<JobsModal> tempmodalList = new ArrayList<>();
    private ArrayList<JobsModal> mainmodalList;

    private SwipeRefreshLayout swipe_refresh_layout;
    private ConnectionDetector connDe;
    private boolean isInternet;
    private ListView listViewGovtJobs;


    String Category;
    private JobsAdapter mAdapter;
    JobsModal modal;
    public String UtcTime;
    AlertDialogManager alertDialogManager;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private FirebaseAnalytics mFirebaseAnalytics;

    //shared singleton holding the job lists
    DataCollection singleton = DataCollection.getInstance();
    JobsCategoryDataSource jobsCategoryDataSource;
    public SQLiteDatabase database;
    Utilites utilites;

    private LinearLayout layoutInternetConnection;
    /**
     * Keeps the most recent fetch so that onRefresh can tell whether one is still under way.
     */
    private GovtJobsAsyn fetchTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_govt_jobs, container, false);
        // Obtain the FirebaseAnalytics instance.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5 * 1000);
        mFirebaseAnalytics.setSessionTimeoutDuration(50 * 1000 * 20);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TeachingJobsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, TeachingJobsFragment.class.getName());
        mFirebaseAnalytics.logEvent("TeachingJobsFragment", bundle);
        }

        mainmodalList = singleton.getTeachJobList();
        //Utility class for getting UTC time
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        alertDialogManager = new AlertDialogManager();
        jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());
        Category = "Teaching Jobs";
        /*For Access the Element of xml file*/
        setListViewWithAdapter(view);
        /*for setting the click Listener on the listview*/
        setClickListner();
        /*here to call the adapter is set on on listview*/
        setAdapter();


        /*If the singleton list is empty, load the saved jobs from the database*/
        if (mainmodalList.size() == 0) {
            // The database is opened for this read and closed right after it.
            openDatabase();
            mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));
            jobsCategoryDataSource.DBSQLiteclose();
        }
            /*For Fetching the data from the Server and add in the List in run method*/
        if (mainmodalList.size() == 0) {
            // When offline, the no-connection layout is shown; the posted check in
            // setSwipeRefreshLayout still runs and starts a fetch only if a connection exists at
            // that moment.
            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
            }
            setSwipeRefreshLayout();
        } else {
            fetchTask = new GovtJobsAsyn();
            fetchTask.execute("");
        }
        swipe_refresh_layout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setSwipeRefreshLayout() {
        // Posting runs the body later on the UI thread, after the layout has been set up, so
        // setRefreshing can show the spinner.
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

    /**
     * For Access the Components of Xml File
     */
    private void setListViewWithAdapter(View view) {
        //for listview refresh
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listViewGovtJobs = (ListView) view.findViewById(R.id.listViewGovtJobs);
        layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);
    }

    /**
     * for setting the click Listener on the listview
     */
    private void setClickListner() {

        listViewGovtJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    jobsCategoryDataSource.DBSQLiteopen();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(getActivity(), ViewPagerDetailJob.class);
                i.putExtra("TitleBarTitle", "Govt. Jobs");
                // pos is the index into mainmodalList, which matches the tapped row because the
                // adapter was built on that same list.
                i.putExtra("pos", position);
                i.putExtra("jobs", "jobs");
                // This uses the same key as the earlier putExtra, and the later value replaces the
                // earlier one, so the detail screen receives "Teaching Jobs".
                i.putExtra("TitleBarTitle", "Teaching Jobs");
                i.putExtra("PostTitle", mainmodalList.get(position).getPost_Title());
                i.putExtra("ContentDetails", mainmodalList.get(position).getContent());
                i.putExtra("isNoti", false);
                getActivity().startActivity(i);
                jobsCategoryDataSource.DBSQLiteclose();
            }
        });

    }

    @Override
    public void onRefresh() {
        if (IsInternetConnect()) {
            layoutInternetConnection.setVisibility(View.GONE);
            // A status other than FINISHED means PENDING or RUNNING, so no second fetch starts;
            // the running task's onPostExecute turns the spinner off.
            if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
                return;
            }
            fetchTask = new GovtJobsAsyn();
            fetchTask.execute();
        } else {
            swipe_refresh_layout.setRefreshing(false);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        mAdapter = new JobsAdapter(getActivity(), mainmodalList);
        listViewGovtJobs.setAdapter(mAdapter);
    }

    private void openDatabase() {
        try {
            jobsCategoryDataSource.DBSQLiteopen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports that it is connected; with no
     * active network the result is false.
     */
    public Boolean IsInternetConnect() {
        ConnectivityManager es;
        boolean check = false;
        es = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = es.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.isConnected()) {
                check = true;
            }
        }
        return check;
    }

    /**
     * AsyncTask that fetches new teaching jobs from the web service
     */
    class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {

        String url = "https://jobs.example/webservice/teach_job.php";
        String response;
        JSONObject jsonObject;
        /**
         * The time is captured when the task is created, before the request is sent, and it is the
         * value saved on success, so the next start_date does not come after this request began.
         */
        String requestTime = utilites.getUTCTime();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
                return;
            }
            // This default is what the server receives as start_date on the very first fetch.
            UtcTime = prefs.getString("teaching_jobs_utc_time", "0000-00-00 00:00:00");
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("start_date", UtcTime));
            response = jsonParser.makeHttpRequest(url, "POST", nameValuePairs);
            try {
                // If parsing fails, the error is logged and jsonObject stays null, because each
                // fetch uses a new task; onPostExecute then returns early.
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(final JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The spinner is turned off before the result is checked, so it also stops when a
            // fetch fails.
            if (swipe_refresh_layout != null && swipe_refresh_layout.isRefreshing())
                swipe_refresh_layout.setRefreshing(false);

            if (jsonObject == null)
                return;
            try {
                // getString throws when a key is missing; the catch below then leaves the list,
                // the database and the saved time unchanged.
                String status = jsonObject.getString("success");
                String data = jsonObject.getString("data");
                // Only the status "1" is accepted; any other value changes nothing.
                if (status.equals("1")) {
                    JSONArray jsonarray = new JSONArray(data);
                    tempmodalList.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // Each entry has its own try block, so an entry that lacks a field is
                        // logged and skipped. For example, five entries with one bad entry add
                        // four jobs.
                        try {
                        JSONObject object = jsonarray.getJSONObject(i);
                        modal = new JobsModal();
                        modal.setID(object.getString("ID"));
                        modal.setCategory("Teaching Jobs");
                        modal.setPost_Title(object.getString("post_title"));
                        modal.setCreatedDate(object.getString("createdDate"));
                        modal.setContent(object.getString("Content"));
                        modal.setQualification(object.getString("qualification"));
                        modal.setLast_Date(object.getString("LastDate"));
                        modal.setVacancies(object.getString("Vacancies"));
                        // Every newly fetched job starts as unread ("0").
                        modal.setReadStatus("0");
                        tempmodalList.add(modal);
                        } catch (Exception entryError) {
                            Log.e("Skipped job entry " + i, entryError.toString());
                        }
                    }

                    // Inserting at index 0 puts the new batch at the top of the list and keeps the
                    // server's order within the batch.
                    mainmodalList.addAll(0, tempmodalList);
                    mAdapter.notifyDataSetChanged();
                    openDatabase();
                    // The jobs are stored first, and then the UTC time of this request is saved.
                    // The next fetch then asks only for jobs after that moment, and the
                    // time is saved only when a response was accepted.
                    Log.e("", "Total Records Inserted" + jobsCategoryDataSource.insertJobs(tempmodalList));
                    jobsCategoryDataSource.DBSQLiteclose();
                    // set UtcTIME
                    prefs.edit().putString("teaching_jobs_utc_time", requestTime).commit();
                    layoutInternetConnection.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
