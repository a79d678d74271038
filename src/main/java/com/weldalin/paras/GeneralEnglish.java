/*
 * Shows a grid of English-topic titles read from a string-array resource, each tile tinted from a
 * fixed colour list, and opens BankLogicDetailsActivity with a bundled HTML asset path when a tile
 * is tapped. onCreate loads the titles, builds the toolbar, fills the grid and then attaches the
 * click listener, in that order because each step uses fields set by the one before. The tap
 * handler maps grid positions 0 to 6 to asset files, and position 3 opens a dialog that offers
 * four further pages. Firebase Analytics logs one event per creation, but only when a Firebase app
 * is present.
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

public class GeneralEnglish extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous listeners can build intents and the dialog with
     * the activity as context, since this inside a listener refers to the listener.
     */
    public Context context = this;
    CustomAdapter mAdapter;
    /**
     * Tile colours as hex strings; entry i colours title i, so the title resource must have no
     * more than seven entries or the loop in setWidgetIDsandData indexes past the end.
     */
    String[] gridColor = {"#800000","#B22222","#FF0000","#FA8072", "#006400", "#008000", "#FF4500"};
    private FirebaseAnalytics mFirebaseAnalytics;
    private String TAG = "GeneralEnglish";
    /**
     * Starts empty and is replaced in onCreate before any method reads it.
     */
    private String[] englishTitle = {};
    private GridView grid_View;
    private ArrayList<GridItems> gridArrayList;
    private Toolbar toolbar;
    private ImageView imgCancel,imgShare;
    private TextView txtTopHeading,txtToolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_english);
        // Titles must be loaded and the list created before setWidgetIDsandData runs, because that
        // loop reads englishTitle and appends to gridArrayList.
        englishTitle = getResources().getStringArray(R.array.generalenglishtitle);
        gridArrayList = new ArrayList<>();
        setToolbar();
        setWidgetIDsandData();
        // Needs grid_View, which setWidgetIDsandData looked up just above.
        setGridItemCLickListner();
        // FirebaseAnalytics.getInstance is called only when at least one FirebaseApp is
        // initialized for this context; otherwise the field stays null.
        if(!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        // Analytics is unavailable when no Firebase app is configured
        if (mFirebaseAnalytics == null) {
            return;
        }
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Durations are in milliseconds: a session counts after 5 seconds of engagement and ends
        // after 1,000,000 ms, about 16.7 minutes, of inactivity.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle=new Bundle();
        // The event carries the fully qualified class name as both the item id and the item name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,GeneralEnglish.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,GeneralEnglish.class.getName());
        mFirebaseAnalytics.logEvent("GeneralEnglish",bundle);
    }
    /**
     * Finds the toolbar and its custom child views, sets its title text and wires the cancel and
     * share icons; the child lookups search only within the toolbar's own view tree.
     */
    private void setToolbar(){
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgCancel=(ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare=(ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar=(TextView)toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(R.string.banklogicformulas);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back key, which by default finishes this activity.
                onBackPressed();
        }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an implicit ACTION_SEND intent with plain text, so any installed app that
                // accepts text/plain can handle the share.
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT,"Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                share.setType("text/plain");
                startActivity(share);
            }
        });
    }
    /**
     * Builds one GridItems per title, pairing title i with colour i, and hands the list to
     * CustomAdapter; the click handler later reads this same list by position, so grid positions
     * and list indexes line up.
     */
    private void setWidgetIDsandData(){
        txtTopHeading = (TextView)findViewById(R.id.txtTopHeading);
        grid_View =(GridView)findViewById(R.id.grid_View) ;


        for (int i = 0; i < englishTitle.length; i++) {
            GridItems GridItems = new GridItems();
            GridItems.setTitles(englishTitle[i]);
            GridItems.setColors(gridColor[i]);
            gridArrayList.add(GridItems);
        }
        mAdapter = new CustomAdapter(getApplicationContext(), gridArrayList);

        grid_View.setAdapter(mAdapter);
    }

    /**
     * Dispatches on the tapped position rather than on the title, so reordering the title resource
     * would pair labels with different pages, because each asset stays tied to its index.
     */
    private void setGridItemCLickListner(){
        grid_View.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    String txt = (gridArrayList.get(position).getTitles());;
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text",txt);
                    intent.putExtra("Image","file:///android_asset/Idioms and Phrases_N.html");
                    intent.putExtra("heading", "heading");

                    startActivity(intent);
                }
                else if(position == 1){
                    String txt = (gridArrayList.get(position).getTitles());;
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text",txt);
                    intent.putExtra("Image","file:///android_asset/Synonym_N.html");
                    intent.putExtra("heading", "heading");
                    // Only this branch adds a layout extra, with the value synonym; the other
                    // branches leave it unset.
                    intent.putExtra("layout", "synonym");
                    startActivity(intent);
                }
                else if(position == 2){
                    String txt = (gridArrayList.get(position).getTitles());;
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text",txt);
                    intent.putExtra("Image","file:///android_asset/Articles.html");
                    intent.putExtra("heading", "heading");

                    startActivity(intent);
                }
                else if(position == 3){
                    // Position 3 does not navigate directly: it shows a title-less dialog built
                    // from the tenses layout, whose four text views each open a different tense
                    // page.
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.tenses);
                    final TextView txtTitle= (TextView) dialog.findViewById(R.id.txt_title);
                    final TextView txtAptitude=(TextView)dialog.findViewById(R.id.txt_aptitude);
                    final TextView txtReasoning=(TextView)dialog.findViewById(R.id.txt_reasoning);
                    final TextView txtGeneralKnow=(TextView)dialog.findViewById(R.id.txt_general_know);
                    final TextView txtGeneralEng=(TextView)dialog.findViewById(R.id.txt_general_eng);
                    // The listeners are attached after show, which works because they only fire on
                    // later taps; each one uses the tapped view's own text as the text extra
                    // instead of a grid title.
                    dialog.show();
                    txtAptitude.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String txt=txtAptitude.getText().toString();
                            Intent intent=new Intent(context,BankLogicDetailsActivity.class);
                            intent.putExtra("text",txt);
                            intent.putExtra("Image","file:///android_asset/Indefinite Tense.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            // Dismissing after startActivity closes the dialog, so it is not still
                            // showing over this activity when the user comes back.
                            dialog.dismiss();
                        }
                    });
                    txtReasoning.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String txt=txtReasoning.getText().toString();
                            Intent intent=new Intent(context,BankLogicDetailsActivity.class);
                            intent.putExtra("text",txt);
                            // Asset names are matched exactly, including spaces and the upper-case
                            // extension, so these strings must match the files in the assets
                            // folder character for character.
                            intent.putExtra("Image","file:///android_asset/Continuous tense.HTML");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    txtGeneralKnow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String txt=txtGeneralKnow.getText().toString();
                            Intent intent=new Intent(context,BankLogicDetailsActivity.class);
                            intent.putExtra("text",txt);
                            intent.putExtra("Image","file:///android_asset/PERFECT   TENSE.HTML");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    txtGeneralEng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String txt=txtGeneralEng.getText().toString();
                            Intent intent=new Intent(context,BankLogicDetailsActivity.class);
                            intent.putExtra("text",txt);
                            intent.putExtra("Image","file:///android_asset/PERFECT CONTINUOUS TENSE.html");
                            intent.putExtra("heading", "heading");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                }
                else if(position == 4){
                    // Positions 4 to 6 follow the same pattern as positions 0 and 2 and differ
                    // only in the asset file they open.
                    String txt = (gridArrayList.get(position).getTitles());;
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text",txt);
                    intent.putExtra("Image","file:///android_asset/Noun.html");
                    intent.putExtra("heading", "heading");

                    startActivity(intent);
                }else if(position == 5){
                    String txt = (gridArrayList.get(position).getTitles());;
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text",txt);
                    intent.putExtra("Image","file:///android_asset/Adjectives.html");
                    intent.putExtra("heading", "heading");

                    startActivity(intent);
                }else if(position == 6){
                    String txt = (gridArrayList.get(position).getTitles());;
                    Intent intent = new Intent(context, BankLogicDetailsActivity.class);
                    intent.putExtra("text",txt);
                    intent.putExtra("Image","file:///android_asset/Important rules for Pronoun.html");
                    intent.putExtra("heading", "heading");

                    startActivity(intent);
                }
            }
        });
    }
}
