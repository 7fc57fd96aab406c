package com.brabeza.logfilter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * The date formats offered by the Options dialog, in the order of FormatSpec's modes.
 */
public class DateFormats {
    private static final String[] PATTERNS = {"MM/dd/yyyy", "dd/MM/yyyy", "yyyy/MM/dd"};

    /**
     * @return the pattern at the index, or the first one when there is none
     */
    public static String format(int index, String style) {
        return index >= 0 && index < PATTERNS.length ? PATTERNS[index] : PATTERNS[0];
    }

    /**
     * @return the date written in each pattern
     */
    public static Vector formatAll(Date date, String style) {
        Vector dates = new Vector();
        for (String pattern : PATTERNS) {
            dates.add(new SimpleDateFormat(pattern).format(date));
        }
        return dates;
    }

    /**
     * @return today written in the first pattern
     */
    public static String defaultFormat(String style) {
        return new SimpleDateFormat(PATTERNS[0]).format(new Date());
    }

    /**
     * @return the index of the chosen date format, or -1
     */
    public static int selectedIndex() {
        return Strings.indexOf(PATTERNS, Settings.dateFormat().getValue());
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(format(selectedIndex(), "")).format(date);
    }
}
