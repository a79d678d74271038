/*
 * Shows recommended store products for the category in the "CATEGORY" extra, reusing the mock-test
 * layout and MoreMultipleUseAdapter. Unlike the mock-test screen, onCreate binds the list from
 * Utilites at once when it is not empty. It then posts a request with producttype "recommend" and
 * replaces the rows with the reply's "Data" array. The response listener refills the shared list
 * and posts message 1 to rebind. Errors set error_Message and post message 2 for a toast, and row
 * taps open StoreExamDetailViewActivity.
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

public class MoreRecommededForYouActivity extends AppCompatActivity {

    SharedPreferences prefs;
    /**
     * Sent as userid; onCreate sets it to the stored id, or to "0" when none is stored.
     */
    String user_id = "";
    Toolbar toolbar;
    TextView txtToolbar;
    ImageView imgCancel,imgShare;
    View view;
    TextView mocktest_text,mymocktest_text;
    ListView mocktest_listview,mymocktest_listview;
    MoreMultipleUseAdapter moremocktestadapter,mymoremocktestadapter;
    /**
     * One list object is shared by the adapter, the response listener and the row click handler.
     * The listener clears and refills it in place.
     */
    ArrayList<StoreExamDataModal> moremocktestarrayList;
    String category;
    DataCollection singleton=DataCollection.getInstance();
    Utilites utilites;
    LinearLayout mocktest_layout;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_mock_tests);

        utilites=new Utilites();
        prefs=utilites.getSharedPreferences(this);
        category=getIntent().getStringExtra("CATEGORY");
        // An absent key and an empty stored value both give "", so both are sent as "0".
        if (prefs.getString("user_id","").equals("")){
            user_id = "0";
        }
        else {
            user_id=prefs.getString("user_id","");

        }

        setToolbar();
        setWidgets();
        // Must come after setWidgets, because the adapter call below needs mocktest_listview.
        moremocktestarrayList=utilites.getRecommendedArraylist(category);
        // Binds the cached rows at once so the screen is not blank while the request is running.
        // An empty list is left unbound until the reply arrives.
        if (moremocktestarrayList.size()>0) {
            setMoreRecommendedAdapter();
        }
        String fragmentvalue=getIntent().getStringExtra("drawer");
        setTextViewClickListner();
        setListViewItemClickListner();

        if (!FirebaseApp.getApps(MoreRecommededForYouActivity.this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(MoreRecommededForYouActivity.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Values are milliseconds: 5 s minimum session, and 1,000,000 ms (about 16.7 minutes)
        // before an idle session ends.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, MoreRecommededForYouActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,  MoreRecommededForYouActivity.class.getName());
        mFirebaseAnalytics.logEvent("MoreRecommededForYouActivity", bundle);
        }

       // Sent last, after every view and listener exists, so a quick reply cannot reach an unbound
       // list view.
       getApiResponse();

    }



    /**
     * Same endpoint as the mock-test screen; only producttype "recommend" differs, and the reply
     * carries its rows under "Data".
     */
    private void getApiResponse() {
        String url="https://api.jobsportal.example/storeWebservice/mainPageServiceMore.php";
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("exam",category));
        params.add(new BasicNameValuePair("userid",user_id));
        params.add(new BasicNameValuePair("producttype","recommend"));

        GetApiResponseAsync getApiResponseAsync = new GetApiResponseAsync( MoreRecommededForYouActivity.this,ihttpResponseListener, ihttpExceptionListener, url, params, "POST");
        getApiResponseAsync.execute();

    }

    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject response) {
            try {
                // Clearing the shared list changes what the bound adapter wraps before message 1
                // rebinds it.
                moremocktestarrayList.clear();

                // Required: a reply without "success" throws here, before any row is read, and
                // ends with an empty list rebound.
                String success = response.getString("success");

                // getString returns the array's text even when "Data" holds a real array, and new
                // JSONArray parses it back.
                String MockTestData = response.getString("Data");
                JSONArray jsonArray=new JSONArray(MockTestData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject stringObject = jsonArray.getJSONObject(i);
                    StoreExamDataModal storeExamDataModal=new StoreExamDataModal();
                    // All eight keys are required; unlike the mock-test reply, no seriesId is
                    // read. One missing key aborts the loop; the catch below still sends message 1
                    // and tells the error.
                    storeExamDataModal.setID(stringObject.getString("ID"));
                    storeExamDataModal.setPublisher(stringObject.getString("Publisher"));
                    storeExamDataModal.setTestName(stringObject.getString("testName"));
                    storeExamDataModal.setPrice(stringObject.getString("Price"));
                    storeExamDataModal.setImage(stringObject.getString("Image"));
                    storeExamDataModal.setStatus(stringObject.getString("Status"));
                    storeExamDataModal.setTestType(stringObject.getString("TestType"));
                    storeExamDataModal.setEbookLink(stringObject.getString("EbookLink"));
                    moremocktestarrayList.add(storeExamDataModal);
                }
                // Rebinding goes through the handler so the adapter is set on the thread that
                // created the activity.
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
                error_Message=e.getMessage();
                // Both messages are queued in this order, so the partial list is rebound before
                // the toast shows.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(2);
            }
        }
    };
    /**
     * Holds the last error text; the handler reads it when it handles message 2.
     */
    String error_Message="";
    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String message) {
            // A transport failure posts only message 2, so the list keeps its cached or earlier
            // rows.
            error_Message=message;
            handler.sendEmptyMessage(2);
        }
    };
    // 1: list loaded, 2: request failed
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Builds a new adapter over the refilled list instead of notifying the old
                    // one.
                    setMoreRecommendedAdapter();
                    break;

                case 2:
                    // "" + error_Message shows "null" rather than throwing when no message text
                    // was given.
                    Toast.makeText(MoreRecommededForYouActivity.this,""+error_Message,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Switches to the first tab: it recolours both labels, shows mocktest_listview, hides the
     * other list and restores the title. mymocktest_listview never gets an adapter here.
     */
    private void setTextViewClickListner() {
        mocktest_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mocktest_text.setTextColor(getResources().getColor(R.color.blue));
                mymocktest_text.setTextColor(getResources().getColor(R.color.dark_grey_txt));
                mocktest_listview.setVisibility(View.VISIBLE);
                mymocktest_listview.setVisibility(View.GONE);
                txtToolbar.setText("Recommended");
                // Rebinding picks up whatever the shared list holds at click time.
                moremocktestadapter=new MoreMultipleUseAdapter(moremocktestarrayList,MoreRecommededForYouActivity.this);
                mocktest_listview.setAdapter(moremocktestadapter);

            }
        });


    }

    /**
     * A login prompt in a dialog without a title: Cancel only dismisses it, and Login opens
     * LoginRegisterAcitivity.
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
                Intent intent_register=new Intent(MoreRecommededForYouActivity.this,LoginRegisterAcitivity.class);
                startActivity(intent_register);
                // finish drops this screen, so Back from login does not land here again.
                finish();

            }
        });
        Alert_ShowCancelRateNowDialog.show();
    }

    /**
     * Position i indexes the shared list the adapter shows, so the row object and the position
     * passed on refer to the same item.
     */
    private void setListViewItemClickListner() {
        mocktest_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(MoreRecommededForYouActivity.this, StoreExamDetailViewActivity.class);
                intent.putExtra("TYPE", "mock_test");
                intent.putExtra("CATEGORY", category);
                intent.putExtra("POSITION", i);
                // TYPE is "mock_test" here as well, so the detail screen treats a recommended item
                // like a mock test.
                intent.putExtra("OBJECT", moremocktestarrayList.get(i));
                startActivity(intent);

            }
        });
    }
    /**
     * Runs before setTextViewClickListner, whose handler writes to txtToolbar.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mocktest_toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView)toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView)toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText("Recommended");
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Shares a fixed plain-text message via ACTION_SEND without a chooser.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Get all latest Government jobs at one place at http://jobsportal.example/. Powered by Example Technologies\nhttp://jobsportal.example/");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }

    /**
     * The ids come from activity_more_mock_tests, the layout shared with the mock-test screen.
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
     * Only passes the result to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Used both for the cached list in onCreate and for message 1. Each call makes a fresh adapter
     * over the shared list.
     */
    private void setMoreRecommendedAdapter(){
        moremocktestadapter=new MoreMultipleUseAdapter(moremocktestarrayList,MoreRecommededForYouActivity.this);
        mocktest_listview.setAdapter(moremocktestadapter);
    }
}
