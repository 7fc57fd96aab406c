package com.brabeza.logfilter;

/**
 * The file filter of task documents.
 */
public class SaveFileFilter extends ExtensionFileFilter {
    public SaveFileFilter() {
        super(".tasks", "Task documents (*.tasks)");
    }
}
