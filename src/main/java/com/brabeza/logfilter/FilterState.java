package com.brabeza.logfilter;

import java.util.ArrayList;

/**
 * A named filter: the selection of each filter column, in the order of FilterColumn.
 */
public class FilterState {
    private String name;
    private ArrayList<String> selections;

    public FilterState(String name, ArrayList<String> selections) {
        this.name = name;
        this.selections = new ArrayList<String>(selections);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getSelections() {
        return selections;
    }

    public void setSelections(ArrayList<String> selections) {
        this.selections = new ArrayList<String>(selections);
    }

    /**
     * @return the name, or the selections joined when there is none
     */
    public String getTitle() {
        return name.length() > 0 ? name : String.join(", ", selections);
    }

    /**
     * @return whether each selection is its column's "all" text
     */
    public boolean isDefault() {
        String[] all = {FilterToolBar.ALL_STATUSES, FilterToolBar.ALL_TYPES, FilterToolBar.ALL_DATES,
                FilterToolBar.ALL_LEVELS, FilterToolBar.ALL_RESOURCES};
        for (FilterColumn column : FilterColumn.values()) {
            if (!all[column.ordinal()].equals(selections.get(column.ordinal()))) {
                return false;
            }
        }
        return true;
    }
}
