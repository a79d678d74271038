package com.weldalin.utils;

/**
 * Default values of stored preferences.
 */
public class Prefrances {

    // Read as prefs.getBoolean("GUEST_LOGIN", GUEST_LOGIn): nobody is a guest until "Explore as
    // guest" stores true.
    public static final boolean GUEST_LOGIn = false;
}
