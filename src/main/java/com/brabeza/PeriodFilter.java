package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks whose date in the given column lies within a period.
 */
public class PeriodFilter {
    public static LinkedList<FilterCondition> create(int column, Date from, Date to) {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        list.add(new FilterCondition(column, Operator.BETWEEN, from, to, true));
        return list;
    }
}
