/*
 * Drives a three-step password reset in which a single text field is reused for the email, then
 * the emailed confirmation code, then the new password, with a second field shown only for
 * confirmation. Each OK tap validates the field for the current step and posts to that step's
 * endpoint through GetApiResponseAsync, and putAPIParams picks the POST fields from the same step
 * flags. The response listener hands the JSON text to a Handler, which, on a "success" of "1",
 * sets the next flag and reshapes the field; the last step opens the login screen with the email
 * and new password. The flags emailsent, codeConfirm and changePassword are shared by the click
 * handler, putAPIParams and the Handler, and are set only in the Handler, in that order.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.net.GetApiResponseAsync;
import com.weldalin.net.IHttpExceptionListener;
import com.weldalin.net.IHttpResponseListener;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class U_ForgetPasswordActivity extends AppCompatActivity
{
    public static final String TAG = "U_ForgetPasswordActivity";
    /**
     * Field initializer runs on construction, so this holds the activity itself and is usable
     * before onCreate.
     */
    Context context = this;
    TextView btnOK;
    boolean isInternet = false;
    private ConnectionDetector connDe;
    AlertDialogManager alert;
    EditText editEmail,editConfirmPassword;
    Utilites utilites;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String email = "";
    /**
     * Step flags start false and are each set true only after the server confirms that step, so
     * the current step is the first flag still false.
     */
    boolean emailsent = false;
    boolean codeConfirm = false;
    boolean changePassword = false;
    /**
     * Response keeps the last raw JSON text, status its "success" value, and data the server's
     * message on a failed step.
     */
    String Response = "",status = "", data ="";
    String code = "";
    String new_password = "";
    Toolbar toolbar_Forget;
    ImageView imgBack;
private FirebaseAnalytics mFirebaseAnalytics;
    ProgressDialog progressDialog ;

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isConnected(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21; the translucent flag is cleared and the system-bar flag
        // added so the custom color is drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.signup_screen_statusbar_color));
        }
        setContentView(R.layout.activity_u__forget_password);

        alert = new AlertDialogManager();
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        editor = prefs.edit();
        connDe = new ConnectionDetector(U_ForgetPasswordActivity.this);
        isInternet = connDe.isConnectingToInternet();
        setWidgetIDs();
        setLCickListner();
        // Analytics is set up only when a FirebaseApp has been initialized, so mFirebaseAnalytics
        // stays null otherwise; the event is logged under TAG with the class name as item id and
        // name, with a 5000 ms minimum session and a 1000000 ms timeout.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, U_ForgetPasswordActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, U_ForgetPasswordActivity.class.getName());
        mFirebaseAnalytics.logEvent(U_ForgetPasswordActivity.TAG, bundle);
        }
    }

    private void setWidgetIDs() {
        editEmail = (EditText) findViewById(R.id.editEmail);
        editConfirmPassword = (EditText) findViewById(R.id.editConfirmPassword);
        btnOK = (TextView) findViewById(R.id.btnOK);
        toolbar_Forget = (Toolbar)findViewById(R.id.toolbar_Forget);
        // Must run after the toolbar lookup above, because setToolbar hands toolbar_Forget to
        // setSupportActionBar.
        setToolbar();

    }
    private void setToolbar()
    {
        setSupportActionBar(toolbar_Forget);
        // getSupportActionBar returns the toolbar installed on the previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Forgot Password");
        // The navigation arrow finishes the activity, and because the step flags live only in this
        // instance, reopening the screen starts again at the email step.
        toolbar_Forget.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void setLCickListner()
    {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked again on every tap rather than relying on the value read
                // in onCreate.
                if (isConnected(U_ForgetPasswordActivity.this)) {
                    if (!emailsent) {
                           // Step 1 validates the untrimmed text, but the email stored for all
                           // later requests is trimmed.
                           if(editEmail.getText().toString().equals("") || !utilites.isValidEmail(editEmail.getText().toString()) )
                           {
                            Toast.makeText(U_ForgetPasswordActivity.this,"Email Not Valid",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            email = editEmail.getText().toString().trim();
                            Callapi("https://service.example/storeWebservice/forgotPasswordStep1.php");
                        }
                    } else if (!codeConfirm) {
                      // Step 2 reads the code from the same field, which the Handler switched to
                      // numeric input; only emptiness is checked here.
                      if(editEmail.getText().toString().equals(""))
                      {
                            Toast.makeText(U_ForgetPasswordActivity.this,"Enter Confirmation Code",Toast.LENGTH_SHORT).show();
                            return;
                        }
                      else
                      {
                            code = editEmail.getText().toString().trim();
                            Callapi("https://service.example/storeWebservice/forgotPasswordStep2.php");
                        }
                    } else if (!changePassword){
                      // Step 3 needs both fields at least 6 characters and exactly equal: "abc12"
                      // fails the length check, and "abc123" against "abc124" gives "Password not
                      // matched". Once all three flags are true, no branch runs and a tap does
                      // nothing.
                      if(editEmail.getText().toString().equals("")){
                            Toast.makeText(U_ForgetPasswordActivity.this,"Enter New Password",Toast.LENGTH_SHORT).show();
                            return;
                        }else if(editEmail.getText().toString().length() < 6 ) {
                          Toast.makeText(U_ForgetPasswordActivity.this, "Password should have atleast 6 characters", Toast.LENGTH_SHORT).show();
                          return;
                      }
                        if(editConfirmPassword.getText().toString().equals("")){
                            Toast.makeText(U_ForgetPasswordActivity.this,"Enter Confirm Password",Toast.LENGTH_SHORT).show();
                            return;
                        }else if(editConfirmPassword.getText().length() < 6 ) {
                          Toast.makeText(U_ForgetPasswordActivity.this, "Password should have atleast 6 characters", Toast.LENGTH_SHORT).show();
                          return;
                      }
                        if(!editEmail.getText().toString().equals(editConfirmPassword.getText().toString()))
                        {
                            Toast.makeText(U_ForgetPasswordActivity.this,"Password not matched",Toast.LENGTH_SHORT).show();
                            return;
                        }
                      else{
                            // Equal to the first field by the check above, so either field would
                            // give the same password.
                            new_password = editConfirmPassword.getText().toString();
                            Callapi("https://service.example/storeWebservice/forgotPasswordStep3.php");
                        }
                    }
                } else {
                    alert.showAlertDialog(U_ForgetPasswordActivity.this,
                            "Error !", getResources().getString(R.string.internetConnection), false);
                }

            }
        });
    }
    /**
     * Shows the progress dialog before starting the request; it is hidden later by the Handler or
     * the exception listener. All three steps share these listeners, and putAPIParams runs now, so
     * the POST fields match the flags at the time of the tap.
     */
    public void Callapi(String url){
        if (connDe.isConnectingToInternet()) {

            showProgressDialog();

GetApiResponseAsync obj = new GetApiResponseAsync(url, "POST",responseEmailSent, exceptionEmailSent, U_ForgetPasswordActivity.this,"FORGETPASSWORD");
            obj.execute(putAPIParams());
        } else {
            alert.showAlertDialog(
                    this,
                    "Error !",
                    getResources().getString(R.string.internetConnection),
                    false);
        }
    }
    /**
     * Packs the JSON text into a message with what = 1 for handler, so parsing, flag changes and
     * all UI updates for a response happen in handleMessage.
     */
    IHttpResponseListener responseEmailSent = new IHttpResponseListener() {

        @Override
        public void handleResponse(JSONObject jsonobj) {

            Response = jsonobj.toString();
            Bundle bundle = new Bundle();
            Message message = new Message();
            message.what = 1;
            bundle.putString("Response",Response);
            message.setTarget(handler);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    };
    /**
     * Hides the dialog and shows the error text; no flag changes, so the next tap retries the same
     * step.
     */
    IHttpExceptionListener exceptionEmailSent = new IHttpExceptionListener() {

        @Override
        public void handleException(String exceptionMessage) {
            hideProgressDialog();
            Toast.makeText(U_ForgetPasswordActivity.this, exceptionMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Every step sends the email; step 2 adds the code and step 3 adds the new password. After all
     * three flags are true it returns null.
     */
    private HashMap<String, String> putAPIParams() {
        HashMap<String, String> postDataParams = new HashMap<String, String>();
        if(!emailsent) {
            postDataParams.put("email", email);
            return postDataParams;
        }else if(!codeConfirm){
            postDataParams.put("email",email);
            postDataParams.put("code",code);
            return postDataParams;
        }else if(!changePassword){
            postDataParams.put("email",email);
            postDataParams.put("password", new_password);
            return postDataParams;
        }
        return null;
    }

    /**
     * A focused view is needed for its window token; without focus this does nothing.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Simple message dialog with one OK button that dismisses it, used to tell the user the code
     * was emailed.
     */
    private void showAlertDialog(String message){
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * A new dialog is created on every call and stored in progressDialog, which hideProgressDialog
     * dismisses.
     */
    private void showProgressDialog(){
        progressDialog = new ProgressDialog(U_ForgetPasswordActivity.this);
        progressDialog.setMessage("Loading..Please Wait");
        progressDialog.show();
    }
    /**
     * The null and isShowing checks let this run even when no dialog was shown or it was already
     * dismissed.
     */
    private void hideProgressDialog(){
        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
    /**
     * Created in a field initializer during construction on the main thread, so messages run
     * there. A "success" of "1" advances exactly one step; a missing "success" or "data" key
     * throws JSONException, which hides the dialog and leaves the step unchanged.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                try {
                    Bundle b = message.getData();
                    Response = b.getString("Response");
                    JSONObject mainObj = new JSONObject(Response);
                    status = mainObj.getString("success");
                    if (status.equals("1")) {
                        hideProgressDialog();
                        // Email accepted: the field is cleared and turned into numeric code entry
                        // with the code icon, and a dialog tells the user to check their email.
                        if(!emailsent) {
                            emailsent = true;
                            getSupportActionBar().setTitle("Forgot Password");
                            editEmail.setHint(getResources().getString(R.string.confirmation_code));
                            editEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_code,0,0,0);
                            editEmail.setText("");
                            editEmail.setInputType(InputType.TYPE_CLASS_NUMBER);
                            hideSoftKeyboard();
                            showAlertDialog("Confirmation Code was sent in your email");
                        }else if(!codeConfirm){
                            editEmail.setText("");
                            codeConfirm=true;
                            editEmail.setHint(getResources().getString(R.string.new_pass));
                            editEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock,0,0,0);
                            editConfirmPassword.setVisibility(View.VISIBLE);
                            editEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            editConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            hideSoftKeyboard();
                            getSupportActionBar().setTitle("Set your Pasword");
                        }
                        else if(!changePassword)
                        {
                         // Password changed: the email and new password go to the login screen as
                         // "email" and "password" extras, and finish removes this screen from the
                         // back stack.
                         changePassword=true;
                            Intent i = new Intent(U_ForgetPasswordActivity.this, U_LoginActivity.class);
                            i.putExtra("password",new_password);
                            i.putExtra("email",email);
                            startActivity(i);
                            finish();
                        }

                    } else {
                        hideProgressDialog();
                        // The step is not advanced, so the user can correct the input and tap OK
                        // again for the same step.
                        data = mainObj.getString("data");
                        Toast.makeText(U_ForgetPasswordActivity.this, data, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }
        }
    };



    /**
     * Single-request reset flow: posts only the email to forgotPassword.php through JSONParser
     * and, on success, tells the user a new password was emailed and opens the login screen.
     */
    public class ForgetPasswordAsyn extends AsyncTask<String,String,JSONObject>{
        JSONObject jsonObject;
        ProgressDialog pDialog;
        String url = "https://service.example/storeWebservice/forgotPassword.php";
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(U_ForgetPasswordActivity.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // Reads the email field at background time, so it must be set before execute is
            // called.
            nameValuePair.add(new BasicNameValuePair("email",email));
            response = jsonParser.makeHttpRequest(url,"POST",nameValuePair);
            Log.e("nameValuePair","==========="+nameValuePair);
            // If the response can't be parsed, jsonObject stays null and onPostExecute just
            // dismisses the dialog with no message.
            try {

                jsonObject = new JSONObject(response);
                Log.e("Json Object====","=============="+jsonObject);
            }catch (Exception e){
                Log.e("eRRoRs...........!!!!!!",e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            pDialog.dismiss();
            if(jsonObject == null)
            {
                return;
            }
            try {
                // Any "success" other than "1" shows "Server not responding."; a missing key
                // throws and is caught below.
                if (jsonObject.getString("success").equals("1")) {
                    Toast.makeText(U_ForgetPasswordActivity.this, "Please check your email for new password.", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(U_ForgetPasswordActivity.this, U_LoginActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    Toast.makeText(U_ForgetPasswordActivity.this, "Server not responding.", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
