package com.brabeza.logfilter;

/**
 * While locked, the toolbar keeps its filter.
 */
public class FilterLock {
    private static boolean locked = false;

    public static boolean isLocked() {
        return locked;
    }
}
