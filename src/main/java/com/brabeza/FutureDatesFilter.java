/*
 * Builds a one-condition list that keeps tasks starting after the start of the day the list is
 * matched.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks that start after today.
 */
public class FutureDatesFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        // Integer 0 on the start column resolves to today at match time, and a null start never
        // matches.
        list.add(new FilterCondition(2, Operator.GREATER, 0, null, true));
        return list;
    }
}
