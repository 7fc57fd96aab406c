/*
 * Builds a one-condition list that keeps tasks whose start column holds null.
 */
package com.brabeza;

import java.util.LinkedList;

/**
 * Tasks without a start date.
 */
public class NoDateFilter {
    public static LinkedList<FilterCondition> create() {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        // IS_EMPTY tests only the task's value, so both null values are never compared.
        list.add(new FilterCondition(2, Operator.IS_EMPTY, null, null, true));
        return list;
    }
}
