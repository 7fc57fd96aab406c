package com.brabeza.logfilter;

/**
 * What the date dialog asks for.
 */
public enum PickerMode {
    DATE
}
