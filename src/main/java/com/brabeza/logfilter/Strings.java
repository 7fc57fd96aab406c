package com.brabeza.logfilter;

import java.util.Arrays;
import java.util.Vector;

/**
 * Text lookups. No translation table ships, so a key stands for its own text.
 */
public class Strings {
    public static final String SEPARATOR = "/";
    public static final boolean FLAG = false;
    public static final Vector<String> dateSeparators = new Vector<String>(Arrays.asList("/", "-", "."));

    public static String localize(String key) {
        return key;
    }

    public static String get(String key) {
        return key;
    }

    public static String decrypt(String s) {
        return s;
    }

    /**
     * @return the index of the value in the array, or -1
     */
    public static int indexOf(String[] array, String value) {
        return Arrays.asList(array).indexOf(value);
    }
}
