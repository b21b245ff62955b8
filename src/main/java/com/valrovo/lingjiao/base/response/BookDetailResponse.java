/*
 * Read-only book detail: the book's fields, two per-user flags and its lessons split into named
 * groups. The flags are primitive booleans and read false when absent, while price is a boxed
 * Double that stays null. The groups list is returned as held, so a screen searching it for the
 * group named "-" works on the same objects.
 */
package com.valrovo.lingjiao.base.response;

import com.valrovo.lingjiao.base.baseBean.Group;

import java.util.ArrayList;

/**
 * A book's page: its data, whether the user subscribed and collected it, and its lessons in groups.
 */
public class BookDetailResponse {
    int id;
    String title;
    String cover;
    String press;
    String isbn;
    String intro;
    Double price;
    boolean subscribed;
    boolean favorites;
    ArrayList<Group> groups;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPress() {
        return press;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getIntro() {
        return intro;
    }

    public Double getPrice() {
        return price;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }
}
