/*
 * Builds the SSC store screen: a slider of ad images that advances by itself, above three
 * horizontal rows of test items (mock tests, recommended and latest), where each item opens a
 * detail screen and each "more" label opens a full list. onCreateView finds the views, takes the
 * lists that DataCollection returns and builds an adapter for each non-empty one. When the
 * latest-test list is empty, the SSCStoreData task posts to the store service and refills all four
 * lists in place before it rebuilds the adapters. pageSwitcher starts a Timer that moves the
 * slider through the UI thread; onPause cancels it and onResume starts a new one. The touch
 * listeners turn paging of the outer pager in StoreFragment off while a move event arrives and
 * back on for any other event.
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
import android.widget.RelativeLayout;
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

public class SSCStoreFragment extends Fragment
{
    public SSCStoreFragment() { }

    private boolean isInternet;
    private ConnectionDetector connDe;
    private FirebaseAnalytics mFirebaseAnalytics;
    LinearLayout layoutInternetConnection;
    HorizontalListView ebooklistview, recommendedlistview, mocktestlistview, latesttestlistview;
    ProgressDialog progressDialog;
    /**
     * Set only when a fetch starts, so onDestroyView checks it for null before it cancels the task
     * or closes its dialog.
     */
    SSCStoreData storeData;
    TextView ebookstext,moremocktest_img,moreebook_img,morerecommendedtest_img,morelatesttest_img,mocktesttext,recommendedText,bestSellerText;
    /**
     * Each set*Adapter call replaces this field, so it holds only the adapter that was set last.
     * The adapters of the other rows stay reachable only through their list views.
     */
    StoreExamDataAdapter mAdapter;
    ArrayList<ADDSModal> addsArrayList;
    /**
     * Item clicks read these lists by adapter position, so each list must keep the same order and
     * length as the data its row adapter was built from. SSCStoreData clears and refills these
     * same objects rather than making new ones.
     */
    ArrayList<StoreExamDataModal> recommededArrayList, mocktestarraylist, ebookarraylist, latestTestArrayList;
    Utilites utilites;
    SharedPreferences prefs;
    ViewPager viewPager;
    RelativeLayout relativeE_Book;
    /**
     * Index of the next slide that RemindTask shows. It is not reset on pause or refetch, so ticks
     * after a restart go on from where they stopped.
     */
    int page = 0;
    ImageViewPagerAdapter pagerAdapter;
    CirclePageIndicator indicator;
    /**
     * Sent as the userid request parameter. It is "0" when the preferences hold no id or an empty
     * one.
     */
    String user_id = "";
    DataCollection singleton = DataCollection.getInstance();
    boolean _areLecturesLoaded = false;
    /**
     * At most one Timer runs from this field, because pageSwitcher cancels the old one before it
     * creates the next.
     */
    Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myFragmentView = inflater.inflate(R.layout.fragment_sscstore, container, false);

        // Analytics are set up and the screen event is logged only when a FirebaseApp exists.
        // Otherwise mFirebaseAnalytics stays null and nothing is logged.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, SSCStoreFragment.class.getName());
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, SSCStoreFragment.class.getName());
        mFirebaseAnalytics.logEvent("SSCStoreFragment", bundle1);
        }

        // Connectivity is checked once for each view creation and is not watched after that. The
        // result only decides whether the offline banner is shown.
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        addsArrayList = new ArrayList<>();

        CheckInternetConnection(myFragmentView);
        // Every later step uses the view fields that setWidgets looks up, so it must run before
        // the adapters and listeners are set.
        setWidgets(myFragmentView);

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());

        // An empty stored id and a missing one both become "0", so the request always carries a
        // userid.
        if (prefs.getString("user_id", "").equals(""))
        {
            user_id = "0";
        }
        else{
            user_id = prefs.getString("user_id", "");
        }

        // These are the list objects that SSCStoreData clears and refills later, so the adapters
        // built from them here and there read the same data.
        addsArrayList = singleton.getSSCDDSArrayList();
        mocktestarraylist = singleton.getSSCMockTestArrayList();
        recommededArrayList = singleton.getSSCRecommendedTestArrayList();
        latestTestArrayList = singleton.getSSCLatestTestArrayList();


        if (addsArrayList.size() > 0) {
            setAddsAdapter();
            // The indicator is bound only after the pager has an adapter, because it takes its
            // page count from that pager.
            indicator.setViewPager(viewPager);
        }

        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();

        if (mocktestarraylist.size() > 0)
            setMockTestAdapter();

        if (recommededArrayList.size() > 0)
            setRecommendedtAdapter();

        // Only the latest-test list decides whether to fetch. When it has items nothing is
        // fetched, even if other lists are empty. When it is empty the task replaces all four
        // lists.
        if (latestTestArrayList.size() > 0)
            setLatestAdapter();
        else {
            storeData = new SSCStoreData();
            storeData.execute();
        }

        return myFragmentView;
    }

    private void setTouchListnerForAddViewPager()
    {
        // A move on the ad slider turns the outer pager's paging off, so the drag scrolls the
        // slider and not the page. Any other action, including ACTION_UP, turns paging back on.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                // Returning false leaves the event unconsumed, so the view still handles its own
                // scrolling and clicks.
                return false;
            }
        });
    }

    private void setTouchListnerForHS()
    {
        // The three item rows use the same move rule as the slider, so dragging a row does not
        // change the outer page.
        mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        StoreFragment.view_pager.setPagingEnabled(false);
                        break;
                    default:
                        StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });


        recommendedlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        StoreFragment.view_pager.setPagingEnabled(false);
                        break;
                    default:
                        StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });

        latesttestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        StoreFragment.view_pager.setPagingEnabled(false);
                        break;
                    default:
                        StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    private void setItemClickListnerForHS()
    {
        // Each row sends its type, the "ssc" category, the tapped position and the item taken from
        // its own list at that position. The position is only valid while the list matches what
        // the row shows.
        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Intent intent = new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "mock_test");
                intent.putExtra("CATEGORY", "ssc");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", mocktestarraylist.get(position));
                startActivity(intent);
            }
        });

        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Intent intent = new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "recommended_test");
                intent.putExtra("CATEGORY", "ssc");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", recommededArrayList.get(position));
                startActivity(intent);
            }
        });

        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                Intent intent = new Intent(getActivity(),StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "latest_test");
                intent.putExtra("CATEGORY", "ssc");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", latestTestArrayList.get(position));
                startActivity(intent);
            }
        });
    }

    private void setMoreButtonClickListner()
    {
        // Each "more" label opens its own list screen with only the "ssc" category. The e-book
        // label gets no listener here.
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(),MoreMockTests.class);
                intent.putExtra("CATEGORY", "ssc");
                startActivity(intent);
            }
        });

        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(),MoreRecommededForYouActivity.class);
                intent.putExtra("CATEGORY", "ssc");
                startActivity(intent);
            }
        });

        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(),MoreLatestTestActivity.class);
                intent.putExtra("CATEGORY", "ssc");
                startActivity(intent);
            }
        });
    }

    private void CheckInternetConnection(View v)
    {
        // The banner view is looked up only when offline, so layoutInternetConnection stays null
        // while a connection exists.
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) v.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    public void setWidgets(View v)
    {
        ebooklistview = (HorizontalListView)v.findViewById(R.id.ebooklistview);
        mocktestlistview = (HorizontalListView)v.findViewById(R.id.mocktestlistview);
        recommendedlistview = (HorizontalListView)v.findViewById(R.id.recommendedlistview);
        latesttestlistview = (HorizontalListView)v.findViewById(R.id.latesttestlistview);

        ebookstext = (TextView)v.findViewById(R.id.ebookstext);
        mocktesttext = (TextView)v.findViewById(R.id.mocktesttext);
        recommendedText = (TextView)v.findViewById(R.id.recommendedText);
        bestSellerText = (TextView)v.findViewById(R.id.bestSellerText);

        moreebook_img = (TextView)v.findViewById(R.id.moreebook_img);
        moremocktest_img = (TextView)v.findViewById(R.id.moremocktest_img);
        morerecommendedtest_img = (TextView)v.findViewById(R.id.morerecommendedtest_img);
        morelatesttest_img = (TextView)v.findViewById(R.id.morelatesttest_img);

        viewPager = (ViewPager)v.findViewById(R.id.view_pager);
        indicator=(CirclePageIndicator)v.findViewById(R.id.indicator);

        // The dot radius is read from a dimension resource, so it is scaled for the screen
        // density.
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));
        relativeE_Book = (RelativeLayout)v.findViewById(R.id.relativeE_Book);

    }

    /**
     * Each setter makes a new adapter over the current list. Callers run it again after a list
     * changes, rather than asking the old adapter to refresh.
     */
    public void setMockTestAdapter(){
        mAdapter = new StoreExamDataAdapter(mocktestarraylist,getActivity());
        mocktestlistview.setAdapter(mAdapter);
    }

    public void setRecommendedtAdapter(){
        mAdapter = new StoreExamDataAdapter(recommededArrayList,getActivity());
        recommendedlistview.setAdapter(mAdapter);
    }

    public void setLatestAdapter(){
        mAdapter = new StoreExamDataAdapter(latestTestArrayList,getActivity());
        latesttestlistview.setAdapter(mAdapter);
    }

    /**
     * The slider adapter is rebuilt from addsArrayList in the same way. indicator.setViewPager has
     * to be called again afterwards for the dots to match the new pages.
     */
    public void setAddsAdapter(){
        pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);
        viewPager.setAdapter(pagerAdapter);
    }

    public void pageSwitcher(int seconds)
    {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        // The first tick runs at once, with no delay, and then repeats every seconds*1000 ms, so
        // pageSwitcher(5) gives a 5000 ms period. Every call cancels the running Timer and
        // creates a new one.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds*1000);
    }

    /**
     * Runs on the Timer's background thread. It posts the page change to the UI thread because
     * ViewPager may only be changed there. It does nothing once the fragment has no activity.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run()
        {
            if (getActivity() != null)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // Each move takes one tick, and moving past the end takes one extra tick
                        // that only resets the index. With 3 ads the ticks show 0, 1 and 2, then a
                        // tick sets page to 0 without moving, then 0 again. With no ads, size
                        // minus 1 is -1, so every tick just resets page.
                        if (page > addsArrayList.size() - 1)
                            page = 0;

                        else {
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
        // A cancelled Timer cannot be reused; onResume starts a new one.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onDestroyView() {
        if (storeData != null) {
            // Cancelling with false does not stop a request already in progress. AsyncTask then
            // skips onPostExecute, so the result never reaches views that are gone. The dialog is
            // closed here because the task will not close it.
            storeData.cancel(false);
            if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
                storeData.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The slider starts again only when there are ads. pageSwitcher replaces any Timer still
        // in the field, so the restart after a fetch and this one never run together.
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }

    /**
     * Posts a form request to the store service, then turns the reply into the four lists and
     * adapters on the UI thread. A new instance is made for each fetch, as AsyncTask can run only
     * once.
     */
    public class SSCStoreData extends AsyncTask<String, String, JSONObject> {

        JSONObject jsonObject;
        ProgressDialog progressDialog;
        String ApiUrl = "https://api.example/storeWebservice/mainPageService_version1.php";
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is shown only while the fragment is attached, so progressDialog can be
            // null when onPostExecute or onDestroyView checks it.
            if (isAdded()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... strings)
        {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> list = new ArrayList<NameValuePair>();

            // The exam is fixed to "SSC". With the user id it forms the whole request body.
            list.add(new BasicNameValuePair("exam", "SSC"));
            list.add(new BasicNameValuePair("userid", user_id));

            response = jsonParser.makeHttpRequest(ApiUrl, "POST", list);

            // If the response is not valid JSON, the error is only logged. jsonObject stays null,
            // and onPostExecute treats that as a network problem.
            try {
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());
            }catch (Exception e){
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // The dialog is closed first, so it goes away on every path below, including the early
            // return and the exception path.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (jsonObject == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                String success1;
                // Only the text "1" counts as success. Any other value shows a toast without
                // checking getActivity, and leaves every list and adapter as it was.
                success1 = jsonObject.getString("success");
                if (success1.equals("1")) {
                    // MOCK TEST
                    StoreExamDataModal storeExamDataModal;
                    // Each list is cleared before its key is read. An exception partway through
                    // leaves the earlier lists refilled and the later ones empty or partly filled;
                    // the catch then updates the adapters and shows the Network Problem toast.
                    mocktestarraylist.clear();
                    // getString returns the value as text whether the reply holds a real array or
                    // a string of array text, and new JSONArray parses that text again. A missing
                    // key throws into the catch below.
                    String mockTestData = jsonObject.getString("MockTestData");
                    JSONArray jsonArraymocktest = new JSONArray(mockTestData);

                    // Every item must carry all nine keys. A missing key throws a JSONException
                    // and stops the rest of the parse, leaving this list partly filled.
                    for (int i = 0; i < jsonArraymocktest.length(); i++) {
                        JSONObject jsonObject1 = jsonArraymocktest.getJSONObject(i);
                        storeExamDataModal = new StoreExamDataModal();
                        storeExamDataModal.setID(jsonObject1.getString("ID"));
                        storeExamDataModal.setTestName(jsonObject1.getString("testName"));
                        storeExamDataModal.setImage(jsonObject1.getString("Image"));
                        storeExamDataModal.setPrice(jsonObject1.getString("Price"));
                        storeExamDataModal.setStatus(jsonObject1.getString("Status"));
                        storeExamDataModal.setPublisher(jsonObject1.getString("Publisher"));
                        storeExamDataModal.setEbookLink(jsonObject1.getString("EbookLink"));
                        storeExamDataModal.setSeriesId(jsonObject1.getString("seriesId"));
                        storeExamDataModal.setTestType(jsonObject1.getString("TestType"));
                        mocktestarraylist.add(storeExamDataModal);
                    }

                    // RECOMMENDED FOR YOU
                    recommededArrayList.clear();
                    String seriesRecommended = jsonObject.getString("SeriesRecommended");
                    JSONArray jsonArrayrecommended = new JSONArray(seriesRecommended);

                    for (int i = 0; i < jsonArrayrecommended.length(); i++) {
                        JSONObject jsonObject1 = jsonArrayrecommended.getJSONObject(i);
                        storeExamDataModal = new StoreExamDataModal();
                        storeExamDataModal.setID(jsonObject1.getString("ID"));
                        storeExamDataModal.setTestName(jsonObject1.getString("testName"));
                        storeExamDataModal.setImage(jsonObject1.getString("Image"));
                        storeExamDataModal.setPrice(jsonObject1.getString("Price"));
                        storeExamDataModal.setStatus(jsonObject1.getString("Status"));
                        storeExamDataModal.setPublisher(jsonObject1.getString("Publisher"));
                        storeExamDataModal.setEbookLink(jsonObject1.getString("EbookLink"));
                        storeExamDataModal.setSeriesId(jsonObject1.getString("seriesId"));
                        storeExamDataModal.setTestType(jsonObject1.getString("TestType"));
                        recommededArrayList.add(storeExamDataModal);
                    }

                    // LATEST TEST
                    latestTestArrayList.clear();
                    String seriesLatest = jsonObject.getString("SeriesLatest");
                    JSONArray jsonArraylatest = new JSONArray(seriesLatest);

                    for (int i = 0; i < jsonArraylatest.length(); i++) {
                        JSONObject jsonObject1 = jsonArraylatest.getJSONObject(i);
                        storeExamDataModal = new StoreExamDataModal();
                        storeExamDataModal.setID(jsonObject1.getString("ID"));
                        storeExamDataModal.setTestName(jsonObject1.getString("testName"));
                        storeExamDataModal.setImage(jsonObject1.getString("Image"));
                        storeExamDataModal.setPrice(jsonObject1.getString("Price"));
                        storeExamDataModal.setStatus(jsonObject1.getString("Status"));
                        storeExamDataModal.setPublisher(jsonObject1.getString("Publisher"));
                        storeExamDataModal.setEbookLink(jsonObject1.getString("EbookLink"));
                        storeExamDataModal.setSeriesId(jsonObject1.getString("seriesId"));
                        storeExamDataModal.setTestType(jsonObject1.getString("TestType"));
                        latestTestArrayList.add(storeExamDataModal);
                    }

                    // ADDS SLIDER
                    ADDSModal addsModal;
                    // Slider items need only an ID and an Image. The pager adapter reads the list
                    // from the same addsArrayList object.
                    addsArrayList.clear();
                    String seriesSliderImage = jsonObject.getString("SeriesSliderImage");
                    JSONArray jsonArrayaddses = new JSONArray(seriesSliderImage);

                    for (int i = 0; i < jsonArrayaddses.length(); i++) {
                        JSONObject jsonObject1 = jsonArrayaddses.getJSONObject(i);
                        addsModal = new ADDSModal();
                        addsModal.setID(jsonObject1.getString("ID"));
                        addsModal.setImage(jsonObject1.getString("Image"));
                        addsArrayList.add(addsModal);
                    }

                    // Views are updated only if the fragment is still attached. The lists
                    // themselves are already refilled either way.
                    if (getActivity() != null)
                    {
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();
                        setAddsAdapter();
                        indicator.setViewPager(viewPager);

                        try {
                            // The slider starts at once with a 5000 ms period. Any exception here
                            // is only printed, so the other rows stay filled.
                            pageSwitcher(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // When parsing fails, the rows are rebuilt from whatever the lists hold at that
                // moment. The indicator is not bound again and the slider is not restarted on this
                // path.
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
