/*
 * Sends the toolbar a RESOURCE filter built from the picked resource or group name, or null to
 * clear that filter.
 */
package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

/**
 * Filters by the resource, or the resource group, picked in the resource box.
 */
public class ResourceFilterAction extends AbstractAction {
    private final FilterToolBar toolBar;

    public ResourceFilterAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // Choices made while the toolbar loads or is busy are dropped, so refilling the box does
        // not trigger a filter.
        if (FilterToolBar.accessLoading(toolBar) || FilterToolBar.accessBusy(toolBar)) {
            return;
        }
        LinkedList list = null;
        // Index 0 is the "all" entry and -1 means nothing is selected; both leave the list null
        // and clear the filter.
        if (FilterToolBar.accessResourceBox(toolBar).getSelectedIndex() > 0) {
            list = FilterToolBar.accessBuildResourceFilter(toolBar,
                    (String) FilterToolBar.accessResourceBox(toolBar).getSelectedItem());
        }
        FilterToolBar.accessUpdateFilter(toolBar, FilterColumn.RESOURCE, list);
    }
}
