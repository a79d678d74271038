package com.weldalin.paras;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldalin.utils.Utilites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would: the web service stand-in, then SplashActivity under
 * Robolectric, following its route to the next screen, and prints each screen it shows (activity
 * and visible texts). Not one of the tests (surefire's name patterns leave it out); the README
 * names the command. -Dlauncher.user_id=1 starts with that user stored, as after a log in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("web service stand-in: " + StandIn.start());
        String userId = System.getProperty("launcher.user_id", "");
        Utilites.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user_id", userId).commit();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        screen = StandIn.next(screen);
        final long end = System.currentTimeMillis() + 3000;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
