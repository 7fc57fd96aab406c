package com.brabeza;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One task of a document. The root item stands for the project itself.
 */
public class TreeItem {
    private final int id;
    private final int level;
    private final String name;
    private final Date start;
    private final Date finish;
    private final int percent;
    private final boolean milestone;
    private final boolean critical;
    private final List<String> resources;
    private TreeItem parent = null;
    private final List<TreeItem> children = new ArrayList<TreeItem>();

    public TreeItem(int id, int level, String name, Date start, Date finish, int percent,
                    boolean milestone, boolean critical, List<String> resources) {
        this.id = id;
        this.level = level;
        this.name = name;
        this.start = start;
        this.finish = finish;
        this.percent = percent;
        this.milestone = milestone;
        this.critical = critical;
        this.resources = resources;
    }

    void addChild(TreeItem child) {
        child.parent = this;
        children.add(child);
    }

    /**
     * @return the value shown in the given table column, the resources as a list
     */
    public Object getValue(int column) {
        switch (column) {
            case 0:
                return id;
            case 1:
                return name;
            case 2:
                return start;
            case 3:
                return finish;
            case 4:
                return percent;
            case 5:
                return level;
            default:
                return resources;
        }
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public Date getStart() {
        return start;
    }

    public Date getFinish() {
        return finish;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isMilestone() {
        return milestone;
    }

    public boolean isCritical() {
        return critical;
    }

    // a task is a summary when the next task has a higher level, that is when it has children
    public boolean isSummary() {
        return !children.isEmpty();
    }

    public List<String> getResources() {
        return resources;
    }

    public TreeItem getParent() {
        return parent;
    }

    public List<TreeItem> getChildren() {
        return children;
    }
}
