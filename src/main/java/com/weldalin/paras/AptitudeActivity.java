/*
 * Builds a grid of aptitude formula topics, one tile per entry of the aptitudetitle string array,
 * each tinted with the color at the same index in gridColor, and opens BankLogicDetailsActivity
 * for the tapped topic. onCreate loads the titles, then wires the toolbar, fills the grid through
 * CustomAdapter, and attaches the click listener, in that order because each step reads fields the
 * previous one sets. A tap at position p passes the title at index p of gridArrayList plus a
 * formula image URL chosen by p, so the title array's order must match the image order in the
 * click branches. When a Firebase app is initialised, the screen also enables analytics and logs
 * one event naming this class.
 */
package com.weldalin.paras;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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

/*
Showing All Aptitude Formulas
 */
public class AptitudeActivity extends AppCompatActivity {
    //widgets
    private TextView txtToolbar;
    private TextView txtTopHeading;
    private GridView grid_View;
    private ImageView imgCancel;
    private ImageView imgShare;

    /**
     * Adapter that turns gridArrayList into grid tiles; it is created once in setWidgetIDsandData
     * and is not rebuilt afterwards.
     */
    CustomAdapter mAdapter;
    /**
     * Backing list for the grid. The click listener reads titles from it by position, so its order
     * is the order in which tiles are shown and matched to images.
     */
    private ArrayList<GridItems> gridArrayList;
    private Toolbar toolbar;
    /**
     * Holds the activity itself so the anonymous click listener can use it as the Intent source,
     * since inside the listener "this" is the listener rather than the activity.
     */
    public Context context = AptitudeActivity.this;
    private String TAG = "AptitudeActivity";


    /**
     * Starts empty and is replaced in onCreate from the aptitudetitle resource before the grid is
     * filled; if the loop ran before that, no tiles would be added.
     */
    private String[] AptitudeTitleArray = {};

    /**
     * Color strings handed to each tile by index. The fill loop reads gridColor[i] for every
     * title, so the title array must not have more entries than this array, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] gridColor = {"#800000", "#B22222", "#FF0000", "#FA8072", "#006400", "#008000", "#FF4500", "#008B8B", "#B8860B", "#BDB76B", "#7B68EE", "#9400D3", "#9932CC", "#C71585", "#FF1493", "#D2691E", "#8B4513", "#8B008B", "#000080"};

    private TypedArray AptitudeImageArray;
    /**
     * Stays null unless FirebaseApp reports at least one initialised app in onCreate; it is only
     * used inside that check.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude);

        // Must run before setWidgetIDsandData, which loops over this array to build the tiles.
        AptitudeTitleArray = getResources().getStringArray(R.array.aptitudetitle);

        // Created here, before the fill loop adds to it; without this the first add would throw a
        // NullPointerException.
        gridArrayList = new ArrayList<>();

        setToolbar();
        setWidgetIDsandData();
        // Must follow setWidgetIDsandData, because grid_View is only assigned there and would
        // still be null here otherwise.
        setGridItemCLickListner();


        //Firebase
        if (!FirebaseApp.getApps(this).isEmpty()) {
            // Everything up to the closing brace runs only inside this check, so with no Firebase
            // app initialised no analytics settings are applied and no event is logged.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The timeout passed below is in milliseconds: 1000000 ms is about 16.7 minutes of
        // inactivity before the session ends.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // minimum engagement time required before starting a session, 5000 = 5 secs
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        // Sets the duration of inactivity that terminates the current session
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000); //> like 16 min

        // The event carries the fully qualified class name as both item id and item name, under an
        // event named after the activity.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, AptitudeActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, AptitudeActivity.class.getName());
        mFirebaseAnalytics.logEvent("AptitudeActivity", bundle);
        }

    }

    /*
Setting up toolbar of Activity  and custom toolbar
 */
    private void setToolbar() {
        // The toolbar from the layout becomes the support action bar; the cancel, share and title
        // views are then looked up inside it rather than in the whole layout.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);//to give name to toolbar
        // Sets the title from the banklogicformulas string resource, not from the titles array.
        txtToolbar.setText(R.string.banklogicformulas);//name to toolbar

        //go back on click of cancel button
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the normal back handling, which by default finishes this activity and
                // returns to the previous screen.
                onBackPressed();
            }
        });

//on press of share button share app playstore link
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an implicit ACTION_SEND with plain text holding a store link. It is
                // started directly, without a chooser, so startActivity throws
                // ActivityNotFoundException if no installed app accepts text/plain sends.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    /*
Getting IDs of all Widgets Used and filling the grid
 */
    private void setWidgetIDsandData() {

        // txtTopHeading is looked up here but nothing else in this class uses it.
        txtTopHeading = (TextView) findViewById(R.id.txtTopHeading);
        grid_View = (GridView) findViewById(R.id.grid_View);


        // Builds one GridItems per title, pairing title i with color i. For example, the title at
        // index 0 gets the color at index 0, and so on up to the last title.
        for (int i = 0; i < AptitudeTitleArray.length; i++) {
            GridItems gridItems = new GridItems();
            gridItems.setTitles(AptitudeTitleArray[i]);
            gridItems.setColors(gridColor[i]);
            gridArrayList.add(gridItems);
        }

        //Setting adapter to Grid view
        mAdapter = new CustomAdapter(getApplicationContext(), gridArrayList);
        // The adapter receives the application context and the list it will render; later clicks
        // use the same list to look up titles.
        grid_View.setAdapter(mAdapter);
    }


    /**
     * Maps each grid position to a fixed formula image and opens the details screen with it.
     */
    private void setGridItemCLickListner() {

        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The branches cover positions 0 through 18, one per entry of gridColor. A tap at
                // any higher position matches no branch and does nothing.
                if (position == 0) {
                    // Every branch takes the title from gridArrayList at the tapped position, so
                    // the text shown follows the resource order while the image follows this
                    // hard-coded order.
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    // The details screen receives three extras: "text" with the topic title,
                    // "Image" with the formula image URL for this position, and "heading", which
                    // every branch sets to the literal string "heading".
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Average.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 1) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/--Alligation-and-Mixture.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 2) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Concept-of-Age-Problems-.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 3) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/lcm-&-hcf.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 4) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/logrithims.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 5) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/mensuration.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 6) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    // Position 6 opens the number system image; moving a title in the resource
                    // array without changing the matching branch would pair it with the wrong
                    // image.
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/number-system.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 7) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/percentage.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 8) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Permutation--combination.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 9) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/probability.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 10) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/ratio-&-prportion.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 11) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Simplification.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 12) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    // Position 12 pairs the twelfth-index title with the simple and compound
                    // interest image.
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Simple-&-Compound-Interest.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 13) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Time-and-Distance.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 14) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Boat-And-Stream.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 15) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Time-and-work.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 16) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Pipe-&-Cisterns.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 17) {
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Partnership.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 18) {
                    // Position 18 is the last branch and matches index 18 of gridColor, the final
                    // color in that array.
                    String title_heading = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title_heading);
                    intent.putExtra("Image", "https://formulas.example/webservice/FormulaImage/Surds-&-Indices_N.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                }
            }
        });
    }

}
