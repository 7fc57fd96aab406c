/*
 * Builds a one-condition list that keeps tasks whose resource list holds the given name.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks assigned to a resource.
 */
public class ResourceFilter {
    public static LinkedList<FilterCondition> create(String name) {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        // Column 6 yields the task's resource list, and List.contains compares by equals, so the
        // name must match exactly.
        list.add(new FilterCondition(6, Operator.CONTAINS, name, null, true));
        return list;
    }
}
