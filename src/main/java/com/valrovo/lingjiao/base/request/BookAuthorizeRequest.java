package com.valrovo.lingjiao.base.request;

/**
 * Field names follow the request keys listed above, and all four are required.
 */
public class BookAuthorizeRequest {
    /**
     * bookid		图书ID	true	int
     * authorizeCardId		授权卡ID，仅限微信登录用户使用	true	int
     * devicename		设备名称	true	string
     * deviceuuid		设备码	true	string
     */
    int bookid;
    /**
     * Per the note, only WeChat-login users send a card id.
     */
    int authorizeCardId;
    String devicename;
    String deviceuuid;

    public BookAuthorizeRequest(int bookid, int authorizeCardId, String devicename, String deviceuuid) {
        this.bookid = bookid;
        this.authorizeCardId = authorizeCardId;
        this.devicename = devicename;
        this.deviceuuid = deviceuuid;
    }
}
