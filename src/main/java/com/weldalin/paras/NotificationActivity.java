package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalin.adapters.NotificationPagerAdapter;
import com.weldalin.fragments.AdmitCardLetterFragment;
import com.weldalin.fragments.LatestExamInterviewFragment;
import com.weldalin.fragments.LatestJobsUpdatesFragment;
import com.weldalin.fragments.UpcomingExamUpdatesFragment;
import com.weldalin.utils.ConnectionDetector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class NotificationActivity extends AppCompatActivity {

    private Context context;

    private TextView txtToolbar;
    private Toolbar toolbar;
    private ImageView imgCancel;
    private ImageView imgShare;
    public static String[] notificationCategories = new String[0];
    private LinearLayout layoutInternetConnection;

    /**
     * These are public and static, so they hold the views of whichever instance ran onCreate most
     * recently, until that instance is destroyed.
     */
    public static TabLayout tab_layout;
    public static ViewPager view_pager;
    private static NotificationPagerAdapter mPagerAdapter;
    private ConnectionDetector connDe;
    private boolean isInternet;
    private String TAG = "NotificationActivity";
    private FirebaseAnalytics mFirebaseAnalytics;

    public NotificationActivity() {
        this.context = this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        /**
         * Method to get the notification categories from resources.
         */
        notificationCategories = getResources().getStringArray(R.array.notificaiton_categories);
        /**
         * Method to check whether the internet connection is available on device or not.
         */
        CheckInternetConnection();
        /**
         * Method to set the typeface.
         */
        setTypeface();
        /**
         * Method to set the Toolbar.
         */
        setToolbar();
        /**
         * Method to set the widget IDs.
         */
        setWidgetIDs();
        /**
         * Method to set the tab layout bar with view pager.
         */
        setTabLayoutwithViewPager();

        /**
         * Firebase Analytics Starts Here
         */
        if (!FirebaseApp.getApps(this).isEmpty()) {
            // Analytics is fetched only when a FirebaseApp has been initialised for this context.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds: 5000 is 5 seconds, and 1000000 is about 16.7 minutes of
        // inactivity before a session ends.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, NotificationActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, NotificationActivity.class.getName());
        mFirebaseAnalytics.logEvent("NotificationActivity", bundle);
        }
        /**
         * Firebase Analytics Ends Here
         */
    }

    /**
     * Method to check whether the internet connection is available on device or not.
     */
    private void CheckInternetConnection() {
        connDe = new ConnectionDetector(context);
        isInternet = connDe.isConnectingToInternet();
        // The check runs once at creation. The banner is not hidden again if the connection comes
        // back, and layoutInternetConnection stays null while online.
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to set the Toolbar.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These views are looked up inside the toolbar, so activity_notification must nest them
        // within R.id.toolbar.
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText("Notifications");

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel behaves exactly like the system back button.
                onBackPressed();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    /**
     * Method to set the Typeface; currently does nothing.
     */
    private void setTypeface() {
    }

    /**
     * Method to set the widget IDs.
     */
    private void setWidgetIDs() {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
    }

    /**
     * Method to set the tab layout bar with view pager.
     */
    private void setTabLayoutwithViewPager() {
        // The adapter is set first so that setupWithViewPager builds one tab for each of its four
        // pages.
        setupViewPager(view_pager);
        tab_layout.setupWithViewPager(view_pager);
        // Centre gravity keeps the tabs grouped when they are narrower than the screen. Scrollable
        // mode lets long category titles overflow.
        tab_layout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * A method to add Fragments to the ViewPager.
     */
    private void setupViewPager(ViewPager viewPager) {
        mPagerAdapter = new NotificationPagerAdapter(getSupportFragmentManager());
        // Tabs appear in the order they are added here, and each title comes from the same index
        // of notificationCategories, so the string array must hold at least four entries or this
        // throws ArrayIndexOutOfBoundsException.
        mPagerAdapter.addFrag(new LatestJobsUpdatesFragment(), notificationCategories[0]);
        mPagerAdapter.addFrag(new UpcomingExamUpdatesFragment(), notificationCategories[1]);
        mPagerAdapter.addFrag(new AdmitCardLetterFragment(), notificationCategories[2]);
        mPagerAdapter.addFrag(new LatestExamInterviewFragment(), notificationCategories[3]);
        viewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void onDestroy() {
        if (view_pager != null && view_pager == findViewById(R.id.view_pager)) {
            view_pager = null;
            tab_layout = null;
            mPagerAdapter = null;
        }
        super.onDestroy();
    }
}
