package com.brabeza.logfilter;

/**
 * Previews the large style when it is picked.
 */
public class ThirdStyleListener extends NoneStyleListener {
    public ThirdStyleListener(OptionsDialog dialog) {
        super(dialog);
    }

    @Override
    protected String getPreviewText() {
        return OptionsDialog.getOptionNameLarge();
    }
}
