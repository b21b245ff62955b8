/*
 * Read-only order record: id, time, total, the paid and cancelled flags, and its book line items;
 * the flags are primitive and so read false when the reply omits them.
 */
package com.valrovo.lingjiao.base.baseBean;

import java.util.ArrayList;

/**
 * One of the user's orders; paied and cancel are its state.
 */
public class Order {
    String orderid;
    String ordertime;
    Double amount;
    boolean paied;
    boolean cancel;
    ArrayList<BookList> books;

    public String getOrderid() {
        return orderid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public Double getAmount() {
        return amount;
    }

    public boolean getPaied() {
        return paied;
    }

    public boolean getCancel() {
        return cancel;
    }

    public ArrayList<BookList> getBooks() {
        return books;
    }
}
