package com.weldalin.utils;

/**
 * Tells a screen that the rows of its list adapter changed (e.g. a cart item was removed).
 */
public interface TextChangeListener {

    void handleChange();
}
