/*
 * Runs one timed multiple-choice test screen. It takes the questions and settings from the
 * launching Intent and shows one question with options A to D in WebViews that are rebuilt for
 * each question. The chosen option is recorded in the shared questionarr list. Save and Next, Mark
 * and Review, and the question grid dialog all move current_question and update the status entry
 * at the same index in drawerQuesNoArrayList. A CountDownTimer keeps the remaining time in
 * milisec: Pause cancels it and Resume starts a new one from that value. Finish and time-up score
 * the answers and open MockTestResultActivity; leaving while paused stores progress through
 * TestResultDataSource.
 */
package com.weldalin.paras;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalin.adapters.DrawerQuesGridAdapter;
import com.weldalin.beans.DrawerQuesModal;
import com.weldalin.beans.QuesModal;
import com.weldalin.database.TestResultDataSource;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.modals.ModalTestResult;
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

public class MockTestPaperItemActivity extends AppCompatActivity {

    private String TAG="MockTestItemActivity";
    private Toolbar toolbar;
    private TextView txtToolbar,txtMarkandReview,txtSaveandNext,txtTime,txtPause,txtFinish;
    boolean popUpIn = false;
    boolean popUpOut = false;
    GridView gridQuestions;
    LinearLayout queslayout;
    /**
     * Zero-based index into questionarr of the question on screen. The label adds one, so index 0
     * shows as "Q:1". Every navigation path reloads the WebViews and checkboxes from this index,
     * and status updates use it to pick the drawerQuesNoArrayList entry.
     */
    int current_question = 0;
    /**
     * Scoring results. getQuestionAnsDetails and the Finish handler fill these, and they are sent
     * to the result screen or saved with the resume record.
     */
    int total_question = 0;
    int correct_answers = 0;
    int wrong_answers = 0;
    int skipped=0;
    /**
     * True between a Pause click and the matching Resume. While it is set, the question grid will
     * not open. It also decides whether backing out or destruction saves progress.
     */
    boolean IsPause=false;
    /**
     * Compared with "true" in onCreate to restore grid statuses for questions before
     * current_question.
     */
    String IsResume="";
    CountDownTimer ct;
    /**
     * Time limit in seconds: showQuestionsView multiplies it by 1000 to seed milisec, and it is
     * passed on as a string with the results.
     */
    int TestTimeLimit;
    /**
     * Remaining time in milliseconds. It starts at TestTimeLimit * 1000 and is overwritten on
     * every timer tick, so Resume restarts from the time left. The saved record stores it divided
     * by 1000, in seconds.
     */
    long milisec;
    /**
     * TestTypes supplies the tab labels of the question grid dialog, in order, with the first tab
     * selected when the tabs are built.
     */
    String quiz_id,testname,TestTypes[]={"All","English","Logical","Apptitude"};
    ArrayList<QuesModal> questionarr;
    /**
     * One grid entry per question, matched to questionarr by index. Its status string
     * ("NotVisited", "Answered", "NotAns", "Marked", "MarkedAndAnswered") is read by the grid
     * adapter. showQuestionsDialog clears and rebuilds this list.
     */
    ArrayList<DrawerQuesModal> drawerQuesNoArrayList;
    DrawerQuesGridAdapter mAdapter;
    private ConnectionDetector connDe;
    private boolean isInternet;
    private LinearLayout  layoutInternetConnection;
    Dialog dialog;
    TabLayout allTabs;
    private ImageView imgQuestionPopUp,imgHidePopUp;
    /**
     * These fields point at whatever WebView the set*_WebView methods created last. Each rebuild
     * swaps in a new object, so a reference held across a rebuild points at a view no longer on
     * screen.
     */
    WebView txtQuestion,txtOptionA,txtOptionB,txtOptionC,txtOptionD;
    private CheckBox chk_CheckA, chk_CheckB,chk_CheckC,chk_CheckD;
    LinearLayout layout_OptionA,layout_OptionB,layout_OptionC,layout_OptionD,layout_Question;
    private TextView txtNoA,txtNoB,txtNoC,txtNoD,txtQuestionNo;
    SharedPreferences prefs;
    String UserId="";
    TestResultDataSource testResultDataSource;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_test_paper_item);
        // The three parseInt calls below throw NumberFormatException if an extra is missing or not
        // numeric. No default is applied, so the launcher must supply all of these extras.
        if (getIntent().getExtras() != null) {
            questionarr = (ArrayList<QuesModal>) getIntent().getSerializableExtra("questions");
            quiz_id = getIntent().getStringExtra("quiz_id");
            testname = getIntent().getStringExtra("testname");
            // Seconds, as a decimal string. For example, "1800" gives 1800, and showQuestionsView
            // later turns that into 1800000 ms.
            TestTimeLimit = Integer.parseInt(getIntent().getStringExtra("TestTimeLimit"));
            IsResume= getIntent().getStringExtra("IsResume");
            current_question=Integer.parseInt(getIntent().getStringExtra("currentquestion"));
        }
        // The user id falls back to "" when the preference is absent. It is used only as a key
        // when saving a paused test.
        prefs = Utilites.getSharedPreferences(this);
        UserId=prefs.getString("user_id","");
        testResultDataSource = new TestResultDataSource(this);
        // The list has to exist before showQuestionsView runs, because showQuestionsDialog clears
        // and fills it.
        drawerQuesNoArrayList=new ArrayList<>();
        // The order matters. setWidgetIds must find the views before setClickListner attaches
        // handlers to them. showQuestionsView comes last because it sets the checkboxes, builds
        // the grid dialog and adapter, and starts the timer.
        CheckInternetConnection();
        setToolbar();
        setWidgetIds();
        setClickListner();
        setTouchListner();
        setOnWebViewLongPress();
        showQuestionsView();
        // Restoring grid statuses must come after showQuestionsView, which creates mAdapter and
        // the drawerQuesNoArrayList entries. If IsResume is null, equals throws a
        // NullPointerException, the catch below absorbs it, and every entry stays "NotVisited".
        try {
            if (IsResume.equals("true")) {
                // Only questions before the resume point are relabelled. For example, with
                // current_question 3, entries 0, 1 and 2 become "Answered" or "NotAns", and entry
                // 3 onward stays "NotVisited".
                for (int i = 0; i < current_question; i++) {

                    // Only the first four options are inspected, so a question needs at least four
                    // options here, or get(3) throws.
                    if (questionarr.get(i).getOptions().get(0).isChecked() ||
                            questionarr.get(i).getOptions().get(1).isChecked() ||
                            questionarr.get(i).getOptions().get(2).isChecked() ||
                            questionarr.get(i).getOptions().get(3).isChecked()) {
                        drawerQuesNoArrayList.get(i).setBgText("Answered");
                        mAdapter.notifyDataSetChanged();
                    } else {
                        drawerQuesNoArrayList.get(i).setBgText("NotAns");
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
           // Analytics is set up only when a FirebaseApp has been initialised in this process.
           // Otherwise the field stays null and no event is logged. The logged event uses the
           // class name as both the item id and the item name.
           if(!FirebaseApp.getApps(this).isEmpty()) {
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(MockTestPaperItemActivity.this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // The minimum session length is 5000 ms and the session timeout is 1000000 ms.
        mFirebaseAnalytics.setMinimumSessionDuration(5000);
        mFirebaseAnalytics.setSessionTimeoutDuration(1000000);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, MockTestPaperItemActivity.class.getName());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, MockTestPaperItemActivity.class.getName());
        this.mFirebaseAnalytics.logEvent("MockTestPaperItemActivity", bundle);
           }
    }


    /**
     * Listeners attach to the WebViews present when this runs. Every set*_WebView call replaces
     * those views with new ones, which protectWebView gives the same listeners.
     */
    private void setOnWebViewLongPress()
    {
        // The containers are rebuilt before the listeners are attached, so these listeners land on
        // the views that are currently on screen.
        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        txtQuestion.setLongClickable(true);
        txtOptionA.setLongClickable(true);
        txtOptionB.setLongClickable(true);
        txtOptionC.setLongClickable(true);
        txtOptionD.setLongClickable(true);
        // Returning true marks each long press as handled, so the WebView's own long-press
        // behaviour does not run.
        txtQuestion.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        txtOptionA.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        txtOptionB.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        txtOptionC.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        txtOptionD.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }
    /**
     * Same rule as the long-press setup: rebuilt views get these listeners from protectWebView.
     */
    private void setTouchListner()
    {
        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        // Returning true for ACTION_MOVE consumes drag events before the WebView sees them. Taps
        // and other actions return false and reach the view normally.
        txtQuestion.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return m.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        txtOptionA.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return m.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        txtOptionB.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return m.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        txtOptionC.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return m.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        txtOptionD.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return m.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }
    /**
     * The offline banner is shown only when there is no connection at start. isInternet is not
     * rechecked later.
     */
    private void CheckInternetConnection() {

        connDe = new ConnectionDetector(this);
        isInternet = connDe.isConnectingToInternet();
        if (!isInternet) {
            // The banner view is looked up only in the offline case, so the field stays null when
            // a connection is present.
            layoutInternetConnection = (LinearLayout) findViewById(R.id.layoutInternetConnection);
            layoutInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The toolbar title comes from the testname extra. The icon opens the question grid dialog,
     * which showQuestionsView has already created during onCreate by the time the user can tap.
     */
    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgQuestionPopUp = (ImageView) toolbar.findViewById(R.id.imgQuestionPopUp);
        txtToolbar=(TextView)toolbar.findViewById(R.id.txtToolbar);
        txtToolbar.setText(testname);
        imgQuestionPopUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             // While paused, a tap on the icon does nothing, so the user cannot jump to another
             // question until Resume.
             if (!IsPause) {
                 dialog.show();
             }
            }
        });

    }

    /**
     * Builds the side dialog with the category tabs and a grid of question numbers. It recreates
     * dialog, mAdapter and the status list, so calling it again resets every status to
     * "NotVisited".
     */
    private void showQuestionsDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialogquestions);
        // The window is pinned to the right edge and slides in with the right_to_left_animation
        // style.
        dialog.getWindow().setGravity(Gravity.RIGHT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.right_to_left_animation;
        allTabs = (TabLayout)dialog.findViewById(R.id.tabs);

        // Only index 0 passes true to addTab, which selects the first label when the tabs are
        // built.
        for (int i=0;i<TestTypes.length;i++) {
            if (i==0){
                allTabs.addTab(allTabs.newTab().setText(TestTypes[i]),true);
            }else{
                allTabs.addTab(allTabs.newTab().setText(TestTypes[i]));
            }
        }
        gridQuestions = (GridView) dialog.findViewById(R.id.gridQuestions);
        drawerQuesNoArrayList.clear();
        for (int i = 0; i < questionarr.size(); i++) {
            DrawerQuesModal quesModal = new DrawerQuesModal();
            // Labels are one-based. For example, the entry for questionarr index 4 reads "5".
            quesModal.setIDQuestion("" + (i + 1));
            quesModal.setBgText("NotVisited");
            drawerQuesNoArrayList.add(quesModal);
        }
        mAdapter=new DrawerQuesGridAdapter(MockTestPaperItemActivity.this,drawerQuesNoArrayList);
        gridQuestions.setAdapter(mAdapter);
        gridQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is the questionarr index, because the list was built in the
                // same order. The question and its options are reloaded exactly as Save and Next
                // does, but this path changes no status.
                dialog.dismiss();
                current_question=position;
                setQuestionWebView();
                setOptionA_WebView();
                setOptionB_WebView();
                setOptionC_WebView();
                setOptionD_WebView();

                txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                txtQuestion.setHapticFeedbackEnabled(false);
                txtQuestion.setVerticalScrollBarEnabled(false);
                txtQuestion.setHorizontalScrollBarEnabled(false);
                txtQuestion.loadDataWithBaseURL(null, "<b>Q:"+(current_question+1)+"</b>  " + questionarr.get(current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                txtOptionA.setHapticFeedbackEnabled(false);
                txtOptionA.setVerticalScrollBarEnabled(false);
                txtOptionA.setHorizontalScrollBarEnabled(false);
                txtOptionA.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                txtOptionB.setHapticFeedbackEnabled(false);
                txtOptionB.setVerticalScrollBarEnabled(false);
                txtOptionB.setHorizontalScrollBarEnabled(false);
                txtOptionB.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                txtOptionC.setHapticFeedbackEnabled(false);
                txtOptionC.setVerticalScrollBarEnabled(false);
                txtOptionC.setHorizontalScrollBarEnabled(false);
                txtOptionC.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                txtOptionD.setHapticFeedbackEnabled(false);
                txtOptionD.setVerticalScrollBarEnabled(false);
                txtOptionD.setHorizontalScrollBarEnabled(false);
                txtOptionD.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                chk_CheckA.setChecked(questionarr.get(current_question).getOptions().get(0).isChecked());
                chk_CheckB.setChecked(questionarr.get(current_question).getOptions().get(1).isChecked());
                chk_CheckC.setChecked(questionarr.get(current_question).getOptions().get(2).isChecked());
                chk_CheckD.setChecked(questionarr.get(current_question).getOptions().get(3).isChecked());
                // On the last question both forward buttons stop responding, since advancing would
                // run past the end of the list. For example, with 20 questions, picking grid
                // position 19 disables them, and any other position re-enables them.
                if (current_question==(questionarr.size()-1))
                {
                    txtSaveandNext.setClickable(false);
                    txtMarkandReview.setClickable(false);
                }else
                {
                    txtSaveandNext.setClickable(true);
                    txtMarkandReview.setClickable(true);
                }



              }
        });

        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Looks up the fixed views once. layout_Question and the option containers found here are
     * looked up again by each set*_WebView call.
     */
    private void setWidgetIds() {
        layout_Question=(LinearLayout)findViewById(R.id.layout_Question);
        txtPause =(TextView)findViewById(R.id.txtPause);
        txtTime =(TextView)findViewById(R.id.txtTime);
        txtFinish =(TextView)findViewById(R.id.txtFinish);
        txtNoA=(TextView)findViewById(R.id.txtNoA);
        txtNoB=(TextView)findViewById(R.id.txtNoB);
        txtNoC=(TextView)findViewById(R.id.txtNoC);
        txtNoD=(TextView)findViewById(R.id.txtNoD);
        txtMarkandReview=(TextView)findViewById(R.id.txtMarkandReview);
        txtSaveandNext=(TextView)findViewById(R.id.txtSaveandNext);


        chk_CheckA = (CheckBox) findViewById(R.id.chk_CheckA);
        chk_CheckB = (CheckBox) findViewById(R.id.chk_CheckB);
        chk_CheckC = (CheckBox) findViewById(R.id.chk_CheckC);
        chk_CheckD = (CheckBox) findViewById(R.id.chk_CheckD);
        queslayout=(LinearLayout)findViewById(R.id.queslayout);

        layout_OptionA=(LinearLayout)findViewById(R.id.layout_OptionA);
        layout_OptionB=(LinearLayout)findViewById(R.id.layout_OptionB);
        layout_OptionC=(LinearLayout)findViewById(R.id.layout_OptionC);
        layout_OptionD=(LinearLayout)findViewById(R.id.layout_OptionD);
    }

    private void setClickListner() {
        // The click toggles the CheckBox first, then this handler forces A on and B to D off. So a
        // click on an already ticked A leaves it ticked, and an answer can be changed but not
        // cleared. The same index is mirrored into the question model so scoring and saving see
        // the choice.
        chk_CheckA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              try {
                  Log.e("current_question",current_question+"");
                  chk_CheckA.setChecked(true);
                  chk_CheckC.setChecked(false);
                  chk_CheckB.setChecked(false);
                  chk_CheckD.setChecked(false);
                  // The model, not the widget, holds the answer. Every question change rebuilds
                  // the checkboxes from these flags.
                  questionarr.get(current_question).getOptions().get(0).setChecked(true);
                  questionarr.get(current_question).getOptions().get(1).setChecked(false);
                  questionarr.get(current_question).getOptions().get(2).setChecked(false);
                  questionarr.get(current_question).getOptions().get(3).setChecked(false);

              }catch (Exception e)
              {
                  e.printStackTrace();
              }
            }
        });
        // Same single-choice rule as A, with option index 1 set.
        chk_CheckB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Log.e("current_question",current_question+"");

                  chk_CheckA.setChecked(false);
                  chk_CheckB.setChecked(true);
                  chk_CheckD.setChecked(false);
                  chk_CheckC.setChecked(false);
                  questionarr.get(current_question).getOptions().get(0).setChecked(false);
                  questionarr.get(current_question).getOptions().get(1).setChecked(true);
                  questionarr.get(current_question).getOptions().get(2).setChecked(false);
                  questionarr.get(current_question).getOptions().get(3).setChecked(false);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Same single-choice rule as A, with option index 2 set.
        chk_CheckC.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Log.e("current_question",current_question+"");
                  chk_CheckA.setChecked(false);
                  chk_CheckB.setChecked(false);
                  chk_CheckC.setChecked(true);
                  chk_CheckD.setChecked(false);
                  questionarr.get(current_question).getOptions().get(0).setChecked(false);
                  questionarr.get(current_question).getOptions().get(1).setChecked(false);
                  questionarr.get(current_question).getOptions().get(2).setChecked(true);
                  questionarr.get(current_question).getOptions().get(3).setChecked(false);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Same single-choice rule as A, with option index 3 set.
        chk_CheckD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Log.e("current_question",current_question+"");
                  chk_CheckA.setChecked(false);
                  chk_CheckB.setChecked(false);
                  chk_CheckC.setChecked(false);
                  chk_CheckD.setChecked(true);
                  questionarr.get(current_question).getOptions().get(0).setChecked(false);
                  questionarr.get(current_question).getOptions().get(1).setChecked(false);
                  questionarr.get(current_question).getOptions().get(2).setChecked(false);
                  questionarr.get(current_question).getOptions().get(3).setChecked(true);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });



        // Flags the current question for review and moves forward. The grid entry becomes
        // "MarkedAndAnswered" if any of the first four options is ticked, and "Marked" otherwise.
        // Exceptions, such as an index past the list, are caught and only printed.
        txtMarkandReview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("before current_question",current_question+"");
                try {
                    if (questionarr.get(current_question).getOptions().get(0).isChecked() ||
                            questionarr.get(current_question).getOptions().get(1).isChecked() ||
                            questionarr.get(current_question).getOptions().get(2).isChecked() ||
                            questionarr.get(current_question).getOptions().get(3).isChecked()) {
                        drawerQuesNoArrayList.get(current_question).setBgText("MarkedAndAnswered");
                        mAdapter.notifyDataSetChanged();
                    } else {
                        drawerQuesNoArrayList.get(current_question).setBgText("Marked");
                        mAdapter.notifyDataSetChanged();
                    }
                    // The index is advanced first and then checked. On the last question the index
                    // goes past the end; the else branch shows a toast and steps it back, so the
                    // status set above still sticks.
                    current_question++;
                    Log.e("current_question",current_question+"");
                    // For example, with 10 questions at index 8, the index becomes 9 and question
                    // 10 loads. At index 9 it becomes 10, which exceeds 9, so the toast shows and
                    // the index returns to 9.
                    if ((current_question) <=(questionarr.size() - 1)) {
                        txtSaveandNext.setClickable(true);

                        setQuestionWebView();
                        setOptionA_WebView();
                        setOptionB_WebView();
                        setOptionC_WebView();
                        setOptionD_WebView();
                        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtQuestion.setHapticFeedbackEnabled(false);
                        txtQuestion.setVerticalScrollBarEnabled(false);
                        txtQuestion.setHorizontalScrollBarEnabled(false);
                        txtQuestion.loadDataWithBaseURL(null, "<b>Q:"+(current_question+1)+"</b>  " + questionarr.get(current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionA.setHapticFeedbackEnabled(false);
                        txtOptionA.setVerticalScrollBarEnabled(false);
                        txtOptionA.setHorizontalScrollBarEnabled(false);
                        txtOptionA.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionB.setHapticFeedbackEnabled(false);
                        txtOptionB.setVerticalScrollBarEnabled(false);
                        txtOptionB.setHorizontalScrollBarEnabled(false);
                        txtOptionB.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionC.setHapticFeedbackEnabled(false);
                        txtOptionC.setVerticalScrollBarEnabled(false);
                        txtOptionC.setHorizontalScrollBarEnabled(false);
                        txtOptionC.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionD.setHapticFeedbackEnabled(false);
                        txtOptionD.setVerticalScrollBarEnabled(false);
                        txtOptionD.setHorizontalScrollBarEnabled(false);
                        txtOptionD.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        chk_CheckA.setChecked(questionarr.get(current_question).getOptions().get(0).isChecked());
                        chk_CheckB.setChecked(questionarr.get(current_question).getOptions().get(1).isChecked());
                        chk_CheckC.setChecked(questionarr.get(current_question).getOptions().get(2).isChecked());
                        chk_CheckD.setChecked(questionarr.get(current_question).getOptions().get(3).isChecked());

                    } else {
                        Toast.makeText(MockTestPaperItemActivity.this, "NO MORE QUESTIONS", Toast.LENGTH_SHORT).show();
                        txtSaveandNext.setClickable(false);
                        current_question=current_question-1;
                    }
                }catch (Exception e)
                {e.printStackTrace();}

            }
        });
        // Same flow as Mark and Review, except the grid entry becomes "Answered" when an option is
        // ticked and "NotAns" when none is.
        txtSaveandNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("before current_question",current_question+"");

                try {
                    if (questionarr.get(current_question).getOptions().get(0).isChecked() ||
                            questionarr.get(current_question).getOptions().get(1).isChecked() ||
                            questionarr.get(current_question).getOptions().get(2).isChecked() ||
                            questionarr.get(current_question).getOptions().get(3).isChecked()) {
                        drawerQuesNoArrayList.get(current_question).setBgText("Answered");
                        mAdapter.notifyDataSetChanged();
                    } else {
                        drawerQuesNoArrayList.get(current_question).setBgText("NotAns");
                        mAdapter.notifyDataSetChanged();

                    }
                    current_question++;
                    Log.e("current_question",current_question+"");
                    if ((current_question) <=(questionarr.size() - 1)) {
                        txtSaveandNext.setClickable(true);

                        setQuestionWebView();
                        setOptionA_WebView();
                        setOptionB_WebView();
                        setOptionC_WebView();
                        setOptionD_WebView();

                        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtQuestion.setHapticFeedbackEnabled(false);
                        txtQuestion.setVerticalScrollBarEnabled(false);
                        txtQuestion.setHorizontalScrollBarEnabled(false);
                        txtQuestion.loadDataWithBaseURL(null, "<b>Q:"+(current_question+1)+"</b>  " + questionarr.get(current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

                        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionA.setHapticFeedbackEnabled(false);
                        txtOptionA.setVerticalScrollBarEnabled(false);
                        txtOptionA.setHorizontalScrollBarEnabled(false);
                        txtOptionA.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionB.setHapticFeedbackEnabled(false);
                        txtOptionB.setVerticalScrollBarEnabled(false);
                        txtOptionB.setHorizontalScrollBarEnabled(false);
                        txtOptionB.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionC.setHapticFeedbackEnabled(false);
                        txtOptionC.setVerticalScrollBarEnabled(false);
                        txtOptionC.setHorizontalScrollBarEnabled(false);
                        txtOptionC.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                        txtOptionD.setHapticFeedbackEnabled(false);
                        txtOptionD.setVerticalScrollBarEnabled(false);
                        txtOptionD.setHorizontalScrollBarEnabled(false);
                        txtOptionD.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF-8", null);

                        chk_CheckA.setChecked(questionarr.get(current_question).getOptions().get(0).isChecked());
                        chk_CheckB.setChecked(questionarr.get(current_question).getOptions().get(1).isChecked());
                        chk_CheckC.setChecked(questionarr.get(current_question).getOptions().get(2).isChecked());
                        chk_CheckD.setChecked(questionarr.get(current_question).getOptions().get(3).isChecked());

                    } else {
                        Toast.makeText(MockTestPaperItemActivity.this, "NO MORE QUESTIONS", Toast.LENGTH_SHORT).show();
                        txtSaveandNext.setClickable(false);
                        current_question=current_question-1;

                    }
                }catch (Exception e)
                {e.printStackTrace();}
            }
        });
        txtPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                 // The button's own text is the pause state. The label must read exactly "Pause"
                 // or "Resume", or neither branch runs.
                 if (txtPause.getText().toString().equals("Pause")) {

                     // Pausing disables the timer, Finish, navigation and the four checkboxes, so
                     // nothing can change the answers or the score while the clock is stopped.
                     txtTime.setClickable(false);
                     txtFinish.setClickable(false);
                     queslayout.setClickable(false);
                     txtMarkandReview.setClickable(false);
                     txtSaveandNext.setClickable(false);
                     chk_CheckA.setClickable(false);
                     chk_CheckB.setClickable(false);
                     chk_CheckC.setClickable(false);
                     chk_CheckD.setClickable(false);

                     txtPause.setText("Resume");
                     IsPause=true;
                     if (ct != null) {
                         // The running timer is cancelled so that resume starts the only one.
                         ct.cancel();
                     }


                 }else if(txtPause.getText().toString().equals("Resume")){
                     txtPause.setText("Pause");
                     txtTime.setClickable(true);
                     txtFinish.setClickable(true);
                     queslayout.setClickable(true);
                     txtMarkandReview.setClickable(true);
                     txtSaveandNext.setClickable(true);
                     chk_CheckA.setClickable(true);
                     chk_CheckB.setClickable(true);
                     chk_CheckC.setClickable(true);
                     chk_CheckD.setClickable(true);
                     IsPause=false;
                     // A fresh CountDownTimer starts from the milisec value left by the last tick.
                     // For example, pausing at 12:30 remaining resumes from 750000 ms.
                     TimerCountDown();
                 }
            }
        });
        // Scores the whole test and opens the result screen. Finish is disabled while paused, so
        // IsPause is false here, and the onDestroy that follows finish() does not save a resume
        // record.
        txtFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                  try {
                      // The counters are not reset here, unlike in getQuestionAnsDetails. This
                      // handler is the last thing the activity does, since it ends with finish().
                      total_question = questionarr.size();
                      for (int i = 0; i < questionarr.size(); i++) {
                          // Each status starts as "", which stays for a wrong answer. "Correct" is
                          // set when any ticked option is marked correct.
                          questionarr.get(i).setQuesStatus("");
                          for (int j = 0; j < questionarr.get(i).getOptions().size(); j++)
                              if (questionarr.get(i).getOptions().get(j).isChecked() &&questionarr.get(i).getOptions().get(j).isIsCorrect()){
                                  correct_answers++;
                                  questionarr.get(i).setQuesStatus("Correct");
                              }
                      }
                      // Only questions with exactly 3, 4 or 5 options are tested for being blank.
                      // A question of any other size is never counted as skipped.
                      for (int i = 0; i < questionarr.size(); i++) {

                          if ((questionarr.get(i).getOptions().size())==3){
                              if (!questionarr.get(i).getOptions().get(0).isChecked() &&
                                      !questionarr.get(i).getOptions().get(1).isChecked() &&
                                      !questionarr.get(i).getOptions().get(2).isChecked()) {
                                  skipped++;
                                  questionarr.get(i).setQuesStatus("Not Answered");
                              }

                          }
                          if ((questionarr.get(i).getOptions().size())==4){
                              if (!questionarr.get(i).getOptions().get(0).isChecked() &&
                                      !questionarr.get(i).getOptions().get(1).isChecked() &&
                                      !questionarr.get(i).getOptions().get(2).isChecked() &&
                                      !questionarr.get(i).getOptions().get(3).isChecked()) {
                                  skipped++;
                                  questionarr.get(i).setQuesStatus("Not Answered");
                              }
                          }
                          if ((questionarr.get(i).getOptions().size())==5){
                              if (!questionarr.get(i).getOptions().get(0).isChecked() &&
                                      !questionarr.get(i).getOptions().get(1).isChecked() &&
                                      !questionarr.get(i).getOptions().get(2).isChecked() &&
                                      !questionarr.get(i).getOptions().get(3).isChecked() &&
                                      !questionarr.get(i).getOptions().get(4).isChecked()) {
                                  skipped++;
                                  questionarr.get(i).setQuesStatus("Not Answered");
                              }
                          }

                     }
                      // Wrong answers are whatever is neither correct nor skipped. For example, 20
                      // questions with 12 correct and 3 skipped give 5 wrong.
                      wrong_answers=(questionarr.size()-correct_answers-skipped);

                      Log.e("","total_question"+total_question);
                      Log.e("","correct_answers"+correct_answers);
                      Log.e("","wrong_answers"+wrong_answers);
                      Log.e("","skipped"+skipped);
                      // The result screen gets the counts as ints, the time limit as a string, and
                      // the full question list with its statuses under "QuesArray".
                      Intent i=new Intent(MockTestPaperItemActivity.this, MockTestResultActivity.class);
                      i.putExtra("quiz_id", quiz_id);
                      i.putExtra("testname", testname);
                      i.putExtra("TestTimeLimit", TestTimeLimit+"");
                      i.putExtra("total_question", (total_question));
                      i.putExtra("correct_answers", correct_answers);
                      i.putExtra("wrong_answers", wrong_answers);
                      i.putExtra("skipped", skipped);
                      i.putExtra("QuesArray", questionarr);
                      startActivity(i);
                      finish();
                  }catch (Exception e)
                  {
                      e.printStackTrace();
                  }



            }
        });


    }
    /**
     * Builds the grid dialog first, because it creates the status list and adapter, and then shows
     * the question at current_question. That is the first question, or the resume point passed in
     * the Intent. The timer then starts from the full limit, not from any saved remaining time.
     */
    private void showQuestionsView() {
        showQuestionsDialog();
        setQuestionWebView();
        setOptionA_WebView();
        setOptionB_WebView();
        setOptionC_WebView();
        setOptionD_WebView();

        txtQuestion.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtQuestion.setHapticFeedbackEnabled(false);
        txtQuestion.setVerticalScrollBarEnabled(false);
        txtQuestion.setHorizontalScrollBarEnabled(false);
        txtQuestion.loadDataWithBaseURL(null, "<b>Q:"+(current_question+1)+"</b>  " + questionarr.get(current_question).getQuestion(), "text/html; charset=utf-8", "utf-8", null);

        txtOptionA.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionA.setHapticFeedbackEnabled(false);
        txtOptionA.setVerticalScrollBarEnabled(false);
        txtOptionA.setHorizontalScrollBarEnabled(false);
        txtOptionA.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(0).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionB.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionB.setHapticFeedbackEnabled(false);
        txtOptionB.setVerticalScrollBarEnabled(false);
        txtOptionB.setHorizontalScrollBarEnabled(false);
        txtOptionB.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(1).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionC.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionC.setHapticFeedbackEnabled(false);
        txtOptionC.setVerticalScrollBarEnabled(false);
        txtOptionC.setHorizontalScrollBarEnabled(false);
        txtOptionC.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(2).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);

        txtOptionD.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        txtOptionD.setHapticFeedbackEnabled(false);
        txtOptionD.setVerticalScrollBarEnabled(false);
        txtOptionD.setHorizontalScrollBarEnabled(false);
        txtOptionD.loadDataWithBaseURL(null, questionarr.get(current_question).getOptions().get(3).getAnswer(), "text/html; charset=utf-8", "UTF - 8", null);


        chk_CheckA.setChecked(questionarr.get(current_question).getOptions().get(0).isChecked());
        chk_CheckB.setChecked(questionarr.get(current_question).getOptions().get(1).isChecked());
        chk_CheckC.setChecked(questionarr.get(current_question).getOptions().get(2).isChecked());
        chk_CheckD.setChecked(questionarr.get(current_question).getOptions().get(3).isChecked());

        // The product is an int, so it is exact only while TestTimeLimit is at most 2147483
        // seconds. For example, 600 seconds gives 600000 ms.
        milisec=TestTimeLimit*1000;
        TimerCountDown();
        // The hint dialog only dismisses itself on OK. The timer is already running behind it.
        errorDialog1("MockPrep!","Scroll up or down to the Question and Question options if not full visible");
    }


    //Format timer
    public String milliSecondsToTimer( long milliseconds){
        String minutes = "";
        String seconds = "";
        String timerString = "";
        String hours = "";
        // Convert total duration into time
        int hours_full = (int)( milliseconds / (1000*60*60));
        int minutes_full = (int)((milliseconds % (1000*60*60)) / (1000*60));
        int seconds_full = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours_full > 0){
            hours = hours_full + ":";
        }
        if(hours_full > 0 && minutes_full < 10){
            minutes = "0" + minutes_full;
        }else{
            minutes = "" + minutes_full;
        }
        // Prepending 0 to seconds if it is one digit
        if(seconds_full < 10){
            seconds = "0" + seconds_full;
        }else{
            seconds = "" + seconds_full;
        }
        // Return timer string
        timerString = hours + minutes + ":" + seconds;
        return  timerString;
    }

    /**
     * Back never closes the screen directly; it always goes through the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
            showexitPopup();


    }
    /**
     * Confirms leaving. OK saves a resume record only when the test is paused and then finishes;
     * when it is running, OK just finishes. CANCEL keeps the test open. The dialog cannot be
     * dismissed any other way, because it is not cancelable.
     */
    private void showexitPopup(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("MockPrep!");
        alertDialogBuilder.setMessage("Are you sure to exit the test");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // getQuestionAnsDetails must run first, so the saved counts and statuses
                        // reflect the current answers.
                        if (IsPause) {
                            try {
                                getQuestionAnsDetails();
                                testResultDataSource.DBSQLiteopen();
                                ModalTestResult modalTestResult = new ModalTestResult();
                                modalTestResult.setQuiz_id(quiz_id);
                                modalTestResult.setUser_id(UserId);
                                modalTestResult.setTestname(testname);
                                modalTestResult.setTestTimeLimit(TestTimeLimit + "");
                                // The time left is saved in whole seconds, with the remainder
                                // dropped. For example, 42750 ms is stored as "42".
                                modalTestResult.setTestTimeLeft(milisec/1000+"");
                                modalTestResult.setTotal_question(total_question);
                                modalTestResult.setCorrect_answers(correct_answers);
                                modalTestResult.setWrong_answers(wrong_answers);
                                modalTestResult.setSkipped(skipped);
                                modalTestResult.setTotalUser("");
                                modalTestResult.setBestScore("");
                                modalTestResult.setMyScore("");
                                modalTestResult.setRank("");
                                modalTestResult.setIS_Result(0);
                                modalTestResult.setIs_Resume(1);
                                // The zero-based index of the question on screen is stored so a
                                // later resume can reopen it.
                                modalTestResult.setLastQuesAttampt(current_question + "");
                                modalTestResult.setArrayList(questionarr);

                                // One record per user and quiz: a missing record is inserted, and
                                // an existing one is updated.
                                if (testResultDataSource.checkifRecorExist(UserId,quiz_id)==0) {
                                    testResultDataSource.insertTestResult(modalTestResult);
                                }else{
                                    testResultDataSource.updateResultTestData(modalTestResult);
                                }
                                testResultDataSource.DBSQLiteclose();
                                // finish() leads to onDestroy, which, with IsPause still true,
                                // writes the record again.
                                finish();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }else{
                            finish();
                        }

                    }
                });
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * OK finishes the activity and CANCEL only dismisses. The dialog cannot be dismissed any other
     * way.
     */
    private void errorDialog(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A notice with a single OK that only dismisses it. The activity keeps running.
     */
    private void errorDialog1(String title, String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Creates a new WebView on each call and makes it the only child of the container. The
     * previous view, with its settings, is dropped; protectWebView gives the new one the
     * long-press and move blocking.
     */
    public void setQuestionWebView() {
        layout_Question = (LinearLayout) findViewById(R.id.layout_Question);
        txtQuestion = new WebView(this);
        layout_Question.removeAllViews();
        layout_Question.addView(txtQuestion);
        protectWebView(txtQuestion);
    }
    /**
     * Same steps as setQuestionWebView, for option A's container. The B, C and D versions below
     * differ only in the container and field they use.
     */
    public void setOptionA_WebView() {
        layout_OptionA = (LinearLayout) findViewById(R.id.layout_OptionA);
        txtOptionA = new WebView(this);
        layout_OptionA.removeAllViews();
        layout_OptionA.addView(txtOptionA);
        protectWebView(txtOptionA);
    }
    public void setOptionB_WebView() {
        layout_OptionB = (LinearLayout) findViewById(R.id.layout_OptionB);
        txtOptionB = new WebView(this);
        layout_OptionB.removeAllViews();
        layout_OptionB.addView(txtOptionB);
        protectWebView(txtOptionB);
    }
    public void setOptionC_WebView() {
        layout_OptionC = (LinearLayout) findViewById(R.id.layout_OptionC);
        txtOptionC = new WebView(this);
        layout_OptionC.removeAllViews();
        layout_OptionC.addView(txtOptionC);
        protectWebView(txtOptionC);
    }
    public void setOptionD_WebView() {
        layout_OptionD = (LinearLayout) findViewById(R.id.layout_OptionD);
        txtOptionD = new WebView(this);
        layout_OptionD.removeAllViews();
        layout_OptionD.addView(txtOptionD);
        protectWebView(txtOptionD);
    }

    /**
     * Returning true for ACTION_MOVE stops drags reaching the WebView, while other actions fall
     * through to it. The long-press listener consumes every long press.
     */
    private void protectWebView(WebView webView) {
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                return m.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }
    /**
     * Starts a one-second ticking countdown from milisec and stores it in ct, which Pause and
     * onDestroy cancel. Callers set milisec first: showQuestionsView sets it to the full limit,
     * and Resume leaves the last tick's value.
     */
    public void TimerCountDown(){
        ct = new CountDownTimer(milisec, 1000) {

            public void onTick(long millisUntilFinished) {
                // Keeping the latest remaining time in the field is what lets Resume and the saved
                // record continue from the right point.
                milisec=millisUntilFinished;
                txtTime.setText(milliSecondsToTimer(millisUntilFinished) + "");

            }

            public void onFinish() {

                // Scored as Finish scores, so the result screen sorts the questions by the same statuses.
                getQuestionAnsDetails();

                try {
                    // The dialog cannot be cancelled, so OK is the only way out, and it opens the
                    // result screen with the freshly computed counts.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(MockTestPaperItemActivity.this);
                    builder1.setMessage("Time Up!")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent i = new Intent(MockTestPaperItemActivity.this, MockTestResultActivity.class);
                                    i.putExtra("quiz_id", quiz_id);
                                    i.putExtra("testname", testname);
                                    i.putExtra("TestTimeLimit", TestTimeLimit + "");
                                    i.putExtra("total_question", (total_question));
                                    i.putExtra("correct_answers", correct_answers);
                                    i.putExtra("wrong_answers", wrong_answers);
                                    i.putExtra("skipped", skipped);
                                    i.putExtra("QuesArray", questionarr);
                                    startActivity(i);
                                    finish();

                                }
                            });
                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();


    }
    /**
     * Cancelling the timer stops ticks and onFinish from touching the views of a destroyed
     * activity. Progress is saved here only when the test is paused. Any failure is caught and
     * printed, so destruction proceeds either way.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ct != null) {
            ct.cancel();
        }
        if (IsPause) {
            try {
                getQuestionAnsDetails();
                testResultDataSource.DBSQLiteopen();
                ModalTestResult modalTestResult = new ModalTestResult();
                modalTestResult.setQuiz_id(quiz_id);
                modalTestResult.setUser_id(UserId);
                modalTestResult.setTestname(testname);
                modalTestResult.setTestTimeLimit(TestTimeLimit + "");
                modalTestResult.setTestTimeLeft(milisec/1000+"");
                modalTestResult.setTotal_question(total_question);
                modalTestResult.setCorrect_answers(correct_answers);
                modalTestResult.setWrong_answers(wrong_answers);
                modalTestResult.setSkipped(skipped);
                modalTestResult.setTotalUser("");
                modalTestResult.setBestScore("");
                modalTestResult.setMyScore("");
                modalTestResult.setRank("");
                modalTestResult.setIS_Result(0);
                modalTestResult.setIs_Resume(1);
                modalTestResult.setLastQuesAttampt(current_question + "");
                modalTestResult.setArrayList(questionarr);

                if (testResultDataSource.checkifRecorExist(UserId,quiz_id)==0) {
                    testResultDataSource.insertTestResult(modalTestResult);
                }else{
                    testResultDataSource.updateResultTestData(modalTestResult);
                }
                testResultDataSource.DBSQLiteclose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recomputes the counts from the model: it resets correct_answers and skipped, marks each
     * question "Correct", "Not Answered" or "", and derives wrong_answers from the rest. It can
     * run any number of times, such as at time-up and then on save.
     */
    private void getQuestionAnsDetails()
    {
        total_question = questionarr.size();
        // Both counters restart at zero, so repeated calls do not add up. wrong_answers needs no
        // reset because it is assigned, not incremented.
        correct_answers = 0;
        skipped = 0;
        for (int i = 0; i < questionarr.size(); i++) {
            // Statuses of an earlier count (a paused run) are dropped: "" is a wrong answer.
            questionarr.get(i).setQuesStatus("");
            for (int j = 0; j < questionarr.get(i).getOptions().size(); j++) {
                if (questionarr.get(i).getOptions().get(j).isChecked() && questionarr.get(i).getOptions().get(j).isIsCorrect()) {
                     correct_answers++;
                    questionarr.get(i).setQuesStatus("Correct");
                }
            }
         }

        // Blank questions are detected only for 3, 4 or 5 options. A blank question never reaches
        // "Correct" in the first pass, so "Not Answered" never overwrites a correct status.
        for (int i = 0; i < questionarr.size(); i++) {
            if ((questionarr.get(i).getOptions().size())==3){
                if (!questionarr.get(i).getOptions().get(0).isChecked() &&
                        !questionarr.get(i).getOptions().get(1).isChecked() &&
                        !questionarr.get(i).getOptions().get(2).isChecked()) {
                     skipped++;
                    questionarr.get(i).setQuesStatus("Not Answered");
                }

            }
            if ((questionarr.get(i).getOptions().size())==4){
                if (!questionarr.get(i).getOptions().get(0).isChecked() &&
                        !questionarr.get(i).getOptions().get(1).isChecked() &&
                        !questionarr.get(i).getOptions().get(2).isChecked() &&
                        !questionarr.get(i).getOptions().get(3).isChecked()) {
                     skipped++;
                    questionarr.get(i).setQuesStatus("Not Answered");
                }
            }
            if ((questionarr.get(i).getOptions().size())==5){
                if (!questionarr.get(i).getOptions().get(0).isChecked() &&
                        !questionarr.get(i).getOptions().get(1).isChecked() &&
                        !questionarr.get(i).getOptions().get(2).isChecked() &&
                        !questionarr.get(i).getOptions().get(3).isChecked() &&
                        !questionarr.get(i).getOptions().get(4).isChecked()) {
                     skipped++;
                    questionarr.get(i).setQuesStatus("Not Answered");
                }
            }

        }
         // For example, 15 questions with 9 correct and 2 blank give 4 wrong.
         wrong_answers=(questionarr.size()-correct_answers-skipped);
    }
    /* GET TEST  DATA */
    class TestData extends AsyncTask<String,String,JSONObject> {

        /**
         * The progress dialog is created in onPreExecute and dismissed in onPostExecute on the UI
         * thread.
         */
        ProgressDialog pDialog;
        JSONObject jsonObject;
        String response;
        String url = "https://api.quizapp.example/storeWebservice/test_start_data.php";

        /**
         * The loading dialog stays up until onPostExecute. A touch outside does not dismiss it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MockTestPaperItemActivity.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        /**
         * Runs off the UI thread and posts the current quiz_id. If the response is not valid JSON,
         * the exception is logged and null is returned, so onPostExecute skips all parsing.
         */
        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONParser jsonParser = new JSONParser();
            List<NameValuePair> param = new ArrayList<>();
            param.add(new BasicNameValuePair("quiz_id", quiz_id));
            Log.e("quiz_id", "quiz_id----------" + quiz_id);

            response = jsonParser.makeHttpRequest(url, "POST", param);
            try {
                jsonObject = new JSONObject(response);
                Log.e("TestData", jsonObject.toString());
            } catch (Exception e) {
                Log.e("eRRoRs...........!!!!!!", e.toString());
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            pDialog.dismiss();
            // On a null result, only the loading dialog is dismissed and nothing else changes.
            if (jsonObject == null)
                return;
            try {
                // A missing "success" or "data" key throws JSONException, which the catch below
                // prints. Any success value other than "1" or "0" does nothing.
                String success = jsonObject.getString("success");
                String data = jsonObject.getString("data");
                Log.e(TAG, "Data=========================" + data);
                if (success.equals("1")) {
                    JSONArray msgAry = new JSONArray(data);
                    for (int i = 0; i < msgAry.length(); i++) {
                        JSONObject catObj = msgAry.getJSONObject(i);
                        String question_id = catObj.getString("question_id");
                        String question = catObj.getString("question");
                        String answer = catObj.getString("answer");
                        // Each item is appended to questionarr, after any questions already in it,
                        // from its question, answer and question_id fields.
                        questionarr.add(new QuesModal(question, answer,question_id));
                    }
                        // The view is rebuilt with the new list, which also resets the grid
                        // statuses and starts a new timer.
                        showQuestionsView();

                } else if (success.equals("0")) {

                    errorDialog("MockPrep!","There is no test series in this mock test.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A WebViewClient that keeps every navigation inside the WebView that requested it.
     */
    public class myWebClient extends WebViewClient
    {
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
        /**
         * The URL is loaded into the same view, and true tells the WebView that this client has
         * handled the navigation itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);

            return true;

        }
    }

}
