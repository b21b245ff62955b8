/*
 * Declares a body-less POST to orders that yields a Result holding an ArrayList of Order.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Order;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface OrderService {
    @POST("orders")
    Observable<Result<ArrayList<Order>>> getOrders();
}
