/*
 * Shows the "latest" store items for the exam category from the CATEGORY extra, first from a list
 * the utilities already hold and then from a POST request that refreshes it. onCreate works out
 * the user id, binds views, fills the list from Utilites.getLatestArraylist, logs analytics and
 * then starts the request. The response listener refills the shared list and posts message 1 to
 * the handler to rebind the adapter. Errors set error_Message and post message 2 for a toast. Any
 * row tap opens the detail screen for that item.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.MoreMultipleUseAdapter;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.GetApiResponseAsync;
import com.weldalin.httpconn.IhttpExceptionListener;
import com.weldalin.httpconn.IhttpResponseListener;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MoreLatestTestActivity extends AppCompatActivity {

    /** Define Variables */
    private FirebaseAnalytics mFirebaseAnalytics;
    SharedPreferences prefs;
    Utilites utilites;
    Toolbar toolbar;
    ImageView imgCancel,imgShare;
    LinearLayout mocktest_layout;
    TextView mocktest_text,mymocktest_text,txtToolbar;
    ListView mocktest_listview,mymocktest_listview;
    View view;
    MoreMultipleUseAdapter moremocktestadapter,mymoremocktestadapter;
    /**
     * The single list shared by the adapter, the response listener and the row click handler;
     * replies refill it in place.
     */
    ArrayList<StoreExamDataModal> moremocktestarrayList;
    /**
     * user_id is "0" when no id is stored; category is null if the CATEGORY extra is absent.
     */
    String user_id = "",category;
    DataCollection singleton=DataCollection.getInstance();
    /**
     * Starts as null and is assigned before each message 2 is posted; concatenating it with "" in
     * the toast prints "null" if it is still null.
     */
    String error_Message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_mock_tests);
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(MoreLatestTestActivity.this);
        category=getIntent().getStringExtra("CATEGORY");
        // An empty or missing stored id becomes "0", so the userid field is never empty.
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";
        } else {
            user_id = prefs.getString("user_id", "");
        }
        setToolbar();
        setWidgets();
        // Rows already held for this category are shown at once; with zero rows no adapter is set
        // until the reply arrives.
        moremocktestarrayList = Utilites.getLatestArraylist(category);
        if (moremocktestarrayList.size()>0)
        {
            setLatestMockTestAdapter();
        }
        getIntent().getStringExtra("drawer");
        setTextViewClickListner();
        setListViewItemClickListner();


        // The analytics calls all sit inside this check, so nothing is logged when no Firebase app
        // is initialised.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Session interval
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Session settings are in milliseconds: a 5000 ms minimum and a 1000000 ms timeout, about
        // 16.7 minutes.
        mFirebaseAnalytics.setMinimumSessionDuration(5000l);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000l);


        Bundle bundle1 = new Bundle();
        bundle1.putString(FirebaseAnalytics.Param.ITEM_ID, MoreLatestTestActivity.class.getName());
        bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, MoreLatestTestActivity.class.getName());

        mFirebaseAnalytics.logEvent("MoreLatestTestActivity", bundle1);
        }
        // Called after the widgets and list are set up, because the reply's handler uses both.
        getApiResponse();
    }
    /**
     * Same endpoint and fields as the e-book screen, but with producttype "latest"; the reply is
     * delivered to the listener fields below.
     */
    private void getApiResponse() {
        List<NameValuePair> param = new ArrayList<>();


        param.add(new BasicNameValuePair("exam",category));
        param.add(new BasicNameValuePair("userid", user_id));
        param.add(new BasicNameValuePair("producttype", "latest"));



        GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync(MoreLatestTestActivity.this, ihttpResponseListener, ihttpExceptionListener, "https://api.jobsportal.example/storeWebservice/mainPageServiceMore.php", param, "POST");
        getApiResponseAsync.execute();
    }

    /**
     * Get Api Response Start
     *
     */
    IhttpResponseListener ihttpResponseListener=new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject response) {

            try {
                // Clearing first makes the reply replace the initial rows; a parse failure partway
                // leaves only the rows added before it.
                moremocktestarrayList.clear();
                String success = response.getString("success");
                // Data must be JSON array text, because it is read as a string and then parsed
                // into a JSONArray.
                String objData = response.getString("Data");
                JSONArray jsonArray = new JSONArray(objData);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject object1 = jsonArray.getJSONObject(i);


                    StoreExamDataModal modal = new StoreExamDataModal();
                    // A missing key makes getString throw, which abandons the remaining items and
                    // goes to the catch block.
                    modal.setID(object1.getString("ID"));
                    modal.setPublisher(object1.getString("Publisher"));
                    modal.setTestName(object1.getString("testName"));
                    modal.setPrice(object1.getString("Price"));
                    modal.setImage(object1.getString("Image"));
                    modal.setStatus(object1.getString("Status"));
                    modal.setTestType(object1.getString("TestType"));
                    modal.setEbookLink(object1.getString("EbookLink"));

                    moremocktestarrayList.add(modal);

                }
                // The adapter swap is posted to the handler instead of being done here.
                handler.sendEmptyMessage(1);

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the list is rebound with whatever rows it holds, then message 2 shows
                // the exception text.
                handler.sendEmptyMessage(1);
                error_Message = e.getMessage();
                handler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * Get Api Response End
     *
     */

    /**
     * Handle Exception Response Start
     */
    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String errorcode) {

            // A transport error only shows a toast; the list and adapter keep their current
            // contents.
            error_Message = errorcode;
            handler.sendEmptyMessage(2);
        }
    };


    /**
     * Handle Exception Response End
     */

    Handler handler = new Handler() {
        // Built without a Looper, the handler runs on the activity's constructing thread. Code 1
        // rebinds the adapter and code 2 shows a short toast of error_Message; other codes are
        // ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: {
                    setLatestMockTestAdapter();
                }break;
                case 2: {
                    Toast.makeText(MoreLatestTestActivity.this,error_Message+"" ,Toast.LENGTH_SHORT).show();
                    break;
                }

            }
        }
    };

    private void setTextViewClickListner() {

        // Reselecting the first tab recolours both labels, hides the second list, restores the
        // "Latest" title and rebinds a fresh adapter.
        mocktest_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mocktest_text.setTextColor(getResources().getColor(R.color.blue));
                mymocktest_text.setTextColor(getResources().getColor(R.color.dark_grey_txt));
                mocktest_listview.setVisibility(View.VISIBLE);
                mymocktest_listview.setVisibility(View.GONE);
                txtToolbar.setText("Latest");
                moremocktestadapter = new MoreMultipleUseAdapter(moremocktestarrayList, MoreLatestTestActivity.this);
                mocktest_listview.setAdapter(moremocktestadapter);
            }
        });


    }

    /**
     * Shows an untitled login prompt from layout_loginregister. Login opens U_LoginActivity and
     * finishes this activity; cancel only dismisses the dialog.
     */
    private void ShowCancelandRateNowDialog() {
        final Dialog dialog = new Dialog(MoreLatestTestActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_loginregister);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtLogin = (TextView) dialog.findViewById(R.id.txtLogin);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent localIntent = new Intent(MoreLatestTestActivity.this, U_LoginActivity.class);
                startActivity(localIntent);
                finish();
            }
        });
        dialog.show();


    }

    private void setListViewItemClickListner() {
        mocktest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(MoreLatestTestActivity.this, StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "mock_test");
                intent.putExtra("CATEGORY", category);
                intent.putExtra("POSITION", i);
                intent.putExtra("OBJECT", moremocktestarrayList.get(i));
                startActivity(intent);

            }
        });
    }

    private void setToolbar(){
        // Cancel acts as the back key; share sends a fixed plain-text message through ACTION_SEND.
        toolbar = (Toolbar) findViewById(R.id.mocktest_toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);

        txtToolbar.setText("Latest");
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Get all latest Government jobs at one place at http://jobsportal.example/. Powered by Sample Labs\n"+"http://jobsportal.example/");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * Needs the content view set, and must run before any adapter or listener setup that uses
     * these views.
     */
    private void setWidgets() {

        mocktest_text = (TextView) findViewById(R.id.mocktest_text);
        mymocktest_text = (TextView) findViewById(R.id.mymocktest_text);
        mocktest_listview = (ListView) findViewById(R.id.mocktest_listview);
        mymocktest_listview = (ListView) findViewById(R.id.mymocktest_listview);
        view = (View) findViewById(R.id.view);
        mocktest_layout = (LinearLayout) findViewById(R.id.mocktest_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new adapter over the current list on each call, so the rows shown always match the
     * list's latest contents.
     */
    public void setLatestMockTestAdapter()
    {
        moremocktestadapter = new MoreMultipleUseAdapter(moremocktestarrayList, MoreLatestTestActivity.this);
        mocktest_listview.setAdapter(moremocktestadapter);
    }
}
