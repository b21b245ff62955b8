/*
 * Read-only pay data for an existing order; it reuses the Businessinfo class of
 * OrderSubcribeResponse, so both replies are paid from the same fields.
 */
package com.valrovo.lingjiao.base.response;

/**
 * An unpaid order queried again for paying: paymethod ("微信" or other) and its pay data.
 */
public class OrderQueryResponse {
    String paymethod;
    OrderSubcribeResponse.Businessinfo businessinfo;

    public String getPaymethod() {
        return paymethod;
    }

    public OrderSubcribeResponse.Businessinfo getBusinessinfo() {
        return businessinfo;
    }
}
