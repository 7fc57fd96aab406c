package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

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
        switch (chosenIndex(FilterToolBar.accessStatusBox(toolBar))) {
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

    /**
     * The texts of a box can be equal, and the box finds its selected index by equality,
     * so while the popup is open the index is read from its list, where the choice is made.
     */
    static int chosenIndex(JComboBox box) {
        Accessible popup = box.getUI().getAccessibleChild(box, 0);
        if (box.isPopupVisible() && popup instanceof ComboPopup) {
            return ((ComboPopup) popup).getList().getSelectedIndex();
        }
        return box.getSelectedIndex();
    }
}
