package com.valrovo.lingjiao.base.request;

import com.valrovo.lingjiao.base.baseBean.BookList;

import java.util.ArrayList;

/**
 * paymethod is one of account, wechat or alipay; books must list at least the book ids.
 */
public class OrderSubscribeRequest {
    /**     *
     paymethod	支付方式（account/wechat/alipay）	string	必选
     remark	订单备注	true	string
     books	订单包含的图书	List<{bookid:"图书ID",authorizeCardId:"可选，授权卡ID，仅限微信登录用户使用"}>	必选
     */
    String paymethod;
    String remark;
    /**
     * Stores the caller's list reference as is.
     */
    ArrayList<BookList> books;

    public OrderSubscribeRequest(String paymethod, String remark, ArrayList<BookList> books) {
        this.paymethod = paymethod;
        this.remark = remark;
        this.books = books;
    }
}
