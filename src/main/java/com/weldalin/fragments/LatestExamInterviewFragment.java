/*
 * Shows one exam or interview result page, fetched from a web service, as a title and an HTML
 * body. On view creation it logs an analytics event when Firebase is set up, shows the offline
 * notice if there is no connection, and starts a task that sends a GET with no parameters behind a
 * progress dialog. When the reply arrives the dialog is closed and the title and WebView are
 * filled from the data array, or a toast reports that nothing loaded. Destroying the view cancels
 * the task and closes the dialog.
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

public class LatestExamInterviewFragment extends Fragment {

    private LinearLayout layoutInternetConnection;
    private boolean isInternet;
    private ConnectionDetector connDe;
    private WebView content;
    private FirebaseAnalytics mFirebaseAnalytics;
    private LoadDataAsyn loadDataAsyn;
    TextView JobTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_latest_exam_interview, container, false);

        // Obtain the FirebaseAnalytics instance.
        if (!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, LatestExamInterviewFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, LatestExamInterviewFragment.class.getName());
        mFirebaseAnalytics.logEvent("LatestExamInterviewFragment", bundle);
        }

        setTypeface();
        // The offline notice is looked up and shown only when offline; the fetch below starts
        // either way.
        CheckInternetConnection(rootView);

        JobTitle = (TextView) rootView.findViewById(R.id.JobTitle);
        content = (WebView) rootView.findViewById(R.id.content);

        loadDataAsyn = new LoadDataAsyn();
        // The task is kept in a field so onDestroyView can cancel it.
        loadDataAsyn.execute();

        return rootView;
    }

    private void setTypeface() {

    }

    private void CheckInternetConnection(View rootView) {
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) rootView
                    .findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroyView() {
        if (loadDataAsyn != null) {
            // cancel(false) lets a running request finish, but once cancelled the task does not
            // call onPostExecute, so the views released here are not written to afterwards.
            loadDataAsyn.cancel(false);
            // Dismissed here because onPostExecute, which normally closes it, will not run after
            // the cancel.
            if (loadDataAsyn.pDialog != null && loadDataAsyn.pDialog.isShowing()) {
                loadDataAsyn.pDialog.dismiss();
            }
        }
        super.onDestroyView();
    }

    public class LoadDataAsyn extends AsyncTask<String, String, JSONObject> {

        /**
         * Created in onPreExecute and null until then, hence the null check in onDestroyView.
         */
        ProgressDialog pDialog;

        String url = "https://service.example/webservice/exam_interview_result.php";

        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // The user can dismiss it with back; the request keeps running and its result still
            // fills the page.
            pDialog.setCancelable(true);
            pDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONParser jsonParser = new JSONParser();

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            response = jsonParser.makeHttpRequest(url, "GET", nameValuePairs);

            try {
                // An unparseable reply is logged, jsonObject stays null and onPostExecute shows
                // the load-failure toast.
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
            pDialog.dismiss();

            if (jsonObject == null) { // IF JSONOBJECT NULL RETURN HERE
                Toast.makeText(getActivity(), "Unable to load data", Toast.LENGTH_SHORT).show();
                return;
            }

            try {

                String success = jsonObject.getString("success");
                String data = jsonObject.getString("data");
                Log.e("LatestewFragment", "LatestExamInterviewFragment=====" + data);
                if (success.equals("1")) {

                    JSONArray jsonArray = new JSONArray(data);

                    // Every item overwrites the title and body, so the last item in data is what
                    // stays on screen: with two items, the second one's post_title and Content are
                    // shown.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject tempObj = jsonArray.getJSONObject(i);

                        JobTitle.setText(tempObj.getString("post_title"));
                        content.loadDataWithBaseURL(null, 
                                tempObj.getString("Content"),
                                "text/html", "utf-8", null);
                        // Built-in zoom lets the user pinch-zoom, and wide viewport with overview
                        // mode opens the page zoomed out to fit the screen width.
                        content.getSettings().setBuiltInZoomControls(true);
                        content.getSettings().setSupportZoom(true);
                        content.getSettings().setLoadWithOverviewMode(true);
                        content.getSettings().setUseWideViewPort(true);


                    }

                } else {
                    // Reached when success is anything but "1"; a missing success or data key
                    // instead lands in the catch below with no toast.
                    Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT)
                            .show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
