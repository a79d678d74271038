/*
 * Shows a countdown to a scheduled test. The test object arrives as a serializable intent extra,
 * and its exam date is shown as text. That date is also converted to milliseconds, and its
 * difference from the current clock is split into days, hours and minutes for three circles.
 * onCreate calls gettingTestDetails before setToolbar and setWidgetsIDs, which read the test
 * object and the remaining time it computes. A banner appears when no connection is detected, and
 * with Firebase initialised an analytics event is logged.
 */
package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalin.beans.AllIndiaTest_Modal;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.TimeUnit;

public class StartTestSeriesActivity extends AppCompatActivity {
    Toolbar toolbar;
    ImageView imgCancel;
    TextView txtToolbar, txtTopMessage, txtTestSeriesTime, txtDaysCircle, txtHoursCircle, txtMinutesCircle, txtStartTest, txtRescheduleTest;
    Context context = this;
    public static final String TAG = "StartTestSeriesActivity";
    private ConnectionDetector connDe;
    private boolean isInternet;
    LinearLayout layoutInternetConnection;
    AlertDialogManager alertDialogManager;
    AllIndiaTest_Modal allIndiaTest_modal;
    /**
     * Milliseconds since the epoch for the exam and for now; testRemainingTime is their difference
     * and stays 0 if the date cannot be parsed.
     */
    long actualTestSeriesTime, currentSystemTime, testRemainingTime;
    private FirebaseAnalytics mFirebaseAnalytics;
    Utilites utilites;
    SharedPreferences prefs;
    String strExamDateTime, strDays, strHours, strMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test_series);
        connDe = new ConnectionDetector(context);
        // Connectivity is sampled once here; checkInternetConnection only reads this value and
        // does not check again.
        isInternet = connDe.isConnectingToInternet();
        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(context);
        alertDialogManager = new AlertDialogManager();
        gettingTestDetails();
        checkInternetConnection();
        setToolbar();
        setWidgetsIDs();
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(StartTestSeriesActivity.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle firebaseAnalyticsBundle = new Bundle();
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, StartTestSeriesActivity.class.getName());
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, StartTestSeriesActivity.class.getName());
        mFirebaseAnalytics.logEvent("StartTestSeriesActivity", firebaseAnalyticsBundle);
        }
    }

    private void setWidgetsIDs() {
        txtTopMessage = (TextView) findViewById(R.id.txtTopMessage);
        txtTestSeriesTime = (TextView) findViewById(R.id.txtTestSeriesTime);
        txtDaysCircle = (TextView) findViewById(R.id.txtDaysCircle);
        txtHoursCircle = (TextView) findViewById(R.id.txtHoursCircle);
        txtMinutesCircle = (TextView) findViewById(R.id.txtMinutesCircle);
        txtStartTest = (TextView) findViewById(R.id.txtStartTest);
        txtRescheduleTest = (TextView) findViewById(R.id.txtRescheduleTest);
        // The circles show the days, hours and minutes left until the exam starts.
        strDays = String.valueOf(TimeUnit.MILLISECONDS.toDays(testRemainingTime));
        // Hours and minutes are taken modulo 24 and 60 so only what is left after whole days and
        // hours shows. For example, 93,780,000 ms gives 1 day, 26 % 24 = 2 hours and 1563 % 60 = 3
        // minutes. A past exam gives a negative difference, so the circles show zero or negative
        // numbers.
        strHours = String.valueOf(TimeUnit.MILLISECONDS.toHours(testRemainingTime) % 24);
        strMinutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(testRemainingTime) % 60);
        txtDaysCircle.setText(strDays);
        txtHoursCircle.setText(strHours);
        txtMinutesCircle.setText(strMinutes);
    }

    private void gettingTestDetails() {
        Intent intent = getIntent();
        if (intent != null) {
            allIndiaTest_modal = (AllIndiaTest_Modal) intent.getSerializableExtra("All_India_Test_Series_Modal");
            // the view is bound here because this runs before setWidgetsIDs()
            txtTestSeriesTime = (TextView) findViewById(R.id.txtTestSeriesTime);
            txtTestSeriesTime.setText(allIndiaTest_modal.getExamDate());
            strExamDateTime = allIndiaTest_modal.getExamDate();

            try {
                // A parse failure skips the remaining steps and leaves testRemainingTime at 0, so
                // the circles read 0, 0 and 0.
                actualTestSeriesTime = Utilites.ConvertToDate(strExamDateTime).getTime();
                currentSystemTime = System.currentTimeMillis();
                testRemainingTime = actualTestSeriesTime - currentSystemTime;
                // The breakdown is only logged; the circles compute their own values in
                // setWidgetsIDs.
                Log.e(TAG, "showDateTime+++++++++++" + utilites.getDurationBreakdown(testRemainingTime));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void checkInternetConnection() {
        // The banner is only made visible here; nothing in this screen hides it again.
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        // Titles the toolbar with the test's series name, which depends on gettingTestDetails
        // having set allIndiaTest_modal first.
        txtToolbar.setText(allIndiaTest_modal.getSeriestName());
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
