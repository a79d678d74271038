/*
 * Shows the Monthly current affairs as one list row per month post and keeps that list current
 * from the server. onCreateView builds the rows from the database posts when the shared row list
 * is empty. It then starts a fetch at once, or, with no rows, posts a one-time start that fetches
 * only if the device is online; a pull to refresh starts another fetch. Each fetch sends the
 * category id and the last stored fetch time, prepends the returned posts and their rows, inserts
 * the posts into the database and stores the new time. A tap finds the post whose ID matches the
 * row and opens the detail screen at it.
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

import com.weldalin.adapters.MultipleCategoryAdapter;
import com.weldalin.beans.CurrentAffairsCategoriesModal;
import com.weldalin.beans.JobsModal;
import com.weldalin.beans.MultipleCategoryModal;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the months of the "Monthly" current affairs category. Each post of that category is one
 * month's affairs: its row shows the post title, and a tap opens the post in ViewPagerDetailJob.
 * The months are kept in DataCollection's monthlyCategoryList, the posts in the local database.
 */
public class MonthlyAffairsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Spinner shown while a fetch runs; every fetch task turns it off in onPostExecute, whether or
     * not the fetch succeeded.
     */
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * True from a task's onPreExecute to its onPostExecute, both on the UI thread, so onRefresh
     * can ignore pulls while a fetch is in flight.
     */
    private boolean isFetching;
    private ListView listViewLatestCurrentAffairs;
    /**
     * Rows shown by the list, newest first; each row's CategoryID is the ID of the post it opens.
     */
    private ArrayList<MultipleCategoryModal> monthlyCategoryList;
    /**
     * Month posts in the same newest-first order as the rows, reloaded from the database on each
     * view creation and sent whole to the detail screen on a tap.
     */
    private ArrayList<JobsModal> mainmodalList = new ArrayList<>();
    /**
     * Posts parsed from the latest response only; the database insert uses this list so earlier
     * posts are not inserted again.
     */
    private ArrayList<JobsModal> tempmodalList = new ArrayList<>();
    private LinearLayout layoutInternetConnection;
    private boolean isInternet;
    private ConnectionDetector connDe;
    /**
     * Value sent as "start_date", read from preferences in onPreExecute before the request runs.
     */
    public String UtcTime;
    AlertDialogManager alertDialogManager;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Sent as "id" with each request; stays empty when no stored category has the expected name.
     */
    public String AffairCategoryID = "";
    DataCollection singleton;
    JobsCategoryDataSource jobsCategoryDataSource;
    public SQLiteDatabase database;
    public MultipleCategoryAdapter mAdapter;
    /**
     * Database key used to load these posts; fetched posts get the same value so that, once
     * inserted, later loads find them.
     */
    String Category;
    public String TAG = "MonthlyAffairsFragment";
    ArrayList<CurrentAffairsCategoriesModal> catgoriesPrefsArrayList;
    Utilites utilites;

    private FirebaseAnalytics mFirebaseAnalytics;

    public MonthlyAffairsFragment() {
        singleton = DataCollection.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is shared with other affairs lists; setWidgetsIDs looks up the views this
        // class needs.
        View view = inflater.inflate(R.layout.fragment_latest_affairs, container, false);

        // The shared list of DataCollection, so months added here stay after the view is recreated.
        monthlyCategoryList = singleton.getMonthlyAffairsList();

        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        alertDialogManager = new AlertDialogManager();

        jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());
        Category = "Monthly";

        catgoriesPrefsArrayList = new ArrayList<>();

        // Find the My AdView in the given View
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        // Requests from the two registered devices get test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        // When deserializing fails, the empty list set above stays in place, so the lookup below
        // finds nothing and AffairCategoryID stays empty.
        try {
            // The categories HomeActivity stored; a missing key gives an empty list.
            catgoriesPrefsArrayList = (ArrayList<CurrentAffairsCategoriesModal>) ObjectSerializer.deserialize(prefs.getString("current_affairs_categories_name_id", ObjectSerializer.serialize(new ArrayList<CurrentAffairsCategoriesModal>())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Look up the server id of the monthly affairs category
        for (int i = 0; i < catgoriesPrefsArrayList.size(); i++) {
            // Names must match exactly; when several entries match, the last one's id is kept.
            if (catgoriesPrefsArrayList.get(i).getCategoryName().equals("Monthly Current Affairs")) {
                AffairCategoryID = catgoriesPrefsArrayList.get(i).getCategoryID();
            }
        }
        // The views must be found first, because the click listener, adapter and spinner code
        // below use them.
        setWidgetsIDs(view);
        setCLickListner();

        //Get shared instance of FirebaseAnalytics
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        }

        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // Both values are in milliseconds: 5000 is 5 seconds and 1000000 is about 16.7
            // minutes.
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, MonthlyAffairsFragment.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MonthlyAffairsFragment.class.getName());
            mFirebaseAnalytics.logEvent(TAG, bundle);
        }

        // The adapter is attached while the rows may still be empty; after rows are added,
        // notifyDataSetChanged redraws the list.
        setAdapter();

        // The month posts that a row opens come from the local database.
        openDatabase();
        // The same fragment can create its view again, so clearing keeps the database posts from
        // being added twice.
        mainmodalList.clear();
        mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));
        jobsCategoryDataSource.DBSQLiteclose();

        // Nothing held in memory: one month per stored post.
        if (monthlyCategoryList.size() == 0) {
            for (int i = 0; i < mainmodalList.size(); i++) {
                // For example, stored posts with IDs "7" and "9" give two rows whose CategoryIDs
                // are "7" and "9", in the order the database returned them.
                monthlyCategoryList.add(getMonth(mainmodalList.get(i)));
            }
            mAdapter.notifyDataSetChanged();
        }

        // Nothing to show: fetch with the spinner once online. Months shown: fetch the newer.
        if (monthlyCategoryList.size() == 0) {
            // Offline, the banner shows and the posted start below does nothing, so the list stays
            // empty until a pull to refresh finds a connection.
            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
            }
            setSwipeRefreshLayout();
        } else {
            // The string argument is not read by doInBackground.
            new GovtJobsAsyn().execute("");
        }
        swipe_refresh_layout.setOnRefreshListener(this);
        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A month row of a post: the post's ID and its title (the month).
     */
    private MultipleCategoryModal getMonth(JobsModal jobsModal) {
        // Rows built from the database and rows built from a response are made here alike, so the
        // ID match in the click handler works for both.
        MultipleCategoryModal modal = new MultipleCategoryModal();
        modal.setCategoryID(jobsModal.getID());
        modal.setCategoryName(jobsModal.getPost_Title());
        return modal;
    }


    private void setSwipeRefreshLayout() {

        // Posted so that the spinner shows once the layout is attached.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked again when the runnable runs, since it can have changed
                // after it was posted.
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

        listViewLatestCurrentAffairs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The month's row and its post share the post ID.
                for (int j = 0; j < mainmodalList.size(); j++) {
                    // Rows are matched by ID rather than position because the rows persist in
                    // DataCollection while the posts are reloaded from the database. For example,
                    // a tap on the row with CategoryID "9", where post "9" sits at index 1, opens
                    // the detail screen with pos 1.
                    if (mainmodalList.get(j).getID().equals(monthlyCategoryList.get(position).getCategoryID())) {
                        Intent i = new Intent(getActivity(), ViewPagerDetailJob.class);
                        i.putExtra("TitleBarTitle", "Monthly");
                        Bundle args = new Bundle();
                        // The month posts go with "pos", as DataCollection holds no list of them.
                        args.putSerializable("arraylist", mainmodalList);
                        i.putExtra("BUNDLE", args);
                        // pos is the post's index in the serialized list, not the tapped row's
                        // position.
                        i.putExtra("pos", j);
                        i.putExtra("affairs", "Current affairs");
                        i.putExtra("PostTitle", mainmodalList.get(j).getPost_Title());
                        i.putExtra("ContentDetails", mainmodalList.get(j).getContent());
                        i.putExtra("isNoti", false);
                        getActivity().startActivity(i);
                        // Only the first post with that ID opens; a row whose ID matches no post
                        // opens nothing.
                        break;
                    }
                }
            }
        });
    }


    @Override
    public void onRefresh() {

        // A fetch already running stops the spinner itself when it finishes.
        if (isFetching)
            return;
        // Offline, the spinner started by the pull is stopped here because no task will stop it,
        // and the banner is shown.
        if (IsInternetConnect()) {
            layoutInternetConnection.setVisibility(View.GONE);
            new GovtJobsAsyn().execute();
        } else {
            swipe_refresh_layout.setRefreshing(false);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    //Set Adapter on the list............
    private void setAdapter() {

        // The adapter keeps the shared row list, so rows added to that list appear once
        // notifyDataSetChanged runs.
        mAdapter = new MultipleCategoryAdapter(getActivity(), monthlyCategoryList);
        listViewLatestCurrentAffairs.setAdapter(mAdapter);
    }

    private void openDatabase() {
        try {
            // An open failure is only printed, and the database calls that follow still run.
            jobsCategoryDataSource.DBSQLiteopen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active network that is connected; getActiveNetworkInfo
     * returns null when no network is active.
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


    //This async task pulls monthly current affairs posts.........
    class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {
        /**
         * Time taken in onPreExecute, before the request is sent; it is stored only after a
         * successful response, as the start time of the next fetch.
         */
        String fetchTime;

        JSONObject jsonObject;
        String response;
        String url = "https://service.example/webservice/affair_category_post.php";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isFetching = true;
            fetchTime = Utilites.getUTCTime();
            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
            } else {
                // Only posts newer than the last successful fetch are requested
                UtcTime = prefs.getString("monthly_current_affair_utc_time", "0000-00-00 00:00:00");
            }

        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // Runs on a background thread and reads UtcTime and AffairCategoryID, which were set
            // on the UI thread before the task started.
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("start_date", UtcTime));
            param.add(new BasicNameValuePair("id", AffairCategoryID));

            response = jsonParser.makeHttpRequest(url, "POST", param);

            try {
                // A response that is not valid JSON is only logged, and the task then returns
                // null.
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
            isFetching = false;

            // The spinner stops whatever the outcome.
            if (swipe_refresh_layout != null) {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }

            // A null result leaves the lists, the database and the stored fetch time as they were,
            // so the next fetch asks again from the old time.
            if (jsonObject == null) {
                return; //Check for null value...........
            }

            try {
                // A missing "success" or "data" key throws, and the catch below skips the whole
                // update.
                String sucess = jsonObject.getString("success");
                String data = jsonObject.getString("data");

                // Any value other than "1" changes nothing, not even the stored time.
                if (sucess.equals("1")) {

                    JSONArray jsonArray = new JSONArray(data);
                    // Only this batch is prepended and inserted.
                    tempmodalList.clear();
                    final ArrayList<MultipleCategoryModal> tempMonthList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A bad entry is left out of both the posts and the rows, so the two stay
                        // aligned; for example, three entries where the second lacks "Content"
                        // give two posts and two rows.
                        try {
                        JSONObject jsonObjectData = jsonArray.getJSONObject(i);
                        JobsModal jobsModal = new JobsModal();

                        jobsModal.setID(jsonObjectData.getString("ID"));
                        jobsModal.setCategory("Monthly");
                        jobsModal.setPost_Title(jsonObjectData.getString("post_title"));
                        jobsModal.setCreatedDate(jsonObjectData.getString("createdDate"));
                        jobsModal.setContent(jsonObjectData.getString("Content"));
                        jobsModal.setQualification(jsonObjectData.getString("qualification"));
                        jobsModal.setLast_Date(jsonObjectData.getString("LastDate"));
                        jobsModal.setVacancies(jsonObjectData.getString("Vacancies"));
                        jobsModal.setReadStatus("0"); // 0 Means Unread
                        tempmodalList.add(jobsModal);
                        tempMonthList.add(getMonth(jobsModal));
                        } catch (Exception entryError) {
                            Log.e("Skipped post entry " + i, entryError.toString());
                        }
                    }

                    // New months go above the ones shown.
                    mainmodalList.addAll(0, tempmodalList);
                    monthlyCategoryList.addAll(0, tempMonthList);

                    mAdapter.notifyDataSetChanged();
                    openDatabase();

                    // Runs on the UI thread, after the list has already shown the new rows.
                    long affectRow = jobsCategoryDataSource.insertJobs(tempmodalList); //Code for adding data in Database
                    Log.e("", "Total Records Inserted" + affectRow);
                    jobsCategoryDataSource.DBSQLiteclose();

                    // Stored after the insert; the next fetch asks only for newer posts.
                    prefs.edit().putString("monthly_current_affair_utc_time", fetchTime).commit();

                    layoutInternetConnection.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


}
