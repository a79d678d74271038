/*
 * Shows the shopping cart. On creation it inserts any item passed in the launching Intent into the
 * local cart database, reads every cart row, and lists the rows through an adapter that is given a
 * change listener. When the adapter reports a change, the listener posts message 0 to the handler,
 * which recounts the items and recomputes the subtotal from cartArrayList. The checkout button
 * only acts when no user id is stored, and then it opens a login dialog.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.adapters.Add_ToCartListviewAdapter;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.database.CartItemDataSource;
import com.weldalin.utils.TextChangeListener;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class Add_To_CartActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView imgCancel;
    private TextView txtToolbar,txtCart,txtproceed_to_chkout;
    private Context context = this;
    private String TAG = Add_To_CartActivity.class.getSimpleName();
    private TextView txttotalamount;
    ListView addtocart_ListView;
    Add_ToCartListviewAdapter mAdapter;
    /**
     * cartArrayList is replaced by the rows read in onCreate. That list is handed to the adapter
     * and read again by the handler on every change, so the count and the subtotal follow it.
     */
    ArrayList<StoreExamDataModal> cartArrayList,updateArrayList;
    StoreExamDataModal modal;
    int cartListSize = 0;
    /**
     * Subtotal is a whole number of rupees. It starts at 0, onCreate adds every price to it once,
     * and the handler recomputes it from zero.
     */
    int subtotal = 0;
    public SQLiteDatabase database;
    CartItemDataSource weldaLinDataSource;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String user_id ="";

    Utilites utilites;

    /**
     * The adapter calls handleChange. It posts message 0 instead of touching views, so the recount
     * runs on the handler's thread, which is the main thread because the handler is created with
     * the activity.
     */
    TextChangeListener listener = new TextChangeListener() {
        @Override
        public void handleChange() {
            handler.sendEmptyMessage(0);
        }
    };

    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 0){
                cartListSize = cartArrayList.size();
                txtCart.setText(""+cartListSize);
                // The reset is needed because without it each change would add the whole cart
                // again on top of the previous total.
                subtotal = 0;

                for (int i = 0; i < cartArrayList.size(); i++)
                {
                    // Prices must be whole-number strings. For example, "250" and "120" give 370.
                    // A value such as "99.50" throws NumberFormatException and stops this update.
                    subtotal = subtotal + Integer.parseInt(cartArrayList.get(i).getPrice());
                }
                txttotalamount.setText("Sub Total : Rs. "+subtotal);
            }
        }
    };
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__to__cart);

        cartArrayList = new ArrayList<>();
        updateArrayList = new ArrayList<>();

        utilites = new Utilites();
        prefs = utilites.getSharedPreferences(context);
        editor = prefs.edit();
        user_id = prefs.getString("user_id", "");

        weldaLinDataSource = new CartItemDataSource(context);

        // The item comes from the launching Intent under "BOOK_MODEL" (none when the drawer opens
        // the cart). Opening the screen inserts it before the cart is read.
        modal = (StoreExamDataModal)getIntent().getSerializableExtra("BOOK_MODEL");

        try
        {
            // A failure to open is only printed. The insert and the read below still run.
            weldaLinDataSource.DBSQLiteopen();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // The insert happens before the read, so the new item is already in the list just read.
        if (modal != null) weldaLinDataSource.insertCartItemsData(modal);
        cartArrayList = weldaLinDataSource.getAllCartItems();

        // The database is closed straight after the read. From here the cart lives only in the
        // in-memory list.
        weldaLinDataSource.DBSQLiteclose();

        cartListSize = cartArrayList.size();
        Log.e(TAG, "=====================" + cartListSize);

        // setToolbar needs cartListSize from above for the badge. setWidgets must run before
        // setAddItemInListView, because that sets the adapter on the ListView found there.
        setToolbar();
        setWidgets();
        setAddItemInListView();

        // This single pass gives the first total, with the same parse rules as the handler.
        for (int i = 0; i < cartArrayList.size(); i++)
        {
            subtotal = subtotal + Integer.parseInt(cartArrayList.get(i).getPrice());
        }

        txttotalamount.setText("Sub Total : Rs. "+subtotal);

        txtproceed_to_chkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // user_id is read again on each tap. Checkout only reacts when it is empty, and
                // then it asks the user to log in.
                user_id = prefs.getString("user_id", "");
                if(user_id.equals("")){
                    ShowCancelandRateNowDialog();
                }
            }
        });

        // Firebase Instance
        if (!FirebaseApp.getApps(this).isEmpty()) {
            // Analytics is used only when a FirebaseApp is initialised. Otherwise
            // mFirebaseAnalytics stays null and nothing is logged.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Durations are in milliseconds: 5000 is 5 seconds, and 1000000 is about 16.7 minutes.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Add_To_CartActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Add_To_CartActivity.class.getName());
        mFirebaseAnalytics.logEvent(Add_To_CartActivity.class.getSimpleName(), bundle);
        }
    }

    /*
       Show dialog asking the user to log in
    */
    private void ShowCancelandRateNowDialog() {

        // The dialog has no title bar. Cancel only dismisses it. Login dismisses it and starts the
        // login screen on top, so the cart stays on the back stack.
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
                Intent intent = new Intent(Add_To_CartActivity.this,U_LoginActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }


    /*
        Set Widgets
     */
    private void setWidgets() {

        txttotalamount = (TextView) findViewById(R.id.txttotalamount);
        txtproceed_to_chkout = (TextView) findViewById(R.id.txtproceed_to_chkout);

        addtocart_ListView = (ListView)findViewById(R.id.addtocart_ListView);

    }

    /*
        Set up toolbar
     */
    private void setToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtCart = (TextView) toolbar.findViewById(R.id.txtCart);

        txtToolbar.setText(R.string.store);
        txtCart.setText(""+cartListSize);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /*
       Set Add Item in ListView
    */
    private void setAddItemInListView() {
        // The listener is passed in so that edits made through the list rows trigger the handler's
        // recount.
        mAdapter = new Add_ToCartListviewAdapter(context, cartArrayList,listener);
        addtocart_ListView.setAdapter(mAdapter);
    }

}
