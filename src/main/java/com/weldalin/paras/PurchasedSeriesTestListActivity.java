/*
 * Shows the tests of one purchased series and sends a tapped test to a new attempt, a resumed
 * attempt, its stored result or a download. onCreate takes the series from the "Modal" extra and
 * marks each test's progress from TestResultDataSource, keyed by user id and test id. It then
 * binds the views and the list adapter. The list, arrayList, is shared by the click handler, the
 * dialog helpers and the TestData task. A test with no questions is fetched by TestData, which
 * stores the questions through MyMockTestDataSource and opens MockTestPaperItemActivity, reading
 * downloadingPosition to know which row the questions belong to.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.adapters.PurchasedSeriesTestsListAdapter;
import com.weldalin.beans.PurchasedSeriesTestListModal;
import com.weldalin.beans.QuesModal;
import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.database.MyMockTestDataSource;
import com.weldalin.database.TestResultDataSource;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.modals.ModalTestResult;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class PurchasedSeriesTestListActivity extends AppCompatActivity{
/**
 * Refers to the activity itself; used for the preferences and the connection detector.
 */
private Context context = PurchasedSeriesTestListActivity.this;
    private String TAG = "PurchasedSeriesActivity";
    private ConnectionDetector connDe;
    /**
     * Read only once at creation; the click handler asks connDe again, so a tap sees the
     * connection state at that moment.
     */
    private boolean isInternet;
    String seriesid;
    ListView testsListView;
    PurchasedSeriesTestListModal purchasedSeriesTestListModal;
    ArrayList<PurchasedSeriesTestListModal> arrayList = new ArrayList<>();
    Utilites utilites;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    PurchasedSeriesTestsListAdapter adapter;
    StoreExamDataModal storeExamDataModal;
    AlertDialogManager alertDialogManager;
    TestResultDataSource testResultDataSource;
    /**
     * Holds "0" when no user id is stored; every progress lookup and the download store are keyed
     * on this value.
     */
    String user_id = "";
    /**
     * Filled by TestData.onPostExecute, then handed both to the tapped list entry and to the next
     * screen.
     */
    ArrayList<QuesModal> questionarr = new ArrayList<QuesModal>();
    /**
     * Index of the row whose test is being downloaded; the click handler sets it before TestData
     * starts.
     */
    int downloadingPosition = 0;
    MyMockTestDataSource dataSource = null;
    private ImageView imgCancel,imgShare;
    private TextView txtToolbar;
    private Toolbar toolbar;
    private LinearLayout layoutInternetConnection;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchasedseries_testlist);
        dataSource = new MyMockTestDataSource(PurchasedSeriesTestListActivity.this);
        testResultDataSource = new TestResultDataSource(PurchasedSeriesTestListActivity.this);
        alertDialogManager = new AlertDialogManager();
        utilites = new Utilites();
        prefs = Utilites.getSharedPreferences(context);
        editor = prefs.edit();
        storeExamDataModal = new StoreExamDataModal();
        // An extra equal to the empty string keeps the empty default modal and the empty list;
        // otherwise the extra is cast and its test list becomes arrayList.
        if(!getIntent().getSerializableExtra("Modal").equals("")) {
            storeExamDataModal = (StoreExamDataModal) getIntent().getSerializableExtra("Modal");
            arrayList = storeExamDataModal.getPurchasedSeriesTestListModalArrayList();
        }
        // An empty stored user id becomes "0", so progress records for a signed-out user are all
        // kept under that id.
        if (prefs.getString("user_id", "").equals("")) {
            user_id = "0";
        } else {
            user_id = prefs.getString("user_id", "");
        }

        // Mark each test with its stored progress (not started, resumable or finished)
        if (arrayList != null) {
            try {
                testResultDataSource.DBSQLiteopen();
                for (int i = 0; i < arrayList.size(); i++) {
                    // A count of 0 means no stored record, so the test is marked not started
                    // ("0"); any stored record marks it "1" below.
                    if (testResultDataSource.checkifRecorExist(user_id, arrayList.get(i).getTestID()) == 0) {
                        arrayList.get(i).setTestStatus("0");
                    } else {
                        ModalTestResult modalTestResult = testResultDataSource.getTestResult(user_id, arrayList.get(i).getTestID());
                        // Resume 1 with result 0 means an attempt in progress, so the last
                        // question, time left and saved answers are copied for resuming; resume 0
                        // with result 1 means finished and clears the time left; any other pair
                        // keeps the entry's own flags.
                        if (modalTestResult.getIs_Resume() == 1 && modalTestResult.getIS_Result() == 0) {
                            arrayList.get(i).setIsResume(1);
                            arrayList.get(i).setIsResult(0);
                            arrayList.get(i).setLastQuesAttempt(modalTestResult.getLastQuesAttampt());
                            arrayList.get(i).setTestTimeLeft(modalTestResult.getTestTimeLeft());
                            arrayList.get(i).setQuesModalArrayList(modalTestResult.getArrayList());
                        } else if (modalTestResult.getIs_Resume() == 0 && modalTestResult.getIS_Result() == 1) {
                            arrayList.get(i).setIsResume(0);
                            arrayList.get(i).setIsResult(1);
                            arrayList.get(i).setTestTimeLeft("");
                        }
                        arrayList.get(i).setTestStatus("1");
                    }
                }
                testResultDataSource.DBSQLiteclose();
            }catch (SQLException e){
 e.printStackTrace();
            }
        }
        // Order matters: connDe must exist before the click handler uses it, the toolbar reads the
        // series name, and testsListView must be found before the listener and adapter are set.
        CheckInternetConnection();
        setToolbar();
        setWidgetIds();
        setClickListner();
        setAdapter();

        // Analytics is set up only when a Firebase app has been initialised. It logs one event
        // named after this activity, with the class name as both item id and item name.
        if(!FirebaseApp.getApps(this).isEmpty()) {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // The minimum session length is 5000 ms and the session timeout is 1000000 ms.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, PurchasedSeriesTestListActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, PurchasedSeriesTestListActivity.class.getName());
        mFirebaseAnalytics.logEvent("PurchasedSeriesTestListActivity", bundle);
        }

    }
    /**
     * Creates the detector the click handler reuses; when offline it only looks up the
     * no-connection layout.
     */
    private void CheckInternetConnection() {
        connDe = new ConnectionDetector(context);
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
        }
    }
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        imgShare = (ImageView) toolbar.findViewById(R.id.imgShare);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(storeExamDataModal.getTestName());
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sends a plain text message with the app's store link through any app that accepts
        // ACTION_SEND.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.weldalin.paras&hl=en");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            }
        });
    }

    private void setWidgetIds() {
        testsListView = (ListView) findViewById(R.id.testsListView);
    }

    private void setClickListner() {
        testsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty question list means the test has not been downloaded yet, so the tap
                // downloads it when online and otherwise only shows the connection alert.
                final ArrayList<QuesModal> quesModalArrayList = (arrayList.get(position).getQuesModalArrayList());
                if (quesModalArrayList.size() == 0) {
                    downloadingPosition = position;
                    if (connDe.isConnectingToInternet()) {
                        downloadingTest(arrayList.get(position).getTestID());
                    } else {
                        alertDialogManager.showAlertDialog(PurchasedSeriesTestListActivity.this,"WeldaLin!", getResources().getString(R.string.internetConnection),false);
                    }
                } else {
                    try {
                        testResultDataSource.DBSQLiteopen();
                        // With no stored record, the test starts at question 0 with its full time
                        // limit, and the list closes behind the paper screen.
                        if (testResultDataSource.checkifRecorExist(user_id, arrayList.get(position).getTestID()) == 0) {
                            Intent intent = new Intent(PurchasedSeriesTestListActivity.this, MockTestPaperItemActivity.class);
                            intent.putExtra("questions", quesModalArrayList);
                            intent.putExtra("quiz_id", arrayList.get(position).getTestID());
                            intent.putExtra("testname", arrayList.get(position).getTestName());
                            intent.putExtra("IsResume", "false");
                            intent.putExtra("TestTimeLimit", arrayList.get(position).getTestTimeLimit());
                            intent.putExtra("currentquestion", "0");
                            startActivity(intent);
                            finish();
                        } else {
                            // In progress asks whether to resume or restart; finished opens the
                            // stored result; any other flag pair starts over below.
                            if (arrayList.get(position).getIsResult() == 0 && arrayList.get(position).getIsResume() == 1) {
                                showAlertToResumeorStartNewTest(position);
                            } else if (arrayList.get(position).getIsResult() == 1 && arrayList.get(position).getIsResume() == 0) {
                                ModalTestResult modalTestResult = testResultDataSource.getTestResult(user_id, arrayList.get(position).getTestID());
                                // When no stored result comes back, the tap does nothing.
                                if(modalTestResult!= null) {
                                    // Passes the stored counts, scores and rank, with fromScreen
                                    // telling the result screen where it was opened from.
                                    Intent intent = new Intent(PurchasedSeriesTestListActivity.this, MockTestResultActivity.class);
                                    intent.putExtra("fromScreen", "PurchasedSeriesListActivity");
                                    intent.putExtra("quiz_id", modalTestResult.getQuiz_id());
                                    intent.putExtra("testname", modalTestResult.getTestname());
                                    intent.putExtra("TestTimeLimit", modalTestResult.getTestTimeLimit());
                                    intent.putExtra("total_question", modalTestResult.getTotal_question());
                                    intent.putExtra("correct_answers", modalTestResult.getCorrect_answers());
                                    intent.putExtra("wrong_answers", modalTestResult.getWrong_answers());
                                    intent.putExtra("skipped", modalTestResult.getSkipped());
                                    intent.putExtra("QuesArray", modalTestResult.getArrayList());
                                    intent.putExtra("TOTAL_USER", modalTestResult.getTotalUser());
                                    intent.putExtra("BEST_SCORE", modalTestResult.getBestScore());
                                    intent.putExtra("MY_SCORE", modalTestResult.getMyScore());
                                    intent.putExtra("RANK", modalTestResult.getRank());
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // Starts fresh from question 0 like the no-record case, but leaves
                                // this list open behind the paper screen.
                                Intent intent = new Intent(PurchasedSeriesTestListActivity.this, MockTestPaperItemActivity.class);
                                intent.putExtra("questions", quesModalArrayList);
                                intent.putExtra("quiz_id", arrayList.get(position).getTestID());
                                intent.putExtra("testname", arrayList.get(position).getTestName());
                                intent.putExtra("IsResume", "false");
                                intent.putExtra("TestTimeLimit", arrayList.get(position).getTestTimeLimit());
                                intent.putExtra("currentquestion", "0");
                                startActivity(intent);
                            }
                        }
                    }catch (SQLException e){
e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * "Start New" is the positive button and "Resume" the negative one; the dialog is cancelable,
     * so backing out of it starts nothing.
     */
    private void showAlertToResumeorStartNewTest(final int pos) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PurchasedSeriesTestListActivity.this);
        builder.setTitle("WeldaLin!");
        builder.setMessage("You want to Resume previous test or Start new one");
        builder.setCancelable(true);

        builder.setPositiveButton("Start New",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startNewTest(pos);
                    }
                });
        builder.setNegativeButton("Resume", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ResumeTest(pos);
            }
        });
        builder.show();
    }

    /**
     * Clears the saved answers first, so a question list reused from an earlier attempt brings no
     * checked options into the new one; the full time limit is passed.
     */
    private void startNewTest(int pos) {
        setQuestionAtIntialPos(pos);
        Intent intent = new Intent(PurchasedSeriesTestListActivity.this, MockTestPaperItemActivity.class);
        intent.putExtra("questions", arrayList.get(pos).getQuesModalArrayList());
        intent.putExtra("quiz_id", arrayList.get(pos).getTestID());
        intent.putExtra("testname", arrayList.get(pos).getTestName());
        intent.putExtra("IsResume", "false");
        intent.putExtra("TestTimeLimit", arrayList.get(pos).getTestTimeLimit());
        intent.putExtra("currentquestion", "0");
        startActivity(intent);
        finish();
    }

    // Clears the answers and status of every question so the test starts fresh
    private void setQuestionAtIntialPos(int pos) {
        for (int j = 0; j < arrayList.get(pos).getQuesModalArrayList().size(); j++) {
            // Each question must hold at least four options; only the first four are unchecked.
            for (int i = 0; i < 4; i++) {
                arrayList.get(pos).getQuesModalArrayList().get(j).getOptions().get(i).setChecked(false);
            }
            arrayList.get(pos).getQuesModalArrayList().get(j).setQuesStatus("");
            arrayList.get(pos).getQuesModalArrayList().get(j).setQuesnum("");
        }
    }

    /**
     * Passes the stored time left as TestTimeLimit and the last attempted question as
     * currentquestion, with IsResume "true", so the paper screen continues the attempt instead of
     * restarting it.
     */
    private void ResumeTest(int pos) {
        Intent intent = new Intent(PurchasedSeriesTestListActivity.this, MockTestPaperItemActivity.class);
        intent.putExtra("questions", arrayList.get(pos).getQuesModalArrayList());
        intent.putExtra("quiz_id", arrayList.get(pos).getTestID());
        intent.putExtra("testname", arrayList.get(pos).getTestName());
        intent.putExtra("IsResume", "true");
        intent.putExtra("TestTimeLimit", arrayList.get(pos).getTestTimeLeft());
        intent.putExtra("currentquestion", arrayList.get(pos).getLastQuesAttempt());
        startActivity(intent);
        finish();
    }

    /**
     * The request runs off the main thread; the result is handled in TestData.onPostExecute.
     */
    private void downloadingTest(String testID) {
        new TestData().execute(testID);
    }

    /**
     * Not cancelable, so the user must choose: OK closes both the dialog and this activity, and
     * CANCEL only closes the dialog.
     */
    private void errorDialog(String title, String description) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PurchasedSeriesTestListActivity.this);
        builder.setTitle(title);
        builder.setMessage(description);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A null list leaves the list view with no adapter and nothing shown.
     */
    public void setAdapter() {
        if (arrayList != null) {
            adapter = new PurchasedSeriesTestsListAdapter(arrayList, PurchasedSeriesTestListActivity.this);
            testsListView.setAdapter(adapter);
        }

    }

    /**
     * Posts the test id as quiz_id to the store web service and turns the reply into the
     * downloaded question list for the row at downloadingPosition.
     */
    class TestData extends AsyncTask<String, String, JSONObject> {
        String url = "https://store.example/storeWebservice/test_start_data.php";
        ProgressDialog pDialog;
        String response;
        JSONObject Jobject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be closed by touching outside it and stays up until
            // onPostExecute dismisses it.
            pDialog = new ProgressDialog(PurchasedSeriesTestListActivity.this);
            pDialog.setMessage("Downloading");
            pDialog.setIndeterminate(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("quiz_id", params[0]));
            // Runs on the background thread, so the network call never blocks the UI.
            response = jParser.makeHttpRequest(url, "POST", params1);

            // If the reply cannot be parsed, the error is logged and Jobject stays null, so
            // onPostExecute only dismisses the dialog.
            try {
                Jobject = new JSONObject(response);
                Log.e("TestData", Jobject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }
            return Jobject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            if (result != null) {
                try {
                    // "success" of "1" means "data" is a JSON array string of questions; "0" shows
                    // the no-test dialog; any other value does nothing.
                    String status = result.getString("success");
                    String data = result.getString("data");
                    Log.e(TAG, "Data===============" + data);
                    if (status.equals("1")) {
                        JSONArray jobject = new JSONArray(data);
                        for (int i = 0; i < jobject.length(); i++) {
                            JSONObject jsonObject = jobject.getJSONObject(i);

                            String question_id = jsonObject.getString("question_id");
                            String question = jsonObject.getString("question");
                            String answer = jsonObject.getString("answer");

                            // Each array element needs question_id, question and answer keys; for
                            // example, an array of three elements adds three QuesModal objects to
                            // questionarr.
                            QuesModal modal = new QuesModal(question,answer,question_id);
                            questionarr.add(modal);
                        }
                        // Attaches the questions to the tapped row, then saves the whole list for
                        // this user and series, so the next tap finds the questions and skips the
                        // download.
                        arrayList.get(downloadingPosition).setQuesModalArrayList(questionarr);
                        dataSource.DBSQLiteopen();
                        dataSource.updateMockTestData(user_id,storeExamDataModal.getSeriesId(),arrayList);
                        dataSource.DBSQLiteclose();
                        // Opens the paper at question 0 with the full time limit and closes the
                        // list.
                        Intent intent = new Intent(PurchasedSeriesTestListActivity.this, MockTestPaperItemActivity.class);
                        intent.putExtra("questions", questionarr);
                        intent.putExtra("quiz_id", arrayList.get(downloadingPosition).getTestID());
                        intent.putExtra("testname", arrayList.get(downloadingPosition).getTestName());
                        intent.putExtra("TestTimeLimit", arrayList.get(downloadingPosition).getTestTimeLimit());
                        intent.putExtra("currentquestion", "0");
                        startActivity(intent);
                        finish();
                    } else if (status.equals("0")) {
                        errorDialog("WeldaLin!", "There is no test series in this mock test.");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
