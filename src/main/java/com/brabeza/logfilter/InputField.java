package com.brabeza.logfilter;

import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * A text field of the Options dialog that tells the listener when Enter is pressed.
 */
public class InputField extends JTextField {
    public InputField(ActionListener listener, String text) {
        super(text);
        setPreferredSize(OptionsDialog.getFieldSize());
        setMaximumSize(OptionsDialog.getFieldSize());
        addActionListener(listener);
    }
}
