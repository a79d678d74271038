/*
 * Shows one news post that is fetched by id when the screen is opened from a notification. When
 * the static flag Is_Notificaiton is set, onCreate reads "_id" from the intent and, if a
 * connection was found, runs NotificationNewsAsyn. That task posts the id to a web service, and on
 * the main thread it fills the post fields from the JSON reply and calls
 * setContentDetailsInWebView to show the image, title, formatted date and HTML body. An
 * interstitial ad is preloaded, reloaded after each close, and shown on back before HomeActivity
 * is started. The share button checks the storage permission, then captures the post layout, wraps
 * it in a logo layout, saves it to MediaStore and sends it with ACTION_SEND.
 */
package com.weldalin.paras;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DetailsActivityNews extends AppCompatActivity {
    /**
     * Holds the activity itself so the anonymous listeners and the inner task can pass it to
     * Picasso and Toast.
     */
    private Context context = this;
    private Toolbar toolbar;
    private ImageView imgCancel,img_NewsImage,sharejobs;

    private WebView txtImgDetailsWebView;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the last href matched in the post content; if the content has no link it keeps its
     * earlier value, which is empty on first load, so webUrl ends up empty.
     */
    public String actualUrl="";
    private TextView txtTitle, txtToolbar, txtDateTime, txtOpenWebUrl;
    String ToolbarTitle = "latest news";
     private LinearLayout layNew,newLay;
 private FirebaseAnalytics mFirebaseAnalytics;
      String Id_Noti="";
    String Detail="";
  /////////////Putting this values from JSon///////////////////////

    private String post_title="";
    /**
     * These post fields start as empty strings; onPostExecute writes them and
     * setContentDetailsInWebView reads them.
     */
    private String Job_Discription="";
    private String featuredImage="";
    private String createdDate="";
    private String webUrl="";

    /**
     * Request code matched in onRequestPermissionsResult to resume sharing after the user answers.
     */
    private static final int EXTERNAL_PERMISSION_REQUEST = 2;

      Utilites utilites = new Utilites();

    AlertDialogManager dialogManager;
    ConnectionDetector connectionDetector;
    boolean isInternet;
    /**
     * Static, so it is shared by every instance and keeps its value until some caller changes it;
     * onCreate fetches content only when it is true.
     */
    public static boolean Is_Notificaiton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_news);

        dialogManager = new AlertDialogManager();
        connectionDetector = new ConnectionDetector(this);

        // Connectivity is checked once here and not again before the fetch or later.
        isInternet = connectionDetector.isConnectingToInternet();


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The first ad starts loading at creation, so it may be ready by the time the user presses
        // back.
        requestNewInterstitial();


        // Loading a new ad after each close lets a later back press find one ready.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                requestNewInterstitial();

            }

        });



        // setWidgets must run before setClickListner and before the task's result arrives, because
        // both use the views it binds.
        setToolbar();
        setWidgets();


        // Without the flag no request is made and the views keep their layout defaults.
        if(Is_Notificaiton == true) {
            Id_Noti = getIntent().getStringExtra("_id");
          Detail =  getIntent().getStringExtra("title");

            if (!isInternet) {
                dialogManager.showAlertDialog(this, "Career Bulletin!", getResources().getString(R.string.internetConnection), false);
            } else {
                new NotificationNewsAsyn().execute();
            }
        }

        setClickListner();

        // Analytics is configured and the screen event logged only when a Firebase app has been
        // initialised for this context.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, DetailsActivityNews.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, DetailsActivityNews.class.getName());
        mFirebaseAnalytics.logEvent("NewDetailsWithImageActivity", bundle);
        }


    }
    private void requestNewInterstitial() {
        // Loading is asynchronous; onBackPressed checks isLoaded to learn whether it finished.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_HASH").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(ToolbarTitle);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setWidgets() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtImgDetailsWebView = (WebView) findViewById(R.id.txtImgDetailsWebView);
        img_NewsImage = (ImageView) findViewById(R.id.img_NewsImage);
        sharejobs = (ImageView) findViewById(R.id.sharejobs);
        txtDateTime = (TextView) findViewById(R.id.txtDateTime);
        txtOpenWebUrl = (TextView) findViewById(R.id.txtOpenWebUrl);
        layNew = (LinearLayout) findViewById(R.id.layNew);
        newLay = (LinearLayout) findViewById(R.id.newLay);

    }

    /**
     * Expects createdDate as "yyyy-MM-dd ..."; e.g. "2021-03-09 14:05:00" gives year "2021", month
     * "03", day "09" and shows "09 " plus getMonthName("03") plus " 2021". A date part without two
     * hyphens throws here, and the catch in onPostExecute turns that into the alert dialog.
     */
    private void setContentDetailsInWebView() {

        Picasso.with(context).load(featuredImage).into(img_NewsImage);

        txtTitle.setText(post_title);




        String[] date = createdDate.split(" ");
        String[] new_date = date[0].split("-");
        String year = new_date[0];
        String month = new_date[1];
        String day = new_date[2];
        String m = utilites.getMonthName(month);
        String final_date = day + " " + m + " " + year;

        txtDateTime.setText(final_date);

        txtImgDetailsWebView.getSettings().setDefaultFontSize(14);
        txtImgDetailsWebView.getSettings().setDefaultTextEncodingName("utf-8");
        String mime = "text/html; charset=utf-8";
        String encoding = "utf-8";

        // With a null base URL, relative links in the post HTML have nothing to resolve against.
        txtImgDetailsWebView.loadDataWithBaseURL(null, Job_Discription, mime, encoding, null);

    }

    private void setClickListner() {

        txtOpenWebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes webUrl, which is empty when the post content contained no link.
                Intent intent = new Intent(DetailsActivityNews.this, NewsDetailsWithWebLoadActivity.class);
                intent.putExtra("TitleBarTitle", ToolbarTitle);
                intent.putExtra("WebPageUrl", webUrl);
                startActivity(intent);
            }
        });

        sharejobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing goes through the permission check, which either shares now or waits for
                // onRequestPermissionsResult.
                getExternalStoragePermission();
            }
        });

    }

    /**
     * Replaces the default back behaviour: the ad is shown if ready, then HomeActivity is started
     * and this screen finished whether or not an ad was shown.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        startActivity(new Intent(DetailsActivityNews.this,HomeActivity.class));
        finish();
    }

    ///////////////////Asynctask for the notified post's details/////////////////////////

    public class NotificationNewsAsyn extends AsyncTask<String, String, JSONObject> {
        String url = "https://api.bulletin.example/webservice/latest_todaypost_details.php";
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Posts the id as "postid"; if the reply cannot be parsed, jsonObject stays null and
         * onPostExecute shows the toast.
         */
        protected JSONObject doInBackground(String... params) {

            JSONParser jParser = new JSONParser();

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
             nameValuePairs.add(new BasicNameValuePair("postid",Id_Noti));


            response = jParser.makeHttpRequest(url, "POST", nameValuePairs);

            try {
                jsonObject = new JSONObject(response);

                Log.e("SucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        /**
         * Runs on the main thread, so it may touch views. It expects "success" equal to "1" and
         * "data" as a string holding a JSON array. Each element overwrites the fields and
         * re-renders, so the last element is what remains on screen. Any other success value shows
         * nothing and no message.
         */
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(jsonObject);

            if (result == null) {
                Toast.makeText(context, "Unable to load details", Toast.LENGTH_SHORT).show();
                return;
            } else {
                try {
                    JSONObject jo = null;
                    String success = result.getString("success");
                    String data = result.getString("data");

                    if (success.equals("1")) {
                        JSONArray jsonArray = new JSONArray(data);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            jo = jsonArray.getJSONObject(i);


        post_title = jo.getString("post_title");
        Job_Discription = jo.getString("Content");
        featuredImage = jo.getString("FeturedImage");
        createdDate = jo.getString("createdDate");


        String content =   jo.getString("Content");

        // keeps the href of the last link in the content
        Pattern p = Pattern.compile("<a[^>]*?href\\s*=\\s*(('|\")(.*?)('|\"))[^>]*?(?!/)>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        Matcher matcher = p.matcher(content);

        while(matcher.find()) {
                actualUrl = matcher.group(3);
            }

            // Group 3 is the text inside the quotes, so this only strips any double quotes left
            // inside it.
            String cleanUrl = actualUrl.replace("\"","");

           webUrl = cleanUrl;

            setContentDetailsInWebView();

               }


                    }
                } catch (Exception je) {
                    // Missing keys, a malformed data array or a bad date all land here and show
                    // the same alert.
                    je.printStackTrace();
                    dialogManager.showAlertDialog(DetailsActivityNews.this, "Career Bulletin!", "Unable to load details.", false);

                }
            }
        }
    }

    /**
     * If the permission is already granted, the share runs at once; otherwise it runs from
     * onRequestPermissionsResult.
     */
    private void getExternalStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_PERMISSION_REQUEST);
        } else {
            takeScreenShotAndShare();
        }
    }
     public void takeScreenShotAndShare(){

        String dateTime = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date()).toString();
try {
    // The cache bitmap is copied before the cache is disabled, because disabling it releases the
    // cached bitmap.
    View viewToCapture = findViewById(R.id.newLay);
    viewToCapture.setDrawingCacheEnabled(true);
    Bitmap screenshot = Bitmap.createBitmap(viewToCapture.getDrawingCache());
    viewToCapture.setDrawingCacheEnabled(false);

    LayoutInflater screenInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent, so it is measured and laid out by hand below before its drawing
    // cache can be built.
    View screenView = screenInflater.inflate(R.layout.screenshot_logo, null);
      FrameLayout scrRellay = (FrameLayout) screenView.findViewById(R.id.screenRelativeLay);
      ImageView imgImg = (ImageView) screenView.findViewById(R.id.screenImg);

      imgImg.setImageBitmap(screenshot);
    screenView =     screenView.findViewById(R.id.screenRelativeLay);
    screenView.setLayoutParams(new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
    screenView.setDrawingCacheEnabled(true);
    screenView.buildDrawingCache(true);
    // UNSPECIFIED specs let the logo layout take its natural size around the screenshot.
    screenView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    screenView.layout(0, 0, screenView.getMeasuredWidth(), screenView.getMeasuredHeight());
    Bitmap bitmap =  Bitmap.createBitmap(screenView.getDrawingCache());
    screenView.setDrawingCacheEnabled(false);

    // Saves the image to the shared gallery, which is why write permission is requested first; any
    // failure from here to startActivity is caught and shown as the toast.
    String pathofBmp =
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    bitmap, "title", null);
    Uri bmpUri = Uri.parse(pathofBmp);

    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    // Starts the chooser target in a new task.
    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    emailIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
    emailIntent.setType("image/png");
    startActivity(emailIntent);
}
   catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(context, "Unable to share.", Toast.LENGTH_SHORT).show();
    }

}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Shares only when every result in grantResults is granted; any denial returns silently.
        if (requestCode == EXTERNAL_PERMISSION_REQUEST) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            takeScreenShotAndShare();
        }
    }

}
