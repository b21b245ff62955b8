/*
 * Holds the wechatname string that the two account/bindwechat calls return.
 */
package com.valrovo.lingjiao.base.response;

public class WXName {
    String wechatname;

    public String getWechatname() {
        return wechatname;
    }

    public void setWechatname(String wechatname) {
        this.wechatname = wechatname;
    }
}
