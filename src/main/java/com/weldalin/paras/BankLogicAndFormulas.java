/*
 * Lists the categories from the banklogicandformulas string array and opens a fixed activity for
 * each of the first six rows. onCreate loads the array, sets up the toolbar, fills the list and
 * then attaches the click listener, which needs the ListView found in the previous step. Analytics
 * logging mirrors BankActivity and runs only when a Firebase app is initialized.
 */
package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.adapters.MultipleCategoryAdapter;
import com.weldalin.beans.MultipleCategoryModal;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class BankLogicAndFormulas extends AppCompatActivity {
    private Context context = this;
    private String TAG = "BankLogicAndFormulas";
    private ListView listViewLogicandFormulas;
    private MultipleCategoryAdapter mAdapter;
    private ArrayList<MultipleCategoryModal> logicArrayList;
    /**
     * Replaced in onCreate by the resource array; each entry becomes one list row.
     */
    private String[] BankLogicArray ={};
    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    private Toolbar toolbar;
    private ImageView imgCancel;
    private ImageView imgShare;
    private TextView txtToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_logic_and_formulas);
        // Created before setListViewWithAdapter, which only appends to it.
        logicArrayList = new ArrayList<MultipleCategoryModal>();

        BankLogicArray = getResources().getStringArray(R.array.banklogicandformulas);


        setToolbar();
        setListViewWithAdapter();
        // Must run after setListViewWithAdapter assigns the ListView, or the listener would be set
        // on null.
        setClickListner();

        //Analytics
        if (!FirebaseApp.getApps(this).isEmpty()) {
            // Every use of mFirebaseAnalytics stays inside this check, so the field is never
            // touched while still null.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        mFirebaseAnalytics.setMinimumSessionDuration(5000); // 5 sec
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000); // 1000 sec
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, BankLogicAndFormulas.class.getName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, BankLogicAndFormulas.class.getName());
        mFirebaseAnalytics.logEvent(TAG, params);
        }

    }

    /**
     * Same toolbar wiring as BankActivity, including the same title resource: cancel acts as back
     * and share sends a plain-text message through ACTION_SEND.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(R.string.banklogicformulas);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }

    private void setListViewWithAdapter() {
        listViewLogicandFormulas = (ListView)findViewById(R.id.listViewLogicandFormulas);
        for (int i =0; i< BankLogicArray.length; i++)
        {
            MultipleCategoryModal multipleCategoryModal = new MultipleCategoryModal();
            multipleCategoryModal.setCategoryName(BankLogicArray[i]);
            // The id is the row index as a string, so the third entry gets "2".
            multipleCategoryModal.setCategoryID(i+"");
            logicArrayList.add(multipleCategoryModal);

            // Logs the running size on every pass at error level, so n entries produce n lines,
            // the last showing n.
            Log.e(TAG,"logicArrayList========="+logicArrayList.size());
        }

        mAdapter = new MultipleCategoryAdapter(context, logicArrayList);
        listViewLogicandFormulas.setAdapter(mAdapter);
    }

    private void setClickListner() {
        listViewLogicandFormulas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                if (position == 0){
                    Intent intent = new Intent(context, AptitudeActivity.class);
                    startActivity(intent);
                }
                else if(position ==1){
                    Intent intent = new Intent(context, ReasoningActivity.class);
                    startActivity(intent);
                }
                else if(position ==2){
                    Intent intent = new Intent(context, GeneralAwareness.class);
                    startActivity(intent);
                }
                else if(position ==3){
                    Intent intent = new Intent(context, GeneralEnglish.class);
                    startActivity(intent);
                }
                else if(position ==4){
                    Intent intent = new Intent(context, BankActivity.class);
                    startActivity(intent);
                }
                else if(position ==5){
                    Intent intent = new Intent(context, ComputerKnowActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

}
