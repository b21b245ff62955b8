/*
 * Callbacks for the bookmark screen, which MainPersenter feeds with hot books, assist books and
 * mall banners; ShowError covers failures of any of those. MallBannerView declares only an error
 * callback.
 */
package com.valrovo.lingjiao.ui.home.view;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.response.BannerResponse;

import java.util.ArrayList;

public interface BookMarkContract {
    interface View extends BaseView
    {
        void showHotBooks(ArrayList<Book> hotbooks);
        void showExtraBooks(ArrayList<Book> assistbooks);
        void showMallBanners(ArrayList<BannerResponse> bannerResponselist);
        void ShowError(Throwable throwable);
    }

    interface MallBannerView extends BaseView{
        void ShowError(Throwable throwable);
    }
}
