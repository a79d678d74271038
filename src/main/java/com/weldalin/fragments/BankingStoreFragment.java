/*
 * Shows the banking section of an exam store: an advert pager and horizontal lists of mock tests,
 * recommended series, latest series and e-books, each opening a detail or "more" screen.
 * onCreateView inflates the layout, finds the widgets, attaches touch and click listeners, then
 * fills each list from the DataCollection singleton. If the latest-test list is empty it starts
 * BankingStoreData, which posts the exam and user id, rebuilds the mock, recommended and latest
 * lists from the JSON reply, empties the adverts and rebinds the adapters on the UI thread. The
 * touch listeners turn paging of StoreFragment.view_pager off during a drag and back on for any
 * other event.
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
import com.weldalin.paras.MoreEbooks;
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
 * Holds the store lists in fields so the click listeners and the background task read the same
 * ArrayList objects that the adapters were built from.
 */
public class BankingStoreFragment extends Fragment {


    private ConnectionDetector connDe;
    private boolean isInternet;
    LinearLayout layoutInternetConnection;
    SharedPreferences prefs;
    TextView ebookstext, mocktesttext, recommendedText, latetTestText;
    HorizontalListView ebooklistview, mocktestlistview, recommendedlistview, latesttestlistview;
    TextView moreebook_img, moremocktest_img, morerecommendedtest_img, morelatesttest_img;
    /**
     * Only the adapter from the most recent set...Adapter call is kept here; the earlier ones stay
     * referenced by their own list views.
     */
    StoreExamDataAdapter mAdapter;
    /**
     * Sent as the "userid" POST value; "0" stands for a user with no stored id.
     */
    String user_id = "";
    Utilites utilites;
    private FirebaseAnalytics mFirebaseAnalytics;

    ArrayList<StoreExamDataModal> ebookarraylist, mocktestarraylist, recommededArrayList, latestTestArrayList;
    ArrayList<ADDSModal> addsArrayList;
    CirclePageIndicator indicator;
    ViewPager viewPager;
    ImageViewPagerAdapter pagerAdapter;
    /**
     * Index of the next advert page that RemindTask will show; it runs from 0 up to the advert
     * count, then wraps to 0.
     */
    int page = 0;
    /**
     * Created again by every pageSwitcher call, since a cancelled Timer cannot be rescheduled.
     */
    Timer timer;
    ProgressDialog progressDialog;
    BankingStoreData storeData;
    DataCollection singleton = DataCollection.getInstance();

    /**
     * Never read or written anywhere else in this class.
     */
    boolean _areLecturesLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_banking_store, container, false);

        // Analytics is set up only when a FirebaseApp has already been initialized, so
        // mFirebaseAnalytics stays null otherwise. The event is named after this class and carries
        // the class name as both item id and item name.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, BankingStoreFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, BankingStoreFragment.class.getName());
        mFirebaseAnalytics.logEvent("BankingStoreFragment", bundle);
        }
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        // Must run before the other setup calls: it only needs the inflated view, and it shows the
        // no-connection banner when the check above found no network.
        checkInternetConnection(view);
        // Must come before every set...Listner call below, because those calls dereference the
        // widget fields that this method assigns.
        setWidgets(view);
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(getActivity());
        // A missing key and a stored empty string both give "", and both send "0" to the server.
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";
        } else {
            user_id = prefs.getString("user_id", "");
        }

        // From here on the fragment works on the list objects these getters return; the task later
        // clears and refills those same objects.
        addsArrayList = singleton.getBankingADDSArrayList();
        ebookarraylist = singleton.getBankingE_BookArrayList();
        mocktestarraylist = singleton.getBankingMockTestArrayList();
        recommededArrayList = singleton.getBankingRecommendedTestArrayList();
        latestTestArrayList = singleton.getBankingLatestTestArrayList();
        setTouchListnerForAddViewPager();
        setTouchListnerForHS();
        setItemClickListnerForHS();
        setMoreButtonClickListner();
        // Each list gets an adapter only when it already holds data. The else belongs only to the
        // last if, so the network fetch starts exactly when the latest-test list is empty,
        // whatever the other lists hold.
        if (addsArrayList.size() > 0) {
            setAddsAdapter();
        } if (ebookarraylist.size() > 0) {
            setEbookAdapter();
        } if (mocktestarraylist.size() > 0) {
            setMockTestAdapter();
        } if (recommededArrayList.size() > 0) {
            setRecommendedtAdapter();
        } if (latestTestArrayList.size() > 0) {
            setLatestAdapter();
        } else{
            storeData = new BankingStoreData();
            storeData.execute();
        }

        return view;
    }

    /**
     * The banner is looked up only when it is needed; when there is a connection the field stays
     * null and the layout keeps its default visibility.
     */
    private void checkInternetConnection(View view) {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    // Stops the outer store pager from paging while an inner view is being dragged
    private void setTouchListnerForAddViewPager() {
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Does the same for the four horizontal lists. A move event locks the outer pager so a
     * sideways drag scrolls the list, not the store tab. Down, up and cancel all unlock it.
     * Returning false leaves the event unconsumed, so the list still scrolls and item clicks still
     * fire.
     */
    private void setTouchListnerForHS() {
        ebooklistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
        mocktestlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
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
                    StoreFragment.view_pager.setPagingEnabled(false);
                } else {
                    StoreFragment.view_pager.setPagingEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Each tap opens StoreExamDetailViewActivity with the item's type tag, the "banking" category,
     * its position and the model at that position. The position indexes the same list the adapter
     * shows, so the lists must not change between binding and the tap. The model has to fit in an
     * Intent extra.
     */
    private void setItemClickListnerForHS() {
        mocktestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(BankingStoreFragment.this.getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "mock_test");
                intent.putExtra("CATEGORY", "banking");
                intent.putExtra("POSITION", position);
                // Reads the list when the tap happens, so after a refresh it picks up the reloaded
                // data at that index.
                intent.putExtra("OBJECT", mocktestarraylist.get(position));
                startActivity(intent);
            }
        });
        recommendedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(BankingStoreFragment.this.getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "recommended_test");
                intent.putExtra("CATEGORY", "banking");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", recommededArrayList.get(position));
                startActivity(intent);
            }
        });
        latesttestlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(BankingStoreFragment.this.getActivity(), StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "latest_test");
                intent.putExtra("CATEGORY", "banking");
                intent.putExtra("POSITION", position);
                intent.putExtra("OBJECT", latestTestArrayList.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Each "more" label opens its full-list screen for the banking category, but only while the
     * matching list has at least one item; on an empty list the tap does nothing.
     */
    private void setMoreButtonClickListner() {
        moremocktest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mocktestarraylist.size() > 0) {
                    Intent intent = new Intent(BankingStoreFragment.this.getActivity(), MoreMockTests.class);
                    intent.putExtra("CATEGORY", "banking");
                    startActivity(intent);
                }
            }
        });
         moreebook_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ebookarraylist.size() > 0) {
                    Intent intent = new Intent(BankingStoreFragment.this.getActivity(), MoreEbooks.class);
                    intent.putExtra("CATEGORY", "banking");
                    startActivity(intent);
                }
            }
        });
        morerecommendedtest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommededArrayList.size() > 0) {
                    Intent intent = new Intent(BankingStoreFragment.this.getActivity(), MoreRecommededForYouActivity.class);
                    intent.putExtra("CATEGORY", "banking");
                    startActivity(intent);
                }
            }
        });
        morelatesttest_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (latestTestArrayList.size() > 0) {
                    Intent intent = new Intent(BankingStoreFragment.this.getActivity(), MoreLatestTestActivity.class);
                    intent.putExtra("CATEGORY", "banking");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Every id must exist in fragment_banking_store; a missing one gives null, and the cast
     * succeeds but later calls on it fail. The indicator's dot radius comes from a dimension
     * resource, so it scales with screen density.
     */
    public void setWidgets(View view) {
        ebooklistview = (HorizontalListView) view.findViewById(R.id.ebooklistview);
        mocktestlistview = (HorizontalListView) view.findViewById(R.id.mocktestlistview);
        recommendedlistview = (HorizontalListView) view.findViewById(R.id.recommendedlistview);
        latesttestlistview = (HorizontalListView) view.findViewById(R.id.latesttestlistview);
        ebookstext = (TextView) view.findViewById(R.id.ebookstext);
        mocktesttext = (TextView) view.findViewById(R.id.mocktesttext);
        recommendedText = (TextView) view.findViewById(R.id.recommendedText);
        latetTestText = (TextView) view.findViewById(R.id.latetTestText);
        moreebook_img = (TextView) view.findViewById(R.id.moreebook_img);
        moremocktest_img = (TextView) view.findViewById(R.id.moremocktest_img);
        morerecommendedtest_img = (TextView) view.findViewById(R.id.morerecommendedtest_img);
        morelatesttest_img = (TextView) view.findViewById(R.id.morelatesttest_img);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setRadius(getResources().getDimension(R.dimen.circle_indicator_radius));
    }


    /**
     * Builds a new adapter around the list object instead of notifying the old one, so a rebind
     * after the task refills the list always shows its current contents.
     */
    public void setEbookAdapter() {
        mAdapter = new StoreExamDataAdapter(ebookarraylist, getActivity());
        ebooklistview.setAdapter(mAdapter);
    }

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
     * Binds the adverts to the pager; after the task empties addsArrayList this shows an empty
     * pager.
     */
    public void setAddsAdapter() {
        pagerAdapter = new ImageViewPagerAdapter(getActivity(), addsArrayList);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Runs on the Timer's background thread and posts the page change to the UI thread, because
     * ViewPager may only be touched there. If the fragment is detached, getActivity() is null and
     * the tick is skipped. With 3 adverts the ticks show pages 0, 1 and 2; on the fourth tick page
     * is 3 > 2, so it resets to 0 without moving, and the fifth tick shows page 0. With no
     * adverts, size - 1 is -1, so every tick just resets page.
     */
    class RemindTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
     * Starts with no delay and repeats every seconds * 1000 ms; for example, 4 gives a 4000 ms
     * period. A value of 0 or less makes scheduleAtFixedRate throw. Each call replaces the timer
     * field, so onPause can cancel only the timer from the latest call.
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer();
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    /**
     * Stops the advert rotation while the fragment is not visible; something must call
     * pageSwitcher again to restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * cancel(false) lets doInBackground finish its request without interrupting it. Because the
     * task is then cancelled, AsyncTask calls onCancelled instead of onPostExecute, so the
     * detached views are not rebound. The dialog is dismissed here because onPostExecute will no
     * longer close it.
     */
    @Override
    public void onDestroyView() {
        if (storeData != null) {
            storeData.cancel(false);
            if (storeData.progressDialog != null && storeData.progressDialog.isShowing())
                storeData.progressDialog.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * The three steps run in order: onPreExecute and onPostExecute on the UI thread,
     * doInBackground on a worker thread. Instances are single-use, and onCreateView creates a new
     * one for each fetch.
     */
    class BankingStoreData extends AsyncTask<String, String, JSONObject> {
        String ApiUrl = "https://api.example/storeWebservice/mainPageService_version1.php";
        String response;
        JSONObject jsonObject;
        /**
         * Separate from the fragment's own progressDialog field. onDestroyView reads this one so
         * it can close the dialog if the task is cut short.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog needs an attached activity; when the fragment is not added, no dialog is
            // created and the later dismiss checks see null.
            if (BankingStoreFragment.this.isAdded()) {
                progressDialog = new ProgressDialog(BankingStoreFragment.this.getActivity());
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePair = new ArrayList<>();
            // Sends the form fields exam=Banking and userid, the latter "0" for a user with no
            // stored id, in a POST to ApiUrl.
            nameValuePair.add(new BasicNameValuePair("exam", "Banking"));
            nameValuePair.add(new BasicNameValuePair("userid", user_id));
            response = jsonParser.makeHttpRequest(ApiUrl, "POST", nameValuePair);
            // If the reply is null or not a JSON object, the constructor throws, jsonObject stays
            // null and onPostExecute treats the result as a network failure.
            try {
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
            // The dialog is closed before the result is checked, so it goes away on success and on
            // failure alike.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Returns before any list is touched, so on a failed fetch the lists keep the data
            // they had.
            if (result == null) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // "success" must be the string "1"; any other value shows the toast with no null
                // check on getActivity(). A missing "success" key throws and ends up in the catch
                // below.
                if (result.getString("success").equals("1")) {

                    // Every field below is read with getString, so one missing key throws. The
                    // catch at the end then rebinds the lists as far as they were filled and
                    // shows the Network Problem toast.
                    mocktestarraylist.clear();
                    String mocktest = result.getString("MockTestData");
                    // The array is read as a string and parsed again; for a real JSON array value
                    // getString returns its text, so this yields the same array.
                    JSONArray jsonArray_mocktest = new JSONArray(mocktest);
                    for (int i = 0; i < jsonArray_mocktest.length(); i++) {
                        JSONObject jsonObject = jsonArray_mocktest.getJSONObject(i);
                        StoreExamDataModal modal = new StoreExamDataModal();
                        // Each entry must carry all nine keys, which are case-sensitive: ID,
                        // testName, Image, Price, Status, Publisher, EbookLink, seriesId,
                        // TestType.
                        modal.setID(jsonObject.getString("ID"));
                        modal.setTestName(jsonObject.getString("testName"));
                        modal.setImage(jsonObject.getString("Image"));
                        modal.setPrice(jsonObject.getString("Price"));
                        modal.setStatus(jsonObject.getString("Status"));
                        modal.setPublisher(jsonObject.getString("Publisher"));
                        modal.setEbookLink(jsonObject.getString("EbookLink"));
                        modal.setSeriesId(jsonObject.getString("seriesId"));
                        modal.setTestType(jsonObject.getString("TestType"));
                        mocktestarraylist.add(modal);
                    }

                    // Only the mock, recommended and latest lists are refilled from this response;
                    // the e-book list is cleared and its list view is not rebound in this method.
                    ebookarraylist.clear();
                    recommededArrayList.clear();
                    String recommended = result.getString("SeriesRecommended");
                    JSONArray jsonArray_recommended = new JSONArray(recommended);
                    for (int i = 0; i < jsonArray_recommended.length(); i++) {
                        JSONObject jsonObject = jsonArray_recommended.getJSONObject(i);
                        StoreExamDataModal storeExamDataModal = new StoreExamDataModal();
                        storeExamDataModal.setID(jsonObject.getString("ID"));
                        storeExamDataModal.setTestName(jsonObject.getString("testName"));
                        storeExamDataModal.setImage(jsonObject.getString("Image"));
                        storeExamDataModal.setPrice(jsonObject.getString("Price"));
                        storeExamDataModal.setStatus(jsonObject.getString("Status"));
                        storeExamDataModal.setPublisher(jsonObject.getString("Publisher"));
                        storeExamDataModal.setEbookLink(jsonObject.getString("EbookLink"));
                        storeExamDataModal.setSeriesId(jsonObject.getString("seriesId"));
                        storeExamDataModal.setTestType(jsonObject.getString("TestType"));
                        recommededArrayList.add(storeExamDataModal);
                    }
                    latestTestArrayList.clear();
                    String latest = result.getString("SeriesLatest");
                    JSONArray jsonArray_latest = new JSONArray(latest);
                    for (int i = 0; i < jsonArray_latest.length(); i++) {
                        JSONObject jsonObject = jsonArray_latest.getJSONObject(i);
                        StoreExamDataModal obj = new StoreExamDataModal();
                        obj.setID(jsonObject.getString("ID"));
                        obj.setTestName(jsonObject.getString("testName"));
                        obj.setImage(jsonObject.getString("Image"));
                        obj.setPrice(jsonObject.getString("Price"));
                        obj.setStatus(jsonObject.getString("Status"));
                        obj.setPublisher(jsonObject.getString("Publisher"));
                        obj.setEbookLink(jsonObject.getString("EbookLink"));
                        obj.setSeriesId(jsonObject.getString("seriesId"));
                        obj.setTestType(jsonObject.getString("TestType"));
                        latestTestArrayList.add(obj);
                    }

                    // No advert array is read from this response, so after a successful fetch the
                    // advert pager is empty.
                    addsArrayList.clear();

                    // The adapters need the activity as their context, so they are rebuilt only
                    // while the fragment is attached; otherwise the refilled lists wait for the
                    // next onCreateView.
                    if (getActivity() != null) {
                        setMockTestAdapter();
                        setRecommendedtAdapter();
                        setLatestAdapter();
                        setAddsAdapter();
                    }
                } else {
                    Toast.makeText(getActivity(), "Network Problem", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
