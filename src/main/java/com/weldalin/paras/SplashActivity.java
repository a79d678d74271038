/*
 * Shows a full-screen splash for two seconds, then routes the user. A stored user id sends them to
 * the home screen after firing a user-hit request, a guest flag also sends them home, and
 * otherwise the login/register screen opens. The routing runs on a background thread started from
 * onCreate. The request's listeners pass results to a main-thread Handler, which only logs them.
 * When a FirebaseApp is initialised, the screen also logs an analytics event named after the
 * activity.
 */
package com.weldalin.paras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.weldalin.httpconn.GetApiResponseNoProgressAsync;
import com.weldalin.httpconn.IhttpExceptionListener;
import com.weldalin.httpconn.IhttpResponseListener;
import com.weldalin.utils.Prefrances;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SplashActivity extends Activity {

    // Splash screen timer
    public static final int SPLASH_TIME_OUT = 2000;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    Utilites utilites;
    /**
     * Empty means no stored login; onCreate overwrites user_id from preferences, and email is only
     * set here at its declaration.
     */
    String user_id = "", email = "";
    private FirebaseAnalytics mFirebaseAnalytics;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(SplashActivity.this);
        editor = prefs.edit();// for editing shared preferences
        user_id = prefs.getString("user_id", "");
        // The routing thread reads user_id and prefs, so it starts once both are set.
        splashScreenVisibility();
        // Analytics is only touched when a FirebaseApp has been initialised for this context;
        // otherwise the whole block is skipped.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(SplashActivity.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Sessions shorter than 5000 ms are not counted, and a session ends after 1,000,000 ms
        // (about 16.7 minutes) of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle firebaseAnalyticsBundle = new Bundle();
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, SplashActivity.class.getName());
        firebaseAnalyticsBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, SplashActivity.class.getName());
        mFirebaseAnalytics.logEvent("SplashActivity", firebaseAnalyticsBundle);
        }

    }

    private void splashScreenVisibility() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeps off the splash delay on this worker thread, not the UI thread; an
                    // interrupt goes to the catch below, and no screen is opened.
                    sleep(SPLASH_TIME_OUT);

                    // Routes three ways. A non-empty user id goes home. Failing that, a stored
                    // guest flag goes home, with Prefrances.GUEST_LOGIn used when the key is
                    // absent. Otherwise the login/register screen opens. Every branch calls
                    // finish() so Back does not return to the splash.
                    if (!user_id.equals("") && user_id.length() > 0) {
                        // Starts the user-hit request before leaving; its listeners run after this
                        // activity has finished, and their result is only logged.
                        getUserHitResponse();
                        Intent i = new Intent(SplashActivity.this,
                                HomeActivity.class);
                        startActivity(i);
                        finish();
                    } else if (prefs.getBoolean("GUEST_LOGIN", Prefrances.GUEST_LOGIn)) {
                        Intent i = new Intent(SplashActivity.this,
                                HomeActivity.class);
                        startActivity(i);
                        finish();
                    } else {

                        Intent i = new Intent(SplashActivity.this,
                                LoginRegisterAcitivity.class);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Receives the parsed server reply. Only a success value of "1" posts message 1, and a reply
     * missing "success" or "data" is caught and printed.
     */
    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject jsonObject) {

            try {
                String success = jsonObject.getString("success");
                String data = jsonObject.getString("data");
                if (success.equals("1")) {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Stores the error text before posting message 2 so the handler can read it when the message
     * is handled.
     */
    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String s) {

            error_Message = s;
            handler.sendEmptyMessage(2);
        }
    };
    String error_Message = "";

    private void getUserHitResponse() {
        List<NameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("userid", user_id));
        GetApiResponseNoProgressAsync getApiResponseAsyn = new GetApiResponseNoProgressAsync(SplashActivity.this, ihttpResponseListener, ihttpExceptionListener, "https://backend.example/storeWebservice/usersHit.php", params, "POST");
        getApiResponseAsyn.execute();
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there;
     * both cases only log, and message 2 includes the stored error text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    Log.e("Splash", "++++++++++++");
                    break;

                case 2:
                    Log.e("Splash", "++++++++++++" + error_Message);
                    break;
            }
        }
    };

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .create()
                .show();
    }

    /**
     * When request code 123 comes back granted, the routing thread is started again. A denial
     * shows a dialog whose OK button only dismisses it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    splashScreenVisibility();
                } else {
                    showMessageOKCancel("Access GPS Denied",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
