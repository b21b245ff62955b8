/*
 * Sends the account, order, favourites and profile-save requests through Retrofit services and
 * routes each reply back to a view. Each request passes ObservableServiceTool.getResult a type
 * code (0 account, 1 orders, 2 favourites, 3 save) along with this presenter as the
 * CommonListener. OnSuccess and OnFailure branch on that code. Each constructor sets only one of
 * the three views, so a caller should issue only the requests that report to the view it passed
 * in.
 */
package com.valrovo.lingjiao.ui.personCenter;

import com.valrovo.lingjiao.base.baseBean.Account;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CommonListener;
import com.valrovo.lingjiao.base.service.AccountServicce;
import com.valrovo.lingjiao.base.service.FavoritesAudiosService;
import com.valrovo.lingjiao.base.service.OrderService;
import com.valrovo.lingjiao.base.service.SavePrifileService;
import com.valrovo.lingjiao.base.tools.ObservableServiceTool;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;
import com.valrovo.lingjiao.ui.personCenter.view.PersonInfoContract;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class PersonPresenter implements CommonListener {
    private PersonInfoContract.View personinfoView;
    private PersonInfoContract.OrderView orderView;
    private  PersonInfoContract.FavoriteView favoriteView;
    /**
     * Holds the type from the latest upPersonInfo call and passes it on to showUpdate; a second
     * save before the first reply replaces it.
     */
    int mType;

    public PersonPresenter(PersonInfoContract.View personinfoView) {
        this.personinfoView = personinfoView;
    }

    public PersonPresenter(PersonInfoContract.OrderView orderView){
        this.orderView=orderView;
    }

    public PersonPresenter(PersonInfoContract.FavoriteView favoriteView){
        this.favoriteView=favoriteView;
    }

    public void getAccount(){
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        AccountServicce accountServicce = retrofit.create(AccountServicce.class);
        ObservableServiceTool.getResult(accountServicce.getAccount(),0, this);
    }

    public void getOrders(){
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        OrderService orderService = retrofit.create( OrderService.class);
        ObservableServiceTool.getResult(orderService.getOrders(),1, this);
    }
    public void getFavorites(){
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        FavoritesAudiosService favoritesAudiosService = retrofit.create( FavoritesAudiosService.class);
        ObservableServiceTool.getResult(favoritesAudiosService.getFavoriteAudios(),2, this);
    }

    public void upPersonInfo(Account account,int type){
        mType=type;
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        SavePrifileService savePrifileService = retrofit.create( SavePrifileService.class);
        // The save call is cast to a raw Observable before it goes to getResult; its reply comes
        // back as type 3.
        ObservableServiceTool.getResult( (Observable) savePrifileService.saveprofile(account),3, this);
    }

    @Override
    public void OnSuccess(Result result, int type) {
        // A refusal carries no data; its message goes to the view as a failure.
        if(result.getCode()!=0){
            OnFailure(new Throwable(result.getMessage()),type);
        }
        else if(type==0){
            // Data is cast according to type: an Account for 0, and lists for orders and
            // favourites.
            personinfoView.showPersonInfo((Account) result.getData());
        }
        else if(type==1){
            orderView.showOrders((ArrayList) result.getData());
        }
        else if(type==2){
            favoriteView.showFavorites((ArrayList) result.getData());
        }
        else if(type==3){
            personinfoView.showUpdate(result,mType);
        }

    }

    /**
     * Each type goes to the view that made the request; a failed save (type 3) to personinfoView.
     */
    @Override
    public void OnFailure(Throwable throwable, int type) {
        if(type==0){
            personinfoView.showError(throwable);
        }
        else if(type==1){
            orderView.showError(throwable);
        }
        else if(type==2){
            favoriteView.showError(throwable);
        }
        else if(type==3){
            personinfoView.showError(throwable);
        }

    }
}
