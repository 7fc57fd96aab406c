/*
 * Holds a filter state for one project id and applies it later, only if that project is still the
 * one ProjectManager reports as current.
 */
package com.brabeza.logfilter;

import com.brabeza.ViewerModel;

/**
 * Applies a filter state to a project.
 */
public class FilterChangeCommand {
    private final int projectId;
    private final FilterState state;

    public FilterChangeCommand(int projectId, FilterState state) {
        this.projectId = projectId;
        this.state = state;
    }

    public void execute() {
        ViewerModel project = ProjectManager.getInstance().getCurrentProject();
        // Skipped when no project is open or another project has replaced the one the command was
        // made for.
        if (project != null && project.getId() == projectId) {
            project.applyFilter(state);
        }
    }
}
