package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks that start within the next 7 days.
 */
public class UpcomingDatesFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        list.add(new FilterCondition(2, Operator.BETWEEN, 0, 7, true));
        return list;
    }
}
