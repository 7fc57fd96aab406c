/*
 * Checks FilterCondition.matches and the ready-made date filters on eight tasks whose dates are
 * day offsets from DAY, always matching as if today were DAY. DateRangeFilter and PeriodFilter
 * keep tasks that overlap them, DateSpanFilter only tasks inside its span, and joined conditions
 * combine strictly from left to right.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * The date, status and resource conditions matched against a fixed day, and how conditions are joined.
 */
public class FilterConditionTest {
    private static final LocalDate DAY = LocalDate.of(2026, 3, 10);

    /**
     * Midnight, in the system default zone, of the day that lies offset days from DAY.
     */
    private static Date day(int offset) {
        return Date.from(DAY.plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static TreeItem task(int id, Integer start, Integer finish, int percent) {
        return new TreeItem(id, 1, "T" + id, start == null ? null : day(start), finish == null ? null : day(finish),
                percent, false, false, Arrays.asList("Anna", "Ben"));
    }

    /**
     * Read against DAY: 1 and 2 ended long ago and are complete, 3 ended yesterday half done, 4
     * spans today, and 5 is today only. Tasks 6 and 7 start a week or more ahead, 8 has no dates,
     * and all share Anna and Ben.
     */
    private static final List<TreeItem> TASKS = Arrays.asList(
            task(1, -20, -8, 100),
            task(2, -20, -7, 100),
            task(3, -10, -1, 50),
            task(4, -5, 5, 50),
            task(5, 0, 0, 0),
            task(6, 7, 9, 10),
            task(7, 8, 9, 0),
            task(8, null, null, 0));

    private static List<Integer> matching(List<FilterCondition> list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (TreeItem task : TASKS) {
            if (FilterCondition.matches(list, task, day(0))) {
                ids.add(task.getId());
            }
        }
        return ids;
    }

    @Test
    public void datesRelativeToTheDayMatched() {
        // Recent expects the finishes at -7, -1 and 0 but not task 1's -8. Upcoming keeps starts
        // from 0 to 7, so task 6 at 7 is kept but not task 7 at 8.
        assertEquals(Arrays.asList(1, 2, 3), matching(PastDatesFilter.create()));
        assertEquals(Arrays.asList(6, 7), matching(FutureDatesFilter.create()));
        assertEquals(Arrays.asList(3), matching(LateDatesFilter.create()));
        assertEquals(Arrays.asList(5, 6), matching(UpcomingDatesFilter.create()));
        assertEquals(Arrays.asList(2, 3, 5), matching(RecentDatesFilter.create()));
        assertEquals(Arrays.asList(8), matching(NoDateFilter.create()));
        // counted from today when created, from the day matched when matched
        LocalDate today = LocalDate.now();
        // Expects 4 and 5, which overlap days 0 to 3 after DAY, although the range was built from
        // the real today.
        assertEquals(Arrays.asList(4, 5), matching(RelativeRangeFilter.create(
                Date.from(today.atStartOfDay(ZoneId.systemDefault()).toInstant()),
                Date.from(today.plusDays(3).atStartOfDay(ZoneId.systemDefault()).toInstant()))));
    }

    @Test
    public void fixedRangesTellActiveFromWithin() {
        // Task 3, ending at -1, falls in the range -1 to 0. The span -5 to 6 leaves out task 3,
        // which starts at -10, and task 6, which starts at 7.
        assertEquals(Arrays.asList(3, 4, 5), matching(DateRangeFilter.create(day(-1), day(0))));
        assertEquals(Arrays.asList(4), matching(SingleDateFilter.create(day(2))));
        assertEquals(Arrays.asList(4, 5), matching(DateSpanFilter.create(day(-5), day(6))));
        assertEquals(Arrays.asList(4, 5, 6, 7), matching(PeriodFilter.create(3, day(0), day(9))));
    }

    /**
     * Task 4 is halfway through -5 to 5 at 50 percent, so it is on schedule. Task 6 has 10 percent
     * before it starts, so it is ahead, and task 3 is past its finish at 50 percent, so it is
     * behind.
     */
    @Test
    public void scheduleComparesPercentWithTheTimePassed() {
        assertEquals(Arrays.asList(1, 2, 4, 5, 7),
                matching(list(new FilterCondition(4, Operator.ON_SCHEDULE, null, null, true))));
        assertEquals(Arrays.asList(6), matching(list(new FilterCondition(4, Operator.AHEAD, null, null, true))));
        assertEquals(Arrays.asList(3), matching(list(new FilterCondition(4, Operator.BEHIND, null, null, true))));
    }

    private static LinkedList<FilterCondition> list(FilterCondition... conditions) {
        return new LinkedList<FilterCondition>(Arrays.asList(conditions));
    }

    @Test
    public void conditionsJoinFromLeftToRightByAndOrOr() {
        FilterCondition complete = new FilterCondition(4, Operator.EQUALS, 100, null, true);
        // Task 2 finishes exactly at -7 and fails LESS -7, so only task 1 passes the first pair.
        FilterCondition finishedLong = new FilterCondition(3, Operator.LESS, -7, null, true);
        // The false last argument joins this condition by OR; the others pass true for AND.
        FilterCondition orNoDate = new FilterCondition(2, Operator.IS_EMPTY, null, null, false);
        FilterCondition andBen = new FilterCondition(6, Operator.CONTAINS, "Ben", null, true);
        FilterCondition andCarla = new FilterCondition(6, Operator.CONTAINS, "Carla", null, true);
        assertEquals(Arrays.asList(1), matching(list(complete, finishedLong)));
        assertEquals(Arrays.asList(1, 8), matching(list(complete, finishedLong, orNoDate)));
        assertEquals(Arrays.asList(1, 8), matching(list(complete, finishedLong, orNoDate, andBen)));
        // Carla applies to the whole result so far, not only to the OR part, so task 8 drops out
        // too. An empty list keeps every task.
        assertEquals(Arrays.asList(), matching(list(complete, finishedLong, orNoDate, andCarla)));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), matching(list()));
    }
}
