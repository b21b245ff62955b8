/*
 * Read-only pair of a group name and its list of lesson items; the list is returned as held, not
 * copied.
 */
package com.valrovo.lingjiao.base.baseBean;

import java.util.ArrayList;

/**
 * A named group of a book's lessons; the detail screen lists the group named "-".
 */
public class Group {
    String groupName;
    ArrayList<ItemResource> groups;

    public String getGroupName() {
        return groupName;
    }

    public ArrayList<ItemResource> getGroups() {
        return groups;
    }
}
