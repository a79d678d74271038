package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.beans.InterveiwSubCatListModal;
import com.weldalin.beans.MultipleCategoryModal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Interview tricks: categories, a category's posts, a post. */
@RunWith(RobolectricTestRunner.class)
public class InterviewTricksTest {

    String category;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        category = "Category " + System.nanoTime();
    }

    /** The drawer's interview tricks entry, then the posts screen of the category named category. */
    private Activity posts() throws Exception {
        Activity start = Robolectric.buildActivity(InterviewTricksActivity.class).setup().get();
        ListView categories = start.findViewById(R.id.listviewInterviewCategories);
        // The list's adapter is set only once the category fetch answers, so the count is not read
        // before then.
        StandIn.waitFor(() -> categories.getAdapter() != null);
        // Every stored category must show as a row, including rows seeded by other tests.
        assertEquals(StandIn.table("interview_categories").length(), categories.getCount());
        for (int i = 0; i < categories.getCount(); i++) {
            if (((MultipleCategoryModal) categories.getItemAtPosition(i)).getCategoryName().equals(category)) {
                categories.performItemClick(null, i, i);
            }
        }
        Activity posts = StandIn.next(start);
        // The toolbar shows the tapped category's name, which proves that the right category
        // reached the posts screen.
        assertEquals(category, ((TextView) posts.findViewById(R.id.txtToolbar)).getText().toString());
        return posts;
    }

    @Test
    public void categoryListsItsPostsAndAPostOpens() throws Exception {
        String id = StandIn.add("interview_categories", "categoryName", category).getString("id");
        StandIn.add("interview_posts", "category_id", id, "post_title", "First " + category, "Html_content", "<p>first</p>");
        StandIn.add("interview_posts", "category_id", id, "post_title", "Second " + category, "Html_content", "<p>second</p>");
        Activity posts = posts();
        // The posts screen reuses the category screen's list id.
        ListView list = posts.findViewById(R.id.listviewInterviewCategories);
        StandIn.waitFor(() -> list.getAdapter() != null);
        // Exactly the two posts seeded under this category's id are listed.
        assertEquals(2, list.getCount());

        // The row's model is read before the tap so that the details screen can be compared with
        // what the list held.
        InterveiwSubCatListModal post = (InterveiwSubCatListModal) list.getItemAtPosition(1);
        list.performItemClick(null, 1, 1);
        Activity details = StandIn.next(posts);
        assertEquals(post.getTitle(), ((TextView) details.findViewById(R.id.txtToolbar)).getText().toString());
        // The post's HTML reaches the WebView through loadDataWithBaseURL, whose last data the
        // shadow keeps.
        assertEquals(post.getContent(), shadowOf((WebView) details.findViewById(R.id.webView_Details)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void categoryWithoutPostsSaysNoData() throws Exception {
        StandIn.add("interview_categories", "categoryName", category);
        Activity posts = posts();
        // With no posts, the screen reports "No Data" in a toast; the wait covers the asynchronous
        // fetch.
        StandIn.waitFor(() -> "No Data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) posts.findViewById(R.id.listviewInterviewCategories)).getCount());
    }
}
