package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks active in a range counted in days from the day the filter is matched.
 */
public class RelativeRangeFilter {
    public static LinkedList<FilterCondition> create(Date start, Date end) {
        LinkedList<FilterCondition> list = new LinkedList<FilterCondition>();
        list.add(new FilterCondition(2, Operator.AT_MOST, FilterCondition.daysFromToday(end), null, true));
        list.add(new FilterCondition(3, Operator.AT_LEAST, FilterCondition.daysFromToday(start), null, true));
        return list;
    }
}
