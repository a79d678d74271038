/*
 * Shows a swipe-to-refresh list of technology news items backed by the list returned from
 * DataCollection's getTechnologyNewsList. onCreateView binds the views, logs an analytics event
 * when Firebase is initialised and loads a banner ad. It then either starts a fetch, if that list
 * is empty, or attaches the adapter straight away. TechnologyNewsAsyn makes a GET request on a
 * background thread, and its onPostExecute parses the "data" array into NewsModal objects, refills
 * the same list in place and rebuilds the adapter. Tapping a row opens ViewPagerDetailNews with
 * that item's fields and a reformatted date.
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

public class TechnologyNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    Utilites utilites;
    /**
     * Assigned when the fragment object is constructed, so the shared list source is available
     * before onCreateView runs.
     */
    DataCollection singleton = com.weldalin.data_collection.DataCollection.getInstance();
    private ConnectionDetector connDe;
    private boolean isInternet;
    private LinearLayout layoutInternetConnection;
    private ArrayList<NewsModal> modalTechnologyNewsArrayList;
    private NewsAdapter mAdapter;
    /**
     * Reset and overwritten for every parsed item, so after a fetch it holds the link of the last
     * item in the array.
     */
    public String actualUrl = "";
    private ListView listViewTechnologyNews;
    private SwipeRefreshLayout swipe_refresh_layout;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_technology_news, container, false);

        utilites = new Utilites();
        connDe = new ConnectionDetector(getActivity());
        // Checked once per view creation; it only decides whether the offline banner is shown, and
        // fetches are still attempted without a connection.
        isInternet = connDe.isConnectingToInternet();

        // Analytics is used only when a FirebaseApp exists; otherwise mFirebaseAnalytics stays
        // null.
        if(!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // Both durations are in milliseconds: a 5-second minimum session and a timeout of
            // 1,000,000 ms, about 16.7 minutes.
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, TechnologyNewsFragment.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, TechnologyNewsFragment.class.getName());
            mFirebaseAnalytics.logEvent("TechnologyNewsFragment", bundle);
        }

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB") //Emulator
                .addTestDevice("TEST_DEVICE_ID")
                .build();
        mAdView.loadAd(adRequest);


        // Order matters: setListViewWithAdapter must run before setClickListner and before the
        // refresh setup below, because both use the views it looks up.
        checkInternetConnection(rootView);
        setListViewWithAdapter(rootView);
        setClickListner();

        modalTechnologyNewsArrayList = singleton.getTechnologyNewsList();
        // An empty list means nothing has been loaded yet, so a fetch starts; otherwise the
        // existing items are shown without a network call.
        if (modalTechnologyNewsArrayList.size() == 0) {
            setSwipeRefreshLayout();
        } else {
            setmAdapter();
        }

        // Registered after the first fetch is posted; the posted runnable only runs later on the
        // view's message queue.
        swipe_refresh_layout.setOnRefreshListener(this);

        return rootView;
    }

    private void checkInternetConnection(View rootView) {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) rootView.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setSwipeRefreshLayout() {
        // Posting defers the spinner and the fetch until the view has been attached and laid out,
        // so the refresh indicator can actually appear.
        swipe_refresh_layout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        swipe_refresh_layout.setRefreshing(true);
                        new TechnologyNewsAsyn().execute();
                    }
                }
        );
    }

    @Override
    public void onRefresh() {
        // During a swipe the layout already shows its spinner; onPostExecute turns it off when the
        // task finishes.
        new TechnologyNewsAsyn().execute();
    }

    private void setListViewWithAdapter(View rootView) {
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        listViewTechnologyNews = (ListView) rootView.findViewById(R.id.listViewTechnologyNews);
    }

    private void setClickListner() {
        listViewTechnologyNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Open the detail pager with the clicked item's data
                Intent i = new Intent(getActivity(),
                        ViewPagerDetailNews.class);
                i.putExtra("NewsImageUrl", modalTechnologyNewsArrayList.get(position).getFeturedImage());
                String date = modalTechnologyNewsArrayList.get(position).getCreatedDate();
                // The created date is expected as "YYYY-MM-DD hh:mm:ss": the part before the first
                // space is split on "-" and rebuilt as "DD <month name> YYYY", with the month name
                // taken from Utilites.getMonthName(MM). A date whose first word lacks two dashes
                // throws here.
                String date_pop = date.split(" ")[0];
                String[] split = date_pop.split("-");
                String year = split[0];
                String MonthName = split[1];
                String Day = split[2];
                String newsDate = Day + " " + utilites.getMonthName(MonthName) + " " + year;
                i.putExtra("NewsDatetime", newsDate);
                i.putExtra("pos", position);
                i.putExtra("TitleBarTitle", "Technology");
                i.putExtra("PostTitle", modalTechnologyNewsArrayList.get(position).getPost_Title());
                i.putExtra("ContentDetails", modalTechnologyNewsArrayList.get(position).getContent());
                i.putExtra("WebPageUrl",modalTechnologyNewsArrayList.get(position).getWebPageUrl());
                i.putExtra("isNoti",false);
                getActivity().startActivity(i);
            }
        });
    }

    private void setmAdapter() {
        // A new adapter is created over the same list object on every load, rather than notifying
        // an existing adapter.
        mAdapter = new NewsAdapter(getActivity(), modalTechnologyNewsArrayList);
        listViewTechnologyNews.setAdapter(mAdapter);
    }

    /**
     * Fetches the technology post list; the response is parsed in onPostExecute on the UI thread,
     * so the fragment's list and views are only touched there.
     */
    public class TechnologyNewsAsyn extends AsyncTask<String, String, JSONObject> {

        String url = "https://news.example/webservice/technology_todaypost.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

            // A GET with an empty parameter list.
            response = jParser.makeHttpRequest(url, "GET", nameValuePair);
            try {
                // If the response is missing or is not valid JSON, the exception is caught and
                // jsonObject stays null, which onPostExecute treats as no result.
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
            // The spinner is stopped before any parsing, so it clears on every outcome, including
            // failures.
            swipe_refresh_layout.setRefreshing(false);

            // A null result leaves the list and adapter unchanged and shows nothing.
            if (jsonObject == null) {
            } else {
                try {
                    JSONArray jsonArray;
                    String sucSTR = jsonObject.getString("success");
                    // getString returns the text of "data" even when it holds an array, and that
                    // text is parsed again as a JSONArray below.
                    String dataSTR = jsonObject.getString("data");
                    // Success is compared as text, so a numeric 1 in the JSON also matches,
                    // because getString converts it to "1".
                    if (sucSTR.equals("1")) {
                        jsonArray = new JSONArray(dataSTR);
                        NewsModal modal = null;
                        // Items are collected in a separate list first, so a missing key in any
                        // item throws before the displayed list is touched, and the old items stay
                        // on screen.
                        ArrayList<NewsModal> parsedList = new ArrayList<NewsModal>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            modal = new NewsModal();
                            modal.setID(jobj.getString("ID"));
                            modal.setFeturedImage(jobj.getString("FeturedImage"));
                            modal.setPost_Title(jobj.getString("post_title"));
                            modal.setCreatedDate(jobj.getString("createdDate"));
                            modal.setContent(jobj.getString("Content"));


                            // Keep the last link href found in the content
                            Matcher m = Pattern.compile(
                                    "<a[^>]*?href\\s*=\\s*(('|\")(.*?)('|\"))[^>]*?(?!/)>",
                                    Pattern.DOTALL | Pattern.CASE_INSENSITIVE)
                                    .matcher(jobj.getString("Content"));
                            // Reset for each item so an item without a link gets an empty URL
                            // instead of the previous item's link.
                            actualUrl = "";
                            // Every anchor tag is scanned and only the last match is kept; group 3
                            // is the href text between its quotes.
                            while (m.find()) {
                                actualUrl = m.group(3);
                            }

                            // Removes any double quotes still left in the captured link.
                            String trimmedStr = actualUrl.replace("\"", "");

                            modal.setWebPageUrl(trimmedStr);

                            parsedList.add(modal);
                        }
                        // Refilled in place, so the click listener and the new adapter both read
                        // the same list instance.
                        modalTechnologyNewsArrayList.clear();
                        modalTechnologyNewsArrayList.addAll(parsedList);
                        setmAdapter();
                    } else {
                        // The fragment may already be detached when the task finishes, and the
                        // toast needs a Context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    // On any parse error the list keeps its previous contents.
                    e.printStackTrace();
                }
            }
        }
    }
}
