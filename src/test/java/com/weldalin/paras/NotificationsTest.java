/*
 * Checks notification paths under Robolectric against the web service that StandIn starts. First,
 * the notifications screen reached through the drawer must show the newest post of each of its
 * four categories. Second, OneSignal pushes must open either a specific item's detail screen or a
 * HomeActivity tab. Third, MyFirebaseMessagingService must post a notification for a message with
 * a push_from extra and none for one without. Pushes are handled after the main looper runs for a
 * second, and detail screens are built with StandIn.next from the intent HomeActivity started.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.weldalin.adapters.NotificationPagerAdapter;
import com.weldalin.fcm.MyFirebaseMessagingService;
import com.weldalin.fragments.CurrentAffairsFragment;
import com.weldalin.fragments.HomeFragment;
import com.weldalin.fragments.NewsFragment;
import com.weldalin.fragments.StoreFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The notifications screen, opened pushes and delivered messages (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Adds one post per category, then opens the notifications screen through
     * AccountsTest.drawer(12). For each of the four tabs, it waits until that page's JobTitle
     * shows the post just added, so each tab must show its newest post first.
     */
    @Test
    public void eachTabShowsItsLatestUpdate() throws Exception {
        String[] categories = {"latest_job", "upcoming_exam", "admit_card", "exam_interview"};
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = "Update " + categories[i] + " " + System.nanoTime();
            StandIn.add("notification_posts", "category", categories[i], "post_title", titles[i], "post_content", "<p>New</p>");
        }
        NotificationActivity screen = (NotificationActivity) AccountsTest.drawer(12);
        // view_pager and tab_layout are read through static fields of NotificationActivity.
        NotificationPagerAdapter pages = (NotificationPagerAdapter) NotificationActivity.view_pager.getAdapter();
        assertEquals(4, NotificationActivity.tab_layout.getTabCount());
        for (int i = 0; i < 4; i++) {
            NotificationActivity.tab_layout.getTabAt(i).select();
            final Fragment page = pages.getItem(i);
            final String title = titles[i];
            // getView() is null until the fragment is laid out, so the null check comes before the
            // lookup.
            StandIn.waitFor(() -> page.getView() != null
                    && title.equals(((TextView) page.getView().findViewById(R.id.JobTitle)).getText().toString()));
        }
    }

    @Test
    public void aPushWithAnIdOpensThatItem() throws Exception {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the same id in each table: the push's type tells which item it is
        String[][] pushes = {{"job", "job_posts", "post_title"}, {"current", "affair_posts", "post_title"},
                {"store", "series", "name"}, {"news", "news", "post_title"}};
        // For each push, the expected title is record 3's title field in that table: name for
        // series, post_title for the others. The detail screen's txtTitle must reach that title.
        for (String[] push : pushes) {
            OneSignal.openNotification(new JSONObject().put("type", push[0]).put("id", "3"));
            // One second of main-looper time lets the push handling start the detail activity
            // before next reads it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            final Activity detail = StandIn.next(home);
            final String title = find(push[1], "3").getString(push[2]);
            StandIn.waitFor(() -> title.equals(((TextView) detail.findViewById(R.id.txtTitle)).getText().toString()));
        }
    }

    @Test
    public void aPushWithoutIdOpensItsTab() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Object[][] tabs = {{"current", CurrentAffairsFragment.class}, {"store", StoreFragment.class},
                {"news", NewsFragment.class}, {"job", HomeFragment.class}};
        for (Object[] tab : tabs) {
            OneSignal.openNotification(new JSONObject().put("type", tab[0]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The container's fragment class is compared exactly, so each type must swap in
            // exactly its listed fragment class.
            assertEquals(tab[1], home.getSupportFragmentManager().findFragmentById(R.id.container_body).getClass());
        }
    }

    /**
     * The first message lacks push_from and must post nothing. The second must post one
     * notification whose title and text come from its title and message extras, so a count of
     * exactly one shows the first was dropped.
     */
    @Test
    public void aDeliveredMessagePostsANotification() {
        Context app = RuntimeEnvironment.getApplication();
        deliver(new Intent(app, MyFirebaseMessagingService.class).putExtra("title", "Not ours"));
        deliver(new Intent(app, MyFirebaseMessagingService.class).putExtra("push_from", "moengage")
                .putExtra("title", "Results are out").putExtra("message", "See the exam results"));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Results are out", shadowOf(posted.get(0)).getContentTitle());
        assertEquals("See the exam results", shadowOf(posted.get(0)).getContentText());
    }

    private static void deliver(Intent message) {
        // Builds the service with the message intent, creates it and calls onStartCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /**
     * Fetches the whole table and returns the record whose id string equals id; if none matches,
     * it fails naming the table and id.
     */
    private static JSONObject find(String table, String id) throws Exception {
        JSONArray records = StandIn.table(table);
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).getString("id").equals(id)) return records.getJSONObject(i);
        }
        throw new AssertionError("no " + table + " " + id);
    }
}
