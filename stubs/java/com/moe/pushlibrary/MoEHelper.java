// Stand-in for the MoEngage SDK (not served): keeps the user attributes it is given on this
// device; nothing is sent.
package com.moe.pushlibrary;

import android.content.Context;

public class MoEHelper {

    private static MoEHelper instance;
    private String email = "";

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
