/*
 * Shows a grid of banking topics, one colored tile per entry of the banktitle string array, and
 * opens BankLogicDetailsActivity for the tapped topic with the content location to display.
 * onCreate loads the titles, wires the toolbar, fills the grid and then attaches the item click
 * listener, which reads grid_View and gridArrayList built by the earlier steps, so that order must
 * hold. Tiles 0 and 5 first open a dialog of sub-topics whose labels each launch the details
 * screen, while the other tiles launch it directly. When a Firebase app is initialized, an
 * analytics event named after the activity is logged.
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

public class BankActivity extends AppCompatActivity {
    public Context context = this;
    private String TAG = "BankActivity";
    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    private Toolbar toolbar;
    private ImageView imgCancel;
    private ImageView imgShare;
    private TextView txtToolbar;
    /**
     * Starts empty and is replaced in onCreate by the banktitle resource array; its length decides
     * how many tiles the grid gets.
     */
    private String[] BankTitle = {};
    private TextView txtTopHeading;
    private GridView grid_View;
    /**
     * Backing list for the grid adapter; the click handler reads titles from it by position, so
     * list order must match tile order.
     */
    private ArrayList<GridItems> gridArrayList;
    CustomAdapter mAdapter;

    /**
     * Tile colors paired with titles by index, so title i gets gridColor[i]; the title array must
     * therefore hold at most these nine entries for the fill loop to stay within bounds.
     */
    String[] gridColor = {"#800000","#B22222","#FF0000","#FA8072","#006400","#008000","#FF4500","#008B8B","#B8860B"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);


        // Titles must be loaded before setWidgetIDsandData runs, since its loop iterates over this
        // array.
        BankTitle = getResources().getStringArray(R.array.banktitle);

        // Created here rather than in setWidgetIDsandData because that method only appends to the
        // list.
        gridArrayList = new ArrayList<GridItems>();

        setToolbar();
        setWidgetIDsandData();
        // Must follow setWidgetIDsandData, which assigns grid_View; attaching the listener earlier
        // would dereference a null view.
        setGridItemCLickListner();


        //Analytics

        if (!FirebaseApp.getApps(this).isEmpty()) {
            // Analytics is set up only when at least one FirebaseApp exists for this context, so
            // the field stays null otherwise and every use of it is kept inside this block.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        mFirebaseAnalytics.setMinimumSessionDuration(5000); // 5 sec
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000); // 1000 sec
        // The event is named by TAG and carries the fully qualified class name,
        // com.weldalin.paras.BankActivity, as both item id and item name.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, BankActivity.class.getName());
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, BankActivity.class.getName());
        mFirebaseAnalytics.logEvent(TAG, params);
        }

    }

    /**
     * Binds the custom toolbar views, sets the title text and gives the two icons their actions:
     * the cancel icon behaves like the back button, and the share icon sends a plain-text
     * promotion message.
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
                // An implicit ACTION_SEND intent with text/plain type, started directly without
                // being wrapped in a chooser.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });
    }


    /**
     * Builds one GridItems per title, pairing it with the color at the same index, then hands the
     * list to a CustomAdapter created with the application context. Example: with three titles the
     * grid gets three tiles colored by the first three entries of gridColor.
     */
    private void setWidgetIDsandData() {
        txtTopHeading = (TextView)findViewById(R.id.txtTopHeading);

        grid_View = (GridView) findViewById(R.id.grid_View);

        GridItems grid_Items;

        for (int i = 0; i < BankTitle.length; i++)
        {
            grid_Items = new GridItems();
            grid_Items.setTitles(BankTitle[i]);
            grid_Items.setColors(gridColor[i]);
            gridArrayList.add(grid_Items);
        }
        mAdapter = new CustomAdapter(getApplicationContext(), gridArrayList);
        grid_View.setAdapter(mAdapter);
    }

    /**
     * Dispatches on tile position rather than on title text, so reordering the banktitle array
     * changes which content each tile opens. Every launch targets BankLogicDetailsActivity with
     * the extras text, Image (a bundled asset page or, for tile 7, a remote image address) and
     * heading, which is always the literal string heading; positions beyond 8 match no branch and
     * do nothing.
     */
    private void setGridItemCLickListner() {
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3)
            {
                // Tile 0 opens a title-less dialog listing six sub-topics; the text passed on is
                // the tapped label's own text, not the tile title.
                if (position == 0)
                {
                    final Dialog dialog = new Dialog(BankActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.syllabus_items);

                    TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                    final TextView txt_aptitude = (TextView) dialog.findViewById(R.id.txt_aptitude);
                    final TextView txt_reasoning = (TextView) dialog.findViewById(R.id.txt_reasoning);
                    final TextView txt_general_know = (TextView) dialog.findViewById(R.id.txt_general_know);
                    final TextView txt_general_eng = (TextView) dialog.findViewById(R.id.txt_general_eng);
                    final TextView txt_bank_topics = (TextView) dialog.findViewById(R.id.txt_bank_topics);
                    final TextView txt_computer = (TextView) dialog.findViewById(R.id.txt_computer);

                    // Showing the dialog before attaching the listeners is fine because clicks are
                    // delivered on the main thread only after this handler returns.
                    dialog.show();

                    // Each label handler below follows one pattern: read the label, launch the
                    // details screen with that label's asset page, then dismiss the dialog so it
                    // is not still open when the user comes back.
                    txt_aptitude.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_aptitude.getText().toString();
                            Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent.putExtra("text", strText);
                            intent.putExtra("Image","file:///android_asset/IBPS Cleark_N.html");
                            intent.putExtra("heading","heading");


                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    txt_reasoning.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_reasoning.getText().toString();
                            Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent.putExtra("text", strText);
                            intent.putExtra("Image","file:///android_asset/IBPS PO_N.html");
                            intent.putExtra("heading","heading");


                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    txt_general_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_general_know.getText().toString();
                            Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent.putExtra("text", strText);
                            intent.putExtra("Image","file:///android_asset/IBPS RRB _N.html");
                            intent.putExtra("heading","heading");


                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    txt_general_eng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_general_eng.getText().toString();
                            Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent.putExtra("text", strText);
                            intent.putExtra("Image","file:///android_asset/IBPS Specialist Officer_N.html");
                            intent.putExtra("heading","heading");


                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    txt_bank_topics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_bank_topics.getText().toString();
                            Intent intent2 = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent2.putExtra("text", strText);
                            intent2.putExtra("Image","file:///android_asset/RBI  Assistant_N.html");
                            intent2.putExtra("heading","heading");

                            startActivity(intent2);
                            dialog.dismiss();
                        }
                    });

                    txt_computer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_computer.getText().toString();
                            Intent intent2 = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent2.putExtra("text", strText);
                            intent2.putExtra("Image","file:///android_asset/SBI PO Syllabus_N.html");
                            intent2.putExtra("heading","heading");

                            startActivity(intent2);
                            dialog.dismiss();
                        }
                    });

                }
                else if (position == 1) {
                    // Direct tiles take their text from the list entry at the tapped position, so
                    // position 1 sends the second banktitle entry.
                    String strText = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                    intent.putExtra("text", strText);
                    intent.putExtra("Image","file:///android_asset/Famous Banks and Their Headquarters_N.html");
                    intent.putExtra("heading","heading");
                    startActivity(intent);
                }
                else if (position == 2) {
                    String strText = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                    intent.putExtra("text", strText);
                    intent.putExtra("Image","file:///android_asset/Banks Abbreviations.html");
                    intent.putExtra("heading","heading");
                    // Only this tile adds the layout extra, with the value abbrivation; every
                    // other launch omits it.
                    intent.putExtra("layout", "abbrivation");
                    startActivity(intent);
                }
                else if (position == 3) {
                    String strText = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                    intent.putExtra("text", strText);
                    intent.putExtra("Image","file:///android_asset/Base year Concept of Banking_N.html");
                    intent.putExtra("heading","heading");
                    startActivity(intent);
                }
                else if (position == 4) {
                    String strText = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                    intent.putExtra("text", strText);
                    intent.putExtra("Image","file:///android_asset/What is National Income_N.html");
                    intent.putExtra("heading","heading");
                    startActivity(intent);

                }
                else if (position == 5) {
                    // Tile 5 uses a smaller dialog with two sub-topic labels, built and dismissed
                    // the same way as the tile 0 dialog.
                    final Dialog dialog = new Dialog(BankActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.economies);

                    TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                    final TextView txt_aptitude = (TextView) dialog.findViewById(R.id.txt_aptitude);
                    final TextView txt_reasoning = (TextView) dialog.findViewById(R.id.txt_reasoning);
                    dialog.show();

                    txt_aptitude.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_aptitude.getText().toString();
                            Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent.putExtra("text", strText);
                            intent.putExtra("Image","file:///android_asset/Economies Types_N.html");
                            intent.putExtra("heading","heading");


                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    txt_reasoning.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String strText = txt_reasoning.getText().toString();
                            Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                            intent.putExtra("text", strText);
                            intent.putExtra("Image","file:///android_asset/Economies Sectors_N.html");
                            intent.putExtra("heading","heading");


                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                }
                else if (position == 6) {
                    String strText = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                    intent.putExtra("text", strText);
                    intent.putExtra("Image","file:///android_asset/Functions of RBI_N.html");
                    intent.putExtra("heading","heading");
                    startActivity(intent);
                }
                else if (position == 7) {
                    String strText = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                    intent.putExtra("text", strText);
                    // Unlike the other tiles, this one passes a remote image address instead of a
                    // bundled asset page, so displaying it needs network access.
                    intent.putExtra("Image","https://content.example/webservice/FormulaImage/Union-Budget.png");
                    intent.putExtra("heading","heading");
                    startActivity(intent);
                }
                else if (position == 8) {
                    String strText = gridArrayList.get(position).getTitles();
                    Intent intent = new Intent(BankActivity.this, BankLogicDetailsActivity.class);
                    intent.putExtra("text", strText);
                    intent.putExtra("Image","file:///android_asset/Rail Budget_N.html");
                    intent.putExtra("heading","heading");
                    startActivity(intent);
                }

            }
        });
    }
}
