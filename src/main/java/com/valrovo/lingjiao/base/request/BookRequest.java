/*
 * Request body holding a page index and page size, both set once by the constructor.
 */
package com.valrovo.lingjiao.base.request;

/**
 * Paging for the lists: page index (from 1) and page size.
 */
public class BookRequest {
    int index;
    int size;

    public BookRequest(int index, int size) {
        this.index = index;
        this.size = size;
    }
}
