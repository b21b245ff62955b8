/*
 * Read-only reply of a new order with one nested Businessinfo holding its pay data. The nested
 * class is static and public, so OrderQueryResponse shares it.
 */
package com.valrovo.lingjiao.base.response;

/**
 * A new order: its pay data for WeChat or Alipay.
 */
public class OrderSubcribeResponse {
    Businessinfo businessinfo;

    public Businessinfo getBusinessinfo() {
        return businessinfo;
    }

    /**
     * orderString is for Alipay; the rest fill WeChat's PayReq.
     */
    public static class Businessinfo {
        /**
         * Every pay field is a string, timeStamp included, so no conversion happens here.
         */
        String orderString;
        String appid;
        String partnerId;
        String prepayId;
        String nonceStr;
        String timeStamp;
        String sign;

        public String getOrderString() {
            return orderString;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
