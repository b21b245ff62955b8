/*
 * Holds two boolean flags, mallmode and debug, each with a getter and a setter. Both are false
 * until they are set.
 */
package com.valrovo.lingjiao.base.response;

public class Data {
    boolean mallmode;
    boolean debug;

    public boolean isMallmode() {
        return mallmode;
    }

    public void setMallmode(boolean mallmode) {
        this.mallmode = mallmode;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
