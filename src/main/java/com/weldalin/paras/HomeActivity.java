/*
 * Serves as the app's main screen, swapping one of four fragments into a container when toolbar
 * icons, drawer items or opened push notifications select them, and highlighting the matching
 * icon. onCreate wires up the toolbar and drawer and picks the first tab from the static
 * notification flag. It also starts a background fetch of current-affairs categories, kept in a
 * static list and in shared preferences, and logs an analytics event. Until a stored flag records
 * an answer, it reads the store listing's published version and offers an update when that version
 * is newer. Opened notifications are routed by their payload type and id after a one-second delay.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.beans.CurrentAffairsCategoriesModal;
import com.weldalin.fragments.CurrentAffairsFragment;
import com.weldalin.fragments.HomeFragment;
import com.weldalin.fragments.NewsFragment;
import com.weldalin.fragments.StoreFragment;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.ObjectSerializer;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moe.pushlibrary.MoEHelper;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * This activity show following fragments
 * HomeFragment, CurrentAffairsFragment, StoreFragment, NewsFragment
 */
public class HomeActivity extends AppCompatActivity implements FragmentDrawer.FragmentDrawerListener {
    Context context = this;

    private static String TAG = HomeActivity.class.getSimpleName();
    private Toolbar toolbar;
    private FragmentDrawer drawerFragment;
    Utilites utilites;
    /**
     * Preferences come from Utilites and hold the update flag, the serialized category list and
     * the notification marker. The single editor below is shared by every write in this class, and
     * each write is followed by commit().
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Assigned in setToolBar on every onCreate, so these static fields point at the toolbar icons
     * of the most recently created instance. Listeners and notification handlers swap their
     * drawables between the normal and _act versions.
     */
    public static ImageView img_GovtJobs, img_CurrentAffairs, img_Store, img_news;
    /**
     * Recreated empty in onCreate and filled by AffairsCategories once its request finishes, so it
     * stays empty until then.
     */
    public static ArrayList<CurrentAffairsCategoriesModal> categoriesArrayList;
    public static Boolean notification = false;
    public static Boolean notificationNews = false;
    String LoginType = "";
    /**
     * Hold the id and type of the last opened notification. The delayed runnables in
     * OnSignalNotificationOpener read them a second later and reset id to "" afterwards. type
     * keeps its value until a payload supplies a new one.
     */
    String id = "";
    String title = "";
    String type = "";
    public Handler handler;
    AffairsCategories object = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * version gets the store version with its dots removed, and currentVer gets the installed one
     * the same way ("2.1.5" becomes 215). The update decision itself uses compareVersions on the
     * dotted strings. currentVersion stays "" if the package lookup fails.
     */
    int version;
    int currentVer;
    String currentVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(HomeActivity.this);
        editor = prefs.edit();
        // The opener writes through editor, which is why prefs and editor are created on the lines
        // above.
        OneSignal.setNotificationOpenedHandler(new OnSignalNotificationOpener());

        categoriesArrayList = new ArrayList<CurrentAffairsCategoriesModal>();

        // Passes the stored email to the MoEHelper instance only when one was saved; an empty or
        // missing value skips the call.
        if (!prefs.getString("email_address", "").equals("")) {
            MoEHelper.getInstance(getApplicationContext()).setEmail(prefs.getString("email_address", ""));
        }


        // setToolBar must run before the notification branch below, because it assigns the static
        // icon fields that branch uses.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolBar();
        // The drawer fragment is declared in the layout, so it is looked up by id rather than
        // added. setUp ties it to the DrawerLayout and toolbar, and this activity receives item
        // taps through onDrawerItemSelected.
        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout)
                findViewById(R.id.drawer_layout), toolbar);

        drawerFragment.setDrawerListener(this);


        // 0, the default when the key is unset, means neither button of the update dialog has been
        // pressed yet. Once either is pressed the flag becomes 1, and the store check is skipped
        // at every later onCreate.
        if (prefs.getInt(UPDATE_VERSION, 0) == 0)
            updateVersionCheck();

        //SETTING UP TOOLBAR AND USING DISPLAYVIEW FUNCTION FOR ONE SIGNAL NOTIFICATION
        ////////////////////////////////////////////////

        if (notification) {

            // setToolBar already highlighted the jobs icon, so all four drawables are reset here
            // to mark current affairs as the active tab before fragment 1 is shown.
            img_CurrentAffairs.setImageResource(R.drawable.current_affairs_act);
            img_GovtJobs.setImageResource(R.drawable.govt_jobs);
            img_Store.setImageResource(R.drawable.store);
            img_news.setImageResource(R.drawable.news);
            displayView(1);
        } else {
            displayView(0);
        }

        //////////////////////////////////////////////////

        /**
         * This class is calling AffairsCategories API
         */
        object = new AffairsCategories();
        // Runs on a background thread, so the first fragment appears before the categories arrive;
        // results are applied in onPostExecute on the main thread.
        object.execute();


        // Analytics is used only when a Firebase app has been initialised for this context.
        // Otherwise the whole block, including the event log, is skipped and mFirebaseAnalytics
        // stays null.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both durations are in milliseconds: 5 * 1000 = 5000 ms is the minimum session, and
        // 1000000 ms (about 16.7 minutes) of inactivity ends a session.
        mFirebaseAnalytics.setMinimumSessionDuration(5 * 1000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000L);


        // Logs an event named after this screen, with the class name as both item id and item
        // name.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, HomeActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, HomeActivity.class.getName());
        mFirebaseAnalytics.logEvent("HomeActivity", bundle);
        }

    }


    /**
     * Defining TOOLBAR in this
     */
    private void setToolBar() {
        setSupportActionBar(toolbar);

        // Jobs is the default tab, so its icon starts in the active (_act) state to match
        // displayView(0) in onCreate.
        img_GovtJobs = (ImageView) toolbar.findViewById(R.id.img_GovtJobs);
        img_GovtJobs.setImageResource(R.drawable.govt_jobs_act);
        img_CurrentAffairs = (ImageView) toolbar.findViewById(R.id.img_CurrentAffairs);
        img_Store = (ImageView) toolbar.findViewById(R.id.img_Store);
        img_news = (ImageView) toolbar.findViewById(R.id.img_news);


        setClickListneronToolbar();
    }

    /**
     * This function is used to set click listeners on toolbar icons
     */
    private void setClickListneronToolbar() {

        /**
         * calling displayView(i) function with value of number
         */
        img_GovtJobs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the four listeners sets its own icon to the _act drawable and resets the
                // other three. It then calls displayView with the index its switch maps to the
                // same section: 0 home/jobs, 1 current affairs, 2 store, 3 news.
                img_GovtJobs.setImageResource(R.drawable.govt_jobs_act);
                img_CurrentAffairs.setImageResource(R.drawable.current_affairs);
                img_Store.setImageResource(R.drawable.store);
                img_news.setImageResource(R.drawable.news);
                displayView(0);
            }
        });

        img_CurrentAffairs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_CurrentAffairs.setImageResource(R.drawable.current_affairs_act);
                img_GovtJobs.setImageResource(R.drawable.govt_jobs);
                img_Store.setImageResource(R.drawable.store);
                img_news.setImageResource(R.drawable.news);
                displayView(1);
            }
        });

        img_Store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                img_Store.setImageResource(R.drawable.store_act);
                img_CurrentAffairs.setImageResource(R.drawable.current_affairs);
                img_GovtJobs.setImageResource(R.drawable.govt_jobs);
                img_news.setImageResource(R.drawable.news);
                displayView(2);
            }
        });

        img_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_news.setImageResource(R.drawable.news_act);
                img_Store.setImageResource(R.drawable.store);
                img_CurrentAffairs.setImageResource(R.drawable.current_affairs);
                img_GovtJobs.setImageResource(R.drawable.govt_jobs);

                displayView(3);

            }
        });
    }


    /**
     * This is used to replace view of fragments on the main layout of this activity
     *
     * @param position
     */
    public void displayView(int position) {
        Fragment fragment = null;
        // Indices 0 to 3 match the toolbar icons and the drawer positions; any other value leaves
        // fragment null.
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new CurrentAffairsFragment();
                break;
            case 2:
                fragment = new StoreFragment();
                break;
            case 3:
                fragment = new NewsFragment();
                break;
            default:
                break;
        }

        // With a null fragment no transaction is made and the current fragment stays, but the
        // title is still cleared below.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment is in container_body, so only one section is shown
            // at a time. Nothing is added to the back stack.
            fragmentTransaction.replace(R.id.container_body, fragment);
            // commitAllowingStateLoss lets this run even after the activity's state has been
            // saved, as can happen when a delayed notification runnable calls displayView. The
            // cost is that the change may be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();

        }
        // Cleared on every call, so the action bar shows no text, only the toolbar icons.
        getSupportActionBar().setTitle("");
    }

    @Override
    public void onDrawerItemSelected(View view, int position) {
        // Drawer positions are passed straight through, so the drawer order must match the 0–3
        // indices of displayView.
        displayView(position);
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back never closes the activity by itself; the
        // dialog's buttons decide what happens.
        ShowCancelandRateNowDialog();

    }

    private void ShowCancelandRateNowDialog() {

        // A custom dialog without a title bar. Its backpresshome layout must contain txt_nolater
        // and txt_ratenow, or setting their listeners throws NullPointerException.
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.backpresshome);


        TextView txt_title = (TextView) dialog
                .findViewById(R.id.txt_title);

        TextView txt_message = (TextView) dialog
                .findViewById(R.id.txt_message);

        TextView txt_nolater = (TextView) dialog
                .findViewById(R.id.txt_nolater);
        TextView txt_ratenow = (TextView) dialog
                .findViewById(R.id.txt_ratenow);

        txt_nolater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Starts the launcher's home screen and then finishes this activity, so the app
                // goes to the background with this screen closed.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
            }
        });

        txt_ratenow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Tries the store app's market: scheme first. If no installed app handles it,
                // ActivityNotFoundException falls back to the store web page. The dialog is
                // dismissed, but the activity stays open.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + "com.weldalin.paras"));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.weldalin.paras")));
                }
            }
        });

        dialog.show();

    }

    public void showUpdatePopup() {
        // A one-button informational dialog whose OK button only dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
        alertDialog.setTitle("WeldaLin!");
        alertDialog.setMessage("This functionality will available on 27th May 2016. Please update your app by 27th may from android play store.\nSorry for Inconvenience.");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    /**
     * AUTO UPDATE FEATURE
     */

    AlertDialog.Builder builder;
    /**
     * Preference key for the update flag, read in onCreate and written by both buttons of
     * showAlertDialog.
     */
    private static final String UPDATE_VERSION = "UPDATE_VERSION";

    private void updateVersionCheck() {
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The version name is kept as is and also turned into a plain integer by dropping
            // every dot, so "2.1.4" gives 214. The versions are compared segment by segment.
            currentVer = Integer.parseInt(currentVersion.replace(".", ""));//removing all dots to parse integer
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, currentVersion keeps "" and the check still runs. "" splits to
            // one empty segment, so compareVersions throws NumberFormatException; onPostExecute
            // catches it and no dialog appears.
            e.printStackTrace();
        }
        // Only starts the task; the comparison happens later in GetVersionCode.onPostExecute on
        // the main thread.
        new GetVersionCode().execute();
    }

    /**
     * Returns -1, 0 or 1 by comparing dot-separated numeric segments left to right, treating a
     * missing segment as 0. For "2.10" against "2.9", the first segments tie at 2, then 10 > 9
     * returns 1. "2.1" against "2.1.0" returns 0. A non-numeric segment such as "1b" throws
     * NumberFormatException to the caller.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    //Function to show the alert dialog
    private void showAlertDialog() {
        // API 21 and above use the platform Material alert theme; older devices use the app's
        // MyDialogTheme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        }
        builder.setTitle("Free Job News");
        builder.setMessage("Update is available");
        builder.setPositiveButton("Update App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The flag is written and committed before leaving for the store, so the check is
                // not repeated at the next launch even if the user does not update.
                editor.putInt(UPDATE_VERSION, 1);
                editor.commit();

                // The same market:-then-web fallback as the rate dialog, but built from
                // getPackageName() instead of a fixed string.
                final String appName = getPackageName();//Name of the package for which we want to fetch version name
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
                }

            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Later also records the flag, so declining ends the prompt for good. Cancelling
                // the dialog with Back leaves the flag at 0, and the check runs again at the next
                // onCreate.
                editor.putInt(UPDATE_VERSION, 1);
                editor.commit();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Async Task to get the latest version and the version code from the PlayStore
     */
    class GetVersionCode extends AsyncTask<Void, String, String> {

        /**
         * Downloads the app's store page with a 30-second timeout, a desktop browser user agent
         * and a referrer, then takes the own text of the first element with
         * itemprop=softwareVersion.
         */
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // If the page has no such element, newVersion stays null.
                if (document.select("div[itemprop=softwareVersion]").first() != null) {
                    newVersion =
                            document.select("div[itemprop=softwareVersion]")
                                    .first()
                                    .ownText();
                }
                return newVersion;
            } catch (Exception e) {
                // Any failure, such as a timeout, no network or a parse error, also returns null,
                // which onPostExecute ignores.
                return newVersion;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // s is null or empty when no version was found, and both cases skip the check. For
            // example, "2.1.5" gives versionDigits "215" and version 215. A value with letters
            // throws at parseInt, and the catch below skips the dialog.
            super.onPostExecute(s);
            try {
                if (s != null) {
                    if (!s.isEmpty()) {
                        String versionDigits = s.replace(".", "");
                        version = Integer.parseInt(versionDigits);

                        // The versions are compared segment by segment, so an update is offered
                        // only when the store's version is newer. For example, 2.1.4 against
                        // 2.1.5 shows the dialog.
                        if (compareVersions(currentVersion, s) < 0) {
                            showAlertDialog();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logged whatever the outcome, including when s is null.
            Log.d("update", "Current version " + currentVersion + "playstore version " + s);
        }
    }


    /**
     * This class is calling AffairsCategories API to get the id and names of all current affairs categories
     */
    public class AffairsCategories extends AsyncTask<String, String, JSONObject> {

        /**
         * Category endpoint, requested with GET and no parameters.
         */
        String url = "https://api.jobsportal.example/webservice/affair_category.php";
        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Returns null straight away if the task was cancelled before it ran.
            if (!isCancelled()) {
                JSONParser jsonParser = new JSONParser();
                ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
                response = jsonParser.makeHttpRequest(url, "GET", nameValuePairList);
                try {
                    // If the body is not a JSON object, the exception is logged and jsonObject
                    // keeps its previous value, null on a fresh task, which is then returned.
                    jsonObject = new JSONObject(response);
                    Log.e("SucessFull..", jsonObject.toString());

                } catch (Exception e) {
                    Log.e("eRRoRs...........!!!!!!", e.toString());
                }
                return jsonObject;
            } else
                return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            // A null result from a failed request or parse is ignored silently, with no toast.
            if (jsonObject != null) {

                try {
                    // getString turns a numeric success into text, so both "1" and 1 pass the
                    // check below. data is read as a string too and re-parsed as an array. A
                    // missing key throws JSONException, which the outer catch swallows.
                    String stat = jsonObject.getString("success");
                    String arr = jsonObject.getString("data");


                    if (stat.equals("1")) {

                        // Each element must have ID and categoryName. One missing key throws and
                        // stops the loop, keeping the entries already added but skipping the
                        // preference write.
                        JSONArray jsonArray = new JSONArray(arr);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            CurrentAffairsCategoriesModal object = new CurrentAffairsCategoriesModal();
                            object.setCategoryID(jObj.getString("ID"));
                            object.setCategoryName(jObj.getString("categoryName"));
                            // Entries are appended to the static list, which onCreate reset to
                            // empty, so a single run starts from no earlier entries.
                            categoriesArrayList.add(object);
                        }

                        try {
                            // The whole list is serialized into one preference string. If
                            // serialization fails the key is left untouched, but commit still
                            // runs.
                            editor.putString("current_affairs_categories_name_id", ObjectSerializer.serialize(categoriesArrayList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editor.commit();

                    } else {
                        // Any success value other than "1" only shows a "No Data" toast.
                        Toast.makeText(HomeActivity.this, "No Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registered with OneSignal in onCreate; the editor and fields it uses belong to the activity
     * instance that registered it.
     */
    public class OnSignalNotificationOpener implements OneSignal.NotificationOpenedHandler {
        // This fires when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            // additionalData is the custom key-value payload and may be null when the notification
            // carries none.
            JSONObject jsonObject = result.notification.payload.additionalData;

            // Recorded for every opened notification, before and regardless of its payload.
            editor.putBoolean("notification_come", true);
            editor.commit();
            if (jsonObject != null) {
                Log.e("", "jsonObject" + jsonObject);
                try {
                    // Keys are read only when present. A payload without type leaves the previous
                    // type in place, and one without id leaves id as it was, usually "" after the
                    // last runnable.
                    if (jsonObject.has("type"))
                        type = jsonObject.getString("type");
                    if (jsonObject.has("id"))
                        id = jsonObject.getString("id");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each branch waits 1000 ms on a Handler before acting. With a non-empty id it
                // opens a detail screen in a new task, reordering an existing instance to the
                // front. With an empty id it selects the matching tab instead. Types other than
                // the five handled here do nothing further.
                if (type.equals("job")) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (id.length() != 0) {
                                Intent intent = new Intent(HomeActivity.this, DetailsActivity.class);
                                intent.putExtra("_id", "" + id);
                                intent.putExtra("type", type);
                                intent.putExtra("isNoti", true);
                                intent.putExtra("title", "Detail");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            } else {
                                img_GovtJobs.setImageResource(R.drawable.govt_jobs_act);
                                img_CurrentAffairs.setImageResource(R.drawable.current_affairs);
                                img_Store.setImageResource(R.drawable.store);
                                img_news.setImageResource(R.drawable.news);
                                displayView(0);
                            }
                            // Cleared after use, so a later payload without an id opens the tab
                            // rather than reusing this id.
                            id = "";
                        }
                    }, 1000);
                } else if (type.equals("current")) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (id.length() != 0) {
                                Intent intent = new Intent(HomeActivity.this, DetailsActivity.class);
                                intent.putExtra("_id", "" + id);
                                intent.putExtra("type", type);
                                intent.putExtra("isNoti", true);
                                intent.putExtra("title", "Detail");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            } else {
                                img_CurrentAffairs.setImageResource(R.drawable.current_affairs_act);
                                img_GovtJobs.setImageResource(R.drawable.govt_jobs);
                                img_Store.setImageResource(R.drawable.store);
                                img_news.setImageResource(R.drawable.news);
                                displayView(1);
                            }
                            id = "";
                        }
                    }, 1000);
                } else if (type.equals("news")) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (id.length() != 0) {
                                // News opens a different detail screen and passes no type extra,
                                // unlike the job, current and store branches.
                                Intent intent = new Intent(HomeActivity.this, NewDetailsWithImageActivity.class);
                                intent.putExtra("_id", "" + id);
                                intent.putExtra("isNoti", true);
                                intent.putExtra("title", "Detail");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            } else {
                                img_news.setImageResource(R.drawable.news_act);
                                img_Store.setImageResource(R.drawable.store);
                                img_CurrentAffairs.setImageResource(R.drawable.current_affairs);
                                img_GovtJobs.setImageResource(R.drawable.govt_jobs);
                                displayView(3);
                            }
                            id = "";
                        }
                    }, 1000);
                } else if (type.equals("store")) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (id.length() != 0) {
                                Intent intent = new Intent(HomeActivity.this, DetailsActivity.class);
                                intent.putExtra("_id", "" + id);
                                intent.putExtra("type", type);
                                intent.putExtra("isNoti", true);
                                intent.putExtra("title", "Detail");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent);
                            } else {
                                img_Store.setImageResource(R.drawable.store_act);
                                img_CurrentAffairs.setImageResource(R.drawable.current_affairs);
                                img_GovtJobs.setImageResource(R.drawable.govt_jobs);
                                img_news.setImageResource(R.drawable.news);
                                displayView(2);
                            }
                            id = "";
                        }
                    }, 1000);
                } else if (type.equals("playstore")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The playstore type ignores id and clears it, then opens the store
                            // listing with the same market:-then-web fallback as the rate dialog.
                            id = "";
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("market://details?id=" + "com.weldalin.paras"));
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.weldalin.paras")));
                            }
                        }
                    }, 1000);
                }
            }
        }
    }
}
