package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks that finished within the last 7 days.
 */
public class RecentDatesFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        list.add(new FilterCondition(3, Operator.BETWEEN, -7, 0, true));
        return list;
    }
}
