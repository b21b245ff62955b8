/*
 * Read-only buy record row with the buyer's name, avatar address and buy date, all as strings.
 */
package com.valrovo.lingjiao.base.baseBean;

/**
 * A row of a book's buy history: who bought it and when.
 */
public class UserBuyReCord {
    String username;
    String useravator;
    String buydate;

    public String getUsername() {
        return username;
    }

    public String getUseravator() {
        return useravator;
    }

    public String getBuydate() {
        return buydate;
    }
}
