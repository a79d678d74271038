/*
 * Shows the result of a completed payment and then records the purchase on the server. onCreate
 * reads the user id and the bought test id from shared preferences. getJsonReport parses the
 * "payment_id" intent extra as a JSON transaction response, stores it and its PaymentId in the
 * PaymentRequest singleton, and lists every field in a table. Pressing the button runs
 * DownloadAsyn, which posts both ids to a download web service off the main thread. On a "success"
 * of "1" it opens MyEbooks or MyMockTests, chosen by the stored "test_type_buy", and finishes; a
 * Firebase Analytics event is logged when Firebase is initialized.
 */
package com.weldalin.paras;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ebs.android.sdk.PaymentRequest;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessActivity extends Activity {


    /**
     * Each holds the same-named key of the transaction JSON and is filled in order by
     * getJsonReport; fields after a missing key stay null.
     */
    String PaymentId, AccountId, MerchantRefNo, Amount, DateCreated, Description, Mode, IsFlagged, BillingName, BillingAddress, BillingCity, BillingState, BillingPostalCode, BillingCountry, BillingPhone, BillingEmail, DeliveryName, DeliveryAddress, DeliveryCity, DeliveryState, DeliveryPostalCode, DeliveryCountry, DeliveryPhone, PaymentStatus, PaymentMode, SecureHash, ResponseCode;
    Utilites utilites;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String TAG = "PaymentSuccessActivity";

    Context context = this;
    String payment_id;
  private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Empty when the preference is missing; they are sent to the server as they are.
     */
    String TestID = "", UserID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_payment_success);

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        editor = prefs.edit();

        // Read once here, so later preference changes don't reach the download request made by
        // this screen.
        UserID = prefs.getString("user_id", "");
        TestID = prefs.getString("test_id_buy", "");


         // This extra carries the whole transaction response as a JSON string, not only an id;
         // getJsonReport parses it.
         payment_id = getIntent().getStringExtra("payment_id");

        System.out.println("payment_id "+payment_id);
        getJsonReport();

        Button btn = (Button) findViewById(R.id.btn_payment_success);

        // Each click creates a new task because an AsyncTask instance can run only once; repeated
        // clicks send repeated requests.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadAsyn().execute();

            }
        });

        // Skipped entirely when no FirebaseApp is initialized, so no analytics event is logged in
        // that case.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Sets the minimum engagement time required before starting a session.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        // Sets the duration of inactivity that terminates the current session.
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        // Log single item details
        Bundle bundle0 = new Bundle();
        bundle0.putString(FirebaseAnalytics.Param.ITEM_ID, PaymentSuccessActivity.class.getName());
        bundle0.putString(FirebaseAnalytics.Param.ITEM_NAME, PaymentSuccessActivity.class.getName());
        mFirebaseAnalytics.logEvent("PaymentSuccessActivity", bundle0);
        }

    }


    /**
     * Any missing key makes its getString throw a JSONException, which is caught below. In that
     * case no rows are added, though the response may already be stored in PaymentRequest.
     */
    private void getJsonReport() {

        String transaction_details = payment_id;
        try {
            // Text that isn't a JSON object throws here, before anything is stored or shown.
            JSONObject jsonObj = new JSONObject(transaction_details.toString());

            // Runs after the text parsed as JSON but before any key is read, so a response missing
            // a key is still stored while its PaymentId is not.
            PaymentRequest.getInstance().setPaymentResponse(transaction_details.toString());
            PaymentId = jsonObj.getString("PaymentId");
            AccountId = jsonObj.getString("AccountId");
            MerchantRefNo = jsonObj.getString("MerchantRefNo");
            Amount = jsonObj.getString("Amount");
            DateCreated = jsonObj.getString("DateCreated");
            Description = jsonObj.getString("Description");
            Mode = jsonObj.getString("Mode");
            IsFlagged = jsonObj.getString("IsFlagged");
            BillingName = jsonObj.getString("BillingName");
            BillingAddress = jsonObj.getString("BillingAddress");
            BillingCity = jsonObj.getString("BillingCity");
            BillingState = jsonObj.getString("BillingState");
            BillingPostalCode = jsonObj.getString("BillingPostalCode");
            BillingCountry = jsonObj.getString("BillingCountry");
            BillingPhone = jsonObj.getString("BillingPhone");
            BillingEmail = jsonObj.getString("BillingEmail");
            DeliveryName = jsonObj.getString("DeliveryName");
            DeliveryAddress = jsonObj.getString("DeliveryAddress");
            DeliveryCity = jsonObj.getString("DeliveryCity");
            DeliveryState = jsonObj.getString("DeliveryState");
            DeliveryPostalCode = jsonObj.getString("DeliveryPostalCode");
            DeliveryCountry = jsonObj.getString("DeliveryCountry");
            DeliveryPhone = jsonObj.getString("DeliveryPhone");
            PaymentStatus = jsonObj.getString("PaymentStatus");
            PaymentMode = jsonObj.getString("PaymentMode");
            SecureHash = jsonObj.getString("SecureHash");
            ResponseCode = jsonObj.getString("ResponseCode");
            // Reached only when all 27 keys were present.
            PaymentRequest.getInstance().setPaymentId(PaymentId);

            /////////////////////////table/////////////////////////////////////////
            TableLayout table = (TableLayout) findViewById(R.id.table_payment);

            // Row labels. ltitle and ldesc are parallel lists of 27 entries matched by index, so
            // adding a field means adding to both at the same position.
            List<String> ltitle = new ArrayList<String>();
            ltitle.add("PaymentId");
            ltitle.add("AccountId ");
            ltitle.add("MerchantRefNo");
            ltitle.add("Amount");
            ltitle.add("DateCreated");
            ltitle.add("Description");
            ltitle.add("Mode");
            ltitle.add("IsFlagged");
            ltitle.add("BillingName");
            ltitle.add("BillingAddress");
            ltitle.add("BillingCity");
            ltitle.add("BillingState");
            ltitle.add("BillingPostalCode");
            ltitle.add("BillingCountry");
            ltitle.add("BillingPhone");
            ltitle.add("BillingEmail");
            ltitle.add("DeliveryName");
            ltitle.add("DeliveryAddress");
            ltitle.add("DeliveryCity");
            ltitle.add("DeliveryState");
            ltitle.add("DeliveryPostalCode");
            ltitle.add("DeliveryCountry");
            ltitle.add("DeliveryPhone");
            ltitle.add("PaymentStatus");
            ltitle.add("PaymentMode");
            ltitle.add("SecureHash");
            ltitle.add("ResponseCode");


            List<String> ldesc = new ArrayList<String>();
            ldesc.add(PaymentId);
            ldesc.add(AccountId);
            ldesc.add(MerchantRefNo);
            ldesc.add(Amount);
            ldesc.add(DateCreated);
            ldesc.add(Description);
            ldesc.add(Mode);
            ldesc.add(IsFlagged);
            ldesc.add(BillingName);
            ldesc.add(BillingAddress);
            ldesc.add(BillingCity);
            ldesc.add(BillingState);
            ldesc.add(BillingPostalCode);
            ldesc.add(BillingCountry);
            ldesc.add(BillingPhone);
            ldesc.add(BillingEmail);
            ldesc.add(DeliveryName);
            ldesc.add(DeliveryAddress);
            ldesc.add(DeliveryCity);
            ldesc.add(DeliveryState);
            ldesc.add(DeliveryPostalCode);
            ldesc.add(DeliveryCountry);
            ldesc.add(DeliveryPhone);
            ldesc.add(PaymentStatus);
            ldesc.add(PaymentMode);
            ldesc.add(SecureHash);
            ldesc.add(ResponseCode);


            // Row i shows ltitle[i], a colon and ldesc[i]; for example, i = 3 pairs the label
            // "Amount" with the parsed Amount value.
            for (int i = 0; i < ltitle.size(); i++) {
                TableRow row = new TableRow(this);
                TextView t1v = new TextView(this);
                TextView colon = new TextView(this);
                TextView t2v = new TextView(this);


                t1v.setText(ltitle.get(i));

                colon.setText(":  ");


                t2v.setText(ldesc.get(i));
                // Only the value column is bold, which sets it apart from the labels.
                t2v.setTypeface(null, Typeface.BOLD);

                row.addView(t1v);
                row.addView(colon);
                row.addView(t2v);
                table.addView(row);

            }

            /////////////////////////table/////////////////////////////////////////



        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the bought test id and the user id to the download service and, on success, routes the
     * user to the matching list of purchases.
     */
    class DownloadAsyn extends AsyncTask<String, String, JSONObject> {

        /**
         * Cancelable, but cancelling only hides the dialog; the request keeps running and may
         * still navigate.
         */
        ProgressDialog pDialog;
        String url = "https://api.example/storeWebservice/download_test.php";
        /**
         * Starts null for each task instance, so it stays null when the response can't be parsed.
         */
        JSONObject jsonObject;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PaymentSuccessActivity.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONParser jsonParser = new JSONParser();

            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("testid", TestID));
            param.add(new BasicNameValuePair("userid", UserID));

            // Runs on the background thread, with the ids sent as the form fields "testid" and
            // "userid".
            response = jsonParser.makeHttpRequest(url, "POST", param);

            try {
                // Any failure here, including a response that isn't JSON, is only logged and
                // leaves jsonObject null.
                jsonObject = new JSONObject(response);
                Log.e(TAG, "Download" + jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Dismissed before any check, so the dialog never outlives the request whatever the
            // result.
            pDialog.dismiss();
            // Null means no parsable response; the screen then stays as it is.
            if (jsonObject == null) {
                return;
            }
             try {
                 // A missing "success" key throws and is caught below, leaving the user on this
                 // screen.
                 String success = jsonObject.getString("success");

                 if (success.equals("1")) {
                     Log.e(TAG, "Downloaded");

                     // Defaults to "EBook", so a missing preference routes to MyEbooks; any other
                     // value opens MyMockTests.
                     String pref_Test = prefs.getString("test_type_buy", "EBook");

                     if (pref_Test.equals("EBook")) {
                         Intent intent = new Intent(PaymentSuccessActivity.this, MyEbooks.class);
                         startActivity(intent);
                         // Finishing removes this screen, so pressing back from the list doesn't
                         // return to the payment result.
                         finish();
                     } else {
                         Intent intent = new Intent(PaymentSuccessActivity.this, MyMockTests.class);
                         startActivity(intent);
                         finish();
                     }


                 } else {
                     // Any success value other than "1" keeps the user here, and they can press
                     // the button again.
                     Log.e(TAG, "Not Downloaded");
                 }
             } catch (Exception e) {
                 e.printStackTrace();
             }

        }
    }

}
