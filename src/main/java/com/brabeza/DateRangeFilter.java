package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks active in a range: they start at most at its end and finish at least at its start.
 */
public class DateRangeFilter {
    public static LinkedList<FilterCondition> create(Date start, Date end) {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        list.add(new FilterCondition(2, Operator.AT_MOST, end, null, true));
        list.add(new FilterCondition(3, Operator.AT_LEAST, start, null, true));
        return list;
    }
}
