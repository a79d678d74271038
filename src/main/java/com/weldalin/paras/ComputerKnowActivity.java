/*
 * Loads the titles, builds one colored tile per title, then wires the toolbar and the tile taps.
 * Each tap starts BankLogicDetailsActivity with the title, an asset page URL and a fixed heading
 * extra. Analytics is set up and one event logged only when a Firebase app is initialized;
 * otherwise onCreate returns once the grid is ready. The toolbar gives a back button and a
 * plain-text share of the app's link.
 */
package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.adapters.CustomAdapter;
import com.weldalin.beans.GridItems;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Grid of computer knowledge topics. What a tile opens depends on its position in
 * R.array.computertitle, so the array order and the branches in setGridItemCLickListner change
 * together.
 */
public class ComputerKnowActivity extends AppCompatActivity {
    /**
     * Activity context used to start the detail screen; the adapter is given the application
     * context instead.
     */
    public Context context = this;
    private String TAG = "ComputerKnowActivity";
    private FirebaseAnalytics mFirebaseAnalytics;
    private Toolbar toolbar;
    private ImageView imgCancel, imgShare;
    private TextView txtToolbar, txtTopHeading;
    private GridView grid_View;
    /**
     * Empty until onCreate loads R.array.computertitle, which must happen before
     * setWidgetIDsandData reads it.
     */
    private String[] computerTitle = {};
    private ArrayList<GridItems> gridArrayList;
    CustomAdapter mAdapter;

    // Tile i takes gridColor[i], so R.array.computertitle holds at most four titles.
    String[] gridColor = {"#800000", "#B22222", "#006400", "#008B8B"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_know);

        computerTitle = getResources().getStringArray(R.array.computertitle);
        gridArrayList = new ArrayList<>();

        // The grid builder needs computerTitle and gridArrayList from above, and the click
        // listener needs the grid view that the builder finds, so these calls keep this order.
        setToolbar();
        setWidgetIDsandData();
        setGridItemCLickListner();

        // getInstance is only called when a Firebase app exists; otherwise mFirebaseAnalytics
        // stays null and the check below skips all analytics.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000); // 5 sec
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000); // 1000 sec
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, ComputerKnowActivity.class.getName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, ComputerKnowActivity.class.getName());
        // The event is named by TAG, and both item params carry the full class name.
        mFirebaseAnalytics.logEvent(TAG, params);
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // imgCancel, imgShare and txtToolbar are looked up inside the toolbar layout, so they must
        // exist in it.
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        // The heading text comes from R.string.banklogicformulas, not from the titles.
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
                // Sent without a chooser, so the system resolves the share target or asks for it.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                // The text/plain type limits targets to apps that accept plain text.
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }

    /**
     * Builds one GridItems per title, in title order, so a list index always equals a grid
     * position.
     */
    private void setWidgetIDsandData() {
        txtTopHeading = (TextView) findViewById(R.id.txtTopHeading);
        grid_View = (GridView) findViewById(R.id.grid_View);

        for (int i = 0; i < computerTitle.length; i++) {
            GridItems item = new GridItems();
            item.setTitles(computerTitle[i]);
            // The index pairs title and color: the third title gets "#006400".
            item.setColors(gridColor[i]);
            gridArrayList.add(item);
        }
        mAdapter = new CustomAdapter(getApplicationContext(), gridArrayList);
        grid_View.setAdapter(mAdapter);
    }

    /**
     * Each tile opens its asset page in BankLogicDetailsActivity; the file extensions page also
     * shows the "extension" header. Positions past 3 do nothing.
     */
    private void setGridItemCLickListner() {
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The branches differ only in asset page and the optional "layout" extra: position
                // 1 adds "abbrivation", position 2 adds "extension", and positions 0 and 3 send
                // none.
                if (position == 0) {
                    String title = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    // "Image" carries the asset page URL rather than a picture; the spaces in the
                    // file names stay unescaped as written.
                    intent.putExtra("text", title);
                    intent.putExtra("Image", "file:///android_asset/Computer Fundamentals_N.html");
                    // heading is always the literal text "heading" in every branch.
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 1) {
                    String title = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title);
                    intent.putExtra("Image", "file:///android_asset/Computer Abbreviations_N.html");
                    intent.putExtra("heading", "heading");
                    // The value is sent with this spelling, so whatever reads "layout" must
                    // compare against the same string.
                    intent.putExtra("layout", "abbrivation");
                    startActivity(intent);
                } else if (position == 2) {
                    String title = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title);
                    intent.putExtra("Image", "file:///android_asset/File Extensions_N.html");
                    intent.putExtra("heading", "heading");
                    intent.putExtra("layout", "extension");
                    startActivity(intent);
                } else if (position == 3) {
                    String title = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title);
                    intent.putExtra("Image", "file:///android_asset/Keyboard Shortcuts_N.html");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                }
            }
        });
    }
}
