package com.weldalin.paras;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SignUpActivity extends AppCompatActivity {
    EditText editFirstNme, editLastName, editEmail, editPassword, editConfirmPassword;
    Button btnSignUp, btnSignIn;
    Context context = this;
    String TAG = "SignUpActivity";
    String strFirstName = "", strLastName = "", strEmail = "", strPassword = "", strConfirmP = "";
    AlertDialogManager alert;
    Utilites utilites;
    //LOGGING FIREBASE
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        //firebase
        if (!FirebaseApp.getApps(this).isEmpty()) {
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }

        // These calls rely on a FirebaseApp being initialised. Otherwise mFirebaseAnalytics stays
        // null. Sessions count after 5 s and time out after about 16.7 minutes.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_ID, AllIndiaTestSeries_RegisterNow.class.getName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, AllIndiaTestSeries_RegisterNow.class.getName());
        // The event is named after this screen, so its opens can be told apart from other screens'
        // events.
        mFirebaseAnalytics.logEvent("SignUpActivity", params);
    }
}
