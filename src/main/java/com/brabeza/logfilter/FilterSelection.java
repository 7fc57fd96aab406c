package com.brabeza.logfilter;

/**
 * A filter choice of the toolbar.
 */
public class FilterSelection {
}
