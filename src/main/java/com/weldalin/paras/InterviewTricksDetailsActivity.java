/*
 * Shows one interview trick as HTML in a WebView; the title and the HTML body both come from
 * intent extras set by the sub-category list. No network request is made here, so when offline the
 * screen only reveals a connection banner and still renders the passed content. Order in onCreate
 * matters: the extras are read before setToolbar sets the title, and the WebView is looked up
 * before setWebView loads it. Opening the screen is logged to Firebase Analytics when a Firebase
 * app exists.
 */
package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalin.utils.ConnectionDetector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class InterviewTricksDetailsActivity extends AppCompatActivity {

    private Context context = this;
    private String TAG = InterviewTricksDetailsActivity.class.getSimpleName();

    private boolean isInternet;
    private ConnectionDetector connDe;
    private LinearLayout layoutInternetConnection;

    private Toolbar toolbar;
    private ImageView imgCancel, imgShare;
    private TextView txtToolbar;

    private WebView webView_Details;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * These defaults are replaced in onCreate, and getStringExtra gives null for an absent key, so
     * both fields can end up null.
     */
    public String CategoryTitle = "";
    public String CategoryContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_tricks_details);
        connDe = new ConnectionDetector(context);
        isInternet = connDe.isConnectingToInternet();

        CategoryTitle = getIntent().getStringExtra("C_TITLE");
        CategoryContent = getIntent().getStringExtra("C_CONTENT");

        // The banner is looked up only when needed, so layoutInternetConnection stays null while
        // online.
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }

        setToolbar();
        setWidgetsId();
        setWebView();

        // This early return skips only the analytics setup; all the UI work above has already run.
        if (FirebaseApp.getApps(this).isEmpty()) {
            return;
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

// Sets whether analytics collection is enabled for this app on this device.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

// Sets the minimum engagement time required before starting a session.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);

// Sets the duration of inactivity that terminates the current session.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, InterviewTricksDetailsActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, InterviewTricksDetailsActivity.class.getName());
        // The event name is the short class name, while the item id and item name carry the fully
        // qualified class name.
        mFirebaseAnalytics.logEvent(InterviewTricksDetailsActivity.class.getSimpleName(), bundle);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        // CategoryTitle must already hold the extra, which is why onCreate reads the intent before
        // calling this.
        txtToolbar.setText(CategoryTitle);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel behaves like the system back button and returns to the sub-category list.
                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }

    private void setWidgetsId() {
        webView_Details = (WebView) findViewById(R.id.webView_Details);
    }

    private void setWebView() {
        // Built-in zoom lets the user pinch-zoom the HTML body.
        webView_Details.getSettings().setBuiltInZoomControls(true);
        webView_Details.getSettings().setDefaultFontSize(14);
        webView_Details.getSettings().setDefaultTextEncodingName("utf-8");
        // The HTML is rendered straight from the string as UTF-8 text/html, with null for both the
        // base URL and the history URL.
        webView_Details.loadDataWithBaseURL(null, CategoryContent, "text/html", "utf-8", null);
    }
}
