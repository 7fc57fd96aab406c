package com.brabeza.logfilter;

/**
 * A mode that stays 0.
 */
public class GlobalState {
    public static int mode = 0;
}
