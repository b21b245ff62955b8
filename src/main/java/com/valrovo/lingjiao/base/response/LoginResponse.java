/*
 * Read-only sign-in result; deadTimestamp is a primitive long, so it reads 0 when the reply omits
 * it, while the other fields read null.
 */
package com.valrovo.lingjiao.base.response;

/**
 * A sign-in: the token for later calls, when it runs out, and the user's avatar and name.
 */
public class LoginResponse {
    String authtoken;
    long deadTimestamp;
    String avator;
    String name;

    public String getAuthtoken() {
        return authtoken;
    }

    public long getDeadTimestamp() {
        return deadTimestamp;
    }

    public String getAvator() {
        return avator;
    }

    public String getName() {
        return name;
    }
}
