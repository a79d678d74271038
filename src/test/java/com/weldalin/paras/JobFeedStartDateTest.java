package com.weldalin.paras;

import static com.weldalin.paras.HomeActivityTest.expected;
import static com.weldalin.paras.HomeActivityTest.home;
import static com.weldalin.paras.HomeActivityTest.newPost;
import static com.weldalin.paras.HomeActivityTest.newProcess;
import static com.weldalin.paras.HomeActivityTest.pull;
import static com.weldalin.paras.HomeActivityTest.rows;
import static com.weldalin.paras.HomeActivityTest.settle;
import static com.weldalin.paras.HomeActivityTest.shown;
import static com.weldalin.paras.HomeActivityTest.sorted;
import static com.weldalin.paras.HomeActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.Utilites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The job feeds' start_date rule: a feed asks only for posts newer than its last sync time, which
 * moves only when an answer came, so each post is listed once and none is missed.
 */
@RunWith(RobolectricTestRunner.class)
public class JobFeedStartDateTest {

    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        newProcess();
        prefs = Utilites.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void reopenedFeedShowsStoredPostsAndAddsOnlyNewerOnes() throws Exception {
        // The first open stores the current posts and a sync time, so the post added next is newer
        // than that time.
        rows(home());
        String title = newPost("govt");
        newProcess();
        List<String> shown = titles(rows(home()));
        // Each post once; the local database's given query orders the stored ids as text.
        assertEquals(sorted(expected("govt", null)), sorted(shown));
        assertTrue(shown.contains(title));
    }

    @Test
    public void failedFetchKeepsTheSyncTimeSoTheNextPullBringsThePost() throws Exception {
        ListView list = rows(home());
        // The sync time saved by the first fetch, which must survive the failing pull.
        String synced = prefs.getString("govt_jobs_utc_time", "");
        List<String> shown = titles(list);
        String title = newPost("govt");
        String server = System.getProperty(JSONParser.SERVER_PROPERTY);
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(JSONParser.SERVER_PROPERTY, "http://127.0.0.1:" + closed);
        // The server property is JVM-wide, so the finally block restores it even when an assertion
        // fails; otherwise every later fetch would go to the dead port.
        try {
            pull(list);
            // The failed pull neither clears nor changes the rows already shown.
            assertEquals(shown, titles(list));
            assertEquals(synced, prefs.getString("govt_jobs_utc_time", ""));
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
        // Because the sync time did not move, this pull asks for posts newer than the old time and
        // so brings the post that the failed pull missed.
        pull(list);
        assertEquals(expected("govt", null), titles(list));
        // The newest post is listed first.
        assertEquals(title, titles(list).get(0));
    }

    @Test
    public void aPullWhileTheOpeningFetchRunsListsTheNewPostOnce() throws Exception {
        rows(home());
        String title = newPost("govt");
        newProcess();
        // The reopened feed shows its stored posts and starts its fetch; it has not answered yet.
        CountDownLatch held = new CountDownLatch(1);
        // Blocks AsyncTask's serial executor until the latch opens, so the reopened feed's fetch,
        // queued behind this task, cannot answer yet.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        HomeActivity home = home();
        // Running the main looper lets the feed show its stored posts and queue its fetch behind
        // the blocked task.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shown(home).findViewById(R.id.listViewGovtJobs);
        // The swipe layout is the list's parent; its private listener is called directly, as a
        // pull gesture would call it.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Releasing the latch lets the opening fetch and the pull's fetch run one after the other
        // on the serial executor.
        held.countDown();
        settle();
        // Both fetches ask from the same start time, yet the new post must appear only once.
        assertEquals(sorted(expected("govt", null)), sorted(titles(list)));
        assertTrue(titles(list).contains(title));
    }
}
