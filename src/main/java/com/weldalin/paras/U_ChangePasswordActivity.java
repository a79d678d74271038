/*
 * Lets the user change their password: tapping Done checks the three fields in order, then, if
 * online, posts the old and new passwords with the stored user id through GetApiResponseAsync. The
 * response and exception listeners write any error text to the shared error_Message field and then
 * signal the Handler, with code 1 for success or 2 for failure. The Handler shows a toast and
 * closes the screen only on success.
 */
package com.weldalin.paras;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.httpconn.GetApiResponseAsync;
import com.weldalin.httpconn.IhttpExceptionListener;
import com.weldalin.httpconn.IhttpResponseListener;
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

public class U_ChangePasswordActivity extends AppCompatActivity {
    TextView txtDone;
    EditText editOldPwd, editNewPwd, editConfirmPwd;
    ImageView imgBack;
    Toolbar toolbar_ChangePassword;
    AlertDialogManager alert;
    Utilites utilites;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context = this;
    private ConnectionDetector connDe;
    //To check Internet Connection
    boolean isInternet = false;
    //Local Variables
    String strOldPwd = "", strNewPwd = "", strConfirmPwd = "", strUserID = "";

    //TAG for Debug Class Name
    public static final String TAG = U_ChangePasswordActivity.class.getSimpleName();

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Silences the lint API warning because setStatusBarColor below exists only from API 21, and
     * the call is guarded by the version check.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.signup_screen_statusbar_color));
        }
        setContentView(R.layout.activity_u__change_password);
        alert = new AlertDialogManager();
        utilites = new Utilites();
        // prefs must be set here, before any Done tap, because the click handler reads the user id
        // from it.
        prefs = Utilites.getSharedPreferences(context);
        editor = prefs.edit();

        connDe = new ConnectionDetector(this);
        // This first reading is replaced on every Done tap, so connectivity is judged when the
        // request is about to be sent.
        isInternet = connDe.isConnectingToInternet();
        // setWidgetIDs must come before setLCickListner, because the listener is attached to
        // txtDone, which stays null until findViewById runs.
        setWidgetIDs();
        setLCickListner();
        // Analytics is set up only when a FirebaseApp has been initialized; the event is logged
        // under the name U_SettingActivity, with this class's name as both item id and item name.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
            // Both durations are in milliseconds: a 5 second minimum session and a 1,000,000 ms
            // (about 16.7 minute) timeout.
            mFirebaseAnalytics.setMinimumSessionDuration(5000);
            mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, U_ChangePasswordActivity.class.getName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, U_ChangePasswordActivity.class.getName());
            mFirebaseAnalytics.logEvent("U_SettingActivity", bundle);
        }

    }

    /*
    * This Method set Widget ids*/
    private void setWidgetIDs() {
        txtDone = (TextView) findViewById(R.id.txtDone);
        editOldPwd = (EditText) findViewById(R.id.editOldPwd);
        editNewPwd = (EditText) findViewById(R.id.editNewPwd);
        editConfirmPwd = (EditText) findViewById(R.id.editConfirmPwd);
        toolbar_ChangePassword = (Toolbar) findViewById(R.id.toolbar_ChangePassword);
        // Called last because it uses toolbar_ChangePassword, which is assigned just above.
        setToolbar();
    }

    /*
   * This method Set toolbar to Title Back Button*/
    private void setToolbar() {
        setSupportActionBar(toolbar_ChangePassword);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title leaves the action bar with no title text next to the back arrow.
        getSupportActionBar().setTitle("");

        toolbar_ChangePassword.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes this screen without sending anything.
                finish();
            }
        });
    }


    /*
    * This method set listener to validate the input and change the password
    * */
    private void setLCickListner() {

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, and the first one that fails shows an alert and stops.
                // For example, the new password "abc12" fails the length check (5 < 6) even when
                // the confirm field matches. Once the new password is filled in, an empty confirm
                // field is caught by the mismatch check.
                if (editOldPwd.getText().toString().equals("")) {/////////////check old pwd enterd or not////////////////////
                    alert.showAlertDialog(U_ChangePasswordActivity.this, "Error !", "Please enter the old password.", false);
                } else if (editNewPwd.getText().toString().equals("")) {///////////check new pwd enterd or not////////////////////
                    alert.showAlertDialog(U_ChangePasswordActivity.this, "Error !", "Please enter the new password.", false);
                } else if (editNewPwd.getText().toString().length() < 6) {///////////check new pwd length////////////////////
                    alert.showAlertDialog(U_ChangePasswordActivity.this, "Error !", "Please enter the minimum 6 Digits/Character password.", false);
                } else if (!editConfirmPwd.getText().toString().equals(editNewPwd.getText().toString())) {///////////////////check confirm pwd matches new pwd//////////////////
                    alert.showAlertDialog(U_ChangePasswordActivity.this, "Error !", "Please enter the confirm password same as password.", false);
                } else {
                    /////////////////getting Text//////////////////
                    strOldPwd = editOldPwd.getText().toString();
                    strNewPwd = editNewPwd.getText().toString();
                    // Falls back to an empty user id when none is stored, and the request is still
                    // sent with it.
                    strUserID = prefs.getString("user_id", "");
                    isInternet = connDe.isConnectingToInternet();
                    if (isInternet) {
                        getApiResponse();
                    } else {
                        alert.showAlertDialog(U_ChangePasswordActivity.this, "Error !", getResources().getString(R.string.internetConnection), false);
                    }
                }
            }
        });
    }

    /*
    * This listener handles the api response from server*/
    String error_Message = "";
    /**
     * Only a "success" of "1" or "0" signals the Handler; any other value shows nothing. A missing
     * "success" key throws and is reported as an unreadable response, while a missing "data" key
     * gives an empty string through optString.
     */
    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {
        @Override
        public void handleResponse(JSONObject response) {
            String success, data;
            try {
                success = response.getString("success");
                data = response.optString("data");
                if (success.equals("1")) {      //when password changes successfully
                    // The Handler was built on the main thread along with the activity, so the
                    // toast and finish run there whatever thread calls this listener.
                    handler.sendEmptyMessage(1);
                } else if (success.equals("0")) {      //when password change fails
                    // error_Message must be set before the message is sent, because the Handler
                    // reads the field when it runs.
                    error_Message = data;
                    handler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                error_Message = "Unable to read the server response.";
                handler.sendEmptyMessage(2);
            }

        }
    };

    /******
     * this method handle the errors
     **/
    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {
        @Override
        public void handleException(String responseMessage) {
            // Same order as the response path: store the text first, then signal failure with code
            // 2.
            error_Message = responseMessage;
            handler.sendEmptyMessage(2);
        }
    };

    /******
     * Method to get response when make any request with the Internet.
     **/
    private void getApiResponse() {
        //param to be pass with the request/////////////////
        List<NameValuePair> param = new ArrayList<>();
        // Only the new password is sent; the confirm field was compared with it locally.
        param.add(new BasicNameValuePair("userid", strUserID));
        param.add(new BasicNameValuePair("password", strNewPwd));
        param.add(new BasicNameValuePair("oldpassword", strOldPwd));
        // Runs asynchronously, and the result arrives only through the two listeners above.
        new GetApiResponseAsync(U_ChangePasswordActivity.this, ihttpResponseListener, ihttpExceptionListener, "https://api.service.example/storeWebservice/changePassword.php", param, "POST").execute();
    }

    //////////Handler for response to write the UI///////////////
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 1 means the password changed and closes the screen; code 2 shows error_Message
            // and leaves the screen open for another try.
            switch (msg.what) {
                case 1:
                    Toast.makeText(U_ChangePasswordActivity.this, "Sucessfully password changed.", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case 2:
                    // Concatenating with "" turns a null error_Message into the text "null"
                    // instead of throwing.
                    Toast.makeText(U_ChangePasswordActivity.this, "" + error_Message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
