/*
 * Wrapper whose single Data object holds the settings, read through getData.
 */
package com.valrovo.lingjiao.base.response;

/**
 * The settings reply; data holds the switches (mallmode, debug).
 */
public class SysSetting {
    Data data;

    public Data getData() {
        return data;
    }
}
