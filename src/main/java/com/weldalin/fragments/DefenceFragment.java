/*
 * Builds the defence store page: an auto-advancing image slider above three horizontal carousels
 * of tests (mock, recommended, latest), each with a More link, and item taps that open a detail
 * screen. onCreateView takes the four lists from the DataCollection singleton and binds each one
 * that is non-empty. When the latest-test list is empty it starts DefenceData, which posts to the
 * store service and, in onPostExecute, clears and refills those same list objects before rebinding
 * every adapter. The slider timer is started by onResume and by a successful load, and cancelled
 * in onPause. Touch listeners turn off paging of StoreFragment's outer pager during drags so inner
 * swipes do not change tabs.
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

public class DefenceFragment extends Fragment{
    /**
     * Drives the slider; pageSwitcher cancels the old timer before storing a new one, so at most
     * one schedule runs from this field at a time.
     */
    Timer timer;

    LinearLayout layoutInternetConnection;

    ViewPager viewPager;

    Utilites utilites;
    SharedPreferences prefs;
    StoreExamDataAdapter mAdapter;

    //for internet connection
    private ConnectionDetector connDe;
    /**
     * Read once in onCreateView; it only decides whether the offline banner is shown and does not
     * stop DefenceData from running.
     */
    private boolean isInternet;

    HorizontalListView ebooklistview,mocktestlistview,recommendedlistview,latesttestlistview;

    TextView ebookstext,mocktesttext,recommendedText,bestSellerText;


    ImageViewPagerAdapter pagerAdapter;

    /**
     * Sent as userid in the request; onCreateView sets it to "0" when no user_id is stored.
     */
    String user_id="";
    private FirebaseAnalytics mFirebaseAnalytics;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the load and close its dialog; stays null when the cached
     * latest-test list was non-empty.
     */
    DefenceData storeData;

    ArrayList<StoreExamDataModal> ebookarraylist,mocktestarraylist,recommededArrayList,latestTestArrayList;
    ArrayList<ADDSModal>addsArrayList;
    TextView moreebook_img,moremocktest_img,morerecommendedtest_img,morelatesttest_img;
    CirclePageIndicator indicator;
    /**
     * Index of the next slider page RemindTask shows; a reload of the adverts does not reset it,
     * only running past the end does.
     */
    int page=0;
    DataCollection singleton=DataCollection.getInstance();
    boolean _areLecturesLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_gatestore, container, false);

        // Obtain the FirebaseAnalytics instance.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Both values are in milliseconds: 5000 is a five-second minimum session, and 1000000 is
        // about 16.7 minutes of inactivity before a session ends.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, DefenceFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, DefenceFragment.class.getName());
        mFirebaseAnalytics.logEvent("DefenceFragment", bundle);
        }

        // check Internet Connection
        connDe = new ConnectionDetector(getActivity());
        // The check runs once per view creation, so regaining a connection later does not hide the
        // banner.
        isInternet = connDe.isConnectingToInternet();
        CheckInternetConnection(rootView);
        // setWidgets must run before the listener and adapter methods below, which all use the
        // views it looks up.
        setWidgets(rootView);

        utilites=new Utilites();
        prefs= Utilites.getSharedPreferences(getActivity());

        // An absent and an empty stored id both become "0", so the service always receives some
        // userid value.
        if (prefs.getString("user_id","").equals("")){
            user_id="0";
        }else {
            user_id=prefs.getString("user_id","");
        }


        // The fragment keeps these list references and never replaces them; every adapter bound
        // later wraps the same objects that DefenceData clears and refills.
        addsArrayList=singleton.getDefenceADDSArrayList();
        mocktestarraylist=singleton.getDefenceMockTestArrayList();
        recommededArrayList=singleton.getDefenceRecommendedTestArrayList();
        latestTestArrayList=singleton.getDefenceLatestTestArrayList();

        // With no adverts the pager gets no adapter and the indicator stays unattached until a
        // load fills the list.
        if (addsArrayList.size()>0){
            setAddsAdapter();
            indicator.setViewPager(viewPager);
        }

        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();
        // Each carousel is bound only when its cached list has items; empty ones wait for
        // DefenceData to bind them.
        if (mocktestarraylist.size()>0){
            setMockTestAdapter();
        }
        if (recommededArrayList.size()>0){
            setRecommendedtAdapter();
        }
        // Only the latest-test list decides whether to fetch: if it has items nothing is requested
        // even when the other lists are empty, and those carousels stay without an adapter.
        if (latestTestArrayList.size()>0){
            setLatestAdapter();
        }else {
            storeData = new DefenceData();
            storeData.execute();
        }

        return rootView;
    }

    /**
     * A drag on the slider (ACTION_MOVE) turns off paging of StoreFragment's outer pager; any
     * other action, such as ACTION_DOWN or ACTION_UP, turns it back on. Returning false leaves the
     * event unconsumed so the slider still scrolls itself.
     */
    private void setTouchListnerForAddViewPager() {
        viewPager.setOnTouchListener(new ViewPager.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Same rule as the slider for the three carousels: while a finger moves over one, the outer
     * pager cannot page, so a horizontal swipe scrolls the carousel instead of changing tab, and
     * lifting the finger re-enables paging.
     */
    private void setTouchListnerForHS() {

        mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
        recommendedlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
        latesttestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });

    }

    /**
     * Each tap opens the detail screen with the section TYPE, the fixed "defence" category, the
     * tapped position and the item itself, read from the same list the carousel's adapter wraps,
     * so position indexes the row that was shown.
     */
    private void setItemClickListnerForHS() {
        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE","mock_test");
                intent.putExtra("CATEGORY","defence");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", mocktestarraylist.get(position));
                startActivity(intent);
            }
        });
        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE","recommended_test");
                intent.putExtra("CATEGORY","defence");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", recommededArrayList.get(position));
                startActivity(intent);
            }
        });
        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE","latest_test");
                intent.putExtra("CATEGORY","defence");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", latestTestArrayList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Each More link opens the full list screen for its section only when that section has items,
     * so a tap on an empty section does nothing; only the category is passed, not the items.
     */
    private void setMoreButtonClickListner() {
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mocktestarraylist.size()>0){
                    Intent i = new Intent(getActivity(), MoreMockTests.class);
                    i.putExtra("CATEGORY","defence");
                    startActivity(i);
                }

            }
        });
        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommededArrayList.size()>0) {
                    Intent i = new Intent(getActivity(), MoreRecommededForYouActivity.class);
                    i.putExtra("CATEGORY","defence");
                    startActivity(i);
                }
            }
        });
        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latestTestArrayList.size()>0) {
                    Intent i = new Intent(getActivity(), MoreLatestTestActivity.class);
                    i.putExtra("CATEGORY", "defence");
                    startActivity(i);
                }
            }
        });
    }


    /**
     * The banner view is looked up only when offline, so layoutInternetConnection stays null while
     * connected.
     */
    private void CheckInternetConnection(View rootView) {
        if (!isInternet) {
            layoutInternetConnection= (LinearLayout) rootView.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view this fragment uses and must run before any listener or adapter setup;
     * the indicator's dot radius comes from a dimension resource that getDimension returns in
     * pixels.
     */
    public void setWidgets(View rootView){

        ebooklistview=(HorizontalListView)rootView.findViewById(R.id.ebooklistview);
        mocktestlistview=(HorizontalListView)rootView.findViewById(R.id.mocktestlistview);
        recommendedlistview=(HorizontalListView)rootView.findViewById(R.id.recommendedlistview);
        latesttestlistview=(HorizontalListView)rootView.findViewById(R.id.latesttestlistview);

        ebookstext=(TextView)rootView.findViewById(R.id.ebookstext);
        mocktesttext=(TextView)rootView.findViewById(R.id.mocktesttext);
        recommendedText=(TextView)rootView.findViewById(R.id.recommendedText);
        bestSellerText=(TextView)rootView.findViewById(R.id.bestSellerText);

        moreebook_img=(TextView)rootView.findViewById(R.id.moreebook_img);
        moremocktest_img=(TextView)rootView.findViewById(R.id.moremocktest_img);
        morerecommendedtest_img=(TextView)rootView.findViewById(R.id.morerecommendedtest_img);
        morelatesttest_img=(TextView)rootView.findViewById(R.id.morelatesttest_img);



        viewPager=(ViewPager)rootView.findViewById(R.id.view_pager);

        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));
    }


    /**
     * Each of the three carousel binders builds a new adapter over its list and stores it in
     * mAdapter, which therefore holds only the most recently bound one.
     */
    public void setMockTestAdapter(){
        mAdapter=new StoreExamDataAdapter(mocktestarraylist,getActivity());
        mocktestlistview.setAdapter(mAdapter);
    }

    public void setRecommendedtAdapter(){
        mAdapter=new StoreExamDataAdapter(recommededArrayList,getActivity());
        recommendedlistview.setAdapter(mAdapter);
    }

    public void setLatestAdapter(){
        mAdapter=new StoreExamDataAdapter(latestTestArrayList,getActivity());
        latesttestlistview.setAdapter(mAdapter);
    }


    /**
     * Builds a fresh pager adapter over the current adverts; onPostExecute calls this even when
     * the refreshed list is empty.
     */
    public void setAddsAdapter(){
        pagerAdapter=new ImageViewPagerAdapter(getActivity(),addsArrayList);
        viewPager.setAdapter(pagerAdapter);
    }



    /**
     * Restarts the slider: any running timer is cancelled first so two schedules never advance the
     * pager together. The first tick runs at once and then every seconds * 1000 ms, so
     * pageSwitcher(5) ticks at 0, 5000, 10000 ms and onward. A cancelled Timer cannot be scheduled
     * again, which is why a new one is created each time.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }
    /**
     * Stops the slider while the fragment is not in the foreground; onResume starts a new timer.
     */
    @Override
    public void onPause(){
        super.onPause();
        if (timer!=null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // cancel(false) does not interrupt a request already in flight, but it keeps onPostExecute
        // from running afterwards, so the view-bound code there is skipped; the dialog is
        // dismissed here because onPostExecute will no longer close it.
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
        // addsArrayList was set in onCreateView, which runs before onResume; with no adverts the
        // slider stays still until a successful load calls pageSwitcher.
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }

    /**
     * Runs on the Timer's background thread, so it hands the page change to the UI thread, and it
     * skips the tick when the fragment has no activity.
     */
    class RemindTask extends TimerTask {
        public void run(){
            if (getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // page advances one slot per tick and wraps with one idle tick: with three
                        // adverts the ticks show pages 0, 1 and 2, then a tick that only resets
                        // page to 0, then page 0 again. setCurrentItem gets the value before the
                        // increment.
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
     * Loads the defence store page off the UI thread and refreshes all four sections once the
     * response arrives.
     */
    public class DefenceData extends AsyncTask<String, String, JSONObject> {
        String ApiUrl = "https://store.example/storeWebservice/mainPageService_version1.php";
        /**
         * Stays null when the response cannot be parsed; doInBackground then returns null, which
         * onPostExecute treats as a network problem.
         */
        JSONObject jsonObject;

        String response;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created only while the fragment is attached, so progressDialog can be
            // null in onPostExecute and onDestroyView, and both check for that.
            if (isAdded()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }
        @Override
        protected JSONObject doInBackground(String... params) {

            // The request posts two form fields, exam=Defence and userid from user_id, and blocks
            // this background thread until makeHttpRequest returns.
            JSONParser jsonParser = new JSONParser();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("exam", "Defence"));
            nameValuePairs.add(new BasicNameValuePair("userid", user_id));

            response = jsonParser.makeHttpRequest(ApiUrl, "POST", nameValuePairs);

            try {

                // A response that is not JSON object text throws here, is caught below, and leaves
                // jsonObject null.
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
            // The dialog is closed before any result handling so it does not stay up on the early
            // return or the error paths below.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();

            }
            // A null result means the request or its parsing failed; nothing is cleared, so the
            // lists keep whatever they held.
            if (result==null){
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Only a success value of "1" refreshes the lists; any other value shows the toast
                // and leaves them unchanged, and a missing success key jumps to the outer catch.
                if (result.getString("success").equals("1")) {
                    try {


                        // Each section is cleared and then refilled in place rather than replaced,
                        // so the lists already held by this fragment see the new items. A missing
                        // key or a bad item throws at that point: sections parsed before it keep
                        // their new data, later ones stay cleared, and the outer catch rebinds the
                        // adapters and shows the Network Problem toast.
                        mocktestarraylist.clear();
                        // The section's value is read as a string and parsed as JSON array text,
                        // and each item must carry all nine fields from ID through TestType.
                        String mock_test_string=result.getString("MockTestData");
                        JSONArray mock_test_array = new JSONArray(mock_test_string);



                        for (int i = 0; i < mock_test_array.length(); i++) {

                            JSONObject oneobject = mock_test_array.getJSONObject(i);

                            StoreExamDataModal item = new StoreExamDataModal();
                            item.setID(oneobject.getString("ID"));
                            item.setTestName(oneobject.getString("testName"));
                            item.setImage(oneobject.getString("Image"));
                            item.setPrice(oneobject.getString("Price"));
                            item.setStatus(oneobject.getString("Status"));
                            item.setPublisher(oneobject.getString("Publisher"));
                            item.setEbookLink(oneobject.getString("EbookLink"));
                            item.setSeriesId(oneobject.getString("seriesId"));
                            item.setTestType(oneobject.getString("TestType"));
                            mocktestarraylist.add(item);

                        }
                        Log.e("mocktest", "mocktest..........gate..........." + mocktestarraylist.size());



                        // Recommended items use the same nine-field shape and model class as mock
                        // tests, so one adapter type displays all three carousels.
                        recommededArrayList.clear();
                        String recommended_string=result.getString("SeriesRecommended");
                        JSONArray recommended_arr = new JSONArray(recommended_string);

                        for (int i = 0; i < recommended_arr.length(); i++) {

                            JSONObject oneobject = recommended_arr.getJSONObject(i);

                            StoreExamDataModal item = new StoreExamDataModal();
                            item.setID(oneobject.getString("ID"));
                            item.setTestName(oneobject.getString("testName"));
                            item.setImage(oneobject.getString("Image"));
                            item.setPrice(oneobject.getString("Price"));
                            item.setStatus(oneobject.getString("Status"));
                            item.setPublisher(oneobject.getString("Publisher"));
                            item.setEbookLink(oneobject.getString("EbookLink"));
                            item.setSeriesId(oneobject.getString("seriesId"));
                            item.setTestType(oneobject.getString("TestType"));
                            recommededArrayList.add(item);

                        }



                        latestTestArrayList.clear();
                        String latest_Test_string=result.getString("SeriesLatest");
                        JSONArray latest_Test_Array = new JSONArray(latest_Test_string);



                        for (int i = 0; i < latest_Test_Array.length(); i++) {

                            JSONObject oneobject = latest_Test_Array.getJSONObject(i);

                            StoreExamDataModal item = new StoreExamDataModal();
                            item.setID(oneobject.getString("ID"));
                            item.setTestName(oneobject.getString("testName"));
                            item.setImage(oneobject.getString("Image"));
                            item.setPrice(oneobject.getString("Price"));
                            item.setStatus(oneobject.getString("Status"));
                            item.setPublisher(oneobject.getString("Publisher"));
                            item.setEbookLink(oneobject.getString("EbookLink"));
                            item.setSeriesId(oneobject.getString("seriesId"));
                            item.setTestType(oneobject.getString("TestType"));
                            latestTestArrayList.add(item);

                        }
                        // Slider entries need only ID and Image.
                        addsArrayList.clear();
                        String sliderImg_Test_string=result.getString("SeriesSliderImage");
                        JSONArray sliderImg_Array = new JSONArray(sliderImg_Test_string);
                        for (int i = 0; i < sliderImg_Array.length(); i++) {

                            JSONObject oneobject = sliderImg_Array.getJSONObject(i);

                            ADDSModal item = new ADDSModal();
                            item.setID(oneobject.getString("ID"));
                            item.setImage(oneobject.getString("Image"));
                            addsArrayList.add(item);

                        }
                        // Binding is skipped if the fragment lost its activity while the request
                        // ran; the lists still keep the refreshed items.
                        if (getActivity()!=null){
                            setMockTestAdapter();
                            setRecommendedtAdapter();
                            setLatestAdapter();
                            setAddsAdapter();

                            // The indicator is attached again after the new pager adapter is set
                            // so it follows the reloaded adverts.
                            indicator.setViewPager(viewPager);
                            // pageSwitcher replaces any timer that onResume already started,
                            // restarting the slider from the current page value.
                            try {
                                // change ViewPager page every 5 seconds
                                pageSwitcher(5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } catch (Exception e) {
                        // Rethrowing sends every parse error to the outer catch, so all failures
                        // are handled in one place.
                        throw e;
                    }
                } else {
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                // Rebinding keeps each carousel's adapter in step with its list after the clears
                // above, since no change notification is ever sent to the old adapters.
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
