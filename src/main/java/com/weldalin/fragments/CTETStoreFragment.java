/*
 * Builds a store screen for the "CTET" exam: an auto-advancing image slider above three horizontal
 * lists of mock tests, recommended tests and latest tests. onCreateView reads cached lists from
 * the DataCollection singleton, binds an adapter to each non-empty one, and starts CTETStoreData
 * only when the latest-test list is empty. That task POSTs the exam and user id, clears and
 * refills the same list objects, then rebinds every adapter and restarts the slider. Touch
 * listeners turn paging of StoreFragment.view_pager off during horizontal drags, and the slider
 * Timer runs between onResume or a finished load and onPause.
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

public class CTETStoreFragment extends Fragment {
    StoreExamDataAdapter mAdapter;
    HorizontalListView ebooklistview, mocktestlistview, recommendedlistview, latesttestlistview;
    CirclePageIndicator indicator;
    private boolean isInternet;
    private ConnectionDetector connDe;
    LinearLayout layoutInternetConnection;
    TextView ebookstext, mocktesttext, recommendedText, bestSellerText;
    TextView moreebook_img, moremocktest_img, morerecommendedtest_img, morelatesttest_img;
    ViewPager viewPager;
    /**
     * Index of the next slider page that RemindTask will show; it is reset to 0 once it passes the
     * last ad.
     */
    int page = 0;
    /**
     * Drives slider auto-advance; pageSwitcher replaces it and onPause cancels it.
     */
    Timer timer;
    /**
     * These lists are the objects returned by DataCollection getters, and CTETStoreData clears and
     * refills them in place rather than replacing them.
     */
    ArrayList<ADDSModal> addsArrayList;
    ArrayList<StoreExamDataModal> mocktestarraylist;
    ArrayList<StoreExamDataModal> recommededArrayList;
    ArrayList<StoreExamDataModal> latestTestArrayList;
    ArrayList<StoreExamDataModal> ebookarraylist;
    ImageViewPagerAdapter pagerAdapter;
    /**
     * Sent as the "userid" POST field; "0" stands in when no user id is stored.
     */
    String user_id = "";
    SharedPreferences prefs;
    Utilites utilites;
    DataCollection singleton = DataCollection.getInstance();
    private FirebaseAnalytics mFirebaseAnalytics;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the load and dismiss its dialog.
     */
    CTETStoreData storeData;
    boolean _areLecturesLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ctetstore, container, false);
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();

        // Only reveals the no-connection banner; the rest of the screen is still built and a fetch
        // may still start.
        CheckInternetConnection(view);
        // Must run before any adapter setter or listener below, since those use the views it looks
        // up.
        setWidgets(view);

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());

        // An empty or missing "user_id" preference gives "0".
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";
        } else {
            user_id = prefs.getString("user_id", "");
        }

        addsArrayList = singleton.getCTATADDSArrayList();
        mocktestarraylist = singleton.getCTATMockTestArrayList();
        recommededArrayList = singleton.getCTATRecommendedTestArrayList();
        latestTestArrayList = singleton.getCTATLatestTestArrayList();

        // The slider and its indicator are wired only when cached ads exist; otherwise
        // CTETStoreData binds them after loading.
        if (addsArrayList.size() > 0) {
            setAddsAdapter();
            indicator.setViewPager(viewPager);
        }

        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();

        // Analytics is used only when a FirebaseApp is initialized; the event is named after this
        // class's simple name.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // Both durations are in milliseconds: a 5 s minimum session and a timeout of 1,000,000
            // ms, about 16.7 minutes.
            mFirebaseAnalytics.setMinimumSessionDuration(5000);   //5000L
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000); //1000000L

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, CTETStoreFragment.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, CTETStoreFragment.class.getName());
            mFirebaseAnalytics.logEvent(CTETStoreFragment.class.getSimpleName(), bundle);
        }

        if (mocktestarraylist.size() > 0) {
            setMockTestAdapter();
        }

        if (recommededArrayList.size() > 0) {
            setRecommendedtAdapter();
        }

        // Only the latest-test list decides whether to fetch: if it is empty the request runs even
        // when the mock and recommended lists are cached, and if it is non-empty nothing is
        // fetched even when the others are empty.
        if (latestTestArrayList.size() > 0) {
            setLatestAdapter();
        } else {
            //if data not loaded then call webservice
            storeData = new CTETStoreData();
            storeData.execute();
        }
        return view;
    }

    /**
     * Stops the outer StoreFragment pager from paging while the slider is dragged, so a horizontal
     * swipe moves the slider and not the parent tab.
     */
    private void setTouchListnerForAddViewPager() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Only ACTION_MOVE disables paging; DOWN, UP and CANCEL all re-enable it, so
                // paging comes back as soon as the finger lifts.
                if (action == MotionEvent.ACTION_MOVE) {
                    // Disallow the touch request for parent scroll on touch of child view
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                // Returning false leaves the event unconsumed, so the pager still gets it and
                // scrolls normally.
                return false;
            }
        });
    }

    /**
     * Applies the same drag rule to the mock, recommended and latest lists so their horizontal
     * scrolling does not flip the parent pager.
     */
    private void setTouchListnerForHS() {
        mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    // Disallow the touch request for parent scroll on touch of child view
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
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    // Disallow the touch request for parent scroll on touch of child view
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
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    // Disallow the touch request for parent scroll on touch of child view
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Each tap opens the detail screen with a TYPE tag, category "ctet", the tapped position and
     * the model at that position. The position indexes the list behind the adapter, so list and
     * adapter must hold the same items.
     */
    private void setItemClickListnerForHS() {
        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                i.putExtra("TYPE", "mock_test");
                i.putExtra("CATEGORY", "ctet");
                i.putExtra("POSITION", position);
                // The model is passed as an Intent extra, so StoreExamDataModal must be
                // Serializable or Parcelable for this to compile.
                i.putExtra("OBJECT", mocktestarraylist.get(position));
                startActivity(i);
            }
        });

        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                i.putExtra("TYPE", "recommended_test");
                i.putExtra("CATEGORY", "ctet");
                i.putExtra("POSITION", position);
                i.putExtra("OBJECT", recommededArrayList.get(position));
                startActivity(i);
            }
        });

        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                i.putExtra("TYPE", "latest_test");
                i.putExtra("CATEGORY", "ctet");
                i.putExtra("POSITION", position);
                i.putExtra("OBJECT", latestTestArrayList.get(position));
                startActivity(i);
            }
        });
    }

    /**
     * Each "more" link opens its full listing only when its list has items; with an empty list the
     * tap does nothing.
     */
    private void setMoreButtonClickListner() {
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mocktestarraylist.size() > 0) {
                    Intent i = new Intent(getActivity(), MoreMockTests.class);
                    i.putExtra("CATEGORY","ctet");
                    startActivity(i);
                }
            }
        });
        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommededArrayList.size() > 0) {
                    Intent i = new Intent(getActivity(), MoreRecommededForYouActivity.class);
                    i.putExtra("CATEGORY","ctet");
                    startActivity(i);
                }
            }
        });
        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latestTestArrayList.size() > 0) {
                    Intent i = new Intent(getActivity(), MoreLatestTestActivity.class);
                    i.putExtra("CATEGORY","ctet");
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Shows the connection banner when offline; nothing here hides it again if the connection
     * returns.
     */
    private void CheckInternetConnection(View view) {
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);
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
        indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        // The indicator's dot radius comes from the circle_indicator_radius dimension resource.
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));

    }

    /**
     * Each setter builds a new adapter over the current list and overwrites mAdapter, so mAdapter
     * refers only to the last adapter built.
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
     * Starts slider auto-advance: the first tick runs at once, then every seconds*1000 ms, so 5
     * gives 5000 ms. The old Timer is cancelled first because a cancelled Timer cannot be
     * rescheduled and two timers would advance pages twice as fast.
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
        // Stops auto-advance while the fragment is not visible; onResume starts a fresh timer.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onDestroyView() {
        // cancel(false) lets the background request finish, but a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so the lists and views are not touched after the
        // view is gone.
        if (storeData != null) {
            storeData.cancel(false);
            // The task's own dialog is dismissed here because onPostExecute, which normally
            // dismisses it, will not run.
            if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
                storeData.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advance runs only when there are ads to cycle through.
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }

    /**
     * Runs on the Timer thread, so the page change is posted to the UI thread, and only while the
     * fragment is attached.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With 3 ads the ticks show pages 0, 1, 2, then page 3 exceeds 2, so that
                        // tick only resets page to 0 and the next tick shows page 0. A full cycle
                        // of 3 ads takes 4 ticks, or 20 s at 5 s each.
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
     * Loads the store lists from the server: a progress dialog before, an HTTP POST off the UI
     * thread, and parsing plus view rebinding on the UI thread after.
     */
    public class CTETStoreData extends AsyncTask<String, String, JSONObject> {
        ProgressDialog progressDialog;
        String ApiUrl = "https://store.example/storeWebservice/mainPageService_version1.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog needs a live Activity, so it is shown only while the fragment is
            // attached.
            if (isAdded()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            // The request carries only the fixed exam code and the user id.
            list.add(new BasicNameValuePair("exam", "CTET"));
            list.add(new BasicNameValuePair("userid", user_id));
            response = jParser.makeHttpRequest(ApiUrl, "POST", list);
            // Any parse failure, including an unusable response, is only logged and leaves
            // jsonObject null, which onPostExecute reports as a network problem.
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
            // The dialog is null when the fragment was detached in onPreExecute, so it is
            // dismissed only when it exists and is showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
            // A null result means the request or parse failed; the message needs a live Activity.
            if (jsonObject == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Success is the string "1"; a missing "success" key throws and goes to the catch
                // block below.
                boolean IsSuccess = jsonObject.getString("success").equals("1");
                if (IsSuccess) {
                    // Each list is cleared just before it is refilled, so a failure partway
                    // through leaves earlier lists refilled and the failing one empty or partly
                    // filled.
                    mocktestarraylist.clear();
                    // Each section is read as a string and parsed again as a JSONArray. Every item
                    // must carry all nine keys, and one missing key throws and stops the whole
                    // parse.
                    String testList = jsonObject.getString("MockTestData");
                    JSONArray jsonArray = new JSONArray(testList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        StoreExamDataModal obj = new StoreExamDataModal();
                        obj.setID(jobj.getString("ID"));
                        obj.setTestName(jobj.getString("testName"));
                        obj.setImage(jobj.getString("Image"));
                        obj.setPrice(jobj.getString("Price"));
                        obj.setStatus(jobj.getString("Status"));
                        obj.setPublisher(jobj.getString("Publisher"));
                        obj.setEbookLink(jobj.getString("EbookLink"));
                        obj.setSeriesId(jobj.getString("seriesId"));
                        obj.setTestType(jobj.getString("TestType"));
                        mocktestarraylist.add(obj);
                    }

                    // Recommended tests use the same nine-key item layout as mock tests.
                    recommededArrayList.clear();
                    String testList2 = jsonObject.getString("SeriesRecommended");
                    JSONArray jsonArray2 = new JSONArray(testList2);
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject jobj = jsonArray2.getJSONObject(i);
                        StoreExamDataModal obj = new StoreExamDataModal();
                        obj.setID(jobj.getString("ID"));
                        obj.setTestName(jobj.getString("testName"));
                        obj.setImage(jobj.getString("Image"));
                        obj.setPrice(jobj.getString("Price"));
                        obj.setStatus(jobj.getString("Status"));
                        obj.setPublisher(jobj.getString("Publisher"));
                        obj.setEbookLink(jobj.getString("EbookLink"));
                        obj.setSeriesId(jobj.getString("seriesId"));
                        obj.setTestType(jobj.getString("TestType"));
                        recommededArrayList.add(obj);
                    }

                    // Latest tests use the same layout; a non-empty result here stops the next
                    // onCreateView from fetching again.
                    latestTestArrayList.clear();
                    String testList1 = jsonObject.getString("SeriesLatest");
                    JSONArray jsonArray1 = new JSONArray(testList1);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jobj = jsonArray1.getJSONObject(i);
                        StoreExamDataModal obj = new StoreExamDataModal();
                        obj.setID(jobj.getString("ID"));
                        obj.setTestName(jobj.getString("testName"));
                        obj.setImage(jobj.getString("Image"));
                        obj.setPrice(jobj.getString("Price"));
                        obj.setStatus(jobj.getString("Status"));
                        obj.setPublisher(jobj.getString("Publisher"));
                        obj.setEbookLink(jobj.getString("EbookLink"));
                        obj.setSeriesId(jobj.getString("seriesId"));
                        obj.setTestType(jobj.getString("TestType"));
                        latestTestArrayList.add(obj);
                    }

                    // Slider entries carry only an ID and an image.
                    addsArrayList.clear();
                    String addsData = jsonObject.getString("SeriesSliderImage");
                    JSONArray jsonArray5 = new JSONArray(addsData);
                    for (int i = 0; i < jsonArray5.length(); i++) {
                        JSONObject jobj = jsonArray5.getJSONObject(i);
                        ADDSModal obj = new ADDSModal();
                        obj.setID(jobj.getString("ID"));
                        obj.setImage(jobj.getString("Image"));
                        addsArrayList.add(obj);
                    }

                    // Views are rebound only while attached; the adapters are rebuilt, not
                    // notified, and the indicator is attached again because the pager gets a new
                    // adapter.
                    if (getActivity() != null) {
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();
                        setAddsAdapter();
                        indicator.setViewPager(viewPager);
                        try {
                            // Restarts auto-advance for the new ads, replacing any timer onResume
                            // started.
                            pageSwitcher(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // A success value other than "1" shows the same message as a failed request
                    // and leaves the already bound views as they were.
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // After a parse error the adapters are rebuilt from whatever the lists hold at
                // that point, which may be partly filled or empty.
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
