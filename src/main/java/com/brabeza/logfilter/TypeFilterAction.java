/*
 * Turns the type box's selected index into the toolbar's filter for the type column. Index 0 sends
 * a null list, and any other index sends one condition using the operator at that index in TYPES.
 */
package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCondition;
import com.brabeza.Operator;

/**
 * Filters by the type picked in the type box, told by its index: all, task, milestone, summary, critical.
 */
public class TypeFilterAction extends AbstractAction {
    /**
     * The order must match the type box's items, so picking index 2 gives IS_MILESTONE. Slot 0 is
     * never read, because index 0 builds no list.
     */
    private static final Operator[] TYPES = {null, Operator.IS_TASK, Operator.IS_MILESTONE,
            Operator.IS_SUMMARY, Operator.IS_CRITICAL};
    private final FilterToolBar toolBar;

    public TypeFilterAction(FilterToolBar toolBar, String allText) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // Returns without filtering while the toolbar reports itself busy.
        if (FilterToolBar.accessBusy(toolBar)) {
            return;
        }
        LinkedList<FilterCondition> list = null;
        int index = StatusFilterAction.chosenIndex(toolBar.getTypeBox());
        if (index > 0) {
            list = new LinkedList<FilterCondition>();
            list.add(new FilterCondition(0, TYPES[index], null, null, true));
        }
        FilterToolBar.accessUpdateFilter(toolBar, FilterColumn.TYPE, list);
    }
}
