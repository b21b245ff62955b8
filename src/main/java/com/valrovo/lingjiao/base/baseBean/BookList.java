/*
 * Line item of an order: the constructor sets the book id, quantity and amount for a request,
 * while name and cover stay null unless filled from a reply.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * One book of an order: sent in OrderSubscribeRequest, and listed in an Order with its name and
 * cover.
 */
public class BookList {
    int bookid;
    int count;
    Double amount;
    String name;
    String cover;

    public BookList(int bookid, int count, Double amount) {
        this.bookid = bookid;
        this.count = count;
        this.amount = amount;
    }

    public Double getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
