/*
 * Hands model and view events to every listener registered with the one shared instance, in
 * registration order. The registry itself implements both listener interfaces, so it can be passed
 * wherever either is expected.
 */
package com.brabeza.logfilter;

import java.util.ArrayList;
import java.util.List;

import com.brabeza.ResourceInfo;
import com.brabeza.TreeItem;

/**
 * Keeps the model and view listeners and hands the model's events to them.
 */
public class UiRegistry implements ModelListener, ViewListener {
    private static final UiRegistry instance = new UiRegistry();
    private final List<ModelListener> modelListeners = new ArrayList<ModelListener>();
    private final List<ViewListener> viewListeners = new ArrayList<ViewListener>();

    public static UiRegistry getInstance() {
        return instance;
    }

    /**
     * An object implementing both interfaces goes into both lists. Registering it twice means it
     * gets each event twice, and null or any other object is ignored.
     */
    public void register(Object listener) {
        if (listener instanceof ModelListener) {
            modelListeners.add((ModelListener) listener);
        }
        if (listener instanceof ViewListener) {
            viewListeners.add((ViewListener) listener);
        }
    }

    public void onUpdateStarted() {
        // A listener must not register while events are being handed out, since the ArrayList
        // iterator would then throw ConcurrentModificationException.
        for (ModelListener listener : modelListeners) {
            listener.onUpdateStarted();
        }
    }

    public void onUpdateFinished() {
        for (ModelListener listener : modelListeners) {
            listener.onUpdateFinished();
        }
    }

    public void onResourcesChanged(List<ResourceInfo> resources) {
        for (ModelListener listener : modelListeners) {
            listener.onResourcesChanged(resources);
        }
    }

    public void onFilterChanged(TreeItem base, List<TreeItem> list) {
        for (ViewListener listener : viewListeners) {
            listener.onFilterChanged(base, list);
        }
    }
}
