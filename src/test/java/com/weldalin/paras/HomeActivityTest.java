/*
 * Robolectric tests of Home's job tabs, drawer and leave dialog against StandIn's job_posts table.
 * Each test builds HomeActivity, waits on the shown tab's list with rows(), and compares its
 * titles with expected(), which rebuilds a category's titles from StandIn, newest first. settle()
 * waits until the app's tasks on AsyncTask's serial executor have run, then idles the main looper,
 * so queued loads have delivered before a list is read. setUp must run first: it starts StandIn
 * and swaps in a new DataCollection, so lists filled by one test are not seen by the next.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.beans.JobsModal;
import com.weldalin.beans.MultipleCategoryModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.fragments.CurrentAffairsFragment;
import com.weldalin.fragments.HomeFragment;
import com.weldalin.fragments.NewsFragment;
import com.weldalin.fragments.StoreFragment;
import com.weldalin.utils.Utilites;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/** Home (HomeActivity) and its job tabs, drawer and leave dialog, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The job tabs in their first order and the job_posts category each lists. */
    static final String[][] FEEDS = {{"Govt. Jobs", "govt"}, {"Engineering Jobs", "engg"},
            {"Bank Jobs", "bank"}, {"Railway Jobs", "railway"}, {"Defence Jobs", "defence"},
            {"SSC Jobs", "ssc"}, {"Teaching Jobs", "teach"}};

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        newProcess();
    }

    /** The shared lists start empty, as in a new process. */
    static void newProcess() {
        // The private static field "singleton" is replaced by reflection with a newly constructed
        // DataCollection; renaming that field would break this at run time.
        ReflectionHelpers.setStaticField(DataCollection.class, "singleton",
                ReflectionHelpers.callConstructor(DataCollection.class));
    }

    @Test
    public void userAndGuestLandOnTheJobTab() throws Exception {
        // A logged-in user goes from the splash screen to Home, where the govt tab must list
        // StandIn's govt titles newest first.
        StandIn.logIn("1", "asha@example.com", "Asha Verma");
        assertEquals(expected("govt", null), titles(rows(fromSplash())));
        // The same path again as a guest: user_id is removed and GUEST_LOGIN is set.
        Utilites.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("user_id")
                .putBoolean("GUEST_LOGIN", true).commit();
        // The shared lists are emptied again, so the guest's Home fills them anew.
        newProcess();
        // Read back from the local database, whose given query orders the ids as text.
        assertEquals(sorted(expected("govt", null)), sorted(titles(rows(fromSplash()))));
    }

    @Test
    public void eachJobTabListsItsCategoryNewestFirst() throws Exception {
        HomeActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Tabs are visited in FEEDS order; each tab's text and list must match that row's name and
        // category.
        for (int i = 0; i < FEEDS.length; i++) {
            tabs.getTabAt(i).select();
            assertEquals(FEEDS[i][0], tabs.getTabAt(i).getText());
            assertEquals(expected(FEEDS[i][1], null), titles(rows(home)));
        }
    }

    @Test
    public void pullToRefreshBringsANewPost() throws Exception {
        HomeActivity home = home();
        ListView list = rows(home);
        // The post is added after Home has loaded, so only the pull can bring it.
        String title = newPost("govt");
        pull(list);
        assertEquals(expected("govt", null), titles(list));
        // As the newest post, it must head the list.
        assertEquals(title, titles(list).get(0));
    }

    @Test
    public void aRowOpensItsDetail() throws Exception {
        HomeActivity home = home();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        ListView list = rows(home);
        // Tab 2 is Bank Jobs. The test waits for at least two rows so that row 1 can be tapped.
        StandIn.waitFor(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Activity detail = StandIn.next(home);
        assertEquals(ViewPagerDetailJob.class, detail.getClass());
        assertEquals("Bank Jobs", ((TextView) detail.findViewById(R.id.txtToolbar)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.viewPagerDetailJob);
        // The detail pager opens at the tapped position, 1, and holds one page per row of the
        // list.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(list.getCount(), pager.getAdapter().getCount());
        // shownPage gives null until the pager has laid out its pages.
        StandIn.waitFor(() -> shownPage(pager) != null);
        assertEquals(titles(list).get(1), ((TextView) shownPage(pager).findViewById(R.id.txtDetailTitle)).getText().toString());
    }

    @Test
    public void tabChooserHidesAndShowsATabAcrossARestart() throws Exception {
        HomeActivity home = home();
        // Row 2 of the chooser is Bank Jobs, third in FEEDS, and toggling it hides that tab.
        toggle(home, 2);
        assertEquals(tabsWithout("Bank Jobs"), tabTitles(home));
        // A new HomeActivity must still leave the tab out, so the choice outlives the activity.
        home = home();
        assertEquals(tabsWithout("Bank Jobs"), tabTitles(home));
        // Toggling again brings back all seven job tabs plus State Jobs.
        toggle(home, 2);
        assertEquals(tabsWithout(null), tabTitles(home));
    }

    @Test
    public void stateTabOpensAStatesJobs() throws Exception {
        HomeActivity home = home();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(7).select();
        // Tab 7 is State Jobs, after the seven FEEDS tabs, and its page lists states.
        ListView states = (ListView) shown(home).findViewById(R.id.listViewStateJobs);
        StandIn.waitFor(() -> states.getChildCount() > 1);
        // The state at position 1 supplies the name and id that the state screen is expected to
        // use.
        MultipleCategoryModal state = (MultipleCategoryModal) states.getItemAtPosition(1);
        states.performItemClick(states.getChildAt(1), 1, 1);
        Activity stateJobs = StandIn.next(home);
        assertEquals(StateWiseJobsActivity.class, stateJobs.getClass());
        assertEquals(state.getCategoryName(), ((TextView) stateJobs.findViewById(R.id.txtToolbar)).getText().toString());
        ListView list = stateJobs.findViewById(R.id.listViewStateWiseJobs);
        StandIn.waitFor(() -> list.getAdapter() != null);
        // expected keeps the "state" posts whose state_id equals this state's id.
        assertEquals(expected("state", state.getCategoryID()), titles(list));
        // Without this check, two empty lists would pass the equality above.
        assertFalse(titles(list).isEmpty());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        StandIn.logIn("1", "asha@example.com", "Asha Verma");
        HomeActivity home = home();
        ListView drawer = home.findViewById(R.id.drawerList);
        // The drawer's first four entries switch Home's fragment, and the rest start these
        // screens, in this order; the user is logged in for them.
        Class<?>[] tabs = {HomeFragment.class, CurrentAffairsFragment.class, StoreFragment.class, NewsFragment.class};
        Class<?>[] screens = {BankLogicAndFormulas.class, InterviewTricksActivity.class, OldPaperActivity.class,
                AllIndiaTestSeriesActivity.class, MyMockTests.class, MyEbooks.class, MyfavoriteTestActivity.class,
                DiscussionActivity.class, NotificationActivity.class, Add_To_CartActivity.class,
                SendFeedbackActivity.class, U_ChangePasswordActivity.class};
        assertEquals(tabs.length + screens.length, drawer.getCount());
        // Fragments are walked from last to first, so each click asks for a different fragment
        // from the one the previous click chose.
        for (int i = tabs.length - 1; i >= 0; i--) {
            drawer.performItemClick(null, i, i);
            // Idling lets the fragment transaction run before container_body is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], home.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
        }
        for (int i = 0; i < screens.length; i++) {
            // Entries after the four tabs each start an activity, and getNextStartedActivity
            // returns each started intent in turn.
            drawer.performItemClick(null, tabs.length + i, tabs.length + i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backShowsTheLeaveDialog() throws Exception {
        HomeActivity home = home();
        home.onBackPressed();
        // Back shows a dialog; its txt_nolater button starts the launcher's home intent and
        // finishes Home.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txt_nolater).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    // ---- helpers

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static HomeActivity fromSplash() throws Exception {
        // Home is reached as a launch reaches it: through the splash screen, which starts it.
        return (HomeActivity) StandIn.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The page (fragment view) the job pager shows. */
    static View shown(HomeActivity home) {
        // The pages are fragments in the tab fragment's child manager; the shown page is the one
        // attached to the pager with its user-visible hint set.
        ViewPager pager = home.findViewById(R.id.view_pager);
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.container_body);
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pager && fragment.getUserVisibleHint()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The shown job tab's list, once its posts have come. */
    static ListView rows(HomeActivity home) throws Exception {
        // The job tabs' pages share the listViewGovtJobs id.
        final ListView list = (ListView) shown(home).findViewById(R.id.listViewGovtJobs);
        // A non-empty list may still change, so settle then lets the queued loads finish.
        StandIn.waitFor(() -> list.getCount() > 0);
        settle();
        return list;
    }

    /** Pulls the list's SwipeRefreshLayout to refresh, and waits for the answer. */
    static void pull(ListView list) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The refresh's load is queued, so settle waits for it and for its result.
        settle();
    }

    /** Waits for the app's queued background tasks (AsyncTask's serial queue) and their results. */
    static void settle() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch is counted down only
        // after every task queued before it has run.
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        StandIn.waitFor(() -> done.getCount() == 0);
        // The results those tasks posted to the main thread are then delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> sorted(List<String> titles) {
        // The sort works on a copy, leaving the caller's order intact.
        List<String> copy = new ArrayList<>(titles);
        Collections.sort(copy);
        return copy;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each item must be a JobsModal; any other item throws ClassCastException.
            titles.add(((JobsModal) list.getItemAtPosition(i)).getPost_Title());
        }
        return titles;
    }

    /** The titles of a category's posts (of one state, if given) on the stand-in, newest first. */
    static List<String> expected(String category, String stateId) throws Exception {
        JSONArray posts = StandIn.table("job_posts");
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            // Every post needs a category, since getString throws without one; a null stateId
            // skips the state test.
            if (post.getString("category").equals(category)
                    && (stateId == null || stateId.equals(post.optString("state_id")))) {
                matching.add(post);
            }
        }
        // Posts are sorted on their date text, descending; a post without a date compares as empty
        // text and comes last.
        matching.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        List<String> titles = new ArrayList<>();
        for (JSONObject post : matching) {
            titles.add(post.optString("post_title"));
        }
        return titles;
    }

    /**
     * Adds a post of category to the stand-in, dated after the app's last sync time (the next
     * second), and returns its title.
     */
    static String newPost(String category) throws Exception {
        final String now = Utilites.getUTCTime();
        StandIn.waitFor(() -> Utilites.getUTCTime().compareTo(now) > 0);
        // A random UUID keeps the title unique, so the pulled post can be found by its title.
        String title = "Stenographer in the Test Office " + UUID.randomUUID();
        StandIn.add("job_posts", "category", category, "post_title", title, "content", "Posts for stenographers.",
                "qualification", "12th pass", "last_date", "2030-01-31", "vacancies", "3");
        return title;
    }

    /** Opens the tab chooser, toggles its row, and closes it. */
    private static void toggle(HomeActivity home, int row) throws Exception {
        // The same floating button opens and closes the chooser; the wait makes sure the row
        // exists before its check box is clicked.
        View button = home.findViewById(R.id.floatActionButton);
        button.performClick();
        ListView chooser = home.findViewById(R.id.lst_ShowHideListView);
        StandIn.waitFor(() -> chooser.getChildCount() > row);
        ((CheckBox) chooser.getChildAt(row).findViewById(R.id.lst_Checked)).performClick();
        button.performClick();
    }

    private static List<String> tabTitles(HomeActivity home) {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    private static List<String> tabsWithout(String title) {
        List<String> titles = new ArrayList<>();
        for (String[] feed : FEEDS) {
            titles.add(feed[0]);
        }
        titles.add("State Jobs");
        // remove(null) finds no null title and removes nothing, so tabsWithout(null) gives all
        // eight tabs.
        titles.remove(title);
        return titles;
    }

    /** The page of a pager that is on the screen. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A page is on screen when it has been laid out and its left edge equals the pager's
            // scroll; with pages 480 wide and the pager at page 1, the page whose left is 480 is
            // returned.
            if (pager.getChildAt(i).getWidth() > 0 && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
