package com.brabeza.logfilter;

import java.awt.event.ActionListener;

import javax.swing.JPasswordField;

/**
 * A password field of the Options dialog that tells the listener when Enter is pressed.
 */
public class SecretField extends JPasswordField {
    public SecretField(ActionListener listener, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
        addActionListener(listener);
    }
}
