/*
 * Shows a grid of reasoning topics and opens a detail screen for the topic the user taps. onCreate
 * loads the titles from a string-array resource. setToolbar wires the close and share icons.
 * setWidgetIDsandData builds one GridItems per title, tinted with the matching entry of gridColor,
 * and gives the list to CustomAdapter. setGridItemCLickListner maps each grid position to a
 * content source. A tap at positions 0 to 3 or 5 to 11 starts BankLogicDetailsActivity with the
 * tile title and either a local asset page or a remote image address, while position 4 first shows
 * a dialog with three sub-choices. Firebase Analytics logs an opening event only when a Firebase
 * app is initialized.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldalin.adapters.CustomAdapter;
import com.weldalin.beans.GridItems;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ReasoningActivity extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous listeners below can use this activity to build Intents and
     * the position 4 Dialog; a Dialog needs an activity context to be shown.
     */
    public Context context = this;
    private String TAG = ReasoningActivity.this.getClass().getSimpleName();
    private Toolbar toolbar;
    private TextView txtToolbar;
    private ImageView imgCancel, imgShare;
    private TextView txtTopHeading;
    private GridView grid_View;
    /**
     * Shared by the adapter and the click listener. The listener reads titles from it by grid
     * position, so its order must match what the grid displays.
     */
    private ArrayList<GridItems> gridArrayList;
    /**
     * Filled in onCreate. The order of the resource array fixes which title sits at each grid
     * position, but the page each position opens is tied to the index in the click listener, not
     * to the title.
     */
    private String[] resonTitleArray = {};
    // string array for grid colors
    String[] gridColor = new String[]{"#800000", "#B22222", "#FF0000", "#FA8072", "#006400", "#008000", "#FF4500", "#008B8B", "#B8860B", "#BDB76B", "#7B68EE", "#9400D3"};
    CustomAdapter mAdapter;
    //LOGGING FIREBASE
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reasoning);
        // Must run before setWidgetIDsandData, which loops over this array. If it ran later, the
        // loop would see the empty initializer and the grid would stay empty.
        resonTitleArray = getResources().getStringArray(R.array.reasoningtitle);
        gridArrayList = new ArrayList<>();

        // The order matters: the grid view and its items must exist before setGridItemCLickListner
        // attaches a listener to grid_View.
        setToolbar();
        setWidgetIDsandData();
        setGridItemCLickListner();
//firebase

        if (!FirebaseApp.getApps(this).isEmpty()) {
            // Reached only when FirebaseApp reports at least one initialized app. Otherwise the
            // field stays null, and every analytics call, all of which sit inside this same block,
            // is skipped.
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Both values are in milliseconds. A session counts after 5000 ms (5 s) of engagement and
        // times out after 1000000 ms (about 16.7 minutes) of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle params = new Bundle();

        // Both the item id and the item name carry the fully qualified class name, so the logged
        // event identifies this screen.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, ReasoningActivity.class.getName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, ReasoningActivity.class.getName());
        mFirebaseAnalytics.logEvent("ReasoningActivity", params);
        }
    }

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
                // The close icon behaves exactly like the system back button.
                onBackPressed();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain lets the system offer any app that accepts
                // shared plain text. The promotional message travels in EXTRA_TEXT.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }

    private void setWidgetIDsandData() {

        txtTopHeading = (TextView) findViewById(R.id.txtTopHeading);
        grid_View = (GridView) findViewById(R.id.grid_View);

        // Titles and colors are paired by index: title i gets gridColor[i]. The title array
        // therefore must not hold more entries than gridColor's 12.
        for (int i = 0; i < resonTitleArray.length; i++) {
            GridItems item = new GridItems();
            item.setTitles(resonTitleArray[i]);
            item.setColors(gridColor[i]);
            gridArrayList.add(item);
        }
        // Created after the loop, so the adapter starts with the complete item list.
        mAdapter = new CustomAdapter(getApplicationContext(), gridArrayList);
        grid_View.setAdapter(mAdapter);
    }

    private void setGridItemCLickListner() {

        // Dispatch uses the raw position. If the title resource is reordered, the title that is
        // sent changes but the page for that index does not. Positions above 11 match no branch,
        // so a tap there does nothing.
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // to get clicked grid value
                if (position == 0) {
                    // The title is read from gridArrayList at click time and sent as the "text"
                    // extra.
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "file:///android_asset/Alphabet-Test_N.html");
                    // Every branch sends the literal string "heading" under this key.
                    intent.putExtra("heading", "heading");
                    // Only position 0 adds the "layout" extra, with the value "rules". All other
                    // branches leave it unset.
                    intent.putExtra("layout", "rules");
                    startActivity(intent);
                } else if (position == 1) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "file:///android_asset/Analogy_N.html");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 2) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "file:///android_asset/Blood Relations_N.html");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 3) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "file:///android_asset/calender_N.html");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 4) {
                    // Position 4 does not navigate directly. It shows a title-less dialog whose
                    // three labels each open a different classification page.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.classification_items);
                    TextView txtMainTitle = (TextView) dialog.findViewById(R.id.txt_title);
                    final TextView text1 = (TextView) dialog.findViewById(R.id.txt_aptitude);
                    final TextView text2 = (TextView) dialog.findViewById(R.id.txt_reasoning);
                    final TextView text3 = (TextView) dialog.findViewById(R.id.txt_general_know);
                    // The dialog is shown before its listeners are attached. This is harmless,
                    // because the clicks are delivered on the main thread only after this handler
                    // returns.
                    dialog.show();
                    text1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The label's own text becomes the "text" extra here, not the grid
                            // title, so the detail screen shows the chosen sub-topic.
                            String txtSubTitle = text1.getText().toString();
                            Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                            intent.putExtra("text", txtSubTitle);
                            intent.putExtra("Image", "file:///android_asset/Word Classification_N.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            // Dismissed after the new activity starts, so the dialog is not still
                            // open when the user returns to the grid.
                            dialog.dismiss();
                        }
                    });
                    text2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String txtSubTitle = text2.getText().toString();
                            Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                            intent.putExtra("text", txtSubTitle);
                            intent.putExtra("Image", "file:///android_asset/Alphabet_N.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    text3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String txtSubTitle = text3.getText().toString();
                            Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                            intent.putExtra("text", txtSubTitle);
                            intent.putExtra("Image", "file:///android_asset/Number_N.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else if (position == 5) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    // This branch passes a remote image address rather than an asset page, so the
                    // detail screen must load it over the network.
                    intent.putExtra("Image", "https://api.example/webservice/FormulaImage/Clocks.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 6) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "file:///android_asset/Coding-Decoding_N.html");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 7) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "https://api.example/webservice/FormulaImage/dice_andCube_final.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 8) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "https://api.example/webservice/FormulaImage/direction-sence.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 9) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "file:///android_asset/Mathematical Operation_N.html");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 10) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "file:///android_asset/Series_N.html");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                } else if (position == 11) {
                    String grids = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", grids);
                    intent.putExtra("Image", "https://api.example/webservice/FormulaImage/syllogism.png");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);
                }
            }
        });

    }
}
