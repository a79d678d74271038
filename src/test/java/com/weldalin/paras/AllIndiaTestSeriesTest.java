/*
 * Checks the All India test series screens: the list loaded from StandIn, registering through the
 * series form, the countdown screen that follows, and the login prompt a guest gets. Helpers open
 * the list with DataCollection's kept series cleared, find a row's register label through
 * MyMockTestsTest.row, and fill the form by choosing time slots in the chooser dialog. Users come
 * from MyMockTestsTest.newUser. Registrations are counted and read back from the
 * allindia_registrations table by that user's id.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.data_collection.DataCollection;
import com.weldalin.utils.Utilites;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * All India test series: the list, registering for a series, and the time until it starts. Seed
 * series 1 is on 12-10-2031 (slots 10:00 AM, 11:00 AM, 12:00 PM), series 3 was in 2020.
 */
@RunWith(RobolectricTestRunner.class)
public class AllIndiaTestSeriesTest {

    /**
     * Set by registration; registrations counts only this user's rows, so rows written by other
     * tests are ignored.
     */
    String userId;

    @Before
    public void setUp() throws Exception {
        // No user is stored here, so a test that never calls newUser runs as a guest.
        StandIn.start();
    }

    /** Opens the list as after a fresh start: with no series kept from an earlier load. */
    static Activity allIndia() {
        // DataCollection is a process-wide singleton; clearing its list makes the screen start
        // with no series.
        DataCollection.getInstance().getAllIndiaTestSeriesArrayList().clear();
        return Robolectric.buildActivity(AllIndiaTestSeriesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllIndiaTestSeriesActivity.class)).setup().get();
    }

    /** The register label of a series' row, once the list has loaded. */
    static TextView register(Activity list, int position) throws Exception {
        return (TextView) MyMockTestsTest.row(list, R.id.listViewAllIndiatests, position).findViewById(R.id.txtRegister);
    }

    /** Picks a time slot from the start or end time chooser. */
    static void pick(Activity screen, int field, int position) {
        screen.findViewById(field).performClick();
        // The slot list sits in the latest dialog, so this must run right after the click that
        // opens it.
        ListView slots = ShadowDialog.getLatestDialog().findViewById(R.id.startTimeListView);
        // Position 1 is the second slot; for series 1 that is 11:00 AM, as the registration test
        // asserts.
        slots.performItemClick(slots.getAdapter().getView(position, null, slots), position, position);
    }

    /** Opens series 1's registration from the list, as its "Register Now" label is tapped. */
    Activity registration(String phone) throws Exception {
        // A new user on each call, so that user's registration count starts at zero.
        userId = MyMockTestsTest.newUser();
        Activity list = allIndia();
        TextView label = register(list, 0);
        // Row 0 is series 1, still ahead, so it offers "Register Now".
        assertEquals("Register Now", label.getText().toString());
        label.performClick();
        Activity form = StandIn.next(list);
        ((EditText) form.findViewById(R.id.editPhoneNo)).setText(phone);
        pick(form, R.id.txtStartTime, 1);
        pick(form, R.id.txtEndTime, 1);
        ((EditText) form.findViewById(R.id.editRollNumber)).setText("R-1001");
        // Returns without waiting; callers read the dialog, or StandIn.next, from the form.
        form.findViewById(R.id.txtRegister).performClick();
        return form;
    }

    @Test
    public void listsTheSeriesWithTheirState() throws Exception {
        MyMockTestsTest.newUser();
        Activity list = allIndia();
        assertEquals("All India Banking Mock Test",
                ((TextView) MyMockTestsTest.row(list, R.id.listViewAllIndiatests, 0).findViewById(R.id.txtSeriesName)).getText().toString());
        // Row 2 is series 3, which is already past, so its label reads "Closed".
        assertEquals("Closed", register(list, 2).getText().toString());
    }

    @Test
    public void registersForASeriesAndShowsTheTimeUntilItStarts() throws Exception {
        Activity form = registration("9876543210");
        assertEquals("11:00 AM", ((TextView) form.findViewById(R.id.txtStartTime)).getText().toString());
        Activity start = StandIn.next(form);
        assertEquals(StartTestSeriesActivity.class, start.getClass());
        // Expected minutes until the series date; for example, 2 days, 3 hours and 5 minutes on
        // screen make 2*1440 + 3*60 + 5 = 3065.
        long minutes = (Utilites.ConvertToDate("12-10-2031").getTime() - System.currentTimeMillis()) / 60000;
        long shown = Long.parseLong(text(start, R.id.txtDaysCircle)) * 1440
                + Long.parseLong(text(start, R.id.txtHoursCircle)) * 60 + Long.parseLong(text(start, R.id.txtMinutesCircle));
        // One minute of slack covers the clock moving between the screen's computation and this
        // one.
        assertEquals(minutes, shown, 1);
        assertEquals(1, registrations());
        // Finds the stored registration row whose userid matches this user.
        JSONObject record = DiscussionActivityTest.record("allindia_registrations", "userid", userId);
        assertEquals("R-1001", record.getString("rollnumber"));
        assertEquals(((EditText) form.findViewById(R.id.editEmail)).getText().toString(), record.getString("email"));

        // The list is reopened from scratch, and it must now show the series as registered for
        // this user.
        TextView label = register(allIndia(), 0);
        assertEquals("Registered", label.getText().toString());
    }

    @Test
    public void aPhoneNumberOfOtherThanTenDigitsIsRefused() throws Exception {
        Activity form = registration("98765");
        // A 5-digit number trips the length check before anything is sent.
        assertEquals("Phone number should have at least 10 digits.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Runs the pending main-looper tasks first, so a start posted after the dialog would show
        // up in the next assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        assertEquals(0, registrations());
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        // No user was created, so the screen opens as a guest and asks to log in.
        Activity list = allIndia();
        assertEquals("Please Login First?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Accepting the prompt must open U_LoginActivity.
        MyMockTestsTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(U_LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Counts only this test's user's rows.
     */
    int registrations() throws Exception {
        JSONArray all = StandIn.table("allindia_registrations");
        int mine = 0;
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("userid").equals(userId)) mine++;
        }
        return mine;
    }
}
