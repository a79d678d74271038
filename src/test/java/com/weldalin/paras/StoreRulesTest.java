/*
 * Checks the rules the store keeps across screens: the cart holds the items added and sums their
 * prices, a bought series shows as Purchased only to its buyer, and a paid return with no user
 * logged in records nothing. It reuses StoreJobsTest's store, detail, open, click and newUser, and
 * StoreJobsTest in turn calls paidReturn from here. drawer reaches a screen through a new Home's
 * drawer by its label, and fromMore reaches a named series through the Engineering store's "more"
 * list.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.beans.StoreExamDataModal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The rules the store's jobs rest on: the cart's subtotal, bought items, who a purchase is for. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /**
     * Acts as the payment SDK's paid return: the screen it opens with its "payment_id" report,
     * after the app stored the item to buy.
     */
    static PaymentSuccessActivity paidReturn() throws Exception {
        JSONObject report = new JSONObject();
        // Every field of the report is set to the string "1", so fields such as Amount read "1" as
        // well.
        for (String key : ("PaymentId AccountId MerchantRefNo Amount DateCreated Description Mode IsFlagged BillingName"
                + " BillingAddress BillingCity BillingState BillingPostalCode BillingCountry BillingPhone BillingEmail"
                + " DeliveryName DeliveryAddress DeliveryCity DeliveryState DeliveryPostalCode DeliveryCountry"
                + " DeliveryPhone PaymentStatus PaymentMode SecureHash ResponseCode").split(" ")) {
            // Fills the report, whose JSON text is then sent as the "payment_id" extra.
            report.put(key, "1");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessActivity.class)
                .putExtra("payment_id", report.toString());
        // The screen is built from this intent alone, as if the payment flow had returned to it.
        return Robolectric.buildActivity(PaymentSuccessActivity.class, intent).setup().get();
    }

    static Activity drawer(String label) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.drawerList);
        // indexOf gives -1 if no drawer label matches.
        int position = Arrays.asList(home.getResources().getStringArray(R.array.nav_drawer_labels)).indexOf(label);
        return StoreJobsTest.open(home, drawer, position);
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if id is not a TextView in that activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cartKeepsItsItemsAndTheDrawerShowsThem() throws Exception {
        Fragment page = StoreJobsTest.store(0);
        android.widget.AdapterView<?> row = (android.widget.AdapterView<?>) page.getView().findViewById(R.id.mocktestlistview);
        int subtotal = 0;
        // Opens the first two mock tests in the row, so the row needs at least two items.
        for (int i = 0; i < 2; i++) {
            StoreExamDetailViewActivity detail = (StoreExamDetailViewActivity) StoreJobsTest.open(page.getActivity(), row, i);
            // Sums the prices as integers; for example, 99 and 149 make "Sub Total : Rs. 248".
            subtotal += Integer.parseInt(detail.modal.getPrice());
            // The cart screen that each tap opens is not kept; the cart is checked later from the
            // drawer.
            StoreJobsTest.click(detail, R.id.txtAddToCart);
        }
        Activity cart = drawer("Cart");
        assertEquals(Add_To_CartActivity.class, cart.getClass());
        assertEquals(2, ((ListView) cart.findViewById(R.id.addtocart_ListView)).getAdapter().getCount());
        // txtCart shows the item count, "2".
        assertEquals("2", text(cart, R.id.txtCart));
        assertEquals("Sub Total : Rs. " + subtotal, text(cart, R.id.txttotalamount));
    }

    @Test
    public void boughtSeriesIsPurchasedForItsBuyerAlone() throws Exception {
        StoreJobsTest.newUser();
        StoreExamDetailViewActivity detail = StoreJobsTest.detail();
        // The name and price are kept to find the series again and to compare what another user
        // sees.
        String name = detail.modal.getTestName(), price = detail.modal.getPrice();
        StoreJobsTest.click(detail, R.id.txtBuyNow);
        PaymentSuccessActivity paid = paidReturn();
        paid.findViewById(R.id.btn_payment_success).performClick();
        // Moves past the MyMockTests screen that the success button starts.
        StandIn.next(paid);

        // Reopens the series from scratch, through a new Home and the "more" list.
        Activity bought = fromMore(name);
        // For its buyer, the price text is replaced by "Purchased" and Buy Now is hidden.
        assertEquals("Purchased", text(bought, R.id.txtPrice));
        assertEquals(View.GONE, bought.findViewById(R.id.txtBuyNow).getVisibility());
        bought.findViewById(R.id.imgFavourite).performClick();
        StandIn.waitFor(() -> ((StoreExamDetailViewActivity) bought).isFavourite);
        ListView favourites = (ListView) drawer("Favourite Tests").findViewById(R.id.mymocktest_listview);
        StandIn.waitFor(() -> favourites.getAdapter().getCount() == 1);
        // A bought favourite has status "1", unlike the "0" of an unbought one.
        assertEquals("1", ((StoreExamDataModal) favourites.getAdapter().getItem(0)).getStatus());

        // A second user logs in; seeing the price again shows that the purchase belongs to the
        // first user only.
        StoreJobsTest.newUser();
        assertEquals("Rs. " + price, text(fromMore(name), R.id.txtPrice));
    }

    /** Home, the Engineering store's "more" mock tests, and the detail of the one named. */
    static Activity fromMore(String name) throws Exception {
        Fragment page = StoreJobsTest.store(0);
        // moremocktest_img opens the full mock test list of the Engineering store.
        Activity more = StoreJobsTest.click(page.getActivity(), page.getView().findViewById(R.id.moremocktest_img));
        ListView list = (ListView) more.findViewById(R.id.mocktest_listview);
        // Waits until the list has filled before it is searched by name.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((StoreExamDataModal) list.getAdapter().getItem(i)).getTestName().equals(name)) {
                Activity detail = StoreJobsTest.open(more, list, i);
                StandIn.waitFor(() -> ((ListView) detail.findViewById(R.id.lstReviews)).getAdapter() != null);
                return detail;
            }
        }
        // Reached only when no listed item has that name.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void guestPaidReturnRecordsNothing() throws Exception {
        // The purchases count before the tap; it must be unchanged afterwards.
        int before = StandIn.table("purchases").length();
        // No newUser call precedes this test.
        StoreJobsTest.click(StoreJobsTest.detail(), R.id.txtBuyNow);
        PaymentSuccessActivity paid = paidReturn();
        paid.findViewById(R.id.btn_payment_success).performClick();
        // Waits for the latest dialog to close after the success button is tapped.
        StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No next screen was started, so the buyer is not taken on to MyMockTests.
        assertNull(shadowOf(paid).getNextStartedActivity());
        assertEquals(before, StandIn.table("purchases").length());
    }
}
