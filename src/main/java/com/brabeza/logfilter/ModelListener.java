package com.brabeza.logfilter;

import java.util.List;

import com.brabeza.ResourceInfo;

/**
 * Told when the document's content changes.
 */
public interface ModelListener {
    void onUpdateStarted();

    void onUpdateFinished();

    void onResourcesChanged(List<ResourceInfo> resources);
}
