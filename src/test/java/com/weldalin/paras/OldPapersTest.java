/*
 * Exercises OldPaperActivity's paged list of papers at ten per page and its word searches, where
 * the spinner position chooses the matched field. It also covers the advanced search form, which
 * hands its fields back as an activity result, and opening a paper's PDF in a WebView. Tests add
 * records with paper, build the screen with open, and use waitForFirst to pump the main looper
 * until the list's first row shows the expected name. Because word is unique per test, searches
 * match only the records that test added.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Old papers: the list, its pages, the searches and opening a paper. */
@RunWith(RobolectricTestRunner.class)
public class OldPapersTest {

    /**
     * Set by open; the helpers read the views from it.
     */
    OldPaperActivity screen;
    ListView papers, pages;
    String word;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // System.nanoTime gives each test its own word, so results contain only that test's
        // papers.
        word = "w" + System.nanoTime();
    }

    /** The drawer's old papers entry, once its first page has loaded. */
    private void open() throws Exception {
        screen = Robolectric.buildActivity(OldPaperActivity.class).setup().get();
        papers = screen.findViewById(R.id.lstPapers);
        pages = screen.findViewById(R.id.lstPage);
        // The pages list gets an adapter only once the first page's answer has arrived, so its
        // presence marks the load as done.
        StandIn.waitFor(() -> pages.getAdapter() != null);
    }

    /**
     * Adds one paper whose PDF address is built from its name; trade and subject are fixed.
     */
    private void paper(String name, String course, String year) throws Exception {
        StandIn.add("papers", "test_name", name, "course", course, "trade", "Clerk", "subject", "English",
                "year", year, "pdf_url", "http://exams.example/papers/" + name + ".pdf");
    }

    /** The text of a paper row's field. */
    private String row(int position, int field) {
        // Builds the row view for position afresh from the adapter and reads the TextView with the
        // given id.
        return ((TextView) papers.getAdapter().getView(position, null, papers).findViewById(field)).getText().toString();
    }

    /** Waits for a search's answer: a new list whose first row is named first. */
    private void waitForFirst(String first) throws InterruptedException {
        // Matching the first row's name, not just a non-empty list, tells the new result apart
        // from the list shown before the search.
        StandIn.waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() > 0
                && first.equals(row(0, R.id.lblTestUniversity)));
    }

    /** Searches by word, with the search type at that spinner position. */
    private void search(String text, int type) throws Exception {
        // Sets the search type first, then waits until canSearch matches it: true for any position
        // above 0, false for 0.
        screen.spnSearchBy.setSelection(type);
        StandIn.waitFor(() -> screen.canSearch == (type > 0));
        screen.txtSeachBy.setText(text);
        screen.imgSearchBy.performClick();
    }

    /**
     * With N records, the first page must show min(10, N) rows and the page list (N + 9) / 10
     * entries, that is N / 10 rounded up. For N = 23 that is 10 rows and 3 pages. Page index 1
     * must then start with record 10 and hold min(10, N - 10) rows.
     */
    @Test
    public void listsPapersAndPagesOn() throws Exception {
        open();
        JSONArray all = StandIn.table("papers");
        assertEquals(Math.min(10, all.length()), papers.getCount());
        assertEquals((all.length() + 9) / 10, pages.getCount());
        assertEquals(all.getJSONObject(0).getString("test_name"), row(0, R.id.lblTestUniversity));

        screen.imgSearchAdvance.performClick();
        // The advanced-search icon must make the page list visible before a page is clicked.
        assertEquals(View.VISIBLE, pages.getVisibility());
        // Clicks the second page by position, passing no view.
        pages.performItemClick(null, 1, 1);
        waitForFirst(all.getJSONObject(10).getString("test_name"));
        assertEquals(Math.min(10, all.length() - 10), papers.getCount());
    }

    @Test
    public void searchesByWordAndPagesTheResults() throws Exception {
        // Twelve matching papers give one full page of 10 and a second page of 2.
        for (int i = 0; i < 12; i++) {
            paper(word + " " + i, "Banking", "2010");
        }
        open();
        search(word, 0);
        waitForFirst(word + " 0");
        assertEquals(10, papers.getCount());
        assertEquals(2, pages.getCount());

        pages.performItemClick(null, 1, 1);
        waitForFirst(word + " 10");
        assertEquals(2, papers.getCount());
    }

    @Test
    public void searchFilters() throws Exception {
        paper(word, "Banking", "2010");
        open();
        // Without text and search type nothing is asked.
        search("", 0);
        assertEquals("Enter Search Text & Choose Category", ShadowToast.getTextOfLatestToast());

        // The search type picks the field that holds the word; one result is one page.
        search(word, 1);
        waitForFirst(word);
        assertEquals(1, papers.getCount());
        assertEquals(1, pages.getCount());

        // Type 2 searches a field that holds none of word, so the result is empty: a toast reports
        // it and the list is left without an adapter.
        search(word, 2);
        StandIn.waitFor(() -> "No Result Found".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(papers.getAdapter());
    }

    /**
     * Both papers share course word, and only the year narrows the result to the b paper. The form
     * is started for a result; the test builds it from that intent, fills two fields, then passes
     * the form's result code and intent back to the screen by hand.
     */
    @Test
    public void advancedSearchMatchesEveryGivenField() throws Exception {
        paper(word + " a", word, "2011");
        paper(word + " b", word, "2012");
        open();
        // The toolbar's "Advanced" opens the form; two fields are filled, the others stay empty.
        screen.findViewById(R.id.txtAdvanceSearch).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity form = Robolectric.buildActivity(AdvanceSearchActivity.class, opened).setup().get();
        AccountsTest.fill(form, R.id.editCourse, word, R.id.editYear, "2012");
        form.findViewById(R.id.btnSearch).performClick();
        // The search button finishes the form, so its result is already set when it is read below.
        assertTrue(form.isFinishing());
        shadowOf(screen).receiveResult(opened, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitForFirst(word + " b");
        assertEquals(1, papers.getCount());
        assertEquals("2012", row(0, R.id.lblYear));
    }

    /**
     * The reader must load the first paper's pdf_url appended unchanged to an embedded viewer
     * address.
     */
    @Test
    public void paperOpensInTheReader() throws Exception {
        open();
        String pdf = StandIn.table("papers").getJSONObject(0).getString("pdf_url");
        papers.getAdapter().getView(0, null, papers).findViewById(R.id.lblViewDetails).performClick();
        Activity reader = StandIn.next(screen);
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + pdf,
                shadowOf((WebView) reader.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
