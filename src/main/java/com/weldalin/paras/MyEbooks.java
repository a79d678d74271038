/*
 * Shows the logged-in user's purchased e-books in a list and opens the tapped one in the PDF
 * viewer. onCreate reads the saved user_id, sets up the toolbar and views, and starts
 * MyMockTestPurchasedSeries only when a connection was detected and the user is logged in. That
 * task posts the user id, parses the returned series into mymocktestarraylist and attaches a fresh
 * adapter. The list field is shared state: the task replaces its contents and the item click
 * handler reads it by row position. When no user id is stored, a dialog offers the login screen
 * instead.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.adapters.MoreMultipleUseAdapter;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.JSONParser;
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

public class MyEbooks extends AppCompatActivity {

    ListView mymocktest_listview;
    LinearLayout layoutInternetConnection;
    Toolbar toolbar;
    ImageView imgCancel,imgShare;
    TextView txtToolbar,mocktest_text,mymocktest_text;
    View view;
    LinearLayout mocktest_layout;
    String category;
    Utilites utilites;
    SharedPreferences prefs;
    MoreMultipleUseAdapter mymoremocktestadapter;
    /**
     * Empty until onCreate runs, then either the stored id or "0"; "0" marks a logged-out user and
     * keeps the network fetch from starting.
     */
    String user_id = "";
    private ConnectionDetector connDe;
    /**
     * Captured once in onCreate and never refreshed, so connectivity that returns later does not
     * hide the banner or trigger a fetch.
     */
    private boolean isInternet;
    DataCollection singleton = DataCollection.getInstance();
    /**
     * Shared with the inner task: onPreExecute creates and shows it, and onPostExecute dismisses
     * it only if it is still showing.
     */
    ProgressDialog progressDialog = null;
    ListView mocktest_listview;
    /**
     * Backs the adapter set in setAdapter; the click handler indexes it by list position, so its
     * order must match what the adapter shows.
     */
    ArrayList<StoreExamDataModal> mymocktestarraylist,moremocktestarrayList;
    MoreMultipleUseAdapter moremocktestadapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ebooks);

        connDe = new ConnectionDetector(MyEbooks.this);
        isInternet = connDe.isConnectingToInternet();
        // Only shows the offline banner; it never hides it again.
        checkInternetConnection();

        // Must exist before the task runs, because onPostExecute clears it and fills it in place.
        mymocktestarraylist = new ArrayList<>();

        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(MyEbooks.this);

        Intent intent = getIntent();
        category = intent.getStringExtra("CATEGORY");

        // A missing and an empty user_id both count as logged out. The dialog is only shown here;
        // onCreate keeps going, so the toolbar and views below are still set up behind it.
        if (prefs.getString("user_id", "").equals("")) {

            user_id = "0";
            showLoginFirstDialog();

        } else {
            user_id = prefs.getString("user_id", "");
        }

        setToolbar();
        // Must run before the click listener below is registered, because it assigns
        // mymocktest_listview.
        setWidgets();
        // Without a connection, or with user "0", no adapter is ever attached and the list stays
        // blank.
        if (isInternet) {
            if (!user_id.equals("0")) {
                new MyMockTestPurchasedSeries().execute();
            }
        }


        mymocktest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent myIntent = new Intent(MyEbooks.this, OpenPdf.class);
                // The row position indexes the shared list directly, e.g. tapping the third row
                // opens the EbookLink of element 2.
                myIntent.putExtra("URL",mymocktestarraylist.get(position).getEbookLink());
                startActivity(myIntent);

            }
        });

        // Obtain the FirebaseAnalytics instance.
        if(!FirebaseApp.getApps(this).isEmpty()) {
            // Every analytics call sits inside this block, so nothing is logged when no Firebase
            // app has been initialised.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: 5000 is a 5 second minimum session and 1000000 is about
        // 16.7 minutes of inactivity before a session times out.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, MyEbooks.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MyEbooks.class.getName());
        mFirebaseAnalytics.logEvent("MyEbooks", bundle);
        }

    }






    private void checkInternetConnection() {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The cancel icon goes through onBackPressed, and the share icon sends a fixed plain-text
     * message through a system ACTION_SEND intent.
     */
    private void setToolbar() {
        toolbar =  findViewById(R.id.mocktest_toolbar);
        setSupportActionBar(toolbar);
        imgCancel =(ImageView)  toolbar.findViewById(R.id.imgCancel);
        imgShare =(ImageView)  toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText("My E-Books");
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Get all latest Government jobs at one place at http://portal.example/. Powered by Example Labs\nhttp://portal.example/");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });

    }


    /**
     * Looks up both lists and their labels; only mymocktest_listview is filled with data by this
     * screen.
     */
    private void setWidgets() {


        mocktest_text = (TextView) findViewById(R.id.mocktest_text);
        mymocktest_text = (TextView) findViewById(R.id.mymocktest_text);
        mocktest_listview = (ListView) findViewById(R.id.mocktest_listview);
        mymocktest_listview = (ListView) findViewById(R.id.mymocktest_listview);
        view = findViewById(R.id.view);
        mocktest_layout = (LinearLayout) findViewById(R.id.mocktest_layout);
    }



    /**
     * Builds a new adapter over the same shared list on each call, so the view is rebound to it
     * rather than notified of changes.
     */
    public void setAdapter() {
        mymoremocktestadapter = new MoreMultipleUseAdapter(mymocktestarraylist, MyEbooks.this);
        mymocktest_listview.setAdapter(mymoremocktestadapter);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 switches to the purchased list: it highlights its label, shows that
        // list, hides the other one and notifies the adapter if one exists yet.
        if (requestCode == 100) {
            mymocktest_text.setTextColor(getResources().getColor(R.color.blue));
            mocktest_text.setTextColor(getResources().getColor(R.color.dark_grey_txt));
            mymocktest_listview.setVisibility(View.VISIBLE);
            mocktest_listview.setVisibility(View.GONE);
            txtToolbar.setText("My Mock Test Papers");
            if (mymoremocktestadapter != null)
                mymoremocktestadapter.notifyDataSetChanged();

        }
    }

    /**
     * Shown when the server's success flag is not "1"; pressing OK closes the dialog and also
     * finishes the activity.
     */
    private void noBookPurchasedPopup(){
        AlertDialog alertDialog = new AlertDialog.Builder(MyEbooks.this).create();
        alertDialog.setTitle("WeldaLin!");
        alertDialog.setMessage("There is no books,Please download the free books or purchase the books.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialog.show();
    }


    /**
     * Runs one POST on a background thread and hands the parsed JSON back on the UI thread, where
     * the list is rebuilt.
     */
    class MyMockTestPurchasedSeries extends AsyncTask<String, String, JSONObject> {
        JSONObject jsonObject;
        String response;
        String url = "https://api.example/storeWebservice/userPurchasedEbookSeries.php";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field rather than a local so that onPostExecute can dismiss
            // it.
            progressDialog = new ProgressDialog(MyEbooks.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            Log.e("Mymocktest", "user_id=====================" + user_id);
            pairs.add(new BasicNameValuePair("userid", user_id));

            // If the response cannot be parsed as JSON, the catch below only logs it and
            // jsonObject stays null.
            response = jsonParser.makeHttpRequest(url, "POST", pairs);
            try {
                jsonObject = new JSONObject(response);
                Log.e("MyMockTestPurchase", jsonObject.toString());

            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null result leaves the list unchanged; the dialog has already been dismissed
            // above.
            if (jsonObject == null) {

                return;
            }
            try {
                // The flag is compared as the string "1", and any other value shows the no-books
                // popup. A missing key throws, goes to the catch at the end and shows nothing.
                if (jsonObject.getString("success").equals("1")) {
                    // getString returns the JSON text even when SeriesData is an array, and the
                    // next line parses that text again.
                    String json = jsonObject.getString("SeriesData");
                    Log.e("MyMockTestPurcha", "SeriesData============" + json);

                    JSONArray js = new JSONArray(json);
                    // Rows are parsed into a separate list first, so a missing key partway through
                    // throws before mymocktestarraylist is touched and the old rows stay in place.
                    ArrayList<StoreExamDataModal> parsedList = new ArrayList<>();
                    for (int i = 0; i < js.length(); i++) {
                        JSONObject series = js.getJSONObject(i);

                        StoreExamDataModal modal = new StoreExamDataModal();
                        modal.setID(series.getString("SeriesId"));
                        modal.setPublisher(series.getString("Publisher"));
                        modal.setTestName(series.getString("SeriesName"));
                        modal.setImage(series.getString("Image"));
                        modal.setEbookLink(series.getString("EbookLink"));
                        parsedList.add(modal);

                    }

                    // Clearing and refilling in place keeps the same list object, which the click
                    // handler reads.
                    mymocktestarraylist.clear();
                    mymocktestarraylist.addAll(parsedList);

                    Log.e("MyMock Test", "MyMockText ArrayList======================================" + mymocktestarraylist.size());

                    setAdapter();
                } else {

                    noBookPurchasedPopup();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Yes opens the login screen with CLEAR_TOP and NEW_TASK and finishes this screen; No just
     * finishes it. Touches outside the dialog are ignored, but the back key still cancels it,
     * leaving this screen open with user "0" and an empty list.
     */
    public void showLoginFirstDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyEbooks.this);
        alertDialogBuilder.setTitle("WeldaLin!");
        alertDialogBuilder.setMessage("Please Login First?");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        Intent openLogin = new Intent(MyEbooks.this, LoginRegisterAcitivity.class);
                        openLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        openLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(openLogin);
                        finish();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }
}
