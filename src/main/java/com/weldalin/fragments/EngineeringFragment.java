/*
 * Builds the GATE store page: an auto-advancing ad carousel in a ViewPager plus three horizontal
 * lists (mock tests, recommended, latest), each opening a detail screen on tap and a "more" screen
 * from its header. onCreateView first fills these from lists obtained from DataCollection; only
 * when the latest-test list is empty does it start GATEStoreData. That task POSTs the exam name
 * and user id, clears and refills the same four list objects, rebinds the adapters and starts the
 * carousel timer. onResume starts the timer and onPause cancels it. onDestroyView cancels a
 * pending fetch and closes its dialog. While a carousel or list is being dragged, paging of
 * StoreFragment.view_pager is switched off.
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

public class EngineeringFragment extends Fragment {

    Utilites utilites;
    SharedPreferences prefs;

    private FirebaseAnalytics mFirebaseAnalytics;

    TextView ebookstext, mocktesttext, recommendedText, bestSellerText;
    TextView moreebook_img, moremocktest_img, morerecommendedtest_img, morelatesttest_img;

    HorizontalListView ebooklistview, mocktestlistview, recommendedlistview, latesttestlistview;
    /**
     * These four lists are the objects fetched from DataCollection in onCreateView; GATEStoreData
     * clears and refills them in place rather than replacing them, so adapters and click handlers
     * keep reading the same references.
     */
    ArrayList<StoreExamDataModal> ebookarraylist;
    ArrayList<StoreExamDataModal> mocktestarraylist;
    ArrayList<StoreExamDataModal> recommededArrayList;
    ArrayList<StoreExamDataModal> latestTestArrayList;

    StoreExamDataAdapter mAdapter;

    ImageViewPagerAdapter pagerAdapter;
    ViewPager viewPager;
    CirclePageIndicator indicator;
    /**
     * Index of the next ad page to show; RemindTask advances it and wraps it back to 0 once it
     * passes the last ad.
     */
    int page = 0;
    /**
     * At most one carousel Timer is kept here; pageSwitcher cancels the previous one before
     * creating another, and onPause cancels it.
     */
    Timer timer;

    ArrayList<ADDSModal> addsArrayList;

    String user_id = "";

    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the fetch and close its dialog if the view goes away first.
     */
    GATEStoreData storeData;

    DataCollection singleton = DataCollection.getInstance();

    //----------------Check Internet Connection------------------------
    private ConnectionDetector connDe;
    /**
     * Read once in onCreateView; the offline banner is not updated if connectivity changes later.
     */
    private boolean isInternet;
    LinearLayout layoutInternetConnection;

    boolean _areLecturesLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_gatestore, container, false);

        // Analytics is only obtained when a FirebaseApp has been initialised; otherwise
        // mFirebaseAnalytics stays null and the logging block below is skipped.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        }

        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // Both values are milliseconds: 5 * 1000 = 5000 ms minimum session, 1000 * 1000 =
            // 1,000,000 ms (about 16.7 minutes) session timeout.
            mFirebaseAnalytics.setMinimumSessionDuration(5 * 1000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000 * 1000);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, EngineeringFragment.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, EngineeringFragment.class.getName());
            mFirebaseAnalytics.logEvent("GATEStoreFragment", bundle);
        }
        //----------------Check Internet Connection------------------------
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();

        CheckInternetConnection(rootView);

        // Must run before the listener and adapter setup below, which all use the views that
        // setWidgets looks up.
        setWidgets(rootView);

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        // A missing or empty stored id is sent to the server as "0".
        if (prefs.getString("user_id", "").equals(""))
            user_id = "0";
        else
            user_id = prefs.getString("user_id", "");


        addsArrayList = singleton.getGATEADDSArrayList();
        mocktestarraylist = singleton.getGATEMockTestArrayList();
        recommededArrayList = singleton.getGATERecommendedTestArrayList();
        latestTestArrayList = singleton.getGATELatestTestArrayList();

        // The indicator is bound only when ads already exist; otherwise binding happens after
        // GATEStoreData has filled the list.
        if (addsArrayList.size() > 0) {
            setAddsAdapter();
            indicator.setViewPager(viewPager);
        }

        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();

        setMoreButtonClickListner();

        // Only the latest-test list decides whether to fetch. For example, if it holds 4 items but
        // the mock-test list is empty, no request is made and the mock-test list gets no adapter.
        if (mocktestarraylist.size() > 0)
            setMockTestAdapter();
        if (recommededArrayList.size() > 0)
            setRecommendedtAdapter();
        if (latestTestArrayList.size() > 0)
            setLatestAdapter();
        else
            (storeData = new GATEStoreData()).execute();

        return rootView;
    }

    //---------------- OnTouch ViewPager -------------------
    private void setTouchListnerForAddViewPager() {
        // Any ACTION_MOVE on the carousel turns off paging of the outer StoreFragment pager so the
        // drag is not taken as a tab swipe; every other action (down, up, cancel) turns it back
        // on.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles its
                // own scrolling.
                return false;
            }
        });
    }

    //---------------- OnTouch HorizontalScrollview -------------------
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


    //---------------- OnItemClickListener-------------------
    private void setItemClickListnerForHS() {
        // Each list starts the same detail activity, told apart only by the TYPE extra; CATEGORY
        // is always "gate".
        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "mock_test");
                intent.putExtra("CATEGORY", "gate");
                intent.putExtra("POSITION", position);
                // position indexes straight into the backing list, so the list must not be changed
                // between binding and the click.
                intent.putExtra("OBJECT", mocktestarraylist.get(position));
                startActivity(intent);
            }
        });

        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "recommended_test");
                intent.putExtra("CATEGORY", "gate");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", recommededArrayList.get(position));
                startActivity(intent);
            }
        });

        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "latest_test");
                intent.putExtra("CATEGORY", "gate");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", latestTestArrayList.get(position));
                startActivity(intent);
            }
        });
    }

    //---------------- OnClick MoreText-------------------
    private void setMoreButtonClickListner() {
        moremocktest_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap is ignored while the matching list is empty, for example before the first
                // fetch has finished.
                if (mocktestarraylist.size() > 0) {
                    Intent moreintent = new Intent(getActivity(), MoreMockTests.class);
                    moreintent.putExtra("CATEGORY", "gate");
                    startActivity(moreintent);
                }
            }
        });

        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommededArrayList.size() > 0) {
                    Intent moreintent = new Intent(getActivity(), MoreRecommededForYouActivity.class);
                    moreintent.putExtra("CATEGORY", "gate");
                    startActivity(moreintent);
                }
            }
        });

        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latestTestArrayList.size() > 0) {
                    Intent moreintent = new Intent(getActivity(), MoreLatestTestActivity.class);
                    moreintent.putExtra("CATEGORY", "gate");
                    startActivity(moreintent);
                }
            }
        });
    }


    //--------------------------- Check Internet Connectivity-------------
    private void CheckInternetConnection(View rootView) {

        // The banner is only looked up when offline, so layoutInternetConnection stays null when a
        // connection was found.
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) rootView.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }


    public void setWidgets(View rootView) {
        ebooklistview = (HorizontalListView) rootView.findViewById(R.id.ebooklistview);
        mocktestlistview = (HorizontalListView) rootView.findViewById(R.id.mocktestlistview);
        recommendedlistview = (HorizontalListView) rootView.findViewById(R.id.recommendedlistview);
        latesttestlistview = (HorizontalListView) rootView.findViewById(R.id.latesttestlistview);

        ebookstext = (TextView) rootView.findViewById(R.id.ebookstext);
        mocktesttext = (TextView) rootView.findViewById(R.id.mocktesttext);
        recommendedText = (TextView) rootView.findViewById(R.id.recommendedText);
        bestSellerText = (TextView) rootView.findViewById(R.id.bestSellerText);

        moreebook_img = (TextView) rootView.findViewById(R.id.moreebook_img);
        moremocktest_img = (TextView) rootView.findViewById(R.id.moremocktest_img);
        morerecommendedtest_img = (TextView) rootView.findViewById(R.id.morerecommendedtest_img);
        morelatesttest_img = (TextView) rootView.findViewById(R.id.morelatesttest_img);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        // The dot radius comes from the dimension resource, converted to pixels by getDimension.
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));
    }

    /**
     * All three list setters reuse mAdapter, so after they run it refers only to the last adapter
     * created.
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
     * Runs on the Timer's background thread; it checks getActivity so that a tick after the
     * fragment is detached does nothing.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            if (getActivity() != null) {
                // As the TimerTask run on a seprate thread from UI thread we have
                // to call runOnUiThread to do work on UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // With 3 ads, the ticks show pages 0, 1 and 2; the next tick finds page =
                        // 3, resets it to 0 without moving, and the tick after that shows page 0
                        // again.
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
     * A cancelled java.util.Timer cannot be scheduled again, which is why a new Timer is created
     * each time.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        // The first tick has no delay and the period is seconds * 1000 ms, so pageSwitcher(5)
        // ticks every 5000 ms.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000); // period in milliseconds
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel when the fragment pauses; onResume starts it again.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // With the view gone, the task must not touch it; this also closes a dialog that
        // onPostExecute would otherwise have dismissed.
        if (storeData != null) {
            // cancel(false) lets a request already running finish, but AsyncTask then calls
            // onCancelled instead of onPostExecute, so the lists and adapters are not touched
            // afterwards.
            storeData.cancel(false);
            if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
                storeData.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel only runs when there are ads. On the first resume with an empty list,
        // onPostExecute starts it after the fetch.
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }

    /**
     * Single-use AsyncTask: onCreateView creates a new instance for each fetch. Its parameters and
     * progress values are unused, and its result is the parsed response or null.
     */
    public class GATEStoreData extends AsyncTask<String, String, JSONObject> {
        String ApiUrl = "https://store.example/storeWebservice/mainPageService_version1.php";

        JSONObject jsonObject;
        String res;
        /**
         * Shadows the outer progressDialog field; onDestroyView reaches this one through
         * storeData.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is only shown while the fragment is attached, so progressDialog may stay
            // null and later code checks for that.
            if(isAdded()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            // Runs off the UI thread and only builds the request and parses it; no list or view is
            // touched here.
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pair = new ArrayList<>();

            pair.add(new BasicNameValuePair("exam", "GATE"));
            pair.add(new BasicNameValuePair("userid", user_id));

            res = jsonParser.makeHttpRequest(ApiUrl, "POST", pair);
            try {
                // If the response text cannot be parsed, the exception is logged and jsonObject
                // keeps its initial null.
                jsonObject = new JSONObject(res);
                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            // A null result makes onPostExecute show the "Network Problem" toast and stop.
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // The dialog is closed before any branch runs, so each outcome below leaves no dialog
            // showing.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // A failed request or parse ends here with a toast.
            if (jsonObject == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }
            try {

                // getString turns a numeric 1 into "1", so either form counts as success. A
                // missing key throws; the catch rebinds what was read and shows a toast.
                if (jsonObject.getString("success").equals("1")) {

                    // Each list is cleared just before its array is read, so the parse order
                    // matters. If "SeriesLatest" is missing, mock tests and recommended are
                    // already refilled, the latest list has just been cleared and stays empty, and
                    // the ads keep their old items.
                    mocktestarraylist.clear();
                    // getString on an array value returns its JSON text, which is parsed again
                    // into a JSONArray here.
                    JSONArray mocktestjsonArray = new JSONArray(jsonObject.getString("MockTestData"));
                    for (int i = 0; i < mocktestjsonArray.length(); i++) {
                        JSONObject data = mocktestjsonArray.getJSONObject(i);
                        StoreExamDataModal currentItem = new StoreExamDataModal();
                        // Every item must carry all nine keys; getString throws on the first
                        // missing one, which abandons the whole remaining parse and jumps to the
                        // catch.
                        currentItem.setID(data.getString("ID"));
                        currentItem.setTestName(data.getString("testName"));
                        currentItem.setImage(data.getString("Image"));
                        currentItem.setPrice(data.getString("Price"));
                        currentItem.setStatus(data.getString("Status"));
                        currentItem.setPublisher(data.getString("Publisher"));
                        currentItem.setEbookLink(data.getString("EbookLink"));
                        currentItem.setSeriesId(data.getString("seriesId"));
                        currentItem.setTestType(data.getString("TestType"));

                        mocktestarraylist.add(currentItem);
                    }
                    Log.e("mocktest", "mocktest..........gate..........." + mocktestarraylist.size());

                    recommededArrayList.clear();
                    JSONArray recommeddedjsonArray = new JSONArray(jsonObject.getString("SeriesRecommended"));
                    for (int i = 0; i < recommeddedjsonArray.length(); i++) {
                        JSONObject data = recommeddedjsonArray.getJSONObject(i);
                        StoreExamDataModal currentItem = new StoreExamDataModal();
                        currentItem.setID(data.getString("ID"));
                        currentItem.setTestName(data.getString("testName"));
                        currentItem.setImage(data.getString("Image"));
                        currentItem.setPrice(data.getString("Price"));
                        currentItem.setStatus(data.getString("Status"));
                        currentItem.setPublisher(data.getString("Publisher"));
                        currentItem.setEbookLink(data.getString("EbookLink"));
                        currentItem.setSeriesId(data.getString("seriesId"));
                        currentItem.setTestType(data.getString("TestType"));

                        recommededArrayList.add(currentItem);
                    }

                    latestTestArrayList.clear();
                    JSONArray latesttestjsonArray = new JSONArray(jsonObject.getString("SeriesLatest"));
                    for (int i = 0; i < latesttestjsonArray.length(); i++) {
                        JSONObject data = latesttestjsonArray.getJSONObject(i);
                        StoreExamDataModal currentItem = new StoreExamDataModal();
                        currentItem.setID(data.getString("ID"));
                        currentItem.setTestName(data.getString("testName"));
                        currentItem.setImage(data.getString("Image"));
                        currentItem.setPrice(data.getString("Price"));
                        currentItem.setStatus(data.getString("Status"));
                        currentItem.setPublisher(data.getString("Publisher"));
                        currentItem.setEbookLink(data.getString("EbookLink"));
                        currentItem.setSeriesId(data.getString("seriesId"));
                        currentItem.setTestType(data.getString("TestType"));

                        latestTestArrayList.add(currentItem);
                    }


                    // Only ID and Image are read for each slider entry; the carousel page count is
                    // this list's size.
                    addsArrayList.clear();

                    JSONArray jsonArray = new JSONArray(jsonObject.getString("SeriesSliderImage"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data = jsonArray.getJSONObject(i);
                        ADDSModal addsModal = new ADDSModal();
                        addsModal.setID(data.getString("ID"));
                        addsModal.setImage(data.getString("Image"));
                        addsArrayList.add(addsModal);
                    }

                    // The lists are refilled even if the fragment has been detached, but views and
                    // adapters are only rebuilt while it is attached.
                    if (getActivity() != null) {
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();

                        setAddsAdapter();
                        // Done in the same order as onCreateView: the pager gets its adapter
                        // first, then the indicator is bound to it.
                        indicator.setViewPager(viewPager);
                        try {
                            // Restarts the carousel with the new ads, replacing any timer started
                            // earlier by onResume.
                            pageSwitcher(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // A success value other than "1" leaves all four lists as they were and only
                    // shows the toast.
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    // Rebinds the adapters to whatever the lists hold when the exception was
                    // thrown, which may be a mix of refilled, cleared and untouched lists.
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
