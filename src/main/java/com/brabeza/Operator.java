package com.brabeza;

/**
 * How a filter condition tests the value of its column.
 */
public enum Operator {
    IS_ANY_VALUE,
    EQUALS,
    LESS,
    GREATER,
    AT_MOST,
    AT_LEAST,
    BETWEEN,
    CONTAINS,
    IS_EMPTY,
    // percent complete against the share of the task's time that has passed
    ON_SCHEDULE,
    AHEAD,
    BEHIND,
    // the kind of the task, whatever the column
    IS_TASK,
    IS_MILESTONE,
    IS_SUMMARY,
    IS_CRITICAL,
    IS_LEAF
}
