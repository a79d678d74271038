/*
 * Drives the Current Affairs tab of HomeActivity against StandIn's server. It checks that each of
 * the eight tabs lists its category's posts, that pull-to-refresh and a restart fetch only newer
 * posts, that rows open the detail pager, that the tab chooser hides and restores tabs, and that a
 * restart with no reachable server shows the stored posts. The fragment's static tab_layout and
 * view_pager are read directly. newProcess empties DataCollection's shared lists to act like a new
 * process, while preferences and stored posts stay. Expected titles come from StandIn's affair
 * tables, matched to tabs through TABS.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.data_collection.DataCollection;
import com.weldalin.fragments.CurrentAffairsFragment;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.Utilites;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Current Affairs tab of Home: its eight feeds, refresh, detail, tab chooser, offline copy. */
@RunWith(RobolectricTestRunner.class)
public class CurrentAffairsTest {

    /** Each tab and the stand-in category whose posts it lists. */
    static final String[][] TABS = {{"Latest Affairs", "Latest current affairs"}, {"National", "National Current Affairs"},
            {"International", "International Current Affairs"}, {"Environmental", "Environmental Current Affairs"},
            {"Sports and Games", "Sports And Games"}, {"Science and Technology", "Science And Technology"},
            {"Business and Economy", "Business And Economy"}, {"Monthly", "Monthly Current Affairs"}};

    /**
     * Replaced on each openAffairs; page, chooser and shownDetail look through the latest Home.
     */
    HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // Emptied at every test start, because DataCollection is a singleton that outlives a
        // single test.
        newProcess();
    }

    // The app's process started anew: its shared lists hold nothing yet.
    private static void newProcess() {
        DataCollection data = DataCollection.getInstance();
        for (List<?> list : new List<?>[]{data.latestAffairsList, data.nationalAffairsList, data.internationalAffairsList,
                data.environamentalAffairsList, data.sportsAndGamesAffairsList, data.scienceandTechAffairsList,
                data.businessAndEcotAffairsList, data.monthlyCategoryList}) {
            // Only the in-memory lists are emptied; preferences and the app's stored posts stay,
            // and the restart and offline tests rely on that.
            list.clear();
        }
    }

    @Test
    public void everyTabListsItsCategorysPosts() throws Exception {
        openAffairs();
        for (String[] tab : TABS) {
            ListView list = tab(tab[0]);
            List<String> expected = posts(tab[1]);
            // Waits until the list has at least as many rows as the category has posts, then
            // compares sorted titles so order does not matter; the tab name serves as the failure
            // message.
            StandIn.waitFor(() -> titles(list).size() >= expected.size());
            assertEquals(tab[0], sorted(expected), sorted(titles(list)));
        }
    }

    @Test
    public void pullToRefreshBringsANewPost() throws Exception {
        openAffairs();
        ListView list = tab("National");
        // addPost waits until the clock is past this tab's last fetch time, so the refresh, which
        // asks for newer posts, brings this one.
        String title = addPost("National Current Affairs", "national_current_affair_utc_time");
        int before = titles(list).size();
        pull();
        StandIn.waitFor(() -> titles(list).contains(title));
        // The new post must head the list, and exactly one row must be added.
        assertEquals(title, titles(list).get(0));
        assertEquals(before + 1, titles(list).size());
    }

    @Test
    public void aRestartShowsTheStoredPostsAndFetchesOnlyNewerOnes() throws Exception {
        openAffairs();
        ListView list = tab("Business and Economy");
        String title = addPost("Business And Economy", "business_and_eco_current_affair_utc_time");
        int before = titles(list).size();
        // The lists are emptied, but stored posts and the last fetch time stay; the reopened tab
        // must show both the stored posts and the new one, with no duplicates.
        newProcess();
        openAffairs();
        ListView again = tab("Business and Economy");
        StandIn.waitFor(() -> titles(again).contains(title));
        assertEquals(before + 1, titles(again).size());
    }

    @Test
    public void aRowOpensItsDetail() throws Exception {
        openAffairs();
        ListView list = tab("International");
        // Waits for at least two rows so that index 1 exists; tapping the second row checks that
        // the pager opens at that row, not the first.
        StandIn.waitFor(() -> titles(list).size() > 1);
        String title = titles(list).get(1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(title, shownDetail());
    }

    @Test
    public void aMonthOpensThatMonthsAffairs() throws Exception {
        openAffairs();
        ListView list = tab("Monthly");
        StandIn.waitFor(() -> titles(list).size() > 1);
        String month = titles(list).get(1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(month, shownDetail());
    }

    @Test
    public void tabChooserHidesAndShowsATabAndKeepsTheChoice() throws Exception {
        openAffairs();
        // Unticking the box removes the tab at once.
        chooser("Sports and Games").performClick();
        assertFalse(tabTitles().contains("Sports and Games"));
        assertEquals(TABS.length - 1, tabTitles().size());
        // A fresh Home must read the stored choice back and still leave the tab out.
        openAffairs();
        assertFalse(tabTitles().contains("Sports and Games"));
        CheckBox box = chooser("Sports and Games");
        assertFalse(box.isChecked());
        // Ticking the box again restores all eight tabs.
        box.performClick();
        assertEquals(TABS.length, tabTitles().size());
    }

    @Test
    public void offlinePostsComeFromTheLocalDatabase() throws Exception {
        openAffairs();
        ListView list = tab("Environmental");
        List<String> expected = posts("Environmental Current Affairs");
        StandIn.waitFor(() -> titles(list).size() >= expected.size());
        newProcess();
        // Kept so the finally block can restore it.
        String server = System.getProperty(JSONParser.SERVER_PROPERTY);
        // Port 0 gets a free port, and closing the socket at once leaves an address with nothing
        // listening, so requests fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(JSONParser.SERVER_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            openAffairs();
            // The titles shown with no server must equal the ones loaded before, so they come from
            // the app's stored copy.
            assertEquals(sorted(expected), sorted(titles(tab("Environmental"))));
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
    }

    // Home started as the app starts it, its categories stored, and its Current Affairs tab opened.
    private void openAffairs() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home stores the category names and ids in preferences, and the tabs need them before
        // they can list posts.
        StandIn.waitFor(() -> prefs().contains("current_affairs_categories_name_id"));
        home.findViewById(R.id.img_CurrentAffairs).performClick();
        // tab_layout is static and may still hold a layout from an earlier Home, so the wait also
        // checks that it is attached to a window.
        StandIn.waitFor(() -> CurrentAffairsFragment.tab_layout != null && CurrentAffairsFragment.tab_layout.isAttachedToWindow());
    }

    private static android.content.SharedPreferences prefs() {
        return Utilites.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        TabLayout tabs = CurrentAffairsFragment.tab_layout;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void aMonthThatEachFetchBringsAgainOpensOnce() throws Exception {
        // dated by the server an hour ahead of this device's clock, so each fetch brings it again
        String date = LocalDateTime.now(ZoneOffset.UTC).plusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The post has an explicit date; categoryId maps the name to its StandIn id.
        StandIn.add("affair_posts", "category_id", categoryId("Monthly Current Affairs"), "post_title",
                "Monthly post " + System.nanoTime(), "content", "Invented post.", "date", date);
        openAffairs();
        // Visiting Monthly, then another tab, then Monthly again makes a second fetch, which
        // brings the same month again.
        tab("Monthly");
        HomeActivityTest.settle();
        tab("Latest Affairs");
        ListView list = tab("Monthly");
        HomeActivityTest.settle();
        // Tapping the first month must start exactly one activity; the second
        // getNextStartedActivity call finds none, which shows there was no duplicate start.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNotNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // Selects a tab and returns the list of its page.
    private ListView tab(String title) throws Exception {
        // The tab is found by its title, because hidden tabs shift the indexes.
        CurrentAffairsFragment.tab_layout.getTabAt(tabTitles().indexOf(title)).select();
        // The page fragment can appear later than the tab selection, so the lookup waits for it.
        StandIn.waitFor(() -> page() != null);
        return (ListView) page().getView().findViewById(R.id.listViewLatestCurrentAffairs);
    }

    // The fragment of the page shown.
    private Fragment page() {
        // The fragment in container_body is the Current Affairs one, and its child fragments
        // include the pager's pages.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        for (Fragment fragment : shown.getChildFragmentManager().getFragments()) {
            // ViewPager also keeps neighbouring pages alive, so the shown page is told apart by
            // its user-visible hint.
            if (fragment.getView() != null && fragment.getView().getParent() == CurrentAffairsFragment.view_pager
                    && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        return null;
    }

    // Adds a post to a category once the clock is past the last fetch of its tab (stored under key).
    private static String addPost(String category, String key) throws Exception {
        // The stored time is compared as a string; a time starting with a digit below 9 sorts
        // before the default "9", so with nothing stored the wait lasts until a fetch time is
        // stored and then passed.
        StandIn.waitFor(() -> Utilites.getUTCTime().compareTo(prefs().getString(key, "9")) > 0);
        String title = "New post " + System.nanoTime();
        StandIn.add("affair_posts", "category_id", categoryId(category), "post_title", title, "content", "Invented post.");
        return title;
    }

    // A pull to refresh: the swipe layout calls the listener that its page set.
    private void pull() throws Exception {
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection and called as a finished swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page().getView().findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    // The tab chooser's box of a tab, the chooser opened.
    private CheckBox chooser(String title) throws Exception {
        View fab = home.findViewById(R.id.floatActionButton);
        ListView rows = (ListView) home.findViewById(R.id.lst_ShowHideListView);
        // The button is clicked only when the list is not visible, so a chooser that is already
        // open is left as it is.
        if (rows.getVisibility() != View.VISIBLE) {
            fab.performClick();
        }
        // Idling runs the pending tasks so the rows exist as children before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows created as children are searched; a row that is not laid out cannot be found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.lst_Title)).getText().toString().equals(title)) {
                return (CheckBox) row.findViewById(R.id.lst_Checked);
            }
        }
        throw new AssertionError("no row " + title);
    }

    // The texts of a list's rows: post titles, or month names on the Monthly tab.
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, not read from the screen, so rows out of view count
            // too.
            View row = list.getAdapter().getView(i, null, list);
            TextView text = (TextView) row.findViewById(R.id.txtTopHeading);
            // Post rows carry txtTopHeading and month rows do not, so lst_txtTtile is read for
            // those.
            titles.add(String.valueOf((text != null ? text : (TextView) row.findViewById(R.id.lst_txtTtile)).getText()));
        }
        return titles;
    }

    // The title on the page that the detail screen opened shows.
    private String shownDetail() throws Exception {
        ViewPagerDetailJob detail = (ViewPagerDetailJob) StandIn.next(home);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPagerDetailJob);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page shown; the
            // other children are pages kept beside it.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return ((TextView) pager.getChildAt(i).findViewById(R.id.txtDetailTitle)).getText().toString();
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Linear scan of affair_categories by name; AssertionError if the name is missing.
     */
    private static String categoryId(String name) throws Exception {
        JSONArray categories = StandIn.table("affair_categories");
        for (int i = 0; i < categories.length(); i++) {
            if (categories.getJSONObject(i).getString("categoryName").equals(name)) {
                return categories.getJSONObject(i).getString("id");
            }
        }
        throw new AssertionError("no category " + name);
    }

    /**
     * Titles of the category's posts in table order, used as the expected content of a tab.
     */
    private static List<String> posts(String category) throws Exception {
        String id = categoryId(category);
        List<String> titles = new ArrayList<>();
        JSONArray posts = StandIn.table("affair_posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (post.getString("category_id").equals(id)) {
                titles.add(post.getString("post_title"));
            }
        }
        return titles;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the caller's list keeps its order.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
