package com.brabeza.logfilter;

import java.util.List;

import com.brabeza.TreeItem;

/**
 * Told when the filter has changed the rows shown.
 */
public interface ViewListener {
    void onFilterChanged(TreeItem base, List<TreeItem> list);
}
