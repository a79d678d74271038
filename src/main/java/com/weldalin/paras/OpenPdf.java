/*
 * Shows a remote PDF inside a WebView by loading it through Google's online document viewer. The
 * PDF address comes from the launching intent's "URL" extra. onCreate reads the extra, then
 * setWebView shows a blocking progress dialog and starts the load. The inner WebViewClient
 * dismisses that dialog when a page finishes and hands links ending in ".pdf" to other apps. The
 * back key steps back through WebView history before the activity closes, and a Firebase Analytics
 * event is logged on creation when Firebase is initialized.
 */
package com.weldalin.paras;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class OpenPdf extends AppCompatActivity {
    private Context context = this;
    /**
     * Set in setWebView; it is the same view as webview_client, since both are looked up from
     * R.id.webview.
     */
    private WebView mainWebView;
    private String strWebUrl = null;
    private String ContentTitle = null;
    private static final String LOG_STRING = "WebViewTask";
    ProgressDialog prodialog;
        Intent intent;
        String  Url;
    WebView webview_client;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);

        intent = getIntent();

        // Null when the extra is absent; the value is appended to the viewer address without any
        // encoding.
        Url=intent.getStringExtra("URL");
        Log.e("GET EXTRA",""+Url);
        webview_client = (WebView) findViewById(R.id.webview);

        setWebView();

        // Skipped entirely when no FirebaseApp is initialized, so no analytics event is logged in
        // that case.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Sets the minimum engagement time required before starting a session.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        // Sets the duration of inactivity that terminates the current session.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        // Log single item details
        Bundle bundle0 = new Bundle();
        bundle0.putString(FirebaseAnalytics.Param.ITEM_ID, OpenPdf.class.getName());
        bundle0.putString(FirebaseAnalytics.Param.ITEM_NAME, OpenPdf.class.getName());
        mFirebaseAnalytics.logEvent("OpenPdf", bundle0);
        }
    }

    private void setWebView() {

        try {
            // Not cancelable, so the user can't dismiss it; only onPageFinished in the
            // WebViewClient hides it.
            prodialog = new ProgressDialog(this);
            prodialog.setMessage("wait...");
            prodialog.setCancelable(false);
            prodialog.show();
            mainWebView = (WebView) findViewById(R.id.webview);
            mainWebView.setWebViewClient(new myWebClient());
            mainWebView.getSettings().setJavaScriptEnabled(true);
            // The PDF address becomes the viewer's url query value exactly as received in the
            // extra.
            mainWebView.loadUrl("http://docs.google.com/gview?embedded=true&url="+Url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the WebView has history. Otherwise default handling applies,
        // which leads to onBackPressed finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mainWebView.canGoBack()) {
            mainWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {


            try {
                // Links ending in ".pdf" are loaded in this WebView and also offered to other apps
                // via ACTION_VIEW; returning true stops the WebView's own navigation. An
                // exception, such as no app handling the intent, falls through to returning false.
                if(url.endsWith(".pdf")) {

                    view.loadUrl(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;

                }


            } catch (Exception e) {

            }

            // False lets the WebView load the link itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //hide the dialog when the url completed loading
            System.out.println("on finish");
            // onPageFinished can fire more than once per load, so the check avoids dismissing a
            // dialog that is already hidden.
            if (prodialog.isShowing()) {
                prodialog.dismiss();
            }
        }

    }
}
