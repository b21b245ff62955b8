/*
 * Request body with the single app type string, set by the constructor.
 */
package com.valrovo.lingjiao.base.request;

/**
 * The app type ("Android") for the version and settings queries.
 */
public class GetVersionRequest {
    String apptype;

    public GetVersionRequest(String apptype) {
        this.apptype = apptype;
    }
}
