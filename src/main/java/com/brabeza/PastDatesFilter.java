/*
 * Builds a one-condition list that keeps tasks finishing before the day of matching.
 * LateDatesFilter adds to this list.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks that finish before today.
 */
public class PastDatesFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        // LESS with Integer 0 compares the finish against today resolved at match time, and a null
        // finish never matches.
        list.add(new FilterCondition(3, Operator.LESS, 0, null, true));
        return list;
    }
}
