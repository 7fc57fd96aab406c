package com.brabeza.logfilter;

/**
 * Told when a filter choice of the toolbar has been applied.
 */
public interface FilterListener {
    void filterChanged(boolean reset, FilterToolBar toolBar);
}
