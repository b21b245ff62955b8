/*
 * Read-only id and name pair; HorizontalAdapter shows the name as each item's text.
 */
package com.valrovo.lingjiao.base.response;

/**
 * A subject, grade, category or press: its id and the name the pickers show.
 */
public class SubjectResponse {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
