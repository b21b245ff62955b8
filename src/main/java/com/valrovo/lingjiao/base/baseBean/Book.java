/*
 * Read-only data for one textbook, with package-private fields filled from replies; price is a
 * boxed Double and so may be null, while id is a primitive and defaults to 0.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * A textbook as the shelf, the mall, the favourites and the card scan list it.
 */
public class Book {
    int id;
    String title;
    String subject;
    String press;
    String cover;
    String intro;
    Double price;
    String favoritesTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getPress() {
        return press;
    }

    public String getCover() {
        return cover;
    }

    public String getIntro() {
        return intro;
    }

    public Double getPrice() {
        return price;
    }

    public String getFavoritesTime() {
        return favoritesTime;
    }
}
