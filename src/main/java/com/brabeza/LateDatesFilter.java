package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks that finish before today and are not complete.
 */
public class LateDatesFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> list = PastDatesFilter.create();
        list.add(new FilterCondition(4, Operator.LESS, 100, null, true));
        return list;
    }
}
