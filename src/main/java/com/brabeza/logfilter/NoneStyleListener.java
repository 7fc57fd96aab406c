package com.brabeza.logfilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the style preview when no style is picked.
 */
public class NoneStyleListener implements ActionListener {
    public NoneStyleListener(OptionsDialog dialog) {
    }

    /**
     * @return the preview text of the style
     */
    protected String getPreviewText() {
        return "";
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.getPreviewLabel().setText(getPreviewText());
    }
}
