/*
 * Reads the launch extras first and sets the toolbar from "title". It runs NotificationDetailsAsyn
 * only when isNoti is true and a connection was found at start; otherwise the body stays empty or
 * an alert is shown. The task POSTs postid and type, parses the reply on the worker thread, and on
 * the UI thread copies each item into post_title, Job_Discription and createdDate before
 * setContentDetailsInWebView draws them. Analytics logs one event only when a Firebase app exists.
 */
package com.weldalin.paras;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail of a notified job, current affairs or store item: opened with its "_id" and the push's
 * "type" (and "isNoti", "title"), it fetches that item from the server and shows its title, date
 * and content.
 */
public class DetailsActivity extends AppCompatActivity {
    private Context context = this;
    private Toolbar toolbar;
    private ImageView imgCancel;
    private TextView txtToolbar, txtTitle, txtDateTime;
    private WebView txtDetailsWebView;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * These stay "" when there are no extras; if extras exist but a key is missing, getStringExtra
     * sets the field to null, so "_id" or "type" would be sent as null.
     */
    String Id_Noti = "";
    String ToolbarTitle = "";
    String type = "";
    boolean isNoti = false;

    /////////////Putting this values from JSon///////////////////////
    private String post_title = "";
    private String Job_Discription = "";
    private String createdDate = "";

    Utilites utilites = new Utilites();
    AlertDialogManager dialogManager;
    ConnectionDetector connectionDetector;
    boolean isInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        dialogManager = new AlertDialogManager();
        connectionDetector = new ConnectionDetector(this);
        // Checked once here; the task is not retried if the connection comes back later.
        isInternet = connectionDetector.isConnectingToInternet();

        if (getIntent().getExtras() != null) {
            Id_Noti = getIntent().getStringExtra("_id");
            ToolbarTitle = getIntent().getStringExtra("title");
            type = getIntent().getStringExtra("type");
            // False when absent, so a launch without isNoti fetches nothing and shows only the
            // toolbar title.
            isNoti = getIntent().getBooleanExtra("isNoti", false);
        }

        // setToolbar reads ToolbarTitle and the task writes to the views, so both run after the
        // extras are read and before execute.
        setToolbar();
        setWidgets();

        if (isNoti) {
            if (!isInternet) {
                dialogManager.showAlertDialog(this, "Error !", getResources().getString(R.string.internetConnection), false);
            } else {
                new NotificationDetailsAsyn().execute();
            }
        }

        // All analytics setup sits inside this check, so nothing is logged without an initialized
        // Firebase app.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, DetailsActivity.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, DetailsActivity.class.getName());
            mFirebaseAnalytics.logEvent("DetailsActivity", bundle);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(ToolbarTitle);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setWidgets() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDateTime = (TextView) findViewById(R.id.txtDateTime);
        txtDetailsWebView = (WebView) findViewById(R.id.txtDetailsWebView);
    }

    private void setContentDetailsInWebView() {
        txtTitle.setText(post_title);

        // createdDate is "yyyy-MM-dd HH:mm:ss", shown as "day Month year"
        String[] date = createdDate.split(" ");
        // Only the part before the first space is split on "-"; with exactly three parts it shows
        // day, month name and year, otherwise the date view keeps its layout text.
        String[] new_date = date[0].split("-");
        if (new_date.length == 3) {
            // new_date[1] is the month as text, for example "07", passed as is to getMonthName.
            txtDateTime.setText(new_date[2] + " " + utilites.getMonthName(new_date[1]) + " " + new_date[0]);
        }

        txtDetailsWebView.getSettings().setDefaultFontSize(14);
        txtDetailsWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // With a null base URL the HTML gets no origin, so relative paths in Content do not
        // resolve against the server.
        txtDetailsWebView.loadDataWithBaseURL(null, Job_Discription, "text/html", "utf-8", null);
    }

    ///////////////////Asynctask for the notified item's details/////////////////////////

    public class NotificationDetailsAsyn extends AsyncTask<String, String, JSONObject> {
        /**
         * Goes through JSONParser, so a set weldalin.server property replaces this scheme and
         * host.
         */
        String url = "https://service.example/webservice/post_details.php";
        JSONObject jsonObject;
        String response;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Back closes the dialog but does not cancel the task, so its result still arrives and
            // updates the screen.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("postid", Id_Noti));
            nameValuePairs.add(new BasicNameValuePair("type", type));
            response = jParser.makeHttpRequest(url, "POST", nameValuePairs);
            try {
                // Parsed on the worker thread; on any failure, including the empty body of a
                // failed request, jsonObject stays null and onPostExecute shows a toast.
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
            // Dismissed first so the dialog closes on every outcome, a null result included.
            pDialog.dismiss();
            if (result == null) {
                Toast.makeText(context, "Unable to load details", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                String success = result.getString("success");
                // "data" must exist in both branches or the catch shows the alert; a nested array
                // comes back as its JSON text and is parsed again below.
                String data = result.getString("data");
                if (success.equals("1")) {
                    JSONArray jsonArray = new JSONArray(data);
                    // Each item overwrites the fields and redraws, so with several items the last
                    // one stays on screen; an empty array leaves the views unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        post_title = jo.getString("post_title");
                        Job_Discription = jo.getString("Content");
                        createdDate = jo.getString("createdDate");
                        setContentDetailsInWebView();
                    }
                } else {
                    // On failure, "data" holds the text shown to the user.
                    Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dialogManager.showAlertDialog(DetailsActivity.this, "Error !", "Unable to load details.", false);
            }
        }
    }
}
