/*
 * Shows a list of past exam papers fetched from a web service and lets the user page through it,
 * search it by text and category, or run an advanced search by course, trade, subject and year.
 * Each network call runs in its own AsyncTask. doInBackground posts a form and returns the raw
 * response body, or null on any failure. onPostExecute parses the JSON on the UI thread, fills the
 * shared aryPapers list and resets the paper ListView's adapter. The first load and the text
 * search also build the "Page" labels in lstPage, and clicking a label fetches that page through
 * LoadNextpapers. The issearch, pageno, next_token, Text_Search and Selection_Search fields carry
 * state between these tasks.
 */
package com.weldalin.paras;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.PaperAdapter;
import com.weldalin.beans.Papers;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.ConnectionDetector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class OldPaperActivity extends AppCompatActivity {

    private String TAG = OldPaperActivity.class.getSimpleName();
    TextView txttest, txtCourse, txttrade, txtSubject, txtYear, txtviewDe;
    private ConnectionDetector connDe;
    private boolean isInternet;
    private Toolbar toolbar;
    private LinearLayout layoutInternetConnection;
    /**
     * Passed to PaperAdapter from inside the task classes, where a plain this would be the task.
     */
    Activity activity = this;
    ProgressDialog p;
    /**
     * Holds every dialog made by newTaskDialog so that onDestroy can dismiss each one.
     */
    private ArrayList<ProgressDialog> taskDialogs = new ArrayList<ProgressDialog>();
    /**
     * Base for paging when issearch is false; LoadNextpapers appends pageno to it. Searchpapers
     * and AdvanceSearch overwrite it with the response's "next" value.
     */
    String next_token = "https://exams.example/webservice/all_paper.php?page=";
    /**
     * Base for paging after a text search; the page number is appended the same way.
     */
    String next_token_search = "https://exams.example/webservice/search.php?page=";
    String Pages, TotalRecords, RecordsPerPage;
    ArrayList<Papers> aryPapers;
    ListView lstPapers;
    String strCourse, strSubject, strTrade, strYear, regid;
    Context context;
    SharedPreferences prefs;

    TextView oldpapers;
    private String[] Searchtype;
    EditText txtSeachBy;
    ImageView imgSearchBy;
    Spinner spnSearchBy;
    /**
     * Last text and category sent by Searchpapers. LoadNextpapers sends them again with every page
     * request while issearch is true.
     */
    String Text_Search = "", Selection_Search = "";
    /**
     * False while the spinner is on position 0; Searchpapers then sends an empty category.
     */
    public boolean canSearch = true;
    TextView imgSearchAdvance;
    /**
     * One-based page number, taken from the clicked page label's position plus one.
     */
    int pageno = 0;
    /**
     * Chooses the search endpoint over next_token in LoadNextpapers. It is set true once a text
     * search builds its page list.
     */
    Boolean issearch = false;
    /**
     * Tracks whether lstPage is showing, so the toggle button can flip it.
     */
    Boolean open = false;
    ListView lstPage;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any of the findViewById calls below, or they return null.
        setContentView(R.layout.activity_old_paper);

        connDe = new ConnectionDetector(this);
        isInternet = connDe.isConnectingToInternet();
        // When offline, only the connection banner is shown; the first paper load below still runs
        // and its failure is handled by the null-result check.
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }

        setToolbar();
        setTextviewTypeface();
        context = this;
        // Shared dialog used by Loadpapers only. It is created here, before getPaperList starts
        // the task that shows it.
        p = new ProgressDialog(this);
        oldpapers = (TextView) findViewById(R.id.oldpapers);
        oldpapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for HomeActivity, unlike the back button, which only closes this screen.
                issearch = false;
                Intent i = new Intent(OldPaperActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });
        // Position 0 of this array acts as the "no category" entry; see the spinner listener.
        Searchtype = getResources().getStringArray(R.array.pick_search_type);
        Log.e("", "Searchtype" + Searchtype.length);

        imgSearchAdvance = (TextView) findViewById(R.id.imgSearchAdvance);
        imgSearchAdvance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!open) {
                    lstPage.setVisibility(View.VISIBLE);
                    open = true;
                } else if (open) {
                    lstPage.setVisibility(View.GONE);
                    open = false;
                }
                // Each toggle moves the highlight back to the first page label, whatever page is
                // loaded.
                lstPage.setSelection(0);
                lstPage.setItemChecked(0, true);
            }
        });

        findViewById(R.id.txtAdvanceSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the code that onActivityResult checks before it reads the
                // advanced-search extras.
                startActivityForResult(new Intent(OldPaperActivity.this, AdvanceSearchActivity.class), 100);
            }
        });

        txtSeachBy = (EditText) findViewById(R.id.txtSearchBy);
        spnSearchBy = (Spinner) findViewById(R.id.spnSearchby);
        imgSearchBy = (ImageView) findViewById(R.id.imgSearch);

        imgSearchBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that new results replace the list instead of being appended to
                // it.
                aryPapers.clear();
                search();
            }
        });

        final ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Searchtype);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnSearchBy.setAdapter(adp);
        spnSearchBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves Selection_Search unchanged; Searchpapers blanks it when
                // canSearch is false.
                if (position == 0) {
                    canSearch = false;
                } else {
                    canSearch = true;
                    Selection_Search = Searchtype[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        lstPage = (ListView) findViewById(R.id.lstPage);
        lstPage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the page list, then loads the chosen page. For example, clicking "Page3"
                // at position 2 sets pageno to 3, and the request goes to the base URL followed by
                // 3.
                lstPage.setVisibility(View.GONE);
                open = false;
                pageno = 0;
                pageno = position + 1;
                aryPapers.clear();
                lstPage.setSelection(position);
                lstPage.setItemChecked(position, true);
                new LoadNextpapers().execute();
            }
        });

        // Must exist before getPaperList, because each task's onPostExecute adds to this list.
        aryPapers = new ArrayList<Papers>();
        lstPapers = (ListView) findViewById(R.id.lstPapers);
        getPaperList();

        // Analytics is set up only when a FirebaseApp has been initialised. The whole block,
        // logging included, sits inside this check, so mFirebaseAnalytics stays null otherwise.
        if (!FirebaseApp.getApps(OldPaperActivity.this).isEmpty()) {
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(OldPaperActivity.this);

        // The durations are in milliseconds: a 5-second minimum session and a 1,000,000 ms
        // timeout.
        this.mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        this.mFirebaseAnalytics.setMinimumSessionDuration(5000);
        this.mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        // Logs one event named after the class, with the fully qualified class name as both item
        // id and item name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, OldPaperActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, OldPaperActivity.class.getName());
        mFirebaseAnalytics.logEvent(OldPaperActivity.class.getSimpleName(), bundle);
        }

    }

    /**
     * Only binds the six header TextViews to fields; nothing else is set on them here.
     */
    private void setTextviewTypeface() {
        txttest = (TextView) findViewById(R.id.txttest);
        txtCourse = (TextView) findViewById(R.id.txtCourse);
        txttrade = (TextView) findViewById(R.id.txttrade);
        txtSubject = (TextView) findViewById(R.id.txtSubject);
        txtYear = (TextView) findViewById(R.id.txtYear);
        txtviewDe = (TextView) findViewById(R.id.txtviewDe);
    }


    /**
     * Starts the unfiltered first-page load; its results are added to aryPapers without clearing
     * it first.
     */
    public void getPaperList() {
        new Loadpapers().execute();
    }

    /**
     * Each call makes a new dialog for a task and records it in taskDialogs for onDestroy.
     */
    private ProgressDialog newTaskDialog() {
        ProgressDialog d = new ProgressDialog(this);
        taskDialogs.add(d);
        return d;
    }

    /**
     * Loads the unfiltered paper list with an empty POST, then builds the page labels from the
     * record counts in the response.
     */
    public class Loadpapers extends AsyncTask<String, Void, String> {
        String str;

        @Override
        protected void onPreExecute() {
            Log.i("", "-----------------------------------------");
            p.setMessage("Loading...");
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The URL goes through JSONParser.resolve and its string form is posted. No form
                // entity is attached.
                HttpPost httpPost = new HttpPost(JSONParser.resolve("https://exams.example/webservice/all_paper.php").toString());
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                str = EntityUtils.toString(httpEntity);
                Log.e("", "str str str" + str);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // str is still null here if the request threw, and onPostExecute treats that as a
            // failure.
            Log.e("kkk", "str str str" + str);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            p.dismiss();
            // A failed request just closes the dialog and leaves the screen unchanged.
            if (result == null)
                return;
            try {
                // Only a "success" value of exactly "1" fills the list; any other value shows
                // nothing, with no message. getString also accepts a numeric 1.
                str = new JSONObject(result).getString("success");
                if (str.equals("1")) {
                    // "data" is read as a string and parsed again as an array. Any item missing
                    // one of the six keys throws, and the catch then leaves the adapter unset.
                    String Datas = new JSONObject(result).getString("data");
                    JSONArray ary = new JSONArray(Datas);
                    Log.i("", "ary--------------------" + ary.length());
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject jObj = ary.getJSONObject(i);
                        Papers papers = new Papers();
                        papers.setTestName(jObj.getString("Test Name"));
                        papers.setCourse(jObj.getString("Course"));
                        papers.setSubject(jObj.getString("Subject"));
                        papers.setTrade(jObj.getString("Trade"));
                        papers.setYear(jObj.getString("Year"));
                        papers.setPDF_URL(jObj.getString("Pdf Url"));
                        aryPapers.add(papers);
                    }
                    // The adapter is set before the counts are parsed, so a bad Totalrecord or
                    // PerPageRecord still shows the papers but leaves lstPage without labels.
                    PaperAdapter ad = new PaperAdapter(activity, aryPapers, getResources());
                    lstPapers.setAdapter(ad);

                    TotalRecords = new JSONObject(result).getString("Totalrecord");
                    RecordsPerPage = new JSONObject(result).getString("PerPageRecord");
                    Log.e("", "" + TotalRecords);
                    Log.e("", "" + RecordsPerPage);
                    Log.e("", "" + next_token);

                    // Rounded up, so a partial last page gets its label. For example, 25 records at
                    // 10 per page gives 3 page labels. A PerPageRecord of 0 throws, the catch
                    // swallows it, and the page list is never set.
                    int pages = (Integer.parseInt(TotalRecords) + Integer.parseInt(RecordsPerPage) - 1) / Integer.parseInt(RecordsPerPage);
                    String[] PagesArray = new String[pages];
                    for (int i = 0; i < pages; i++) {
                        PagesArray[i] = "Page" + (i + 1);
                        Log.e("", "PagesArray[i]" + PagesArray[i]);
                    }

                    // Labels are "Page1", "Page2" and so on, and a label's position plus one is
                    // the page number that is requested.
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(OldPaperActivity.this, R.layout.page_item, R.id.text1, PagesArray);
                    lstPage.setAdapter(aa);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Checks the input, then starts Searchpapers, which reads the field again on its own.
     */
    public void search() {
        // The check reads the text now in the field. Selection_Search keeps its last non-zero
        // spinner choice.
        Text_Search = txtSeachBy.getText() + "";
        if (Text_Search.equals("") && Selection_Search.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter Search Text & Choose Category", Toast.LENGTH_LONG).show();
        } else {
            new Searchpapers().execute();
        }
    }

    /**
     * Text search. It sends the field text and the chosen category, replaces the list with the
     * results and builds a page list that switches paging to the search endpoint.
     */
    public class Searchpapers extends AsyncTask<String, Void, String> {
        String str;
        /**
         * A dialog of its own, separate from the activity's p; onDestroy dismisses it with the other task dialogs.
         */
        ProgressDialog p = newTaskDialog();

        @Override
        protected void onPreExecute() {
            Log.i("", "-----------------------------------------");
            p.setMessage("Loading...");
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(JSONParser.resolve("https://exams.example/webservice/search.php").toString());
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Read again here, so Text_Search holds exactly what was sent; LoadNextpapers
                // reuses it for later pages.
                Text_Search = txtSeachBy.getText() + "";
                nameValuePairs.add(new BasicNameValuePair("text_search", Text_Search));
                // With the spinner on position 0, the stored category is cleared, so later pages
                // are requested without one too.
                if (!canSearch)
                    Selection_Search = "";
                nameValuePairs.add(new BasicNameValuePair("search_selection", Selection_Search));
                Log.e("txt_searcsearchsel", Text_Search + Selection_Search);

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                str = EntityUtils.toString(httpEntity);
                Log.e("", "str str str" + str);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            p.dismiss();
            if (result == null)
                return;
            try {
                str = new JSONObject(result).getString("success");
                if (str.equals("1")) {
                    // Read before "data", so a response without "next" throws here and shows no
                    // results at all.
                    next_token = new JSONObject(result).getString("next");

                    String Datas = new JSONObject(result).getString("data");
                    JSONArray ary = new JSONArray(Datas);
                    Log.i("", "ary--------------------" + ary.length());
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject jObj = ary.getJSONObject(i);
                        Papers papers = new Papers();

                        papers.setTestName(jObj.getString("Test Name"));
                        papers.setCourse(jObj.getString("Course"));
                        papers.setSubject(jObj.getString("Subject"));
                        papers.setTrade(jObj.getString("Trade"));
                        papers.setYear(jObj.getString("Year"));
                        papers.setPDF_URL(jObj.getString("Pdf Url"));
                        aryPapers.add(papers);
                    }
                    PaperAdapter ad = new PaperAdapter(activity, aryPapers, getResources());
                    lstPapers.setAdapter(ad);

                    TotalRecords = new JSONObject(result).getString("Totalrecord");
                    RecordsPerPage = new JSONObject(result).getString("PerPageRecord");
                    Log.e("", "" + TotalRecords);
                    Log.e("", "" + RecordsPerPage);
                    Log.e("", "" + next_token);

                    // Ten or fewer results always fit on a single page
                    int pages = Integer.parseInt(TotalRecords) <= 10 ? 1 : (Integer.parseInt(TotalRecords) + Integer.parseInt(RecordsPerPage) - 1) / Integer.parseInt(RecordsPerPage);
                    String[] PagesArray = new String[pages];
                    for (int i = 0; i < pages; i++) {
                        PagesArray[i] = "Page" + (i + 1);
                        Log.e("", "PagesArray[i]" + PagesArray[i]);
                    }
                    // issearch becomes true only together with a new page list, so page clicks
                    // then go to next_token_search. For example, 25 results at 10 per page give 3
                    // labels, and 7 results give 1.
                    if (PagesArray.length > 0) {
                        ArrayAdapter<String> aa = new ArrayAdapter<String>(OldPaperActivity.this, R.layout.page_item, R.id.text1, PagesArray);
                        lstPage.setAdapter(aa);
                        issearch = true;
                    }

                } else {
                    // A failure response clears the visible list and tells the user. A null result
                    // returned early above, with no message.
                    Toast.makeText(getApplicationContext(), "No Result Found", Toast.LENGTH_LONG).show();
                    lstPapers.setAdapter(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the result of AdvanceSearchActivity and starts AdvanceSearch with the four returned
     * filters.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("", "OnaAchscresukt   ");
        // A cancelled activity or a null Intent leaves the current list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                strCourse = data.getStringExtra("course");
                strTrade = data.getStringExtra("trade");
                strSubject = data.getStringExtra("subject");
                strYear = data.getStringExtra("year");
                // Cleared here rather than in the task, so the old entries are gone before the
                // request starts.
                aryPapers.clear();
                Log.e("strYear" + strYear, "strCourse" + strCourse);
                new AdvanceSearch().execute();
            }
        }
    }

    /**
     * Advanced search by course, trade, subject and year. It replaces the list and takes
     * next_token from the response, but builds no page list and leaves issearch as it was.
     */
    public class AdvanceSearch extends AsyncTask<String, Void, String> {
        String str;
        ProgressDialog p = newTaskDialog();

        @Override
        protected void onPreExecute() {
            Log.i("", "-----------------------------------------");
            p.setMessage("Loading...");
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(JSONParser.resolve("https://exams.example/webservice/advance_search.php").toString());
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Keys are the form field names the advanced-search endpoint reads; the values
                // come from the four extras.
                nameValuePairs.add(new BasicNameValuePair("course_name", strCourse));
                nameValuePairs.add(new BasicNameValuePair("trade_name", strTrade));
                nameValuePairs.add(new BasicNameValuePair("subject_name", strSubject));
                nameValuePairs.add(new BasicNameValuePair("test_year", strYear));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                str = EntityUtils.toString(httpEntity);
                Log.i("", "str str str" + str);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            p.dismiss();
            if (result == null)
                return;
            try {
                str = new JSONObject(result).getString("success");
                if (str.equals("1")) {
                    String Datas = new JSONObject(result).getString("data");
                    JSONArray ary = new JSONArray(Datas);
                    Log.i("", "ary--------------------" + ary.length());
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject jObj = ary.getJSONObject(i);
                        Papers papers = new Papers();
                        papers.setTestName(jObj.getString("Test Name"));
                        papers.setCourse(jObj.getString("Course"));
                        papers.setSubject(jObj.getString("Subject"));
                        papers.setTrade(jObj.getString("Trade"));
                        papers.setYear(jObj.getString("Year"));
                        papers.setPDF_URL(jObj.getString("Pdf Url"));
                        aryPapers.add(papers);
                    }
                    PaperAdapter ad = new PaperAdapter(activity, aryPapers, getResources());
                    lstPapers.setAdapter(ad);
                    Log.e("", "Before");
                    // Read after the adapter is set, so a missing "next" still shows the results
                    // and keeps the previous next_token.
                    next_token = new JSONObject(result).getString("next");
                    Log.e("", "After");
                } else {
                    Toast.makeText(getApplicationContext(), "No Result Found", Toast.LENGTH_LONG).show();
                    lstPapers.setAdapter(null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one page, numbered by pageno, from whichever base URL issearch selects, and shows it
     * in place of the cleared list.
     */
    public class LoadNextpapers extends AsyncTask<String, Void, String> {
        String str;
        ProgressDialog p = newTaskDialog();

        @Override
        protected void onPreExecute() {
            p.setMessage("Loading...");
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost;
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                HttpResponse httpResponse;
                // Search pages resend the stored text and category; plain pages send an empty
                // form.
                if (issearch) {
                    Log.e("", "next_token_search" + next_token_search);
                    // The page number goes straight after "page=". For example, search.php?page=
                    // with pageno 2 gives search.php?page=2.
                    httpPost = new HttpPost(JSONParser.resolve(next_token_search + pageno).toString());
                    nameValuePairs.add(new BasicNameValuePair("text_search", Text_Search));
                    nameValuePairs.add(new BasicNameValuePair("search_selection", Selection_Search));
                } else {
                    Log.e("", "next_token" + next_token);
                    httpPost = new HttpPost(JSONParser.resolve(next_token + pageno).toString());
                    Log.e("", "next_token" + next_token + pageno);
                }
                // An empty entity is still attached on the plain path, so both branches post a
                // form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                str = EntityUtils.toString(httpEntity);
                Log.e("", "str str str" + str);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            p.dismiss();
            if (result == null)
                return;
            try {
                str = new JSONObject(result).getString("success");
                if (str.equals("1")) {
                    String Datas = new JSONObject(result).getString("data");
                    JSONArray ary = new JSONArray(Datas);
                    Log.i("", "ary--------------------" + ary.length());
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject jObj = ary.getJSONObject(i);
                        Papers papers = new Papers();
                        papers.setTestName(jObj.getString("Test Name"));
                        papers.setCourse(jObj.getString("Course"));
                        papers.setSubject(jObj.getString("Subject"));
                        papers.setTrade(jObj.getString("Trade"));
                        papers.setYear(jObj.getString("Year"));
                        papers.setPDF_URL(jObj.getString("Pdf Url"));
                        aryPapers.add(papers);
                    }
                    // No page labels are rebuilt here, so lstPage keeps the labels from the last
                    // first load or text search.
                    PaperAdapter ad = new PaperAdapter(activity, aryPapers, getResources());
                    lstPapers.setAdapter(ad);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Closes only this activity; no other screen is started.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the shared dialog and the dialogs owned by the tasks so none outlives the
        // activity window.
        p.dismiss();
        for (ProgressDialog d : taskDialogs) {
            d.dismiss();
        }
        super.onDestroy();
    }

}
