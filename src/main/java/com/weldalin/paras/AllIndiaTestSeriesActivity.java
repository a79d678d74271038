/*
 * Lists all-India test series. Entries already held by the DataCollection singleton are shown at
 * once. When the device is online and a user id is stored, the id is posted to a web service and
 * the JSON reply is parsed into that list. Handler message 1 then rebuilds the adapter. Without a
 * stored id, user_id becomes "0", no request is made, and a login prompt is shown. A request
 * exception posts message 2, which only dismisses the progress dialog.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.AllIndiaTest_Adapter;
import com.weldalin.beans.AllIndiaTest_Modal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.GetApiResponseAsync;
import com.weldalin.httpconn.IhttpExceptionListener;
import com.weldalin.httpconn.IhttpResponseListener;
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

public class AllIndiaTestSeriesActivity extends AppCompatActivity {

    Context context = this;
    public static final String TAG = "AllIndiaTestSeriesActivity";
    Toolbar toolbar;
    TextView txtToolbar;
    ListView listViewAllIndiatests;
    ImageView imgCancel;
    AllIndiaTest_Adapter mAdapter;

    ArrayList<AllIndiaTest_Modal> allIndiaTestArrayList;
    Utilites utilites;
    /**
     * The list is taken from this singleton, and whatever it holds is shown before any network
     * result arrives.
     */
    DataCollection signton;

    // declear object of SharedPreferences
    SharedPreferences prefs;

    private boolean isInternet;
    private ConnectionDetector connDe;

    LinearLayout layoutInternetConnection;
    ProgressDialog progressDialog;
    /**
     * "0" marks a missing login and blocks the request in onCreate.
     */
    String user_id = "";

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_india_test_series);

        signton = DataCollection.getInstance();
        allIndiaTestArrayList = signton.getAllIndiaTestSeriesArrayList();

        connDe = new ConnectionDetector(context);
        // Connectivity is checked once at creation and not again, so the offline banner and the
        // request decision rest on this value.
        isInternet = connDe.isConnectingToInternet();

        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(this);

        // An empty stored id shows the login prompt at once, before the rest of the screen is set
        // up.
        if (prefs.getString("user_id", "").equals("")){
            user_id = "0";
            showLoginFirstDialog();
        }
        else{
            user_id = prefs.getString("user_id", "");
        }

        checkInternetConnection();

        setToolbar();
        setWidgets();

        // With an empty list, the ListView gets no adapter until a response arrives.
        if (allIndiaTestArrayList.size() > 0) {
            setSeriesAdapter();
        }

        if (isInternet && !user_id.equals("0")) {
            executeSeriesAPI();
        }
        else
        {
            // This re-reads the stored id. When no user is stored, user_id goes from "0" to "".
            // When the device is offline with a stored user, the value is unchanged.
            user_id = prefs.getString("user_id", "");
        }


        // Firebase Instance
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AllIndiaTestSeriesActivity.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AllIndiaTestSeriesActivity.class.getName());
            mFirebaseAnalytics.logEvent(AllIndiaTestSeriesActivity.class.getSimpleName(), bundle);
        }
    }

    /*
        Check Internet connection
     */
    private void checkInternetConnection() {

        if (!isInternet){
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /*
       Execute HTTP API call
    */
    private void executeSeriesAPI() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // The id is read from preferences here rather than from the user_id field.
        nameValuePairs.add(new BasicNameValuePair("userid", prefs.getString("user_id", "")));

        // The request is sent as a POST. The outcome arrives through one of the two listeners
        // below.
        new GetApiResponseAsync(this, ihttpResponseListener,ihttpExceptionListener,
                "https://api.jobsportal.example/storeWebservice/allindiaTest.php", nameValuePairs, "POST").execute();
    }

    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject successReponse) {

            try {

                // Success must be the string "1". A missing "success" or "SeriesData" key throws
                // and lands in the catch, which shows the same toast as a non-"1" reply.
                if (successReponse.getString("success").equals("1")) {
                    // Entries are parsed into a new list first. The shared list is replaced in
                    // place, so the cached copy in DataCollection is replaced too, only once
                    // every entry has parsed.
                    ArrayList<AllIndiaTest_Modal> parsedList = new ArrayList<AllIndiaTest_Modal>();

                    JSONArray series_array = successReponse.getJSONArray("SeriesData");

                    for (int i = 0; i < series_array.length(); i++) {

                        JSONObject series_jsonobject = series_array.getJSONObject(i);

                        AllIndiaTest_Modal allIndiaTest_modal = new AllIndiaTest_Modal();

                        // Key names are case-sensitive and follow the server's mixed spelling, for
                        // example "Id" against "examDate". A missing key throws before the entry
                        // is added.
                        allIndiaTest_modal.setId(series_jsonobject.getString("Id"));
                        allIndiaTest_modal.setSeriestName(series_jsonobject.getString("SeriestName"));
                        allIndiaTest_modal.setPublisher(series_jsonobject.getString("Publisher"));
                        allIndiaTest_modal.setExamDate(series_jsonobject.getString("examDate"));
                        allIndiaTest_modal.setStatus(series_jsonobject.getString("Status"));
                        allIndiaTest_modal.setFromTime(series_jsonobject.getString("FromTime"));
                        allIndiaTest_modal.setSeriesFromTimeFormat(series_jsonobject.getString("seriesFromTimeFormat"));
                        allIndiaTest_modal.setSeriesToTimeFormat(series_jsonobject.getString("seriesToTimeFormat"));
                        parsedList.add(allIndiaTest_modal);
                    }
                    allIndiaTestArrayList.clear();
                    allIndiaTestArrayList.addAll(parsedList);
                } else {
                    Toast.makeText(context, "Server not respond", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Toast.makeText(context, "Server not respond", Toast.LENGTH_SHORT).show();
            }
            // This is sent on every outcome, including failures, so the adapter is rebuilt with
            // whatever the list holds. After a failure that is its previous contents.
            handler.sendEmptyMessage(1);
        }
    };

    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String exception) {
            // The exception text is ignored. Message 2 only dismisses the progress dialog and
            // leaves the list as it was.
            handler.sendEmptyMessage(2);
        }
    };

    /* Handle Message */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Case 1 has no break, so after the adapter is rebuilt, execution falls into case
                // 2 and the progress dialog is dismissed as well.
                case 1:
                    setSeriesAdapter();
                case 2:
                    // The null check matters because the progress dialog is dismissed only when
                    // one exists.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;

            }
        }
    };

    /*
        Set Widget
     */
    private void setWidgets() {
        listViewAllIndiatests = (ListView) findViewById(R.id.listViewAllIndiatests);
    }

    /*
       Set up toolbar
    */
    private void setToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);

        txtToolbar.setText(R.string.allindiatestseries);

        imgCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setSeriesAdapter() {

        // A new adapter is built on every call instead of refreshing the existing one. The
        // resources are passed in for the adapter's own use.
        mAdapter = new AllIndiaTest_Adapter(context, allIndiaTestArrayList, getResources());
        listViewAllIndiatests.setAdapter(mAdapter);
    }

    /*
      Show Login First Dialog
    */
    public void showLoginFirstDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("JobsPortal!");
        builder.setMessage("Please Login First?");
        builder.setCancelable(true);

        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent1 = new Intent(AllIndiaTestSeriesActivity.this, U_LoginActivity.class);
                        // CLEAR_TOP and NEW_TASK open the login screen, and finish() removes this
                        // screen, so going back from login does not return here.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        finish();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Choosing "No" also closes the screen, since it cannot load series
                        // without a login.
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        // Touching outside does not dismiss the prompt. Because the dialog is cancelable, the back
        // key still can, and then the screen stays open with user_id set to "".
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
