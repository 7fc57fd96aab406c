package com.brabeza.logfilter;

/**
 * The menu model of a filter toolbar.
 */
public class FilterMenuModel {
    private final FilterToolBar toolBar;

    public FilterMenuModel(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }
}
