package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldalin.utils.Utilites;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import java.time.Duration;
import java.util.List;

/**
 * Taking bought mock tests: my mock tests, a series' tests, the test screen, pause and resume,
 * the result; my e-books and favourite tests. Series 1's first test (seed) has four questions,
 * whose right options are B, C, C and A.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMockTestsTest {

    String userId;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        userId = newUser();
    }

    /** A new user of the stand-in, logged in as the app stores one; returns the id. */
    static String newUser() throws Exception {
        // The nanoTime suffix gives each user a distinct email in the users table.
        String email = "taker" + System.nanoTime() + "@example.com";
        String id = StandIn.add("users", "first_name", "Test", "last_name", "Taker", "email", email,
                "password", "secret12").getString("id");
        // Stores the session as the app keeps it, so screens that read the logged-in user find
        // this id.
        StandIn.logIn(id, email, "Test Taker");
        return id;
    }

    /**
     * Buys a series as the payment SDK's paid return does: the item stored as the store's detail
     * screen stores it, then PaymentSuccessActivity with the SDK's payment report; returns the
     * screen it opens once download_test.php has recorded the purchase.
     */
    static Activity buy(String seriesId, String type) throws Exception {
        // commit() writes synchronously, so the bought id and type are stored before
        // PaymentSuccessActivity reads them.
        Utilites.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("test_id_buy", seriesId).putString("test_type_buy", type).commit();
        JSONObject report = new JSONObject();
        // Every field of the SDK report is filled with "0" so that reading any key finds a value.
        for (String key : ("PaymentId AccountId MerchantRefNo Amount DateCreated Description Mode IsFlagged BillingName "
                + "BillingAddress BillingCity BillingState BillingPostalCode BillingCountry BillingPhone BillingEmail "
                + "DeliveryName DeliveryAddress DeliveryCity DeliveryState DeliveryPostalCode DeliveryCountry "
                + "DeliveryPhone PaymentStatus PaymentMode SecureHash ResponseCode").split(" ")) {
            report.put(key, "0");
        }
        // A unique PaymentId and the "Captured" status make the report a successful payment.
        report.put("PaymentId", "P" + System.nanoTime()).put("PaymentStatus", "Captured");
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessActivity.class)
                .putExtra("payment_id", report.toString());
        Activity payment = Robolectric.buildActivity(PaymentSuccessActivity.class, paid).setup().get();
        // The success button triggers the call that records the purchase, and that call then opens
        // the next screen, which StandIn.next returns.
        payment.findViewById(R.id.btn_payment_success).performClick();
        return StandIn.next(payment);
    }

    /** Waits for a list to show at least position + 1 rows and returns that row. */
    static View row(Activity screen, int listId, int position) throws Exception {
        AdapterView<?> list = screen.findViewById(listId);
        // Waits until the adapter holds position + 1 rows; for position 1 it waits for two.
        // getView with a null convertView then builds a new row view.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks a list's row as a tap does. */
    static void click(Activity screen, int listId, int position) throws Exception {
        AdapterView<?> list = screen.findViewById(listId);
        // The built row is passed as the clicked view, so listeners that read child views from it
        // find them.
        list.performItemClick(row(screen, listId, position), position, position);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The HTML the test screen shows as the question. */
    static String question(Activity test) {
        // The question's WebView is the first child of layout_Question, and its last
        // loadDataWithBaseURL data is the question's HTML.
        WebView view = (WebView) ((LinearLayout) test.findViewById(R.id.layout_Question)).getChildAt(0);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** The time left that the test screen shows ("m:ss" or "h:mm:ss"), in seconds. */
    static int secondsLeft(Activity test) {
        // Reads each colon-separated part as a base-60 digit: "9:57" gives 9*60+57 = 597, and
        // "1:00:05" gives (1*60+0)*60+5 = 3605.
        int seconds = 0;
        for (String part : text(test, R.id.txtTime).split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        return seconds;
    }

    /** Taps a button of the alert dialog shown last. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Running the looper after the tap processes the dialog's callbacks and any screen they
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tick(int seconds) {
        // idleFor moves the looper clock forward and runs every task that falls due, so a
        // per-second countdown ticks that many times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Buys series 1 and opens its first test from my mock tests, as the rows are tapped. */
    static Activity startTest() throws Exception {
        Activity series = open(buy("1", "MockTest"));
        click(series, R.id.testsListView, 0);
        return StandIn.next(series);
    }

    /** Opens my mock tests' first series. */
    static Activity open(Activity myMockTests) throws Exception {
        click(myMockTests, R.id.mymocktest_listview, 0);
        return StandIn.next(myMockTests);
    }

    static Activity myMockTests() {
        return Robolectric.buildActivity(MyMockTests.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMockTests.class)).setup().get();
    }

    /** A question number's cell in the test screen's drawer grid, drawn for its state. */
    static int cell(Activity test, int position) {
        // Opens the drawer dialog on each call and returns the drawable resource behind the number
        // cell: circleans, circlemarked, circlenotans or circlenotvisited.
        test.findViewById(R.id.imgQuestionPopUp).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridQuestions);
        View cell = grid.getAdapter().getView(position, null, grid);
        return shadowOf(cell.findViewById(R.id.txtQuestionNo).getBackground()).getCreatedFromResId();
    }

    @Test
    public void myMockTestsListsTheBoughtSeries() throws Exception {
        Activity screen = buy("2", "MockTest");
        assertEquals(MyMockTests.class, screen.getClass());
        View row = row(screen, R.id.mymocktest_listview, 0);
        assertEquals("Banking Mock Test Series 2", ((TextView) row.findViewById(R.id.exam_name)).getText().toString());
    }

    @Test
    public void aSeriesListsItsTests() throws Exception {
        Activity series = open(buy("1", "MockTest"));
        assertEquals(PurchasedSeriesTestListActivity.class, series.getClass());
        assertEquals("Banking Mock Test Series 1", text(series, R.id.txtToolbar));
        View second = row(series, R.id.testsListView, 1);
        assertEquals("Practice Test 2: Reasoning", ((TextView) second.findViewById(R.id.testname)).getText().toString());
        assertEquals("Start Test", ((TextView) second.findViewById(R.id.img_Next)).getText().toString());
    }

    @Test
    public void aTestRunsAnswerMarkSkipAndTheDrawerGrid() throws Exception {
        Activity test = startTest();
        assertEquals(MockTestPaperItemActivity.class, test.getClass());
        assertTrue(question(test).contains("Q:1</b>  What is 15 percent of 240?"));
        int limit = secondsLeft(test);
        // The delta of 1 allows for a second passing between opening the test and reading its
        // clock.
        assertEquals(600, limit, 1);
        tick(3);
        assertEquals(limit - 3, secondsLeft(test));

        // Q1 is answered with B and saved. On Q2, mark-and-review moves on to Q3, and saving Q3
        // with nothing picked moves on to Q4.
        test.findViewById(R.id.chk_CheckB).performClick();
        test.findViewById(R.id.txtSaveandNext).performClick();
        assertTrue(question(test).contains("Q:2"));
        test.findViewById(R.id.txtMarkandReview).performClick();
        test.findViewById(R.id.txtSaveandNext).performClick();
        assertTrue(question(test).contains("Q:4"));
        // Q1 answered, Q2 marked, Q3 seen but left unanswered, Q4 not yet counted as visited.
        assertEquals(R.drawable.circleans, cell(test, 0));
        assertEquals(R.drawable.circlemarked, cell(test, 1));
        assertEquals(R.drawable.circlenotans, cell(test, 2));
        assertEquals(R.drawable.circlenotvisited, cell(test, 3));

        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridQuestions);
        // Tapping cell 0 jumps back to Q1 and restores its saved answer, B.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(question(test).contains("Q:1"));
        assertTrue(((CheckBox) test.findViewById(R.id.chk_CheckB)).isChecked());
        assertTrue(!((CheckBox) test.findViewById(R.id.chk_CheckA)).isChecked());
    }

    /** Answers the shown question with an option's checkbox (null: none) and saves it. */
    static void answer(Activity test, Integer option) {
        // With null, no option is ticked, so saving leaves the question not answered.
        if (option != null) {
            test.findViewById(option).performClick();
        }
        test.findViewById(R.id.txtSaveandNext).performClick();
    }

    static String label(Activity series, int position) throws Exception {
        // The row's action label: "Start Test", "Resume" or "See Result", depending on the test's
        // stored state.
        return ((TextView) row(series, R.id.testsListView, position).findViewById(R.id.img_Next)).getText().toString();
    }

    @Test
    public void pausingKeepsAResumableRecordAndResumingContinuesThere() throws Exception {
        Activity test = startTest();
        // Q1 is saved with B and Q2 is saved empty, so Q3 is showing when the test is paused.
        answer(test, R.id.chk_CheckB);
        answer(test, null);
        tick(5);
        int left = secondsLeft(test);
        test.findViewById(R.id.txtPause).performClick();
        test.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(test.isFinishing());

        Activity series = open(myMockTests());
        // The pause left a record, so the test's row now offers to resume.
        assertEquals("Resume", label(series, 0));
        click(series, R.id.testsListView, 0);
        // The negative button resumes; MockTestRulesTest shows that the positive button starts the
        // test anew.
        press(DialogInterface.BUTTON_NEGATIVE);
        Activity resumed = StandIn.next(series);
        // Resuming returns to Q3 with the time left at the pause, and keeps Q1 answered and Q2
        // unanswered.
        assertTrue(question(resumed).contains("Q:3"));
        assertEquals(left, secondsLeft(resumed), 1);
        assertEquals(R.drawable.circleans, cell(resumed, 0));
        assertEquals(R.drawable.circlenotans, cell(resumed, 1));
        resumed.findViewById(R.id.imgQuestionPopUp).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridQuestions);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(((CheckBox) resumed.findViewById(R.id.chk_CheckB)).isChecked());
    }

    /** Answers B (right), A (wrong) and skips the last two, then submits. */
    static Activity submit() throws Exception {
        Activity test = startTest();
        // Q1 right (B), Q2 wrong (A), Q3 saved empty, Q4 never reached.
        answer(test, R.id.chk_CheckB);
        answer(test, R.id.chk_CheckA);
        answer(test, null);
        test.findViewById(R.id.txtFinish).performClick();
        Activity result = StandIn.next(test);
        // The rank is filled in asynchronously after submitting, so the wait makes sure the result
        // screen is complete before it is returned.
        StandIn.waitFor(() -> !text(result, R.id.txtMyRankNo).isEmpty());
        return result;
    }

    @Test
    public void submittingShowsTheResultAndSavesIt() throws Exception {
        // Counted before submitting, so the check below proves that exactly one result row was
        // added.
        int before = results();
        Activity result = submit();
        assertEquals(MockTestResultActivity.class, result.getClass());
        assertEquals("1/4", text(result, R.id.quesratio_text));
        assertEquals("1 1 2", text(result, R.id.correctcount_text) + " " + text(result, R.id.wrongcount_text)
                + " " + text(result, R.id.notansweredcount_text));
        PieChart chart = result.findViewById(R.id.chart);
        List<Entry> slices = chart.getData().getDataSet().getEntries();
        // The pie slices hold the right, wrong and not-answered counts in that order, as floats.
        assertEquals("1.0 1.0 2.0", slices.get(0).getVal() + " " + slices.get(1).getVal() + " " + slices.get(2).getVal());
        assertEquals("1", text(result, R.id.myscorecount));
        assertEquals(before + 1, results());

        // The solution view opens on Q1; the wrong-answers filter jumps to Q2, where both the
        // given A and the right C are ticked.
        result.findViewById(R.id.txtSolution).performClick();
        assertEquals("Q:1", text(result, R.id.txtQuestionNo));
        result.findViewById(R.id.layoutWorng).performClick();
        assertEquals("Q:2", text(result, R.id.txtQuestionNo));
        assertTrue(((CheckBox) result.findViewById(R.id.chk_CheckA)).isChecked());
        assertTrue(((CheckBox) result.findViewById(R.id.chk_CheckC)).isChecked());
    }

    @Test
    public void aSingleRightAnswerPickedFromTheGridHasNoNext() throws Exception {
        Activity result = submit();
        result.findViewById(R.id.txtSolution).performClick();
        // Q1 is the only question answered right, so when it is picked from the grid there is no
        // further question to move to and next is hidden.
        result.findViewById(R.id.imgQuestionSolutionPopUp).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridQuestions);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("Q:1", text(result, R.id.txtQuestionNo));
        assertEquals(View.INVISIBLE, result.findViewById(R.id.txtNext).getVisibility());
    }

    /** The stand-in's results of this user. */
    int results() throws Exception {
        JSONArray all = StandIn.table("results");
        int mine = 0;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("userid").equals(userId)) mine++;
        }
        return mine;
    }

    @Test
    public void aFinishedTestReopensItsStoredResult() throws Exception {
        submit();
        Activity series = open(myMockTests());
        // After a submission, the row offers the stored result instead of a new attempt.
        assertEquals("See Result", label(series, 0));
        click(series, R.id.testsListView, 0);
        Activity result = StandIn.next(series);
        assertEquals(MockTestResultActivity.class, result.getClass());
        assertEquals("1/4", text(result, R.id.quesratio_text));
        assertEquals("1", text(result, R.id.txtMyRankNo));
        // Opening the stored result saves nothing new; there is still exactly one result.
        assertEquals(1, results());
    }

    @Test
    public void myEbooksListsTheBoughtEbooksAndOpensOne() throws Exception {
        // Buying with type "EBook" leads to my e-books instead of my mock tests.
        Activity ebooks = buy("6", "EBook");
        assertEquals(MyEbooks.class, ebooks.getClass());
        assertEquals("Banking Study Guide Vol. 1",
                ((TextView) row(ebooks, R.id.mymocktest_listview, 0).findViewById(R.id.exam_name)).getText().toString());
        click(ebooks, R.id.mymocktest_listview, 0);
        Activity pdf = StandIn.next(ebooks);
        assertEquals(OpenPdf.class, pdf.getClass());
        // The row's PDF URL reaches OpenPdf in the "URL" extra.
        assertEquals("http://api.example/storeWebservice/ebooks/banking-study-guide-vol-1.pdf",
                pdf.getIntent().getStringExtra("URL"));
    }

    @Test
    public void favouriteTestsListsTheFavourites() throws Exception {
        // Series 4 is not bought, so tapping its favourite opens the store's detail page rather
        // than a test list.
        StandIn.add("favourites", "userid", userId, "seriesid", "4");
        Activity favourites = Robolectric.buildActivity(MyfavoriteTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyfavoriteTestActivity.class)).setup().get();
        assertEquals("Banking Mock Test Series 4",
                ((TextView) row(favourites, R.id.mymocktest_listview, 0).findViewById(R.id.exam_name)).getText().toString());
        click(favourites, R.id.mymocktest_listview, 0);
        assertEquals(StoreExamDetailViewActivity.class, StandIn.next(favourites).getClass());
    }
}
