/*
 * Wraps a single order ID string, which is set only in the constructor.
 */
package com.valrovo.lingjiao.base.request;

public class OrderQuery {
    String orderid;

    public OrderQuery(String orderid) {
        this.orderid = orderid;
    }
}
