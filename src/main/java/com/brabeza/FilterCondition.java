package com.brabeza;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import com.brabeza.logfilter.CalendarUtils;

/**
 * One test on a column of the task table. On the date columns an Integer value counts days from
 * the day the condition is matched, so that the condition stays relative to today.
 */
public class FilterCondition {
    private final int column;
    private final Operator op;
    private final Object value1;
    private final Object value2;
    private final boolean and;

    /**
     * @param and true joins this condition to the one before it with AND, false with OR
     */
    public FilterCondition(int column, Operator op, Object value1, Object value2, boolean and) {
        this.column = column;
        this.op = op;
        this.value1 = value1;
        this.value2 = value2;
        this.and = and;
    }

    boolean matches(TreeItem item, Date today) {
        Object value = item.getValue(column);
        Comparable first = resolve(value1, today);
        Comparable second = resolve(value2, today);
        switch (op) {
            case IS_ANY_VALUE:
                return true;
            case EQUALS:
                return value != null && first.compareTo(value) == 0;
            case LESS:
                return value != null && first.compareTo(value) > 0;
            case GREATER:
                return value != null && first.compareTo(value) < 0;
            case AT_MOST:
                return value != null && first.compareTo(value) >= 0;
            case AT_LEAST:
                return value != null && first.compareTo(value) <= 0;
            case BETWEEN:
                return value != null && first.compareTo(value) <= 0 && second.compareTo(value) >= 0;
            case CONTAINS:
                return ((List) value).contains(value1);
            case IS_EMPTY:
                return value == null;
            case ON_SCHEDULE:
            case AHEAD:
            case BEHIND:
                Integer planned = plannedPercent(item, today);
                if (planned == null) {
                    return false;
                }
                int diff = item.getPercent() - planned;
                return op == Operator.ON_SCHEDULE ? diff == 0 : op == Operator.AHEAD ? diff > 0 : diff < 0;
            case IS_TASK:
                return !item.isSummary() && !item.isMilestone();
            case IS_MILESTONE:
                return item.isMilestone();
            case IS_SUMMARY:
                return item.isSummary();
            case IS_CRITICAL:
                return item.isCritical();
            default:
                return !item.isSummary();
        }
    }

    /**
     * Matches a list of conditions from left to right, each joined to the result so far by its AND or OR.
     * An empty list matches every task.
     */
    public static boolean matches(List<FilterCondition> list, TreeItem item, Date today) {
        boolean result = true;
        for (int i = 0; i < list.size(); i++) {
            FilterCondition condition = list.get(i);
            boolean match = condition.matches(item, today);
            result = i == 0 ? match : condition.and ? result && match : result || match;
        }
        return result;
    }

    /**
     * @return the start of the current day
     */
    public static Date today() {
        GregorianCalendar calendar = new GregorianCalendar();
        CalendarUtils.truncate(calendar, false);
        return calendar.getTime();
    }

    /**
     * @return the days from the start of today to the day of the given date
     */
    static int daysFromToday(Date date) {
        ZoneId zone = ZoneId.systemDefault();
        return (int) ChronoUnit.DAYS.between(LocalDate.now(zone), date.toInstant().atZone(zone).toLocalDate());
    }

    private Comparable resolve(Object value, Date today) {
        if (value instanceof Integer && (column == 2 || column == 3)) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(today);
            calendar.add(GregorianCalendar.DAY_OF_MONTH, (Integer) value);
            return calendar.getTime();
        }
        return (Comparable) value;
    }

    // the share of start..finish that has passed on the given day, in percent
    private static Integer plannedPercent(TreeItem item, Date today) {
        if (item.getStart() == null || item.getFinish() == null) {
            return null;
        }
        long span = item.getFinish().getTime() - item.getStart().getTime();
        long passed = today.getTime() - item.getStart().getTime();
        if (passed <= 0) {
            return 0;
        }
        if (passed >= span) {
            return 100;
        }
        return (int) Math.round(passed * 100.0 / span);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(ViewerModel.COLUMNS[column]).append(' ')
                .append(op.name().toLowerCase().replace('_', ' '));
        for (Object value : new Object[]{value1, value2}) {
            if (value instanceof Date) {
                text.append(' ').append(new SimpleDateFormat(ViewerModel.DATE_PATTERN).format((Date) value));
            } else if (value instanceof Integer && (column == 2 || column == 3)) {
                text.append(" today").append((Integer) value < 0 ? "" : "+").append(value);
            } else if (value != null) {
                text.append(' ').append(value);
            }
        }
        return text.toString();
    }

    /**
     * @return the conditions as one readable text, each joined by "and" or "or"
     */
    public static String describe(List<FilterCondition> list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                text.append(list.get(i).and ? " and " : " or ");
            }
            text.append(list.get(i));
        }
        return text.toString();
    }
}
