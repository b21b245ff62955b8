/*
 * Holds a book ID and an authorization card ID as a plain bean with getters and setters. One
 * constructor sets both IDs, and the other sets neither.
 */
package com.valrovo.lingjiao.base.request;

public class AuthorizeCard {
    /**
     * int	bookid	图书ID	int	必选
     int	authorizeCardId	授权卡ID，仅限微信登录用户使用	int	必选
     */
    int bookid;
    int authorizeCardId;

    /**
     * The no-argument constructor leaves both IDs at 0.
     */
    public AuthorizeCard() {

    }

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    public int getAuthorizeCardId() {
        return authorizeCardId;
    }

    public void setAuthorizeCardId(int authorizeCardId) {
        this.authorizeCardId = authorizeCardId;
    }

    public AuthorizeCard(int bookid, int authorizeCardId) {
        this.bookid = bookid;
        this.authorizeCardId = authorizeCardId;
    }
}
