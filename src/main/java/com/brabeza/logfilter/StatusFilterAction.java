package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;

import com.brabeza.FilterCondition;
import com.brabeza.LateDatesFilter;
import com.brabeza.Operator;

/**
 * Filters by the status picked in the status box, told by its index:
 * all, complete, in progress, not started, late, on schedule, ahead, behind.
 */
public class StatusFilterAction extends AbstractAction {
    private final FilterToolBar toolBar;

    public StatusFilterAction(FilterToolBar toolBar, String allText) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        if (FilterToolBar.accessBusy(toolBar)) {
            return;
        }
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        switch (FilterToolBar.accessStatusBox(toolBar).getSelectedIndex()) {
            case 1:
                list.add(new FilterCondition(4, Operator.EQUALS, 100, null, true));
                break;
            case 2:
                list.add(new FilterCondition(4, Operator.BETWEEN, 1, 99, true));
                break;
            case 3:
                list.add(new FilterCondition(4, Operator.EQUALS, 0, null, true));
                break;
            case 4:
                list = LateDatesFilter.create();
                break;
            case 5:
                list.add(new FilterCondition(4, Operator.ON_SCHEDULE, null, null, true));
                break;
            case 6:
                list.add(new FilterCondition(4, Operator.AHEAD, null, null, true));
                break;
            case 7:
                list.add(new FilterCondition(4, Operator.BEHIND, null, null, true));
                break;
            default:
                list = null;
        }
        FilterToolBar.accessUpdateFilter(toolBar, FilterColumn.STATUS, list);
    }
}
