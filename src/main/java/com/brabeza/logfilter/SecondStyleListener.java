package com.brabeza.logfilter;

/**
 * Previews the medium style when it is picked.
 */
public class SecondStyleListener extends NoneStyleListener {
    public SecondStyleListener(OptionsDialog dialog) {
        super(dialog);
    }

    @Override
    protected String getPreviewText() {
        return OptionsDialog.getOptionNameMedium();
    }
}
