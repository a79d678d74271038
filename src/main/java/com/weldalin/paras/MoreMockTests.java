/*
 * Shows a list of mock-test products for the category passed in the "CATEGORY" extra. The list is
 * seeded from Utilites but is bound only when the store service replies to a POST. onCreate binds
 * the toolbar and widgets, wires the listeners, logs a Firebase event when an app is set up, and
 * sends the request last. The response listener refills the shared moremocktestarrayList and posts
 * message 1 so the handler rebinds the adapter. Failures set error_Message and post message 2 for
 * a toast, and tapping a row opens StoreExamDetailViewActivity with that row.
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

public class MoreMockTests extends AppCompatActivity {
Utilites utilites;
    LinearLayout mocktest_layout;
    SharedPreferences prefs;
    /**
     * Sent as the userid parameter of the request; onCreate replaces it with the stored id, or
     * with "0" when none is stored.
     */
    String user_id = "";
    public static final String TAG = "MoreMockTests";

    Toolbar toolbar;
    TextView txtToolbar;
    ImageView imgCancel,imgShare;

    View view;
    TextView mocktest_text,mymocktest_text;
    ListView mocktest_listview,mymocktest_listview;

    MoreMultipleUseAdapter moremocktestadapter,mymoremocktestadapter;
    /**
     * Shared by the response listener, the handler and both click listeners: the listener refills
     * it in place, each new adapter wraps it, and row clicks index into it.
     */
    ArrayList<StoreExamDataModal> moremocktestarrayList;
    String category;
    DataCollection singleton=DataCollection.getInstance();

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_mock_tests);

        utilites=new Utilites();
        prefs=utilites.getSharedPreferences(this);
        category=getIntent().getStringExtra("CATEGORY");
        // A missing key and an empty stored value both read back as "", so either way the request
        // goes out with userid "0".
        if (prefs.getString("user_id","").equals("")){
            user_id = "0";
        }
        else {
            user_id=prefs.getString("user_id","");

        }
        setToolbar();
        setWidgets();
        // The seeded rows are not bound here, so the list view stays empty until message 1 builds
        // the adapter. handleResponse clears this same object, so the reply replaces these rows
        // rather than adding to them.
        moremocktestarrayList=utilites.getMoreMockArraylist(category);
        String fragmentvalue=getIntent().getStringExtra("drawer");

        setTextViewClickListner();
        setListViewItemClickListner();

        // Analytics is touched only when Firebase has an initialised app in this process;
        // otherwise the whole block is skipped and nothing is logged.
        if (!FirebaseApp.getApps(MoreMockTests.this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MoreMockTests.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: a session needs 5 s of use to count, and it ends
        // after 1,000,000 ms (about 16.7 minutes) without activity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, MoreMockTests.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,  MoreMockTests.class.getName());
        mFirebaseAnalytics.logEvent(TAG, bundle);
        }

        // Called last, after setWidgets has run, so the handler's adapter call finds
        // mocktest_listview already bound.
        getMoreMockTestApiResponse();

    }

  /**
   * Builds a fresh adapter over the shared list each time rather than reusing the old one, so the
   * view shows the list as it is when message 1 is handled.
   */
  public void setMoreMockTestAdapter() {
      moremocktestadapter=new MoreMultipleUseAdapter(moremocktestarrayList,MoreMockTests.this);
    mocktest_listview.setAdapter(moremocktestadapter);
}

    /**
     * Posts exam, userid and producttype "Mock" to the store service. GetApiResponseAsync reports
     * back through the two listener fields below, which are already set when onCreate runs.
     */
    private void getMoreMockTestApiResponse() {
        String url="https://api.jobsportal.example/storeWebservice/mainPageServiceMore.php";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("exam",category));
        params.add(new BasicNameValuePair("userid",user_id));
        params.add(new BasicNameValuePair("producttype","Mock"));

        GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync( MoreMockTests.this,ihttpResponseListener, ihttpExceptionListener, url, params, "POST");
        getApiResponseAsync.execute();
    }
    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject response) {
            try {
                moremocktestarrayList.clear();
                // "success" must be present: a reply without it throws here before any row is read
                // and reaches the catch, leaving an empty list.
                String success = response.getString("success");
                // getString turns a JSON array value into its text, which new JSONArray parses
                // again, so this key may hold either an array or a string containing one.
                String MockTestData = response.getString("MockTestData");
                JSONArray jsonArray=new JSONArray(MockTestData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject stringObject = jsonArray.getJSONObject(i);
                    StoreExamDataModal storeExamDataModal=new StoreExamDataModal();
                    // Every key is required. One missing key throws and ends the loop; the rows
                    // parsed so far are shown and the error is told.
                    storeExamDataModal.setID(stringObject.getString("ID"));
                    storeExamDataModal.setPublisher(stringObject.getString("Publisher"));
                    storeExamDataModal.setTestName(stringObject.getString("testName"));
                    storeExamDataModal.setPrice(stringObject.getString("Price"));
                    storeExamDataModal.setImage(stringObject.getString("Image"));
                    storeExamDataModal.setStatus(stringObject.getString("Status"));
                    storeExamDataModal.setTestType(stringObject.getString("TestType"));
                    storeExamDataModal.setEbookLink(stringObject.getString("EbookLink"));
                    storeExamDataModal.setSeriesId(stringObject.getString("seriesId"));
                    moremocktestarrayList.add(storeExamDataModal);
                }
                // Goes through the handler so the adapter is set on the thread that built the
                // activity, whatever thread delivered the reply.
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                error_Message=e.getMessage();
                // The handler's queue keeps the order of sending, so the partial list is rebound
                // before the toast appears.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(2);
            }
        }
    };
    /**
     * Holds only the latest error text. Case 2 reads it when the message is handled, not when it
     * was sent.
     */
    String error_Message="";
    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String message) {
            // A transport failure sends only message 2, so the list and the adapter keep whatever
            // they held before.
            error_Message=message;
            handler.sendEmptyMessage(2);
        }
    };
    // 1: list loaded, 2: request failed
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handler() without a looper binds to the looper of the thread that builds the
            // activity. Values of what other than 1 and 2 are ignored.
            switch (msg.what){
                case 1:
                    setMoreMockTestAdapter();
                    break;

                case 2:
                    // Concatenating with "" turns a null message, which e.getMessage() may return,
                    // into the text "null" instead of throwing.
                    Toast.makeText(MoreMockTests.this,""+error_Message,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Needs setWidgets and setToolbar to have run first: mocktest_text is dereferenced at
     * registration, and mymocktest_text and txtToolbar are used on click.
     */
    private void setTextViewClickListner() {
        mocktest_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mocktest_text.setTextColor(getResources().getColor(R.color.blue));
                mymocktest_text.setTextColor(getResources().getColor(R.color.dark_grey_txt));
                mocktest_listview.setVisibility(View.VISIBLE);
                mymocktest_listview.setVisibility(View.GONE);
                txtToolbar.setText("Mock Test Papers");
                // Rebinding here shows the current shared list. mymocktest_listview is only hidden
                // and never receives an adapter in this class.
                moremocktestadapter=new MoreMultipleUseAdapter(moremocktestarrayList,MoreMockTests.this);
                mocktest_listview.setAdapter(moremocktestadapter);

            }
        });


    }




    /**
     * Builds a dialog without a title from the login/register layout. Cancel only dismisses it.
     */
    private void ShowCancelandRateNowDialog() {
        final Dialog Alert_ShowCancelRateNowDialog = new Dialog(this);
        Alert_ShowCancelRateNowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Alert_ShowCancelRateNowDialog.setContentView(R.layout.layout_loginregister);

        TextView txtCancel = (TextView) Alert_ShowCancelRateNowDialog.findViewById(R.id.txtCancel);
        TextView txtLogin = (TextView) Alert_ShowCancelRateNowDialog.findViewById(R.id.txtLogin);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Alert_ShowCancelRateNowDialog.dismiss();
            }
        });


        txtLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Alert_ShowCancelRateNowDialog.dismiss();
                Intent intent_register=new Intent(MoreMockTests.this,LoginRegisterAcitivity.class);
                startActivity(intent_register);
                // finish removes this screen, so Back from the login screen does not return here.
                finish();

            }
        });
        Alert_ShowCancelRateNowDialog.show();
    }


    /**
     * The adapter wraps moremocktestarrayList itself, so the clicked position i indexes the same
     * row that is shown.
     */
    private void setListViewItemClickListner() {
        mocktest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    StoreExamDataModal storeExamDataModal=moremocktestarrayList.get(i);
                    Intent intent = new Intent(MoreMockTests.this, StoreExamDetailViewActivity.class);
                    intent.putExtra("TYPE", "mock_test");
                    intent.putExtra("CATEGORY", category);
                    // The detail screen gets both the position and the row object, with TYPE fixed
                    // to "mock_test".
                    intent.putExtra("POSITION", i);
                    intent.putExtra("OBJECT", moremocktestarrayList.get(i));
                    startActivity(intent);



            }
        });
    }
    /**
     * Must run before setTextViewClickListner, whose click handler writes to the txtToolbar found
     * here.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mocktest_toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView)toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView)toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText("Mock Test Papers");

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon behaves like the Back key.
                onBackPressed();
            }
        });


        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares fixed plain text through ACTION_SEND, started directly without a chooser.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Get all latest Government jobs at one place at http://jobsportal.example/. Powered by Example Technologies\nhttp://jobsportal.example/");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }

    /**
     * All lookups come from activity_more_mock_tests; the same layout serves the recommended
     * screen.
     */
    private void setWidgets() {

        mocktest_text=(TextView)findViewById(R.id.mocktest_text);
        mymocktest_text=(TextView)findViewById(R.id.mymocktest_text);
        mocktest_listview=(ListView)findViewById(R.id.mocktest_listview);
        mymocktest_listview=(ListView)findViewById(R.id.mymocktest_listview);
        view=(View)findViewById(R.id.view);
        mocktest_layout=(LinearLayout)findViewById(R.id.mocktest_layout);
    }

    /**
     * Only delegates; no request codes are handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
