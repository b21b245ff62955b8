/*
 * Constants for the backend address, the download folder and WeChat sign-in; they are static
 * finals set when the class loads, so the server property must be set before first use.
 */
package com.valrovo.lingjiao.base.config;

import android.os.Environment;

/**
 * 服务地址与第三方配置
 */
public class BaseConfig {

    /**
     * The backend of this machine; the Java system property lingjiao.server gives another address
     * (tests start the backend on a free port).
     */
    public static final String API_SERVICE_URL = System.getProperty("lingjiao.server", "http://127.0.0.1:8080/");
    /** Exchanges a WeChat sign-in code; the app secret stays with this server, never in the app. */
    public static final String WX_SERVICE_URL = API_SERVICE_URL;
    /**
     * A lingjiao folder at the root of external storage, ending in a slash so a file name can be
     * appended.
     */
    public static final String FILE_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lingjiao/";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String grant_type = "authorization_code";
}
