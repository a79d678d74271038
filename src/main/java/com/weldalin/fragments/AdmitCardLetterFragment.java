/*
 * Fetches the admit card updates with a GET each time the view is created, then shows one entry's
 * post_title in a TextView and its post_content HTML in a WebView. LoadDataAsyn shows a progress
 * dialog before the request, parses the reply off the main thread and fills the views in
 * onPostExecute. onDestroyView cancels the task and closes its dialog. A banner appears when no
 * connection is found, but the request is started either way.
 */
package com.weldalin.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.paras.R;
import com.weldalin.utils.ConnectionDetector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the latest admit card / call letter update with a title and HTML content, fetched by GET
 * every time the view is created.
 */
public class AdmitCardLetterFragment extends Fragment {

    private LinearLayout layoutInternetConnection;
    private boolean isInternet;
    private ConnectionDetector connDe;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept so onDestroyView can cancel the running task and close its dialog.
     */
    private LoadDataAsyn loadDataAsyn;
    TextView JobTitle;
    private WebView content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_admit_card_letter, container, false);

        // Obtain the FirebaseAnalytics instance.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            // Analytics is set up only when a FirebaseApp exists; one event named after the
            // fragment, with the class name as item id and name, is logged per view creation.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are milliseconds: a session counts after 5 seconds and ends after 1,000 idle
        // seconds.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AdmitCardLetterFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AdmitCardLetterFragment.class.getName());
        mFirebaseAnalytics.logEvent("AdmitCardLetterFragment", bundle);
        }

        setTypeface();
        // Runs before the task starts and can only make the banner visible, never hide it.
        CheckInternetConnection(rootView);

        JobTitle = (TextView) rootView.findViewById(R.id.JobTitle);
        // Both views are found before execute, because onPostExecute writes into them.
        content = (WebView) rootView.findViewById(R.id.content);

        loadDataAsyn = new LoadDataAsyn();
        loadDataAsyn.execute();

        return rootView;
    }

    private void setTypeface() {

    }

    /**
     * Asks ConnectionDetector once; the banner view is looked up only when offline.
     */
    private void CheckInternetConnection(View rootView) {
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) rootView
                    .findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the update into the title and the WebView.
     */
    @Override
    public void onDestroyView() {
        // cancel(false) lets a running request finish, but a cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so the destroyed views are not written to. That is also why
        // the dialog is closed here: onPostExecute, which normally closes it, will not run.
        if (loadDataAsyn != null) {
            loadDataAsyn.cancel(false);
            if (loadDataAsyn.pDialog != null && loadDataAsyn.pDialog.isShowing()) {
                loadDataAsyn.pDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    public class LoadDataAsyn extends AsyncTask<String, String, JSONObject> {

        /**
         * Created in onPreExecute, closed in onPostExecute or in onDestroyView.
         */
        ProgressDialog pDialog;

        String url = "https://service.example/webservice/admit_card_update.php";

        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Back closes only the dialog; the request keeps running and its result is still
            // shown.
            pDialog.setCancelable(true);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONParser jsonParser = new JSONParser();

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // GET with an empty parameter list.
            response = jsonParser.makeHttpRequest(url, "GET", nameValuePairs);

            try {
                // A response that is not a JSON object leaves jsonObject null, which onPostExecute
                // turns into the "Unable to load data" toast.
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
            // Closed first so it goes away on every outcome, including the null and error paths.
            pDialog.dismiss();

            if (jsonObject == null) { // IF JSONOBJECT NULL RETURN HERE
                Toast.makeText(getActivity(), "Unable to load data", Toast.LENGTH_SHORT).show();
                return;
            }

            try {

                String success = jsonObject.getString("success");
                // getString also returns a nested array as its JSON text, which is parsed again
                // below. A missing key throws and ends in the catch, leaving the views empty.
                String data = jsonObject.getString("data");

                if (success.equals("1")) {

                    JSONArray jsonArray = new JSONArray(data);

                    // the last element of "data" is the one displayed
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject tempObj = jsonArray.getJSONObject(i);

                        JobTitle.setText(tempObj.getString("post_title"));
                        // The HTML is rendered from the string itself, with no base URL and as
                        // UTF-8.
                        content.loadDataWithBaseURL(null, tempObj.getString("post_content"),
                                "text/html", "utf-8", null);
                        // Zoom controls plus the wide viewport and overview mode let pages wider
                        // than the screen open zoomed out and be zoomed in; these settings are
                        // applied again on each pass.
                        content.getSettings().setBuiltInZoomControls(true);
                        content.getSettings().setSupportZoom(true);
                        content.getSettings().setLoadWithOverviewMode(true);
                        content.getSettings().setUseWideViewPort(true);

                    }

                } else {
                    // Any success value other than "1" means there is nothing to show.
                    Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT)
                            .show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
