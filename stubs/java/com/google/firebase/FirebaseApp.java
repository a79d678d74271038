// Stand-in for Firebase's FirebaseApp (not served on Maven Central): the app's default instance,
// which the real library creates at start. Nothing is sent anywhere.
package com.google.firebase;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public static List<FirebaseApp> getApps(Context context) {
        return Collections.singletonList(DEFAULT);
    }
}
