package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides the password field when "save password" is toggled.
 */
public class PasswordToggleListener implements ActionListener {
    public PasswordToggleListener(OptionsDialog dialog) {
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.refreshPasswordState();
    }
}
