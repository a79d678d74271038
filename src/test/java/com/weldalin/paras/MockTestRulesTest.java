package com.weldalin.paras;

import static com.weldalin.paras.MyMockTestsTest.answer;
import static com.weldalin.paras.MyMockTestsTest.cell;
import static com.weldalin.paras.MyMockTestsTest.click;
import static com.weldalin.paras.MyMockTestsTest.press;
import static com.weldalin.paras.MyMockTestsTest.question;
import static com.weldalin.paras.MyMockTestsTest.secondsLeft;
import static com.weldalin.paras.MyMockTestsTest.startTest;
import static com.weldalin.paras.MyMockTestsTest.text;
import static com.weldalin.paras.MyMockTestsTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The timer and scoring rules that a test's result rests on, and what shows without a purchase. */
@RunWith(RobolectricTestRunner.class)
public class MockTestRulesTest {

    String userId;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // A new user per test starts with no purchases, favourites or results.
        userId = MyMockTestsTest.newUser();
    }

    /**
     * Joins the right, wrong and not-answered counts with spaces, so a result is checked as one
     * string such as "1 1 2".
     */
    static String counts(Activity result) {
        return text(result, R.id.correctcount_text) + " " + text(result, R.id.wrongcount_text) + " "
                + text(result, R.id.notansweredcount_text);
    }

    @Test
    public void whenTimeIsUpTheAnswersGivenAreScored() throws Exception {
        Activity test = startTest();
        // B is right for Q1 and A is wrong for Q2 (its right option is C); Q3 and Q4 are never
        // reached.
        answer(test, R.id.chk_CheckB);
        answer(test, R.id.chk_CheckA);
        // Letting the full 600-second limit pass runs the timer out, which raises the "Time Up!"
        // dialog.
        tick(600);
        assertEquals("Time Up!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        Activity result = StandIn.next(test);
        // One right, one wrong and two not answered: the questions that were never reached count
        // as not answered.
        assertEquals("1 1 2", counts(result));
        // The ratio is right answers out of the four questions.
        assertEquals("1/4", text(result, R.id.quesratio_text));
    }

    @Test
    public void pauseStopsTheClockAndResumeGoesOnFromThere() throws Exception {
        Activity test = startTest();
        tick(4);
        // The time left after 4 seconds; the 30 paused seconds must leave it unchanged.
        int left = secondsLeft(test);
        test.findViewById(R.id.txtPause).performClick();
        tick(30);
        assertEquals(left, secondsLeft(test));
        test.findViewById(R.id.txtPause).performClick();
        tick(2);
        // Resuming counts on from where the pause stopped: 2 seconds later, exactly 2 fewer
        // seconds are left.
        assertEquals(left - 2, secondsLeft(test));
    }

    @Test
    public void startingAPausedTestAnewClearsItsAnswersAndTime() throws Exception {
        Activity test = startTest();
        answer(test, R.id.chk_CheckB);
        tick(20);
        // Pausing, going back and confirming leaves a resumable record, as the resume test in
        // MyMockTestsTest shows.
        test.findViewById(R.id.txtPause).performClick();
        test.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);

        Activity series = MyMockTestsTest.open(MyMockTestsTest.myMockTests());
        click(series, R.id.testsListView, 0);
        // On the dialog for a paused test, the positive button starts the test anew; the negative
        // button resumes it.
        press(DialogInterface.BUTTON_POSITIVE);
        Activity again = StandIn.next(series);
        assertTrue(question(again).contains("Q:1"));
        assertFalse(((CheckBox) again.findViewById(R.id.chk_CheckB)).isChecked());
        // The delta of 1 allows for a second passing between opening the test and reading its
        // clock.
        assertEquals(600, secondsLeft(again), 1);
        // Q1's earlier answer is gone, so its grid cell is drawn as not visited.
        assertEquals(R.drawable.circlenotvisited, cell(again, 0));
    }

    @Test
    public void attemptingAgainStartsOverWithTheFullTime() throws Exception {
        Activity result = MyMockTestsTest.submit();
        result.findViewById(R.id.attemptagain_text).performClick();
        Activity again = StandIn.next(result);
        assertTrue(question(again).contains("Q:1"));
        assertFalse(((CheckBox) again.findViewById(R.id.chk_CheckB)).isChecked());
        assertEquals(600, secondsLeft(again), 1);
    }

    /**
     * Series 1 is bought, so its favourite opens the series' test list rather than the store page
     * that an unbought favourite opens.
     */
    @Test
    public void aBoughtFavouriteRunsItsTestsForTheirTimeLimit() throws Exception {
        MyMockTestsTest.buy("1", "MockTest");
        StandIn.add("favourites", "userid", userId, "seriesid", "1");
        Activity favourites = Robolectric.buildActivity(MyfavoriteTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyfavoriteTestActivity.class)).setup().get();
        click(favourites, R.id.mymocktest_listview, 0);
        Activity series = StandIn.next(favourites);
        click(series, R.id.testsListView, 0);
        assertEquals(600, secondsLeft(StandIn.next(series)), 1);
    }

    @Test
    public void withNothingBoughtMyMockTestsSaysSo() throws Exception {
        Activity screen = MyMockTestsTest.myMockTests();
        // The dialog appears only after the asynchronous fetch finds no bought tests, so the wait
        // matches on its message.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString().equals("There is no mocktest,Please download the free mocktest or purchase the mocktest."));
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming the dialog closes my mock tests.
        assertTrue(screen.isFinishing());
    }
}
