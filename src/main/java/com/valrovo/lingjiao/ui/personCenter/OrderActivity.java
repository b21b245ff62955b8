/*
 * Shows an order list with pull-to-refresh and, when a child view of a row is tapped, queries that
 * order and starts payment through either the WeChat API or the Alipay PayTask. PersonPresenter
 * loads the list and returns it to showOrders or showError. BookPresenter runs the order query and
 * returns it to QueryPay or ShowFail. The orders field collects every batch and is cleared only on
 * a pull refresh. Alipay runs on a worker thread and posts its result map to mHandler, which
 * closes the payment popup when the payment succeeds.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.pullrefresh.BGANormalRefreshViewHolder;
import com.dalimao.corelibrary.pullrefresh.BGARefreshLayout;
import com.dalimao.corelibrary.pullrefresh.PowerfulRecyclerView;
import com.dalimao.corelibrary.pullrefresh.TipView;
import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.dalimao.corelibrary.utils.NetWorkUtils;
import com.dalimao.corelibrary.view.SelfDialog;
import com.maning.mndialoglibrary.MProgressDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Order;
import com.valrovo.lingjiao.base.baseBean.PayResult;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.request.OrderQuery;
import com.valrovo.lingjiao.base.response.OrderQueryResponse;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.book.BookDetailContract;
import com.valrovo.lingjiao.ui.book.OrderAdapter;
import com.valrovo.lingjiao.ui.personCenter.view.PersonInfoContract;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import java.util.ArrayList;
import java.util.Map;

public class OrderActivity extends SwipeBackActivity implements PersonInfoContract.OrderView, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener, BookDetailContract.PayView {
    private TipView tipView;
    private BGARefreshLayout mRefreshLayout;
    private PowerfulRecyclerView rv_orders;//订单列表
    /**
     * Decides whether showOrders and showError show their tip text;
     * onBGARefreshLayoutBeginRefreshing sets it on every pull refresh.
     */
    private boolean ispull=true;
    private OrderAdapter adapter;
    /**
     * Backing list given to the adapter. Each batch from the presenter is appended to it, so a
     * refresh must clear it before it asks again, or the rows would repeat.
     */
    private ArrayList<Order> orders=new ArrayList<>();
    private PersonPresenter personPresenter;
    private View contentView;
    //购买对话框
    private RelativeLayout dialog_zhifubao;
    private ImageView recharge_dialog_close;
    private RelativeLayout dialog_wechat;
    private TextView dialog_confirm_pay;
    private ImageView recharge_zhifubao_cb;
    private ImageView recharge_wechat_cb;
    /**
     * Payment channel chosen in the popup: 1 after a tap on the dialog_zhifubao row, 0 (the
     * default) after a tap on the dialog_wechat row.
     */
    private int PayType=0;
    private TextView pay_price;
    private IWXAPI api;
    private PopupWindow popupWindow;
    BookPresenter bookPresenter;
    /**
     * The order whose child view was tapped last. It is set just before the query is sent.
     */
    Order order;
    private SelfDialog selfDialog;
    /**
     * Message code that carries the Alipay result from the pay thread back to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the UI thread, so handleMessage runs there, and the result from the pay thread
     * can dismiss popupWindow.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that PayTask.payV2 returns in QueryPay. The cast is
                    // unchecked because a Message holds only an Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        popupWindow.dismiss();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views in common_list_layout, so the layout must be set before it runs.
        setContentView(R.layout.common_list_layout);
        init();

    }
    /**
     * Inflates dialog_pay and sends its clicks to onClick, but does not show the popup. It must
     * run before any close click or Alipay result, because both call dismiss on popupWindow.
     */
    private void showPopwindow() {
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
        dialog_zhifubao = contentView.findViewById(R.id.dialog_zhifubao);
        pay_price = contentView.findViewById(R.id.pay_price);
        dialog_zhifubao.setOnClickListener(this);
        recharge_zhifubao_cb = contentView.findViewById(R.id.recharge_zhifubao_cb);
        recharge_dialog_close = contentView.findViewById(R.id.recharge_dialog_close);
        recharge_dialog_close.setOnClickListener(this);

        dialog_wechat = contentView.findViewById(R.id.dialog_wechat);
        recharge_wechat_cb = contentView.findViewById(R.id.recharge_wechat_cb);
        dialog_wechat.setOnClickListener(this);

        dialog_confirm_pay = contentView.findViewById(R.id.dialog_confirm_pay);
        dialog_confirm_pay.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A non-null background is needed so that the outside-touch setting works and a tap
        // outside closes the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.recharge_pay_dialog);
    }
    /**
     * Sets up the list, the refresh header and both presenters, asks for the first batch of
     * orders, and then builds the payment popup.
     */
    private void init() {
        bookPresenter = new BookPresenter(this);
        tipView =findViewById(R.id.tip_view);
        mRefreshLayout =findViewById(R.id.refresh_layout);
        rv_orders=findViewById(R.id.rv_orders);
        // WeChat API handle. QueryPay registers the app id on it again before each payment
        // request.
        api = WXAPIFactory.createWXAPI(this, BaseConfig.APP_ID);
        adapter=new OrderAdapter(this);
        adapter.setEnableLoadMore(true);
        mRefreshLayout.setDelegate(this);
        // A grid with one column lays out rows like a vertical list.
        rv_orders.setLayoutManager(new GridLayoutManager(this,1));

        BGANormalRefreshViewHolder refreshViewHolder=new BGANormalRefreshViewHolder(this,false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Lets the refresh layout watch the recycler for scrolls that load more, which leads to
        // onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(rv_orders);
        rv_orders.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The progress dialog stays open until QueryPay or ShowFail closes it.
                MProgressDialog.showProgress(OrderActivity.this,"订单查询...");
                // getItem returns an Object here, so the cast assumes the adapter holds Order
                // items.
                order= (Order) adapter.getItem(position);
                bookPresenter.queryOrder(new OrderQuery(order.getOrderid()));
            }
        });
        personPresenter=new PersonPresenter(this);
        personPresenter.getOrders();
        showPopwindow();
    }

    @Override
    public void showOrders(ArrayList<Order> orders) {
        if(ispull){
            tipView.show("加载数据成功");
        }
        if(orders.size()<=0){
            adapter.loadMoreEnd();
            mRefreshLayout.endRefreshing();
            adapter.replaceData(this.orders);
            tipView.show("暂无数据");
        }else {
            mRefreshLayout.endRefreshing();
            this.orders.addAll(orders);
            adapter.replaceData(this.orders);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        if(ispull){
            tipView.show("数据加载出错");
        }
        mRefreshLayout.endRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ispull=true;
        if(!NetWorkUtils.isNetworkAvailable(this)){
            tipView.show();
            if(mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            }
        }else {
            orders.clear();
            personPresenter.getOrders();
            // Resets the adapter's load-more state after an earlier loadMoreEnd so that loading
            // can start again.
            adapter.loadMoreComplete();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means the layout does not enter a loading-more state, so data is fetched
        // only on pull refresh.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
                //关闭弹窗
                case R.id.recharge_dialog_close:
                    popupWindow.dismiss();
                    break;
                case R.id.dialog_zhifubao:
                    PayType=1;
                    recharge_zhifubao_cb.setBackground(getResources().getDrawable(R.mipmap.choos_sel));
                    recharge_wechat_cb.setBackground(getResources().getDrawable(R.mipmap.choos_normal));
                    break;
                case R.id.dialog_wechat:
                    PayType=0;
                    recharge_wechat_cb.setBackground(getResources().getDrawable(R.mipmap.choos_sel));
                    recharge_zhifubao_cb.setBackground(getResources().getDrawable(R.mipmap.choos_normal));
                    break;
                default:
                    break;
            }
    }

    @Override
    public void QueryPay(final OrderQueryResponse queryResponse) {
        MProgressDialog.dismissProgress();
        if (queryResponse.getPaymethod().equals("微信")){
            api.registerApp(BaseConfig.APP_ID);
            PayReq req = new PayReq();
        if (queryResponse.getBusinessinfo()!=null) {
            req.appId = queryResponse.getBusinessinfo().getAppid();
            req.partnerId = queryResponse.getBusinessinfo().getPartnerId();
            req.prepayId =queryResponse.getBusinessinfo().getPrepayId();
            req.nonceStr = queryResponse.getBusinessinfo().getNonceStr();
            req.timeStamp= queryResponse.getBusinessinfo().getTimeStamp();
            req.sign=queryResponse.getBusinessinfo().getSign();
        }
            // Fixed package value that the WeChat SDK expects for app payment.
            req.packageValue = "Sign=WXPay";
            req.extData = "app data";
            api.sendReq(req);
        }else
        {
            // payV2 blocks until the payment flow ends, so it runs on its own thread and passes
            // the result back through mHandler.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderActivity.this);
                    // The true argument asks the SDK to show its own loading screen while it pays.
                    Map<String, String> result = alipay.payV2(queryResponse.getBusinessinfo() == null ? "" : queryResponse.getBusinessinfo().getOrderString(), true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

    }

    @Override
    public void ShowFail(Throwable throwable) {
        MProgressDialog.dismissProgress();
    }
}
