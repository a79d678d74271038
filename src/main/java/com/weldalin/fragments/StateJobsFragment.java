/*
 * Lists states in a pull-to-refresh list that wraps the DataCollection state list directly. When
 * that list is empty at view creation, a posted runnable checks connectivity and starts
 * StateCategoryAsyn with the spinner; pulls start further fetches while online. The task fetches
 * the states, parses them into a temporary list, and only then replaces the shared list's contents
 * and notifies the adapter. Tapping a state passes its id and name to StateWiseJobsActivity.
 */
package com.weldalin.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.weldalin.adapters.MultipleCategoryAdapter;
import com.weldalin.beans.MultipleCategoryModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.R;
import com.weldalin.paras.StateWiseJobsActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the states from the shared state list; a state opens its jobs in StateWiseJobsActivity.
 * The list is fetched from the server when it is empty, or on a pull to refresh.
 */
public class StateJobsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private ListView listViewStateJobs;
    private MultipleCategoryAdapter mAdapter;

    private LinearLayout layoutInternetConnection;
    private SwipeRefreshLayout swipe_refresh_layout;

    DataCollection singleton = DataCollection.getInstance();
    private ArrayList<MultipleCategoryModal> stateList;
    /**
     * Buffer reused by each fetch and cleared before parsing, so the shown list is touched only
     * once every entry has parsed.
     */
    private ArrayList<MultipleCategoryModal> tempStateList = new ArrayList<MultipleCategoryModal>();
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_state_jobs, container, false);

        // Analytics setup and the event are skipped when no FirebaseApp exists for this context.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, StateJobsFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, StateJobsFragment.class.getName());
        mFirebaseAnalytics.logEvent("StateJobsFragment", bundle);
        }

        // The shared list itself, so the states are fetched once per run
        stateList = singleton.getStateCategoryList();

        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listViewStateJobs = (ListView) view.findViewById(R.id.listViewStateJobs);
        layoutInternetConnection = (LinearLayout) view.findViewById(R.id.layoutInternetConnection);

        // The adapter wraps stateList itself, so the in-place replacement in onPostExecute shows
        // after notifyDataSetChanged.
        mAdapter = new MultipleCategoryAdapter(getActivity(), stateList);
        listViewStateJobs.setAdapter(mAdapter);

        setClickListner();

        // A non-empty list shows at once and is not fetched again until the user pulls to refresh.
        if (stateList.size() == 0) {
            if (!IsInternetConnect())
                layoutInternetConnection.setVisibility(View.VISIBLE);

            // Posted so the spinner shows once the layout is attached; connectivity is checked
            // again when the runnable runs.
            swipe_refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    if (IsInternetConnect()) {
                        swipe_refresh_layout.setRefreshing(true);
                        new StateCategoryAsyn().execute();
                    }
                }
            });
        }

        swipe_refresh_layout.setOnRefreshListener(this);
        return view;
    }

    private void setClickListner() {
        listViewStateJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Intent intent = new Intent(getActivity(), StateWiseJobsActivity.class);
                // The position indexes stateList, which the adapter shows in the same order.
                intent.putExtra("StateID", stateList.get(position).getCategoryID());
                intent.putExtra("StateName", stateList.get(position).getCategoryName());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Online, each pull starts a new task and hides the bar. Offline, only the spinner is
        // stopped and the bar is left as it is.
        if (IsInternetConnect()) {
            layoutInternetConnection.setVisibility(View.GONE);
            new StateCategoryAsyn().execute();
        } else {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    /**
     * Fetches the states ("ID", "categoryName") and replaces the shared list with them.
     */
    class StateCategoryAsyn extends AsyncTask<String, String, JSONObject> {

        String url = "https://jobs.example/webservice/state_category.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // A GET with no parameters, so each fetch returns the full state list; a reply that
            // does not parse leaves jsonObject null.
            response = jParser.makeHttpRequest(url, "GET", params);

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
            if (swipe_refresh_layout != null
                    && swipe_refresh_layout.isRefreshing())
                swipe_refresh_layout.setRefreshing(false);
            // A null result stops here, after the spinner, and the list stays as it was.
            if (result == null)
                return;
            try {
                String success = result.getString("success");
                String data = result.getString("data");
                if (success.equals("1")) {
                    JSONArray jArray = new JSONArray(data);
                    tempStateList.clear();
                    // A missing ID or categoryName throws to the catch before stateList.clear(),
                    // so the shown list stays unchanged.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        MultipleCategoryModal modal = new MultipleCategoryModal();
                        modal.setCategoryID(obj.getString("ID"));
                        modal.setCategoryName(obj.getString("categoryName"));
                        tempStateList.add(modal);
                    }
                    // Swapped in only once the whole answer has parsed
                    stateList.clear();
                    stateList.addAll(tempStateList);
                    mAdapter.notifyDataSetChanged();
                    layoutInternetConnection.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when an active network exists and reports connected; getActivity must be non-null,
     * so it needs the fragment attached.
     */
    public Boolean IsInternetConnect() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
