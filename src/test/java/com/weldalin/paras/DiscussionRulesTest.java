/*
 * Robolectric tests of the forum's rules and of its failure handling: who may delete or report a
 * post or comment, what a failed load or send leaves behind, and what a guest is asked. The tests
 * reuse DiscussionActivityTest's static helpers to seed StandIn, open the forum and a post's
 * comments, and look up records. setUp matches that class's setUp and must run first, to reset the
 * shared lists and the filter flag and to log in a new user. Two tests point JSONParser's server
 * property at an address that gives no response, and restore StandIn's address in a finally block
 * so the next requests reach StandIn again.
 */
package com.weldalin.paras;

import static com.weldalin.paras.DiscussionActivityTest.comments;
import static com.weldalin.paras.DiscussionActivityTest.list;
import static com.weldalin.paras.DiscussionActivityTest.newPost;
import static com.weldalin.paras.DiscussionActivityTest.newUser;
import static com.weldalin.paras.DiscussionActivityTest.open;
import static com.weldalin.paras.DiscussionActivityTest.pull;
import static com.weldalin.paras.DiscussionActivityTest.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.weldalin.data_collection.DataCollection;
import com.weldalin.fragments.discussion.AllPostsFragment;
import com.weldalin.fragments.discussion.MyPostsFragment;
import com.weldalin.httpconn.JSONParser;
import com.weldalin.utils.Utilites;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The forum's rules: only the writer deletes (or can't report) his post, a guest logs in first. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionRulesTest {

    /**
     * Id of the user logged in by setUp; "3" is used as another writer.
     */
    String userId;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        DataCollection.getInstance().getArrayListAllPosts().clear();
        DataCollection.getInstance().getArrayListMyPosts().clear();
        AllPostsFragment.IsFilter = false;
        userId = newUser();
    }

    @Test
    public void othersPostOffersNoDeleteNotEvenOfMyComment() throws Exception {
        String post = newPost("3", "GK").getString("id");
        // The user's own comment on someone else's post; its row must still hide the popup that
        // holds delete.
        StandIn.add("post_comments", "postid", post, "userid", userId, "comment", "My comment");
        CommentsActivity screen = comments(open());
        RecyclerView comments = (RecyclerView) screen.findViewById(R.id.recycle_comments);
        StandIn.waitFor(() -> comments.getChildCount() == 1);
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.show_popup).getVisibility());
        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        // The overflow menu is shown and the main looper idled, so the menu is built before item
        // visibility is read.
        toolbar.showOverflowMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toolbar.getMenu().findItem(R.id.delete_item).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.report).isVisible());
    }

    @Test
    public void standInDeletesOnlyTheWritersPostAndComment() throws Exception {
        String post = newPost("3", "GK").getString("id");
        String comment = StandIn.add("post_comments", "postid", post, "userid", "3", "comment", "Theirs").getString("id");
        // StandIn's web service is asked directly, as this user, to delete another writer's post
        // and comment. Both answers must be "0", and both records must remain.
        assertEquals("0", request("delete_custom_post.php", "postid", post));
        assertEquals("0", request("delete_comment.php", "commentid", comment));
        assertNotNull(record("posts", "id", post));
        assertNotNull(record("post_comments", "id", comment));
    }

    /** The answer's "success" of a forum path asked by this test's user. */
    private String request(String path, String field, String value) throws Exception {
        // makeHttpRequest posts the field and the user's id to the path under /storeWebservice/ at
        // the address StandIn.start() returns, and the answer is parsed as JSON.
        return new JSONObject(new JSONParser().makeHttpRequest(StandIn.start() + "/storeWebservice/" + path, "POST",
                Arrays.asList(new BasicNameValuePair(field, value), new BasicNameValuePair("userid", userId)))).getString("success");
    }

    @Test
    public void cantReportOwnPost() throws Exception {
        String post = newPost(userId, "GK").getString("id");
        list(open(), AllPostsFragment.class).getChildAt(0).findViewById(R.id.img_report).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).check(R.id.radioButton1);
        // Checking a reason on the user's own post shows this toast at once.
        assertEquals("Can't Report own post", ShadowToast.getTextOfLatestToast());
        // The looper is idled so any pending work runs before the test checks that no report was
        // stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(record("post_reports", "postid", post));
    }

    @Test
    public void aLoadThatFailsStopsTheSpinnerAndSaysSo() throws Exception {
        DiscussionActivity forum = open();
        SwipeRefreshLayout all = (SwipeRefreshLayout) list(forum, AllPostsFragment.class).getParent();
        ((TabLayout) forum.findViewById(R.id.tabs)).getTabAt(1).select();
        SwipeRefreshLayout mine = (SwipeRefreshLayout) list(forum, MyPostsFragment.class).getParent();
        // StandIn's address is kept so finally can restore it even if the wait fails.
        String server = StandIn.start();
        // From here on, requests made through JSONParser get no response.
        System.setProperty(JSONParser.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            pull(all);
            pull(mine);
            // Both spinners must stop although their loads failed.
            StandIn.waitFor(() -> !all.isRefreshing() && !mine.isRefreshing());
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
        // Only the latest toast is read, so a single such toast is enough.
        assertEquals("No response from server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommentThatCannotBeSentIsGivenBack() throws Exception {
        newPost(userId, "GK");
        CommentsActivity screen = comments(open());
        EditText input = (EditText) screen.findViewById(R.id.edt_comment);
        String text = "Unsent comment " + System.nanoTime();
        input.setText(text);
        String server = StandIn.start();
        System.setProperty(JSONParser.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            screen.findViewById(R.id.tv_post).performClick();
            StandIn.waitFor(() -> "No response from server".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
        // The input still holds the text after the failed send.
        assertEquals(text, input.getText().toString());
    }

    @Test
    public void guestIsAskedToLogInToComment() throws Exception {
        // Makes a guest session: user_id is removed and GUEST_LOGIN is set, and commit writes both
        // before the forum opens.
        Utilites.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("user_id").putBoolean("GUEST_LOGIN", true).commit();
        String post = newPost("3", "GK").getString("id");
        CommentsActivity screen = comments(open());
        ((EditText) screen.findViewById(R.id.edt_comment)).setText("A guest's comment");
        screen.findViewById(R.id.tv_post).performClick();
        // Posting as a guest shows an alert asking to log in first.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Login First?", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's start of U_LoginActivity be recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(U_LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No comment was stored for the post.
        assertNull(record("post_comments", "postid", post));
    }
}
