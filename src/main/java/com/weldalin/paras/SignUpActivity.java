/*
 * Registers a new user. The form values are validated in a fixed order, and RegisterAsyn posts
 * them to a registration web service when the device is online. If the response's "success" is
 * "1", the server's "msg" is shown as a toast, U_LoginActivity opens with the email and password
 * as extras, and this screen finishes. Otherwise an alert shows the server's "msg", or a generic
 * message when no JSON came back. The str* fields carry the values from the click handler to the
 * background task, and registerTask lets onDestroy stop a request that is still running.
 */
package com.weldalin.paras;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    EditText editFirstNme, editLastName, editEmail, editPassword, editConfirmPassword;
    Button btnSignUp, btnSignIn;
    Context context = this;
    String TAG = "SignUpActivity";
    String strFirstName = "", strLastName = "", strEmail = "", strPassword = "", strConfirmP = "";
    AlertDialogManager alert;
    Utilites utilites;
    private ConnectionDetector connDe;
    boolean isInternet = false;
    /**
     * Holds the most recently started task so onDestroy can cancel it and close its dialog. It
     * stays null until the first sign-up that passes validation.
     */
    private RegisterAsyn registerTask;
    //LOGGING FIREBASE
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        alert = new AlertDialogManager();
        utilites = new Utilites();
        connDe = new ConnectionDetector(SignUpActivity.this);
        // This first reading is replaced on every sign-up tap, which checks connectivity again
        // before deciding.
        isInternet = connDe.isConnectingToInternet();
        setWidgetIDs();
        setLCickListner();
        //firebase
        if (!FirebaseApp.getApps(this).isEmpty()) {
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        if (mFirebaseAnalytics == null) {
            return;
        }

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle params = new Bundle();

        params.putString(FirebaseAnalytics.Param.ITEM_ID, SignUpActivity.class.getName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, SignUpActivity.class.getName());
        mFirebaseAnalytics.logEvent("SignUpActivity", params);
    }

    @Override
    protected void onDestroy() {
        if (registerTask != null) {
            // cancel(true) interrupts the worker thread and makes AsyncTask skip onPostExecute.
            // This stops the task from starting the login screen after this activity is gone.
            registerTask.cancel(true);
            // pDialog is created when the task is constructed, so it is never null here, even if
            // onPreExecute has not run yet.
            if (registerTask.pDialog.isShowing()) {
                registerTask.pDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    private void setWidgetIDs() {
        editFirstNme = (EditText) findViewById(R.id.editFirstNme);
        editLastName = (EditText) findViewById(R.id.editLastName);
        editEmail = (EditText) findViewById(R.id.editEmail);
        editPassword = (EditText) findViewById(R.id.editPassword);
        editConfirmPassword = (EditText) findViewById(R.id.editConfirmPassword);
        btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
    }

    private void setLCickListner() {
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strFirstName = editFirstNme.getText().toString().trim();
                strLastName = editLastName.getText().toString().trim();
                strEmail = editEmail.getText().toString().trim();
                // The passwords are not trimmed, unlike the names and email, so spaces count. For
                // example, "ab cd " is 6 characters and passes the length check.
                strPassword = editPassword.getText().toString();
                strConfirmP = editConfirmPassword.getText().toString();
                isInternet = connDe.isConnectingToInternet();
                // Each failed check shows one alert and stops. The connectivity test is reached
                // only after every field check has passed.
                if (strFirstName.equals("")) {
                    alert.showAlertDialog(SignUpActivity.this, "Error !", "Please enter the first name.", false);
                } else if (strLastName.equals("")) {
                    alert.showAlertDialog(SignUpActivity.this, "Error !", "Please enter the last name.", false);
                } else if (strEmail.equals("")) {
                    alert.showAlertDialog(SignUpActivity.this, "Error !", "Please enter the email.", false);
                } else if (!utilites.isValidEmail(strEmail)) {
                    alert.showAlertDialog(SignUpActivity.this, "Error !", "Please enter a valid email.", false);
                } else if (strPassword.equals("")) {
                    alert.showAlertDialog(SignUpActivity.this, "Error !", "Please enter the password.", false);
                } else if (strPassword.length() < 6) {
                    // The check is on length only. A 5-character password is rejected, while any 6
                    // characters, including letters, digits or spaces, are accepted.
                    alert.showAlertDialog(SignUpActivity.this, "Error !", "Please enter the minimum 6 Digits/Character password.", false);
                } else if (!strConfirmP.equals(strPassword)) {
                    alert.showAlertDialog(SignUpActivity.this, "Error !", "Please enter the confirm password same as password.", false);
                } else if (isInternet) {
                    registerTask = new RegisterAsyn();
                    registerTask.execute();
                } else {
                    alert.showAlertDialog(SignUpActivity.this, "Error !",
                            getResources().getString(R.string.internetConnection), false);
                }
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginInt = new Intent(SignUpActivity.this, U_LoginActivity.class);
                startActivity(loginInt);
                // Finishing removes this screen, so back from the login screen does not return to
                // the sign-up form.
                finish();
            }
        });
    }

    // Registers the user; on success the login screen opens with the new email and password
    public class RegisterAsyn extends AsyncTask<String, String, JSONObject> {
        /**
         * Built on the main thread when the task is constructed, which is why onDestroy can rely
         * on it existing.
         */
        ProgressDialog pDialog = new ProgressDialog(context);
        String url = "https://app.portal.example/storeWebservice/register.php";
        String response;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONParser mJSONParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("first_name", strFirstName));
            params.add(new BasicNameValuePair("last_name", strLastName));
            params.add(new BasicNameValuePair("email", strEmail));
            params.add(new BasicNameValuePair("password", strPassword));
            // The values are read from the activity's str* fields, which the click handler filled
            // just before execute().
            response = mJSONParser.makeHttpRequest(url, "POST", params);
            try {
                // If the response cannot be parsed, the exception is logged and jsonObject stays
                // null. onPostExecute then shows the generic sign-up error.
                jsonObject = new JSONObject(response);
                Log.e(TAG, jsonObject.toString());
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
                alert.showAlertDialog(SignUpActivity.this, "Sign up Error!", "Unable to sign up. Please try again.", false);
                return;
            }
            try {
                // If "success" or "msg" is missing, getString throws, and the catch below only
                // prints the stack trace, so the user sees no message.
                if (result.getString("success").equals("1")) {
                    Toast.makeText(context, result.getString("msg"), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SignUpActivity.this, U_LoginActivity.class);
                    intent.putExtra("email", strEmail);
                    intent.putExtra("password", strPassword);
                    startActivity(intent);
                    finish();
                } else {
                    alert.showAlertDialog(SignUpActivity.this, "Sign up Error!", result.getString("msg"), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
