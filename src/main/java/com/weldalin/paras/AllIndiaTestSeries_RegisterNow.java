/*
 * This activity is a registration form for one test series, which arrives in the launching intent
 * as a serialized model. On creation it reads the exam date and the comma-separated start and end
 * time lists from that model, shows the day and month, and pre-fills the email from shared
 * preferences. Start and end times are chosen from list pop-ups. Register validates the form,
 * copies the values into fields and posts them asynchronously. The HTTP listeners store the reply
 * and signal a main-thread Handler, which either opens StartTestSeriesActivity with the same model
 * or shows a toast.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.beans.AllIndiaTest_Modal;
import com.weldalin.httpconn.GetApiResponseAsync;
import com.weldalin.httpconn.IhttpExceptionListener;
import com.weldalin.httpconn.IhttpResponseListener;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AllIndiaTestSeries_RegisterNow extends AppCompatActivity {
    ProgressDialog progressDialog;
    Context context = this;
    private ConnectionDetector connDe;
    /**
     * Captured once in onCreate and never refreshed, so the offline banner reflects connectivity
     * only at screen start.
     */
    private boolean isInternet;
    SharedPreferences prefs;
    Utilites utilites;
    public static final String TAG = "AllIndia_RegisterNow";

    AlertDialogManager alertDialogManager;
    ImageView imgCancel;
    LinearLayout layoutInternetConnection;
    Toolbar toolbar;
    AllIndiaTest_Modal allIndiaTest_modal;
    TextView txtMonthName, txtDateDayNumber, txtRegister, txtCancel, txtToolbar,
            txtStartTime, txtEndTime;
    EditText editEmail, editPhoneNo, editRollNumber;
    String strMonthName, strDay, strSeriesID, strEmail, strPhone, strUserID,
            strRollNumber, strFromTime, strToTime, strFirstName, strLastName, strYear;

    Dialog startTimeDialog, endTimeDialog;
    /**
     * Empty until gettingTestDetails splits the model's time lists, so the pickers show an empty
     * list if the intent carried nothing.
     */
    String[] fromTimeArray = {};
    String[] toTimeArray = {};

    /**
     * Shared between the response listener, which writes them, and the handler's case 1, which
     * reads them.
     */
    String success, data;

    /**
     * Each getString throws if its key is absent. The exception is caught, so a missing key leaves
     * that field at its previous value (null on the first reply). If success parses but data does
     * not, success is updated while data stays stale.
     */
    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject result) {
            try {
                success = result.getString("success");
                data = result.getString("data");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent even when parsing failed, so the handler always runs once per reply and decides
            // by whatever success now holds.
            handler.sendEmptyMessage(1);
        }
    };


    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String input) {
            // The error text is ignored; message 2 only produces the generic toast.
            handler.sendEmptyMessage(2);
        }
    };

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The activity is constructed on the main thread, so this Handler is bound to the main looper.
     * Toasts and startActivity therefore run on the UI thread even though the listeners may be
     * called from the request's worker.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case 1:
                    // Constant-first equals keeps a null success (never parsed) on the failure
                    // branch instead of throwing.
                    if ("1".equals(success)) {
                        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
                        Intent startTestSeriesIntent = new Intent(context, StartTestSeriesActivity.class);
                        // Passes the same model under the same extra key, so the next screen reads
                        // it the way this one did.
                        startTestSeriesIntent.putExtra("All_India_Test_Series_Modal", allIndiaTest_modal);
                        context.startActivity(startTestSeriesIntent);
                    } else {
                        Toast.makeText(context, "Server not respond", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "Server not respond", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_india_test_series__register_now);

        connDe = new ConnectionDetector(context);
        isInternet = connDe.isConnectingToInternet();

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        alertDialogManager = new AlertDialogManager();

        // Order matters: gettingTestDetails fills allIndiaTest_modal and strDay/strMonthName,
        // which setToolbar and setIntentDataandClickListner read. setWidgets must run before
        // setIntentDataandClickListner, which uses the views it finds.
        gettingTestDetails();
        checkInternetConnection();
        setToolbar();
        setWidgets();
        setIntentDataandClickListner();

        // Firebase Analytics
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // Durations are in milliseconds: 5000 is a 5-second minimum session, and 1000000 is a
            // timeout of about 16.7 minutes.
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AllIndiaTestSeries_RegisterNow.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AllIndiaTestSeries_RegisterNow.class.getName());
            // The event is named after the simple class name, with the fully qualified name as
            // both item id and item name.
            mFirebaseAnalytics.logEvent(AllIndiaTestSeries_RegisterNow.class.getSimpleName(), bundle);
        }
    }

    private void gettingTestDetails() {

        Intent intent = getIntent();
        if (intent != null) {
            // The exam date must have at least three hyphen-separated parts in day-month-year
            // order. Index 0 becomes strDay, index 1 is passed to getMonthName, and index 2
            // becomes strYear; fewer parts makes the indexing throw.
            allIndiaTest_modal = (AllIndiaTest_Modal) intent.getSerializableExtra("All_India_Test_Series_Modal");
            String date = allIndiaTest_modal.getExamDate();
            String[] splitStr = date.split("-");
            strDay = splitStr[0];
            String monthNumber = splitStr[1];
            strMonthName = utilites.getMonthName(monthNumber);
            strYear = splitStr[2];

            String fromTime = allIndiaTest_modal.getSeriesFromTimeFormat();
            String toTime = allIndiaTest_modal.getSeriesToTimeFormat();

            // Split on bare commas without trimming. "10:00 AM, 11:00 AM" yields two entries, the
            // second keeping its leading space, and that text is what the picker shows and the API
            // receives.
            fromTimeArray = fromTime.split(",");
            toTimeArray = toTime.split(",");

        }


    }

    private void checkInternetConnection() {
        if (!isInternet) {
            // Only looked up when offline, so layoutInternetConnection stays null while connected.
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setWidgets() {
        txtMonthName = (TextView) findViewById(R.id.txtMonthName);
        txtDateDayNumber = (TextView) findViewById(R.id.txtDateDayNumber);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        txtRegister = (TextView) findViewById(R.id.txtRegister);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editPhoneNo = (EditText) findViewById(R.id.editPhoneNo);
        txtStartTime = (TextView) findViewById(R.id.txtStartTime);
        txtEndTime = (TextView) findViewById(R.id.txtEndTime);
        editRollNumber = (EditText) findViewById(R.id.editRollNumber);

    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        // Relies on gettingTestDetails having set the model first.
        txtToolbar.setText(allIndiaTest_modal.getSeriestName());

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's cancel image behaves like the system back action.
                onBackPressed();
            }
        });
    }


    private void setIntentDataandClickListner() {

        txtMonthName.setText(strMonthName);
        txtDateDayNumber.setText(strDay);
        // Pre-filled from the stored email address, or left empty when none is saved.
        editEmail.setText(prefs.getString("email_address", ""));

        // Clears the inputs and both chosen times but leaves the screen open. The date labels stay
        // as they are.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editEmail.setText("");
                txtEndTime.setText("");
                editPhoneNo.setText("");
                editRollNumber.setText("");
                txtStartTime.setText("");

            }
        });

        txtStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartTimePopUP();
            }
        });

        txtEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEndTimePopUP();
            }
        });


        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows a single dialog and stops. The
                // phone check counts characters exactly, so "98765" (length 5) and an 11-character
                // number are both rejected.
                if (editEmail.getText().toString().equals("")) {
                    alertDialogManager.showAlertDialog(AllIndiaTestSeries_RegisterNow.this, "Error !", "Please enter the email address.", false);
                } else if (!utilites.isValidEmail(editEmail.getText().toString())) {
                    alertDialogManager.showAlertDialog(AllIndiaTestSeries_RegisterNow.this, "Error !", "Please enter the valid email address.", false);
                } else if (editPhoneNo.getText().toString().equals("")) {
                    alertDialogManager.showAlertDialog(AllIndiaTestSeries_RegisterNow.this, "Error !", "Please enter the phone number.", false);
                } else if (editPhoneNo.getText().toString().length() != 10) {
                    alertDialogManager.showAlertDialog(AllIndiaTestSeries_RegisterNow.this, "Error !", "Phone number should have at least 10 digits.", false);
                } else if (txtStartTime.getText().toString().equals("")) {
                    alertDialogManager.showAlertDialog(AllIndiaTestSeries_RegisterNow.this, "Error !", "Please enter the start time.", false);
                } else if (txtEndTime.getText().toString().equals("")) {
                    alertDialogManager.showAlertDialog(AllIndiaTestSeries_RegisterNow.this, "Error !", "Please enter the end time", false);
                } else if (editRollNumber.getText().toString().equals("")) {
                    alertDialogManager.showAlertDialog(AllIndiaTestSeries_RegisterNow.this, "Error !", "Please enter the roll number", false);
                } else {
                    // Copied into fields because executeRegisterApi takes no parameters and reads
                    // these fields directly.
                    strEmail = editEmail.getText().toString();
                    strPhone = editPhoneNo.getText().toString();
                    strFromTime = txtStartTime.getText().toString();
                    strToTime = txtEndTime.getText().toString();
                    strRollNumber = editRollNumber.getText().toString();
                    // fname and lname are both filled from the same user_full_name preference
                    // value; missing preferences become empty strings.
                    strFirstName = prefs.getString("user_full_name", "");
                    strLastName = prefs.getString("user_full_name", "");
                    strSeriesID = allIndiaTest_modal.getId();
                    strUserID = prefs.getString("user_id", "");
                    executeRegisterApi();

                }
            }
        });
    }

    private void showStartTimePopUP() {

        // A new dialog and adapter are built on every tap, so each pop-up reflects the current
        // fromTimeArray.
        startTimeDialog = new Dialog(context);
        startTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        startTimeDialog.setContentView(R.layout.dialog_startendtime);
        startTimeDialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        startTimeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView startTimeListView = (ListView) startTimeDialog.findViewById(R.id.startTimeListView);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_starttimeendtime, R.id.txtListTime, fromTimeArray);
        startTimeListView.setAdapter(arrayAdapter);

        startTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array handed to the adapter, so the chosen row maps
                // directly to its entry.
                strFromTime = fromTimeArray[position];
                txtStartTime.setText(strFromTime);
                startTimeDialog.dismiss();
            }
        });

        startTimeDialog.show();
    }

    private void showEndTimePopUP() {

        endTimeDialog = new Dialog(context);
        endTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        endTimeDialog.setContentView(R.layout.dialog_startendtime);
        endTimeDialog.setCanceledOnTouchOutside(false);
        endTimeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Reuses the start-time layout and list id; only the backing array (toTimeArray) differs.
        ListView startTimeListView = (ListView) endTimeDialog.findViewById(R.id.startTimeListView);
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, R.layout.item_starttimeendtime, R.id.txtListTime, toTimeArray);
        startTimeListView.setAdapter(arrayAdapter);

        startTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                strToTime = toTimeArray[position];
                txtEndTime.setText(strToTime);
                endTimeDialog.dismiss();
            }
        });

        endTimeDialog.show();
    }

    private void executeRegisterApi() {

        // Form fields are posted under these exact parameter names. Values are whatever the fields
        // hold when Register passed validation.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userid", strUserID));
        nameValuePairs.add(new BasicNameValuePair("liveseriesid", strSeriesID));
        nameValuePairs.add(new BasicNameValuePair("fromtime", strFromTime));
        nameValuePairs.add(new BasicNameValuePair("totime", strToTime));
        nameValuePairs.add(new BasicNameValuePair("fname", strFirstName));
        nameValuePairs.add(new BasicNameValuePair("lname", strLastName));
        nameValuePairs.add(new BasicNameValuePair("phone", strPhone));
        nameValuePairs.add(new BasicNameValuePair("email", strEmail));
        nameValuePairs.add(new BasicNameValuePair("rollnumber", strRollNumber));

        // Runs asynchronously and returns immediately. The outcome reaches the handler only
        // through ihttpResponseListener (message 1) or ihttpExceptionListener (message 2).
        new GetApiResponseAsync(context, ihttpResponseListener,
                ihttpExceptionListener, "https://api.example/storeWebservice/allindiaTestRegister.php", nameValuePairs, "POST").execute();

    }

    /**
     * Builds a non-cancelable "Loading..." dialog and stores it in progressDialog without showing
     * it.
     */
    private void setProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

}
