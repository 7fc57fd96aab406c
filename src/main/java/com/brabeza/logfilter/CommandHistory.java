package com.brabeza.logfilter;

/**
 * The commands run so far; none is replayed yet.
 */
public class CommandHistory {
    private static boolean replaying = false;

    public static boolean isReplaying() {
        return replaying;
    }
}
