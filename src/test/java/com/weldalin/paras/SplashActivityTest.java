/*
 * Checks where SplashActivity routes, using values stored in the app's shared preferences. With
 * nothing stored it must open LoginRegisterAcitivity, and with a stored user_id or the GUEST_LOGIN
 * flag it must open HomeActivity. A stored user's hits count on the server must also rise by one.
 * route polls for the started intent for up to 10 s, and hits reads a user's count from the
 * server's users table.
 */
package com.weldalin.paras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.weldalin.utils.Utilites;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        prefs = Utilites.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Starts the splash and returns the screen it opens after its wait. */
    private String route() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        // Polls every 50 ms, for up to 10 s, for the intent the splash starts after its wait.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void newUserGetsLoginOrRegister() throws Exception {
        assertEquals(LoginRegisterAcitivity.class.getName(), route());
    }

    @Test
    public void storedUserGoesHomeAndCountsAVisit() throws Exception {
        // commit writes synchronously, so the splash sees the stored user id as soon as it starts.
        prefs.edit().putString("user_id", "1").commit();
        final int before = hits("1");
        assertEquals(HomeActivity.class.getName(), route());
        // The visit may be recorded by a request that ends after routing, so the new count is
        // awaited rather than read at once.
        StandIn.waitFor(() -> hits("1") == before + 1);
    }

    @Test
    public void guestGoesHome() throws Exception {
        prefs.edit().putBoolean("GUEST_LOGIN", true).commit();
        assertEquals(HomeActivity.class.getName(), route());
    }

    /**
     * Returns the user's hits, or 0 when the field or the user is missing. Any failure in the
     * fetch becomes an AssertionError, so lambdas can call this without handling checked
     * exceptions.
     */
    static int hits(String userId) {
        try {
            JSONArray users = StandIn.table("users");
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("id").equals(userId)) {
                    return users.getJSONObject(i).optInt("hits", 0);
                }
            }
            return 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
