/*
 * Lets a Swing file chooser list every folder plus the files whose lower-cased name ends with the
 * stored extension, and gives the chooser the text shown in its filter list.
 */
package com.brabeza.logfilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for one file extension.
 */
public class ExtensionFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension;
        this.description = description;
    }

    /**
     * Folders always pass so the user can still browse into them; only plain files are checked
     * against the extension.
     */
    public boolean accept(File file) {
        return file.isDirectory() || accepts(file.getName());
    }

    /**
     * Matching is by suffix alone, so the dot belongs in the extension: with ".tasks",
     * "Plan.TASKS" passes after lower-casing but "mytasks" does not.
     */
    public boolean accepts(String path) {
        return path.toLowerCase().endsWith(extension);
    }

    public String getExtension() {
        return extension;
    }

    public String getDescription() {
        return description;
    }
}
