package com.brabeza.logfilter;

/**
 * The rows of a table, read by column.
 */
public interface ValueSource {
    int rowCount();

    Object valueAt(int row, int column);

    int getLevelCount();
}
