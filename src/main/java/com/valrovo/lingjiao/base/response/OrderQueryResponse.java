package com.valrovo.lingjiao.base.response;

/**
 * An unpaid order queried again for paying: paymethod ("微信" or other) and its pay data.
 */
public class OrderQueryResponse {
    String paymethod;
    Businessinfo businessinfo;

    public String getPaymethod() {
        return paymethod;
    }

    public Businessinfo getBusinessinfo() {
        return businessinfo;
    }

    /**
     * orderString is for Alipay; the rest fill WeChat's PayReq.
     */
    public static class Businessinfo {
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
