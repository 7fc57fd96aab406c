package com.brabeza.logfilter;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Shows the page limit (unit 0) or the line limit (unit 1) in the limit field.
 */
public class UnitItemListener implements ItemListener {
    public UnitItemListener(OptionsDialog dialog) {
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            int unit = ((JComboBox) e.getSource()).getSelectedIndex();
            OptionsDialog.getLineLimitField().setText(
                    Integer.toString(unit == 0 ? OptionsDialog.getPageLimit() : OptionsDialog.getLineLimit()));
        }
    }
}
