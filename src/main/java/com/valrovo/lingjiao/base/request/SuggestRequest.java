/*
 * Wraps a single content string, which is set only in the constructor.
 */
package com.valrovo.lingjiao.base.request;

public class SuggestRequest {
    String content;

    public SuggestRequest(String content) {
        this.content = content;
    }
}
