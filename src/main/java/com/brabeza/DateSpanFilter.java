package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks that start and finish within a span.
 */
public class DateSpanFilter {
    public static LinkedList<FilterCondition> create(Date start, Date end) {
        LinkedList<FilterCondition> list = PeriodFilter.create(2, start, end);
        list.addAll(PeriodFilter.create(3, start, end));
        return list;
    }
}
