/*
 * Shows India news rows held in a list owned by the DataCollection singleton, and reloads the
 * whole list from a web service when that list is empty or the user pulls to refresh. onCreateView
 * finds the views first, then either posts a runnable that shows the spinner and starts
 * IndiaNewsAsyn, or sets an adapter over the rows already held. IndiaNewsAsyn fetches JSON on a
 * worker thread. On the main thread it turns each entry into a NewsModal, takes a web page URL
 * from the last anchor in the entry's HTML content, and swaps the shared list's contents for the
 * new batch. A row click sends that row's fields, a reformatted date and the whole list to
 * ViewPagerDetailNews.
 */
package com.weldalin.fragments;

import android.content.Intent;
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
import android.widget.Toast;

import com.weldalin.adapters.NewsAdapter;
import com.weldalin.beans.NewsModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.R;
import com.weldalin.paras.ViewPagerDetailNews;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the India news list from the shared singleton list, fetched in full from the server
 * when the list is empty or the user pulls to refresh.
 */
public class IndiaNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private ListView listViewIndiaNews;
    private ArrayList<NewsModal> modalIndiaNewsArrayList;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Taken when the fragment object is built, so every view this fragment creates reads the same
     * shared lists.
     */
    DataCollection singleton = DataCollection.getInstance();
    private NewsAdapter mAdapter;
    private ConnectionDetector connDe;
    private boolean isInternet;
    private LinearLayout layoutInternetConnection;
    Utilites utilites;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Reset for each parsed entry and left holding the href of the last anchor found in that
     * entry's content.
     */
    public String actualUrl = "";

    public IndiaNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_india_news, container, false);
        utilites = new Utilites();
        // the singleton's list, so fetched rows stay for later views of this fragment
        modalIndiaNewsArrayList = singleton.getIndiaNewsList();
        connDe = new ConnectionDetector(getActivity());
        // Checked once per view creation; only checkInternetConnection reads this flag, and a
        // fetch is started whatever its value.
        isInternet = connDe.isConnectingToInternet();

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        // Requests built with addTestDevice get test ads on the listed devices, as the Mobile Ads
        // SDK defines.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        // Analytics setup and the event log run only when a FirebaseApp has been initialised for
        // this context.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Durations are in milliseconds: a session counts after 5000 ms (5 s), and 1000000 ms
        // (about 16.7 minutes) of inactivity ends it.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, IndiaNewsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, IndiaNewsFragment.class.getName());


        mFirebaseAnalytics.logEvent("IndiaNewsFragment", bundle);
        }

        // The offline notice layout is looked up only when there is no connection, so
        // layoutInternetConnection stays null when online.
        checkInternetConnection(view);
        // Must run before setClickListner and setSwipeRefreshLayout, which use the list view and
        // swipe layout found here.
        setListViewWithAdapter(view);
        setClickListner();

        // With an empty list the first fetch starts at once; cached rows show at once
        if (modalIndiaNewsArrayList.size() == 0)
            setSwipeRefreshLayout();
        else
            setmAdapter();
        // Set after the first fetch is posted; later pulls go through onRefresh.
        swipe_refresh_layout.setOnRefreshListener(this);

        return view;

    }

    private void checkInternetConnection(View view) {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setSwipeRefreshLayout() {
        // Posting waits until the layout is attached, so setRefreshing(true) shows the spinner;
        // the fetch starts in the same runnable.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                new IndiaNewsAsyn().execute();
            }
        });
    }


    @Override
    public void onRefresh() {
        // The swipe layout has already shown its spinner; IndiaNewsAsyn.onPostExecute stops it,
        // and each pull starts a new task.
        new IndiaNewsAsyn().execute();
    }

    private void setListViewWithAdapter(View view) {

        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listViewIndiaNews = (ListView) view.findViewById(R.id.listViewIndiaNews);

    }

    private void setClickListner(){

        listViewIndiaNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), ViewPagerDetailNews.class);
                // Position i indexes modalIndiaNewsArrayList directly because the adapter wraps
                // that same list.
                intent.putExtra("NewsImageUrl", modalIndiaNewsArrayList.get(i).getFeturedImage());
                String modifiedDate1 = modalIndiaNewsArrayList.get(i).getCreatedDate();
                // "YYYY-MM-DD hh:mm:ss" is shown as "DD <month name> YYYY"
                String[] array2 = modifiedDate1.split(" ");
                // Splitting on the space keeps the date part and splitting that on "-" gives year,
                // month, day in order. A date without two hyphens throws
                // ArrayIndexOutOfBoundsException here.
                String[] array1 = array2[0].split("-");
                String year1 = array1[0];
                String month1 = array1[1];
                String day1 = array1[2];
                // The month is passed as its text from the date, for example "03", and
                // Utilites.getMonthName gives the name shown.
                intent.putExtra("NewsDatetime", day1 + " " + utilites.getMonthName(month1) + " " + year1);
                Bundle args = new Bundle();
                // the whole list, so the detail pager can page through it
                args.putSerializable("arraylist", modalIndiaNewsArrayList);
                intent.putExtra("BUNDLE",args);
                intent.putExtra("pos", i);
                intent.putExtra("TitleBarTitle","India");
                intent.putExtra("PostTitle",modalIndiaNewsArrayList.get(i).getPost_Title());
                intent.putExtra("ContentDetails",modalIndiaNewsArrayList.get(i).getContent());
                intent.putExtra("WebPageUrl",modalIndiaNewsArrayList.get(i).getWebPageUrl());
                intent.putExtra("isNoti",false);

                getActivity().startActivity(intent);
            }
        });
    }

    private void setmAdapter() {
        // A new adapter is built over the same shared list each time, so the list view always
        // shows its current contents.
        mAdapter = new NewsAdapter(getActivity(), modalIndiaNewsArrayList);
        listViewIndiaNews.setAdapter(mAdapter);
    }

    public class IndiaNewsAsyn extends AsyncTask<String, String,
            JSONObject> {

        String url = "https://portal.example/webservice/india_todaypost.php";

        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs on a worker thread, so this method does no view work.
            JSONParser jParser = new JSONParser();
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

            // A GET with no parameters, so the server returns its full current list each time.
            response = jParser.makeHttpRequest(url, "GET", param);

            try {
                // If the response is null or not valid JSON the exception is logged and jsonObject
                // stays null, which onPostExecute treats as no result.
                jsonObject = new JSONObject(response);
                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject js) {
            super.onPostExecute(jsonObject);

            // Stopped before the null check so the spinner also ends when the fetch failed.
            swipe_refresh_layout.setRefreshing(false);


            if (js == null)
                return;

            try{
                // A missing "success" or "data" key throws JSONException, caught below, leaving
                // the shown list as it was.
                String success = js.getString("success");
                String data = js.getString("data");

                if (success.equals("1")) {
                    // "data" is read as a string and parsed again as a JSON array.
                    JSONArray contacts = new JSONArray(data);

                    // the full list replaces the shown one
                    ArrayList<NewsModal> fetchedList = new ArrayList<NewsModal>();
                    // An entry missing any key throws and ends the loop; because rows are built
                    // into fetchedList, the shared list is not changed in that case.
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        NewsModal modal = new NewsModal();
                        modal.setID(c.getString("ID"));
                        modal.setFeturedImage(c.getString("FeturedImage"));
                        modal.setPost_Title(c.getString("post_title"));
                        modal.setCreatedDate(c.getString("createdDate"));
                        modal.setContent(c.getString("Content"));

                        String htmlText1 = c.getString("Content");
                        // the href of the last anchor tag in the content becomes the web page URL
                        final String urlRegex = "<a[^>]*?href\\s*=\\s*(('|\")(.*?)('|\"))[^>]*?(?!/)>";
                        final Pattern URL_PATTERN = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
                        Matcher matcher = URL_PATTERN.matcher(htmlText1);
                        // Cleared per entry so content without an anchor gets an empty URL instead
                        // of the previous entry's.
                        actualUrl = "";
                        while(matcher.find()){
                            actualUrl = matcher.group(3);

                        }

                        // Any double-quote characters left in the captured text are removed before
                        // it is stored.
                        modal.setWebPageUrl(actualUrl.replace("\"",""));


                        fetchedList.add(modal);

                    }

                    // Clearing and refilling keeps the same list object, so the singleton and
                    // later detail intents see the new rows.
                    modalIndiaNewsArrayList.clear();
                    modalIndiaNewsArrayList.addAll(fetchedList);
                    // Also needed on the first fetch, when no adapter has been set yet.
                    setmAdapter();
                }
                else{
                    // Any "success" value other than "1" leaves the list unchanged and only shows
                    // this toast.
                    Toast.makeText(getActivity(),"No Data",Toast.LENGTH_SHORT).show();
                }

            }catch(Exception e) {
                e.printStackTrace();
            }
        }

    }

}
