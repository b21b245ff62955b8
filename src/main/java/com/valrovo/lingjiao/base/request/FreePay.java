package com.valrovo.lingjiao.base.request;

/**
 * Body for subscribing to a book without payment; all three fields are required.
 */
public class FreePay {
    /**
     * int	bookid	图书ID	int	必选
     * devicename	设备名	string	必选
     * deviceuuid	设备码	string	必选
     */
    int bookid;
    String devicename;
    String deviceuuid;

    public FreePay(int bookid, String devicename, String deviceuuid) {
        this.bookid = bookid;
        this.devicename = devicename;
        this.deviceuuid = deviceuuid;
    }
}
