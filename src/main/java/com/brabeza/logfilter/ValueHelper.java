package com.brabeza.logfilter;

/**
 * Helps the value picker dialog.
 */
public class ValueHelper {
    private final ValuePickerDialog dialog;

    public ValueHelper(ValuePickerDialog dialog) {
        this.dialog = dialog;
    }
}
