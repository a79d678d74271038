/*
 * Shows a grid of general-knowledge topics and, when one is tapped, opens BankLogicDetailsActivity
 * with the path of a bundled HTML asset, either directly or after a dialog where the user picks a
 * month or one of three organization groups. onCreate loads two string-array resources, builds the
 * toolbar, fills the grid from the titles paired with fixed colors, then attaches the grid click
 * handler. That order matters because each step reads fields set by the one before. Every route to
 * content uses the same extras keys ("text", "Image", "heading" and sometimes "layout"). When a
 * Firebase app instance exists, Firebase Analytics logs one event named after the class on each
 * creation.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.adapters.CustomAdapter;
import com.weldalin.adapters.MonthArrayAdapter;
import com.weldalin.beans.GridItems;
import com.weldalin.beans.MonthArrayModal;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Activity whose grid items, month list and adapters are built in onCreate and its click handlers,
 * then kept in fields for the activity's lifetime.
 */
public class GeneralAwareness extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView imgCancel, imgShare;
    private TextView txtToolbar, txtTopHeading;
    private GridView grid_View;
    /**
     * Both arrays start empty rather than null, so a read before onCreate replaces them sees zero
     * entries instead of throwing.
     */
    private String[] gkTitleArray = {};
    private String[] monthArray = {};
    /**
     * Backing list for the grid adapter, where grid position i maps to element i; the click
     * handler reads the title of the tapped item from it.
     */
    private ArrayList<GridItems> gridArrayList;
    CustomAdapter mAdapter;
  /**
   * Holds this activity so the anonymous listener classes below can build intents and dialogs,
   * since `this` inside them would mean the listener.
   */
  public  Context context=this;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Also serves as the analytics event name logged in onCreate.
     */
    private String TAG="GeneralAwareness";
    /**
     * Reused by every opening of the month dialog, which clears and refills it.
     */
    private ArrayList<MonthArrayModal> monthList;


    /**
     * Paired with titles by index in setWidgetIDsandData, so the title resource must hold at most
     * five entries; a sixth would index past the end of this array and throw.
     */
    String[] gridColor = {"#800000", "#B22222", "#FF0000", "#FA8072", "#006400",};

    /**
     * Replaced by a new adapter each time the month dialog opens.
     */
    MonthArrayAdapter aAdp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_awareness);

        // Both arrays must be loaded before setWidgetIDsandData builds one grid item per title,
        // and before any month dialog reads the month names.
        gkTitleArray = getResources().getStringArray(R.array.genAwarenesstitle);
        monthArray = getResources().getStringArray(R.array.montharray);

        // Created before setWidgetIDsandData, which adds to it.
        gridArrayList = new ArrayList<>();

        monthList=new ArrayList<MonthArrayModal>();

        // setGridItemCLickListner must run after setWidgetIDsandData, because it uses grid_View,
        // which stays null until that call finds it.
        setToolbar();
        setWidgetIDsandData();
        setGridItemCLickListner();


        // getApps returns an empty list when Firebase has not been initialized in this process; in
        // that case mFirebaseAnalytics stays null.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        // Without analytics, onCreate ends here; the UI has already been set up, so the screen
        // still works.
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        // Both values are in milliseconds: a session counts after 5 seconds of engagement and ends
        // after 1,000,000 ms (about 16.7 minutes) of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);

        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();

        // The fully qualified class name, com.weldalin.paras.GeneralAwareness, is sent as both the
        // item ID and the item name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, GeneralAwareness.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, GeneralAwareness.class.getName());

        // The event is logged under the name "GeneralAwareness", the value of TAG.
        mFirebaseAnalytics.logEvent(TAG, bundle);

    }


    /**
     * The cancel and share icons and the title text are looked up inside the toolbar view, not in
     * the whole layout.
     */
    private void setToolbar() {
        //Set ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(R.string.banklogicformulas);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel runs the same path as the system back button, which by default finishes
                // this activity and returns to the previous screen.
                onBackPressed();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An implicit plain-text ACTION_SEND intent, so any installed app that accepts
                // shared text can handle it.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });


    }


    /**
     * Builds one GridItems per title with the color at the same index, e.g. the title at index 2
     * gets "#FF0000", then binds the list to the grid through CustomAdapter.
     */
    private void setWidgetIDsandData() {
        txtTopHeading = (TextView) findViewById(R.id.txtTopHeading);
        grid_View = (GridView) findViewById(R.id.grid_View);

        for (int i = 0; i < gkTitleArray.length; i++) {
            GridItems item = new GridItems();
            item.setTitles(gkTitleArray[i]);
            item.setColors(gridColor[i]);
            gridArrayList.add(item);

        }

        // The adapter receives the application context rather than the activity.
        mAdapter = new CustomAdapter(getApplicationContext(), gridArrayList);
        //  Set adapter to grid view
        grid_View.setAdapter(mAdapter);
    }

    /**
     * Dispatches on grid position: 0, 2 and 3 open the detail activity directly, 1 opens the month
     * dialog and 4 opens the organization dialog; any other position does nothing.
     */
    private void setGridItemCLickListner() {

        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int i, long arg3) {

                if (i == 0) {
                    // The "text" extra is the same title string given to the grid item at this
                    // position in setWidgetIDsandData.
                    String title = gridArrayList.get(i).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title);
                    intent.putExtra("Image", "file:///android_asset/conturies_capital_currency.html");
                    // "layout" is set only for positions 0, 2 and 3; the month and organization
                    // routes leave it out.
                    intent.putExtra("layout", "ccc");
                    intent.putExtra("heading", "heading");
                    startActivity(intent);

                } else if (i == 1) {

                     // The dialog is built on the activity itself, which a Dialog window needs; an
                     // application context would not serve here.
                     final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    LayoutInflater factory = getLayoutInflater();
                    final View alertlayout = factory.inflate(R.layout.days_dates_month, null);

                    dialog.setContentView(alertlayout);

                    TextView txt_title = (TextView) alertlayout.findViewById(R.id.txt_title);

                    ListView date_list = (ListView) alertlayout.findViewById(R.id.date_list_id);


                    // Clearing before the refill keeps repeated openings from appending
                    // duplicates: with twelve month names, every opening leaves exactly twelve
                    // rows.
                    monthList.clear();
                    for (int j = 0; j < monthArray.length; j++) {

                        MonthArrayModal obj = new MonthArrayModal();

                        obj.setMonthName(monthArray[j]);

                        monthList.add(obj);
                    }

                    // A fresh adapter over the same refilled list is created on each opening.
                    aAdp=new MonthArrayAdapter(context,monthList);
                    date_list.setAdapter(aAdp);
                    dialog.show();


                    // Maps row k to asset month_(k+1).html, e.g. row 0 to month_1.html and row 11
                    // to month_12.html. Each branch starts the activity and then dismisses the
                    // dialog, so returning from the detail screen shows the grid again.
                    date_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int k, long arg3) {
                            if (k == 0) {

                                // The title is taken from the model's toString, not directly from
                                // monthArray.
                                String title = monthList.get(k).toString();

                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_1.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            }  else if (k == 1) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_2.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            }  else if (k == 2) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_3.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            }  else if (k == 3) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_4.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            } else if (k == 4) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_5.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            }  else if (k == 5) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_6.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            } else if (k == 6) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_7.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            } else if (k == 7) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_8.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            } else if (k == 8) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_9.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            } else if (k == 9) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_10.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            } else if (k == 10) {
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_11.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            }  else if (k == 11) {
                                // Row 11 is the last one handled; if the month resource had more
                                // than twelve entries, tapping the extra rows would do nothing.
                                String title = monthList.get(k).toString();
                                Intent intent = new Intent(context,BankLogicDetailsActivity.class);
                                intent.putExtra("text", title);
                                intent.putExtra("Image", "file:///android_asset/month_12.html");
                                intent.putExtra("heading", "heading");
                                startActivity(intent);
                                dialog.dismiss();
                            }

                        }
                    });

                } else if (i == 2) {
                    // Same route as position 0, with "book" as the layout value and the books
                    // asset as the source.
                    String title = gridArrayList.get(i).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title);
                    intent.putExtra("Image", "file:///android_asset/FamousBooks and their_Authors.html");
                    intent.putExtra("heading", "heading");
                    intent.putExtra("layout", "book");
                    startActivity(intent);

                } else if (i == 3) {
                    // Same route again, with "sec" as the layout value.
                    String title = gridArrayList.get(i).getTitles();
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text", title);
                    intent.putExtra("Image", "file:///android_asset/Science_Inventions and Discoveries.html");
                    intent.putExtra("heading", "heading");
                    intent.putExtra("layout", "sec");
                    startActivity(intent);

                } else if (i == 4) {

                    // Unlike the month dialog, this one sets its content by layout id, so its
                    // views are found through dialog.findViewById, which searches the dialog's
                    // content.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.organization_list);
                    TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);

                    // Declared final so the anonymous click listeners below can read them.
                    final TextView txt_aptitude = (TextView) dialog.findViewById(R.id.txt_aptitude);
                    final TextView txt_reasoning = (TextView) dialog.findViewById(R.id.txt_reasoning);
                    final TextView txt_general_know = (TextView) dialog.findViewById(R.id.txt_general_know);

                    // Each of the three labels opens a different organization asset and passes its
                    // own displayed text as the title.
                    dialog.show();
                    txt_aptitude.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The title is read when the label is clicked, so it matches whatever
                            // text the layout gives the label.
                            String title = txt_aptitude.getText().toString();
                            Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                            intent.putExtra("text", title);
                            intent.putExtra("Image", "file:///android_asset/International Organizations_N.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    txt_reasoning.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String title = txt_reasoning.getText().toString();
                            Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                            intent.putExtra("text", title);
                            intent.putExtra("Image", "file:///android_asset/Regional Organizations_N.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    // The last of the three labels; each listener dismisses the dialog after
                    // starting the detail activity, like the month rows do.
                    txt_general_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String title = txt_general_know.getText().toString();
                            Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                            intent.putExtra("text", title);
                            intent.putExtra("Image", "file:///android_asset/United Nations Organizations_N.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }


            }
        });

    }
}
