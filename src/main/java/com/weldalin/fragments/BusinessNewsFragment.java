/*
 * Shows business news in a swipe-to-refresh list that is backed by a list held in the
 * DataCollection singleton. If that list is empty on view creation, a fetch starts as soon as the
 * view is laid out; otherwise an adapter is built over the list's current rows. BusinessNewsAsyn
 * GETs the whole feed and parses each item into a NewsModal, taking the href of the item's last
 * anchor tag as its web page URL. It then replaces the shared list's rows and builds a new
 * adapter. Tapping a row passes the full list, the position and a formatted date to the news
 * detail activity.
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

public class BusinessNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private ListView listViewBusinessNews;
    /**
     * Its contents are replaced in place after each successful fetch, so the singleton keeps the
     * same list object.
     */
    private ArrayList<NewsModal> modalBusinessNewsArrayList;
    private SwipeRefreshLayout swipe_refresh_layout;
    DataCollection singleton = DataCollection.getInstance();
    private NewsAdapter mAdapter;
    private ConnectionDetector connDe;
    private boolean isInternet;
    private LinearLayout layoutInternetConnection;
    Utilites utilites;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Working value for the anchor scan in onPostExecute; it is reset for every item.
     */
    public String actualUrl = "";

    public BusinessNewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_business_news, container, false);
        utilites = new Utilites();
        modalBusinessNewsArrayList = singleton.getBusinessNewsList();
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();

        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);

        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, BusinessNewsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, BusinessNewsFragment.class.getName());


        mFirebaseAnalytics.logEvent("BusinessNewsFragment", bundle);
        }

        // The offline banner is looked up and shown only when there was no connection at creation;
        // otherwise the field stays null.
        checkInternetConnection(view);
        // Must run before setClickListner and the refresh setup, because both use the views it
        // finds.
        setListViewWithAdapter(view);
        setClickListner();

        // For an empty list no adapter is set here; onPostExecute sets one after a successful
        // fetch.
        if (modalBusinessNewsArrayList.size() == 0)
            setSwipeRefreshLayout();
        else
            setmAdapter();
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
        // Posting runs the refresh after the view is attached, so the spinner can show on a
        // freshly inflated layout.
        swipe_refresh_layout.post(new Runnable() {
            @Override
            public void run() {
                swipe_refresh_layout.setRefreshing(true);
                new BusinessNewsAsyn().execute();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Each run fetches the full list again, which replaces the shared list's rows.
        new BusinessNewsAsyn().execute();
    }

    private void setListViewWithAdapter(View view) {

        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listViewBusinessNews = (ListView) view.findViewById(R.id.listViewBusinessNews);

    }

    private void setClickListner(){

        listViewBusinessNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), ViewPagerDetailNews.class);
                intent.putExtra("NewsImageUrl", modalBusinessNewsArrayList.get(i).getFeturedImage());
                // createdDate is split at the first space, then on "-", into year, month and day;
                // it needs at least three hyphen-separated parts, or the indexing throws. The
                // result is "day monthName year".
                String modifiedDate1 = modalBusinessNewsArrayList.get(i).getCreatedDate();
                String[] array2 = modifiedDate1.split(" ");
                String[] array1 = array2[0].split("-");
                String year1 = array1[0];
                String month1 = array1[1];
                String day1 = array1[2];
                intent.putExtra("NewsDatetime", day1 + " " + utilites.getMonthName(month1) + " " + year1);
                Bundle args = new Bundle();
                // The whole list is serialized into the bundle together with the position, so the
                // detail screen gets every item and knows which one was tapped.
                args.putSerializable("arraylist", modalBusinessNewsArrayList);
                intent.putExtra("BUNDLE",args);
                intent.putExtra("pos", i);
                intent.putExtra("TitleBarTitle","Business");
                intent.putExtra("PostTitle",modalBusinessNewsArrayList.get(i).getPost_Title());
                intent.putExtra("ContentDetails",modalBusinessNewsArrayList.get(i).getContent());
                intent.putExtra("WebPageUrl",modalBusinessNewsArrayList.get(i).getWebPageUrl());
                intent.putExtra("isNoti",false);

                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Each call creates a new adapter and replaces the ListView's current one.
     */
    private void setmAdapter() {
        mAdapter = new NewsAdapter(getActivity(), modalBusinessNewsArrayList);
        listViewBusinessNews.setAdapter(mAdapter);
    }

    public class BusinessNewsAsyn extends AsyncTask<String, String,
            JSONObject> {

        String url = "https://portal.example/webservice/business_todaypost.php";

        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

            // A GET with no parameters, so every fetch returns the full feed rather than changes
            // since a stored time.
            response = jParser.makeHttpRequest(url, "GET", param);

            // A body that is not valid JSON is logged and null is returned, which onPostExecute
            // treats as "do nothing".
            try {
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

            // The spinner is stopped before the null check, so a failed request also ends it.
            swipe_refresh_layout.setRefreshing(false);


            if (js == null)
                return;

            try{
                String success = js.getString("success");
                String data = js.getString("data");

                if (success.equals("1")) {
                    JSONArray contacts = new JSONArray(data);

                    // Items are collected in a separate list, so if any getString throws partway
                    // through, control jumps to the catch and the shared list keeps its old rows.
                    ArrayList<NewsModal> fetchedList = new ArrayList<NewsModal>();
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
                        // Group 3 is the text between the href's quote characters; with two
                        // anchors in the content, the second match overwrites the first.
                        Matcher matcher = URL_PATTERN.matcher(htmlText1);
                        // actualUrl is a field and is reset for each item. An item with no
                        // anchor gets "".
                        actualUrl = "";
                        while(matcher.find()){
                            actualUrl = matcher.group(3);

                        }

                        // Any double quote characters left in the captured href are removed.
                        modal.setWebPageUrl(actualUrl.replace("\"",""));


                        fetchedList.add(modal);

                    }

                    // Clearing and refilling keeps the singleton's list object, and setmAdapter
                    // then rebinds the ListView to it.
                    modalBusinessNewsArrayList.clear();
                    modalBusinessNewsArrayList.addAll(fetchedList);
                    setmAdapter();
                }
                else{
                    // Any success value other than "1" shows a toast and leaves the current rows
                    // unchanged; getActivity needs the fragment to still be attached.
                    Toast.makeText(getActivity(),"No Data",Toast.LENGTH_SHORT).show();
                }

            }catch(Exception e) {
                e.printStackTrace();
            }
        }

    }

}
