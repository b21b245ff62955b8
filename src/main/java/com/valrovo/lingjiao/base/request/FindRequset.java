/*
 * Request body for a paged keyword search, sent by FindService; the values are stored without
 * checks.
 */
package com.valrovo.lingjiao.base.request;

public class FindRequset {
    int index;
    int size;
    String keyword;

    public FindRequset(int index, int size, String keyword) {
        this.index = index;
        this.size = size;
        this.keyword = keyword;
    }
}
