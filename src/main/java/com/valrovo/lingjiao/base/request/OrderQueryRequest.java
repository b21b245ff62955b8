/*
 * Holds one order ID string. It has no getter, and the field is set only in the constructor.
 */
package com.valrovo.lingjiao.base.request;

public class OrderQueryRequest {

    /*
    orderid	    订单ID	string	必选
     */

    String orderid;

    public OrderQueryRequest(String orderid) {
        this.orderid = orderid;
    }
}
