/*
 * Read-only pair of version name and package address, both strings, null when absent.
 */
package com.valrovo.lingjiao.base.response;

/**
 * The latest app version: its name and where its package is downloaded.
 */
public class VersionResponse {
    String version;
    String pkgurl;

    public String getVersion() {
        return version;
    }

    public String getPkgurl() {
        return pkgurl;
    }
}
