/*
 * Shows a list of latest current-affairs posts and keeps it up to date from a web service. On view
 * creation it takes the list returned by DataCollection and, if that list is empty, fills it from
 * the local SQLite store. It then either fetches new posts at once or, when nothing is cached,
 * lets a posted network check start the first fetch. Each fetch sends the last saved fetch time
 * and a category ID read from preferences, prepends the returned posts to the list, stores them in
 * the database and saves a new fetch time. The isFetching flag, set and cleared by the task, makes
 * a pull-to-refresh do nothing while a fetch is in flight.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LatestAffairsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * True from a fetch's onPreExecute until its onPostExecute; onRefresh checks it so a pull does
     * not start a second request over a running one.
     */
    private boolean isFetching;
    private ListView listViewLatestCurrentAffairs;
    public CurrentAffairAdapterNew mAdapter;
    private LinearLayout layoutInternetConnection;
    private boolean isInternet;
    private ConnectionDetector connDe;
    /**
     * Backs both the adapter and the click handler. New posts are inserted at its front, so a
     * row's position in the view and its index here stay the same.
     */
    private ArrayList<JobsModal> mainmodalList;
    /**
     * Start date sent with each request; read from preferences in onPreExecute.
     */
    public String UtcTime;
    AlertDialogManager alertDialogManager;
    String Category;
    JobsCategoryDataSource jobsCategoryDataSource;
    public SQLiteDatabase database;
    Utilites utilites;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Category ID sent to the service; stays empty if no saved category is named "Latest current
     * affairs".
     */
    public String AffairCategoryID = "";
    ArrayList<CurrentAffairsCategoriesModal> catgoriesPrefsArrayList;
    private FirebaseAnalytics mFirebaseAnalytics;
    public String TAG = "LatestAffairsFragment";
    /**
     * Holds only the posts parsed from the latest response. It is cleared at the start of each
     * parse, so the prepend and the database insert get just the new items.
     */
    private ArrayList<JobsModal> tempmodalList = new ArrayList<>();
    DataCollection singleton = DataCollection.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_latest_affairs, container, false);

        // Posts added below go into the list DataCollection returned, not into a copy made here.
        mainmodalList = singleton.getLatestAffairsList();

        utilites = new Utilites();

        prefs = utilites.getSharedPreferences(getActivity());
        editor = prefs.edit();

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        alertDialogManager = new AlertDialogManager();

        jobsCategoryDataSource = new JobsCategoryDataSource(getActivity());
        // Used both to query cached posts and as the category stored on each fetched post, so
        // posts saved by a fetch are the ones read back here next time.
        Category = "Latest Affairs";

        // Set before the read below so the loop still sees an empty list if deserializing fails.
        catgoriesPrefsArrayList = new ArrayList<>();

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        // Obtain the FirebaseAnalytics instance.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, LatestAffairsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, LatestAffairsFragment.class.getName());
        mFirebaseAnalytics.logEvent("LatestAffairsFragment", bundle);
        }

        try {
            // When the key is absent the default is a serialized empty list, so a first run
            // deserializes to no categories instead of failing.
            catgoriesPrefsArrayList = (ArrayList<CurrentAffairsCategoriesModal>) ObjectSerializer.deserialize(prefs.getString("current_affairs_categories_name_id", ObjectSerializer.serialize(new ArrayList<CurrentAffairsCategoriesModal>())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Scans every saved category; if several match the name, the last one's ID wins.
        for (int i = 0; i < catgoriesPrefsArrayList.size(); i++) {

            CurrentAffairsCategoriesModal mModel = new CurrentAffairsCategoriesModal();

            if (catgoriesPrefsArrayList.get(i).getCategoryName().equals("Latest current affairs")) {
                AffairCategoryID = catgoriesPrefsArrayList.get(i).getCategoryID();
            }
        }

        setWidgetsIDs(rootView);
        setCLickListner();
        setAdapter();

        // The database is read only when the list is empty, so posts already in memory are not
        // loaded a second time.
        if (mainmodalList.size() == 0) {
            openDatabase();

            mainmodalList.addAll(jobsCategoryDataSource.getAllGovtJobs(Category));

            jobsCategoryDataSource.DBSQLiteclose();
        }

        // Nothing cached anywhere: show the offline notice if there is no network and let the
        // posted check start the first fetch. With cached posts, fetch straight away to pick up
        // anything newer than the saved time.
        if (mainmodalList.size() == 0) {

            if (!IsInternetConnect()) {
                layoutInternetConnection.setVisibility(View.VISIBLE);
            }

            setSwipeRefreshLayout();
        } else {
            new GovtJobsAsyn().execute("");
        }

        // Registered after any fetch has been started; onRefresh then uses isFetching to avoid
        // overlapping with it.
        swipe_refresh_layout.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posted to the layout so the check and setRefreshing(true) run on the main thread after
     * onCreateView returns. When offline nothing happens here and the notice shown earlier stays
     * up.
     */
    private void setSwipeRefreshLayout() {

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

    private void setWidgetsIDs(View rootView) {
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        listViewLatestCurrentAffairs = (ListView) rootView.findViewById(R.id.listViewLatestCurrentAffairs);
        layoutInternetConnection = (LinearLayout) rootView.findViewById(R.id.layoutInternetConnection);
    }

    /**
     * The tapped position indexes mainmodalList directly, which matches the rows because the
     * adapter was built on that same list. The detail screen gets the position plus that post's
     * title and content.
     */
    private void setCLickListner() {
        listViewLatestCurrentAffairs
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView,
                                            int pos, long id) {
                        Intent intent = new Intent(getActivity(),
                                ViewPagerDetailJob.class);
                        intent.putExtra("TitleBarTitle", "Latest Affairs");
                        intent.putExtra("pos", pos);
                        intent.putExtra("affairs", "Current affairs");
                        intent.putExtra("PostTitle", mainmodalList.get(pos).getPost_Title());
                        intent.putExtra("ContentDetails", mainmodalList.get(pos).getContent());
                        intent.putExtra("isNoti",false);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A fetch already running stops the spinner itself when it finishes.
        if (isFetching)
            return;
        // Online: hide the notice and fetch; the task stops the spinner. Offline: the spinner
        // started by the gesture is stopped here, since no task will stop it.
        if (IsInternetConnect()) {
            layoutInternetConnection.setVisibility(View.GONE);
            new GovtJobsAsyn().execute();
        } else {
            swipe_refresh_layout.setRefreshing(false);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter() {

        mAdapter = new CurrentAffairAdapterNew(getActivity(),
                mainmodalList);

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
     * True only when there is an active network and it reports connected; a null active network
     * counts as offline.
     */
    public Boolean IsInternetConnect() {
        ConnectivityManager conMgr = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activenetwork = conMgr.getActiveNetworkInfo();
        if (activenetwork != null && activenetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Incremental fetch of posts newer than the saved time. AsyncTask runs onPreExecute and
     * onPostExecute on the main thread, so they touch views and fragment fields; doInBackground
     * only sends the request and parses the reply.
     */
    class GovtJobsAsyn extends AsyncTask<String, String, JSONObject> {
        /**
         * Time taken before the request is sent; it becomes the next start_date only after a
         * successful response has been stored.
         */
        String fetchTime;

        String url = "https://service.example/webservice/affair_category_post.php";

        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isFetching = true;
            fetchTime = Utilites.getUTCTime();

            if (!IsInternetConnect()) { // IF internet not connected, Show
                // Internet Connection Layout

                layoutInternetConnection.setVisibility(View.VISIBLE);

                return;
            }

            // The default is sent until a fetch has succeeded and saved a time.
            UtcTime = prefs.getString("latest_current_affair_utc_time", "0000-00-00 00:00:00");
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONParser jsonParser = new JSONParser();

            List<NameValuePair> nameValuePairs = new ArrayList<>();

            // Both values are set on the main thread before the task runs: start_date in
            // onPreExecute, id in onCreateView.
            nameValuePairs.add(new BasicNameValuePair("start_date", UtcTime));
            nameValuePairs.add(new BasicNameValuePair("id", AffairCategoryID));

            response = jsonParser.makeHttpRequest(url, "POST", nameValuePairs);


            try {
                // A reply that can't be parsed is logged and leaves jsonObject null, which
                // onPostExecute treats as nothing to do.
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
            // The flag is cleared and the spinner stopped before any checks, so a failed or empty
            // response still ends the refresh.
            isFetching = false;

            if (swipe_refresh_layout != null) {
                if (swipe_refresh_layout.isRefreshing()) {
                    swipe_refresh_layout.setRefreshing(false);
                }
            }

            if (jsonObject == null) { // IF JSONOBJECT NULL RETURN HERE

                return;
            }

            try {

                // Both keys must exist or the outer catch drops the whole response. Only success
                // equal to "1" changes anything, so the saved time is not advanced on failure.
                String success = jsonObject.getString("success");
                String data = jsonObject.getString("data");

                if (success.equals("1")) {

                    // getString hands back data as text, so it is parsed again here as an array.
                    JSONArray jsonArray = new JSONArray(data);

                    tempmodalList.clear();

                    // Example: three items where the second lacks "LastDate" give two posts, kept
                    // in server order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {

                        JSONObject tempObj = jsonArray.getJSONObject(i);

                        JobsModal mModel = new JobsModal();

                        // Each key read here must exist in the item. One missing key throws and
                        // skips only that item.
                        mModel.setID(tempObj.getString("ID"));
                        mModel.setCategory(Category);
                        mModel.setPost_Title(tempObj
                                .getString("post_title"));
                        mModel.setCreatedDate(tempObj.getString("createdDate"));
                        mModel.setContent(tempObj.getString("Content"));

                        mModel.setQualification(tempObj
                                .getString("qualification"));
                        mModel.setLast_Date(tempObj
                                .getString("LastDate"));
                        mModel.setVacancies(tempObj.getString("Vacancies"));

                        mModel.setReadStatus("0"); // 0 Means Unread

                        tempmodalList.add(mModel);

                        } catch (Exception entryError) {
                            Log.e("Skipped post entry " + i, entryError.toString());
                        }
                    }

                    // Prepending keeps older posts below the new ones: with 10 posts shown and 2
                    // fetched, the new ones take positions 0 and 1 and the old ones move to 2
                    // through 11.
                    mainmodalList.addAll(0, tempmodalList);

                    mAdapter.notifyDataSetChanged();

                    openDatabase();

                    // Only this response's posts are inserted, since tempmodalList was cleared
                    // above; the database is opened and closed around the call.
                    Log.e("", "Total Records Inserted" + jobsCategoryDataSource.insertJobs(tempmodalList));

                    jobsCategoryDataSource.DBSQLiteclose();

                    // Saved last, after the insert; if anything above throws, the old time stays
                    // and the next fetch asks again from it. commit writes synchronously.
                    prefs.edit().putString("latest_current_affair_utc_time", fetchTime).commit();


                    // A successful fetch shows the network is up, so the offline notice is hidden.
                    layoutInternetConnection.setVisibility(View.GONE);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
