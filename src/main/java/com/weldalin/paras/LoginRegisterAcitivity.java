/*
 * Shows the entry screen for signing up, logging in or browsing as a guest, above an
 * auto-advancing image pager. onCreate finds the views, attaches the adapter and dot indicator,
 * then starts a Timer whose RemindTask moves the pager every five seconds on the UI thread, while
 * page selection recolours the status bar. A non-empty user_id in shared preferences makes the
 * screen close itself, both on create and on restart. The guest option stores a flag before
 * opening the home screen. An inner AsyncTask posts the email and coordinate fields to a server
 * and parses its JSON reply.
 */
package com.weldalin.paras;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.weldalin.adapters.CustomPagerAdapter;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginRegisterAcitivity extends AppCompatActivity {

    Context context = this;
    String TAG = LoginRegisterAcitivity.class.getSimpleName();

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    ConnectionDetector connDe;
    boolean isInternet = false;
    Utilites utilites;


    TextView txtNewUser, txtExistingUser, txtExploreGuest;
    ViewPager viewpager;
    CircleIndicator indicator;
    CustomPagerAdapter mPageAdapter;
    Timer timer;
    public static final int VIEWPAGER_IMAGE_CHANGE_TIMED_OUT = 5; //SECOND
    /**
     * Next pager index for RemindTask to show; it starts at 1 because the pager already shows item
     * 0.
     */
    int page = 1;
    String email = "";

    private final int REQUEST_GET_ACCOUNT = 112;

    AlertDialogManager alert;

    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * Half of the 10000 ms interval, so 5000 ms.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Sent as form parameters by RegisterUserLocation, together with email.
     */
    public String Latitude = "";
    public String Longitude = "";

    protected static final int REQUEST_CHECK_SETTINGS = 1;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.login_register_screen_statusbar1);
        setContentView(R.layout.update_login_activity_layout);

        alert = new AlertDialogManager();
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(this);
        editor = prefs.edit();
        connDe = new ConnectionDetector(this);
        isInternet = connDe.isConnectingToInternet();

        //if user is already logged in then close this screen

        if (!prefs.getString("user_id", "").equals("") && prefs.getString("user_id", "").length() > 0) {
            // finish() does not return from onCreate, so the remaining setup still runs before the
            // screen closes.
            finish();
        }

        setWidgetIDs();
        setViewPagerAdapter();
        setIndicator();
        setClickListner();

        // Analytics is touched only when a FirebaseApp has been initialised, so getInstance is not
        // reached without one.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, LoginRegisterAcitivity.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, LoginRegisterAcitivity.class.getName());
            mFirebaseAnalytics.logEvent(LoginRegisterAcitivity.class.getSimpleName(), bundle);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If a user id was stored while another screen was on top, this screen closes as soon as
        // the user comes back to it.
        if (!prefs.getString("user_id", "").equals("") && prefs.getString("user_id", "").length() > 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The Timer thread keeps firing after the activity is gone unless cancelled, and each tick
        // would post pager updates to a dead screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setClickListner() {
        txtNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginRegisterAcitivity.this, SignUpActivity.class);
                startActivity(intent);
            }
        });

        txtExistingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginRegisterAcitivity.this, U_LoginActivity.class);
                startActivity(intent);
            }
        });
        txtExploreGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.putBoolean("GUEST_LOGIN", true);
                // commit() writes synchronously, so the guest flag is already saved when
                // HomeActivity starts.
                editor.commit();
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
                // Removes this screen from the back stack so Back from home does not return here.
                finish();
            }
        });
    }

    private void setIndicator() {
        // The indicator must be bound after the adapter is set, so it can read the page count.
        indicator.setViewPager(viewpager);
        pageSwitcher(VIEWPAGER_IMAGE_CHANGE_TIMED_OUT);
    }

    private void setViewPagerAdapter() {
        mPageAdapter = new CustomPagerAdapter(this);
        viewpager.setAdapter(mPageAdapter);
    }

    private void setWidgetIDs() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        txtNewUser = (TextView) findViewById(R.id.txtNewUser);
        txtExistingUser = (TextView) findViewById(R.id.txtExistingUser);
        txtExploreGuest = (TextView) findViewById(R.id.txtExploreGuest);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages 0 to 3 each get their own status bar colour; any other index leaves the
                // current colour in place.
                if (i == 0) {
                    setStatusBarColor(R.color.login_register_screen_statusbar1);
                } else if (i == 1) {
                    setStatusBarColor(R.color.login_register_screen_statusbar2);
                } else if (i == 2) {
                    setStatusBarColor(R.color.login_register_screen_statusbar3);
                } else if (i == 3) {
                    setStatusBarColor(R.color.login_register_screen_statusbar4);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void pageSwitcher(int seconds) {
        timer = new Timer(); // At this line a new Thread will be created
        // The first run is immediate (delay 0), and the period is seconds times 1000, e.g. 5 gives
        // 5000 ms.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from API 21, and it takes effect only with the
        // translucent flag cleared and system bar backgrounds drawn by the window.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }

    }


    class RegisterUserLocation extends AsyncTask<String, String, JSONObject> {
        JSONObject jsonObject;
        ProgressDialog pDialog;
        String response;
        String url = "https://api.jobsportal.example/storeWebservice/app_register_user.php";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginRegisterAcitivity.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs off the main thread, so the blocking HTTP call does not freeze the UI.
            JSONParser jsonParser = new JSONParser();

            //pass input parameters on which you want to search for records
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("emailid", email));
            nameValuePair.add(new BasicNameValuePair("Ucity", ""));
            nameValuePair.add(new BasicNameValuePair("Ustate", ""));
            nameValuePair.add(new BasicNameValuePair("Ulatitude", Latitude));
            nameValuePair.add(new BasicNameValuePair("Ulongitude", Longitude));
            response = jsonParser.makeHttpRequest(url, "POST", nameValuePair);

            Log.e("nameValuePair", "==============================" + nameValuePair);

            try {
                // If the reply is not valid JSON the exception is logged and jsonObject stays
                // null, which onPostExecute treats as no result.
                jsonObject = new JSONObject(response);
                Log.e("Json Object====", "==============================" + jsonObject);
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog is dismissed before the null check, so it closes on failure too.
            pDialog.dismiss();
            if (jsonObject == null)
                return;

            try {
                jsonObject.getString("success").equals("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so every pager change is posted to the UI thread, where
     * views may be touched.
     */
    public class RemindTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Trace from page = 1: the ticks show items 1, 2, 3 and 4, leaving page at 5.
                    // The next tick only resets page to 0 without moving, and the tick after that
                    // shows item 0, so the cycle restarts.
                    if (page > 4) {
                        page = 0;
                    } else {
                        viewpager.setCurrentItem(page++);
                    }
                }
            });

        }
    }
}
