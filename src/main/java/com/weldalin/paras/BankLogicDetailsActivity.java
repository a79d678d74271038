/*
 * Shows one content entry whose source depends on the "Image" extra, and fetches a local copy
 * first when needed. onCreate sets up the toolbar and then setChecksAndWebView, which chooses one
 * of three paths: show a stored file, start DownloadAsyn, or load the URL directly. A missing
 * storage permission sends control through checkAndRequestPermissions to
 * onRequestPermissionsResult, which starts the download once both grants are held. str1 and
 * fileParts are shared fields. setChecksAndWebView must fill them before any DownloadAsyn runs,
 * because the task reads them instead of taking arguments.
 */
package com.weldalin.paras;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Shows one entry chosen by intent extras: "layout" picks the visible section header, "text" and
 * "heading" drive the title, and "Image" is the content URL. A URL ending in ".png" is kept under
 * WeldaLin on external storage and shown from there; any other URL is loaded straight into the
 * WebView.
 */
public class BankLogicDetailsActivity extends AppCompatActivity {
    /**
     * Activity context used by the AlertDialog builder in showAlertDialog.
     */
    public Context context = this;
    private Toolbar toolbar;
    private TextView txtToolbar, txtTopHeading;
    private ImageView imgCancel,imgShare;
    Bitmap bitmap;
    private TypedArray AptitudeImageArray;
    /**
     * Log tag used only by the permission callback.
     */
    private String TAG = "BankDetailsActivity";
    private String[] AptitudeTitleArray = {};
    TextView text1, text2;
    ProgressDialog progressDialog;
    LinearLayout layout_c_c_c,layout_sce,layout_abrrivation,layout_rulels,
    layout_synonym,layout_extension;
    String str1="",imagePath,check,headiing_off;
    String [] fileParts = {};
    WebView web_img;
    TextView txt_title;

    Utilites utilites;
    /**
     * Request code that onRequestPermissionsResult matches to recognise its own storage request.
     */
    public static final int REQUEST_PERMISSION_CODE = 111;
    /**
     * Rebuilt from scratch on each checkAndRequestPermissions call, so it holds only the
     * permissions missing at that moment.
     */
    public static List<String> listpermissionsNeeded;
    AlertDialogManager alertDialogManager;
    ConnectionDetector connectionDetector;
    /**
     * Sampled once in onCreate and not refreshed, so it decides between downloading and the
     * offline panel only at startup.
     */
    boolean isInternet;

    LinearLayout layoutInternetConnection;
    PhotoView image_img;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Assigned by the task in its own onPreExecute so onDestroy can reach it; stays null until a
     * download has started.
     */
    DownloadAsyn downloadTask;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_logic_details);

        // Permits network and disk work on the main thread on every API level above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        utilites=new Utilites();
        alertDialogManager=new AlertDialogManager();
        connectionDetector=new ConnectionDetector(BankLogicDetailsActivity.this);
        isInternet=connectionDetector.isConnectingToInternet();

        setToolbar();
        setChecksAndWebView();
        // Analytics is set up only when a FirebaseApp exists; the early return comes after the
        // content setup, so the screen works either way.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Durations are in milliseconds: a 5-second minimum session and a 1,000,000 ms (about 16.7
        // minute) timeout.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, BankLogicDetailsActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, BankLogicDetailsActivity.class.getName());
        mFirebaseAnalytics.logEvent("BankLogicDetailsActivity", bundle);
    }

    /**
     * The cancel icon closes the screen through onBackPressed, and the share icon sends a fixed
     * plain-text message.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(R.string.banklogicformulas);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Implicit ACTION_SEND with no chooser, so the system resolves which app receives
                // the text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }
    /**
     * Reads the intent extras in turn. Each "layout" check is independent, but since the values
     * differ at most one matches. "sec" and "book" reuse layout_sce with different column
     * captions. An unknown or absent value leaves every section as the layout declares it.
     */
    private void setChecksAndWebView(){
        layout_c_c_c=(LinearLayout)findViewById(R.id.layout_c_c_c);
        layout_sce=(LinearLayout)findViewById(R.id.layout_sce);
        layout_abrrivation=(LinearLayout)findViewById(R.id.layout_abrrivation);
        layout_rulels=(LinearLayout)findViewById(R.id.layout_rulels);
        layout_synonym=(LinearLayout)findViewById(R.id.layout_synonym);
        layout_extension=(LinearLayout)findViewById(R.id.layout_extension);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        check=getIntent().getStringExtra("layout");
        if(check != null && check.equals("ccc")){
            layout_c_c_c.setVisibility(View.VISIBLE);
        }
        if(check != null && check.equals("sec")){
            layout_sce.setVisibility(View.VISIBLE);
            text1.setText("Discoveries");
            text2.setText("Scientists");
        }
        if(check != null && check.equals("book")){
            layout_sce.setVisibility(View.VISIBLE);
            text1.setText("Books Name");
            text2.setText("Authors");
        }
        if(check != null && check.equals("abbrivation")){
            layout_abrrivation.setVisibility(View.VISIBLE);
        }
        if(check != null && check.equals("rules")){
            layout_rulels.setVisibility(View.VISIBLE);
        }
        if(check != null && check.equals("synonym")){
            layout_synonym.setVisibility(View.VISIBLE);
        }
        if(check != null && check.equals("extension")){
            layout_extension.setVisibility(View.VISIBLE);
        }

        txt_title=(TextView)findViewById(R.id.txt_title);
        String text=getIntent().getStringExtra("text");
        // The title text is always set; only "heading" equal to "heading" makes it visible below,
        // and any other value leaves its visibility as the layout sets it.
        txt_title.setText(text);

        headiing_off= getIntent().getStringExtra("heading");
        if(headiing_off != null && headiing_off.equals("heading")){
            txt_title.setVisibility(View.VISIBLE);
        }

        // The "Image" extra must be present, because endsWith is called on it next.
        str1 = getIntent().getStringExtra("Image");
        Log.e("BankLogicFormulas","str1============="+str1);
        // The match is case-sensitive, so a URL ending in ".PNG" takes the direct-load branch
        // below.
        if (str1.endsWith(".png")) {
            Log.e("","");
            fileParts = str1.split("/");
            // Looks for a stored copy, named by the URL's last segment, in the WeldaLin folder at
            // the root of external storage.
            File file = new File(Environment.getExternalStorageDirectory()+ "/WeldaLin",fileParts[fileParts.length-1]);
            if(file.exists()){
                imagePath = "file://"+Environment.getExternalStorageDirectory()+"/WeldaLin/"+fileParts[fileParts.length - 1];
                Log.e("ImagePath","ImagePath============="+imagePath);
                web_img = (WebView)findViewById(R.id.web_file);
                // Clears the cache and enables zoom with a wide viewport so the page opens fitted
                // to width and can be pinched. The same setup is repeated in the direct-load
                // branch and in onPostExecute.
                web_img.clearCache( true );
                web_img.getSettings().setBuiltInZoomControls(true);
                web_img.getSettings().setSupportZoom(true);
                web_img.getSettings().setLoadWithOverviewMode(true);
                web_img.getSettings().setUseWideViewPort(true);
                web_img.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
                // Keeps link clicks inside this WebView instead of handing them to another app.
                web_img.setWebViewClient(new LoadWebViewbyUrl());
                web_img.loadUrl(imagePath);
                Log.e("BankLogicFormulas","Alerady download the page=====================");
            }else {
                // When offline with no stored copy, no download is attempted and the connection
                // panel is shown instead.
                if(isInternet){
                    // From API 23 storage access needs runtime grants, while earlier levels rely
                    // on install-time grants. When grants are missing, the request goes out here
                    // and the download is started later from onRequestPermissionsResult.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && hasStoragePermissions()){
                        // Permission is granted, start the download.
                        new DownloadAsyn().execute();
                    }else if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                        // No runtime permissions below sdk 23, start the download.
                        new DownloadAsyn().execute();
                    }else{
                        // Ask for the permissions that are still missing.
                        checkAndRequestPermissions();
                    }
                }else{
                    layoutInternetConnection=(LinearLayout)findViewById(R.id.layoutInternetConnection);
                    layoutInternetConnection.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // Any other URL, such as an HTML page, is loaded straight from the network with no
            // connectivity check and no stored copy.
            web_img = (WebView)findViewById(R.id.web_file);
            web_img.clearCache( true );
            web_img.getSettings().setBuiltInZoomControls(true);
            web_img.getSettings().setSupportZoom(true);
            web_img.getSettings().setLoadWithOverviewMode(true);
            web_img.getSettings().setUseWideViewPort(true);
            web_img.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            web_img.setWebViewClient(new LoadWebViewbyUrl());
            web_img.loadUrl(str1);
            Log.e("BankLogicFormulas","Html Page=====================");
        }
    }
    @Override
    public void onBackPressed() {
        // Finishes directly, so both the back key and the cancel icon close the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // cancel(false) lets a running DownloadFromUrl complete but means onCancelled runs instead
        // of onPostExecute. The progress dialog is dismissed here so it is not left attached to
        // the destroyed activity.
        if (downloadTask != null) {
            downloadTask.cancel(false);
            downloadTask.pDial.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Saves str1 under the file name from fileParts while a modal progress dialog shows, then
     * displays the saved file. It is executed without arguments and reads the activity's fields
     * instead.
     */
    public class  DownloadAsyn extends AsyncTask<String, String, String>{
        /**
         * Created when the task object is constructed, which happens on the UI thread in every
         * call site here.
         */
        ProgressDialog pDial = new ProgressDialog(BankLogicDetailsActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadTask = this;
            pDial.setMessage("Loading...");
            // Touches outside the dialog do not close it while the download runs.
            pDial.setCanceledOnTouchOutside(false);
            pDial.show();
        }
        @Override
        protected String doInBackground(String... arg0) {
            // The return value is not used; onPostExecute builds the same local path regardless.
            utilites.DownloadFromUrl(BankLogicDetailsActivity.this,fileParts[fileParts.length-1],str1);
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            pDial.dismiss();
            // Uses the same WeldaLin path that setChecksAndWebView checks, so a later visit finds
            // this file and skips the download.
            imagePath = "file://"+Environment.getExternalStorageDirectory()+"/WeldaLin/"+fileParts[fileParts.length-1];
            Log.e("BankLogicFormulas","imagePath============="+imagePath);
            web_img = (WebView)findViewById(R.id.web_file);
            web_img.clearCache( true );
            web_img.getSettings().setBuiltInZoomControls(true);
            web_img.getSettings().setSupportZoom(true);
            web_img.getSettings().setLoadWithOverviewMode(true);
            web_img.getSettings().setUseWideViewPort(true);
            web_img.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            web_img.setWebViewClient(new LoadWebViewbyUrl());
            web_img.loadUrl(imagePath);
        }
    }
    /**
     * Shows the internet-connection message. "Yes" cancels the dialog and finishes the activity,
     * while being cancelable lets the back key dismiss it and keep the screen.
     */
    public void showAlertDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle("WeldaLin!");
        // Setting Dialog Message
        alertDialog.setMessage(getResources().getString(R.string.internetConnection));
        // Setting cancelable true
        alertDialog.setCancelable(true);
        // On pressing the Yes button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                BankLogicDetailsActivity.this.finish();
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
    }

    //Check permissions for reading and writing storage
    public boolean checkAndRequestPermissions() {
        // Collects whichever of the two storage permissions are not granted and requests only
        // those. Returns false when a request was issued, with the answer arriving in
        // onRequestPermissionsResult, and true when nothing was missing.
        listpermissionsNeeded = new ArrayList<>();
        int writeExternalSrorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readExternalStorage=ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writeExternalSrorage != PackageManager.PERMISSION_GRANTED) {
            listpermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listpermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listpermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listpermissionsNeeded.toArray(new String[listpermissionsNeeded.size()]), REQUEST_PERMISSION_CODE);
            return false;
        }
        return true;
    }

    /**
     * True only when both the write and read storage permissions are granted.
     */
    private boolean hasStoragePermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                // Both permissions are assumed granted at first because checkAndRequestPermissions
                // may ask for only the missing one. A reply listing just that one is then judged
                // by its own result.
                HashMap<String, Integer> perms = new HashMap<>();

                // Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // permissions and grantResults are parallel arrays, so index i pairs each name
                    // with its outcome.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // Check that both permissions are granted
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // Permission is granted, start downloading the file
                        Log.d(TAG, "sms & location services permission granted");
                        // Both grants are held, so the download that setChecksAndWebView deferred
                        // starts now.
                        new DownloadAsyn().execute();
                    } else {
                        Log.d(TAG, "Some permissions are not granted ask again ");
                        //permission is denied but a rationale should be shown, so explain the usage and ask again
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showDialogOK("CAMERA and READ,WRITE Permission required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // OK re-runs the request, which leads back into this
                                                    // callback.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    // Cancel does nothing, so the screen stays without
                                                    // content.
                                                    break;
                                            }
                                        }
                                    });
                        }
                        //no rationale to show, the permissions were denied for good
                        else {
                            Log.d(TAG, "Storage permissions denied, not asking again");
                        }
                    }
                }else if(hasStoragePermissions()){
                    new DownloadAsyn().execute();
                }
            }
        }
    }
    /**
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @SuppressWarnings("deprecation")
    public class LoadWebViewbyUrl extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each clicked URL in the same WebView and reports it handled. If loadUrl
            // throws, returning false lets the WebView load the URL itself.
            try {
                view.loadUrl(url);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only logs completion and does not touch the progress dialog, which DownloadAsyn
            // dismisses itself.
            Log.e("","on finish");
        }
    }
}
