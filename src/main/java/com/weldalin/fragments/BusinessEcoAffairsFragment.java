/*
 * Shows "Business and Economy" current-affairs posts in a swipe-to-refresh list that is backed by
 * a list taken from the DataCollection singleton. When that list is empty on view creation, it is
 * first filled from the local database; a fetch through GovtJobsAsyn then follows, either at once
 * or, for an empty list, from a posted runnable that first checks the network. The fetch sends a
 * start time and a category id. The category id is found by name in a serialized category list
 * kept in SharedPreferences. The fetch puts new posts at the top of the shared list, inserts them
 * into the database and moves the stored start time forward. govtJobsTask records the latest task
 * so that a pull-to-refresh is ignored while a fetch is still running.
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

public class BusinessEcoAffairsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listViewLatestCurrentAffairs;

    /**
     * The adapter is built over this same list reference, so posts added to it show up once
     * notifyDataSetChanged is called.
     */
    private ArrayList<JobsModal> mainmodalList;
    private SwipeRefreshLayout swipe_refresh_layout;
    private ConnectionDetector connDe;
    private boolean isInternet;
    String Category;
    /**
     * Sent as the "id" request parameter; it stays "" unless a stored category's name equals
     * "Business And Economy" exactly, case included.
     */
    public String AffairCategoryID="";
    private LinearLayout layoutInternetConnection;
    DataCollection singleton = DataCollection.getInstance();
    public SQLiteDatabase database;
    private FirebaseAnalytics mFirebaseAnalytics;


    JobsCategoryDataSource jobsCategoryDataSource;
    AlertDialogManager alertDialogManager;
    public String TAG = "BusinessEcoAffairsFragment";

    public CurrentAffairAdapterNew mAdapter;
    Utilites utilites;
    /**
     * Filled in onPreExecute only when a network is connected; it defaults to "0000-00-00
     * 00:00:00" until a successful fetch has stored a time.
     */
    public String UtcTime;
    ArrayList<CurrentAffairsCategoriesModal> catgoriesPrefsArrayList;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Reused by every fetch and cleared before parsing, so it holds only the newly fetched posts
     * that are prepended and inserted into the database.
     */
    private ArrayList<JobsModal> tempmodalList = new ArrayList<>();
    /**
     * Set by each task in its own onPreExecute; onRefresh reads its status to avoid starting a
     * second fetch.
     */
    private GovtJobsAsyn govtJobsTask;

    public BusinessEcoAffairsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_latest_affairs, container, false);
        mainmodalList = singleton.getBusinessandEcoAffairsList();



        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        alertDialogManager = new AlertDialogManager();
        jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());
        // Used as the database query key and as the detail screen's title; it is not the name
        // matched in the stored category list.
        Category = "Business and Economy";

        catgoriesPrefsArrayList = new ArrayList<CurrentAffairsCategoriesModal>();

        // Analytics is set up only when a FirebaseApp exists; otherwise mFirebaseAnalytics stays
        // null, which is why logEvent below is guarded.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, BusinessEcoAffairsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, BusinessEcoAffairsFragment.class.getName());


        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.logEvent("BusinessEcoAffairsFragment", bundle);

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        // The default is a serialized empty list, so a missing key gives zero categories; if
        // deserializing throws, the empty list created above is kept and the loop below does
        // nothing.
        try{
            catgoriesPrefsArrayList = (ArrayList<CurrentAffairsCategoriesModal>) ObjectSerializer
                    .deserialize(prefs.getString("current_affairs_categories_name_id", ObjectSerializer.serialize(new ArrayList<CurrentAffairsCategoriesModal>())));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Every entry is checked, so if several share the name, the last match sets the id.
        for(int i=0;i<catgoriesPrefsArrayList.size();i++){
            CurrentAffairsCategoriesModal modalCategories = new CurrentAffairsCategoriesModal();

            if(catgoriesPrefsArrayList.get(i).getCategoryName().equals("Business And Economy")){
                AffairCategoryID = catgoriesPrefsArrayList.get(i).getCategoryID();
            }

        }

        // Views must be looked up before the click listener and adapter are attached, because both
        // use the ListView.
        setWidgetsIDs(view);
        setCLickListner();
        setAdapter();

        // Falls back to the database only when the singleton list is empty, for example on a first
        // visit in this process.
        if(mainmodalList.size()==0){
            openDatabase();
            mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));
            jobsCategoryDataSource.DBSQLiteclose();

        }

        // An empty list defers the fetch to a posted runnable that shows the spinner; a non-empty
        // list fetches at once so that new posts are added on top.
        if (mainmodalList.size() == 0){
            if(!IsInternetConnect())
                layoutInternetConnection.setVisibility(View.VISIBLE);

            setSwipeRefreshLayout();
        } else{
            new GovtJobsAsyn().execute("");
        }
        swipe_refresh_layout.setOnRefreshListener(this);

        return view;
    }

    private void checkInternetConnection(View view) {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);
        }
        layoutInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setSwipeRefreshLayout() {
        // Posting queues the runnable on the view, so it runs after onCreateView returns; the
        // network is checked again at that point.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                if(IsInternetConnect()){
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
                // The database is opened and closed around the launch, though only list data is
                // read here.
                try {
                    jobsCategoryDataSource.DBSQLiteopen();
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getActivity(), ViewPagerDetailJob.class);
                intent.putExtra("TitleBarTitle", "Business and Economy");
                // position indexes mainmodalList directly, since the adapter shows that list in
                // order.
                intent.putExtra("pos", position);
                intent.putExtra("affairs", "Current affairs");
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
        // While a fetch is still pending or running the pull is ignored, and that task's
        // onPostExecute stops the spinner.
        if (govtJobsTask != null && govtJobsTask.getStatus() != AsyncTask.Status.FINISHED)
            return;
        if(IsInternetConnect()){
            layoutInternetConnection.setVisibility(View.GONE);
            new GovtJobsAsyn().execute();
        } else {
            // With no network the spinner is stopped at once and the offline banner is shown.
            swipe_refresh_layout.setRefreshing(false);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {
        mAdapter = new CurrentAffairAdapterNew(getActivity(), mainmodalList);
        listViewLatestCurrentAffairs.setAdapter(mAdapter);
    }

    private void openDatabase() {
        try {
            jobsCategoryDataSource.DBSQLiteopen();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counts as connected when an active network exists and reports isConnected; it calls
     * getActivity, so it needs the fragment to be attached.
     */
    public Boolean IsInternetConnect() {
        boolean internetStatus = false;
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        internetStatus = activeNetwork != null && activeNetwork.isConnected();
        return internetStatus;
    }
    /**
     * Posts start_date and the category id. A result with success "1" is put at the top of the
     * list and saved to the database, and the UTC time at which the fetch began is stored as the next
     * start_date.
     */
    class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {
        /**
         * Captured on the UI thread before the request is sent, and saved as the next start_date
         * only after a successful response.
         */
        String fetchTime;

        String url = "https://portal.example/webservice/affair_category_post.php";

        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fetchTime = Utilites.getUTCTime();
            govtJobsTask = this;
            // When offline the request is still sent, but UtcTime is not re-read from preferences.
            if(!IsInternetConnect()){
                layoutInternetConnection.setVisibility(View.VISIBLE);
            }else{
                UtcTime = prefs.getString("business_and_eco_current_affair_utc_time","0000-00-00 00:00:00");
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("start_date",UtcTime));
            param.add(new BasicNameValuePair("id",AffairCategoryID));

            // A response that is not valid JSON is logged in the catch below, and doInBackground
            // returns null.
            response = jParser.makeHttpRequest(url, "POST", param);

            try {
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject js) {
            super.onPostExecute(js);
            // The spinner is stopped before any checks, so it also stops when the response is null
            // or fails to parse.
            if (swipe_refresh_layout != null) {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }

            // On a null result the list, the database and the stored time are all left unchanged,
            // so the next fetch sends the same start_date.
            if (js == null)
                return;

            try{
                String success = js.getString("success");
                String data = js.getString("data");

                // Any other success value leaves the list, the database and the stored time
                // unchanged.
                if (success.equals("1")) {
                    JSONArray contacts = new JSONArray(data);
                    tempmodalList.clear();

                    for (int i = 0; i < contacts.length(); i++) {
                        try {

                        JSONObject c = contacts.getJSONObject(i);
                        JobsModal modal = new JobsModal();

                // getString throws if any key is missing. That skips only this item.
                modal.setID(c.getString("ID"));
                modal.setCategory("Business and Economy");
                modal.setPost_Title(c.getString("post_title"));
                modal.setCreatedDate(c.getString("createdDate"));
                modal.setContent(c.getString("Content"));
                modal.setQualification(c.getString("qualification"));
                modal.setLast_Date(c.getString("LastDate"));
                modal.setVacancies(c.getString("Vacancies"));
                modal.setReadStatus("0");

                        tempmodalList.add(modal);
                        } catch (Exception entryError) {
                            Log.e("Skipped post entry " + i, entryError.toString());
                        }
                    }

                    // New posts go in at index 0 in response order: a list [A, B] plus fetched [C,
                    // D] becomes [C, D, A, B].
                    mainmodalList.addAll(0, tempmodalList);
                    mAdapter.notifyDataSetChanged();

                    openDatabase();
                    // The same batch that was prepended is inserted, and the value insertJobs
                    // returns is logged as the count.
                    String total = "" + jobsCategoryDataSource.insertJobs(tempmodalList);
                    Log.e("", "Total Records Inserted" + total);
                    jobsCategoryDataSource.DBSQLiteclose();

                    // The time is stored whenever success is "1", even when the data array is
                    // empty or every entry was skipped.
                    SharedPreferences.Editor editor = prefs.edit();
                    // The stored time is the device's UTC time when the fetch began, not a
                    // value from the server. The next request asks only for posts from
                    // this moment on.
                    editor.putString("business_and_eco_current_affair_utc_time", fetchTime).commit();
                    // The offline banner is hidden only after a successful update.
                    layoutInternetConnection.setVisibility(View.GONE);
                }

            }catch(Exception e) {
                // Reached when "success" or "data" is missing or "data" is not a JSON array; no
                // change is made in that case.
                e.printStackTrace();
            }
        }

    }

}
