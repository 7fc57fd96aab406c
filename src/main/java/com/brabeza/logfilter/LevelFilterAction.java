/*
 * Turns the level box's choice into a list of conditions on column 5 and hands it to the toolbar
 * as the LEVEL filter. A null list clears that filter.
 */
package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCondition;
import com.brabeza.Operator;

/**
 * Filters by the level picked in the level box: all, leaf tasks, or a level number.
 */
public class LevelFilterAction extends AbstractAction {
    private final FilterToolBar toolBar;

    public LevelFilterAction(FilterToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // Choices made while the toolbar loads or is busy are dropped, so refilling the boxes does
        // not trigger a filter.
        if (FilterToolBar.accessLoading(toolBar) || FilterToolBar.accessBusy(toolBar)) {
            return;
        }
        LinkedList<FilterCondition> list = null;
        // Index 0 is "all" and leaves the list null. Index 1 keeps leaf tasks only. Any later
        // entry is a level number.
        int index = StatusFilterAction.chosenIndex(FilterToolBar.accessLevelBox(toolBar));
        if (index == 1) {
            list = new LinkedList<FilterCondition>();
            list.add(new FilterCondition(5, Operator.IS_LEAF, null, null, true));
        } else if (index > 1) {
            list = new LinkedList<FilterCondition>();
            list.add(new FilterCondition(5, Operator.EQUALS,
                    Integer.valueOf((String) FilterToolBar.accessLevelBox(toolBar).getSelectedItem()), null, true));
        }
        FilterToolBar.accessUpdateFilter(toolBar, FilterColumn.LEVEL, list);
    }
}
