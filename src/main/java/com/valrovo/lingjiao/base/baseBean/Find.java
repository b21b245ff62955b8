/*
 * Read-only data for one article, with package-private fields and getters only; fields absent from
 * the reply stay null, and id stays 0.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * An article of the "find" tab; h5url is the page it opens.
 */
public class Find {
    int id;
    String title;
    String cover;
    String releaseTime;
    String h5url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getH5url() {
        return h5url;
    }
}
