package com.brabeza.logfilter;

import com.brabeza.ViewerModel;

/**
 * Takes over the settings a document holds.
 */
public interface SettingsApplier {
    void applySettings(ViewerModel viewerModel);
}
