/*
 * Same shape as BooksResponse but for articles: the paging Extra and the list of Find items,
 * returned as held.
 */
package com.valrovo.lingjiao.base.response;

import com.valrovo.lingjiao.base.baseBean.Extra;
import com.valrovo.lingjiao.base.baseBean.Find;

import java.util.ArrayList;

/**
 * One page of "find" articles with its paging part.
 */
public class FindResponse {
    Extra extra;
    ArrayList<Find> data;

    public Extra getExtra() {
        return extra;
    }

    public ArrayList<Find> getData() {
        return data;
    }
}
