/*
 * Builds the insurance tab of the store screen: an auto-scrolling ad pager and three horizontal
 * lists of mock, recommended and latest tests, whose taps open a detail screen or a "more" screen.
 * onCreateView takes the lists from the DataCollection singleton and, when the latest list is
 * empty, runs InsuranceStoreData. That task posts to the store web service, clears and refills
 * those same list objects in place, then rebuilds the adapters and starts the ad timer. Touch
 * listeners on the inner pager and lists turn paging off on StoreFragment.view_pager while a
 * finger moves. The ad Timer is cancelled in onPause and restarted in onResume, and onDestroyView
 * cancels a pending fetch and closes its dialog.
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

/**
 * Most fields are views found in setWidgets or list references taken in onCreateView, so they are
 * only usable after onCreateView has run.
 */
public class InsuranceStoreFragment extends Fragment{
    HorizontalListView ebooklistview,mocktestlistview,recommendedlistview,latesttestlistview;
    TextView ebookstext,mocktesttext,recommendedText,bestSellerText,moreebook_img,moremocktest_img,morerecommendedtest_img,morelatesttest_img;
    StoreExamDataAdapter mAdapter;
    ViewPager viewPager;
    ImageViewPagerAdapter pagerAdapter;
    /**
     * page is the index of the next ad the timer will show. It is not reset when a new ad list
     * arrives, so an out-of-range value just makes the next tick wrap to 0.
     */
    int page = 0;Utilites utilites;
    CirclePageIndicator indicator;
    /**
     * At most one Timer is live at a time, because pageSwitcher cancels the previous one before
     * replacing it and onPause cancels it as well.
     */
    Timer timer;
    ArrayList<StoreExamDataModal> ebookarraylist,mocktestarraylist,recommededArrayList,latestTestArrayList;
    ArrayList<ADDSModal> addsArrayList;
    LinearLayout layoutInternetConnection;
    /**
     * Sent as the userid form field. onCreateView replaces this empty default with the stored id
     * or "0".
     */
    String user_id="";
    DataCollection singleton;

    // flag for Internet connection status
    private boolean isInternet = false;
    // Connection detector class
    private ConnectionDetector connDe;
    ProgressDialog progressDialog;
    /**
     * Set only when onCreateView starts a fetch and null otherwise, which is why onDestroyView
     * checks it.
     */
    InsuranceStoreData storeData;
    SharedPreferences prefs;

    private FirebaseAnalytics mFirebaseAnalytics;

    public InsuranceStoreFragment(){
        //this singleton data is used for store data between activities
        singleton = DataCollection.getInstance();
    }
    boolean _areLecturesLoaded=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootview = inflater.inflate(R.layout.fragment_insurance_store, container, false);


        // Obtain the FirebaseAnalytics instance
        if  (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: a session counts after 5 s of activity and ends
        // after 1,000,000 ms (about 16.7 minutes) of idle time.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle firebaseBundle = new Bundle();
        // The item id and the item name are both the fully qualified class name.
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, InsuranceStoreFragment.class.getName());
        firebaseBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, InsuranceStoreFragment.class.getName());
        mFirebaseAnalytics.logEvent("InsuranceStoreFragment", firebaseBundle);
        }





        // creating connection detector class instance
        connDe = new ConnectionDetector(getActivity());

        // get Internet status
        isInternet = connDe.isConnectingToInternet();

        CheckInternetConnection(rootview);

        // set widgets
        setWidgets(rootview);
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        // An absent or empty stored id becomes "0", so the request always sends a non-empty
        // userid.
        if (prefs.getString("user_id","").equals("")){
            user_id = "0";
        }else {            user_id = prefs.getString("user_id","");
        }

        // The fetch task clears and refills these same list objects, so the views, the click
        // handlers and the "more" buttons all read whatever these references hold later.
        addsArrayList = singleton.getINSURANCEDDSArrayList();
        mocktestarraylist = singleton.getINSURANCEMockTestArrayList();
        recommededArrayList = singleton.getINSURANCERecommendedTestArrayList();
        latestTestArrayList = singleton.getINSURANCELatestTestArrayList();

        // The indicator is attached only after the pager has an adapter. With no ads, the pager is
        // left without one until a fetch supplies ads.
        if (addsArrayList.size()>0){
            setAddsAdapter();
            indicator.setViewPager(viewPager);
        }
        // setting touch event so the inner viewpager gestures are not taken by the outer viewpager
        setTouchListnerForAddViewPager();

        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();
        if (mocktestarraylist.size()>0){////if singleton Arraylist having Any data this will execute
            // set adapter
            setMockTestAdapter();
        }
        if (recommededArrayList.size()>0){////if singleton Arraylist having Any data this will execute
            // set adapter
            setRecommendedtAdapter();
        }
        // Only the latest list decides whether to fetch. If it holds data, no request is made and
        // the other lists are shown as they are, even when they are empty.
        if (latestTestArrayList.size()>0){////if singleton Arraylist having Any data this will execute
            // set adapter
            setLatestAdapter();
        }else{ //if singleton Arraylist having no data then it will call webservice first time
            // The task is kept in storeData so that onDestroyView can cancel it.
            storeData = new InsuranceStoreData();
            storeData.execute();//webservice call for getting data to show in adapter
        }
        return rootview;
    }

    private void setTouchListnerForAddViewPager() {
        //this code is for handling viewpager gestures in other viewpager
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A move on the ad pager turns outer paging off, and any other action, such as
                // down, up or cancel, turns it back on. Returning false passes the event on to the
                // inner pager.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }
    private void setTouchListnerForHS() {
        //this setTouchListnerForHS method is for handling viewpager gestures in other horizontalscrollview
        mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This follows the same rule as the ad pager: only ACTION_MOVE disables outer
                // paging, so lifting or cancelling restores it.
                if (event.getAction() == MotionEvent.ACTION_MOVE	) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                // Returning false hands the event on to the list's own touch handling, so it can
                // still scroll.
                return false;
            }
        });
        //this setTouchListnerForHS method is for handling viewpager gestures in other horizontalscrollview
        recommendedlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE	) {
                    StoreFragment.view_pager.setPagingEnabled(false);

                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
        //this setTouchListnerForHS method is for handling viewpager gestures in other horizontalscrollview
        latesttestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE	) {
                    StoreFragment.view_pager.setPagingEnabled(false);

                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    private void setItemClickListnerForHS() {

        // position indexes the same list that this view's adapter was built from, so OBJECT is the
        // tapped item. TYPE tells the detail screen which section the item came from.
        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE","mock_test");
                intent.putExtra("CATEGORY","insurance");
                intent.putExtra("POSITION",position);
                intent.putExtra("OBJECT",mocktestarraylist.get(position));
                startActivity(intent);
            }
        });
        // This works like the mock-test click, with TYPE "recommended_test" and items taken from
        // recommededArrayList.
        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE","recommended_test");
                intent.putExtra("CATEGORY","insurance");
                intent.putExtra("POSITION",position);
                intent.putExtra("OBJECT",recommededArrayList.get(position));
                startActivity(intent);
            }
        });
        // This works like the mock-test click, with TYPE "latest_test" and items taken from
        // latestTestArrayList.
        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE","latest_test");
                intent.putExtra("CATEGORY","insurance");
                intent.putExtra("POSITION",position);
                intent.putExtra("OBJECT",latestTestArrayList.get(position));
                startActivity(intent);
            }
        });
    }

    private void setMoreButtonClickListner() {

        // A tap does nothing while the list is empty, for example before the first fetch finishes.
        // Otherwise only the category is passed on.
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mocktestarraylist.size()>0) {
                    Intent intent = new Intent(getActivity(), MoreMockTests.class);
                    intent.putExtra("CATEGORY","insurance");
                    startActivity(intent);
                }
            }
        });
        // This guard uses the same empty-list rule as the mock-test button.
        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latestTestArrayList.size()>0) {
                    // moving one activity to another activity using intent
                    Intent intent = new Intent(getActivity(), MoreLatestTestActivity.class);
                    intent.putExtra("CATEGORY","insurance");
                    startActivity(intent);
                }
            }
        });
        // This guard uses the same empty-list rule as the mock-test button.
        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommededArrayList.size()>0) {
                    // moving one activity to another activity using intent
                    Intent intent = new Intent(getActivity(), MoreRecommededForYouActivity.class);
                    intent.putExtra("CATEGORY","insurance");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The offline banner appears only when isInternet is false. layoutInternetConnection is looked
     * up only in that case and otherwise stays null.
     */
    private void CheckInternetConnection(View rootview) {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) rootview.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view that later code uses. It must be given the inflated root before any
     * adapter or listener is set.
     */
    public void setWidgets(View rootview) {
        ebooklistview = (HorizontalListView) rootview.findViewById(R.id.ebooklistview);
        mocktestlistview = (HorizontalListView) rootview.findViewById(R.id.mocktestlistview);
        recommendedlistview = (HorizontalListView) rootview.findViewById(R.id.recommendedlistview);
        latesttestlistview = (HorizontalListView) rootview.findViewById(R.id.latesttestlistview);

        ebookstext = (TextView) rootview.findViewById(R.id.ebookstext);
        mocktesttext = (TextView) rootview.findViewById(R.id.mocktesttext);
        recommendedText = (TextView) rootview.findViewById(R.id.recommendedText);
        bestSellerText = (TextView) rootview.findViewById(R.id.bestSellerText);
        moreebook_img = (TextView) rootview.findViewById(R.id.moreebook_img);
        moremocktest_img = (TextView) rootview.findViewById(R.id.moremocktest_img);
        morelatesttest_img = (TextView) rootview.findViewById(R.id.morelatesttest_img);
        morerecommendedtest_img = (TextView) rootview.findViewById(R.id.morerecommendedtest_img);


        viewPager = (ViewPager) rootview.findViewById(R.id.view_pager);
         //this indicator is page indicator for ViewPager
        indicator = (CirclePageIndicator) rootview.findViewById(R.id.indicator);
        // The radius comes from a dimension resource, already converted to pixels by getDimension.
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));



    }

    /**
     * Each of the three list setters makes a new adapter over the current list and overwrites
     * mAdapter, so mAdapter refers only to the most recently built adapter.
     */
    public void setMockTestAdapter(){
        mAdapter = new StoreExamDataAdapter(mocktestarraylist, getActivity());
        mocktestlistview.setAdapter(mAdapter);
    }
    public void setRecommendedtAdapter(){
        mAdapter = new StoreExamDataAdapter(recommededArrayList, getActivity());
        recommendedlistview.setAdapter(mAdapter);
    }
    public void setLatestAdapter(){
        mAdapter = new StoreExamDataAdapter(latestTestArrayList, getActivity());
        latesttestlistview.setAdapter(mAdapter);
    }

    /**
     * Both callers call indicator.setViewPager right after this, so the indicator is attached to a
     * pager that already has the new adapter.
     */
    public void setAddsAdapter(){
        pagerAdapter = new ImageViewPagerAdapter(getActivity(),addsArrayList);
        viewPager.setAdapter(pagerAdapter);
    }
    /**
     * Cancelling first keeps a single Timer firing, even though both onResume and a finished fetch
     * call this method. The first tick runs at once and then every seconds*1000 ms, so 5 gives
     * 5000 ms. seconds must be positive, because Timer rejects a period of zero or less.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();
        //this method is for automatic view pager slide
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    /**
     * Runs on the Timer's own thread, so the pager is moved through runOnUiThread. A tick after
     * the fragment detaches finds getActivity() null and does nothing.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {


            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The tick after the last ad resets page to 0 without moving. With 3 ads,
                        // the ticks show 0, 1, 2, a pause, then 0 again, which is a 20 s cycle at
                        // 5 s per tick.
                        if (page > (addsArrayList.size() - 1)) {
                            page = 0;
                        } else {
                            viewPager.setCurrentItem(page++);
                        }
                    }
                });
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-scrolling while the fragment is not in the foreground. onResume starts a
        // fresh Timer.
        if (timer!=null){
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // cancel(false) does not interrupt a request already running. A cancelled AsyncTask skips
        // onPostExecute, though, so no adapters are set on views that are gone, and the dialog
        // must be dismissed here because onPostExecute will not do it.
        if (storeData != null) {
            storeData.cancel(false);
            if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
                storeData.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // addsArrayList is assigned in onCreateView, which runs before onResume.
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }


    public  class InsuranceStoreData extends AsyncTask<String, String, JSONObject> {
        /**
         * The dialog stays null when the fragment was not added as the task started, and both
         * onPostExecute and onDestroyView check for that.
         */
        ProgressDialog progressDialog;

        /**
         * This endpoint receives the form POST built in doInBackground.
         */
        String ApiUrl = "https://store.example/storeWebservice/mainPageService_version1.php";

        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isAdded()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser js_parser = new JSONParser();
            List<NameValuePair> postparams = new ArrayList<NameValuePair>();
            // The form fields are exam, always "Insurance", and userid, which is the stored id or
            // "0".
            postparams.add(new BasicNameValuePair("exam","Insurance"));
            postparams.add(new BasicNameValuePair("userid", user_id));
            response = js_parser.makeHttpRequest(ApiUrl, "POST", postparams);
            // If the body does not parse as a JSON object, the exception is logged and jsonObject
            // stays null, which onPostExecute reports as a network problem.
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
            // The dialog is closed before any branch, so every outcome of the request closes it.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // A null result means the request or parse failed. The lists and adapters are left as
            // they were and a toast tells the user.
            if (jsonObject==null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Only the string "1" counts as success. Any other value leaves all lists
                // unchanged and shows a toast, and a missing success key throws into the catch
                // below.
                String is_success = jsonObject.getString("success");
                if (is_success.equals("1")) {

                    // Each list is cleared just before its own section is parsed. If a later
                    // section fails, earlier lists hold new data, the failing list is partial and
                    // later lists keep their old data. The catch below rebuilds the views from
                    // that mix.
                    mocktestarraylist.clear();

                    // Each section value is read as text and parsed again as a JSONArray. Every
                    // item must carry all nine keys, because getString throws on a missing key and
                    // aborts the rest of the update.
                    String mocktestf = jsonObject.getString("MockTestData");
                    JSONArray mocktestjasonarray = new JSONArray(mocktestf);
                    for (int i=0; i<mocktestjasonarray.length(); i++){
                        JSONObject mocktestjasonObject = mocktestjasonarray.getJSONObject(i);
                        StoreExamDataModal mocktestobject = new StoreExamDataModal();

                        mocktestobject.setID(mocktestjasonObject.getString("ID"));
                        mocktestobject.setTestName(mocktestjasonObject.getString("testName"));
                        mocktestobject.setImage(mocktestjasonObject.getString("Image"));
                        mocktestobject.setPrice(mocktestjasonObject.getString("Price"));
                        mocktestobject.setStatus(mocktestjasonObject.getString("Status"));
                        mocktestobject.setPublisher(mocktestjasonObject.getString("Publisher"));
                        mocktestobject.setEbookLink(mocktestjasonObject.getString("EbookLink"));
                        mocktestobject.setSeriesId(mocktestjasonObject.getString("seriesId"));
                        mocktestobject.setTestType(mocktestjasonObject.getString("TestType"));

                        mocktestarraylist.add(mocktestobject);

                    }

                    recommededArrayList.clear();

                    // The recommended section follows the same parsing rules as the mock-test
                    // section.
                    String RecommendedString = jsonObject.getString("SeriesRecommended");
                    JSONArray recommendedJsonArray = new JSONArray(RecommendedString);
                    for (int i=0; i<recommendedJsonArray.length(); i++){
                        JSONObject recommededJasonObject = recommendedJsonArray.getJSONObject(i);
                        StoreExamDataModal recommendedobject = new StoreExamDataModal();

                        recommendedobject.setID(recommededJasonObject.getString("ID"));
                        recommendedobject.setTestName(recommededJasonObject.getString("testName"));
                        recommendedobject.setImage(recommededJasonObject.getString("Image"));
                        recommendedobject.setPrice(recommededJasonObject.getString("Price"));
                        recommendedobject.setStatus(recommededJasonObject.getString("Status"));
                        recommendedobject.setPublisher(recommededJasonObject.getString("Publisher"));
                        recommendedobject.setEbookLink(recommededJasonObject.getString("EbookLink"));
                        recommendedobject.setSeriesId(recommededJasonObject.getString("seriesId"));
                        recommendedobject.setTestType(recommededJasonObject.getString("TestType"));

                        recommededArrayList.add(recommendedobject);

                    }

                    latestTestArrayList.clear();

                    // The latest section follows the same parsing rules as the mock-test section.
                    String LatestTestString = jsonObject.getString("SeriesLatest");
                    JSONArray latesTestJsonArray = new JSONArray(LatestTestString);
                    for (int i=0; i<latesTestJsonArray.length(); i++){
                        JSONObject latestTestJasonObject = latesTestJsonArray.getJSONObject(i);
                        StoreExamDataModal latesttestobject = new StoreExamDataModal();

                        latesttestobject.setID(latestTestJasonObject.getString("ID"));
                        latesttestobject.setTestName(latestTestJasonObject.getString("testName"));
                        latesttestobject.setImage(latestTestJasonObject.getString("Image"));
                        latesttestobject.setPrice(latestTestJasonObject.getString("Price"));
                        latesttestobject.setStatus(latestTestJasonObject.getString("Status"));
                        latesttestobject.setPublisher(latestTestJasonObject.getString("Publisher"));
                        latesttestobject.setEbookLink(latestTestJasonObject.getString("EbookLink"));
                        latesttestobject.setSeriesId(latestTestJasonObject.getString("seriesId"));
                        latesttestobject.setTestType(latestTestJasonObject.getString("TestType"));

                        latestTestArrayList.add(latesttestobject);

                    }


                    addsArrayList.clear();
                    // Ads need only ID and Image, and a missing key fails the same way as in the
                    // test sections.
                    String addsString = jsonObject.getString("SeriesSliderImage");
                    JSONArray addsJsonArray = new JSONArray(addsString);
                    for (int i = 0; i<addsJsonArray.length(); i++){
                        JSONObject addsjasonobject = addsJsonArray.getJSONObject(i);

                        ADDSModal addsobject = new ADDSModal();
                        addsobject.setID(addsjasonobject.getString("ID"));
                        addsobject.setImage(addsjasonobject.getString("Image"));
                        addsArrayList.add(addsobject);
                    }

                    // A detached fragment skips the view updates, but the lists above have still
                    // been refilled.
                    if (getActivity()!=null){
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();

                        setAddsAdapter();
                        //attach the page indicator to the ads viewpager
                        indicator.setViewPager(viewPager);

                        try {
                            pageSwitcher(5);//auto-scroll the ads every 5 seconds

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }else{
                    // network problem
                    Toast.makeText(getActivity(),"Network Problem",Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
                // Rebuilds all four adapters, so the views match the lists as the failed parse
                // left them, and then warns the user.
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
