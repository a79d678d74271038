/*
 * Robolectric tests of the discussion forum, run against StandIn's tables: they cover listing all
 * posts and the user's own, filtering by tag, and adding, liking, reporting, sharing, commenting
 * on and deleting posts. Each test seeds records with StandIn.add, opens the forum through open(),
 * and waits on a tab's RecyclerView with list(). It then acts on the rows and checks both the
 * shown rows and StandIn's records through record() and tagged(). setUp must run first: it starts
 * StandIn, resets the shared post lists and the static filter flag, and logs in a fresh user whose
 * id the tests compare against. The helpers are static so DiscussionRulesTest can reuse them.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldalin.autoCompleteTextview.ContactsCompletionView;
import com.weldalin.autoCompleteTextview.Person;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.fragments.discussion.AllPostsFragment;
import com.weldalin.fragments.discussion.MyPostsFragment;
import com.weldalin.modals.ModalDisussion;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiscussionActivityTest {

    /**
     * Id of the user logged in by setUp. Posts made with this id count as the user's own, while
     * posts made with "3" belong to another writer.
     */
    String userId;

    @Before
    public void setUp() throws Exception {
        // StandIn is started before anything else, since newUser adds a record to it.
        StandIn.start();
        // A log in empties the forum's lists, kept for the process (U_LoginActivity)
        DataCollection.getInstance().getArrayListAllPosts().clear();
        DataCollection.getInstance().getArrayListMyPosts().clear();
        // IsFilter is a static field, so it is reset here along with the lists; some tests apply a
        // filter.
        AllPostsFragment.IsFilter = false;
        // Each test gets a new user, so posts that earlier tests left in StandIn's tables are not
        // this user's own; listsMyPosts relies on that when it expects exactly 2.
        userId = newUser();
    }

    /** A new user of the stand-in, logged in. */
    static String newUser() throws Exception {
        // nanoTime keeps each new user's email distinct from earlier users'.
        String email = "forum" + System.nanoTime() + "@example.com";
        String id = StandIn.add("users", "first_name", "Forum", "last_name", "Tester", "email", email, "password", "pass1234").getString("id");
        // logIn takes the id, the email and the display name; the tests later expect that name on
        // the post rows.
        StandIn.logIn(id, email, "Forum Tester");
        return id;
    }

    /**
     * Adds a post by userId. The title holds the post's tags, separated by commas, and the
     * description carries nanoTime so a test can find the post's row and record by it.
     */
    static JSONObject newPost(String userId, String title) throws Exception {
        return StandIn.add("posts", "userid", userId, "title", title, "description", "Post " + System.nanoTime(), "image", "NULL");
    }

    /** Home's drawer entry "Discussion", clicked, opens the forum. */
    static DiscussionActivity open() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        // The position is looked up by label in nav_drawer_labels, so the click does not depend on
        // where Discussion sits in the menu; a missing label gives -1.
        int position = Arrays.asList(home.getResources().getStringArray(R.array.nav_drawer_labels)).indexOf("Discussion");
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        // StandIn.next gives the activity that Home started in reply to the click; the cast fails
        // if that activity is not the forum.
        return (DiscussionActivity) StandIn.next(home);
    }

    /** The post list of a tab's fragment, once it has loaded. */
    static RecyclerView list(DiscussionActivity forum, Class<? extends Fragment> tab) throws Exception {
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the found list back.
        final RecyclerView[] list = new RecyclerView[1];
        StandIn.waitFor(() -> {
            // Fragments are matched by class; a fragment whose view does not exist yet is skipped
            // and looked for again on the next check.
            for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
                // Both tab fragments use the same recycle_my_posts id, so only the class test
                // tells All posts from My posts.
                if (tab.isInstance(f) && f.getView() != null) list[0] = (RecyclerView) f.getView().findViewById(R.id.recycle_my_posts);
            }
            // Loaded means three things: the list was found, its SwipeRefreshLayout parent no
            // longer refreshes, and no layout is pending, so getChildAt sees rows for the latest
            // data.
            return list[0] != null && !((SwipeRefreshLayout) list[0].getParent()).isRefreshing() && !list[0].isLayoutRequested();
        });
        return list[0];
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the row
     * lacks that id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stand-in's record of table whose fields have the values (field, value, ...), or null. */
    static JSONObject record(String table, String... fieldsAndValues) {
        JSONArray records;
        try {
            records = StandIn.table(table);
        } catch (Exception e) {
            // record declares no checked exception, so it can be called inside lambdas such as
            // those given to waitFor without a try.
            throw new AssertionError(e);
        }
        // The label lets a mismatch skip straight to the next record, so a record is returned only
        // if every pair matches. Example: record("post_likes", "postid", "7", "userid", "12")
        // skips a record with postid 7 and userid 9. With no pairs the first record is returned;
        // an empty table gives null.
        next:
        for (int i = 0; i < records.length(); i++) {
            for (int f = 0; f < fieldsAndValues.length; f += 2) {
                // Pairs are read two at a time, so an odd count of arguments runs past the array's
                // end. A field the record lacks fails any non-empty value.
                if (!records.optJSONObject(i).optString(fieldsAndValues[f]).equals(fieldsAndValues[f + 1])) continue next;
            }
            return records.optJSONObject(i);
        }
        return null;
    }

    @Test
    public void listsAllPostsNewestFirst() throws Exception {
        // The new post is expected in the top row, and the row count must equal the whole posts
        // table.
        JSONObject post = newPost(userId, "Banking");
        RecyclerView list = list(open(), AllPostsFragment.class);
        assertEquals(StandIn.table("posts").length(), list.getAdapter().getItemCount());
        assertEquals(post.getString("description"), text(list.getChildAt(0), R.id.tv_description));
        // The row shows the writer's name as given at log in.
        assertEquals("Forum Tester", text(list.getChildAt(0), R.id.tv_username));
    }

    @Test
    public void filtersPostsByTag() throws Exception {
        // A post tagged both "Railways" and "GK" must still pass the Railways filter, while the
        // SSC post must be left out.
        JSONObject post = newPost(userId, "Railways,GK");
        newPost(userId, "SSC");
        DiscussionActivity forum = open();
        RecyclerView list = filter(forum, "Railways");
        // The filter refills the same list, so the test waits until the new post tops it before
        // counting.
        StandIn.waitFor(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_description).equals(post.optString("description")));
        // The shown count must equal every StandIn post whose title holds the tag.
        assertEquals(tagged("Railways"), list.getAdapter().getItemCount());
    }

    @Test
    public void tagsLeftByResetOrCloseDontCountAgainstTheNextFilter() throws Exception {
        JSONObject post = newPost(userId, "Railways");
        DiscussionActivity forum = open();
        list(forum, AllPostsFragment.class);
        // The filter button opens a popup, which Robolectric's shadow application keeps as the
        // latest popup window.
        forum.findViewById(R.id.layout_filter).performClick();
        PopupWindow popup = shadowOf(forum.getApplication()).getLatestPopupWindow();
        ViewGroup tags = (ViewGroup) popup.getContentView().findViewById(R.id.tagcontainerLayout1);
        // The popup allows at most three tags. Here there are two rounds of three picks, each
        // followed by a reset, and after them no max-three toast may have appeared.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < 3; i++) tags.getChildAt(i).performClick();
            popup.getContentView().findViewById(R.id.layout_reset).performClick();
        }
        assertFalse(ShadowToast.showedToast("Select Max 3 tags only"));
        // Three more picks, then the popup is closed without apply; tags left picked this way must
        // not block the Railways pick that filter makes in a new popup.
        for (int i = 0; i < 3; i++) tags.getChildAt(i).performClick();
        popup.dismiss();
        RecyclerView list = filter(forum, "Railways");
        StandIn.waitFor(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_description).equals(post.optString("description")));
        assertEquals(tagged("Railways"), list.getAdapter().getItemCount());
    }

    /** All posts, filtered by the tag picked in the filter's popup and applied. */
    static RecyclerView filter(DiscussionActivity forum, String tag) throws Exception {
        // All posts must have loaded before the filter popup is used.
        RecyclerView list = list(forum, AllPostsFragment.class);
        forum.findViewById(R.id.layout_filter).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(forum.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup tags = (ViewGroup) popup.findViewById(R.id.tagcontainerLayout1);
        // Every chip whose text equals the tag is clicked. If the tag is not offered, nothing is
        // clicked and the filter is applied with no tag picked.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((TextView) tags.getChildAt(i)).getText().toString().equals(tag)) tags.getChildAt(i).performClick();
        }
        popup.findViewById(R.id.layout_apply).performClick();
        // The list is returned before the filtered rows are known to be shown, so callers wait on
        // it.
        return list;
    }

    /** How many of the stand-in's posts have the tag. */
    static int tagged(String tag) throws Exception {
        int count = 0;
        JSONArray posts = StandIn.table("posts");
        for (int i = 0; i < posts.length(); i++) {
            // Titles are split on commas, so "Railways,GK" counts for Railways and for GK, while
            // "Railway" does not count for Railways.
            if (Arrays.asList(posts.getJSONObject(i).getString("title").split(",")).contains(tag)) count++;
        }
        return count;
    }

    @Test
    public void listsMyPosts() throws Exception {
        // Two of the three posts are the user's; the post by "3" must not appear in My posts,
        // which is tab 1.
        newPost(userId, "SSC");
        JSONObject mine = newPost(userId, "GK");
        newPost("3", "GK");
        DiscussionActivity forum = open();
        ((TabLayout) forum.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView list = list(forum, MyPostsFragment.class);
        assertEquals(2, list.getAdapter().getItemCount());
        // The GK post, added later, comes first, so My posts is also newest first.
        assertEquals(mine.getString("description"), text(list.getChildAt(0), R.id.tv_description));
    }

    @Test
    public void addsPostWithTagsOnTopOfAllAndMyPosts() throws Exception {
        DiscussionActivity forum = open();
        RecyclerView all = list(forum, AllPostsFragment.class);
        // The floating button starts AddDiscussPost, which StandIn.next returns.
        forum.findViewById(R.id.floatActionButton_add_post).performClick();
        AddDiscussPost add = (AddDiscussPost) StandIn.next(forum);
        ContactsCompletionView tags = (ContactsCompletionView) add.findViewById(R.id.searchView);
        // Tags go in as Person tokens, and the wait lets the view's token list hold both before
        // posting.
        tags.addObject(new Person("Banking", ""));
        tags.addObject(new Person("Reasoning", ""));
        StandIn.waitFor(() -> tags.getObjects().size() == 2);
        String description = "New post " + System.nanoTime();
        ((EditText) add.findViewById(R.id.edt_description)).setText(description);
        add.findViewById(R.id.tv_post).performClick();
        // Posting finishes the add screen. Its result is then given to the forum by hand, because
        // Robolectric does not pass results between built activities.
        StandIn.waitFor(add::isFinishing);
        shadowOf(forum).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        StandIn.waitFor(() -> all.getChildCount() > 0 && text(all.getChildAt(0), R.id.tv_description).equals(description));
        JSONObject post = record("posts", "description", description);
        // The tags are stored in the post's title in the order they were added, joined by a comma,
        // and the post belongs to the logged-in user.
        assertEquals("Banking,Reasoning", post.getString("title"));
        assertEquals(userId, post.getString("userid"));
        ((TabLayout) forum.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView mine = list(forum, MyPostsFragment.class);
        // My posts is refreshed by a pull before the new post is looked for at its top.
        pull((SwipeRefreshLayout) mine.getParent());
        StandIn.waitFor(() -> mine.getChildCount() > 0 && text(mine.getChildAt(0), R.id.tv_description).equals(description));
    }

    @Test
    public void likesAndUnlikesAPost() throws Exception {
        String id = newPost("3", "GK").getString("id");
        RecyclerView list = list(open(), AllPostsFragment.class);
        // This is the model behind the top row, the newest post, taken from DataCollection's list
        // of all posts; the waits below read its like flag.
        ModalDisussion shown = DataCollection.getInstance().getArrayListAllPosts().get(0);
        list.getChildAt(0).findViewById(R.id.layout_count_like).performClick();
        // The wait needs the flag at "1" and a settled layout, so that the row's count text is
        // current.
        StandIn.waitFor(() -> shown.getIsLike().equals("1") && !list.isLayoutRequested());
        assertTrue(record("post_likes", "postid", id, "userid", userId) != null);
        assertEquals("1", text(list.getChildAt(0), R.id.tv_like_count));
        list.getChildAt(0).findViewById(R.id.layout_count_like).performClick();
        StandIn.waitFor(() -> shown.getIsLike().equals("0") && !list.isLayoutRequested());
        assertEquals(null, record("post_likes", "postid", id, "userid", userId));
        // With no likes left, the count text is empty rather than "0".
        assertEquals("", text(list.getChildAt(0), R.id.tv_like_count));
    }

    @Test
    public void reportsAPost() throws Exception {
        String id = newPost("3", "GK").getString("id");
        RecyclerView list = list(open(), AllPostsFragment.class);
        list.getChildAt(0).findViewById(R.id.img_report).performClick();
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).check(R.id.radioButton2);
        // The row's report icon turning into report_red marks the post as reported; Robolectric's
        // shadow drawable records the resource the icon came from.
        StandIn.waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.img_report_post)).getDrawable()).getCreatedFromResId() == R.drawable.report_red);
        assertTrue(record("post_reports", "postid", id, "userid", userId) != null);
    }

    @Test
    public void sharesAPostsLink() throws Exception {
        JSONObject post = newPost(userId, "GK");
        DiscussionActivity forum = open();
        list(forum, AllPostsFragment.class).getChildAt(0).findViewById(R.id.img_share).performClick();
        // Sharing starts a chooser whose wrapped intent carries the post's link as EXTRA_TEXT.
        Intent chooser = shadowOf(forum).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The link opens the post in the app
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The link is resolved through the package manager to the app's activity that handles it,
        // and that activity is then built with the VIEW intent.
        String screen = forum.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        Activity shown = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), view).setup().get();
        // The opened screen shows the post's description in tv_comment and the writer's name.
        assertEquals(post.getString("description"), text(shown.getWindow().getDecorView(), R.id.tv_comment));
        assertEquals("Forum Tester", text(shown.getWindow().getDecorView(), R.id.tv_username));
    }

    @Test
    public void reportsAPostOpenedFromItsLink() throws Exception {
        // The post belongs to "3", so the user may report it from the screen its link opens, and a
        // report record by this user must appear.
        String id = newPost("3", "GK").getString("id");
        DiscussionActivity forum = open();
        list(forum, AllPostsFragment.class).getChildAt(0).findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(forum).getNextStartedActivity();
        Uri link = Uri.parse(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        CommentsActivity shown = Robolectric.buildActivity(CommentsActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        shadowOf(shown).clickMenuItem(R.id.report);
        ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup)).check(R.id.radioButton2);
        StandIn.waitFor(() -> record("post_reports", "postid", id, "userid", userId) != null);
    }

    /** The comments screen of the top post of All posts, opened by a tap on it. */
    static CommentsActivity comments(DiscussionActivity forum) throws Exception {
        // Tapping the top row opens the newest post's comments, and StandIn.next returns the
        // screen the forum started.
        list(forum, AllPostsFragment.class).getChildAt(0).performClick();
        return (CommentsActivity) StandIn.next(forum);
    }

    /** Taps the positive button of the alert shown after the given one; returns the new alert. */
    static AlertDialog answer(AlertDialog after) throws Exception {
        // Waits for a latest alert other than after; with null, any alert will do. Alerts come one
        // after another, so answer(answer(null)) confirms a two-step dialog.
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != after);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return alert;
    }

    @Test
    public void commentsOnMyPostAndDeletesTheComment() throws Exception {
        String id = newPost(userId, "GK").getString("id");
        // A comment by another user is already on the post, so the user's comment must land in the
        // second row.
        StandIn.add("post_comments", "postid", id, "userid", "3", "comment", "An earlier comment");
        CommentsActivity screen = comments(open());
        RecyclerView comments = (RecyclerView) screen.findViewById(R.id.recycle_comments);
        StandIn.waitFor(() -> comments.getChildCount() == 1);
        String text = "My comment " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.edt_comment)).setText(text);
        screen.findViewById(R.id.tv_post).performClick();
        StandIn.waitFor(() -> comments.getChildCount() == 2);
        assertEquals(text, text(comments.getChildAt(1), R.id.tv_comment));
        // The stored comment belongs to the logged-in user.
        assertEquals(userId, record("post_comments", "comment", text).getString("userid"));

        // The row's popup menu is opened and its first item, at position 0, is chosen with a null
        // view; two alerts follow, and both are confirmed.
        comments.getChildAt(1).findViewById(R.id.show_popup).performClick();
        ListView menu = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        AlertDialog confirm = answer(null);
        answer(confirm);
        StandIn.waitFor(() -> comments.getChildCount() == 1);
        assertEquals(null, record("post_comments", "comment", text));
    }

    @Test
    public void deletesMyPost() throws Exception {
        JSONObject post = newPost(userId, "GK");
        DiscussionActivity forum = open();
        RecyclerView list = list(forum, AllPostsFragment.class);
        // The row count before deleting; after the result the list must have one row fewer.
        int rows = list.getAdapter().getItemCount();
        CommentsActivity screen = comments(forum);
        // The delete item on the comments screen's menu, then both confirmations.
        shadowOf(screen).clickMenuItem(R.id.delete_item);
        answer(answer(null));
        StandIn.waitFor(screen::isFinishing);
        // The record is gone from StandIn before the forum receives the result.
        assertEquals(null, record("posts", "id", post.getString("id")));
        // The finished screen's result is given to the forum by hand; the list must then lose the
        // post, and another post must top it.
        shadowOf(forum).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StandIn.waitFor(() -> !list.isLayoutRequested());
        assertEquals(rows - 1, list.getAdapter().getItemCount());
        assertTrue(!text(list.getChildAt(0), R.id.tv_description).equals(post.getString("description")));
    }

    @Test
    public void deletesMyPostFromTheFilteredList() throws Exception {
        JSONObject post = newPost(userId, "Railways");
        DiscussionActivity forum = open();
        RecyclerView list = filter(forum, "Railways");
        StandIn.waitFor(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_description).equals(post.optString("description")));
        CommentsActivity screen = comments(forum);
        shadowOf(screen).clickMenuItem(R.id.delete_item);
        answer(answer(null));
        StandIn.waitFor(screen::isFinishing);
        shadowOf(forum).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        StandIn.waitFor(() -> !list.isLayoutRequested());
        // The filtered list loses the post too, so its count matches the Railways posts left in
        // StandIn.
        assertEquals(tagged("Railways"), list.getAdapter().getItemCount());
        // Back leaves the filter for the full list, which has lost the post too
        forum.onBackPressed();
        StandIn.waitFor(() -> !list.isLayoutRequested());
        // The full list again matches the whole posts table.
        assertEquals(StandIn.table("posts").length(), list.getAdapter().getItemCount());
        assertTrue(!text(list.getChildAt(0), R.id.tv_description).equals(post.getString("description")));
    }

    /** A person's pull down on a list: the layout calls its refresh listener (its spinner's end). */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener, which is read by
        // reflection; if the field is renamed, getDeclaredField throws NoSuchFieldException, and
        // if no listener is set, the cast value is null and onRefresh throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
