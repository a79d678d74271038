/*
 * Store screen whose "pay now" button checks the saved login in shared preferences. A stored email
 * with a login type other than "Guest" counts as logged in and gets a toast. Any other state opens
 * a dialog offering Cancel or Login, and Login starts LoginRegisterAcitivity. onCreate must run
 * setWidgets before setWidgetClickListner, because the listener is attached to txtpaynow, which
 * setWidgets looks up.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BuyNow_Activity extends AppCompatActivity {

    private Context context = this;
    private Toolbar toolbar;
    private String TAG = "BuyNow_Activity";
    private TextView txtToolbar, txtCart, txtTotalAmount, txtChoose, txtcredit, txtPaypal, txtpaynow,
            txtPaytm, txtSubTotal;
    private ImageView imgCancel;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String EmailAddress = "", LogInType = "";
    Utilites utilites;

    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now_);

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        editor = prefs.edit();
        // Missing keys read as empty. Both values are read here and again on each "pay now" tap,
        // so a login done later is seen.
        EmailAddress = prefs.getString("email_address", "");
        LogInType = prefs.getString("login_type", "");

        setToolbar();
        setWidgets();
        setWidgetClickListner();

        // Analytics is configured and the screen event logged only when a FirebaseApp has been
        // initialised.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Milliseconds: a 5-second minimum session and a 1,000,000 ms timeout.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, BuyNow_Activity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, BuyNow_Activity.class.getName());
        mFirebaseAnalytics.logEvent("BuyNow_Activity", bundle);
        }
    }


    private void setWidgetClickListner() {
        txtpaynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailAddress = prefs.getString("email_address", "");
                LogInType = prefs.getString("login_type", "");
                // Both conditions must hold to skip the dialog. For example, email "a@b" with type
                // "Guest" still opens it, and an empty email opens it whatever the type.
                if (!EmailAddress.equals("") && !LogInType.equals("Guest")) {
                    // A non-guest user is already logged in
                    Toast.makeText(context, "User Already Logged In", Toast.LENGTH_SHORT).show();
                } else {
                    // Offer the cancel and login buttons
                    ShowCancelandRateNowDialog();

                }
            }
        });
    }

    /**
     * Builds a title-less dialog from layout_loginregister each time it is called.
     */
    private void ShowCancelandRateNowDialog() {
        //-------------------Show Dialog-------------------//
        final Dialog dialog = new Dialog(BuyNow_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_loginregister);
        final TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        final TextView txtLogin = (TextView) dialog.findViewById(R.id.txtLogin);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before starting the login screen so the dialog is not still showing on
                // return.
                dialog.dismiss();
                Intent intent = new Intent(BuyNow_Activity.this, LoginRegisterAcitivity.class);
                startActivity(intent);

            }
        });
        dialog.show();
    }

    /**
     * Looks up the purchase widgets; only txtpaynow gets behaviour in this class.
     */
    private void setWidgets() {
        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        txtChoose = (TextView) findViewById(R.id.txtChoose);
        txtcredit = (TextView) findViewById(R.id.txtcredit);
        txtPaypal = (TextView) findViewById(R.id.txtPaypal);
        txtPaytm = (TextView) findViewById(R.id.txtPaytm);
        txtSubTotal = (TextView) findViewById(R.id.txtSubTotal);
        txtpaynow = (TextView) findViewById(R.id.txtpaynow);
    }

    /**
     * This method is used to set Toolbar
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtCart = (TextView) toolbar.findViewById(R.id.txtCart);
        txtToolbar.setText(R.string.store);
        // The cart badge is set to the fixed text "1".
        txtCart.setText("1");

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BuyNow_Activity does not override onBackPressed, so AppCompatActivity's default
                // back handling runs.
                onBackPressed();
            }
        });
    }

}
