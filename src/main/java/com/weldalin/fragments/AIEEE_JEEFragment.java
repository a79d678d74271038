/*
 * Builds the AIEEE/JEE store tab: an auto-rotating image slider of ads plus three horizontal rows
 * of mock tests, recommended tests and latest tests. onCreateView binds the views, picks the user
 * id and fills the adapters from lists obtained from DataCollection; only when the latest-test
 * list is empty does it start AIEEE_JEEStoreData, which posts the exam and user id, rebuilds all
 * four lists from the JSON reply and rebinds every adapter. A Timer running RemindTask moves the
 * slider on the UI thread; it is started in onResume and after a successful fetch, and cancelled
 * in onPause. Touch listeners switch paging of StoreFragment.view_pager off during drags so inner
 * rows can scroll, and onDestroyView cancels a pending fetch.
 */
package com.weldalin.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.ImageViewPagerAdapter;
import com.weldalin.adapters.StoreExamDataAdapter;
import com.weldalin.beans.ADDSModal;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.MoreLatestTestActivity;
import com.weldalin.paras.MoreMockTests;
import com.weldalin.paras.MoreRecommededForYouActivity;
import com.weldalin.paras.R;
import com.weldalin.paras.StoreExamDetailViewActivity;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.weldalin.views.CirclePageIndicator;
import com.weldalin.views.HorizontalListView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AIEEE_JEEFragment extends Fragment {

    HorizontalListView recommendedlistview, mocktestlistview, ebooklistview, latesttestlistview;
    StoreExamDataAdapter mAdapter;
    ArrayList<StoreExamDataModal> ebookarraylist, recommededArrayList, mocktestarraylist, latestTestArrayList;
    ArrayList<ADDSModal> addsArrayList;
    TextView ebookstext,  mocktesttext, recommendedText, bestSellerText;
    TextView moreebook_img, moremocktest_img, morerecommendedtest_img, morelatesttest_img;
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the request and close its dialog if the view goes away
     * first.
     */
    AIEEE_JEEStoreData storeData;
    Utilites utilites;
    /**
     * Snapshot of connectivity taken once in onCreateView; it is not refreshed later.
     */
    private boolean isInternet;
    LinearLayout layoutInternetConnection;
    private ConnectionDetector connDe;
    ViewPager viewPager;
    ImageViewPagerAdapter pagerAdapter;
    CirclePageIndicator indicator;
    /**
     * Index of the next slider page to show; RemindTask reads and advances it on every tick.
     */
    int page = 0;
    /**
     * At most one live timer: pageSwitcher cancels the old one before making a new one, and
     * onPause cancels it.
     */
    Timer timer;
    String user_id = "";
    DataCollection singleton = DataCollection.getInstance();
    private FirebaseAnalytics mFirebaseAnalytics;
    boolean _areLecturesLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_aieee__jee, container, false);

        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        addsArrayList = new ArrayList<>();
        // Runs before setWidgets; it only shows the offline banner and never hides it, and the
        // fetch further down still runs without a connection.
        CheckInternetConnection(v);
        // Must precede every adapter and listener call below, since those all use the views looked
        // up here.
        setWidgets(v);

        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(getActivity());
        // An empty or missing stored id is sent to the server as "0", so a signed-out user still
        // gets a request with a userid value.
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";
        } else {
            user_id = prefs.getString("user_id", "");
        }

        addsArrayList = singleton.getAIEE_JEEDDSArrayList();
        mocktestarraylist = singleton.getAIEE_JEEMockTestArrayList();
        recommededArrayList = singleton.getAIEE_JEERecommendedTestArrayList();
        latestTestArrayList = singleton.getAIEE_JEELatestTestArrayList();

        // Without ads the slider adapter and indicator stay unbound here; a later fetch binds them
        // in onPostExecute.
        if (addsArrayList.size() > 0) {
            setAddsAdapter();
            indicator.setViewPager(viewPager);
        }

        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();

        // Analytics is set up and the screen event logged only when a FirebaseApp exists;
        // otherwise mFirebaseAnalytics stays null.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: 5000 is 5 seconds and 1000 * 1000 is 1,000,000 ms,
        // about 16.7 minutes.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000 * 1000);

        Bundle bundle2 = new Bundle();
        bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, AIEEE_JEEFragment.class.getName());
        bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, AIEEE_JEEFragment.class.getName());
        mFirebaseAnalytics.logEvent("AIEEE_JEEFragment", bundle2);
        }
        if (mocktestarraylist.size() > 0) {
            setMockTestAdapter();
        }

        if (recommededArrayList.size() > 0) {
            setRecommendedtAdapter();
        }

        // Only the latest-test list decides whether to fetch; when it is empty, the request
        // reloads all four lists, even the mock and recommended lists that were already bound
        // above.
        if (latestTestArrayList.size() > 0) {
            setLatestAdapter();
        } else {
            storeData = new AIEEE_JEEStoreData();
            storeData.execute();
        }


        return v;
    }

    /**
     * Returning false lets the slider handle the swipe itself. ACTION_MOVE turns off paging of
     * StoreFragment's outer pager so a drag moves the ads instead of the tab, and any other
     * action, such as DOWN, UP or CANCEL, turns it back on.
     */
    private void setTouchListnerForAddViewPager() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    //Disable ViewPager Scrolling
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    //Enable ViewPager Scroll
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Uses the same move/enable pattern as the slider, applied to the mock, recommended and latest
     * rows. Because UP re-enables paging, the outer pager is locked only while a drag is under
     * way.
     */
    private void setTouchListnerForHS() {
        mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    //Disable ViewPager Scrolling
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    //Enable ViewPager Scroll
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
        recommendedlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    //Disable ViewPager Scrolling
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    //Enable ViewPager Scroll
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
        latesttestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    //Disable ViewPager Scrolling
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    //Enable ViewPager Scroll
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Each click passes the tapped position and the model at that index of the list behind the
     * same row's adapter. TYPE tells StoreExamDetailViewActivity which row it came from, and
     * CATEGORY is always "aieee".
     */
    private void setItemClickListnerForHS() {
        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long arg3) {
                Intent i = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                i.putExtra("TYPE", "mock_test");
                i.putExtra("CATEGORY", "aieee");
                i.putExtra("POSITION", position);
                i.putExtra("OBJECT", mocktestarraylist.get(position));
                startActivity(i);
            }
        });
        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long arg3) {
                Intent i = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                i.putExtra("TYPE", "recommended_test");
                i.putExtra("CATEGORY", "aieee");
                i.putExtra("POSITION", position);
                i.putExtra("OBJECT", recommededArrayList.get(position));
                startActivity(i);
            }
        });
        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long arg3) {
                Intent i = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                i.putExtra("TYPE", "latest_test");
                i.putExtra("CATEGORY", "aieee");
                i.putExtra("POSITION", position);
                i.putExtra("OBJECT", latestTestArrayList.get(position));
                startActivity(i);
            }
        });
    }

    /**
     * The "more" links open a full-list screen for one row, passing only the category.
     */
    private void setMoreButtonClickListner() {
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MoreMockTests.class);
                i.putExtra("CATEGORY", "aieee");
                startActivity(i);
            }
        });
        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MoreRecommededForYouActivity.class);
                i.putExtra("CATEGORY", "aieee");
                startActivity(i);
            }
        });
        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MoreLatestTestActivity.class);
                i.putExtra("CATEGORY", "aieee");
                startActivity(i);
            }
        });
    }


    /**
     * The banner view is looked up only when offline, so layoutInternetConnection stays null while
     * connected.
     */
    private void CheckInternetConnection(View v) {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) v.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    public void setWidgets(View v) {
        ebooklistview = (HorizontalListView) v.findViewById(R.id.ebooklistview);
        mocktestlistview = (HorizontalListView) v.findViewById(R.id.mocktestlistview);
        recommendedlistview = (HorizontalListView) v.findViewById(R.id.recommendedlistview);
        latesttestlistview = (HorizontalListView) v.findViewById(R.id.latesttestlistview);

        ebookstext = (TextView) v.findViewById(R.id.ebookstext);
        mocktesttext = (TextView) v.findViewById(R.id.mocktesttext);
        recommendedText = (TextView) v.findViewById(R.id.recommendedText);
        bestSellerText = (TextView) v.findViewById(R.id.bestSellerText);

        moreebook_img = (TextView) v.findViewById(R.id.moreebook_img);
        moremocktest_img = (TextView) v.findViewById(R.id.moremocktest_img);
        morerecommendedtest_img = (TextView) v.findViewById(R.id.morerecommendedtest_img);
        morelatesttest_img = (TextView) v.findViewById(R.id.morelatesttest_img);

        viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator)v.findViewById(R.id.indicator);
        // The indicator dot radius comes from a dimension resource, so it scales with screen
        // density.
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));
    }

    /**
     * mAdapter is overwritten by each setter, so afterwards it refers only to the adapter of the
     * row bound last.
     */
    public void setMockTestAdapter() {
        mAdapter = new StoreExamDataAdapter(mocktestarraylist, getActivity());
        mocktestlistview.setAdapter(mAdapter);
    }
    public void setRecommendedtAdapter() {
        mAdapter = new StoreExamDataAdapter(recommededArrayList, getActivity());
        recommendedlistview.setAdapter(mAdapter);
    }
    public void setLatestAdapter() {
        mAdapter = new StoreExamDataAdapter(latestTestArrayList, getActivity());
        latesttestlistview.setAdapter(mAdapter);
    }

    public void setAddsAdapter() {
        pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * The first tick fires at once (delay 0) and then every seconds * 1000 ms; for example,
     * pageSwitcher(5) moves the slider every 5000 ms.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();
        timer = new Timer(); // At this line a new Thread will be created
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    // Advances the ad slider one page per tick, wrapping back to the start.
    class RemindTask extends TimerTask {

        /**
         * Runs on the Timer thread. The getActivity check skips ticks that arrive after the
         * fragment is detached, because runOnUiThread needs a live activity.
         */
        @Override
        public void run() {
            if (getActivity() != null) {
                // As the TimerTask run on a seprate thread from UI thread we have
                // to call runOnUiThread to do work on UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // The reset tick does not move the pager. For example, with 3 ads the
                        // ticks show pages 0, 1 and 2, then a tick only resets page to 0, and the
                        // next tick shows 0 again, so the last ad stays up for two periods.
                        if (page > addsArrayList.size() - 1) {
                            page = 0;
                        } else {
                            viewPager.setCurrentItem(page++);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stopping the timer here keeps ticks from moving the slider while the fragment is not in the
     * foreground; onResume starts a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // cancel(false) does not interrupt a request already running, but AsyncTask then skips
        // onPostExecute. The task's own dialog is dismissed here because onPostExecute will not
        // close it.
        if (storeData != null) {
            storeData.cancel(false);
            if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
                storeData.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Restarts rotation with 5-second steps whenever ads are already loaded. On a first visit with
     * no ads, onPostExecute starts it after the fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }

    public class AIEEE_JEEStoreData extends AsyncTask<String, String, JSONObject> {
        /**
         * The dialog this task shows; onDestroyView reads this field, not the fragment's own
         * progressDialog.
         */
        ProgressDialog progressDialog;
        JSONObject jsonObject;
        String response, ApiUrl = "https://api.example/storeWebservice/mainPageService_version1.php";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only while the fragment is attached, so progressDialog may be
            // null later and both dismiss sites check it.
            if (AIEEE_JEEFragment.this.isAdded()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        /**
         * Sends exam=AIEEE and the current user_id as POST parameters. A null or non-JSON response
         * throws inside the try, which leaves jsonObject as it was (null on a fresh task), and
         * onPostExecute treats that as a network failure.
         */
        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("exam", "AIEEE"));
            params.add(new BasicNameValuePair("userid", user_id));
            response = jsonParser.makeHttpRequest(ApiUrl, "POST", params);
            try {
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
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // No parsed reply: warn the user and leave the existing lists and adapters as they
            // are.
            if(jsonObject == null){
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Any "success" value other than "1" counts as a failure and only shows the toast.
                if (jsonObject.getString("success").equals("1")) {

                    // Each section is read with getString and then parsed with new JSONArray,
                    // which works whether the server sends a real array or an array encoded as a
                    // string. A missing key or field throws to the outer catch after earlier lists
                    // have already been cleared and refilled.
                    mocktestarraylist.clear();
                    String mockTestDataData = jsonObject.getString("MockTestData");
                    JSONArray mockTestArray = new JSONArray(mockTestDataData);
                    for (int k = 0; k < mockTestArray.length(); k++) {
                        JSONObject templatesObj = mockTestArray.getJSONObject(k);
                        StoreExamDataModal mockTestModel = new StoreExamDataModal();
                        mockTestModel.setID(templatesObj.getString("ID"));
                        mockTestModel.setTestName(templatesObj.getString("testName"));
                        mockTestModel.setImage(templatesObj.getString("Image"));
                        mockTestModel.setPrice(templatesObj.getString("Price"));
                        mockTestModel.setStatus(templatesObj.getString("Status"));
                        mockTestModel.setPublisher(templatesObj.getString("Publisher"));
                        mockTestModel.setEbookLink(templatesObj.getString("EbookLink"));
                        mockTestModel.setSeriesId(templatesObj.getString("seriesId"));
                        mockTestModel.setTestType(templatesObj.getString("TestType"));
                        mocktestarraylist.add(mockTestModel);
                    }

                    // Recommended series use the same nine fields as mock tests, so a missing
                    // field in any item aborts the whole update.
                    recommededArrayList.clear();
                    String SeriesRecommendedData = jsonObject.getString("SeriesRecommended");
                    JSONArray seriesRecommendedArray = new JSONArray(SeriesRecommendedData);
                    for (int k = 0; k < seriesRecommendedArray.length(); k++) {
                        JSONObject templatesObj = seriesRecommendedArray.getJSONObject(k);
                        StoreExamDataModal recommendedModel = new StoreExamDataModal();
                        recommendedModel.setID(templatesObj.getString("ID"));
                        recommendedModel.setTestName(templatesObj.getString("testName"));
                        recommendedModel.setImage(templatesObj.getString("Image"));
                        recommendedModel.setPrice(templatesObj.getString("Price"));
                        recommendedModel.setStatus(templatesObj.getString("Status"));
                        recommendedModel.setPublisher(templatesObj.getString("Publisher"));
                        recommendedModel.setEbookLink(templatesObj.getString("EbookLink"));
                        recommendedModel.setSeriesId(templatesObj.getString("seriesId"));
                        recommendedModel.setTestType(templatesObj.getString("TestType"));
                        recommededArrayList.add(recommendedModel);
                    }

                    // Latest series use the same nine fields. Filling this list also means a later
                    // onCreateView with the same list will skip the fetch.
                    latestTestArrayList.clear();
                    String SeriesLatestData = jsonObject.getString("SeriesLatest");
                    JSONArray latestTestArray = new JSONArray(SeriesLatestData);
                    for (int k = 0; k < latestTestArray.length(); k++) {
                        JSONObject templatesObj = latestTestArray.getJSONObject(k);
                        StoreExamDataModal latestTestModel = new StoreExamDataModal();
                        latestTestModel.setID(templatesObj.getString("ID"));
                        latestTestModel.setTestName(templatesObj.getString("testName"));
                        latestTestModel.setImage(templatesObj.getString("Image"));
                        latestTestModel.setPrice(templatesObj.getString("Price"));
                        latestTestModel.setStatus(templatesObj.getString("Status"));
                        latestTestModel.setPublisher(templatesObj.getString("Publisher"));
                        latestTestModel.setEbookLink(templatesObj.getString("EbookLink"));
                        latestTestModel.setSeriesId(templatesObj.getString("seriesId"));
                        latestTestModel.setTestType(templatesObj.getString("TestType"));
                        latestTestArrayList.add(latestTestModel);
                    }

                    // Slider items need only ID and Image. An empty array leaves the slider with
                    // no pages, and RemindTask then just keeps resetting page to 0.
                    addsArrayList.clear();
                    String SeriesSlideImageData = jsonObject.getString("SeriesSliderImage");
                    JSONArray AddsArray = new JSONArray(SeriesSlideImageData);
                    for (int k = 0; k < AddsArray.length(); k++) {
                        JSONObject addObj = AddsArray.getJSONObject(k);
                        ADDSModal adds = new ADDSModal();
                        adds.setID(addObj.getString("ID"));
                        adds.setImage(addObj.getString("Image"));
                        addsArrayList.add(adds);
                    }

                    // The lists are updated even when detached, but the views are rebound only
                    // while an activity exists. The indicator must be attached after the pager
                    // gets its new adapter.
                    if(getActivity() != null) {
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();
                        setAddsAdapter();
                        indicator.setViewPager(viewPager);
                        try {
                            pageSwitcher(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    setMockTestAdapter();
                    setRecommendedtAdapter();
                    setLatestAdapter();
                    setAddsAdapter();
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
