/*
 * An action that applies an empty date selection to its toolbar, unless the toolbar reports itself
 * busy.
 */
package com.brabeza.logfilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Applies the choice of the date box.
 */
public class DateFilterAction extends AbstractAction {
    private final FilterToolBar toolBar;

    public DateFilterAction(FilterToolBar toolBar, String allText) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(ActionEvent e) {
        // Returns without any change while FilterToolBar.accessBusy is true for this toolbar.
        if (FilterToolBar.accessBusy(toolBar)) {
            return;
        }
        toolBar.applyDateSelection("", null);
    }
}
