package com.brabeza.logfilter;

/**
 * A switch that stays off.
 */
public class Flags {
    public static boolean active = false;
}
