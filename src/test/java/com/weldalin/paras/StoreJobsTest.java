/*
 * Drives the app under Robolectric from HomeActivity's Store button through the store tabs and the
 * detail, cart, favourite, buy and payment-return screens, and checks what each screen shows
 * against records read back with StandIn.table. The helpers chain together: store opens Home and
 * taps Store, page waits for the tab layout, selects a tab and waits for its mock test row to
 * fill, and current reaches the pager's shown fragment. open and click perform a tap and return
 * the activity that StandIn.next hands back. StoreFragment's static tab_layout, mPagerAdapter and
 * view_pager are the state these helpers read, so page and current only work after store has
 * opened the Store. Tests that point JSONParser.SERVER_PROPERTY elsewhere set back, in a finally
 * block, the address StandIn.start returned.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.beans.StoreExamDataModal;
import com.weldalin.data_collection.DataCollection;
import com.weldalin.fragments.StoreFragment;
import com.weldalin.httpconn.JSONParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The Store tab's jobs, each from HomeActivity's Store button. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /** The stores' tab titles (R.array.storearray) and the categories of their items. */
    static final String[] TITLES = {"Engineering", "Banking", "SSC", "Railways", "Insurance", "Defence",
            "AIEEE,JEE", "CDS", "NDA", "CLAT", "CTET", "State Level"};
    /**
     * Parallel to TITLES by index: CATEGORIES[i] is the category value that series and ads records
     * carry for tab TITLES[i], so both arrays must keep the same length and order; tab 11, "State
     * Level", maps to "statelevel".
     */
    static final String[] CATEGORIES = {"gate", "banking", "ssc", "railways", "insurance", "defence",
            "aieee", "cds", "nda", "clat", "ctet", "statelevel"};

    @Before
    public void setUp() throws Exception {
        // Runs before every test, and each test then starts from it.
        StandIn.start();
    }

    /** Home, then the Store button: the store page of tab i once its rows are filled. */
    static Fragment store(int tab) throws Exception {
        // setup() takes Home through create, start and resume before the static
        // HomeActivity.img_Store is tapped.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.img_Store.performClick();
        return page(tab);
    }

    static Fragment page(int tab) throws Exception {
        // Waits until StoreFragment has a tab layout with more than tab tabs, because getTabAt
        // would give null otherwise; for example, tab 11 needs at least 12 tabs.
        StandIn.waitFor(() -> StoreFragment.tab_layout != null && StoreFragment.tab_layout.getTabCount() > tab);
        StoreFragment.tab_layout.getTabAt(tab).select();
        // Selecting a tab does not fill its row at once, so this polls the current page until
        // mocktestlistview holds at least one item.
        StandIn.waitFor(() -> count(current(), R.id.mocktestlistview) > 0);
        return current();
    }

    static Fragment current() {
        // Asks the pager's adapter for the item at the pager's current position and casts it to
        // Fragment, which is how the shown page is reached.
        return (Fragment) StoreFragment.mPagerAdapter.instantiateItem(StoreFragment.view_pager, StoreFragment.view_pager.getCurrentItem());
    }

    static int count(Fragment page, int listId) {
        // A page whose view is not built yet counts as empty, so waitFor can poll before the page
        // exists.
        if (page.getView() == null) return 0;
        AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(listId);
        // A list with no adapter set also counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Clicks the item at position of a row or list and builds the screen it opens. */
    static Activity open(Activity from, AdapterView<?> list, int position) throws Exception {
        // Passes a null row view and uses position as the id as well, then returns the activity
        // that StandIn.next gives for from.
        list.performItemClick(null, position, position);
        return StandIn.next(from);
    }

    static Activity click(Activity from, int id) throws Exception {
        // Looks the view up in from's own layout; an id that is not in it gives null, and
        // performClick then throws.
        return click(from, from.findViewById(id));
    }

    static Activity click(Activity from, View view) throws Exception {
        view.performClick();
        return StandIn.next(from);
    }

    /** The detail of the first mock test of the Engineering store. */
    static StoreExamDetailViewActivity detail() throws Exception {
        // Tab 0 is Engineering, so the detail is always of an Engineering mock test.
        Fragment page = store(0);
        AdapterView<?> row = (AdapterView<?>) page.getView().findViewById(R.id.mocktestlistview);
        StoreExamDetailViewActivity detail = (StoreExamDetailViewActivity) open(page.getActivity(), row, 0);
        // The reviews list gets its adapter after the detail is built, so callers may read
        // lstReviews at once only after this wait.
        StandIn.waitFor(() -> ((ListView) detail.findViewById(R.id.lstReviews)).getAdapter() != null);
        return detail;
    }

    /**
     * optString gives "" for a missing field, so a record without field matches only when value is
     * ""; for example, rows("series", "category", "banking") counts the Banking series.
     */
    static int rows(String table, String field, String value) throws Exception {
        JSONArray records = StandIn.table(table);
        int n = 0;
        for (int i = 0; i < records.length(); i++) {
            if (records.getJSONObject(i).optString(field).equals(value)) n++;
        }
        return n;
    }

    static String newUser() throws Exception {
        // nanoTime makes each email distinct, so several newUser calls in one test create separate
        // users.
        String email = "store" + System.nanoTime() + "@example.com";
        // StandIn.add takes alternating key and value arguments; its record's "id" is what
        // favourites and purchases later carry as userid.
        String id = StandIn.add("users", "email", email, "first_name", "Store", "password", "pw123456").getString("id");
        StandIn.logIn(id, email, "Store Tester");
        return id;
    }

    @Test
    public void eachStoreListsItsAdsEbooksAndTests() throws Exception {
        // Only opens the Store so that tab_layout exists; each tab's page is fetched inside the
        // loop.
        store(0);
        assertEquals(TITLES.length, StoreFragment.tab_layout.getTabCount());
        JSONArray series = StandIn.table("series");
        for (int tab = 0; tab < TITLES.length; tab++) {
            assertEquals(TITLES[tab], StoreFragment.tab_layout.getTabAt(tab).getText());
            Fragment page = page(tab);
            // For this tab's category, all counts every series record and mock counts those of
            // type mock_test.
            int mock = 0, all = 0, ebooks = 0;
            for (int i = 0; i < series.length(); i++) {
                JSONObject item = series.getJSONObject(i);
                if (!item.getString("category").equals(CATEGORIES[tab])) continue;
                all++;
                if (item.getString("type").equals("mock_test")) mock++;
            }
            // State Level's page names its latest row latestlistview
            AdapterView<?> latest = (AdapterView<?>) page.getView().findViewById(tab == 11 ? R.id.latestlistview : R.id.latesttestlistview);
            for (int i = 0; i < latest.getAdapter().getCount(); i++) {
                if ("ebook".equals(((StoreExamDataModal) latest.getAdapter().getItem(i)).getTestType())) ebooks++;
            }
            // The mock row is capped at five: 7 mock tests show 5, and 3 show 3.
            assertEquals(TITLES[tab], Math.min(mock, 5), count(page, R.id.mocktestlistview));
            // a store's row shows its first five (StoreExamDataAdapter); the e-books are the newest
            assertEquals(TITLES[tab], Math.min(all, 5), latest.getAdapter().getCount());
            // Every non-mock series of the category must appear as an ebook in the latest row; for
            // example, all = 4 and mock = 1 need 3 ebooks.
            assertEquals(TITLES[tab], all - mock, ebooks);
            // isShown is true only if the view and all of its ancestors are visible.
            assertTrue(TITLES[tab], page.getView().findViewById(R.id.moreebook_img).isShown());
            // A pager with no adapter counts as zero ads.
            ViewPager ads = (ViewPager) page.getView().findViewById(R.id.view_pager);
            // Banking's page clears its ads and fills none (its code)
            assertEquals(TITLES[tab], tab == 1 ? 0 : rows("ads", "category", CATEGORIES[tab]),
                    ads.getAdapter() == null ? 0 : ads.getAdapter().getCount());
        }
    }

    @Test
    public void moreListsTheRestOfASection() throws Exception {
        // Tab 1 is Banking.
        Fragment page = store(1);
        // The latest row is capped at five, so this needs at least five Banking series in the
        // data.
        assertEquals(5, count(page, R.id.latesttestlistview));
        Activity more = click(page.getActivity(), page.getView().findViewById(R.id.morelatesttest_img));
        ListView list = (ListView) more.findViewById(R.id.mocktest_listview);
        int all = rows("series", "category", "banking");
        // Waits for the full list to hold every Banking series, not only the five the row showed.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == all);
        // Opens the last item, which lies past the row's five, so the detail check proves that
        // "more" reaches the rest.
        StoreExamDetailViewActivity detail = (StoreExamDetailViewActivity) open(more, list, all - 1);
        assertEquals(((StoreExamDataModal) list.getAdapter().getItem(all - 1)).getTestName(),
                ((TextView) detail.findViewById(R.id.txtExamName)).getText().toString());
    }

    @Test
    public void itemOpensItsDetailWithReviews() throws Exception {
        StoreExamDetailViewActivity detail = detail();
        // modal is the detail's public model of the opened series.
        String id = detail.modal.getSeriesId();
        ListView reviews = (ListView) detail.findViewById(R.id.lstReviews);
        // The shown review count must equal the number of reviews records with this series_id.
        assertEquals(rows("reviews", "series_id", id), reviews.getAdapter().getCount());
        // Keeps the previous check from passing when both counts are zero.
        assertTrue(reviews.getAdapter().getCount() > 0);
        JSONObject series = null;
        JSONArray all = StandIn.table("series");
        // The last matching record wins; with no match, series stays null and the next assertion
        // throws.
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) series = all.getJSONObject(i);
        }
        assertEquals(series.getString("description"), ((TextView) detail.findViewById(R.id.txtDescription)).getText().toString());
        // The price is shown as "Rs. " plus the record's price, for example "Rs. 99".
        assertEquals("Rs. " + series.getString("price"), ((TextView) detail.findViewById(R.id.txtPrice)).getText().toString());
    }

    @Test
    public void cartShowsItsSubtotalAndRemovesAnItem() throws Exception {
        StoreExamDetailViewActivity detail = detail();
        // The Add to Cart tap returns the cart screen.
        Add_To_CartActivity cart = (Add_To_CartActivity) click(detail, R.id.txtAddToCart);
        // parseInt throws if the model's price is not a plain integer.
        int price = Integer.parseInt(detail.modal.getPrice());
        ListView list = (ListView) cart.findViewById(R.id.addtocart_ListView);
        TextView total = (TextView) cart.findViewById(R.id.txttotalamount);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sub Total : Rs. " + price, total.getText().toString());
        // getView with a null convertView builds a new row view; its cross button is tapped
        // through whatever listener getView attached.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_Cross).performClick();
        // The subtotal reaches zero after the removal, so the wait is on the text "Sub Total : Rs.
        // 0".
        StandIn.waitFor(() -> total.getText().toString().equals("Sub Total : Rs. 0"));
        assertEquals(0, list.getAdapter().getCount());
        // txtCart is the cart count, which must drop to "0".
        assertEquals("0", ((TextView) cart.findViewById(R.id.txtCart)).getText().toString());
    }

    @Test
    public void favouriteShowsInFavouriteTests() throws Exception {
        // The user is created and logged in before the detail is opened, so the favourite is
        // stored under this user's id.
        String user = newUser();
        StoreExamDetailViewActivity detail = detail();
        detail.findViewById(R.id.imgFavourite).performClick();
        // isFavourite is the detail's flag, which is set once the favourite tap has taken effect.
        StandIn.waitFor(() -> detail.isFavourite);
        // Exactly one favourites record carries this user's id.
        assertEquals(1, rows("favourites", "userid", user));
        // A new Home is built only to reach its drawer.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        String[] labels = home.getResources().getStringArray(R.array.nav_drawer_labels);
        // indexOf gives -1 if the label is missing from nav_drawer_labels.
        MyfavoriteTestActivity favourites = (MyfavoriteTestActivity) open(home, drawer,
                java.util.Arrays.asList(labels).indexOf("Favourite Tests"));
        ListView list = (ListView) favourites.findViewById(R.id.mymocktest_listview);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        StoreExamDataModal favourite = (StoreExamDataModal) list.getAdapter().getItem(0);
        assertEquals(detail.modal.getTestName(), favourite.getTestName());
        // An unbought favourite has status "0"; StoreRulesTest expects "1" once the series has
        // been bought.
        assertEquals("0", favourite.getStatus());
    }

    @Test
    public void guestWhoTapsPayIsAskedToLogIn() throws Exception {
        // No newUser call precedes this test, unlike the favourite and purchase tests.
        BuyNow_Activity buy = (BuyNow_Activity) click(detail(), R.id.txtBuyNow);
        buy.findViewById(R.id.txtpaynow).performClick();
        // Tapping Pay without a logged-in user is expected to show a dialog rather than start a
        // screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtLogin).performClick();
        assertEquals(LoginRegisterAcitivity.class, StandIn.next(buy).getClass());
    }

    @Test
    public void aStoreLeftWhileLoadingClosesItsDialog() throws Exception {
        // DataCollection is a singleton whose lists outlive one test; this empties its Engineering
        // (gate) latest list before the Store is opened.
        DataCollection.getInstance().getGATELatestTestArrayList().clear();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Dialogs shown by earlier tests are counted, so that skip(before) below looks only at
        // dialogs from this test.
        int before = ShadowDialog.getShownDialogs().size();
        // The returned address is set back in the finally block.
        String server = StandIn.start();
        // a server that takes the store's request and never answers, so that it is still loading
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty(JSONParser.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            HomeActivity.img_Store.performClick();
            // Waits until this test's loading dialog is showing.
            StandIn.waitFor(() -> ShadowDialog.getShownDialogs().stream().skip(before).anyMatch(Dialog::isShowing));
            // Takes Home down while the request is still pending.
            home.pause().stop().destroy();
            // No dialog from this test may still be showing after Home is destroyed.
            assertFalse(ShadowDialog.getShownDialogs().stream().skip(before).anyMatch(Dialog::isShowing));
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
    }

    @Test
    public void aStoreReplyLackingASectionShowsWhatCameAndSaysSo() throws Exception {
        // Leaves the pager on Engineering, away from Defence at tab 5, before Defence's lists are
        // emptied.
        store(4);
        page(6);
        page(0);
        DataCollection data = DataCollection.getInstance();
        // Emptying Defence's four cached lists makes tab 5's data come only from the reply set
        // below.
        data.getDefenceMockTestArrayList().clear();
        data.getDefenceRecommendedTestArrayList().clear();
        data.getDefenceLatestTestArrayList().clear();
        data.getDefenceADDSArrayList().clear();
        String server = StandIn.start();
        // A single mock_test item, so the page should show exactly one row.
        String item = "{\"ID\":\"1\",\"testName\":\"Defence mock\",\"Image\":\"http://store.example/images/defence.png\","
                + "\"Price\":\"0\",\"Status\":\"1\",\"Publisher\":\"Board\",\"EbookLink\":\"\",\"seriesId\":\"1\",\"TestType\":\"mock_test\"}";
        // the reply has no SeriesLatest and no SeriesSliderImage
        System.setProperty(JSONParser.SERVER_PROPERTY, StandIn.answering("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n"
                + "{\"success\":\"1\",\"MockTestData\":[" + item + "],\"SeriesRecommended\":[]}"));
        // The finally block restores the server even if the toast never comes.
        try {
            StoreFragment.tab_layout.getTabAt(5).select();
            // A reply that lacks sections still ends with the "Network Problem" toast.
            StandIn.waitFor(() -> "Network Problem".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
        // The one mock test that did arrive is still listed.
        assertEquals(1, count(current(), R.id.mocktestlistview));
    }

    @Test
    public void chooserHidesAndShowsAStore() throws Exception {
        // The store page's activity is Home, where the chooser and the floating button live.
        Activity home = store(0).getActivity();
        TabLayout tabs = StoreFragment.tab_layout;
        // The first tap of the floating button shows the chooser list.
        home.findViewById(R.id.floatActionButton).performClick();
        ListView chooser = (ListView) home.findViewById(R.id.lst_ShowHideListView);
        assertTrue(chooser.isShown());
        // Row 1 is Banking; its CheckBox comes from a row view built afresh by getView.
        CheckBox banking = (CheckBox) chooser.getAdapter().getView(1, null, chooser).findViewById(R.id.lst_Checked);
        // Unchecking Banking removes its tab, so SSC moves up to index 1.
        banking.performClick();
        assertEquals(TITLES.length - 1, tabs.getTabCount());
        assertEquals("SSC", tabs.getTabAt(1).getText());
        // Checking it again puts Banking back at index 1, in its place in the order rather than at
        // the end.
        banking.performClick();
        assertEquals(TITLES.length, tabs.getTabCount());
        assertEquals("Banking", tabs.getTabAt(1).getText());
        // A second tap hides the chooser and shows the pager again.
        home.findViewById(R.id.floatActionButton).performClick();
        assertFalse(chooser.isShown());
        assertTrue(StoreFragment.view_pager.isShown());
    }

    @Test
    public void paidReturnRecordsThePurchase() throws Exception {
        String user = newUser();
        StoreExamDetailViewActivity detail = detail();
        String id = detail.modal.getSeriesId();
        // Opening Buy Now is what makes the app store the item to buy, which the paid return then
        // records.
        click(detail, R.id.txtBuyNow);
        // paidReturn builds the payment success screen directly, with its report.
        PaymentSuccessActivity paid = StoreRulesTest.paidReturn();
        paid.findViewById(R.id.btn_payment_success).performClick();
        // The success button leads on to MyMockTests.
        assertEquals(MyMockTests.class, StandIn.next(paid).getClass());
        JSONArray purchases = StandIn.table("purchases");
        // Counts purchases that match both this user and this series; exactly one is expected.
        int mine = 0;
        for (int i = 0; i < purchases.length(); i++) {
            JSONObject p = purchases.getJSONObject(i);
            if (p.getString("userid").equals(user) && p.getString("testid").equals(id)) mine++;
        }
        assertEquals(1, mine);
    }
}
