/*
 * Names the platform's predefined Locale values so they can be compared against a user's locale.
 * Some carry only a language, such as ENGLISH, and some also carry a country, such as FRANCE.
 */
package com.brabeza.logfilter;

import java.util.Locale;

/**
 * The locales the program tells apart. Those tested together are one language.
 */
public class LocaleIds {
    public static final Locale LOCALE_B = Locale.ENGLISH;
    public static final Locale LOCALE_G = Locale.ITALIAN;
    /**
     * Locale.equals compares the country too, so FRANCE, FRENCH and CANADA_FRENCH are unequal;
     * code treating them as one language must test each one.
     */
    public static final Locale LOCALE_M = Locale.FRANCE;
    public static final Locale LOCALE_N = Locale.FRENCH;
    public static final Locale LOCALE_I = Locale.CANADA_FRENCH;
    public static final Locale LOCALE_O = Locale.GERMAN;
    public static final Locale LOCALE_P = Locale.GERMANY;
    public static final Locale LOCALE_S = Locale.JAPANESE;
    public static final Locale LOCALE_T = Locale.JAPAN;
    public static final Locale LOCALE_J = Locale.CHINESE;
    public static final Locale LOCALE_K = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_X = Locale.TRADITIONAL_CHINESE;
    public static final Locale LOCALE_Z = Locale.KOREAN;
    public static final Locale LOCALE_Y = Locale.KOREA;
    public static final Locale LOCALE_U = Locale.US;
    public static final Locale LOCALE_V = Locale.UK;
}
