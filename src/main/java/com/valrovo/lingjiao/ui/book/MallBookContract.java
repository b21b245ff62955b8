/*
 * The callbacks a book list screen implements: pages of books, regions, and the grade and subject
 * lists for its filters come back through these methods, and showError reports any failed request.
 */
package com.valrovo.lingjiao.ui.book;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.response.SubjectResponse;

import java.util.ArrayList;

public interface MallBookContract {
    interface View extends BaseView{
        void showMallBooks(ArrayList<Book> bookArrayList);
        void showRegions(ArrayList<Province> province);
        void getGrades(ArrayList<SubjectResponse> list);
        void getSubjects(ArrayList<SubjectResponse> list);
        void showError(Throwable throwable);


    }
}
