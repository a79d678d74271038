/*
 * Loads a single exam-update post and shows its title in a TextView and its HTML body in a
 * WebView. onCreateView logs an analytics event when Firebase is initialised and shows the offline
 * banner when there is no connection. It then binds the views and starts LoadDataAsyn, which shows
 * a progress dialog, fetches JSON on a background thread and fills the views in onPostExecute.
 * onDestroyView cancels that task and dismisses its dialog, so the task's lifetime is tied to the
 * fragment's view.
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

public class UpcomingExamUpdatesFragment extends Fragment {

    private ConnectionDetector connDe;
    private boolean isInternet;
    private LinearLayout layoutInternetConnection;
    private WebView content;
    TextView JobTitle;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept so onDestroyView can reach both the running task and its progress dialog.
     */
    private LoadDataAsyn loadDataAsyn;
    String Url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upcoming_exam_updates, container, false);

        if(!FirebaseApp.getApps(getActivity()).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, UpcomingExamUpdatesFragment.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, UpcomingExamUpdatesFragment.class.getName());
        mFirebaseAnalytics.logEvent("UpcomingExamUpdatesFragment", bundle);
        }

        setTypeface();
        CheckInternetConnection(rootView);

        JobTitle= (TextView) rootView.findViewById(R.id.JobTitle);

        content=(WebView)rootView.findViewById(R.id.content);

        // The title and WebView must already be bound here, because onPostExecute writes to them.
        loadDataAsyn = new LoadDataAsyn();
        loadDataAsyn.execute();
        return  rootView;
    }

    @Override
    public void onDestroyView() {
        if (loadDataAsyn != null) {
            // With cancel(false) the background request is not interrupted, but AsyncTask then
            // calls onCancelled instead of onPostExecute, so the destroyed views are not updated.
            loadDataAsyn.cancel(false);
            // Dismissed here because onPostExecute, which normally closes the dialog, will not run
            // after cancellation.
            if (loadDataAsyn.pDialog != null && loadDataAsyn.pDialog.isShowing()) {
                loadDataAsyn.pDialog.dismiss();
            }
        }
        super.onDestroyView();
    }



    private void setTypeface (){
    }



    private void CheckInternetConnection(View rootView) {
        connDe = new ConnectionDetector(getActivity());
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) rootView.findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    public class LoadDataAsyn extends AsyncTask<String, String, JSONObject> {

        String url = "https://news.example/webservice/upcoming_job_update.php";
        JSONObject jsonObject;
        String response;
        ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Back dismisses the dialog but does not cancel the task, so the views still update
            // when the data arrives.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            ArrayList<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

            response = jParser.makeHttpRequest(url, "GET", nameValuePair);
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
            // The dialog is closed before any handling, so it disappears on success, on failure
            // and on a "No Data" response.
            pDialog.dismiss();
            if (jsonObject == null) {
                Toast.makeText(getActivity(), "Unable to load data", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    JSONArray jsonArray;
                    String sucSTR = jsonObject.getString("success");
                    String dataSTR = jsonObject.getString("data");
                    if (sucSTR.equals("1")) {
                        jsonArray = new JSONArray(dataSTR);

                        // Each element overwrites the title and the page, so only the last one in
                        // the array stays visible; an empty array leaves both views unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            JobTitle.setText(jobj.getString("post_title"));
                            // The HTML is loaded as text with a null base URL and UTF-8 encoding,
                            // so relative links in it have no base to resolve against.
                            content.loadDataWithBaseURL(null, jobj.getString("post_content"), "text/html", "utf-8", null);

                            // Zoom and wide-viewport settings are applied again for each element,
                            // and they take effect for the page currently shown.
                            content.getSettings().setBuiltInZoomControls(true);
                            content.getSettings().setSupportZoom(true);
                            content.getSettings().setLoadWithOverviewMode(true);
                            content.getSettings().setUseWideViewPort(true);

                        }
                    } else {

                        Toast.makeText(getActivity(), "No Data", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // If any element is missing a key, the views keep whatever earlier elements
                    // set.
                    e.printStackTrace();
                }
            }
        }
    }

}
