/*
 * Collects a feedback type, an email, a message and a star rating, checks that each is present,
 * and posts them to a feedback web service on a background thread. onCreate checks connectivity,
 * wires the toolbar, looks up the form widgets, pre-fills the email from the device's accounts and
 * then installs listeners. setAccountInfo and setClickListner both need the widgets from
 * setWidgetIds, so they must run after it. The type field is shared by the radio listener, the
 * send check and SubmitFeedback. A response whose "success" is "1" clears the whole form. Firebase
 * Analytics logs an opening event when a Firebase app exists.
 */
package com.weldalin.paras;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.ConnectionDetector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendFeedbackActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txtToolbar, catext, send, txtRate;
    private ImageView imgCancel, imgShare;
    private Context context = this;
    private LinearLayout layoutInternetConnection;
    private String TAG = SendFeedbackActivity.class.getSimpleName();
    private ConnectionDetector connDe;
    private boolean isInternet;
    private RadioGroup radiogroup;
    private RadioButton bugradio, featureradio, otherradio;
    /**
     * Empty until a radio button is checked. The send handler treats "" as "no type chosen", and a
     * successful submit resets it to "".
     */
    String type = "";
    private EditText email, msg;
    private RatingBar ratingBar;

    //LOGGING FIREBASE
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);
        // Runs before setToolbar and setWidgetIds. It only looks up and shows the offline notice
        // layout, so it needs nothing from them.
        CheckInternetConnection();
        setToolbar();
        setWidgetIds();
        setAccountInfo();
        setClickListner();
        //firebase
        if (!FirebaseApp.getApps(this).isEmpty()) {
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        // Without an initialized Firebase app the field stays null, and the analytics setup below
        // is skipped entirely.
        if (mFirebaseAnalytics == null) {
            return;
        }

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_ID, SendFeedbackActivity.class.getName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, SendFeedbackActivity.class.getName());
        mFirebaseAnalytics.logEvent("SendFeedbackActivity", params);
    }

    private void CheckInternetConnection() {
        connDe = new ConnectionDetector(context);
        // Connectivity is checked only once, when the screen is created. The notice layout is
        // looked up and made visible only when offline; otherwise it keeps the visibility set in
        // the layout file.
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(R.string.feedback);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    } // toolbar method end

    private void setWidgetIds() {
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        bugradio = (RadioButton) findViewById(R.id.bugradio);
        featureradio = (RadioButton) findViewById(R.id.featureradio);
        otherradio = (RadioButton) findViewById(R.id.otherradio);
        catext = (TextView) findViewById(R.id.catext);
        email = (EditText) findViewById(R.id.email);
        msg = (EditText) findViewById(R.id.comment);
        txtRate = (TextView) findViewById(R.id.txtRate);
        send = (TextView) findViewById(R.id.send);
        //rating bar
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
    }

    private void setClickListner() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to the label that is posted as "type". Any other id, such as
                // the -1 reported when the group is cleared, leaves type unchanged.
                if (checkedId == R.id.bugradio) {
                    type = "Bug";
                } else if (checkedId == R.id.featureradio) {
                    type = "Feature";
                } else if (checkedId == R.id.otherradio) {
                    type = "Other";
                }
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, showing one toast. A
                // rating of 0 means no star was chosen. Only when all four pass does a new
                // SubmitFeedback start, and each tap that passes starts another one.
                if (type.equals("")) {
                    Toast.makeText(context, "Please select one type", Toast.LENGTH_SHORT).show();
                } else if (email.getText().toString().equals("")) {
                    Toast.makeText(context, "Email field is empty", Toast.LENGTH_SHORT).show();
                } else if (msg.getText().toString().equals("")) {
                    Toast.makeText(context, "Message field is empty", Toast.LENGTH_SHORT).show();
                } else if (ratingBar.getRating() == 0) {
                    Toast.makeText(context, "No rating given", Toast.LENGTH_SHORT).show();
                } else {
                    new SubmitFeedback().execute();
                }

            }
        });
    } // on click method end

    /**
     * Posts the current form values and reports the server's verdict. onPreExecute and
     * onPostExecute run on the main thread, and doInBackground runs on a worker thread.
     */
    public class SubmitFeedback extends AsyncTask<String, String, JSONObject> {
        String url = "https://api.example/webservice/feedback.php";
        JSONObject json;
        String s;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // Cancelable only means the user can dismiss the dialog with back. The request keeps
            // running, and onPostExecute still calls dismiss on the dialog.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Instantiate JSON Parser
            JSONParser jParser = new JSONParser();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // The values are sent as form fields. The rating is the float turned into a string, so
            // three stars is sent as "3.0".
            nameValuePair.add(new BasicNameValuePair("type", type));
            nameValuePair.add(new BasicNameValuePair("email", email.getText().toString()));
            nameValuePair.add(new BasicNameValuePair("message", msg.getText().toString()));
            nameValuePair.add(new BasicNameValuePair("rating", String.valueOf(ratingBar.getRating())));
            s = jParser.makeHttpRequest(url, "POST", nameValuePair);

            try {
                // If the response cannot be parsed, the exception is logged and json keeps its
                // previous value. On a fresh task that value is null, so onPostExecute returns
                // without any message.
                json = new JSONObject(s);
                Log.e("SucessFull..", json.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return json;
        } //doInBackground method end

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // Dismissed before any result check, so the dialog closes even when nothing usable
            // came back.
            pDialog.dismiss();
            //get success value
            if (json == null) {
                return;
            }
            String success = "";
            try {
                // getString throws when "success" is missing. The catch below then swallows it,
                // and no toast appears.
                success = json.getString("success");
                Log.e(TAG, "success==============" + success);
                if (success.equals("1")) {
                    email.setText("");
                    msg.setText("");
                    radiogroup.clearCheck();
                    // Set explicitly because clearCheck fires the radio listener with -1, which
                    // matches no branch and would leave the old type in place.
                    type = "";
                    ratingBar.setRating(0);
                    Toast.makeText(context, "Feedback Submitted...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Feedback not Submitted...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //various accounts check
    private void setAccountInfo() {
        String name = "";

        try {
            // Uses the accounts of type "com.google". With several accounts the loop overwrites
            // name each time, so the last one returned wins. With no accounts, or when the call
            // throws, the email field is set to "".
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            for (Account account : accounts)
                name = account.name;
        } catch (Exception e) {
            Log.i("Exception", "Exception:" + e);
        }
        email.setText(name);
        Log.i("Exception", "mails:" + name);

    }

}
