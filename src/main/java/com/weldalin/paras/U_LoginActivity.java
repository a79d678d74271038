/*
 * Shows a sign-in form, checks its fields and connectivity, then posts the credentials from a
 * background task. The email field is prefilled from the stored preferences, and launch extras can
 * replace it and fill in the password. When the reply's success flag is "1", the code empties the
 * post lists held in DataCollection, saves the email, name, login type and user id through the
 * shared preferences editor, and sends a usersHit request with that id. It then opens HomeActivity
 * and closes this screen. The running login task is kept in a field so that onDestroy can cancel
 * it and close its progress dialog.
 */
package com.weldalin.paras;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.data_collection.DataCollection;
import com.weldalin.httpconn.GetApiResponseNoProgressAsync;
import com.weldalin.httpconn.IhttpExceptionListener;
import com.weldalin.httpconn.IhttpResponseListener;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moe.pushlibrary.MoEHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class U_LoginActivity extends AppCompatActivity {
    public static final String TAG = "U_RegisterActivity";
    /**
     * The activity itself, captured when the field is initialised; LogInAsyn builds its
     * ProgressDialog from it.
     */
    Context context = this;
    AlertDialogManager alert;
    SharedPreferences.Editor editor;
    Toolbar toolbar_Login;
    SharedPreferences prefs;
    /**
     * Copied from the fields on each Sign In click and read later on the worker thread, so the
     * request carries the values as they were at click time.
     */
    String logUserName, logPassword;
    Utilites utilites;
    TextView  btnForgotPassowrd,btnSignIN,btnRegister;
    EditText editEmail, editPassword;
    ImageView imgBack;
    private ConnectionDetector connDe;
    boolean isInternet = false, isSuccess = false;
    private LogInAsyn loginTask;
    /**
     * Written by ihttpExceptionListener just before it sends message 2, and read by the handler
     * for that message.
     */
    String error_Message = "";
    /**
     * Empty by default. onCreate fills them, and setWidgetIDs copies them into the input fields.
     */
    String email = "", password = "";
    /*///////////////////////////
    *  FOR ANALYTICS
    */////////////////////////
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.signup_screen_statusbar_color));
        }
        setContentView(R.layout.activity_u__login);
        alert = new AlertDialogManager();
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        // One editor is kept for the activity's lifetime; onPostExecute writes the login fields
        // through it and commits them together.
        editor = prefs.edit();
        connDe = new ConnectionDetector(U_LoginActivity.this);
        isInternet = connDe.isConnectingToInternet();
        // An empty default means that a missing key skips the MoEHelper email call below.
        email = (prefs.getString("email_address", ""));
        if (!email.equals("")) // FOR MOENGAGE USER SET EMAIL
            MoEHelper.getInstance(getApplicationContext()).setEmail(email);
        // Extras take priority over the stored address, so an intent with an "email" extra
        // replaces the value read from preferences.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("password")) {
                password = getIntent().getStringExtra("password");
            }
            if (bundle.containsKey("email")) {
                email = getIntent().getStringExtra("email");
            }
        }
        // This must follow the extras block, because setWidgetIDs copies email and password into
        // the fields. The listeners are attached after the views are looked up.
        setWidgetIDs();
        setLCickListner();
        // Analytics is set up only when a FirebaseApp exists. The values are milliseconds: a 5
        // second minimum session and a timeout of 1000000 ms, about 16.7 minutes.
        if (!FirebaseApp.getApps(this).isEmpty()){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
            Bundle bundleAnalytics = new Bundle();
            bundleAnalytics.putString(FirebaseAnalytics.Param.ITEM_ID, U_LoginActivity.class.getName());
            bundleAnalytics.putString(FirebaseAnalytics.Param.ITEM_NAME, U_LoginActivity.class.getName());
            mFirebaseAnalytics.logEvent("U_LoginActivity", bundleAnalytics);
        }
    }

    @Override
    protected void onDestroy() {
        // loginTask stays null until the first valid Sign In click. A cancelled AsyncTask skips
        // onPostExecute, so the dialog is dismissed here instead.
        if (loginTask != null) {
            loginTask.cancel(true);
            if (loginTask.pDialog.isShowing()) {
                loginTask.pDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    private void setLCickListner() {
        btnForgotPassowrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgotPass_Intent = new Intent(U_LoginActivity.this,U_ForgetPasswordActivity.class);
                startActivity(forgotPass_Intent);
            }
        });

        btnSignIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected, so a field holding only spaces passes
                // this check.
                if (editEmail.getText().toString().equals("")) {
                    alert.showAlertDialog(U_LoginActivity.this, "Error !", "Please enter the user name.", false);
                } else if (editPassword.getText().toString().equals("")) {
                    alert.showAlertDialog(U_LoginActivity.this, "Error !", "Please enter the password.", false);
                } else {
                    logUserName = editEmail.getText().toString();
                    logPassword = editPassword.getText().toString();
                    // Connectivity is checked again on each click, since the value read in
                    // onCreate may be out of date.
                    isInternet = connDe.isConnectingToInternet();
                    if (isInternet) {
                        // A new task is made per attempt, because an AsyncTask instance can be
                        // executed only once.
                        loginTask = new LogInAsyn();
                        loginTask.execute();
                    } else {
                        alert.showAlertDialog(U_LoginActivity.this, "Error !",
                                getResources().getString(R.string.internetConnection), false);
                    }
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent registerInt = new Intent(U_LoginActivity.this, SignUpActivity.class);
                startActivity(registerInt);
                // The activity finishes after opening sign-up, so Back from there does not return
                // to this form.
                finish();
            }
        });
    }
    /**
     * The shared singleton is captured when the activity is constructed.
     */
    DataCollection dataCollection = DataCollection.getInstance();
    /**
     * Empties the all-posts and my-posts lists in the singleton before the new user's id is saved.
     * Any exception from the getters or clear() is swallowed, so login goes on.
     */
    private void clearDescussionList() {
        try{
            if (dataCollection.getArrayListAllPosts().size() > 0)
                dataCollection.getArrayListAllPosts().clear();
            if (dataCollection.getArrayListMyPosts().size() > 0)
                dataCollection.getArrayListMyPosts().clear();
        }catch (Exception e){}

    }
    private void setWidgetIDs() {
        btnSignIN = (TextView) findViewById(R.id.btnSignIN);
        btnForgotPassowrd = (TextView) findViewById(R.id.btnForgotPassowrd);
        btnRegister = (TextView) findViewById(R.id.btnRegister);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editEmail.setText(email);
        editPassword = (EditText) findViewById(R.id.editPassword);
        // The password field is set only when a non-empty password came in the extras.
        if (!password.equals(""))
            editPassword.setText(password);

        toolbar_Login = (Toolbar) findViewById(R.id.toolbar_Login);
        setToolbar();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar_Login);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Login");
        toolbar_Login.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reads user_id from prefs, so it must run after editor.commit() in onPostExecute. commit
     * writes synchronously, so the new id is already there.
     */
    private void getUserHitResponse() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", prefs.getString("user_id", "")));
        new GetApiResponseNoProgressAsync(U_LoginActivity.this,
                ihttpResponseListener,
                ihttpExceptionListener,
                "https://app.portal.example/storeWebservice/usersHit.php",
                params,
                "POST"
            ).execute();
    }

    //////////////////////////////////////////////////////////
    //   USERS HIT RESPONSE.....
    //////////////////////////////////////////////////////////
    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject result) {
            try {
                // Only a success value of "1" reaches the handler. A missing key throws and is
                // just printed.
                if (result.getString("success").equals("1")) {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String message) {
            error_Message = message;
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Built during activity construction on the main thread, so messages are handled there. Code 1
     * means the usersHit request succeeded and code 2 means it failed; both are only logged.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class LogInAsyn extends AsyncTask<String, String, JSONObject> {
        /**
         * Created when the task is constructed on the click thread. onDestroy reaches this field
         * directly to dismiss the dialog.
         */
        ProgressDialog pDialog = new ProgressDialog(context);
        String url = "https://app.portal.example/storeWebservice/login.php";
        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            // Back can dismiss the dialog, but that does not cancel the request.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser mJSONParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uname", logUserName));
            params.add(new BasicNameValuePair("password", logPassword));
            // If the reply cannot be parsed, the exception is only logged and jsonObject stays
            // null. onPostExecute then shows the generic login error.
            response = mJSONParser.makeHttpRequest(url, "POST", params);
            try {
                jsonObject = new JSONObject(response);
                Log.e("LoginSucessFull..", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result == null) {
                alert.showAlertDialog(U_LoginActivity.this, "Login Error!", "Unable to login. Please try again.", false);
            } else {
                try {
                    // Any other success value counts as a rejected login. A reply missing one of
                    // the keys read below throws, and the catch only prints it.
                    if (result.getString("success").equals("1")) {
                        clearDescussionList();
                        // The reply maps to stored keys like this: "email" to email_address,
                        // "name" to user_full_name, and "data" to user_id.
                        editor.putString("email_address", result.getString("email"));
                        editor.putString("user_full_name", result.getString("name"));
                        editor.putString("login_type", "Email");
                        editor.putString("user_id", result.getString("data"));
                        editor.commit();
                        getUserHitResponse();

                        Intent intent = new Intent(U_LoginActivity.this, HomeActivity.class);
                        // HomeActivity starts with CLEAR_TOP and NEW_TASK, and finish() removes
                        // this screen from the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        result.getString("msg");
                        alert.showAlertDialog(U_LoginActivity.this, "Login Error!", "Invalid Username or Password", false);
                        // Both fields are cleared after a rejected login, so the user has to type
                        // the credentials again.
                        editEmail.setText("");
                        editPassword.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
