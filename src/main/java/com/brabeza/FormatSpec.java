package com.brabeza;

/**
 * The order of day, month and year and the separator of a date pattern.
 */
public class FormatSpec {
    public enum Mode {
        MODE_MM_DD_YYYY,
        MODE_DD_MM_YYYY,
        MODE_YYYY_MM_DD
    }

    private final Mode mode;
    private final String separator;

    public FormatSpec(String pattern) {
        int month = pattern.indexOf('M');
        int day = pattern.indexOf('d');
        if (pattern.indexOf('y') < Math.min(month, day)) {
            mode = Mode.MODE_YYYY_MM_DD;
        } else {
            mode = month < day ? Mode.MODE_MM_DD_YYYY : Mode.MODE_DD_MM_YYYY;
        }
        separator = pattern.replaceAll("[yMd]", "").substring(0, 1);
    }

    public Mode getFormatFirst() {
        return mode;
    }

    /**
     * @return the index of this order among the date formats
     */
    public int getValue() {
        return mode.ordinal();
    }

    public String getDateSeparator() {
        return separator;
    }
}
