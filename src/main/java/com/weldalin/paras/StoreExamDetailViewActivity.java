/*
 * Shows one store item received as a serialized extra. It fills the name, publisher, cover and
 * price state, then fetches the description and reviews in SeriesDetail. The purchase state
 * decides the buttons: a bought or free item hides Add to Cart and Buy Now, and a bought or free
 * e-book gets a Read button that opens its link. The favourite icon, shown for test series only,
 * starts from the local favourite table and toggles through FavouriteSeries. FavouriteSeries
 * updates the server first and changes the local table only after the server reports success.
 * Favouriting needs a stored user id; without one the tap shows a login prompt.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.StoreExamDetailReviewsAdapter;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.beans.StoreExamDetailModal;
import com.weldalin.database.MyFavraiteTestDataSource;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail of one store item (a mock test series or an e-book), passed in the "OBJECT" extra: its
 * cover, name, publisher, price, description and reviews. From here the item is added to the
 * cart, bought, marked as a favourite test, or, for a bought or free e-book, read.
 */
public class StoreExamDetailViewActivity extends AppCompatActivity {

    /**
     * The activity itself, used for images, toasts, the database and the review adapter.
     */
    private Context context = this;
    private String TAG = "StoreExamDetailViewActivity";
    Toolbar toolbar;
    ImageView imgCancel, imgFavourite, imgExam;
    TextView txtToolbar, txtExamName, txtPublisher, txtPrice, txtDescription, txtAddToCart, txtBuyNow,
            txtRead, txtNoReviews;
    ListView lstReviews;
    StoreExamDetailReviewsAdapter mAdapter;
    ArrayList<StoreExamDetailModal> reviewArrayList = new ArrayList<>();
    StoreExamDataModal modal;
    /**
     * user_id is empty when no user id is stored, and that sends a favourite tap to the login
     * dialog instead of the server.
     */
    String type = "", user_id = "";
    /**
     * isFavourite mirrors the icon and decides which value the next favourite tap sends.
     */
    boolean isEbook = false, isFavourite = false;
    SharedPreferences prefs;
    /**
     * Used only by the Buy Now tap, to record the item being bought before the payment screen
     * opens.
     */
    SharedPreferences.Editor editor;
    Utilites utilites;
    /**
     * Opened and closed around each lookup, insert and delete rather than held open.
     */
    MyFavraiteTestDataSource dataSource;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_exam_detail_view);

        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        editor = prefs.edit();
        user_id = prefs.getString("user_id", "");
        dataSource = new MyFavraiteTestDataSource(context);

        // TYPE is the store row the item was picked from: mock_test, recommended_test or latest_test
        type = getIntent().getStringExtra("TYPE");
        // The caller must pass OBJECT, since every later step reads modal.
        modal = (StoreExamDataModal) getIntent().getSerializableExtra("OBJECT");
        // The "more" lists send no seriesId: there the ID is the series' id
        if (modal.getSeriesId() == null) {
            modal.setSeriesId(modal.getID());
        }
        // The test type alone decides e-book behaviour: a Read button, no favourite icon, and
        // "EBook" as the purchase type.
        isEbook = "ebook".equals(modal.getTestType());

        // Views must be found before setItemDetail and setFavouriteState fill them, and the
        // listeners read isEbook and isFavourite, so this order matters. The detail request then
        // fills the description and reviews when it returns.
        setToolbar();
        setWidgets();
        setItemDetail();
        setFavouriteState();
        setWidgetClickListner();
        new SeriesDetail().execute();

        // Logged only when a Firebase app is configured; the event name and both item fields carry
        // this class's name.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, StoreExamDetailViewActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, StoreExamDetailViewActivity.class.getName());
        mFirebaseAnalytics.logEvent("StoreExamDetailViewActivity", bundle);
        }
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        imgFavourite = (ImageView) toolbar.findViewById(R.id.imgFavourite);

        // The titles of the "more" screens of the same rows
        if ("mock_test".equals(type)) {
            txtToolbar.setText("Mock Test Papers");
        } else if ("recommended_test".equals(type)) {
            txtToolbar.setText("Recommended");
        } else if ("latest_test".equals(type)) {
            txtToolbar.setText("Latest");
        } else {
            // Any other TYPE, including a missing one, falls here, and putting the literal first
            // keeps a null TYPE from throwing.
            txtToolbar.setText(R.string.store);
        }

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setWidgets() {
        imgExam = (ImageView) findViewById(R.id.imgExam);
        txtExamName = (TextView) findViewById(R.id.txtExamName);
        txtPublisher = (TextView) findViewById(R.id.txtPublisher);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtAddToCart = (TextView) findViewById(R.id.txtAddToCart);
        txtBuyNow = (TextView) findViewById(R.id.txtBuyNow);
        txtRead = (TextView) findViewById(R.id.txtRead);
        txtNoReviews = (TextView) findViewById(R.id.txtNoReviews);
        lstReviews = (ListView) findViewById(R.id.lstReviews);
    }

    /**
     * Status "1" means the user has bought the item. A bought or free item is not sold again; a
     * bought or free e-book can be read.
     */
    private void setItemDetail() {
        txtExamName.setText(modal.getTestName());
        txtPublisher.setText(modal.getPublisher());
        // The cover is loaded only for a non-empty URL; otherwise the image from the layout stays.
        if (modal.getImage() != null && !modal.getImage().equals("")) {
            Picasso.with(context).load(modal.getImage()).into(imgExam);
        }

        // Example: status "1" with price "200" shows Purchased and hides both buy buttons; any
        // other status with price "free" shows free; any other status with price "200" shows Rs.
        // 200 and keeps the buttons.
        boolean isBought = "1".equals(modal.getStatus());
        boolean isFree = "free".equals(modal.getPrice());
        if (isBought) {
            txtPrice.setText("Purchased");
        } else if (isFree) {
            txtPrice.setText("free");
        } else {
            txtPrice.setText("Rs. " + modal.getPrice());
        }

        // A priced item that is not bought keeps both buttons and never shows Read, even when it
        // is an e-book.
        if (isBought || isFree) {
            txtAddToCart.setVisibility(View.GONE);
            txtBuyNow.setVisibility(View.GONE);
            if (isEbook) {
                txtRead.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Favourites are test series (they are listed with their tests), so an e-book has no
     * favourite mark. The mark of a logged in user comes from the local favourite table.
     */
    private void setFavouriteState() {
        if (isEbook) {
            imgFavourite.setVisibility(View.GONE);
            return;
        }
        // A user without a stored id has no local favourites, so the icon stays off.
        if (!user_id.equals("")) {
            try {
                // An exception here is printed and leaves isFavourite false, so the icon shows
                // off.
                dataSource.DBSQLiteopen();
                isFavourite = dataSource.checkifRecorExist(user_id, modal.getSeriesId()) > 0;
                dataSource.DBSQLiteclose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setFavouriteIcon();
    }

    /**
     * Called after every change of isFavourite so the icon stays in step with it.
     */
    private void setFavouriteIcon() {
        if (isFavourite) {
            imgFavourite.setImageResource(R.drawable.favourite_on);
        } else {
            imgFavourite.setImageResource(R.drawable.favourite_off);
        }
    }

    private void setWidgetClickListner() {
        txtAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart screen stores the item it is given and shows the whole cart
                Intent intent = new Intent(StoreExamDetailViewActivity.this, Add_To_CartActivity.class);
                // Passes the whole modal, including the seriesId that onCreate may have filled in.
                intent.putExtra("BOOK_MODEL", modal);
                startActivity(intent);
            }
        });

        txtBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item being bought, for the payment's return screen (PaymentSuccessActivity)
                editor.putString("test_id_buy", modal.getSeriesId());
                editor.putString("test_type_buy", isEbook ? "EBook" : "MockTest");
                // commit writes synchronously, so the values are saved before the next screen
                // starts.
                editor.commit();
                Intent intent = new Intent(StoreExamDetailViewActivity.this, BuyNow_Activity.class);
                startActivity(intent);
            }
        });

        txtRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreExamDetailViewActivity.this, OpenPdf.class);
                // Only reachable for a bought or free e-book, because txtRead is made visible only
                // then.
                intent.putExtra("URL", modal.getEbookLink());
                startActivity(intent);
            }
        });

        imgFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id.equals("")) {
                    ShowCancelandLoginDialog();
                } else {
                    // Sends the opposite of the current state: "0" to remove when marked, "1" to
                    // add otherwise. isFavourite changes only once the server confirms.
                    new FavouriteSeries().execute(isFavourite ? "0" : "1");
                }
            }
        });
    }

    /*
       Show dialog asking the user to log in
    */
    private void ShowCancelandLoginDialog() {
        // A dialog with no title that uses the login prompt layout; each of its two buttons
        // dismisses it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_loginregister);

        TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView txtLogin = (TextView) dialog.findViewById(R.id.txtLogin);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(StoreExamDetailViewActivity.this, LoginRegisterAcitivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Called after each successful detail parse, even when success is not "1". An empty list shows
     * the no-reviews label.
     */
    public void setReviewsAdapter() {
        mAdapter = new StoreExamDetailReviewsAdapter(reviewArrayList, context);
        lstReviews.setAdapter(mAdapter);
        if (reviewArrayList.size() > 0) {
            txtNoReviews.setVisibility(View.GONE);
        } else {
            txtNoReviews.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the series' description and its reviews.
     */
    class SeriesDetail extends AsyncTask<String, String, JSONObject> {
        String ApiUrl = "https://api.example/storeWebservice/seriesDetail.php";
        String response;
        /**
         * jsonObject stays null when the request or the parse fails, and onPostExecute treats a
         * null result as a network problem.
         */
        JSONObject jsonObject;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StoreExamDetailViewActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePair = new ArrayList<>();
            // Sends the series id, which onCreate filled from ID when the caller sent none.
            nameValuePair.add(new BasicNameValuePair("seriesid", modal.getSeriesId()));
            response = jsonParser.makeHttpRequest(ApiUrl, "POST", nameValuePair);
            // A null or non-JSON response throws inside this try, is logged, and leaves jsonObject
            // null.
            try {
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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Null means no parseable response; the toast is shown in place of any review update.
            if (result == null) {
                Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Any other success value skips filling, but the adapter below is still rebuilt.
                if (result.getString("success").equals("1")) {
                    txtDescription.setText(result.getString("Description"));
                    // Cleared first so a repeated response does not double the reviews.
                    reviewArrayList.clear();
                    // ReviewData is read as a string and parsed again, so the server may send it
                    // either as a JSON array or as the array's text.
                    JSONArray jsonArray = new JSONArray(result.getString("ReviewData"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        StoreExamDetailModal review = new StoreExamDetailModal();
                        // A review missing any of these four keys throws, which skips the rest of
                        // the list and the adapter call.
                        review.setUsername(object.getString("Username"));
                        review.setRating(object.getString("Rating"));
                        review.setComment(object.getString("Comment"));
                        review.setTime(object.getString("Time"));
                        reviewArrayList.add(review);
                    }
                }
                setReviewsAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks ("1") or unmarks ("0") the series as a favourite of the user on the server, where My
     * Favourite Tests reads it, and then in the local favourite table.
     */
    class FavouriteSeries extends AsyncTask<String, String, JSONObject> {
        String ApiUrl = "https://api.jobsportal.example/storeWebservice/favouriteSeries.php";
        String response, favourite;
        JSONObject jsonObject;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StoreExamDetailViewActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // params[0] is "1" to add or "0" to remove. It is kept in a field because
            // onPostExecute branches on it.
            favourite = params[0];
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("userid", user_id));
            nameValuePair.add(new BasicNameValuePair("seriesid", modal.getSeriesId()));
            nameValuePair.add(new BasicNameValuePair("favourite", favourite));
            response = jsonParser.makeHttpRequest(ApiUrl, "POST", nameValuePair);
            try {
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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The local table changes only after the server reports success. A null result or
                // any other success value shows the network toast and leaves isFavourite
                // unchanged.
                if (result != null && result.getString("success").equals("1")) {
                    dataSource.DBSQLiteopen();
                    if (favourite.equals("1")) {
                        // Stores the modal under this user id, the same key that setFavouriteState
                        // checks.
                        dataSource.insertFavraiteData(modal, user_id);
                        isFavourite = true;
                        Toast.makeText(context, "Added to favourite tests", Toast.LENGTH_SHORT).show();
                    } else {
                        // Deletes by user id and series id, the same pair that setFavouriteState
                        // looks up.
                        dataSource.deleteifRecorExist(user_id, modal.getSeriesId());
                        isFavourite = false;
                        Toast.makeText(context, "Removed from favourite tests", Toast.LENGTH_SHORT).show();
                    }
                    dataSource.DBSQLiteclose();
                    setFavouriteIcon();
                } else {
                    Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
