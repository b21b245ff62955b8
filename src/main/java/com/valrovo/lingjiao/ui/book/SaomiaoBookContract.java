/*
 * Declares the callbacks a presenter uses to hand the scanned book lookup and the add-book outcome
 * back to the screen.
 */
package com.valrovo.lingjiao.ui.book;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Result;

public interface SaomiaoBookContract {
    interface View extends BaseView {
        void showSaomiaoResult(Book book);
        void addBook(Result result);
        void addFail(Throwable throwable, String number);
        void showError(Throwable throwable, String number);

    }
}
