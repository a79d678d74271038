/*
 * Reads a page address and a title from the starting intent and shows the title in a custom
 * toolbar whose cancel icon acts as back. The page loads in a WebView with JavaScript on, while a
 * cancelable progress dialog waits for a page to finish. Links followed in the page load in the
 * same WebView, and the back key walks back through them before leaving the screen. When a
 * Firebase app is configured, the screen also logs an analytics event named after this class.
 */
package com.weldalin.paras;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Loads a news item's web page ("WebPageUrl") in a WebView, under the tab's title
 * ("TitleBarTitle").
 */
public class NewsDetailsWithWebLoadActivity extends AppCompatActivity {

    private Context context = this;
    private Toolbar toolbar;
    private ImageView imgCancel;
    private TextView txtToolbar;
    private WebView webView_NewsDetails;
    ProgressDialog prodialog;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Both are overwritten in onCreate from the extras; getStringExtra returns null when an extra
     * is missing.
     */
    String TitleBarTitle = "";
    String WebPageUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_with_web_load);

        TitleBarTitle = getIntent().getStringExtra("TitleBarTitle");
        WebPageUrl = getIntent().getStringExtra("WebPageUrl");

        // Both helpers read TitleBarTitle and WebPageUrl, so the extras must be read before these
        // calls.
        setToolbar();
        setWebView();

        // getApps is empty when no Firebase app has been initialised, so getInstance is only
        // reached when one exists. The session values are milliseconds: 5000 is 5 seconds and
        // 1000000 is about 16.7 minutes.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, NewsDetailsWithWebLoadActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, NewsDetailsWithWebLoadActivity.class.getName());
        mFirebaseAnalytics.logEvent("NewsDetailsWithWebLoadActivity", bundle);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(TitleBarTitle);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setWebView() {
        // The dialog is cancelable, so the user can dismiss it while the page still loads;
        // onPageFinished then finds it not showing and leaves it alone.
        prodialog = new ProgressDialog(context);
        prodialog.setMessage("wait...");
        prodialog.setCancelable(true);
        prodialog.show();

        webView_NewsDetails = (WebView) findViewById(R.id.webView_NewsDetails);
        // Without a custom client, link taps would be handed to another app. This client keeps
        // them here and also closes the progress dialog.
        webView_NewsDetails.setWebViewClient(new myWebClient());
        webView_NewsDetails.getSettings().setJavaScriptEnabled(true);
        webView_NewsDetails.loadUrl(WebPageUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the pages opened from the news page first
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView_NewsDetails.canGoBack()) {
            webView_NewsDetails.goBack();
            return true;
        }
        // Any other key, or back with no page history, falls to the default handling, which closes
        // the screen on back.
        return super.onKeyDown(keyCode, event);
    }

    public class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // links open here, not in a browser
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished fires for every loaded page, so this check keeps later pages from
            // dismissing a dialog that is already closed.
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }
        }
    }
}
