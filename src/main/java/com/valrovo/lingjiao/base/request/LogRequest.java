/*
 * Carries a resource ID and an end position for the books/logplaying call in LogPlayingService.
 */
package com.valrovo.lingjiao.base.request;

public class LogRequest {

    int resid;
    /**
     * Boxed Long, so endpos stays null until it is set.
     */
    Long endpos;

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public Long getEndpos() {
        return endpos;
    }

    public void setEndpos(Long endpos) {
        this.endpos = endpos;
    }

}
