/*
 * Builds the railways section of the store: a rotating image banner plus three horizontal rows
 * (mock tests, recommended, latest), each bound to a list obtained from DataCollection.
 * onCreateView binds whatever those lists already hold, and it starts RailwaysStoreData only when
 * the latest-test list is empty. That task posts the exam and user id, refills all four lists in
 * place and rebinds every adapter. A Timer advances the banner every five seconds while the
 * fragment is resumed and ads exist. Touch listeners switch off swiping of StoreFragment's outer
 * pager while a row or the banner is dragged, and item taps and "more" labels open activities
 * tagged with the "railways" category.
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

public class RailwaysStoreFragment extends Fragment {

    /**
     * Bound in setWidgets; only the mock-test, recommended and latest rows get adapters and
     * listeners.
     */
    HorizontalListView ebooklistview, mocktestlistview, recommendedlistview, latesttestlistview;
    /**
     * Replaced by each set...Adapter call, so after setup it refers to whichever row was bound
     * last, not to all three.
     */
    StoreExamDataAdapter mAdapter;
    TextView ebookstext, mocktesttext, recommendedText, bestSellerText, moreebook_img, moremocktest_img, morerecommendedtest_img, latesttest_img;
    /**
     * The same list objects that the adapters and click handlers read. onPostExecute clears and
     * refills them rather than replacing them, so the positions passed to item clicks keep
     * matching the row contents.
     */
    ArrayList<StoreExamDataModal> ebookarraylist, mocktestarraylist, recommededArrayList, latestTestArrayList;
    ArrayList<ADDSModal> addsArrayList;
    SharedPreferences prefs;
    /**
     * Stays "0" when no user id is stored in preferences; this is the value posted as userid.
     */
    String user_id = "";
    Utilites utilites;

    private boolean isInternet;
    private ConnectionDetector connDe;

    /**
     * Drives the banner rotation. pageSwitcher replaces it and onPause cancels it, so at most one
     * schedule from this fragment is active.
     */
    Timer timer;
    /**
     * Index of the next banner page to show, shared between RemindTask runs and wrapped back to 0
     * once it passes the last ad.
     */
    int page = 0;
    private FirebaseAnalytics mFirebaseAnalytics;
    ViewPager viewPager;
    CirclePageIndicator indicator;
    ImageViewPagerAdapter pagerAdapter;

    LinearLayout layoutInternetConnection;

    DataCollection singleton = DataCollection.getInstance();
    boolean _areLecturesLoaded = false;

    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can cancel the fetch and close its dialog.
     */
    RailwaysStoreData storeData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_railways_store, container, false);

        // Analytics is set up only when a FirebaseApp exists for this context; every
        // FirebaseAnalytics call sits inside this guard.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Sessions need at least 5000 ms of activity to count and end after 1000000 ms (about 16.7
        // minutes) of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bCrash = new Bundle();
        bCrash.putString(FirebaseAnalytics.Param.ITEM_ID, RailwaysStoreFragment.class.getName());
        bCrash.putString(FirebaseAnalytics.Param.ITEM_NAME, RailwaysStoreFragment.class.getName());
        // Logs one event per view creation, named after the fragment, with its full class name as
        // both item id and item name.
        mFirebaseAnalytics.logEvent("RailwaysStoreFragment", bCrash);
        }

        connDe = new ConnectionDetector(getActivity());
        // Connectivity is checked once here. The result only decides whether the offline banner is
        // shown; the fetch below still runs either way.
        isInternet = connDe.isConnectingToInternet();
        CheckInternetConnection(rootView);

        // Must come before every step below, since they all dereference the views looked up there.
        setWidgets(rootView);

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());

        // An unset or empty stored id becomes "0".
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";
        } else {
            user_id = prefs.getString("user_id", "");
        }

        // The four lists come from the DataCollection singleton, so content loaded in an earlier
        // visit is reused instead of being requested again.
        addsArrayList = singleton.getRAILWAYSDDSArrayList();
        mocktestarraylist = singleton.getRAILWAYSMockTestArrayList();
        recommededArrayList = singleton.getRAILWAYSRecommendedTestArrayList();
        latestTestArrayList = singleton.getRAILWAYSLatestTestArrayList();

        // The indicator is attached only when there are pages. With an empty list the pager gets
        // no adapter here, and it gets one only if the fetch below runs.
        if (addsArrayList.size() > 0) {
            setAddsAdapter();
            indicator.setViewPager(viewPager);
        }

        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();

        if (mocktestarraylist.size() > 0) {
            setMockTestAdapter();
        }
        if (recommededArrayList.size() > 0) {
            setRecommendedtAdapter();
        }
        // Only an empty latest-test list triggers a fetch. If it has entries, the other lists are
        // shown as they are, even when they are empty.
        if (latestTestArrayList.size() > 0) {
            setLatestAdapter();
        } else {
            storeData = new RailwaysStoreData();
            // The reference is kept so onDestroyView can cancel this task.
            storeData.execute();
        }

        return rootView;
    }

    /**
     * While a finger drags the banner, paging of StoreFragment's outer pager is turned off so the
     * swipe moves only the banner. Any other action, such as DOWN or UP, turns it back on, and
     * returning false leaves the event to the banner itself.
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
                return false;
            }
        });
    }

    /**
     * Applies the same guard as the banner to each horizontal row: ACTION_MOVE locks the outer
     * pager, every other action unlocks it, and returning false lets the row still scroll.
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
     * Each tap opens StoreExamDetailViewActivity with the row type, the "railways" category, the
     * tapped position and the model at that position. The position indexes the same list the row's
     * adapter was built from.
     */
    private void setItemClickListnerForHS() {

        mocktestlistview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "mock_test");
                intent.putExtra("CATEGORY", "railways");
                intent.putExtra("POSITION", i);
                // The model goes into the Intent as an extra, so StoreExamDataModal has to be
                // Serializable or Parcelable for this call to compile.
                intent.putExtra("OBJECT", mocktestarraylist.get(i));
                startActivity(intent);
            }
        });

        recommendedlistview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "recommended_test");
                intent.putExtra("CATEGORY", "railways");
                intent.putExtra("POSITION", i);
                intent.putExtra("OBJECT", recommededArrayList.get(i));
                startActivity(intent);
            }
        });

        latesttestlistview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "latest_test");
                intent.putExtra("CATEGORY", "railways");
                intent.putExtra("POSITION", i);
                intent.putExtra("OBJECT", latestTestArrayList.get(i));
                startActivity(intent);
            }
        });

    }

    /**
     * Each "more" label opens its full listing only once the matching list has entries; taps
     * before data arrives do nothing.
     */
    private void setMoreButtonClickListner() {
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mocktestarraylist.size() > 0) {
                    Intent intent = new Intent(getActivity(), MoreMockTests.class);
                    intent.putExtra("CATEGORY", "railways");
                    startActivity(intent);
                }
            }
        });
        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recommededArrayList.size() > 0) {
                    Intent intent = new Intent(getActivity(), MoreRecommededForYouActivity.class);
                    intent.putExtra("CATEGORY", "railways");
                    startActivity(intent);
                }
            }
        });
        latesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latestTestArrayList.size() > 0) {
                    Intent intent = new Intent(getActivity(), MoreLatestTestActivity.class);
                    intent.putExtra("CATEGORY", "railways");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows the offline banner when the check in onCreateView found no connection. When online,
     * the layout is not looked up and keeps whatever visibility the XML gives it.
     */
    private void CheckInternetConnection(View rootView) {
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
        latesttest_img = (TextView) rootView.findViewById(R.id.latesttest_img);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        // The radius comes from a dimension resource, so it is already scaled to pixels for the
        // screen density.
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));

    }

    /**
     * Wraps the mock-test list in a new adapter; calling it again after the list is refilled
     * rebuilds the row from the current contents.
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

    /**
     * Builds a new banner adapter over the ads list. onCreateView and the success path attach the
     * indicator after this call, since the indicator reads the pager's adapter.
     */
    public void setAddsAdapter() {
        pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Cancels any running timer before starting a new one, so repeated calls from onResume and
     * onPostExecute never stack two rotations. With seconds = 5, the first tick fires at once and
     * then every 5000 ms.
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
        // Stops the rotation while the fragment is not visible; onResume starts a fresh timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        if (storeData != null) {
            // cancel(false) does not interrupt the request already in progress, but AsyncTask then
            // skips onPostExecute, so the task never touches the destroyed views. The dialog is
            // dismissed here because onPostExecute will not do it.
            storeData.cancel(false);
            if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
                storeData.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation restarts only when there are ads. On a first visit with an empty list, it is
        // started later by onPostExecute.
        if (addsArrayList.size() > 0)
            pageSwitcher(5);
    }

    /**
     * Runs on the Timer's background thread, so each tick hops to the UI thread before touching
     * the pager. A tick is skipped entirely once the fragment is detached and getActivity()
     * returns null.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // Example with 3 ads: ticks show pages 0, 1 and 2 while page climbs to 3.
                        // The next tick only resets page to 0 without moving, and the tick after
                        // that shows page 0 again.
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
     * Fetches the railways store page in the background, then rebuilds all four lists and their
     * views from the JSON reply on the UI thread.
     */
    public class RailwaysStoreData extends AsyncTask<String, String, JSONObject> {
        // Progress Dialog
        ProgressDialog progressDialog;
        String ApiUrl = "https://store.example/storeWebservice/mainPageService_version1.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog needs an attached activity. When the fragment is detached, no dialog is
            // created, and the null check in onPostExecute skips dismissing it.
            if (isAdded()) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<>();
            // The form fields posted to the service are the fixed exam name and the user id
            // resolved in onCreateView, which is "0" when none is stored.
            params.add(new BasicNameValuePair("exam", "Railways"));
            params.add(new BasicNameValuePair("userid", user_id));
            response = jsonParser.makeHttpRequest(ApiUrl, "POST", params);
            try {
                // If the request or parsing fails, jsonObject stays null and onPostExecute treats
                // that as a network problem.
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Null means the request or parse failed, and the lists and views are left untouched.
            if (response == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }

            try {

                // Only "1" counts as success; any other value shows the same message as a failed
                // request.
                if (response.getString("success").equals("1")) {

                    // Each list is cleared right before its array is parsed. If a later key is
                    // missing or malformed, the catch block binds the lists as they stand: already
                    // refilled, emptied, or still holding old entries.
                    mocktestarraylist.clear();
                    // The array is read as a string and then parsed separately with new JSONArray.
                    String sMockTestArray = response.getString("MockTestData");
                    JSONArray jsonArray = new JSONArray(sMockTestArray);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        StoreExamDataModal exam_modal = new StoreExamDataModal();

                        // Every field is read with getString, so a single missing key throws and
                        // aborts the rest of the parse.
                        exam_modal.setID(object.getString("ID"));
                        exam_modal.setTestName(object.getString("testName"));
                        exam_modal.setImage(object.getString("Image"));
                        exam_modal.setPrice(object.getString("Price"));
                        exam_modal.setStatus(object.getString("Status"));
                        exam_modal.setPublisher(object.getString("Publisher"));
                        exam_modal.setEbookLink(object.getString("EbookLink"));
                        exam_modal.setSeriesId(object.getString("seriesId"));
                        exam_modal.setTestType(object.getString("TestType"));

                        mocktestarraylist.add(exam_modal);
                    }

                    recommededArrayList.clear();
                    String sRecomendedArray = response.getString("SeriesRecommended");
                    jsonArray = new JSONArray(sRecomendedArray);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        StoreExamDataModal exam_modal = new StoreExamDataModal();

                        exam_modal.setID(object.getString("ID"));
                        exam_modal.setTestName(object.getString("testName"));
                        exam_modal.setImage(object.getString("Image"));
                        exam_modal.setPrice(object.getString("Price"));
                        exam_modal.setStatus(object.getString("Status"));
                        exam_modal.setPublisher(object.getString("Publisher"));
                        exam_modal.setEbookLink(object.getString("EbookLink"));
                        exam_modal.setSeriesId(object.getString("seriesId"));
                        exam_modal.setTestType(object.getString("TestType"));

                        recommededArrayList.add(exam_modal);
                    }

                    latestTestArrayList.clear();
                    String sLatestArray = response.getString("SeriesLatest");
                    jsonArray = new JSONArray(sLatestArray);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        StoreExamDataModal exam_modal = new StoreExamDataModal();

                        exam_modal.setID(object.getString("ID"));
                        exam_modal.setTestName(object.getString("testName"));
                        exam_modal.setImage(object.getString("Image"));
                        exam_modal.setPrice(object.getString("Price"));
                        exam_modal.setStatus(object.getString("Status"));
                        exam_modal.setPublisher(object.getString("Publisher"));
                        exam_modal.setEbookLink(object.getString("EbookLink"));
                        exam_modal.setSeriesId(object.getString("seriesId"));
                        exam_modal.setTestType(object.getString("TestType"));

                        latestTestArrayList.add(exam_modal);
                    }

                    // Slider entries carry only an ID and an Image value.
                    addsArrayList.clear();
                    String sSliderArray = response.getString("SeriesSliderImage");
                    jsonArray = new JSONArray(sSliderArray);

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        ADDSModal addsModal = new ADDSModal();

                        addsModal.setID(object.getString("ID"));
                        addsModal.setImage(object.getString("Image"));

                        addsArrayList.add(addsModal);
                    }

                    // Views are rebuilt only while the fragment is attached. Otherwise the lists
                    // are filled but nothing is bound; if the latest list came back non-empty, the
                    // next onCreateView shows the filled lists without fetching again.
                    if (getActivity() != null) {
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();
                        setAddsAdapter();

                        // Reattached after the new adapter is set, so the dots match the fresh
                        // page count.
                        indicator.setViewPager(viewPager);

                        try {
                            // Starts or restarts the rotation from the current page index,
                            // cancelling any timer begun in onResume.
                            pageSwitcher(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Rebinds whatever the lists hold at the point of failure, so the rows match their
                // data, then reports a network problem.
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
