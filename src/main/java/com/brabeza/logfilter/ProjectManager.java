/*
 * One shared instance holds the project that commands act on. It stays null until a window sets
 * it, so callers check for null.
 */
package com.brabeza.logfilter;

import com.brabeza.ViewerModel;

/**
 * Knows the open project.
 */
public class ProjectManager {
    private static final ProjectManager instance = new ProjectManager();
    private ViewerModel currentProject = null;

    public static ProjectManager getInstance() {
        return instance;
    }

    public ViewerModel getCurrentProject() {
        return currentProject;
    }

    public void setCurrentProject(ViewerModel project) {
        currentProject = project;
    }
}
