/*
 * Shows the outcome of a finished mock test: a pie chart with counts of correct, wrong and
 * unanswered questions, and a solution view that pages through each of those three groups with
 * Prev and Next. onCreate reads the test details, the counts and the full QuesModal list from the
 * launching Intent. It sorts the questions by status into three lists that hold the same objects,
 * then draws the first correct question. The tab handlers, the Prev/Next listeners and the
 * question grid dialog all move per-group indices and redraw the question and its four options in
 * freshly created WebViews. Unless the Intent came from the screen named
 * PurchasedSeriesListActivity, gettingTheUserRank posts the answers as JSON; the response listener
 * passes rank, best score and candidate count to a Handler, which shows them and inserts or
 * updates the local result record.
 */
package com.weldalin.paras;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.DrawerQuesGridAdapter;
import com.weldalin.beans.DrawerQuesModal;
import com.weldalin.beans.QuesModal;
import com.weldalin.database.TestResultDataSource;
import com.weldalin.httpconn.GetApiResponseAsync;
import com.weldalin.httpconn.IhttpExceptionListener;
import com.weldalin.httpconn.IhttpResponseListener;
import com.weldalin.modals.ModalTestResult;
import com.weldalin.utils.AlertDialogManager;
import com.weldalin.utils.ConnectionDetector;
import com.weldalin.utils.Utilites;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MockTestResultActivity extends AppCompatActivity {
    Toolbar toolbar;
    AlertDialogManager alert;
    /**
     * Both image views are looked up inside the toolbar by setToolbar; imgQuestionSolutionPopUp is
     * made visible only while the solution view is shown, and tapping it opens the question grid
     * dialog.
     */
    ImageView imgCancel, imgQuestionSolutionPopUp;
    /**
     * These five fields are reassigned to brand-new WebView instances every time
     * setQuestionWebView or a setOption*_WebView method runs, so any setting applied before such a
     * call belongs to a view that is no longer on screen.
     */
    WebView txtQuestion, txtOptionA, txtOptionB, txtOptionC, txtOptionD;
    PieChart pieChart;
    /**
     * Result-view labels and counters; setWidgets binds them, so it must run before any code in
     * this class writes text into them.
     */
    TextView quesratio_text, attemptagain_text, txt_ques_num_ratio, txtQuestionNo, correctcount_text, wrongcount_text;
    TextView notansweredcount_text, myscorecount, bestscorecount, totalcandidatescount, sol_correctcount_text, sol_wrongcount_text, sol_notansweredcount_text;
    /**
     * txtResult and txtSolution act as two tab headers: clicking one shows its layout, hides the
     * other, and swaps their white and grey backgrounds.
     */
    TextView txtSolution, txtResult, txtPrev, txtNext, txtToolbar, txtMyRankNo;
    RelativeLayout result_layout, solution_layout;
    /**
     * layoutNotAns, layoutWorng and layoutCorrent are the three group tiles; each switches between
     * a highlighted drawable and its "_s" variant so that exactly one tile marks the group being
     * browsed.
     */
    LinearLayout layoutNotAns, layoutWorng, layoutCorrent, my_Rank_layout;
    /**
     * The checkboxes only display marks; the code sets their checked state and their button
     * drawable to show the user's pick (cross selector) and the correct option (normal selector).
     */
    CheckBox chk_CheckA, chk_CheckB, chk_CheckC, chk_CheckD;
    /**
     * Container layouts into which each freshly created WebView is placed; only the WebView inside
     * them is swapped, the containers themselves stay the same.
     */
    LinearLayout layout_Question, layout_OptionA, layout_OptionB, layout_OptionC, layout_OptionD;
    /**
     * tabname holds "Correct", "Wrong" or "Not Answered" and decides which list and which index
     * the Prev and Next listeners operate on; it stays null until a group is first opened.
     */
    String testname, quiz_id, TestTimeLimit, tabname;
    /**
     * Counts come from the Intent; they feed the pie chart, the result and solution counters, and
     * the record saved to the local database.
     */
    int total_question, correct_answers, wrong_answers, skipped;
    /**
     * quesarray is the whole test in its original order; correctarr, wrongarr and notansarr hold
     * references to the same QuesModal objects grouped by status, each tagged with its 1-based
     * position in quesarray.
     */
    ArrayList<QuesModal> quesarray, correctarr, notansarr, wrongarr;
    /**
     * Zero-based positions inside correctarr, wrongarr and notansarr; each group keeps its own
     * index, the handle*Click methods reset theirs to 0, and the grid dialog sets one to the
     * tapped question.
     */
    int correct_current_question = 0, wrong_current_question = 0, notans_current_question = 0;
    /**
     * Holds the most recent question grid dialog; a new one is built on every call to
     * showQuestionsDialog and dismissed after a grid item is picked.
     */
    Dialog dialog;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    GridView gridQuestions;
    /**
     * Backing list for the grid adapter; it is cleared and refilled each time the dialog opens, so
     * reopening never duplicates entries.
     */
    ArrayList<DrawerQuesModal> testArrayList;
    /**
     * Filled by the exception listener before it sends message 2, so the handler can log the text.
     */
    String error_Message = "";
    /**
     * Opened and closed around each save in the handler's success case only.
     */
    TestResultDataSource dataSource = null;
    /**
     * strUserID and strQuizID are the values sent to the server; TotalUser, BestScore, MyScore and
     * Rank come either from the Intent or from the server response and are shown in the result
     * view.
     */
    String strUserID, strQuizID, strResultData, strSuccess, TotalUser, BestScore, MyScore, Rank, SeriesData;
    /**
     * Rebuilt on every call of gettingTheUserRank with one JSON object per question.
     */
    JSONArray jsonArray;
    private ConnectionDetector connDe;
    /**
     * Sampled once in onCreate; gettingTheUserRank decides whether to send its request from this
     * stored value, not from a fresh check.
     */
    boolean isInternet = false;
    /**
     * Defaults to "" so the equals test at the end of onCreate works when the Intent carries no
     * fromScreen extra.
     */
    String fromScreen = "";

    /**
     * Firebase Analytics Code
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds the whole screen in a fixed order: the Intent is parsed before setToolbar reads
     * testname, views are bound before the chart and labels are written, the three status lists
     * are filled before the first correct question is drawn, listeners are attached, and the rank
     * request goes out last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setToolbar and setWidgets call findViewById, or every
        // lookup returns null.
        setContentView(R.layout.activity_mock_test_result);

        // The data source is only created here; it is opened later, in the handler, when a server
        // result is saved.
        dataSource = new TestResultDataSource(MockTestResultActivity.this);

        alert = new AlertDialogManager();
        /*
         * Pass the Context; isConnectingToInternet() from
         * ConnectionDetector is used to check for connections
         */
        connDe = new ConnectionDetector(MockTestResultActivity.this);
        // The answer is stored in isInternet and reused later instead of being checked again when
        // the request is built.
        isInternet = connDe.isConnectingToInternet();

        // The preferences supply the user_id that gettingTheUserRank sends to the server.
        prefs = Utilites.getSharedPreferences(MockTestResultActivity.this);
        editor = prefs.edit();

        // All lists start empty so later size() checks work even when an extra is missing;
        // quesarray is replaced by the Intent's own list when QuesArray is present.
        testArrayList = new ArrayList<>();
        quesarray = new ArrayList<>();
        correctarr = new ArrayList<>();
        wrongarr = new ArrayList<>();
        notansarr = new ArrayList<>();

        /**
         * get intent data
         */
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Each key is tested before reading, so a missing extra leaves the field at its
            // default instead of overwriting it.
            if (bundle.containsKey("fromScreen")) {
                fromScreen = getIntent().getStringExtra("fromScreen");
            }
            if (bundle.containsKey("testname")) {
                testname = getIntent().getStringExtra("testname");
            }
            if (bundle.containsKey("quiz_id")) {
                quiz_id = getIntent().getStringExtra("quiz_id");
            }
            if (bundle.containsKey("TestTimeLimit")) {
                TestTimeLimit = getIntent().getStringExtra("TestTimeLimit");
            }
            if (bundle.containsKey("total_question")) {
                total_question = getIntent().getIntExtra("total_question", 0);
            }
            if (bundle.containsKey("correct_answers")) {
                correct_answers = getIntent().getIntExtra("correct_answers", 0);
            }
            if (bundle.containsKey("wrong_answers")) {
                wrong_answers = getIntent().getIntExtra("wrong_answers", 0);
            }
            if (bundle.containsKey("skipped")) {
                skipped = getIntent().getIntExtra("skipped", 0);
            }
            if (bundle.containsKey("QuesArray")) {
                // Unchecked cast: the extra must really be an ArrayList of QuesModal. Every
                // element needs at least four options, because options 0 to 3 are read by index
                // throughout this class.
                quesarray = (ArrayList<QuesModal>) getIntent().getSerializableExtra("QuesArray");
            }
            // These four strings are shown only when fromScreen is PurchasedSeriesListActivity; in
            // every other case the server response supplies them instead.
            if (bundle.containsKey("TOTAL_USER")) {
                TotalUser = getIntent().getStringExtra("TOTAL_USER");
            }
            if (bundle.containsKey("BEST_SCORE")) {
                BestScore = getIntent().getStringExtra("BEST_SCORE");
            }
            if (bundle.containsKey("MY_SCORE")) {
                MyScore = getIntent().getStringExtra("MY_SCORE");
            }
            if (bundle.containsKey("RANK")) {
                Rank = getIntent().getStringExtra("RANK");
            }

        }

        // Colours are matched to pie entries by position: index 0 for correct, 1 for wrong, 2 for
        // not answered, the same order used for the entries and labels below.
        int color[] = {getResources().getColor(R.color.colorans), getResources().getColor(R.color.redcolor),
                getResources().getColor(R.color.colornotans)};

        // setToolbar uses testname, so it runs after the Intent is parsed; both binders must
        // finish before pieChart or any text view is used.
        setToolbar();
        setWidgets();

        // Each Entry pairs a value with its x index; for 6 correct, 3 wrong and 1 skipped, the
        // slices are sized in the ratio 6:3:1.
        ArrayList<Entry> pieChartEntries = new ArrayList<>();
        pieChartEntries.add(new Entry(correct_answers, 0));
        pieChartEntries.add(new Entry(wrong_answers, 1));
        pieChartEntries.add(new Entry(skipped, 2));


        // Both calls recreate the five WebViews and attach touch and long-press handlers;
        // protectWebView gives the same handlers to every later replacement as well.
        setTouchListner();
        setOnWebViewLongPress();

        // The empty string gives the data set no name of its own.
        PieDataSet piedataset = new PieDataSet(pieChartEntries, "");

        ArrayList<String> pieChartLabels = new ArrayList<>();
        pieChartLabels.add("Correct");
        pieChartLabels.add("Wrong");
        pieChartLabels.add("Not Answered");

        // Labels are matched to entries by index, so "Correct" names slice 0, "Wrong" slice 1 and
        // "Not Answered" slice 2.
        PieData data1 = new PieData(pieChartLabels, piedataset);
        piedataset.setColors(color);
        // An empty description keeps the chart from drawing a caption.
        pieChart.setDescription("");
        pieChart.setData(data1);
        // The slices grow along the Y axis over 5000 milliseconds.
        pieChart.animateY(5000);

        // Splits the test by status and numbers each question by its place in the full test.
        // Example: statuses [Correct, Not Answered, "", Correct] give correctarr = [Q1, Q4],
        // notansarr = [Q2], wrongarr = [Q3], with quesnum values "1", "4", "2" and "3".
        for (int i = 0; i < quesarray.size(); i++) {
            // Every QuesModal must return a non-null status here, because equals is called on it.
            if (quesarray.get(i).getQuesStatus().equals("Correct")) {
                quesarray.get(i).setQuesnum("" + (i + 1));
                correctarr.add(quesarray.get(i));
            } else if (quesarray.get(i).getQuesStatus().equals("")) {
                quesarray.get(i).setQuesnum("" + (i + 1));
                wrongarr.add(quesarray.get(i));
            }

            // A separate if, but a status cannot equal two different strings, so each question
            // lands in at most one list; any other status lands in none and gets no quesnum.
            if (quesarray.get(i).getQuesStatus().equals("Not Answered")) {
                quesarray.get(i).setQuesnum("" + (i + 1));
                notansarr.add(quesarray.get(i));
            }
        }

        // Shows correct over total, for example "7/10" for 7 correct out of 10.
        quesratio_text.setText(correct_answers + "/" + total_question);
        correctcount_text.setText("" + correct_answers);
        wrongcount_text.setText("" + wrong_answers);
        notansweredcount_text.setText("" + skipped);
        // These three start from local figures (my score = correct answers, best score = total
        // questions, candidates = 1) and are replaced at the end of onCreate or when the server
        // answers.
        myscorecount.setText("" + correct_answers);
        bestscorecount.setText("" + total_question);
        totalcandidatescount.setText("1");

        // The solution view carries its own copy of the three counts beside the group tiles.
        sol_correctcount_text.setText("" + correct_answers);
        sol_wrongcount_text.setText("" + wrong_answers);
        sol_notansweredcount_text.setText("" + skipped);

        // The solution view opens on the first correct question when there is one; otherwise this
        // block is skipped and tabname is first set when a group is opened by the Solution tab, a
        // tile or the grid dialog.
        if (correctarr.size() > 0) {
            txt_ques_num_ratio.setText((correct_current_question + 1) + "/" + correctarr.size());

            tabname = "Correct";

            // At index 0 there is nothing before, so Prev is hidden; with a single correct
            // question Next is hidden too.
            if (correctarr.size() == 1) {
                txtPrev.setVisibility(View.INVISIBLE);
                txtNext.setVisibility(View.INVISIBLE);
            } else {
                txtPrev.setVisibility(View.INVISIBLE);
                txtNext.setVisibility(View.VISIBLE);
            }

            Log.e("correctarr.size()", "" + correctarr.size());


            // The label uses quesnum, the position in the full test, while the ratio above uses
            // the position within the group, e.g. "Q:4" with "2/2".
            txtQuestionNo.setText("Q:" + correctarr.get(correct_current_question).getQuesnum());
            // Fresh WebViews must exist before settings are applied and content is loaded, because
            // each of these calls replaces the view on screen.
            setQuestionWebView();
            setOptionA_WebView();
            setOptionB_WebView();
            setOptionC_WebView();
            setOptionD_WebView();

            // Single-column layout, no haptic feedback and no scroll bars; the HTML string is
            // loaded with no base URL.
            txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            txtQuestion.setHapticFeedbackEnabled(false);
            txtQuestion.setVerticalScrollBarEnabled(false);
            txtQuestion.setHorizontalScrollBarEnabled(false);
            txtQuestion.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

            txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            txtOptionA.setHapticFeedbackEnabled(false);
            txtOptionA.setVerticalScrollBarEnabled(false);
            txtOptionA.setHorizontalScrollBarEnabled(false);
            txtOptionA.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

            txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            txtOptionB.setHapticFeedbackEnabled(false);
            txtOptionB.setVerticalScrollBarEnabled(false);
            txtOptionB.setHorizontalScrollBarEnabled(false);
            txtOptionB.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

            txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            txtOptionC.setHapticFeedbackEnabled(false);
            txtOptionC.setVerticalScrollBarEnabled(false);
            txtOptionC.setHorizontalScrollBarEnabled(false);
            txtOptionC.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

            txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            txtOptionD.setHapticFeedbackEnabled(false);
            txtOptionD.setVerticalScrollBarEnabled(false);
            txtOptionD.setHorizontalScrollBarEnabled(false);
            txtOptionD.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

            // The else-if chain ticks only the first checked option in the order A, B, C, D.
            if (correctarr.get(correct_current_question).getOptions().get(0).isChecked()) {
                chk_CheckA.setChecked(true);
            } else if (correctarr.get(correct_current_question).getOptions().get(1).isChecked()) {
                chk_CheckB.setChecked(true);
            } else if (correctarr.get(correct_current_question).getOptions().get(2).isChecked()) {
                chk_CheckC.setChecked(true);
            } else if (correctarr.get(correct_current_question).getOptions().get(3).isChecked()) {
                chk_CheckD.setChecked(true);
            }
        }

        // Steps back one question in the group named by tabname and redraws the question, options
        // and marks.
        txtPrev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // tabname is compared with equals, so it must already hold one of the three group
                // names when Prev is clicked.
                if (tabname.equals("Not Answered")) {
                    try {
                        if (notans_current_question >= 0) {
                            // All four boxes are cleared before drawing so that marks from the
                            // previous question do not carry over.
                            chk_CheckA.setChecked(false);
                            chk_CheckB.setChecked(false);
                            chk_CheckC.setChecked(false);
                            chk_CheckD.setChecked(false);

                            // The index is lowered after the test above, so the displayed question
                            // is the one just before.
                            notans_current_question--;

                            Log.e("notans_current_question", "" + notans_current_question);
                            // Example: moving from index 2 to 1 keeps both buttons visible; moving
                            // from 1 to 0 hides Prev because nothing lies before the first
                            // question.
                            if (notans_current_question <= 0) {
                                txtPrev.setVisibility(View.INVISIBLE);
                                txtNext.setVisibility(View.VISIBLE);
                            } else {
                                txtPrev.setVisibility(View.VISIBLE);
                                txtNext.setVisibility(View.VISIBLE);
                            }
                            // Example: at index 1 of a 4-item group the ratio reads "2/4", while
                            // the label shows that question's number in the full test.
                            txtQuestionNo.setText("Q:" + notansarr.get(notans_current_question).getQuesnum());
                            txt_ques_num_ratio.setText((notans_current_question + 1) + "/" + notansarr.size());

                            // Recreating the five WebViews first means the settings and content
                            // below go to the views that are now on screen.
                            setQuestionWebView();
                            setOptionA_WebView();
                            setOptionB_WebView();
                            setOptionC_WebView();
                            setOptionD_WebView();

                            txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtQuestion.setHapticFeedbackEnabled(false);
                            txtQuestion.setVerticalScrollBarEnabled(false);
                            txtQuestion.setHorizontalScrollBarEnabled(false);
                            txtQuestion.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                            txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionA.setHapticFeedbackEnabled(false);
                            txtOptionA.setVerticalScrollBarEnabled(false);
                            txtOptionA.setHorizontalScrollBarEnabled(false);
                            txtOptionA.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionB.setHapticFeedbackEnabled(false);
                            txtOptionB.setVerticalScrollBarEnabled(false);
                            txtOptionB.setHorizontalScrollBarEnabled(false);
                            txtOptionB.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionC.setHapticFeedbackEnabled(false);
                            txtOptionC.setVerticalScrollBarEnabled(false);
                            txtOptionC.setHorizontalScrollBarEnabled(false);
                            txtOptionC.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionD.setHapticFeedbackEnabled(false);
                            txtOptionD.setVerticalScrollBarEnabled(false);
                            txtOptionD.setHorizontalScrollBarEnabled(false);
                            txtOptionD.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            // For an unanswered question the boxes show the correct options, since
                            // the user made no choice to display.
                            chk_CheckA.setChecked(notansarr.get(notans_current_question).getOptions().get(0).isIsCorrect());
                            chk_CheckB.setChecked(notansarr.get(notans_current_question).getOptions().get(1).isIsCorrect());
                            chk_CheckC.setChecked(notansarr.get(notans_current_question).getOptions().get(2).isIsCorrect());
                            chk_CheckD.setChecked(notansarr.get(notans_current_question).getOptions().get(3).isIsCorrect());
                        }
                    } catch (Exception ex) {
                        // Any exception raised while redrawing is printed and the click has no
                        // further effect.
                        ex.printStackTrace();
                    }
                } else if (tabname.equals("Wrong")) {
                    try {
                        // Same stepping as the Not Answered branch, but over wrongarr and
                        // wrong_current_question.
                        if (wrong_current_question >= 0) {
                            chk_CheckA.setChecked(false);
                            chk_CheckB.setChecked(false);
                            chk_CheckC.setChecked(false);
                            chk_CheckD.setChecked(false);

                            wrong_current_question--;

                            Log.e("wrong_current_question", "" + wrong_current_question);

                            // Example: going from index 1 to 0 hides Prev and keeps Next visible.
                            if (wrong_current_question <= 0) {
                                txtPrev.setVisibility(View.INVISIBLE);
                                txtNext.setVisibility(View.VISIBLE);
                            } else {
                                txtPrev.setVisibility(View.VISIBLE);
                                txtNext.setVisibility(View.VISIBLE);
                            }
                            // Label and ratio follow the new index, e.g. index 0 of 3 reads "1/3".
                            txtQuestionNo.setText("Q:" + wrongarr.get(wrong_current_question).getQuesnum());
                            txt_ques_num_ratio.setText((wrong_current_question + 1) + "/" + wrongarr.size());

                            setQuestionWebView();
                            setOptionA_WebView();
                            setOptionB_WebView();
                            setOptionC_WebView();
                            setOptionD_WebView();

                            txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtQuestion.setHapticFeedbackEnabled(false);
                            txtQuestion.setVerticalScrollBarEnabled(false);
                            txtQuestion.setHorizontalScrollBarEnabled(false);
                            txtQuestion.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                            txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionA.setHapticFeedbackEnabled(false);
                            txtOptionA.setVerticalScrollBarEnabled(false);
                            txtOptionA.setHorizontalScrollBarEnabled(false);
                            txtOptionA.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionB.setHapticFeedbackEnabled(false);
                            txtOptionB.setVerticalScrollBarEnabled(false);
                            txtOptionB.setHorizontalScrollBarEnabled(false);
                            txtOptionB.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionC.setHapticFeedbackEnabled(false);
                            txtOptionC.setVerticalScrollBarEnabled(false);
                            txtOptionC.setHorizontalScrollBarEnabled(false);
                            txtOptionC.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionD.setHapticFeedbackEnabled(false);
                            txtOptionD.setVerticalScrollBarEnabled(false);
                            txtOptionD.setHorizontalScrollBarEnabled(false);
                            txtOptionD.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            // The user's choice is drawn with the cross selector; only the first
                            // checked option in A to D order is marked.
                            if (wrongarr.get(wrong_current_question).getOptions().get(0).isChecked()) {
                                chk_CheckA.setButtonDrawable(R.drawable.cross_check_selector);
                                chk_CheckA.setChecked(true);
                            } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isChecked()) {
                                chk_CheckB.setButtonDrawable(R.drawable.cross_check_selector);
                                chk_CheckB.setChecked(true);
                            } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isChecked()) {
                                chk_CheckC.setButtonDrawable(R.drawable.cross_check_selector);
                                chk_CheckC.setChecked(true);
                            } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isChecked()) {
                                chk_CheckD.setButtonDrawable(R.drawable.cross_check_selector);
                                chk_CheckD.setChecked(true);
                            }

                            // The correct option is drawn afterwards with the normal selector, so
                            // if the same box matched both chains, the normal look wins.
                            if (wrongarr.get(wrong_current_question).getOptions().get(0).isIsCorrect()) {
                                chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
                                chk_CheckA.setChecked(true);
                            } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isIsCorrect()) {
                                chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
                                chk_CheckB.setChecked(true);
                            } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isIsCorrect()) {
                                chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
                                chk_CheckC.setChecked(true);
                            } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isIsCorrect()) {
                                chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);
                                chk_CheckD.setChecked(true);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (tabname.equals("Correct")) {
                    try {
                        // Same stepping over correctarr and correct_current_question.
                        if (correct_current_question >= 0) {
                            chk_CheckA.setChecked(false);
                            chk_CheckB.setChecked(false);
                            chk_CheckC.setChecked(false);
                            chk_CheckD.setChecked(false);

                            correct_current_question--;

                            Log.e("correct_current_ques", "" + correct_current_question);

                            // Example: index 1 to 0 hides Prev; index 3 to 2 keeps both visible.
                            if (correct_current_question <= 0) {
                                txtPrev.setVisibility(View.INVISIBLE);
                                txtNext.setVisibility(View.VISIBLE);
                            } else {
                                txtPrev.setVisibility(View.VISIBLE);
                                txtNext.setVisibility(View.VISIBLE);
                            }
                            txtQuestionNo.setText("Q:" + correctarr.get(correct_current_question).getQuesnum());
                            txt_ques_num_ratio.setText((correct_current_question + 1) + "/" + correctarr.size());

                            setQuestionWebView();
                            setOptionA_WebView();
                            setOptionB_WebView();
                            setOptionC_WebView();
                            setOptionD_WebView();

                            txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtQuestion.setHapticFeedbackEnabled(false);
                            txtQuestion.setVerticalScrollBarEnabled(false);
                            txtQuestion.setHorizontalScrollBarEnabled(false);
                            txtQuestion.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                            txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionA.setHapticFeedbackEnabled(false);
                            txtOptionA.setVerticalScrollBarEnabled(false);
                            txtOptionA.setHorizontalScrollBarEnabled(false);
                            txtOptionA.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionB.setHapticFeedbackEnabled(false);
                            txtOptionB.setVerticalScrollBarEnabled(false);
                            txtOptionB.setHorizontalScrollBarEnabled(false);
                            txtOptionB.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionC.setHapticFeedbackEnabled(false);
                            txtOptionC.setVerticalScrollBarEnabled(false);
                            txtOptionC.setHorizontalScrollBarEnabled(false);
                            txtOptionC.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            txtOptionD.setHapticFeedbackEnabled(false);
                            txtOptionD.setVerticalScrollBarEnabled(false);
                            txtOptionD.setHorizontalScrollBarEnabled(false);
                            txtOptionD.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                            // Here each box mirrors its own option's isChecked value, so every
                            // checked option shows, not only the first.
                            chk_CheckA.setChecked(correctarr.get(correct_current_question).getOptions().get(0).isChecked());
                            chk_CheckB.setChecked(correctarr.get(correct_current_question).getOptions().get(1).isChecked());
                            chk_CheckC.setChecked(correctarr.get(correct_current_question).getOptions().get(2).isChecked());
                            chk_CheckD.setChecked(correctarr.get(correct_current_question).getOptions().get(3).isChecked());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        // Steps forward one question in the group named by tabname, redraws it, and hides Next
        // when the last question of the group is reached.
        txtNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each branch logs the index before moving, then tests it against the last valid
                // position of its group.
                if (tabname.equals("Not Answered")) {
                    Log.e("notans_current_question", "" + notans_current_question);
                    // The test compares the current index with the last index; with 3 unanswered
                    // questions, index 1 passes and becomes 2.
                    if (notans_current_question <= (notansarr.size() - 1)) {
                        chk_CheckA.setChecked(false);
                        chk_CheckB.setChecked(false);
                        chk_CheckC.setChecked(false);
                        chk_CheckD.setChecked(false);


                        // The index is raised after the test, so the drawn question is the next
                        // one in the group.
                        notans_current_question++;

                        // Example: size 3, index becomes 2, and 2 >= 2 hides Next while Prev stays
                        // visible.
                        if (notans_current_question >= (notansarr.size() - 1)) {
                            txtNext.setVisibility(View.INVISIBLE);
                            txtPrev.setVisibility(View.VISIBLE);
                        } else {
                            txtNext.setVisibility(View.VISIBLE);
                            txtPrev.setVisibility(View.VISIBLE);
                        }
                        // Label shows the question's number in the full test; the ratio shows its
                        // 1-based place in the group.
                        txtQuestionNo.setText("Q:" + notansarr.get(notans_current_question).getQuesnum());
                        txt_ques_num_ratio.setText((notans_current_question + 1) + "/" + notansarr.size());

                        // Fresh WebViews are created before content is loaded, since each call
                        // replaces the view on screen.
                        setQuestionWebView();
                        setOptionA_WebView();
                        setOptionB_WebView();
                        setOptionC_WebView();
                        setOptionD_WebView();

                        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtQuestion.setHapticFeedbackEnabled(false);
                        txtQuestion.setVerticalScrollBarEnabled(false);
                        txtQuestion.setHorizontalScrollBarEnabled(false);
                        txtQuestion.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionA.setHapticFeedbackEnabled(false);
                        txtOptionA.setVerticalScrollBarEnabled(false);
                        txtOptionA.setHorizontalScrollBarEnabled(false);
                        txtOptionA.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionB.setHapticFeedbackEnabled(false);
                        txtOptionB.setVerticalScrollBarEnabled(false);
                        txtOptionB.setHorizontalScrollBarEnabled(false);
                        txtOptionB.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionC.setHapticFeedbackEnabled(false);
                        txtOptionC.setVerticalScrollBarEnabled(false);
                        txtOptionC.setHorizontalScrollBarEnabled(false);
                        txtOptionC.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionD.setHapticFeedbackEnabled(false);
                        txtOptionD.setVerticalScrollBarEnabled(false);
                        txtOptionD.setHorizontalScrollBarEnabled(false);
                        txtOptionD.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        // For unanswered questions the boxes show which options are correct.
                        chk_CheckA.setChecked(notansarr.get(notans_current_question).getOptions().get(0).isIsCorrect());
                        chk_CheckB.setChecked(notansarr.get(notans_current_question).getOptions().get(1).isIsCorrect());
                        chk_CheckC.setChecked(notansarr.get(notans_current_question).getOptions().get(2).isIsCorrect());
                        chk_CheckD.setChecked(notansarr.get(notans_current_question).getOptions().get(3).isIsCorrect());
                    } else {
                        // Reached only when the index is already past the last position of the
                        // group.
                        Toast.makeText(MockTestResultActivity.this, "Not Answered NO MORE QUESTIONS", Toast.LENGTH_SHORT).show();
                    }
                } else if (tabname.equals("Wrong")) {
                    Log.e("wrong_current_question", "" + wrong_current_question);
                    // Same guard over wrongarr; with 4 wrong questions, index 3 still passes the
                    // test.
                    if (wrong_current_question <= (wrongarr.size() - 1)) {
                        chk_CheckA.setChecked(false);
                        chk_CheckB.setChecked(false);
                        chk_CheckC.setChecked(false);
                        chk_CheckD.setChecked(false);


                        // Raised after the test, so the drawn question is the following one.
                        wrong_current_question++;

                        // Example: size 4, index becomes 3, and 3 >= 3 hides Next.
                        if (wrong_current_question >= (wrongarr.size() - 1)) {
                            txtNext.setVisibility(View.INVISIBLE);
                            txtPrev.setVisibility(View.VISIBLE);
                        } else {
                            txtNext.setVisibility(View.VISIBLE);
                            txtPrev.setVisibility(View.VISIBLE);
                        }
                        txtQuestionNo.setText("Q:" + wrongarr.get(wrong_current_question).getQuesnum());
                        txt_ques_num_ratio.setText((wrong_current_question + 1) + "/" + wrongarr.size());

                        setQuestionWebView();
                        setOptionA_WebView();
                        setOptionB_WebView();
                        setOptionC_WebView();
                        setOptionD_WebView();

                        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtQuestion.setHapticFeedbackEnabled(false);
                        txtQuestion.setVerticalScrollBarEnabled(false);
                        txtQuestion.setHorizontalScrollBarEnabled(false);
                        txtQuestion.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionA.setHapticFeedbackEnabled(false);
                        txtOptionA.setVerticalScrollBarEnabled(false);
                        txtOptionA.setHorizontalScrollBarEnabled(false);
                        txtOptionA.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionB.setHapticFeedbackEnabled(false);
                        txtOptionB.setVerticalScrollBarEnabled(false);
                        txtOptionB.setHorizontalScrollBarEnabled(false);
                        txtOptionB.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionC.setHapticFeedbackEnabled(false);
                        txtOptionC.setVerticalScrollBarEnabled(false);
                        txtOptionC.setHorizontalScrollBarEnabled(false);
                        txtOptionC.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionD.setHapticFeedbackEnabled(false);
                        txtOptionD.setVerticalScrollBarEnabled(false);
                        txtOptionD.setHorizontalScrollBarEnabled(false);
                        txtOptionD.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        // The first checked option, in order A to D, gets the cross selector and a
                        // tick.
                        if (wrongarr.get(wrong_current_question).getOptions().get(0).isChecked()) {
                            chk_CheckA.setButtonDrawable(R.drawable.cross_check_selector);
                            chk_CheckA.setChecked(true);
                        } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isChecked()) {
                            chk_CheckB.setButtonDrawable(R.drawable.cross_check_selector);
                            chk_CheckB.setChecked(true);
                        } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isChecked()) {
                            chk_CheckC.setButtonDrawable(R.drawable.cross_check_selector);
                            chk_CheckC.setChecked(true);
                        } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isChecked()) {
                            chk_CheckD.setButtonDrawable(R.drawable.cross_check_selector);
                            chk_CheckD.setChecked(true);
                        }

                        // The first correct option gets the normal selector and a tick; this runs
                        // after the cross chain, so it wins on a shared box.
                        if (wrongarr.get(wrong_current_question).getOptions().get(0).isIsCorrect()) {
                            chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
                            chk_CheckA.setChecked(true);
                        } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isIsCorrect()) {
                            chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
                            chk_CheckB.setChecked(true);
                        } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isIsCorrect()) {
                            chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
                            chk_CheckC.setChecked(true);
                        } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isIsCorrect()) {
                            chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);
                            chk_CheckD.setChecked(true);
                        }

                    } else {
                        // When the guard fails, Next is hidden, Prev is shown and the index is
                        // moved back by one.
                        Toast.makeText(MockTestResultActivity.this, "Not Answered NO MORE QUESTIONS", Toast.LENGTH_SHORT).show();
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.VISIBLE);
                        wrong_current_question = wrong_current_question - 1;
                    }
                } else if (tabname.equals("Correct")) {
                    Log.e("correct_current_que", "" + correct_current_question);
                    // Same guard over correctarr and correct_current_question.
                    if (correct_current_question <= (correctarr.size() - 1)) {
                        chk_CheckA.setChecked(false);
                        chk_CheckB.setChecked(false);
                        chk_CheckC.setChecked(false);
                        chk_CheckD.setChecked(false);

                        correct_current_question++;

                        // Example: size 2, index becomes 1, and 1 >= 1 hides Next.
                        if (correct_current_question >= (correctarr.size() - 1)) {
                            txtNext.setVisibility(View.INVISIBLE);
                            txtPrev.setVisibility(View.VISIBLE);
                        } else {
                            txtNext.setVisibility(View.VISIBLE);
                            txtPrev.setVisibility(View.VISIBLE);
                        }
                        txtQuestionNo.setText("Q:" + correctarr.get(correct_current_question).getQuesnum());
                        txt_ques_num_ratio.setText((correct_current_question + 1) + "/" + correctarr.size());

                        setQuestionWebView();
                        setOptionA_WebView();
                        setOptionB_WebView();
                        setOptionC_WebView();
                        setOptionD_WebView();

                        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtQuestion.setHapticFeedbackEnabled(false);
                        txtQuestion.setVerticalScrollBarEnabled(false);
                        txtQuestion.setHorizontalScrollBarEnabled(false);
                        txtQuestion.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionA.setHapticFeedbackEnabled(false);
                        txtOptionA.setVerticalScrollBarEnabled(false);
                        txtOptionA.setHorizontalScrollBarEnabled(false);
                        txtOptionA.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionB.setHapticFeedbackEnabled(false);
                        txtOptionB.setVerticalScrollBarEnabled(false);
                        txtOptionB.setHorizontalScrollBarEnabled(false);
                        txtOptionB.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionC.setHapticFeedbackEnabled(false);
                        txtOptionC.setVerticalScrollBarEnabled(false);
                        txtOptionC.setHorizontalScrollBarEnabled(false);
                        txtOptionC.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionD.setHapticFeedbackEnabled(false);
                        txtOptionD.setVerticalScrollBarEnabled(false);
                        txtOptionD.setHorizontalScrollBarEnabled(false);
                        txtOptionD.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                        // Each box mirrors its option's isChecked value, showing the user's
                        // answers to this correctly answered question.
                        chk_CheckA.setChecked(correctarr.get(correct_current_question).getOptions().get(0).isChecked());
                        chk_CheckB.setChecked(correctarr.get(correct_current_question).getOptions().get(1).isChecked());
                        chk_CheckC.setChecked(correctarr.get(correct_current_question).getOptions().get(2).isChecked());
                        chk_CheckD.setChecked(correctarr.get(correct_current_question).getOptions().get(3).isChecked());
                    } else {
                        // When the guard fails, Next is hidden, Prev is shown and the index is
                        // moved back by one.
                        Toast.makeText(MockTestResultActivity.this, "Correct NO MORE QUESTIONS", Toast.LENGTH_SHORT).show();
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.VISIBLE);
                        correct_current_question = correct_current_question - 1;
                    }
                }
            }
        });

        // Starts a new attempt at the same test: clears every answer, hands the question list to
        // MockTestPaperItemActivity and closes this screen.
        attemptagain_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reset changes the same QuesModal objects that the three group lists hold;
                // the screen closes right after, so those lists are not drawn again.
                for (int i = 0; i < quesarray.size(); i++) {
                    // Exactly four options are reset per question, matching the fixed option count
                    // read everywhere else.
                    for (int j = 0; j < 4; j++) {
                        quesarray.get(i).getOptions().get(j).setChecked(false);
                    }
                    // Status and number are cleared so the test screen receives every question as
                    // unanswered.
                    quesarray.get(i).setQuesStatus("");
                    quesarray.get(i).setQuesnum("");
                }

                // currentquestion "0" and IsResume "false" make the test screen start a fresh
                // attempt at the first question; the list travels as a Serializable extra.
                Intent intent = new Intent(MockTestResultActivity.this, MockTestPaperItemActivity.class);
                intent.putExtra("questions", quesarray);
                intent.putExtra("quiz_id", quiz_id);
                intent.putExtra("testname", testname);
                intent.putExtra("TestTimeLimit", TestTimeLimit);
                intent.putExtra("IsResume", "false");
                intent.putExtra("currentquestion", "0");
                startActivity(intent);
                // Finishing removes the result screen, so going back from the new attempt does not
                // return here.
                finish();
            }
        });

        // Result tab: shows result_layout, hides the solution layout and the grid icon, and
        // highlights the Result header in white.
        txtResult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                result_layout.setVisibility(View.VISIBLE);
                solution_layout.setVisibility(View.GONE);
                imgQuestionSolutionPopUp.setVisibility(View.GONE);
                txtResult.setBackgroundResource(R.color.white);
                txtSolution.setBackgroundResource(R.color.simple_grey_bg);
            }
        });

        // Solution tab: shows solution_layout and the grid icon, highlights the Solution header,
        // and opens one group on its first question.
        txtSolution.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                txtResult.setBackgroundResource(R.color.simple_grey_bg);
                txtSolution.setBackgroundResource(R.color.white);
                solution_layout.setVisibility(View.VISIBLE);
                result_layout.setVisibility(View.GONE);
                imgQuestionSolutionPopUp.setVisibility(View.VISIBLE);

                // Picks the group to open: correct whenever there is any correct answer, wrong
                // when there are only wrong ones, otherwise not answered. Example: 0 correct and 2
                // wrong opens the Wrong group.
                if (correctarr.size() > 0 && wrongarr.size() > 0) {
                    handleCorrectClick();
                } else if (correctarr.size() == 0 && wrongarr.size() > 0) {
                    handleWrongClick();
                } else if (correctarr.size() > 0 && wrongarr.size() == 0) {
                    handleCorrectClick();
                } else {
                    // Reached when there are no correct and no wrong answers;
                    // handleNotAnsweredClick reads notansarr.get(0), so at least one unanswered
                    // question must exist here.
                    handleNotAnsweredClick();
                }
            }
        });

        // Attaches the three group tiles' click handlers, each of which opens its group on its
        // first question.
        setColoredClickListner();

        // The Correct tile starts highlighted because the first correct question is drawn on
        // launch when one exists.
        layoutCorrent.setBackgroundResource(R.drawable.correct);

        // Analytics runs only when a FirebaseApp is initialized, which keeps mFirebaseAnalytics
        // non-null for every call inside this block.
        if (!FirebaseApp.getApps(this).isEmpty()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Turns on collection and sets a session timeout of 1,000,000 milliseconds, about 16.7
        // minutes.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setMinimumSessionDuration(5000); // 5,000 milliseconds (5 seconds)
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        /**
         * Set Firebase Analytics code
         */
        Bundle bundle = new Bundle();
        // Both item id and item name carry the full class name, and the event itself is named
        // after the simple class name.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, MockTestResultActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MockTestResultActivity.class.getName());
        mFirebaseAnalytics.logEvent(MockTestResultActivity.class.getSimpleName(), bundle);
        }


        /**
         * Mock Test Solution Screen get UserRank and Data from Server Html webservice
         */
        if (fromScreen.equals("PurchasedSeriesListActivity")) {
            // The rank figures that came with the Intent replace the local figures shown earlier;
            // no request is sent in this case.
            totalcandidatescount.setText(TotalUser);
            bestscorecount.setText(BestScore);
            myscorecount.setText(MyScore);
            txtMyRankNo.setText(Rank);
        } else {
            // In every other case the answers are sent to the server and the figures are filled in
            // by the handler once it replies.
            gettingTheUserRank();
        }
    }

    /**
     * Builds one JSON object per question from the user's answers and posts it with the user and
     * quiz ids; the reply arrives through ihttpResponseListener or ihttpExceptionListener.
     */
    private void gettingTheUserRank() {
        // Falls back to "" when no user_id is stored, and that value is still sent.
        strUserID = prefs.getString("user_id", "");
        strQuizID = quiz_id;

        // A new array is built on each call, so repeated calls never append to an earlier result.
        jsonArray = new JSONArray();
        for (int i = 0; i < quesarray.size(); i++) {
            JSONObject jsonMainObject = new JSONObject();
            try {
                // "0" means no option chosen; each checked option overwrites it with its 1-based
                // index, so if several are checked the last one wins. Example: only option C
                // checked gives "3".
                jsonMainObject.put("user_question_option", "0");
                for (int j = 0; j < quesarray.get(i).getOptions().size(); j++) {
                    if (quesarray.get(i).getOptions().get(j).isChecked()) {
                        jsonMainObject.put("user_question_option", "" + (j + 1));
                    }

                    // Integer division of TestTimeLimit by 60, e.g. "7200" gives 120.
                    // TestTimeLimit must parse as an int; a NumberFormatException is not caught by
                    // the JSONException handler below.
                    jsonMainObject.put("question_time", Integer.parseInt(TestTimeLimit) / 60);
                    // Both question_time and question_id are written inside the option loop, so a
                    // question with no options is sent with neither key.
                    jsonMainObject.put("question_id", quesarray.get(i).getQuesId());

                    // correct_count becomes "1" when any option is both checked and correct.
                    // Example: option B checked and correct, TestTimeLimit "3600" gives
                    // user_question_option "2", question_time 60, correct_count "1".
                    if (quesarray.get(i).getOptions().get(j).isChecked()
                            && quesarray.get(i).getOptions().get(j).isIsCorrect()) {
                        jsonMainObject.put("correct_count", "1");
                    }
                }
                // Every object ends with a correct_count key; "0" is added when no checked option
                // was correct.
                if (!jsonMainObject.has("correct_count")) {
                    jsonMainObject.put("correct_count", "0");
                }
            } catch (JSONException e) {
                // A JSON error is printed, and the object built so far is still added to the array
                // below.
                e.printStackTrace();
            }

            // Objects are appended in quesarray order, so the array follows the order of the test.
            jsonArray.put(jsonMainObject);
        }

        // The server receives three form fields: userid, quizid and the JSON array as a string in
        // resultdata.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userid", strUserID));
        nameValuePairs.add(new BasicNameValuePair("quizid", strQuizID));
        nameValuePairs.add(new BasicNameValuePair("resultdata", jsonArray.toString()));

        // Uses the connection state sampled in onCreate.
        if (isInternet) {
            // The asynchronous request uses POST; success goes to ihttpResponseListener, failure
            // to ihttpExceptionListener, and both hand their work to the Handler.
            new GetApiResponseAsync(MockTestResultActivity.this, ihttpResponseListener, ihttpExceptionListener, "https://api.mocktest.example/storeWebservice/testresult_save2.php", nameValuePairs, "POST").execute();
        } else {
            // Without a connection only a long toast is shown; nothing is sent, and the result
            // labels keep the local figures.
            Toast.makeText(MockTestResultActivity.this, "Error !\n" + getResources().getString(R.string.internetConnection), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Wires the three group tiles; each opens its group on the first question only if that group
     * has at least one question.
     */
    private void setColoredClickListner() {
        layoutNotAns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size check keeps handleNotAnsweredClick from calling get(0) on an empty
                // list.
                if (notansarr.size() > 0) {
                    handleNotAnsweredClick();
                }
            }
        });

        layoutWorng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size check keeps handleWrongClick from calling get(0) on an empty list.
                if (wrongarr.size() > 0) {
                    handleWrongClick();
                }
            }
        });

        layoutCorrent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The size check keeps handleCorrectClick from calling get(0) on an empty list.
                if (correctarr.size() > 0) {
                    handleCorrectClick();
                }
            }
        });
    }

    /**
     * Recreates the five WebViews and blocks drag gestures on them, so question and option text
     * cannot be scrolled by touch.
     */
    private void setTouchListner() {
        // The views are recreated first so the listeners below attach to the WebViews that are on
        // screen at this moment.
        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        // Returning true for ACTION_MOVE consumes drags; down, up and other events return false
        // and reach the WebView as usual.
        txtQuestion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }

                return false;
            }
        });

        txtOptionA.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }

                return false;
            }
        });

        txtOptionB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }

                return false;
            }
        });

        txtOptionC.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }

                return false;
            }
        });

        txtOptionD.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Makes the layout's toolbar the action bar, shows the test name, closes the screen on cancel
     * and opens the question grid from the pop-up icon.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be found in the content view set in onCreate, which is why setToolbar
        // runs after setContentView.
        setSupportActionBar(toolbar);

        // These three views are looked up inside the toolbar rather than the whole layout.
        imgCancel = (ImageView) toolbar.findViewById(R.id.imgCancel);
        txtToolbar = (TextView) toolbar.findViewById(R.id.txtToolbar);
        imgQuestionSolutionPopUp = (ImageView) toolbar.findViewById(R.id.imgQuestionSolutionPopUp);

        txtToolbar.setText(testname);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel simply finishes the activity.
                finish();
            }
        });

        imgQuestionSolutionPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds and shows a new grid dialog on each tap.
                showQuestionsDialog();
            }
        });
    }

    /**
     * Shows a right-side dialog with a grid of every question coloured by status; tapping a number
     * jumps the solution view to that question in its group and closes the dialog.
     */
    private void showQuestionsDialog() {
        dialog = new Dialog(MockTestResultActivity.this);
        // The no-title feature must be requested before setContentView on the dialog, as Android
        // requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_solutionquestion);
        // Right gravity places the dialog at the screen's right edge, and the style supplies its
        // slide-in animation.
        dialog.getWindow().setGravity(Gravity.RIGHT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.right_to_left_animation;

        gridQuestions = (GridView) dialog.findViewById(R.id.gridQuestions);
        // Clearing first keeps entries from earlier openings out of the grid.
        testArrayList.clear();
        for (int i = 0; i < quesarray.size(); i++) {
            DrawerQuesModal dsmodal = new DrawerQuesModal();
            // Status is mapped to the adapter's background text: "Correct" stays "Correct", ""
            // becomes "Wrong", "Not Answered" becomes "NotAns"; other statuses get no background
            // text.
            if (quesarray.get(i).getQuesStatus().equals("Correct")) {
                dsmodal.setBgText("Correct");
            } else if (quesarray.get(i).getQuesStatus().equals("")) {
                dsmodal.setBgText("Wrong");
            }

            if (quesarray.get(i).getQuesStatus().equals("Not Answered")) {
                dsmodal.setBgText("NotAns");
            }
            // Numbers are 1-based, so grid position p matches quesarray index p and a quesnum of p
            // + 1.
            dsmodal.setIDQuestion("" + (i + 1));
            testArrayList.add(dsmodal);
        }

        // A new adapter wraps testArrayList each time the dialog is built.
        DrawerQuesGridAdapter testAdapter = new DrawerQuesGridAdapter(MockTestResultActivity.this, testArrayList);
        gridQuestions.setAdapter(testAdapter);

        // Finds which group the tapped question belongs to, moves that group's index onto it,
        // redraws, and dismisses the dialog.
        gridQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // The tapped question's status decides which group is shown; statuses matching no
                // branch only close the dialog.
                if (quesarray.get(position).getQuesStatus().equals("Correct")) {
                    tabname = "Correct";

                    // Highlights the Correct tile and switches the other two to their "_s"
                    // drawables.
                    layoutNotAns.setBackgroundResource(R.drawable.no_ans_s);
                    layoutWorng.setBackgroundResource(R.drawable.wrong_s);
                    layoutCorrent.setBackgroundResource(R.drawable.correct);

                    // Linear search for the entry whose quesnum equals position + 1. Example:
                    // tapping grid position 4 looks for "5"; with correctarr numbers "1", "5", "9"
                    // the index becomes 1.
                    for (int i = 0; i < correctarr.size(); i++) {
                        if (position + 1 == Integer.parseInt(correctarr.get(i).getQuesnum())) {
                            correct_current_question = i;
                        }
                    }

                    // One correct question hides both buttons; otherwise index 0 hides Prev, the
                    // last index hides Next, and anything between shows both. Example: index 1 of
                    // 3 shows both.
                    if (correctarr.size() == 1) {
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.INVISIBLE);
                    } else if (correct_current_question <= 0) {
                        txtPrev.setVisibility(View.INVISIBLE);
                        txtNext.setVisibility(View.VISIBLE);
                    } else if (correct_current_question >= (correctarr.size() - 1)) {
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.VISIBLE);
                    } else {
                        txtPrev.setVisibility(View.VISIBLE);
                        txtNext.setVisibility(View.VISIBLE);
                    }

                    // Clears every box before drawing the chosen question.
                    chk_CheckA.setChecked(false);
                    chk_CheckB.setChecked(false);
                    chk_CheckC.setChecked(false);
                    chk_CheckD.setChecked(false);

                    // Drawables go back to the normal selector, since the Wrong group sets crosses
                    // on these same boxes.
                    chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
                    chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
                    chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
                    chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);

                    // Example: index 1 of 3 shows "2/3" with the question's own number in the
                    // label.
                    txt_ques_num_ratio.setText((correct_current_question + 1) + "/" + correctarr.size());
                    txtQuestionNo.setText("Q:" + correctarr.get(correct_current_question).getQuesnum());

                    // New WebViews are created before content is loaded into them.
                    setQuestionWebView();
                    setOptionA_WebView();
                    setOptionB_WebView();
                    setOptionC_WebView();
                    setOptionD_WebView();

                    txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtQuestion.setHapticFeedbackEnabled(false);
                    txtQuestion.setVerticalScrollBarEnabled(false);
                    txtQuestion.setHorizontalScrollBarEnabled(false);
                    txtQuestion.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                    txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionA.setHapticFeedbackEnabled(false);
                    txtOptionA.setVerticalScrollBarEnabled(false);
                    txtOptionA.setHorizontalScrollBarEnabled(false);
                    txtOptionA.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionB.setHapticFeedbackEnabled(false);
                    txtOptionB.setVerticalScrollBarEnabled(false);
                    txtOptionB.setHorizontalScrollBarEnabled(false);
                    txtOptionB.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionC.setHapticFeedbackEnabled(false);
                    txtOptionC.setVerticalScrollBarEnabled(false);
                    txtOptionC.setHorizontalScrollBarEnabled(false);
                    txtOptionC.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionD.setHapticFeedbackEnabled(false);
                    txtOptionD.setVerticalScrollBarEnabled(false);
                    txtOptionD.setHorizontalScrollBarEnabled(false);
                    txtOptionD.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    // Only the first checked option in order A to D is ticked.
                    if (correctarr.get(correct_current_question).getOptions().get(0).isChecked()) {
                        chk_CheckA.setChecked(true);
                    } else if (correctarr.get(correct_current_question).getOptions().get(1).isChecked()) {
                        chk_CheckB.setChecked(true);
                    } else if (correctarr.get(correct_current_question).getOptions().get(2).isChecked()) {
                        chk_CheckC.setChecked(true);
                    } else if (correctarr.get(correct_current_question).getOptions().get(3).isChecked()) {
                        chk_CheckD.setChecked(true);
                    }
                } else if (quesarray.get(position).getQuesStatus().equals("")) {
                    // Highlights the Wrong tile and switches the other two to their "_s"
                    // drawables.
                    tabname = "Wrong";

                    layoutNotAns.setBackgroundResource(R.drawable.no_ans_s);
                    layoutWorng.setBackgroundResource(R.drawable.wrong);
                    layoutCorrent.setBackgroundResource(R.drawable.correct_s);

                    // Finds the wrong question whose quesnum equals position + 1 and makes it the
                    // current index.
                    for (int i = 0; i < wrongarr.size(); i++) {
                        if (position + 1 == Integer.parseInt(wrongarr.get(i).getQuesnum())) {
                            wrong_current_question = i;
                        }
                    }

                    // The first matching test wins: index 0 hides Prev, the last index hides Next,
                    // and only an index that is neither reaches the single-item test.
                    if (wrong_current_question <= 0) {
                        txtPrev.setVisibility(View.INVISIBLE);
                        txtNext.setVisibility(View.VISIBLE);
                    } else if (wrong_current_question >= (wrongarr.size() - 1)) {
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.VISIBLE);
                    } else if (wrongarr.size() == 1) {
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.INVISIBLE);
                    } else {
                        txtPrev.setVisibility(View.VISIBLE);
                        txtNext.setVisibility(View.VISIBLE);
                    }


                    // Boxes are cleared; drawables are set below only on the boxes that get
                    // marked.
                    chk_CheckA.setChecked(false);
                    chk_CheckB.setChecked(false);
                    chk_CheckC.setChecked(false);
                    chk_CheckD.setChecked(false);

                    // Ratio and label follow the new index.
                    txt_ques_num_ratio.setText((wrong_current_question + 1) + "/" + wrongarr.size());
                    txtQuestionNo.setText("Q:" + wrongarr.get(wrong_current_question).getQuesnum());

                    // New WebViews are created before content is loaded into them.
                    setQuestionWebView();
                    setOptionA_WebView();
                    setOptionB_WebView();
                    setOptionC_WebView();
                    setOptionD_WebView();

                    txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtQuestion.setHapticFeedbackEnabled(false);
                    txtQuestion.setVerticalScrollBarEnabled(false);
                    txtQuestion.setHorizontalScrollBarEnabled(false);
                    txtQuestion.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                    txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionA.setHapticFeedbackEnabled(false);
                    txtOptionA.setVerticalScrollBarEnabled(false);
                    txtOptionA.setHorizontalScrollBarEnabled(false);
                    txtOptionA.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionB.setHapticFeedbackEnabled(false);
                    txtOptionB.setVerticalScrollBarEnabled(false);
                    txtOptionB.setHorizontalScrollBarEnabled(false);
                    txtOptionB.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionC.setHapticFeedbackEnabled(false);
                    txtOptionC.setVerticalScrollBarEnabled(false);
                    txtOptionC.setHorizontalScrollBarEnabled(false);
                    txtOptionC.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionD.setHapticFeedbackEnabled(false);
                    txtOptionD.setVerticalScrollBarEnabled(false);
                    txtOptionD.setHorizontalScrollBarEnabled(false);
                    txtOptionD.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    // The user's pick, the first checked option in order A to D, gets the cross
                    // selector and a tick.
                    if (wrongarr.get(wrong_current_question).getOptions().get(0).isChecked()) {
                        chk_CheckA.setButtonDrawable(R.drawable.cross_check_selector);
                        chk_CheckA.setChecked(true);
                    } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isChecked()) {
                        chk_CheckB.setButtonDrawable(R.drawable.cross_check_selector);
                        chk_CheckB.setChecked(true);
                    } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isChecked()) {
                        chk_CheckC.setButtonDrawable(R.drawable.cross_check_selector);
                        chk_CheckC.setChecked(true);
                    } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isChecked()) {
                        chk_CheckD.setButtonDrawable(R.drawable.cross_check_selector);
                        chk_CheckD.setChecked(true);
                    }

                    // The first correct option gets the normal selector and a tick; it runs after
                    // the cross chain and wins on a shared box.
                    if (wrongarr.get(wrong_current_question).getOptions().get(0).isIsCorrect()) {
                        chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
                        chk_CheckA.setChecked(true);
                    } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isIsCorrect()) {
                        chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
                        chk_CheckB.setChecked(true);
                    } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isIsCorrect()) {
                        chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
                        chk_CheckC.setChecked(true);
                    } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isIsCorrect()) {
                        chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);
                        chk_CheckD.setChecked(true);
                    }

                } else if (quesarray.get(position).getQuesStatus().equals("Not Answered")) {
                    // Highlights the Not Answered tile and switches the other two to their "_s"
                    // drawables.
                    tabname = "Not Answered";

                    layoutNotAns.setBackgroundResource(R.drawable.no_ans);
                    layoutWorng.setBackgroundResource(R.drawable.wrong_s);
                    layoutCorrent.setBackgroundResource(R.drawable.correct_s);

                    // Finds the unanswered question whose quesnum equals position + 1 and makes it
                    // the current index.
                    for (int i = 0; i < notansarr.size(); i++) {
                        if (position + 1 == Integer.parseInt(notansarr.get(i).getQuesnum())) {
                            notans_current_question = i;
                        }
                    }

                    // The first matching test wins: index 0 hides Prev, the last index hides Next,
                    // and anything else shows both unless only one entry exists.
                    if (notans_current_question <= 0) {
                        txtPrev.setVisibility(View.INVISIBLE);
                        txtNext.setVisibility(View.VISIBLE);
                    } else if (notans_current_question >= (notansarr.size() - 1)) {
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.VISIBLE);
                    } else if (notansarr.size() == 1) {
                        txtNext.setVisibility(View.INVISIBLE);
                        txtPrev.setVisibility(View.INVISIBLE);
                    } else {
                        txtPrev.setVisibility(View.VISIBLE);
                        txtNext.setVisibility(View.VISIBLE);
                    }

                    // Boxes are cleared and reset to the normal selector, since crosses may remain
                    // from the Wrong group.
                    chk_CheckA.setChecked(false);
                    chk_CheckB.setChecked(false);
                    chk_CheckC.setChecked(false);
                    chk_CheckD.setChecked(false);

                    chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
                    chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
                    chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
                    chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);

                    // Example: index 0 of 2 shows "1/2".
                    txt_ques_num_ratio.setText((notans_current_question + 1) + "/" + notansarr.size());
                    txtQuestionNo.setText("Q:" + notansarr.get(notans_current_question).getQuesnum());

                    // New WebViews are created before content is loaded into them.
                    setQuestionWebView();
                    setOptionA_WebView();
                    setOptionB_WebView();
                    setOptionC_WebView();
                    setOptionD_WebView();

                    txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtQuestion.setHapticFeedbackEnabled(false);
                    txtQuestion.setVerticalScrollBarEnabled(false);
                    txtQuestion.setHorizontalScrollBarEnabled(false);
                    txtQuestion.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                    txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionA.setHapticFeedbackEnabled(false);
                    txtOptionA.setVerticalScrollBarEnabled(false);
                    txtOptionA.setHorizontalScrollBarEnabled(false);
                    txtOptionA.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionB.setHapticFeedbackEnabled(false);
                    txtOptionB.setVerticalScrollBarEnabled(false);
                    txtOptionB.setHorizontalScrollBarEnabled(false);
                    txtOptionB.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionC.setHapticFeedbackEnabled(false);
                    txtOptionC.setVerticalScrollBarEnabled(false);
                    txtOptionC.setHorizontalScrollBarEnabled(false);
                    txtOptionC.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    txtOptionD.setHapticFeedbackEnabled(false);
                    txtOptionD.setVerticalScrollBarEnabled(false);
                    txtOptionD.setHorizontalScrollBarEnabled(false);
                    txtOptionD.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

                    // Ticks the first correct option in order A to D, since an unanswered question
                    // has no user choice to show.
                    if (notansarr.get(notans_current_question).getOptions().get(0).isIsCorrect()) {
                        chk_CheckA.setChecked(true);
                    } else if (notansarr.get(notans_current_question).getOptions().get(1).isIsCorrect()) {
                        chk_CheckB.setChecked(true);

                    } else if (notansarr.get(notans_current_question).getOptions().get(2).isIsCorrect()) {
                        chk_CheckC.setChecked(true);

                    } else if (notansarr.get(notans_current_question).getOptions().get(3).isIsCorrect()) {
                        chk_CheckD.setChecked(true);

                    }
                }
                // The dialog closes after any tap, including on a question whose status matched no
                // branch.
                dialog.dismiss();
            }
        });
        // Shown after the adapter and click handler are in place.
        dialog.show();
    }

    /**
     * Binds every view of the result and solution layouts to its field; it must run before any
     * code here writes text, sets listeners or changes visibility on them.
     */
    private void setWidgets() {
        pieChart = (PieChart) findViewById(R.id.chart);
        quesratio_text = (TextView) findViewById(R.id.quesratio_text);
        correctcount_text = (TextView) findViewById(R.id.correctcount_text);
        wrongcount_text = (TextView) findViewById(R.id.wrongcount_text);
        notansweredcount_text = (TextView) findViewById(R.id.notansweredcount_text);
        myscorecount = (TextView) findViewById(R.id.myscorecount);
        bestscorecount = (TextView) findViewById(R.id.bestscorecount);
        totalcandidatescount = (TextView) findViewById(R.id.totalcandidatescount);
        attemptagain_text = (TextView) findViewById(R.id.attemptagain_text);

        txtResult = (TextView) findViewById(R.id.txtResult);
        txtSolution = (TextView) findViewById(R.id.txtSolution);

        txtMyRankNo = (TextView) findViewById(R.id.txtMyRankNo);

        result_layout = (RelativeLayout) findViewById(R.id.result_layout);
        solution_layout = (RelativeLayout) findViewById(R.id.solution_layout);

        layoutNotAns = (LinearLayout) findViewById(R.id.layoutNotAns);
        layoutWorng = (LinearLayout) findViewById(R.id.layoutWorng);
        layoutCorrent = (LinearLayout) findViewById(R.id.layoutCorrent);
        my_Rank_layout = (LinearLayout) findViewById(R.id.my_Rank_layout);

        sol_correctcount_text = (TextView) findViewById(R.id.sol_correctcount_text);
        sol_wrongcount_text = (TextView) findViewById(R.id.sol_wrongcount_text);
        sol_notansweredcount_text = (TextView) findViewById(R.id.sol_notansweredcount_text);

        txtQuestionNo = (TextView) findViewById(R.id.txtQuestionNo);
        txtPrev = (TextView) findViewById(R.id.txtPrev);
        txt_ques_num_ratio = (TextView) findViewById(R.id.txt_ques_num_ratio);
        txtNext = (TextView) findViewById(R.id.txtNext);

        chk_CheckA = (CheckBox) findViewById(R.id.chk_CheckA);
        chk_CheckB = (CheckBox) findViewById(R.id.chk_CheckB);
        chk_CheckC = (CheckBox) findViewById(R.id.chk_CheckC);
        chk_CheckD = (CheckBox) findViewById(R.id.chk_CheckD);

        layout_Question = (LinearLayout) findViewById(R.id.layout_Question);
        layout_OptionA = (LinearLayout) findViewById(R.id.layout_OptionA);
        layout_OptionB = (LinearLayout) findViewById(R.id.layout_OptionB);
        layout_OptionC = (LinearLayout) findViewById(R.id.layout_OptionC);
        layout_OptionD = (LinearLayout) findViewById(R.id.layout_OptionD);
    }

    /**
     * Opens the Wrong group on its first question, highlighting its tile and marking the user's
     * pick with a cross and the correct option with a tick.
     */
    private void handleWrongClick() {
        // Every opening of the group starts again at its first question.
        wrong_current_question = 0;

        tabname = "Wrong";

        // Only the Wrong tile is highlighted; the others use their "_s" drawables.
        layoutNotAns.setBackgroundResource(R.drawable.no_ans_s);
        layoutWorng.setBackgroundResource(R.drawable.wrong);
        layoutCorrent.setBackgroundResource(R.drawable.correct_s);

        // Boxes are cleared; drawables are set below only on the boxes that get marked.
        chk_CheckA.setChecked(false);
        chk_CheckB.setChecked(false);
        chk_CheckC.setChecked(false);
        chk_CheckD.setChecked(false);


        // At index 0 Prev is hidden; Next is hidden too when there is a single wrong question.
        if (wrongarr.size() == 1) {
            txtPrev.setVisibility(View.INVISIBLE);
            txtNext.setVisibility(View.INVISIBLE);
        } else {
            txtPrev.setVisibility(View.INVISIBLE);
            txtNext.setVisibility(View.VISIBLE);
        }

        // Always shows "1/n" here, with the first wrong question's number from the full test.
        txt_ques_num_ratio.setText((wrong_current_question + 1) + "/" + wrongarr.size());
        txtQuestionNo.setText("Q:" + wrongarr.get(wrong_current_question).getQuesnum());

        // Fresh WebViews are created before their settings and content are applied.
        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        // Same settings as elsewhere: single column, no haptics, no scroll bars, HTML loaded with
        // no base URL.
        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtQuestion.setHapticFeedbackEnabled(false);
        txtQuestion.setVerticalScrollBarEnabled(false);
        txtQuestion.setHorizontalScrollBarEnabled(false);
        txtQuestion.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionA.setHapticFeedbackEnabled(false);
        txtOptionA.setVerticalScrollBarEnabled(false);
        txtOptionA.setHorizontalScrollBarEnabled(false);
        txtOptionA.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionB.setHapticFeedbackEnabled(false);
        txtOptionB.setVerticalScrollBarEnabled(false);
        txtOptionB.setHorizontalScrollBarEnabled(false);
        txtOptionB.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionC.setHapticFeedbackEnabled(false);
        txtOptionC.setVerticalScrollBarEnabled(false);
        txtOptionC.setHorizontalScrollBarEnabled(false);
        txtOptionC.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionD.setHapticFeedbackEnabled(false);
        txtOptionD.setVerticalScrollBarEnabled(false);
        txtOptionD.setHorizontalScrollBarEnabled(false);
        txtOptionD.loadDataWithBaseURL(null, wrongarr.get(wrong_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        // The first checked option, in order A to D, is drawn with the cross selector and ticked.
        if (wrongarr.get(wrong_current_question).getOptions().get(0).isChecked()) {
            chk_CheckA.setButtonDrawable(R.drawable.cross_check_selector);
            chk_CheckA.setChecked(true);
        } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isChecked()) {
            chk_CheckB.setButtonDrawable(R.drawable.cross_check_selector);
            chk_CheckB.setChecked(true);
        } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isChecked()) {
            chk_CheckC.setButtonDrawable(R.drawable.cross_check_selector);
            chk_CheckC.setChecked(true);
        } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isChecked()) {
            chk_CheckD.setButtonDrawable(R.drawable.cross_check_selector);
            chk_CheckD.setChecked(true);
        }

        // The first correct option is drawn with the normal selector and ticked; running second,
        // it wins on a shared box.
        if (wrongarr.get(wrong_current_question).getOptions().get(0).isIsCorrect()) {
            chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
            chk_CheckA.setChecked(true);
        } else if (wrongarr.get(wrong_current_question).getOptions().get(1).isIsCorrect()) {
            chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
            chk_CheckB.setChecked(true);
        } else if (wrongarr.get(wrong_current_question).getOptions().get(2).isIsCorrect()) {
            chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
            chk_CheckC.setChecked(true);
        } else if (wrongarr.get(wrong_current_question).getOptions().get(3).isIsCorrect()) {
            chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);
            chk_CheckD.setChecked(true);
        }

    }

    /**
     * Opens the Correct group on its first question and ticks the option the user chose.
     */
    private void handleCorrectClick() {
        // Every opening of the group starts again at its first question.
        correct_current_question = 0;
        tabname = "Correct";

        // Only the Correct tile is highlighted; the others use their "_s" drawables.
        layoutNotAns.setBackgroundResource(R.drawable.no_ans_s);
        layoutWorng.setBackgroundResource(R.drawable.wrong_s);
        layoutCorrent.setBackgroundResource(R.drawable.correct);

        chk_CheckA.setChecked(false);
        chk_CheckB.setChecked(false);
        chk_CheckC.setChecked(false);
        chk_CheckD.setChecked(false);

        // Drawables go back to the normal selector, since the Wrong group may have left crosses on
        // these boxes.
        chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
        chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
        chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
        chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);

        // At index 0 Prev is hidden; Next is hidden too when there is a single correct question.
        if (correctarr.size() == 1) {
            txtPrev.setVisibility(View.INVISIBLE);
            txtNext.setVisibility(View.INVISIBLE);
        } else {
            txtPrev.setVisibility(View.INVISIBLE);
            txtNext.setVisibility(View.VISIBLE);
        }

        // Always shows "1/n" here, with the first correct question's number from the full test.
        txt_ques_num_ratio.setText((correct_current_question + 1) + "/" + correctarr.size());
        txtQuestionNo.setText("Q:" + correctarr.get(correct_current_question).getQuesnum());

        // Fresh WebViews are created before their settings and content are applied.
        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtQuestion.setHapticFeedbackEnabled(false);
        txtQuestion.setVerticalScrollBarEnabled(false);
        txtQuestion.setHorizontalScrollBarEnabled(false);
        txtQuestion.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionA.setHapticFeedbackEnabled(false);
        txtOptionA.setVerticalScrollBarEnabled(false);
        txtOptionA.setHorizontalScrollBarEnabled(false);
        txtOptionA.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionB.setHapticFeedbackEnabled(false);
        txtOptionB.setVerticalScrollBarEnabled(false);
        txtOptionB.setHorizontalScrollBarEnabled(false);
        txtOptionB.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionC.setHapticFeedbackEnabled(false);
        txtOptionC.setVerticalScrollBarEnabled(false);
        txtOptionC.setHorizontalScrollBarEnabled(false);
        txtOptionC.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionD.setHapticFeedbackEnabled(false);
        txtOptionD.setVerticalScrollBarEnabled(false);
        txtOptionD.setHorizontalScrollBarEnabled(false);
        txtOptionD.loadDataWithBaseURL(null, correctarr.get(correct_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        // Only the first checked option in order A to D is ticked.
        if (correctarr.get(correct_current_question).getOptions().get(0).isChecked()) {
            chk_CheckA.setChecked(true);
        } else if (correctarr.get(correct_current_question).getOptions().get(1).isChecked()) {
            chk_CheckB.setChecked(true);
        } else if (correctarr.get(correct_current_question).getOptions().get(2).isChecked()) {
            chk_CheckC.setChecked(true);
        } else if (correctarr.get(correct_current_question).getOptions().get(3).isChecked()) {
            chk_CheckD.setChecked(true);
        }
    }

    /**
     * Opens the Not Answered group on its first question and ticks the correct option, since the
     * user chose none.
     */
    private void handleNotAnsweredClick() {
        notans_current_question = 0;
        tabname = "Not Answered";

        // Only the Not Answered tile is highlighted; the others use their "_s" drawables.
        layoutNotAns.setBackgroundResource(R.drawable.no_ans);
        layoutWorng.setBackgroundResource(R.drawable.wrong_s);
        layoutCorrent.setBackgroundResource(R.drawable.correct_s);

        chk_CheckA.setChecked(false);
        chk_CheckB.setChecked(false);
        chk_CheckC.setChecked(false);
        chk_CheckD.setChecked(false);


        // Drawables go back to the normal selector, since the Wrong group may have left crosses on
        // these boxes.
        chk_CheckA.setButtonDrawable(R.drawable.questioncheckselector);
        chk_CheckB.setButtonDrawable(R.drawable.questioncheckselector);
        chk_CheckC.setButtonDrawable(R.drawable.questioncheckselector);
        chk_CheckD.setButtonDrawable(R.drawable.questioncheckselector);

        // At index 0 Prev is hidden; Next is hidden too when there is a single unanswered
        // question.
        if (notansarr.size() == 1) {
            txtPrev.setVisibility(View.INVISIBLE);
            txtNext.setVisibility(View.INVISIBLE);
        } else {
            txtPrev.setVisibility(View.INVISIBLE);
            txtNext.setVisibility(View.VISIBLE);
        }

        // Always shows "1/n" here, with the first unanswered question's number from the full test.
        txt_ques_num_ratio.setText((notans_current_question + 1) + "/" + notansarr.size());
        txtQuestionNo.setText("Q:" + notansarr.get(notans_current_question).getQuesnum());

        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtQuestion.setHapticFeedbackEnabled(false);
        txtQuestion.setVerticalScrollBarEnabled(false);
        txtQuestion.setHorizontalScrollBarEnabled(false);
        txtQuestion.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionA.setHapticFeedbackEnabled(false);
        txtOptionA.setVerticalScrollBarEnabled(false);
        txtOptionA.setHorizontalScrollBarEnabled(false);
        txtOptionA.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionB.setHapticFeedbackEnabled(false);
        txtOptionB.setVerticalScrollBarEnabled(false);
        txtOptionB.setHorizontalScrollBarEnabled(false);
        txtOptionB.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionC.setHapticFeedbackEnabled(false);
        txtOptionC.setVerticalScrollBarEnabled(false);
        txtOptionC.setHorizontalScrollBarEnabled(false);
        txtOptionC.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionD.setHapticFeedbackEnabled(false);
        txtOptionD.setVerticalScrollBarEnabled(false);
        txtOptionD.setHorizontalScrollBarEnabled(false);
        txtOptionD.loadDataWithBaseURL(null, notansarr.get(notans_current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        // Only the first correct option in order A to D is ticked.
        if (notansarr.get(notans_current_question).getOptions().get(0).isIsCorrect()) {
            chk_CheckA.setChecked(true);

        } else if (notansarr.get(notans_current_question).getOptions().get(1).isIsCorrect()) {
            chk_CheckB.setChecked(true);

        } else if (notansarr.get(notans_current_question).getOptions().get(2).isIsCorrect()) {
            chk_CheckC.setChecked(true);

        } else if (notansarr.get(notans_current_question).getOptions().get(3).isIsCorrect()) {
            chk_CheckD.setChecked(true);

        }
    }

    /**
     * COPY protection
     */
    private void setOnWebViewLongPress() {
        // Recreates the five WebViews so the long-press handlers below attach to the views now on
        // screen.
        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        // Long clicks must be enabled for the listeners below to receive them.
        txtQuestion.setLongClickable(true);
        txtOptionA.setLongClickable(true);
        txtOptionB.setLongClickable(true);
        txtOptionC.setLongClickable(true);
        txtOptionD.setLongClickable(true);

        // Returning true consumes the long press, so the WebView does not start its own text
        // selection on it.
        txtQuestion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        txtOptionA.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        txtOptionB.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        txtOptionC.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        txtOptionD.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /***
     * Set Web View
     */
    public void setQuestionWebView() {
        // Looks up the container, creates a new WebView, removes the old children so only the new
        // view remains, adds it and protects it. Callers must apply settings and load content
        // after this call, because they go to the new instance.
        layout_Question = (LinearLayout) findViewById(R.id.layout_Question);
        txtQuestion = new WebView(MockTestResultActivity.this);
        layout_Question.removeAllViews();
        layout_Question.addView(txtQuestion);
        protectWebView(txtQuestion);
    }

    /**
     * Same replacement as setQuestionWebView, for option A's container and field.
     */
    public void setOptionA_WebView() {
        layout_OptionA = (LinearLayout) findViewById(R.id.layout_OptionA);
        txtOptionA = new WebView(MockTestResultActivity.this);
        layout_OptionA.removeAllViews();
        layout_OptionA.addView(txtOptionA);
        protectWebView(txtOptionA);
    }

    /**
     * Same replacement as setQuestionWebView, for option B's container and field.
     */
    public void setOptionB_WebView() {
        layout_OptionB = (LinearLayout) findViewById(R.id.layout_OptionB);
        txtOptionB = new WebView(MockTestResultActivity.this);
        layout_OptionB.removeAllViews();
        layout_OptionB.addView(txtOptionB);
        protectWebView(txtOptionB);
    }

    /**
     * Same replacement as setQuestionWebView, for option C's container and field.
     */
    public void setOptionC_WebView() {
        layout_OptionC = (LinearLayout) findViewById(R.id.layout_OptionC);
        txtOptionC = new WebView(MockTestResultActivity.this);
        layout_OptionC.removeAllViews();
        layout_OptionC.addView(txtOptionC);
        protectWebView(txtOptionC);
    }

    /**
     * Same replacement as setQuestionWebView, for option D's container and field.
     */
    public void setOptionD_WebView() {
        layout_OptionD = (LinearLayout) findViewById(R.id.layout_OptionD);
        txtOptionD = new WebView(MockTestResultActivity.this);
        layout_OptionD.removeAllViews();
        layout_OptionD.addView(txtOptionD);
        protectWebView(txtOptionD);
    }

    /**
     * Gives a new WebView the long-press and drag handlers, so every replacement made by the
     * set*WebView methods keeps the same behaviour as the first.
     */
    private void protectWebView(WebView webView) {
        // Long clicks are enabled so the consuming listener below receives them.
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // Touch handler that swallows drags.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // True only for ACTION_MOVE, so drags are consumed and taps still reach the
                // WebView.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * Sample result data
     */
    String result = "[{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21661\",\"correct_count\":\"0\"},{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21662\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21663\",\"correct_count\":\"0\"},{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21664\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21665\",\"correct_count\":\"0\"},{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21666\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21667\",\"correct_count\":\"0\"},{\"user_question_option\":\"1\",\"question_time\":120,\"question_id\":\"21668\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21669\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21670\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21671\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21672\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21673\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21674\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21675\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21676\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21677\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21678\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21679\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21680\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21681\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21682\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21683\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21684\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21685\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21686\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21687\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21688\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21689\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21690\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21691\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21692\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21693\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21694\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21695\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21697\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21698\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21699\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21700\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21701\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21702\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21703\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21704\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21705\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21706\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21707\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21708\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21709\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21710\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21711\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21712\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21713\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21714\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21715\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21716\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21717\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21718\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21719\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21720\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21721\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21722\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21723\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21724\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21725\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21726\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21727\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21728\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21729\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21730\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21731\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21732\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21733\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21734\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21735\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21736\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21737\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21738\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21739\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21740\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21741\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21742\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21743\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21744\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21745\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21746\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21747\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21748\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21749\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21750\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21751\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21752\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21753\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21754\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21755\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21756\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21757\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21758\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21759\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21760\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21761\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21762\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21763\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21764\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21765\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21766\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21767\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21768\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21769\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21770\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21771\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21773\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21774\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21775\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21776\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21777\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21778\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21779\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21780\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21781\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21782\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21783\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21784\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21785\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21786\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21787\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21788\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21789\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21790\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21791\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21792\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21793\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21794\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21795\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21796\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21797\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21798\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21799\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21800\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21801\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21802\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21803\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21804\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21805\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21806\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21807\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21808\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21809\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21810\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21811\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21812\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21813\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21814\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21815\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21816\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21817\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21818\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21819\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21820\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21821\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21822\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21823\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21824\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21825\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21826\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21827\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21828\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21829\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21830\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21831\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21832\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21833\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21834\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21835\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21836\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21837\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21838\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21839\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21840\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21841\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21842\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21843\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21844\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21845\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21846\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21847\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21848\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21849\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21850\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21851\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21852\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21853\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21854\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21855\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21856\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21857\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21858\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21859\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21860\",\"correct_count\":\"0\"}," +
            "{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21861\",\"correct_count\":\"0\"},{\"user_question_option\":\"0\",\"question_time\":120,\"question_id\":\"21862\",\"correct_count\":\"0\"}]";

    /**
     * Handle the result data
     */
    IhttpResponseListener ihttpResponseListener = new IhttpResponseListener() {

        // Reads the server's reply fields and, when success is "1", asks the Handler to show and
        // save them.
        @Override
        public void handleResponse(JSONObject response) {
            try {

                // getString throws JSONException for a missing key; then the remaining fields are
                // not read, no message is sent, and the catch prints the error, while fields read
                // before it keep their new values.
                strSuccess = response.getString("success");
                SeriesData = response.getString("SeriesData");
                BestScore = response.getString("BestScore");
                Rank = response.getString("Rank");
                TotalUser = response.getString("TotalUser");
                MyScore = response.getString("MyScore");

                // Any success value other than "1" leaves the screen and the database unchanged.
                if (strSuccess.equals("1")) {
                    // add to handler
                    handler.sendEmptyMessage(1);
                }

            } catch (Exception e) {
                // Parsing errors are printed only; the result labels keep their earlier values.
                e.printStackTrace();
            }
        }
    };

    /**
     * Handle Exception in URL
     */
    IhttpExceptionListener ihttpExceptionListener = new IhttpExceptionListener() {

        // Called when the request fails; it keeps the message and defers the logging to the
        // Handler.
        @Override
        public void handleException(String result) {
            // Stored before sending the message so the Handler reads the new text.
            error_Message = result;
            // Message 2 makes the Handler log error_Message.
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Shows the server result and stores it in the local database
     */
    Handler handler = new Handler() {

        // Created with the no-argument constructor while the activity is constructed, so this
        // Handler runs its messages on the main thread, where updating views is allowed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 shows and saves the server's figures; message 2 logs the error.
            switch (msg.what) {

                case 1: {
                    // Server figures replace the local ones shown in the result view.
                    totalcandidatescount.setText(TotalUser);
                    bestscorecount.setText(BestScore);
                    myscorecount.setText(MyScore);
                    txtMyRankNo.setText(Rank);

                    try {
                        // The database is opened before the lookup and the insert or update, and
                        // closed after them.
                        dataSource.DBSQLiteopen();

                        // A return of 0 leads to an insert below; any other value leads to an
                        // update of the existing record for this user and quiz.
                        int testResult = dataSource.checkifRecorExist(strUserID, quiz_id);

                        // The record combines the Intent's test details and counts with the
                        // server's rank figures.
                        ModalTestResult testResultModalObj = new ModalTestResult();

                        testResultModalObj.setQuiz_id(quiz_id);
                        testResultModalObj.setUser_id(strUserID);
                        testResultModalObj.setTestname(testname);
                        testResultModalObj.setTestTimeLimit(TestTimeLimit);
                        testResultModalObj.setTestTimeLeft("");
                        testResultModalObj.setTotal_question(total_question);
                        testResultModalObj.setCorrect_answers(correct_answers);
                        testResultModalObj.setWrong_answers(wrong_answers);
                        testResultModalObj.setSkipped(skipped);
                        testResultModalObj.setTotalUser(TotalUser);
                        testResultModalObj.setBestScore(BestScore);
                        testResultModalObj.setMyScore(MyScore);
                        testResultModalObj.setRank(Rank);
                        testResultModalObj.setIS_Result(1);
                        testResultModalObj.setIs_Resume(0);
                        // The full question list, with the answers of this attempt, is stored with
                        // the record.
                        testResultModalObj.setArrayList(quesarray);
                        testResultModalObj.setLastQuesAttampt("0");

                        // Insert for a new user and quiz pair, update otherwise, so repeated
                        // results never create a second record.
                        if (testResult == 0) {
                            dataSource.insertTestResult(testResultModalObj);
                        } else {
                            dataSource.updateResultTestData(testResultModalObj);
                        }

                        dataSource.DBSQLiteclose();
                    } catch (SQLException e) {
                        // A database error is printed, and the figures already shown stay on
                        // screen.
                        e.printStackTrace();
                    }

                    break;
                }

                case 2: {
                    // Only logs the error; the screen keeps the local figures it already shows.
                    Log.e("MockTestResult", "++++Error++++" + error_Message);
                    break;
                }

            }
        }
    };


}
