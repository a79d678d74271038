/*
 * Drives the News tab of HomeActivity under Robolectric against the web service that StandIn
 * starts. It checks that each category tab lists exactly the matching feed records and that a
 * refresh adds a new record. It also checks that a row or a pushed notification opens the detail
 * screen, that sharing sends a PNG, that the tab chooser hides and restores a tab, and that each
 * post keeps its own link. Tests add records with StandIn.add, open the tab with openNewsTab, then
 * select a tab with tab, which pumps the main looper until that list has rows.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.weldalin.beans.NewsModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.fragments.IndiaNewsFragment;
import com.weldalin.fragments.LatestNewsFragment;
import com.weldalin.fragments.NewsFragment;
import com.weldalin.utils.Utilites;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The News tab's jobs, each from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Category keys in tab order, so index t matches tab t and LISTS[t]. Index 0 is not used as a
     * filter: eachTabListsItsCategory expects every record on that tab.
     */
    static final String[] CATEGORIES = {"latest", "india", "sports", "business", "entertainment", "technology"};
    /**
     * List view ids in the same order as CATEGORIES, so tab(t, LISTS[t]) waits on the list that
     * tab t shows.
     */
    static final int[] LISTS = {R.id.listViewLatestNews, R.id.listViewIndiaNews, R.id.listViewSportsNews,
            R.id.listViewBusinessNews, R.id.listViewEntertainmentNews, R.id.listViewTechnologyNews};

    /**
     * Built fresh in setUp for each test; the helpers read views and fragments from it.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // Starts the web service only if its address property is unset, then returns the address,
        // so requests made by the activity built below reach it.
        StandIn.start();
        // a new app process: the feeds' shared lists are empty
        DataCollection data = DataCollection.getInstance();
        // DataCollection.getInstance hands back shared lists that outlive a test. Without these
        // clears, an earlier test's rows could satisfy tab()'s wait before this test's feed has
        // loaded.
        data.getLatestNewsList().clear();
        data.getIndiaNewsList().clear();
        data.getSportsNewsList().clear();
        data.getBusinessNewsList().clear();
        data.getEntertainmentNewsList().clear();
        data.getTechnologyNewsList().clear();
        // setup() runs create, start and resume, so views such as img_news exist before any test
        // taps them.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Taps the News tab of Home. */
    private void openNewsTab() throws Exception {
        HomeActivity.img_news.performClick();
        // The fragment swap can complete later on the main looper, so the wait lasts until
        // container_body holds a NewsFragment.
        StandIn.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof NewsFragment);
    }

    /** Selects tab t and waits for its list to show rows. */
    private ListView tab(int t, int listId) throws Exception {
        NewsFragment.tab_layout.getTabAt(t).select();
        // Runs the main looper until the list exists, has an adapter and has at least one row,
        // failing after 15 s.
        StandIn.waitFor(() -> {
            ListView list = home.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        // Looks the list up again because the lambda only returns a boolean.
        return home.findViewById(listId);
    }

    /**
     * For each tab, builds the expected id set from the server's news table and compares it with
     * the ids in the list. Tab 0 takes every record, and tab t > 0 only records whose category
     * equals CATEGORIES[t]. For example, with records sports#1 and india#2, tab 0 expects {1, 2}
     * and the sports tab expects {1}; sets ignore row order.
     */
    @Test
    public void eachTabListsItsCategory() throws Exception {
        openNewsTab();
        JSONArray news = StandIn.table("news");
        for (int t = 0; t < CATEGORIES.length; t++) {
            Set<String> expected = new HashSet<>();
            for (int i = 0; i < news.length(); i++) {
                JSONObject record = news.getJSONObject(i);
                if (t == 0 || record.getString("category").equals(CATEGORIES[t])) expected.add(record.getString("id"));
            }
            ListView list = tab(t, LISTS[t]);
            Set<String> shown = new HashSet<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.add(((NewsModal) list.getAdapter().getItem(i)).getID());
            }
            // The category name is the failure message, so a mismatch names the tab that failed.
            assertEquals(CATEGORIES[t], expected, shown);
        }
    }

    /**
     * Adds a sports record dated with the current UTC time and calls onRefresh on the latest tab's
     * fragment directly. It then waits until the list has exactly one row more than before and
     * checks that some row carries the new title.
     */
    @Test
    public void pullToRefreshBringsANewItem() throws Exception {
        openNewsTab();
        final ListView list = tab(0, R.id.listViewLatestNews);
        final int before = list.getAdapter().getCount();
        // System.nanoTime() makes the title unique in this JVM, so the title match cannot hit a
        // record another test added.
        String title = "Refreshed " + System.nanoTime();
        StandIn.add("news", "category", "sports", "post_title", title, "content", "<p>New.</p>",
                "image", "http://news.example/images/new.png", "date", Utilites.getUTCTime());
        fragment(LatestNewsFragment.class).onRefresh();
        // Demands exactly before + 1 rows; any other count never satisfies the wait, which fails
        // after 15 s.
        StandIn.waitFor(() -> list.getAdapter().getCount() == before + 1);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The |= keeps the loop running over every row, and found ends true if any title
            // matched.
            found |= ((NewsModal) list.getAdapter().getItem(i)).getPost_Title().equals(title);
        }
        assertTrue(found);
    }

    /**
     * The post's content holds two anchors, and the web button must load the second one. The row's
     * position doubles as the pager index, since the detail screen must open at the position the
     * row had.
     */
    @Test
    public void rowOpensItsDetailAndItsLastLink() throws Exception {
        String title = "Two links " + System.nanoTime();
        StandIn.add("news", "category", "india", "post_title", title, "image", "http://news.example/images/two.png",
                "content", "<a href=\"http://news.example/first.html\">a</a><a href=\"http://news.example/last.html\">b</a>",
                "date", "2026-11-20 10:00:00");
        openNewsTab();
        ListView list = tab(1, R.id.listViewIndiaNews);
        int row = 0;
        while (!((NewsModal) list.getAdapter().getItem(row)).getPost_Title().equals(title)) row++;
        // Passes a freshly built row view and uses the position as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Waits for the intent that home started, then builds and resumes that activity.
        Activity detail = StandIn.next(home);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        assertEquals(row, pager.getCurrentItem());
        View page = null;
        // A ViewPager keeps only pages near the current one as children, so the page is found by
        // its title among those children rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (((TextView) pager.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString().equals(title)) page = pager.getChildAt(i);
        }
        // The stored date-time string must show as day, short month name and year, without the
        // time.
        assertEquals("20 Nov 2026", ((TextView) page.findViewById(R.id.txtDateTime)).getText().toString());
        page.findViewById(R.id.txtOpenWebUrl).performClick();
        Activity web = StandIn.next(detail);
        // The WebView's last loaded address must be the second anchor's href, not the first.
        assertEquals("http://news.example/last.html", shadowOf((WebView) web.findViewById(R.id.webView_NewsDetails)).getLastLoadedUrl());
    }

    /** Opens a pushed news notification for a new item and returns the screen it shows. */
    private Activity openPushed(String title) throws Exception {
        // The returned record holds the id the service gave the new item, and the push refers to
        // the item by that id.
        JSONObject item = StandIn.add("news", "category", "india", "post_title", title,
                "content", "<p>Pushed.</p><a href=\"http://news.example/story/pushed.html\">more</a>",
                "image", "http://news.example/images/pushed.png", "date", "2026-11-05 08:30:00");
        OneSignal.openNotification(new JSONObject().put("type", "news").put("id", item.getString("id")));
        // Advances the main looper clock by one second so delayed work from the notification
        // handler runs before next reads the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final Activity detail = StandIn.next(home);
        // The title arrives after a background request, so an empty title means the item has not
        // loaded yet.
        StandIn.waitFor(() -> ((TextView) detail.findViewById(R.id.txtTitle)).getText().length() > 0);
        return detail;
    }

    /**
     * A pushed news item must open in NewDetailsWithImageActivity, showing the record's title and
     * its date as day, short month and year.
     */
    @Test
    public void itemOpenedByIdShowsThatItem() throws Exception {
        String title = "Pushed " + System.nanoTime();
        Activity detail = openPushed(title);
        assertTrue(detail instanceof NewDetailsWithImageActivity);
        assertEquals(title, ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("05 Nov 2026", ((TextView) detail.findViewById(R.id.txtDateTime)).getText().toString());
    }

    @Test
    public void shareSendsAScreenshot() throws Exception {
        Activity detail = openPushed("Shared " + System.nanoTime());
        // Grants storage write permission before the tap, so the share path does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.sharejobs).performClick();
        // The share is the next activity the detail screen started; its send action and PNG type
        // show that an image is shared.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
    }

    /** Opens or closes the tab chooser and returns the row of tab t. */
    private CheckBox chooserRow(int t) {
        home.findViewById(R.id.floatActionButton).performClick();
        ListView chooser = home.findViewById(R.id.lst_ShowHideListView);
        // Builds the row view for position t afresh from the chooser's adapter and returns its
        // checkbox.
        return chooser.getAdapter().getView(t, null, chooser).findViewById(R.id.lst_Checked);
    }

    /**
     * Unticking India at row 1 leaves five tabs, with Sports moved to index 1, and removes the
     * India fragment from NewsFragment's children. The reopened chooser must still show India
     * unticked, and ticking it again restores six tabs with India back at index 1.
     */
    @Test
    public void chooserHidesAndShowsATab() throws Exception {
        openNewsTab();
        chooserRow(1).performClick();
        // Taps the floating button again to close the chooser that chooserRow opened.
        home.findViewById(R.id.floatActionButton).performClick();
        assertEquals(5, NewsFragment.tab_layout.getTabCount());
        assertEquals("Sports", NewsFragment.tab_layout.getTabAt(1).getText().toString());
        // Selecting the new index 1 must load the sports list, so the tab's content moved with its
        // title.
        tab(1, R.id.listViewSportsNews);
        assertNull(fragment(IndiaNewsFragment.class));
        // the choice was stored: the reopened chooser shows India unchecked
        CheckBox india = chooserRow(1);
        assertFalse(india.isChecked());
        india.performClick();
        assertEquals(6, NewsFragment.tab_layout.getTabCount());
        assertEquals("India", NewsFragment.tab_layout.getTabAt(1).getText().toString());
    }

    /**
     * The first post quotes its href with single quotes and must still yield its address. The
     * second has no anchor and must yield an empty address.
     */
    @Test
    public void eachPostKeepsItsOwnLinkWhateverItsQuotes() throws Exception {
        String quoted = "Quoted link " + System.nanoTime(), plain = "No link " + System.nanoTime();
        StandIn.add("news", "category", "india", "post_title", quoted, "image", "http://news.example/images/q.png",
                "content", "<a href='http://news.example/quoted.html'>a</a>", "date", "2026-11-21 10:00:01");
        StandIn.add("news", "category", "india", "post_title", plain, "image", "http://news.example/images/p.png",
                "content", "<p>No link.</p>", "date", "2026-11-21 10:00:00");
        openNewsTab();
        ListView list = tab(1, R.id.listViewIndiaNews);
        assertEquals("http://news.example/quoted.html", link(list, quoted));
        assertEquals("", link(list, plain));
    }

    /** The web page address of the listed post titled title. */
    private static String link(ListView list, String title) {
        // Linear scan by title; if no row matches, the AssertionError names the missing title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            NewsModal post = (NewsModal) list.getAdapter().getItem(i);
            if (post.getPost_Title().equals(title)) return post.getWebPageUrl();
        }
        throw new AssertionError("not listed: " + title);
    }

    /**
     * Returns the first child fragment of the given type inside the fragment in container_body, or
     * null when none is attached, as after the India tab is hidden. container_body must already
     * hold a fragment.
     */
    private <T extends Fragment> T fragment(Class<T> type) {
        Fragment news = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
