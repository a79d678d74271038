/*
 * Shows a pull-to-refresh list of environmental current-affairs posts, backed by a list obtained
 * from the DataCollection singleton. onCreateView reads the category id from serialized categories
 * in shared preferences, binds the adapter to that list, fills it from the local database when it
 * is empty, and then either fetches from the server at once or waits for a connection.
 * GovtJobsAsyn posts the stored UTC time and category id, puts the parsed posts at the front of
 * the list, writes them to the database and saves the time the fetch began for the next request.
 * The isFetching flag is set in onPreExecute and cleared in onPostExecute, so a pull-to-refresh is
 * ignored while a task is running.
 */
package com.weldalin.fragments;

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

import com.weldalin.adapters.CurrentAffairAdapterNew;
import com.weldalin.beans.CurrentAffairsCategoriesModal;
import com.weldalin.beans.JobsModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.database.JobsCategoryDataSource;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.R;
import com.weldalin.paras.ViewPagerDetailJob;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnvironmentAffairsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipe_refresh_layout;
    private ListView listViewLatestCurrentAffairs;
    /**
     * Obtained from the singleton in onCreateView; the adapter is built on this same reference, so
     * additions followed by notifyDataSetChanged appear in the list.
     */
    private ArrayList<JobsModal> mainmodalList;
    /**
     * Holds only the posts parsed from the latest successful response; it is cleared for each one
     * and is both the batch put in front of the main list and the batch inserted into the
     * database.
     */
    private ArrayList<JobsModal> tempmodalList = new ArrayList<>();
    private LinearLayout layoutInternetConnection;
    private boolean isInternet;
    private ConnectionDetector connDe;
    /**
     * Read from preferences in onPreExecute and sent as start_date; when offline at that moment it
     * keeps its previous value.
     */
    public String UtcTime;
    AlertDialogManager alertDialogManager;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Stays empty unless a stored category matches by name; sent as the id parameter of every
     * request.
     */
    public String AffairCategoryID = "";
    DataCollection singleton;
    JobsCategoryDataSource jobsCategoryDataSource;
    public SQLiteDatabase database;
    public CurrentAffairAdapterNew mAdapter;
    String Category;
    public String TAG = "EnvironmentAffairsFragment";
    ArrayList<CurrentAffairsCategoriesModal> catgoriesPrefsArrayList;
    Utilites utilites;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * True from onPreExecute until onPostExecute, so that onRefresh starts no second task.
     */
    private boolean isFetching = false;

    public EnvironmentAffairsFragment() {
        singleton = DataCollection.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_affairs, container, false);

        mainmodalList = singleton.getEnvironamentalAffairsList();

        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        alertDialogManager = new AlertDialogManager();

        jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());
        Category = "Environmental";

        catgoriesPrefsArrayList = new ArrayList<>();

        //Reqeust fo Advertise....


        // Find the My AdView in the given View
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);


        try {
            // The default is a serialized empty list, so a missing key gives an empty list; if
            // deserializing throws, the empty list created above is kept, the loop runs zero times
            // and AffairCategoryID stays empty.
            catgoriesPrefsArrayList = (ArrayList<CurrentAffairsCategoriesModal>) ObjectSerializer.deserialize(prefs.getString("current_affairs_categories_name_id", ObjectSerializer.serialize(new ArrayList<>())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Look up the server id of the environmental affairs category
        for (int i = 0; i < catgoriesPrefsArrayList.size(); i++) {
            CurrentAffairsCategoriesModal modal = new CurrentAffairsCategoriesModal();
            // If several stored categories carry this name, the last one wins because the loop
            // does not stop.
            if (catgoriesPrefsArrayList.get(i).getCategoryName().equals("Environmental Current Affairs")) {
                AffairCategoryID = catgoriesPrefsArrayList.get(i).getCategoryID();
            }
        }
        setWidgetsIDs(view);
        setCLickListner();

        //Get shared instance of FirebaseAnalytics
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        }

        if (mFirebaseAnalytics != null) {
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: 5000 is five seconds, 1000000 is about 16.7 minutes.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, EnvironmentAffairsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, EnvironmentAffairsFragment.class.getName());
        mFirebaseAnalytics.logEvent("EnvironmentAffairsFragment", bundle);
        }

        setAdapter();
        // Example: on a first open the shared list is empty, so the cached rows stored under the
        // "Environmental" category are loaded from the database.
        if (mainmodalList.size()==0) {
            openDatabase();
            mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));
            jobsCategoryDataSource.DBSQLiteclose();
        }

        // An empty list shows the offline banner when there is no network, and the fetch is
        // deferred to setSwipeRefreshLayout; a non-empty list fetches right away to add newer
        // posts, and onPreExecute shows the banner if offline.
        if (mainmodalList.size()==0){
            if (!IsInternetConnect()){
                layoutInternetConnection.setVisibility(View.VISIBLE);
            }
            setSwipeRefreshLayout();
        } else {
            new GovtJobsAsyn().execute("");
        }
        // Registered after the first fetch is started, so a pull goes through onRefresh and its
        // isFetching guard.
        swipe_refresh_layout.setOnRefreshListener(this);
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void setSwipeRefreshLayout() {

        // Posting the runnable delays it until the view is attached, so setRefreshing can show the
        // spinner; offline it does nothing and the banner stays visible.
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


    private void setWidgetsIDs(View view) {

        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listViewLatestCurrentAffairs = (ListView) view.findViewById(R.id.listViewLatestCurrentAffairs);
        layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);

    }

    private void setCLickListner() {


        // position indexes mainmodalList directly, which matches the rows because the adapter
        // wraps the same list.
        listViewLatestCurrentAffairs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                try {
                    jobsCategoryDataSource.DBSQLiteopen();

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(getActivity(), ViewPagerDetailJob.class);
                i.putExtra("TitleBarTitle", "Environmental");
                i.putExtra("pos", position);
                i.putExtra("affairs", "Current affairs");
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

        // A pull during a running fetch is ignored; the spinner is stopped by that task's
        // onPostExecute.
        if (isFetching) {
            return;
        }
        if (IsInternetConnect()) {
            layoutInternetConnection.setVisibility(View.GONE);
            new GovtJobsAsyn().execute();
        } else {
            // Stops the spinner the widget started on pull, since no task will stop it.
            swipe_refresh_layout.setRefreshing(false);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    //Set Adapter on the list............
    private void setAdapter() {

        mAdapter = new CurrentAffairAdapterNew(getActivity(), mainmodalList);
        listViewLatestCurrentAffairs.setAdapter(mAdapter);
    }

    private void openDatabase() {
        try {
            jobsCategoryDataSource.DBSQLiteopen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active network that reports itself as connected.
     */
    public Boolean IsInternetConnect() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(getContext().CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        } else {
            return true;
        }
    }


    //This async task pulls environmental current affairs posts.........
    class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {
        String fetchTime;


        JSONObject jsonObject;
        String response;
        String url = "https://service.example/webservice/affair_category_post.php";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isFetching = true;
            // Captured before the request is sent, and saved only if the response succeeds.
            fetchTime = Utilites.getUTCTime();
            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
            } else {
                // Only posts newer than the last successful fetch are requested
                UtcTime = prefs.getString("environamental_current_affair_utc_time", "0000-00-00 00:00:00");
            }

        }

        @Override
        protected JSONObject doInBackground(String... params) {


            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> param = new ArrayList();
            param.add(new BasicNameValuePair("start_date", UtcTime));
            param.add(new BasicNameValuePair("id", AffairCategoryID));

            // Runs on the background thread; the response is parsed here and the list is changed
            // only in onPostExecute on the main thread.
            response = jsonParser.makeHttpRequest(url, "POST", param);

            try {
                // If the response cannot be parsed, the field stays null and is returned, so
                // onPostExecute stops early.
                jsonObject = new JSONObject(response);


                Log.e("SucessFull..", jsonObject.toString());


            } catch (Exception e) {

                Log.e("eRRoRs...........!!!!!!", e.toString());
            }

            return jsonObject;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Cleared before the null check so that a failed fetch does not block later refreshes.
            isFetching = false;

            if (swipe_refresh_layout != null) {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }

            if (jsonObject == null) {
                return; //Check for null value...........
            }

            try {
                // getString throws when a key is missing, and the outer catch ends the method; a
                // success value other than "1" leaves the list, the database and the stored time
                // unchanged.
                String sucess = jsonObject.getString("success");
                String data = jsonObject.getString("data");

                if (sucess.equals("1")) {

                    JSONArray jsonArray = new JSONArray(data);
                    tempmodalList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry has its own try, so one malformed post is skipped and the
                        // rest are kept. Example: five entries where the third lacks "Vacancies"
                        // yields four posts.
                        try {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                        JobsModal jobsModal = new JobsModal();

                        jobsModal.setID(jsonObjectData.getString("ID"));
                        jobsModal.setCategory("Environmental");
                        jobsModal.setPost_Title(jsonObjectData.getString("post_title"));
                        jobsModal.setCreatedDate(jsonObjectData.getString("createdDate"));
                        jobsModal.setContent(jsonObjectData.getString("Content"));
                        jobsModal.setQualification(jsonObjectData.getString("qualification"));
                        jobsModal.setLast_Date(jsonObjectData.getString("LastDate"));
                        jobsModal.setVacancies(jsonObjectData.getString("Vacancies"));
                        jobsModal.setReadStatus("0");
                        tempmodalList.add(jobsModal);
                        } catch (Exception entryError) {
                            Log.e("Skipped post entry " + i, entryError.toString());
                        }
                    }

                    // Inserted at index 0 so the new batch sits above the older posts, in the
                    // order the server sent it.
                    mainmodalList.addAll(0, tempmodalList);

                    mAdapter.notifyDataSetChanged();
                    openDatabase();

                    // The database is written before the new time is saved, so a stored time
                    // always follows a successful insert attempt.
                    long affectRow = jobsCategoryDataSource.insertJobs(tempmodalList); //Code for adding data in Database
                    Log.e("", "Total Records Inserted" + affectRow);
                    jobsCategoryDataSource.DBSQLiteclose();

                    SharedPreferences.Editor editor = prefs.edit();
                    // Stored only after a successful response and after the insert. It
                    // becomes start_date for the next request, so the next fetch asks only
                    // for posts after the device-side UTC time at which this fetch began.
                    editor.putString("environamental_current_affair_utc_time", fetchTime).commit();

                    // A successful response shows there was a connection, so the offline banner is
                    // hidden.
                    layoutInternetConnection.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


}
