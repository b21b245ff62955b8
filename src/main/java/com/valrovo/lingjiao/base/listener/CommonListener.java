package com.valrovo.lingjiao.base.listener;

import com.valrovo.lingjiao.base.baseBean.Result;

/**
 * 通用的网络请求接口
 */

public interface CommonListener {

    /**
     * 请求成功的方法回调
     * @param result 返回请求结果
     * @param id 按钮的id
     */
    void OnSuccess(Result result, final int id);

    /**
     * 请求失败的方法回调
     * @param throwable 请求失败信息
     * @param id 按钮的id
     */
    void OnFailure(Throwable throwable, final int id);
}
