package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the dates again when another date style is picked.
 */
public class DateStyleListener implements ActionListener {
    public DateStyleListener(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.refreshDates();
    }
}
