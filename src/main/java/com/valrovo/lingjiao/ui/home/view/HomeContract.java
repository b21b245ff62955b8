/*
 * Callbacks for the home screen, used by MainPersenter: the user's books arrive with their extra
 * block, banners arrive as a list, and model errors go to ShowError.
 */
package com.valrovo.lingjiao.ui.home.view;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Extra;
import com.valrovo.lingjiao.base.response.BannerResponse;

import java.util.ArrayList;

public interface HomeContract  {
    interface View extends BaseView
    {
        void showMyBooks(Extra extra,ArrayList<Book> bookList);
        void showBanners(ArrayList<BannerResponse> bannerResponselist);
        void ShowError(Throwable throwable);
    }
}
