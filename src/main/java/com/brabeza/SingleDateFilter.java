package com.brabeza;

import java.util.Date;
import java.util.LinkedList;

/**
 * Tasks active on one day.
 */
public class SingleDateFilter {
    public static LinkedList<FilterCondition> create(Date date) {
        return DateRangeFilter.create(date, date);
    }
}
