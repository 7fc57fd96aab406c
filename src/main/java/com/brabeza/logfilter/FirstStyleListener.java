package com.brabeza.logfilter;

/**
 * Previews the small style when it is picked.
 */
public class FirstStyleListener extends NoneStyleListener {
    public FirstStyleListener(OptionsDialog dialog) {
        super(dialog);
    }

    @Override
    protected String getPreviewText() {
        return OptionsDialog.getOptionNameSmall();
    }
}
