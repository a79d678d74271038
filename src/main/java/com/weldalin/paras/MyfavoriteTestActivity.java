/*
 * Shows the signed-in user's favourite test series in a list, fetched from a web service. onCreate
 * reads the stored user id, builds the toolbar and list, and, when online and signed in, starts
 * MyMockTestPurchasedSeries. That task posts the id in the background, then parses the reply on
 * the main thread into StoreExamDataModal items. The items replace the contents of
 * mymocktestarraylist, the one list shared by the adapter and the item click handler, so a clicked
 * position always indexes the entry shown there. Without a stored id a login prompt appears
 * instead, and a reply whose success flag is not "1" shows a dialog that closes the screen.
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

import com.weldalin.adapters.MyMockTestAdapter;
import com.weldalin.beans.PurchasedSeriesTestListModal;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.database.MyFavraiteTestDataSource;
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

public class MyfavoriteTestActivity extends AppCompatActivity {


    Toolbar toolbar;
    TextView txtToolbar, mocktest_text, mymocktest_text;
    ImageView imgCancel, imgShare;


    private ConnectionDetector connDe;
    private boolean isInternet;
    LinearLayout layoutInternetConnection;
    Utilites utilites;
    /**
     * Holds "0" when no id is stored; onCreate uses that value to skip the network fetch.
     */
    String user_id = "";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    DataCollection singleton = DataCollection.getInstance();

    ListView mocktest_listview, mymocktest_listview;

    /**
     * The same instance backs the adapter, the click handler and the task's results; it is cleared
     * and refilled in place rather than replaced, so every holder sees the update.
     */
    ArrayList<StoreExamDataModal> mymocktestarraylist;
    ArrayList<StoreExamDataModal> moremocktestarrayList;
    MyMockTestAdapter mymoremocktestadapter;
    View view;
    LinearLayout mocktest_layout;
    /**
     * Shared between the task's onPreExecute, which creates it, and onPostExecute, which dismisses
     * it; it stays null until the first fetch starts.
     */
    ProgressDialog progressDialog = null;
    MyFavraiteTestDataSource dataSource = null;
    String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfavorite_test);
        dataSource = new MyFavraiteTestDataSource(this);
        connDe = new ConnectionDetector(this);
        isInternet = connDe.isConnectingToInternet();
        mymocktestarraylist = new ArrayList<>();


        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(this);
        editor = prefs.edit();
        // An empty stored id means nobody is logged in, so the prompt is shown and the rest of
        // setup still runs with the placeholder id.
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";

            showLoginFirstDialog();

        } else {
            user_id = prefs.getString("user_id", "");
        }
        setToolbar();
        setWidgets();
        // setAdapter needs mymocktest_listview, so it must run after setWidgets has looked the
        // views up.
        setAdapter();
        setTextViewClickListner();
        // Both conditions are needed: offline users get no request, and a "0" id would post a
        // request for a user who does not exist.
        if (isInternet && !user_id.equals("0")) {
            new MyMockTestPurchasedSeries().execute();
        }

        mymocktest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StoreExamDataModal storeExamDataModal = mymocktestarraylist.get(i);
                // A status of "1" opens the series' own test list; any other value, including an
                // empty one, opens the store detail screen with the tapped position and item.
                if (storeExamDataModal.getStatus().equals("1")) {
                    Intent intent = new Intent(MyfavoriteTestActivity.this, PurchasedSeriesTestListActivity.class);
                    intent.putExtra("Modal", storeExamDataModal);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyfavoriteTestActivity.this, StoreExamDetailViewActivity.class);
                    intent.putExtra("TYPE", "mock_test");
                    intent.putExtra("CATEGORY", "cds");
                    intent.putExtra("POSITION", i);
                    intent.putExtra("OBJECT", mymocktestarraylist.get(i));
                    startActivity(intent);

                }

            }
        });
        // Analytics is set up only when a FirebaseApp has been initialised; otherwise
        // mFirebaseAnalytics stays null, and every call on it sits inside this check.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: sessions shorter than 5 seconds are not counted, and a
        // session ends after about 16.7 minutes of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        // The class name serves as both item id and item name, and the event itself is named after
        // the screen.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, MyfavoriteTestActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MyfavoriteTestActivity.class.getName());
        mFirebaseAnalytics.logEvent("MyfavoriteTestActivity", bundle);
        }
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    private void checkInternetConnection() {
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mocktest_toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText("My Favourite Test Papers");

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fixed plain-text message to whatever app handles ACTION_SEND; no chooser
                // is built here.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Get all latest Government jobs at one place at http://jobsportal.example/. Powered by Example Technologies\nhttp://jobsportal.example/");
                intent.setType("text/plain");
                startActivity(intent);
            }
        });
    }

    private void setWidgets() {
        mocktest_text = (TextView) findViewById(R.id.mocktest_text);
        mymocktest_text = (TextView) findViewById(R.id.mymocktest_text);
        mocktest_listview = (ListView) findViewById(R.id.mocktest_listview);
        mymocktest_listview = (ListView) findViewById(R.id.mymocktest_listview);
        view = (View) findViewById(R.id.view);
        mocktest_layout = (LinearLayout) findViewById(R.id.mocktest_layout);

    }

    private void setTextViewClickListner() {


    }


    /**
     * Builds a new adapter over the shared list each time it is called, once from onCreate with an
     * empty list and again after each successful parse.
     */
    public void setAdapter() {

        mymoremocktestadapter = new MyMockTestAdapter(mymocktestarraylist, this);
        mymocktest_listview.setAdapter(mymoremocktestadapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 switches the screen to the "my" list: it highlights that tab, hides the
        // other list, retitles the toolbar and redraws from the current list contents.
        if (requestCode == 100) {
            mymocktest_text.setTextColor(getResources().getColor(R.color.blue));
            mocktest_text.setTextColor(getResources().getColor(R.color.dark_grey_txt));
            mymocktest_listview.setVisibility(View.VISIBLE);
            mocktest_listview.setVisibility(View.GONE);
            txtToolbar.setText("My Mock Test Papers");


            // The adapter can only be null if setAdapter has not run yet, so the check guards a
            // result that arrives before setup finishes.
            if (mymoremocktestadapter != null) {
                mymoremocktestadapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Shown when the server's success flag is not "1"; the only button also closes the activity,
     * so the user never stays on an empty screen.
     */
    private void noBookPurchasedPopup() {
        AlertDialog alertDialog = new AlertDialog.Builder(MyfavoriteTestActivity.this).create();
        alertDialog.setTitle("WeldaLin!");
        alertDialog.setMessage("There is no mocktest,Please select the mocktest as favorite.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }

    /**
     * Fetches the favourite series for user_id; doInBackground does only the network call and JSON
     * construction, and all UI changes happen in onPostExecute on the main thread.
     */
    class MyMockTestPurchasedSeries extends AsyncTask<String, String, JSONObject> {

        String response;
        private String url = "https://api.jobsportal.example/storeWebservice/favouriteSeries.php";
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(MyfavoriteTestActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            // The spinner appears only on a first load; when the list already has items, the
            // refresh runs without blocking the screen.
            if (mymocktestarraylist.size() == 0) {
                progressDialog.show();
            }
        }


        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> data = new ArrayList<>();
            Log.e("Mymocktest", "user_id" + "=====================" + user_id);
            data.add(new BasicNameValuePair("userid", user_id));


            // The user id is sent as the form field "userid" in a POST body.
            response = jsonParser.makeHttpRequest(url, "POST", data);
            try {

                // If the response cannot be parsed, the exception is logged and jsonObject keeps
                // its previous value, null on a first run, which onPostExecute treats as "do
                // nothing".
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

            // The dialog is dismissed before anything else, so a failed or empty reply does not
            // leave the spinner on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (jsonObject == null) {
                return;
            }
            try {
                String success = jsonObject.getString("success");
                // Example:
                // {"success":"1","SeriesData":[{"SeriesId":…,"Payment_status":"1","TestData":[{…},{…}]}]}
                // yields one StoreExamDataModal holding a list of two PurchasedSeriesTestListModal
                // entries.
                if (success.equals("1")) {
                    String seriesData = jsonObject.getString("SeriesData");
                    Log.e("MyMockTestPurcha", "SeriesData" + "============" + seriesData);
                    // SeriesData is read as a string and parsed again here, which works whether
                    // the server sends it as a nested array or as an array encoded in a string.
                    JSONArray jsonArray = new JSONArray(seriesData);
                    ArrayList<StoreExamDataModal> parsedList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) jsonArray.getJSONObject(i);
                        StoreExamDataModal storeExamDataModal = new StoreExamDataModal();
                        storeExamDataModal.setSeriesId(jsonObject1.getString("SeriesId"));
                        storeExamDataModal.setID(jsonObject1.getString("ID"));
                        storeExamDataModal.setPublisher(jsonObject1.getString("Publisher"));
                        storeExamDataModal.setTestName(jsonObject1.getString("SeriesName"));
                        storeExamDataModal.setImage(jsonObject1.getString("Image"));
                        storeExamDataModal.setPrice(jsonObject1.getString("Price"));
                        storeExamDataModal.setStatus(jsonObject1.getString("Payment_status"));
                        // Each series must carry a TestData array, even an empty one; a missing
                        // key or field throws and ends parsing for the whole reply.
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("TestData");
                        ArrayList<PurchasedSeriesTestListModal> purchasedSeriesTestListModalArrayList = new ArrayList<PurchasedSeriesTestListModal>();
                        for (int k = 0; k < jsonArray1.length(); k++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray1.getJSONObject(k);
                            PurchasedSeriesTestListModal purchasedSeriesTestListModal = new PurchasedSeriesTestListModal();
                            purchasedSeriesTestListModal.setTestID(jsonObject2.getString("testID"));
                            purchasedSeriesTestListModal.setTestName(jsonObject2.getString("testName"));
                            purchasedSeriesTestListModal.setTestTimeLimit(jsonObject2.getString("TestTimeLimit"));
                            purchasedSeriesTestListModalArrayList.add(purchasedSeriesTestListModal);
                        }

                        storeExamDataModal.setPurchasedSeriesTestListModalArrayList(purchasedSeriesTestListModalArrayList);
                        parsedList.add(storeExamDataModal);


                    }

                    // The shared list is replaced only after every series has been parsed into
                    // parsedList, so a failure part-way leaves the earlier contents untouched.
                    mymocktestarraylist.clear();
                    mymocktestarraylist.addAll(parsedList);
                    Log.e("MyMock Test", "MyMockText ArrayList" + "======================================" + mymocktestarraylist.size());

                    // Rebuilding the adapter here makes the list redraw with the new contents.
                    setAdapter();


                } else {
                    noBookPurchasedPopup();
                }


            } catch (Exception e) {
                // Any JSON error, such as a missing "success" key, is only printed; the list and
                // screen stay as they were.
                e.printStackTrace();
            }

        }
    }

    /**
     * Both buttons close this activity, but the dialog can still be dismissed with Back, because
     * setCancelable is true and only outside touches are blocked.
     */
    public void showLoginFirstDialog()

    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyfavoriteTestActivity.this);


        alertDialogBuilder.setTitle("WeldaLin!");

// set dialog message

        alertDialogBuilder
                .setMessage("Please Login First?")

                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // open the login screen and close
                        // current activity
                        dialog.cancel();
                        Intent i = new Intent(MyfavoriteTestActivity.this, LoginRegisterAcitivity.class);
                        // CLEAR_TOP together with NEW_TASK starts the login screen so that any
                        // matching activities above it in its task are removed, and this activity
                        // is finished right after.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog box and
                        // the current activity
                        dialog.cancel();
                        finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Stops a stray tap outside the dialog from dismissing it without a choice being made.
        alertDialog.setCanceledOnTouchOutside(false);
        // show it
        alertDialog.show();
    }
}
