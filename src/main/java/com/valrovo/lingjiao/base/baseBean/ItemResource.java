/*
 * Read-only lesson row: id, title, type text, favourite flag and the nested Metadata with its
 * files; favourites is a primitive boolean, so it reads false when absent.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * A lesson row of a book: type "音频" is audio, metadata holds its files.
 */
public class ItemResource {
    int id;
    String title;
    String type;
    boolean favorites;
    Metadata metadata;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isFavorites() {
        return favorites;
    }

    public Metadata getMetadata() {
        return metadata;
    }
}
