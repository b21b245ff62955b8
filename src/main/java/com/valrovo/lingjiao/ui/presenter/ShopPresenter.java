/*
 * Sends an order-subscribe request for the shop screen and relays the answer to a
 * BookDetailContract.ShopView. getOder issues the call with type code 0. OnSuccess shows the
 * OrderSubcribeResponse when the result code is 0, and otherwise passes the server message with a
 * null throwable.
 */
package com.valrovo.lingjiao.ui.presenter;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CommonListener;
import com.valrovo.lingjiao.base.request.OrderSubscribeRequest;
import com.valrovo.lingjiao.base.response.OrderSubcribeResponse;
import com.valrovo.lingjiao.base.service.OrderSubscribeService;
import com.valrovo.lingjiao.base.tools.ObservableServiceTool;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;
import com.valrovo.lingjiao.ui.book.BookDetailContract;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class ShopPresenter implements CommonListener {

    BookDetailContract.ShopView shopView;


    public ShopPresenter(BookDetailContract.ShopView shopView) {
        this.shopView = shopView;
    }

    public void getOder(OrderSubscribeRequest request) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        OrderSubscribeService service = retrofit.create(OrderSubscribeService.class);
        ObservableServiceTool.getResult((Observable) service.orderSubscribe(request), 0, this);
    }

    @Override
    public void OnSuccess(Result result, int type) {
        if (type == 0) {
            if (result.getCode() == 0) {
                shopView.ShowShop((OrderSubcribeResponse) result.getData());
            } else {
                shopView.ShowError(null, result.getMessage());
            }
        }
    }

    @Override
    public void OnFailure(Throwable throwable, int type) {
        // Every failure goes to ShowError with an empty message, whatever the type, since 0 is the
        // only code this presenter issues.
        shopView.ShowError(throwable, "");
    }
}
