/*
 * Exercises the account flows end to end against StandIn's server: sign-up then login, a refused
 * login, guest entry, a password reset through a mailed code, a password change, and feedback.
 * Each test starts from a fresh LoginRegisterAcitivity and moves between screens with
 * StandIn.next. It checks results in three places: the next activity started, the values stored in
 * the app's shared preferences, and rows in StandIn tables. The static helpers at the end (drawer,
 * user, fill, dialogSays, started) are also used by AccountChecksTest.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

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
import org.robolectric.shadows.ShadowToast;

/** The account jobs (issue 3), from the login/register screen that the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Read after each flow to confirm what the app stored for the session.
     */
    SharedPreferences prefs;
    Activity start;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        prefs = Utilites.getSharedPreferences(RuntimeEnvironment.getApplication());
        start = Robolectric.buildActivity(LoginRegisterAcitivity.class).setup().get();
    }

    @Test
    public void newUserSignsUpThenLogsIn() throws Exception {
        // The nanoTime suffix keeps the email unique, so the sign-up cannot hit the taken-email
        // rule.
        String email = "new" + System.nanoTime() + "@example.com";
        start.findViewById(R.id.txtNewUser).performClick();
        Activity signUp = StandIn.next(start);
        fill(signUp, R.id.editFirstNme, "Asha", R.id.editLastName, "Rao", R.id.editEmail, email,
                R.id.editPassword, "secret1", R.id.editConfirmPassword, "secret1");
        signUp.findViewById(R.id.btnSignUp).performClick();
        // Sign-up leads straight to the login screen, and sign-in is tapped with no typing; since
        // login refuses empty fields, this shows the screen arrives already filled in.
        Activity login = StandIn.next(signUp);
        login.findViewById(R.id.btnSignIN).performClick();
        assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
        // Looking the id up in StandIn's users table proves that the sign-up really created a row.
        String id = user(email).getString("id");
        assertEquals(id, prefs.getString("user_id", ""));
        assertEquals(email, prefs.getString("email_address", ""));
        assertEquals("Email", prefs.getString("login_type", ""));
        // the visit of the user who logged in is counted
        StandIn.waitFor(() -> SplashActivityTest.hits(id) == 1);
    }

    @Test
    public void wrongPasswordShowsTheMessage() throws Exception {
        Activity login = login();
        fill(login, R.id.editEmail, user().getString("email"), R.id.editPassword, "wrong-password");
        login.findViewById(R.id.btnSignIN).performClick();
        StandIn.waitFor(() -> dialogSays("Invalid Username or Password"));
        // A refused login must store no user id.
        assertEquals("", prefs.getString("user_id", ""));
    }

    @Test
    public void guestExploresHome() throws Exception {
        start.findViewById(R.id.txtExploreGuest).performClick();
        // Guest entry is stored as a flag, not as a user id.
        assertTrue(prefs.getBoolean("GUEST_LOGIN", false));
        assertEquals(HomeActivity.class.getName(), started(start).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        JSONObject user = user();
        String email = user.getString("email");
        Activity login = login();
        login.findViewById(R.id.btnForgotPassowrd).performClick();
        Activity forget = StandIn.next(login);
        fill(forget, R.id.editEmail, email);
        forget.findViewById(R.id.btnOK).performClick();
        StandIn.waitFor(() -> dialogSays("Confirmation Code was sent in your email"));
        // the code the server "mailed"
        JSONArray codes = StandIn.table("reset_codes");
        // Stays empty if no row matches; if several rows match, the last one wins.
        String code = "";
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).getString("email").equals(email)) code = codes.getJSONObject(i).getString("code");
        }
        // In the second step the email field takes the code.
        fill(forget, R.id.editEmail, code);
        forget.findViewById(R.id.btnOK).performClick();
        // The confirm box becoming visible marks the code as accepted.
        StandIn.waitFor(() -> forget.findViewById(R.id.editConfirmPassword).isShown());
        // In the third step, editEmail holds the new password and editConfirmPassword holds its
        // repeat.
        fill(forget, R.id.editEmail, "brandnew9", R.id.editConfirmPassword, "brandnew9");
        forget.findViewById(R.id.btnOK).performClick();
        Activity again = StandIn.next(forget);
        // The login screen opened after the reset comes filled with the email.
        assertEquals(email, ((EditText) again.findViewById(R.id.editEmail)).getText().toString());
        // Sign-in is tapped without typing, so the new password must be filled in too for Home to
        // start.
        again.findViewById(R.id.btnSignIN).performClick();
        assertEquals(HomeActivity.class.getName(), started(again).getComponent().getClassName());
        assertEquals(user.getString("id"), prefs.getString("user_id", ""));
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() throws Exception {
        JSONObject user = user();
        // The real user id is stored, so the server checks the password against that user's row.
        StandIn.logIn(user.getString("id"), user.getString("email"), "Test User");
        Activity change = drawer(15);
        fill(change, R.id.editOldPwd, "not-it", R.id.editNewPwd, "changed1", R.id.editConfirmPwd, "changed1");
        change.findViewById(R.id.txtDone).performClick();
        StandIn.waitFor(() -> "Old password is not correct".equals(ShadowToast.getTextOfLatestToast()));
        fill(change, R.id.editOldPwd, "secret1");
        change.findViewById(R.id.txtDone).performClick();
        // The screen finishing marks success; the table row is then read for the new password.
        StandIn.waitFor(change::isFinishing);
        assertEquals("changed1", user(user.getString("email")).getString("password"));
    }

    @Test
    public void feedbackIsKept() throws Exception {
        // Drawer position 14 opens feedback, and no login is set up for it.
        Activity feedback = drawer(14);
        String message = "Please add more papers " + System.nanoTime();
        // Chooses the type that the stored row must show as "Feature".
        feedback.findViewById(R.id.featureradio).performClick();
        fill(feedback, R.id.email, "reader@example.com", R.id.comment, message);
        feedback.findViewById(R.id.send).performClick();
        // Without a rating the send is refused on the screen, before anything is posted.
        assertEquals("No rating given", ShadowToast.getTextOfLatestToast());
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        feedback.findViewById(R.id.send).performClick();
        StandIn.waitFor(() -> "Feedback Submitted...".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray kept = StandIn.table("feedback");
        // The newest feedback is taken to be the last row of the table.
        JSONObject last = kept.getJSONObject(kept.length() - 1);
        assertEquals(message, last.getString("message"));
        assertEquals("Feature", last.getString("type"));
        // The rating is kept as a float's text, so 4 becomes "4.0".
        assertEquals("4.0", last.getString("rating"));
    }

    /** The login screen, as the login/register screen opens it. */
    Activity login() throws Exception {
        start.findViewById(R.id.txtExistingUser).performClick();
        return StandIn.next(start);
    }

    /** A drawer entry of Home, clicked, and the screen it opens. */
    static Activity drawer(int position) throws Exception {
        // A fresh HomeActivity is built on each call; the adapter builds the row view, so
        // performItemClick gets a real view.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.drawerList);
        // The position is passed both as the position and as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return StandIn.next(home);
    }

    /** A new user on the stand-in, with password "secret1". */
    static JSONObject user() throws Exception {
        // Adds the row straight to the users table, skipping the sign-up screen; callers read "id"
        // and "email" from the object returned.
        return StandIn.add("users", "first_name", "Test", "last_name", "User",
                "email", "user" + System.nanoTime() + "@example.com", "password", "secret1");
    }

    /**
     * Linear scan that returns the first row with that email; otherwise it throws AssertionError
     * naming the email, which fails the test.
     */
    static JSONObject user(String email) throws Exception {
        JSONArray users = StandIn.table("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("email").equals(email)) return users.getJSONObject(i);
        }
        throw new AssertionError("no user " + email);
    }

    /**
     * Arguments alternate a view id (Integer) and its text; an odd count throws
     * ArrayIndexOutOfBoundsException, and fields left out keep their text.
     */
    static void fill(Activity activity, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * False until any alert dialog has been shown, so it works as a waitFor condition before the
     * dialog appears.
     */
    static boolean dialogSays(String message) {
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The screen that activity started (waiting for it). */
    static Intent started(Activity activity) throws Exception {
        // A one-element array lets the lambda store the intent it found, because a lambda cannot
        // assign a local variable.
        final Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second call
        // finds the next one, or null.
        StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
