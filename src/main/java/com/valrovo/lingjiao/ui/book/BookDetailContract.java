/*
 * Groups the callback interfaces that book detail screens implement, so that presenters can report
 * results to them. The callbacks cover a loaded detail and purchase history, collecting and
 * removing a book or another item, an order subscription, and a payment query. Each interface
 * extends BaseView and pairs its success callbacks with an error callback that receives the
 * Throwable, and some error callbacks also receive a message.
 */
package com.valrovo.lingjiao.ui.book;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.baseBean.UserBuyReCord;
import com.valrovo.lingjiao.base.response.BookDetailResponse;
import com.valrovo.lingjiao.base.response.OrderQueryResponse;
import com.valrovo.lingjiao.base.response.OrderSubcribeResponse;

import java.util.ArrayList;

public interface BookDetailContract {
    interface View extends BaseView{
        void ShowBookDetail(BookDetailResponse detailResponse);
        void ShowFail(Throwable throwable);

        /**
         * Receives the list of purchase records for the shown book.
         */
        void showBuyHistory(ArrayList<UserBuyReCord> data);
    }

    interface BookCollectView extends BaseView {
        void ShowError(Throwable throwable,String msg);
        void BookCollectSuccess(Result result);
        void FreePay(Result result);

        void RemoveBookCollect(Result result);
    }

    interface BookMetaCollectView extends BaseView {
        void ShowError(Throwable throwable,String msg);
        void CollectSuccess(Result result);

        void RemoveCollect(Result result);
    }

    interface ShopView extends BaseView{
        void ShowError(Throwable throwable,String msg);
        void ShowShop(OrderSubcribeResponse orderSubcribeResponse);
    }

    interface PayView extends BaseView{
        void ShowFail(Throwable throwable);
        void QueryPay(OrderQueryResponse orderQueryResponse);
    }
}
