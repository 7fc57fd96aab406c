package com.brabeza.logfilter;

/**
 * The filter boxes of the toolbar, in the order of their selections.
 */
public enum FilterColumn {
    STATUS,
    TYPE,
    DATE,
    LEVEL,
    RESOURCE
}
