/*
 * Read-only page of buy records; the list is returned as held, and is null when the reply has
 * none.
 */
package com.valrovo.lingjiao.base.response;

import com.valrovo.lingjiao.base.baseBean.UserBuyReCord;

import java.util.ArrayList;

/**
 * One page of a book's buy history.
 */
public class UserBuyRecordResponse {
    ArrayList<UserBuyReCord> data;

    public ArrayList<UserBuyReCord> getData() {
        return data;
    }
}
