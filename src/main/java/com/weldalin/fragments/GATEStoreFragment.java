/*
 * Shows the GATE section of the store: a rotating banner of slider images and three horizontal
 * lists of mock tests, recommended tests and latest tests. onCreateView reads the four lists from
 * the DataCollection singleton, binds each non-empty one and wires the touch, item-click and
 * more-button listeners. It starts the GATEStoreData task only when the latest-tests list is
 * empty. That task posts the exam and user id, refills the lists from the JSON reply in
 * onPostExecute, then rebinds every adapter and starts the banner timer. The timer runs between
 * onResume and onPause and steps the banner through RemindTask on the UI thread.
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
import com.weldalin.paras.MyMockTests;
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

public class GATEStoreFragment extends Fragment {

    /**
     * Holds whichever StoreExamDataAdapter was created last; each set...Adapter call replaces it,
     * so it refers to only one list at a time.
     */
    StoreExamDataAdapter mAdapter;

    /* Banner */
    ImageViewPagerAdapter pagerAdapter;

    ArrayList<StoreExamDataModal> ebookarraylist;
    ArrayList<StoreExamDataModal> mocktestarraylist;
    ArrayList<StoreExamDataModal> recommededArrayList;
    ArrayList<StoreExamDataModal> latestTestArrayList;
    /**
     * Slider entries for the banner. Its size decides whether the pager, indicator and timer are
     * set up, and RemindTask wraps around at its last index.
     */
    ArrayList<ADDSModal> addsArrayList;
    /*sub Widgets*/
    HorizontalListView ebooklistview;
    HorizontalListView mocktestlistview;
    HorizontalListView recommendedlistview;
    HorizontalListView latesttestlistview;
    TextView ebookstext;
    TextView mocktesttext;
    TextView recommendedText;
    TextView bestSellerText;

    private ConnectionDetector connDe;
    /**
     * Sampled once in onCreateView and used only to decide whether the no-connection layout is
     * shown; it does not stop the fetch from starting.
     */
    private boolean isInternet;
    LinearLayout layoutInternetConnection;

    TextView moreebook_img;
    TextView moremocktest_img;
    TextView morerecommendedtest_img;
    TextView morelatesttest_img;
    ProgressDialog progressDialog;
    /**
     * The pending fetch, kept so onDestroyView can cancel it and close its dialog; it stays null
     * when the cached latest-tests list was non-empty.
     */
    GATEStoreData storeData;

    SharedPreferences prefs;

    Utilites utilites;
    /**
     * Sent as the userid request parameter; onCreateView sets it to "0" when no user id is stored.
     */
    String user_id="";
    ViewPager viewPager;
    CirclePageIndicator indicator;
    /**
     * Index of the next banner slide RemindTask will show; it is read and advanced only inside the
     * runOnUiThread block.
     */
    int page=0;
    /* Timer */
    Timer timer;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gatestore, container, false);


        // Obtain the FirebaseAnalytics instance.
        if(!FirebaseApp.getApps(getActivity()).isEmpty()) {
            // Analytics is configured and the screen event logged only when a FirebaseApp exists
            // for this context; otherwise mFirebaseAnalytics stays null and the whole block is
            // skipped. Both durations are in milliseconds: 5000 ms of engagement starts a session,
            // and 1,000,000 ms (about 16.7 minutes) of inactivity ends it.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        //Sets whether analytics collection is enabled for this app on this device.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        //Sets the minimum engagement time required before starting a session.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);

        //Sets the duration of inactivity that terminates the current session.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);


        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, GATEStoreFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, GATEStoreFragment.class.getName());
        // The class name serves as both the item id and the item name of the logged event.
        mFirebaseAnalytics.logEvent("GATEStoreFragment", bundle);
        }

        // The connection check runs before setWidgets because CheckInternetConnection looks up its
        // own layout from rootView.
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        CheckInternetConnection(rootView);

        setWidgets(rootView);
        utilites=new Utilites();
        prefs=utilites.getSharedPreferences(getActivity());

        // An absent or empty stored id maps to "0", so a user with no saved id posts userid=0.
        if(prefs.getString("user_id","").equals("")){
            user_id="0";
        }
        else{
            user_id=prefs.getString("user_id","");
        }

        addsArrayList=singleton.getGATEADDSArrayList();
        mocktestarraylist=singleton.getGATEMockTestArrayList();
        recommededArrayList=singleton.getGATERecommendedTestArrayList();
        latestTestArrayList=singleton.getGATELatestTestArrayList();

        // The pager gets its adapter before the indicator is attached to it. With no slides
        // neither is set up here, and onResume does not start the timer.
        if(addsArrayList.size()>0){
            setAddsAdapter();
            indicator.setViewPager(viewPager);
        }

        // Listeners are attached whether or not the lists have data. Row clicks index the list
        // behind that row, and the more buttons check the list size first.
        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();

        if(mocktestarraylist.size()>0){
            setMockTestAdapter();
        }
        if(recommededArrayList.size()>0){
            setRecommendedtAdapter();
        }
        // Only an empty latest-tests list triggers a fetch. If it has entries, all the other lists
        // are used as cached, even when some of them are empty.
        if(latestTestArrayList.size()>0){
            setLatestAdapter();
        }else {
            storeData = new GATEStoreData();
            storeData.execute();
        }


        return rootView;
    }
    /**
     * Keeps the outer StoreFragment pager from paging while a finger drags on the banner, so the
     * swipe moves the banner instead. ACTION_MOVE disables paging, and any other action (DOWN, UP,
     * CANCEL) re-enables it, so outer paging returns once the gesture ends.
     */
    private void setTouchListnerForAddViewPager() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);

                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }

                // Returning false leaves the event unconsumed, so the banner still receives it and
                // scrolls.
                return false;
            }
        });
    }
    /**
     * Applies the same paging lock to the three horizontal lists, so scrolling a row sideways does
     * not also flip the outer pager.
     */
    private void setTouchListnerForHS() {

        mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);

                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }

                return false;
            }
        });

        recommendedlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);

                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }

                return false;
            }
        });

        latesttestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);

                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }

                return false;
            }
        });
    }
    /**
     * Each row opens StoreExamDetailViewActivity with the section name as TYPE, "gate" as
     * CATEGORY, the clicked position and the bean itself. The position i indexes the same list
     * field that the row's adapter was built over.
     */
    private void setItemClickListnerForHS() {

        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent=new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "mock_test");
                intent.putExtra("CATEGORY", "gate");

                intent.putExtra("POSITION",i);
                // putExtra accepts the bean only through its Serializable or Parcelable overload,
                // so StoreExamDataModal must implement one of those interfaces for this line to
                // compile.
                intent.putExtra("OBJECT",mocktestarraylist.get(i));

                startActivity(intent);
            }
        });

        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent=new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "recommended_test");
                intent.putExtra("CATEGORY", "gate");

                intent.putExtra("POSITION",i);
                intent.putExtra("OBJECT",recommededArrayList.get(i));

                startActivity(intent);
            }
        });

        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent=new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "latest_test");
                intent.putExtra("CATEGORY", "gate");

                intent.putExtra("POSITION",i);
                intent.putExtra("OBJECT",latestTestArrayList.get(i));

                startActivity(intent);
            }
        });

    }
    /**
     * The more buttons open the full-list screens for GATE but do nothing while their list is
     * empty, for example before the first fetch has filled it.
     */
    private void setMoreButtonClickListner() {
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mocktestarraylist.size()>0){
                    Intent intent=new Intent(getActivity(),MoreMockTests.class);
                    intent.putExtra("CATEGORY", "gate");
                    startActivity(intent);}
            }
        });

        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(recommededArrayList.size()>0){
                    Intent intent=new Intent(getActivity(),MoreRecommededForYouActivity.class);
                    intent.putExtra("CATEGORY", "gate");
                    startActivity(intent);}
            }
        });

        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(latestTestArrayList.size()>0){
                    Intent intent=new Intent(getActivity(),MoreLatestTestActivity.class);
                    intent.putExtra("CATEGORY", "gate");
                    startActivity(intent);}
            }
        });

    }

    /**
     * Shows the no-connection layout only when offline. The layout is looked up only here, so
     * layoutInternetConnection stays null when online.
     */
    private void CheckInternetConnection(View rootView) {
        if (isInternet == false) {
            layoutInternetConnection = (LinearLayout) rootView.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Instance initializers run during construction, so singleton is already set when onCreateView
     * uses it, even though it is declared further down.
     */
    DataCollection singleton = DataCollection.getInstance();
    boolean _areLecturesLoaded = false;

    /**
     * Looks up every view by id. This must run before any adapter, indicator or listener setup,
     * because all of those use these fields.
     */
    public void setWidgets(View rootView) {
        ebooklistview=(HorizontalListView)rootView.findViewById(R.id.ebooklistview);
        mocktestlistview=(HorizontalListView)rootView.findViewById(R.id.mocktestlistview);
        recommendedlistview=(HorizontalListView)rootView.findViewById(R.id.recommendedlistview);
        latesttestlistview=(HorizontalListView)rootView.findViewById(R.id.latesttestlistview);

        /*Text View */
        ebookstext=(TextView) rootView.findViewById(R.id.ebookstext);
        mocktesttext=(TextView) rootView.findViewById(R.id.mocktesttext);
        recommendedText=(TextView) rootView.findViewById(R.id.recommendedText);
        bestSellerText=(TextView) rootView.findViewById(R.id.bestSellerText);

        moreebook_img= (TextView) rootView.findViewById(R.id.moreebook_img);
        moremocktest_img= (TextView) rootView.findViewById(R.id.moremocktest_img);
        morerecommendedtest_img= (TextView) rootView.findViewById(R.id.morerecommendedtest_img);
        morelatesttest_img= (TextView) rootView.findViewById(R.id.morelatesttest_img);

        viewPager=(ViewPager)rootView.findViewById(R.id.view_pager);
        indicator=(CirclePageIndicator)rootView.findViewById(R.id.indicator);
        // getDimension converts the dimension resource to pixels for the indicator radius.
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));

    }


    /**
     * Each of these builds a new adapter over the list field itself, so calling it again after the
     * list is refilled shows the new contents.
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
     * Binds the banner pager to the slider list. The indicator is attached separately by the
     * caller after this call.
     */
    public void setAddsAdapter(){
        pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);

        viewPager.setAdapter(pagerAdapter);

    }



    /**
     * Advances the banner one slide per tick. With three slides the ticks show items 0, 1 and 2,
     * leaving page at 3. The next tick finds 3 > 2, resets page to 0 and leaves the pager where it
     * is, and the tick after that shows item 0 again, so each wrap takes one extra period.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // Once the fragment is detached, getActivity() returns null and the tick does nothing,
            // although the timer keeps firing until it is cancelled.
            if(getActivity()!=null){

                // As the TimerTask run on a seprate thread from UI thread we have
                // to call runOnUiThread to do work on UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        if (page > addsArrayList.size()-1) {
                            page=0;
                        } else {
                            // setCurrentItem receives page before the post-increment.
                            viewPager.setCurrentItem(page++);
                        }
                    }
                });
            }
        }
    }
    /**
     * Cancels any running timer first so only one schedule exists, then fires at once and every
     * seconds * 1000 ms; passing 5 gives a 5000 ms period.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops rotation while the fragment is not resumed. A cancelled Timer cannot be
        // rescheduled, so pageSwitcher creates a new one on resume.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onDestroyView() {
        // cancel(false) lets doInBackground finish, but AsyncTask then calls onCancelled instead
        // of onPostExecute. The task's dialog is therefore dismissed here rather than there.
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
        // Restarts rotation only when slides exist; the fetch path starts it separately after
        // filling them.
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }

    /**
     * Posts exam=GATE and the user id to the store service off the UI thread, then replaces the
     * list contents from the reply in onPostExecute. The task's own progressDialog, not the
     * fragment's field of the same name, is the one shown and dismissed.
     */
    public class GATEStoreData extends AsyncTask<String, String, JSONObject> {

        String ApiUrl = "https://api.example/storeWebservice/mainPageService_version1.php";

        String response;
        JSONObject jsonObject;
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog needs an attached activity. When the fragment is not added, no dialog is
            // created and the later dismiss checks see null.
            if(isAdded()){
                progressDialog=new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }

        }
        protected JSONObject doInBackground(String... args) {
            JSONParser jsonParser=new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("exam", "GATE"));
            params.add(new BasicNameValuePair("userid", user_id));

            // The reply text is parsed below, and a reply that is not a JSON object makes the
            // constructor throw.
            response = jsonParser.makeHttpRequest(ApiUrl,"POST", params);

            try {
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());

            } catch (Exception e) {
                // Errors are only logged. jsonObject then stays unset and null is returned, which
                // onPostExecute reports as a network problem.
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }

            return jsonObject;
        }

        /**
         * Runs on the UI thread in this order: dismiss the dialog, stop on a null reply, check
         * that success equals "1", refill the lists, then rebind only while still attached.
         */
        protected void onPostExecute(JSONObject jObj) {
            super.onPostExecute(jObj);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (null == jObj) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // getString throws when success is absent, which lands in the outer catch. Any
                // value other than "1" shows the toast and leaves the lists unchanged.
                String success = jObj.getString("success");
                if(success!=null && success.equals("1")){

                    // Sections are cleared and refilled in order: mock tests, recommended, latest,
                    // then slider images. A missing key or non-object entry throws to the outer
                    // catch. Sections already processed keep their new contents, the failing one
                    // may be partly filled, and the later ones stay as they were. The catch then
                    // rebinds the adapters and shows the Network Problem toast.
                    mocktestarraylist.clear();
                    String mocktest = jObj.getString("MockTestData");
                    JSONArray arrayMocktest = new JSONArray(mocktest);
                    for (int i = 0; i < arrayMocktest.length(); i++) {

                        // Each entry must be a JSON object or the cast throws ClassCastException,
                        // and every key read below must be present or getString throws. getString
                        // also accepts numeric values and returns their text.
                        JSONObject obj = (JSONObject) arrayMocktest.get(i);
                        StoreExamDataModal bean = new StoreExamDataModal();

                        bean.setID(obj.getString("ID"));
                        bean.setTestName(obj.getString("testName"));
                        bean.setImage(obj.getString("Image"));
                        bean.setPrice(obj.getString("Price"));
                        bean.setStatus(obj.getString("Status"));
                        bean.setPublisher(obj.getString("Publisher"));
                        bean.setEbookLink(obj.getString("EbookLink"));
                        bean.setSeriesId(obj.getString("seriesId"));
                        bean.setTestType(obj.getString("TestType"));
                        mocktestarraylist.add(bean);
                    }
                    // Logs how many mock tests were parsed from this reply.
                    Log.e("mocktest","mocktest..........gate..........."+mocktestarraylist.size());


                    // Recommended entries are read with the same nine keys as the mock tests.
                    recommededArrayList.clear();
                    String sercommended = jObj.getString("SeriesRecommended");
                    JSONArray arraySerRecommended = new JSONArray(sercommended);
                    for (int i = 0; i < arraySerRecommended.length(); i++) {

                        JSONObject obj = (JSONObject) arraySerRecommended.get(i);
                        StoreExamDataModal bean = new StoreExamDataModal();

                        bean.setID(obj.getString("ID"));
                        bean.setTestName(obj.getString("testName"));
                        bean.setImage(obj.getString("Image"));
                        bean.setPrice(obj.getString("Price"));
                        bean.setStatus(obj.getString("Status"));
                        bean.setPublisher(obj.getString("Publisher"));
                        bean.setEbookLink(obj.getString("EbookLink"));
                        bean.setSeriesId(obj.getString("seriesId"));
                        bean.setTestType(obj.getString("TestType"));
                        recommededArrayList.add(bean);
                    }

                    // Latest entries use the same keys again; this list being non-empty is what
                    // lets a later onCreateView skip the fetch.
                    latestTestArrayList.clear();
                    String sercomLatest = jObj.getString("SeriesLatest");
                    JSONArray arraySeriesLatest = new JSONArray(sercomLatest);
                    for (int i = 0; i < arraySeriesLatest.length(); i++) {

                        JSONObject obj = (JSONObject) arraySeriesLatest.get(i);
                        StoreExamDataModal bean = new StoreExamDataModal();

                        bean.setID(obj.getString("ID"));
                        bean.setTestName(obj.getString("testName"));
                        bean.setImage(obj.getString("Image"));
                        bean.setPrice(obj.getString("Price"));
                        bean.setStatus(obj.getString("Status"));
                        bean.setPublisher(obj.getString("Publisher"));
                        bean.setEbookLink(obj.getString("EbookLink"));
                        bean.setSeriesId(obj.getString("seriesId"));
                        bean.setTestType(obj.getString("TestType"));
                        latestTestArrayList.add(bean);
                    }

                    // Slider entries need only ID and Image.
                    addsArrayList.clear();
                    String SeriesSliderImage = jObj.getString("SeriesSliderImage");
                    JSONArray arr = new JSONArray(SeriesSliderImage);
                    for (int i = 0; i < arr.length(); i++) {

                        JSONObject obj = (JSONObject) arr.get(i);
                        ADDSModal bean = new ADDSModal();

                        bean.setID(obj.getString("ID"));
                        bean.setImage(obj.getString("Image"));
                        addsArrayList.add(bean);
                    }

                    // When the fragment is detached, the lists are still refilled but nothing is
                    // bound and no timer starts.
                    if(getActivity()!=null){
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();
                        setAddsAdapter();
                        // The indicator is re-attached after the pager gets its new adapter,
                        // matching the order used in onCreateView.
                        indicator.setViewPager(viewPager);
                        try {
                            // This replaces any timer that onResume already started, because
                            // pageSwitcher cancels the old one first.
                            pageSwitcher(5);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                }else{
                    // Reached when the server's success value is anything other than "1".
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }




            } catch (Exception e) {
                // Catches parse and cast errors from any section. Rebinding shows whatever the
                // lists hold at that point, but neither the indicator nor the timer is restarted
                // here.
                e.printStackTrace();
                if (getActivity() != null) {
                    setMockTestAdapter();
                    setRecommendedtAdapter();
                    setLatestAdapter();
                    setAddsAdapter();
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }
            }

        };
    }

}
