/*
 * Drives the account screens under Robolectric and checks that bad input is refused, both by the
 * screens' own checks and by the server's rules. Each test starts from a fresh
 * LoginRegisterAcitivity and clicks through to the sign-up, login, forgot-password or
 * change-password screen with StandIn.next. It fills fields with AccountsTest.fill and reads the
 * outcome from the latest alert dialog or toast. Where a refusal must leave the server untouched,
 * the test counts rows in StandIn's users table before and after. Checks that need the server wait
 * with StandIn.waitFor, because the answer arrives later.
 */
package com.weldalin.paras;

import static com.weldalin.paras.AccountsTest.dialogSays;
import static com.weldalin.paras.AccountsTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.weldalin.httpconn.JSONParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks of the account screens: fields, email, matching passwords, server rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    /**
     * The login/register screen, built fresh in setUp; every test starts its navigation from it.
     */
    Activity start;

    @Before
    public void setUp() throws Exception {
        // StandIn is started before the activity is built, so the screen exists only once StandIn
        // is running.
        StandIn.start();
        start = Robolectric.buildActivity(LoginRegisterAcitivity.class).setup().get();
    }

    @Test
    public void signUpSendsNothingUntilTheFieldsAreRight() throws Exception {
        // Row count before any attempt; the last assert proves that none of the refused attempts
        // added a user.
        int users = StandIn.table("users").length();
        start.findViewById(R.id.txtNewUser).performClick();
        Activity signUp = StandIn.next(start);
        View signUpButton = signUp.findViewById(R.id.btnSignUp);
        // The first name is left empty, so the first check to fail is the missing first name.
        fill(signUp, R.id.editLastName, "Rao", R.id.editEmail, "asha@example.com",
                R.id.editPassword, "secret1", R.id.editConfirmPassword, "secret1");
        signUpButton.performClick();
        assertTrue(dialogSays("Please enter the first name."));
        // fill overwrites only the fields it is given, so the other entries stay; the email has no
        // '@', which trips the email check next.
        fill(signUp, R.id.editFirstNme, "Asha", R.id.editEmail, "asha.example.com");
        signUpButton.performClick();
        assertTrue(dialogSays("Please enter a valid email."));
        // A unique, valid email and a confirmation that differs from the password leave only the
        // password-match check to fail.
        fill(signUp, R.id.editEmail, "asha" + System.nanoTime() + "@example.com", R.id.editConfirmPassword, "secret2");
        signUpButton.performClick();
        assertTrue(dialogSays("Please enter the confirm password same as password."));
        assertEquals(users, StandIn.table("users").length());
    }

    @Test
    public void aTakenEmailIsNotRegisteredAgain() throws Exception {
        // A fresh user is added straight into StandIn's users table, so its email is already taken
        // when the form is sent.
        String email = AccountsTest.user().getString("email");
        int users = StandIn.table("users").length();
        start.findViewById(R.id.txtNewUser).performClick();
        Activity signUp = StandIn.next(start);
        fill(signUp, R.id.editFirstNme, "Asha", R.id.editLastName, "Rao", R.id.editEmail, email,
                R.id.editPassword, "secret1", R.id.editConfirmPassword, "secret1");
        signUp.findViewById(R.id.btnSignUp).performClick();
        // The duplicate is found by the server, so the test waits for the dialog instead of
        // asserting at once.
        StandIn.waitFor(() -> dialogSays("This email is already registered"));
        assertEquals(users, StandIn.table("users").length());
    }

    @Test
    public void logInNeedsBothFields() throws Exception {
        start.findViewById(R.id.txtExistingUser).performClick();
        Activity login = StandIn.next(start);
        // With both fields empty, the user name check comes first.
        login.findViewById(R.id.btnSignIN).performClick();
        assertTrue(dialogSays("Please enter the user name."));
        fill(login, R.id.editEmail, "someone@example.com");
        login.findViewById(R.id.btnSignIN).performClick();
        assertTrue(dialogSays("Please enter the password."));
    }

    @Test
    public void aWrongResetCodeIsRefused() throws Exception {
        String email = AccountsTest.user().getString("email");
        start.findViewById(R.id.txtExistingUser).performClick();
        Activity login = StandIn.next(start);
        login.findViewById(R.id.btnForgotPassowrd).performClick();
        Activity forget = StandIn.next(login);
        // The email format is checked on the screen and reported by a toast, not a dialog.
        fill(forget, R.id.editEmail, "not-an-email");
        forget.findViewById(R.id.btnOK).performClick();
        assertEquals("Email Not Valid", ShadowToast.getTextOfLatestToast());
        fill(forget, R.id.editEmail, email);
        forget.findViewById(R.id.btnOK).performClick();
        StandIn.waitFor(() -> dialogSays("Confirmation Code was sent in your email"));
        // In this step the same editEmail field takes the confirmation code, and this code is
        // expected to be refused.
        fill(forget, R.id.editEmail, "0000000");
        forget.findViewById(R.id.btnOK).performClick();
        StandIn.waitFor(() -> "Invalid confirmation code".equals(ShadowToast.getTextOfLatestToast()));
        // The new-password box stays hidden after a refused code; forgottenPasswordIsReset shows
        // it appearing once a code is accepted.
        assertEquals(View.GONE, forget.findViewById(R.id.editConfirmPassword).getVisibility());
    }

    @Test
    public void aResetRequestThatGetsNoAnswerSaysSo() throws Exception {
        start.findViewById(R.id.txtExistingUser).performClick();
        Activity login = StandIn.next(start);
        login.findViewById(R.id.btnForgotPassowrd).performClick();
        Activity forget = StandIn.next(login);
        fill(forget, R.id.editEmail, AccountsTest.user().getString("email"));
        // StandIn.start returns the server address, which is kept so the finally block can restore
        // the property for later tests.
        String server = StandIn.start();
        // Port 1 on loopback normally has nothing listening, so the request fails with no answer.
        System.setProperty(JSONParser.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            forget.findViewById(R.id.btnOK).performClick();
            StandIn.waitFor(() -> "No response from server".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(JSONParser.SERVER_PROPERTY, server);
        }
        // After the failure, the latest dialog must not still be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changePasswordNeedsTheSameNewPasswordTwice() throws Exception {
        // A logged-in session is stored directly, which skips the login screen.
        StandIn.logIn("1", "user@example.com", "Test User");
        // Drawer position 15 opens the change-password screen, as in
        // AccountsTest.passwordChangesOnlyWithTheOldOne.
        Activity change = AccountsTest.drawer(15);
        fill(change, R.id.editOldPwd, "secret1", R.id.editNewPwd, "changed1", R.id.editConfirmPwd, "changed2");
        change.findViewById(R.id.txtDone).performClick();
        assertTrue(dialogSays("Please enter the confirm password same as password."));
    }
}
