/*
 * Read-only page of books: the list itself and the paging Extra beside it; either is null when the
 * reply leaves it out.
 */
package com.valrovo.lingjiao.base.response;

import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Extra;

import java.util.ArrayList;

/**
 * One page of books with its paging part.
 */
public class BooksResponse {
    Extra extra;
    ArrayList<Book> data;

    public Extra getExtra() {
        return extra;
    }

    public ArrayList<Book> getData() {
        return data;
    }
}
