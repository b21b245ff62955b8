/*
 * Declares the callback interfaces that personal-center screens implement so a presenter can hand
 * them account details, update results, orders, favorites and errors. Each nested interface
 * extends BaseView and pairs its data callbacks with an error callback.
 */
package com.valrovo.lingjiao.ui.personCenter.view;

import com.valrovo.lingjiao.base.baseBean.Account;
import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Metadata;
import com.valrovo.lingjiao.base.baseBean.Order;
import com.valrovo.lingjiao.base.baseBean.Result;

import java.util.ArrayList;

/**
 * @des 个人中心页面的契约类
 */

public interface PersonInfoContract {

    public interface View extends BaseView {

        //展示个人信息
        void showPersonInfo(Account account);

        //展示错误消息
        void showError(Throwable throwable);

        //展示更新结果
        void showUpdate(Result result, int type);
    }

    /**
     * Unlike View, the error callback here takes a message string along with the throwable.
     */
    public interface UpdateView extends BaseView {

        //展示更新结果
        void showUpdate(Result result, int type);

        //展示错误
        void showError(Throwable throwable, String msg);

    }

    public interface OrderView extends BaseView {

        //显示订单信息
        void showOrders(ArrayList<Order> orders);

        //展示错误
        void showError(Throwable throwable);


    }

    public interface FavoriteView extends BaseView {

        //显示收藏列表
        void showFavorites(ArrayList<Metadata> metadatas);

        //展示错误
        void showError(Throwable throwable);
    }
}
