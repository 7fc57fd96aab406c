package com.brabeza;

/**
 * A resource of a document and the group it belongs to.
 */
public class ResourceInfo {
    private final String name;
    private final String group;

    public ResourceInfo(String name, String group) {
        this.name = name;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public String getGroup() {
        return group;
    }
}
