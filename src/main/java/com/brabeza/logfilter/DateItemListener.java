/*
 * Remembers the current date separator, and when another one is selected it stores it and
 * refreshes the Options dialog's dates.
 */
package com.brabeza.logfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Lists the dates again when another date separator is picked.
 */
public class DateItemListener implements ItemListener {
    private String separator;

    public DateItemListener(OptionsDialog dialog, String separator) {
        this.separator = separator;
    }

    public void itemStateChanged(ItemEvent e) {
        // Deselection events and a reselected same separator are ignored.
        if (e.getStateChange() == ItemEvent.SELECTED && !e.getItem().equals(separator)) {
            separator = (String) e.getItem();
            OptionsDialog.refreshDates();
        }
    }
}
