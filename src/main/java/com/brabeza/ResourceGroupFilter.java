/*
 * Builds one CONTAINS condition per model resource whose group equals the given one.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks assigned to any resource of a group.
 */
public class ResourceGroupFilter {
    public static LinkedList<FilterCondition> create(String group, ViewerModel model) {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        for (ResourceInfo resource : model.getResources()) {
            if (resource.getGroup().equals(group)) {
                // Each condition is joined by OR, and the first one's join is ignored, so the list
                // means any member. A group with no members gives an empty list, which matches
                // every task.
                list.add(new FilterCondition(6, Operator.CONTAINS, resource.getName(), null, false));
            }
        }
        return list;
    }
}
