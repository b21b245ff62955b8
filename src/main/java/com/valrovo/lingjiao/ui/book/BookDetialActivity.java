/*
 * Shows one book's detail screen with three tabs: the book's resource list, an intro page in a
 * WebView, and the user's paged buy history, chosen by type_1 to type_3. MainPersenter fetches the
 * detail and buy history, and its replies come back through ShowBookDetail and showBuyHistory.
 * ShowBookDetail sets action_type, which onClick uses to open the payment popup, collect or
 * uncollect, or subscribe for free; paid orders go through ShopPresenter to ShowShop, which hands
 * them to Alipay on a worker thread or to the WeChat API. Tapping a resource in ItemClick either
 * opens MusicActivity for files already stored or downloads audio and lyrics through
 * CommonPersenter. getLoadResult writes each download on its own thread, and MyHandler waits for
 * both writes before it saves the record and starts the player.
 */
package com.valrovo.lingjiao.ui.book;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.view.SelfDialog;
import com.google.gson.JsonSyntaxException;
import com.maning.mndialoglibrary.MProgressDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.BuyRecordAdapter;
import com.valrovo.lingjiao.base.adapter.MetaAdapter;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.baseBean.BookList;
import com.valrovo.lingjiao.base.baseBean.Group;
import com.valrovo.lingjiao.base.baseBean.ItemResource;
import com.valrovo.lingjiao.base.baseBean.PayResult;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.baseBean.UserBuyReCord;
import com.valrovo.lingjiao.base.comon.CommonPersenter;
import com.valrovo.lingjiao.base.comon.CommonView;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.request.FreePay;
import com.valrovo.lingjiao.base.request.OrderSubscribeRequest;
import com.valrovo.lingjiao.base.response.AccessToken;
import com.valrovo.lingjiao.base.response.BookDetailResponse;
import com.valrovo.lingjiao.base.response.OrderSubcribeResponse;
import com.valrovo.lingjiao.base.tools.FileUtils;
import com.valrovo.lingjiao.base.tools.LocalUtils;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.tools.SystemTools;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.base.utils.NetworkUtils;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.base.view.PayWayDialog;
import com.valrovo.lingjiao.ui.home.persenter.MainPersenter;
import com.valrovo.lingjiao.ui.music.MusicActivity;
import com.valrovo.lingjiao.ui.music.MusicService;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;
import com.valrovo.lingjiao.ui.presenter.ShopPresenter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.xutils.DbManager;

public class BookDetialActivity extends BaseActivity implements BookDetailContract.View, View.OnClickListener,
        CommonView.View, BookDetailContract.ShopView, BookDetailContract.BookCollectView, MetaAdapter.ClickListener {
    /**
     * WeChat API handle, created in init with BaseConfig.APP_ID; ShowShop registers it and sends
     * the payment request through it.
     */
    private IWXAPI api;
    private ShopPresenter shopPresenter;
    private CommonPersenter commonPersenter;
    private BookPresenter bookPresenter;
    private ImageView book_img;
    private TextView book_txt;
    private WebView book_intro_txt;
    private TextView action_status_txt;
    private TextView action_txt;
    private TextView type_1;
    private TextView type_2;
    private TextView type_3;
    private boolean isbuy;
    /**
     * These statics are shared by every instance of this activity and by the static MyHandler.
     * onCreate overwrites id each time; index, the buy history page, belongs to each screen.
     */
    private static int id;
    /**
     * Static so the static MyHandler can refresh the list after a download; each init replaces it
     * with a new adapter bound to the current id.
     */
    private static MetaAdapter adapter;
    /**
     * One-based page number of the buy history; onLoadmore increments it and onRefresh resets it
     * to 1.
     */
    private int index = 1;
    /**
     * Page size sent with every BookRequest, so each history page asks for up to 10 records.
     */
    private static int size = 10;
    private RecyclerView recyclerView;
    private RecyclerView buy_history_rw;
    private BuyRecordAdapter buyRecordAdapter;
    private LinearLayout list_ly;

    private SimpleDateFormat sf;

    /**
     * Inflated payment layout; besides holding the popup's views, it is the anchor passed to
     * showAtLocation in onClick.
     */
    private View contentView;
    /**
     * Built once by showPopwindow; onClick shows it for a paid book, and it closes from the close
     * icon or after an Alipay result of 9000.
     */
    private PopupWindow popupWindow;
    private TextView dialog_confirm_pay;
    private RelativeLayout dialog_wechat;
    private ImageView recharge_wechat_cb;
    private ImageView recharge_zhifubao_cb;
    private RelativeLayout dialog_zhifubao;
    private ImageView recharge_dialog_close;
    private TextView pay_price;
    PayWayDialog dialog;
    private RefreshLayout refreshLayout;
    /**
     * Stays null until ShowBookDetail runs; onClick, ItemClick and MyHandler all read it, so they
     * depend on the detail reply having arrived.
     */
    private BookDetailResponse bookDetailResponse;
    /**
     * Static and replaced in every onCreate; init calls it for the detail and for each history
     * page.
     */
    private static MainPersenter persenter;
    private SelfDialog selfDialog;
    /**
     * Audio and lyrics download bodies, handed from getLoadResult to writeAudioTask and
     * writeLrcTask, which read them on their own threads.
     */
    private ResponseBody audioBody;
    private ResponseBody lrcBody;
    private DbManager db;
    /**
     * Adapter position of the last tapped item; MyHandler refreshes that row when the download
     * finishes.
     */
    private int position;
    /**
     * View passed with the tap; after both files are written MyHandler casts it to TextView and
     * changes its text.
     */
    private View down_txt;
    /**
     * Count of finished file writes for the current download; MyHandler acts when it reaches 2 and
     * then resets it to 0.
     */
    private int loadCount = 0;
    /**
     * Item last tapped in ItemClick; showDiagle downloads its URLs and MyHandler saves it to the
     * database, so it must be set before either runs.
     */
    private ItemResource resource;
    private int typeShow = 1;
    /**
     * Index into MusicActivity.mp3Infos of the stored item last opened from ItemClick.
     */
    private int posi = 0;
    /**
     * Buy records gathered across all loaded pages; showBuyHistory appends to it and onRefresh
     * clears it before asking for page 1 again.
     */
    private ArrayList<UserBuyReCord> data = new ArrayList<>();
    /**
     * Static copy of the items in the group named "-", kept apart from the adapter's own list so
     * MyHandler can rebind the adapter from it after clearing that list.
     */
    private static ArrayList<ItemResource> newData = new ArrayList<>();
    /**
     * Set by ShowBookDetail and then flipped by BookCollectSuccess (to 2) and RemoveBookCollect
     * (to 1); onClick reads it to choose the button's action.
     */
    int action_type = 0;
    //0:购买，1：收藏；2：取消收藏；3：免费订阅
    private int PayType = 0;
    /**
     * Message code that the Alipay worker thread uses to post its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Local file names built in ItemClick from the item title plus ".mp3" or ".lrc"; the write
     * tasks save under them and MyHandler stores them with the record.
     */
    private String metaName;
    private String lrcName;
    /**
     * Read from shared preferences with a default of false; init shows the action button only when
     * it is true.
     */
    private boolean mallmode;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /*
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
    /**
     * Holds the activity only through a weak reference so writer threads posting to it do not keep
     * the activity alive; onDestroy drops its pending messages.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail_layout);
        // Stored in the static id, with 0 when the extra is missing; init uses it for the adapter
        // and for every request.
        id = getIntent().getIntExtra("id", 0);
        isbuy = getIntent().getBooleanExtra("isbuy",false);
        persenter = new MainPersenter(this);
        commonPersenter = new CommonPersenter(this);
        // Stored as Boolean in preferences and cast back here; the default is false when the key
        // was never written.
        mallmode = (boolean) SharedPreferencesUtils.getParam(this, "mallmode", (Boolean) false);
        // Runs after id, persenter and commonPersenter are set, because init builds the adapter
        // with id and sends requests through persenter.
        init();
    }

    private void init() {
        //初始化数据库
        db = BaseApplication.dbManager;
        api = WXAPIFactory.createWXAPI(this, BaseConfig.APP_ID);
        shopPresenter = new ShopPresenter(this);
        bookPresenter = new BookPresenter(this);
        book_img = (ImageView) findViewById(R.id.book_img);
        book_txt = (TextView) findViewById(R.id.book_txt);
        book_intro_txt = (WebView) findViewById(R.id.book_intro_txt);
        WebSettings webSettings = book_intro_txt.getSettings();
        // Needed together with the JavaScript switch below so the intro page can run imgReset's
        // script and use web storage.
        webSettings.setDatabaseEnabled(true);
        // imgReset runs its script in the page
        webSettings.setJavaScriptEnabled(true);
        // Cache folder inside the app's private cache directory, passed to the WebView's
        // application cache.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCachePath(appCachePath);
        book_intro_txt.setWebViewClient(new MyWebViewClient());
        action_status_txt = (TextView) findViewById(R.id.action_status_txt);
        action_txt = (TextView) findViewById(R.id.action_txt);
        action_txt.setOnClickListener(this);
        type_1 = (TextView) findViewById(R.id.type_1);
        type_2 = (TextView) findViewById(R.id.type_2);
        type_3 = (TextView) findViewById(R.id.type_3);
        type_1.setOnClickListener(this);
        type_2.setOnClickListener(this);
        type_3.setOnClickListener(this);
        // Starting colours and backgrounds mark type_1 as the selected tab, matching the resource
        // list being the visible view below.
        type_1.setTextColor(ContextCompat.getColor(this, R.color.white));
        type_3.setTextColor(ContextCompat.getColor(this, R.color.black));
        type_2.setTextColor(ContextCompat.getColor(this, R.color.black));
        type_1.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bg_blue));
        type_2.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));
        type_3.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));


        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        buy_history_rw = (RecyclerView) findViewById(R.id.buy_history_rw);
        book_intro_txt.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        buy_history_rw.setVisibility(View.GONE);
        // Built with the current id and db and with this activity as its click listener, so taps
        // arrive in ItemClick.
        adapter = new MetaAdapter(this, db, this, id);
        buyRecordAdapter = new BuyRecordAdapter(this);
        buy_history_rw.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        buy_history_rw.setLayoutManager(new LinearLayoutManager(this));
        buy_history_rw.setAdapter(buyRecordAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Builds the payment popup now so onClick can show it without inflating it again.
        showPopwindow();
        if (mallmode) {
            action_txt.setVisibility(View.VISIBLE);
        } else {
            action_txt.setVisibility(View.GONE);
        }
        // The detail and page 1 of the buy history are requested one after the other without
        // waiting; their replies can arrive in either order.
        persenter.getBookDetail(id);
        BookRequest bookRequest = new BookRequest(index, size);
        persenter.getBuyHistory(id, bookRequest);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Load-more fetches the next page; pull-to-refresh starts the history again from page 1.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests the next page and closes the footer right away, so it does not wait for
                // the reply; an empty page in showBuyHistory ends load-more.
                index++;
                persenter.getBuyHistory(id, new BookRequest(index, size));
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Waits 2000 ms before resetting; data is cleared before the request so the reply
                // in showBuyHistory starts a fresh list, and the refresh header closes without
                // waiting for that reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            index = 1;
                            data.clear();
                            persenter.getBuyHistory(id, new BookRequest(index, size));
                            refreshLayout.finishRefresh();
                        } catch (JsonSyntaxException e) {
                            UIUtils.showToast("数据加载异常");
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * Confirmation shown when the device is not on the network type ItemClick treats as unlimited
     * and the is4G preference is off; confirming starts the same two downloads ItemClick would,
     * with ids 1 and 2 so getLoadResult can tell audio from lyrics.
     */
    private void showDiagle() {
        selfDialog = new SelfDialog(this);
        selfDialog.setTitle("提示");
        selfDialog.setMessage("当前网络不是WIFI状态，是否继续下载?");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
                MProgressDialog.showProgress(BookDetialActivity.this, "下载中...");
                commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();

            }
        });
        selfDialog.show();
    }

    /**
     * WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                view.stopLoading();
                ret = true;
            }
            return ret;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // 重置webview中img标签的图片大小
            imgReset(view);
        }
    }

    /**
     * Injects a javascript: URL that sets every img tag to the full width of the view with
     * automatic height, so pictures scale down while keeping their aspect ratio.
     */
    private void imgReset(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];   " +
                "    img.style.width = '100%';   " +
                "    img.style.height = 'auto';   " +
                "}" +
                "})()");
    }

    @Override
    public void ShowBookDetail(BookDetailResponse bookDetailResponse) {
        this.bookDetailResponse = bookDetailResponse;

        // Tells the adapter whether the book is subscribed, before any of its items are bound.
        adapter.isPayed(this.bookDetailResponse.isSubscribed());
        // A subscribed book offers collecting (action_type 1) or uncollecting (2) by its favourite
        // state. Otherwise a price of exactly zero turns the button into free subscription
        // (action_type 3), and any other price opens the paid flow (action_type 0).
        if (bookDetailResponse.isSubscribed()) {
            action_type = bookDetailResponse.isFavorites() ? 2 : 1;
            action_txt.setText(bookDetailResponse.isFavorites() ? "取消收藏" : "收藏");
        } else if (bookDetailResponse.getPrice().floatValue() != 0.00f) {
            action_type = 0;
            action_txt.setText("立即订阅");
        } else {
            action_type = 3;
            action_txt.setText("免费订阅");
        }
        Log.d("Tag", bookDetailResponse.toString());
        // Uses the application context, so the image request is not tied to this activity's
        // lifecycle.
        Glide.with(getApplication()).load(bookDetailResponse.getCover()).into(book_img);
        // The book_info string takes four values in order: title, press, ISBN and the price turned
        // into text.
        book_txt.setText(String.format(getResources().getString(R.string.book_info),
                bookDetailResponse.getTitle(), bookDetailResponse.getPress(), bookDetailResponse.getIsbn(), bookDetailResponse.getPrice() + ""));
        for (int i = 0; i < bookDetailResponse.getGroups().size(); i++) {
            Group group = bookDetailResponse.getGroups().get(i);
            // Only a group named "-" fills the list; if several match, the last one wins, and if
            // none match the list keeps its earlier content.
            if ("-".equals(group.getGroupName())) {
                newData.clear();
                newData.addAll(group.getGroups());
                adapter.replaceData(group.getGroups());
            }
        }
        // Removes the two-character text backslash-r from the intro before wrapping it in a
        // minimal HTML page loaded as UTF-8.
        book_intro_txt.loadData("<html><body>" + bookDetailResponse.getIntro().replace("\\r", "") + "</body></html>", "text/html; charset=UTF-8", null);
    }

    @Override
    public void showBuyHistory(ArrayList<UserBuyReCord> records) {
        data.addAll(records);
        buyRecordAdapter.replaceData(data);
        if (records.size() <= 0) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }

    }

    @Override
    public void ShowFail(Throwable throwable) {
        MProgressDialog.dismissProgress();
        Toast.makeText(this, ErrorUtils.showError(throwable), Toast.LENGTH_SHORT).show();
        loadProgressDialog.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_txt:
                if (action_type == 0) {
                    // Shows the price from the detail reply in the popup before it slides in at
                    // the bottom of the screen.
                    pay_price.setText("￥: " + bookDetailResponse.getPrice());
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

                } else if (action_type == 1) {
                    MProgressDialog.showProgress(this, "收藏...");
                    bookPresenter.collectBook(bookDetailResponse.getId());
                } else if (action_type == 2) {
                    MProgressDialog.showProgress(this, "取消收藏...");
                    bookPresenter.removeCollectBook(bookDetailResponse.getId());
                } else if (action_type == 3) {
                    MProgressDialog.showProgress(this, "免费订阅");
                    // Free subscription sends the book id along with the device model and a unique
                    // device id from SystemTools.
                    bookPresenter.freePay(new FreePay(bookDetailResponse.getId(), SystemTools.getSystemModel(), SystemTools.getUniqueId(this)));
                }

                break;
            // Each tab shows exactly one of the three views and highlights itself while turning
            // the other two back to black text on white.
            case R.id.type_1:
                typeShow = 1;
                book_intro_txt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                buy_history_rw.setVisibility(View.GONE);
                type_1.setTextColor(ContextCompat.getColor(this, R.color.white));
                type_3.setTextColor(ContextCompat.getColor(this, R.color.black));
                type_2.setTextColor(ContextCompat.getColor(this, R.color.black));
                type_1.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bg_blue));
                type_2.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));
                type_3.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));
                break;
            case R.id.type_2:
                typeShow = 1;
                type_2.setTextColor(ContextCompat.getColor(this, R.color.white));
                type_1.setTextColor(ContextCompat.getColor(this, R.color.black));
                type_3.setTextColor(ContextCompat.getColor(this, R.color.black));
                book_intro_txt.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buy_history_rw.setVisibility(View.GONE);
                type_2.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bg_blue));
                type_1.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));
                type_3.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));
                break;
            case R.id.type_3:
                typeShow = 1;
                book_intro_txt.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                buy_history_rw.setVisibility(View.VISIBLE);
                type_3.setTextColor(ContextCompat.getColor(this, R.color.white));
                type_1.setTextColor(ContextCompat.getColor(this, R.color.black));
                type_2.setTextColor(ContextCompat.getColor(this, R.color.black));
                type_3.setBackground(ContextCompat.getDrawable(this, R.drawable.border_bg_blue));
                type_1.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));
                type_2.setBackground(ContextCompat.getDrawable(this, R.drawable.shap_radiusgwhite));
                break;

            case R.id.recharge_dialog_close:
                //关闭支付方式对话框
                popupWindow.dismiss();
                break;
            case R.id.dialog_zhifubao:
                // Alipay picked: its check mark is set and WeChat's cleared; WeChat does the
                // reverse below.
                PayType = 1;
                recharge_zhifubao_cb.setBackground(getResources().getDrawable(R.mipmap.choos_sel));
                recharge_wechat_cb.setBackground(getResources().getDrawable(R.mipmap.choos_normal));
                break;
            case R.id.dialog_wechat:
                PayType = 0;
                recharge_wechat_cb.setBackground(getResources().getDrawable(R.mipmap.choos_sel));
                recharge_zhifubao_cb.setBackground(getResources().getDrawable(R.mipmap.choos_normal));
                break;
            //确认支付
            case R.id.dialog_confirm_pay:
                // The method is sent to the server by its display name, Alipay's when PayType is 1
                // and WeChat's in every other case.
                String type;
                if (PayType == 1) {
                    type = "支付宝";
                } else {
                    type = "微信";
                }
                ArrayList<BookList> books = new ArrayList<>();
                // The order lists this book alone, with its id, the value 1 and the price from the
                // detail reply.
                books.add(new BookList(bookDetailResponse.getId(), 1, bookDetailResponse.getPrice()));
                OrderSubscribeRequest orderSubscribeRequest = new OrderSubscribeRequest(type, "", books);
                // The server's reply goes to ShowShop, which starts the payment with whichever
                // method PayType holds at that moment.
                shopPresenter.getOder(orderSubscribeRequest);
                action_txt.setEnabled(false);
                Toast.makeText(this, "获取订单中...", Toast.LENGTH_SHORT).show();
                action_txt.setEnabled(true);

                break;
        }
    }

    @Override
    public void ShowShop(final OrderSubcribeResponse response) {
        if (PayType == 1) {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(BookDetialActivity.this);
                    // When the reply has no business info an empty order string is passed; payV2
                    // blocks until the payment screen returns, and true asks it to show its
                    // loading view.
                    Map<String, String> result = alipay.payV2(response.getBusinessinfo() == null ? "" : response.getBusinessinfo().getOrderString(), true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            //微信支付
            api.registerApp(BaseConfig.APP_ID);
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            PayReq req = new PayReq();
            Log.d("order", "" + JSON.toJSONString(response));
            // Signing fields are copied only when the server sent business info; otherwise the
            // request goes out with just the fixed package value and extData.
            if (response.getBusinessinfo() != null) {
                req.appId = response.getBusinessinfo().getAppid();
                req.partnerId = response.getBusinessinfo().getPartnerId();
                req.prepayId = response.getBusinessinfo().getPrepayId();
                req.nonceStr = response.getBusinessinfo().getNonceStr();
                req.timeStamp = response.getBusinessinfo().getTimeStamp();
                req.sign = response.getBusinessinfo().getSign();
            }
            req.packageValue = "Sign=WXPay";
            req.extData = "app data";
            api.sendReq(req);
        }
    }

    @Override
    public void BookCollectSuccess(Result result) {
        MProgressDialog.dismissProgress();
        action_type = 2;
        action_txt.setText("取消收藏");
        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Inflates the payment layout, wires its views to onClick, and wraps it in a full-width popup;
     * the background drawable together with outside-touchable lets a touch outside close the
     * popup.
     */
    private void showPopwindow() {
        contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_pay, null);
        dialog_zhifubao = (RelativeLayout) contentView.findViewById(R.id.dialog_zhifubao);
        pay_price = (TextView) contentView.findViewById(R.id.pay_price);
        dialog_zhifubao.setOnClickListener(this);
        recharge_zhifubao_cb = (ImageView) contentView.findViewById(R.id.recharge_zhifubao_cb);
        recharge_dialog_close = (ImageView) contentView.findViewById(R.id.recharge_dialog_close);
        recharge_dialog_close.setOnClickListener(this);
        dialog_wechat = (RelativeLayout) contentView.findViewById(R.id.dialog_wechat);
        recharge_wechat_cb = (ImageView) contentView.findViewById(R.id.recharge_wechat_cb);
        dialog_wechat.setOnClickListener(this);
        dialog_confirm_pay = (TextView) contentView.findViewById(R.id.dialog_confirm_pay);
        dialog_confirm_pay.setOnClickListener(this);


        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.recharge_pay_dialog);
    }

    @Override
    public void RemoveBookCollect(Result result) {
        MProgressDialog.dismissProgress();
        action_type = 1;
        action_txt.setText("收藏");
        Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void FreePay(Result result) {
        MProgressDialog.dismissProgress();
        Toast.makeText(this, "免费订阅成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ShowError(Throwable throwable, String message) {
        MProgressDialog.dismissProgress();
        Toast.makeText(this, ErrorUtils.showError(throwable, message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(ItemResource itemResource, int type, int position, View view) {
        this.position = position;
        down_txt = view;
        if (type == 0) {

            resource = itemResource;
            metaName = resource.getTitle() + ".mp3";
            lrcName = resource.getTitle() + ".lrc";
            // The is4G preference allows downloads when the network type is not 1 without asking.
            boolean is4G = (boolean) SharedPreferencesUtils.getParam(this, "is4G", false);
            int netType = NetworkUtils.getNetWorkType(this);
            // Reloads the book's stored items from the database so the lookup below matches what
            // is really saved.
            MusicActivity.mp3Infos = LocalUtils.getList(db, bookDetailResponse.getId());
            boolean isLoad = false;
            // When the lookup returns null the loop is skipped, isLoad stays false, and the item
            // is downloaded.
            if (MusicActivity.mp3Infos != null)
                for (int i = 0; i < MusicActivity.mp3Infos.size(); i++) {
                    if (resource.getId() == MusicActivity.mp3Infos.get(i).getId()) {
                        isLoad = true;
                        // Both the audio and the lyrics file must exist; for example, a match at
                        // index 2 with both files present opens MusicActivity with position "2".
                        if (FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getUrl()) && FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getSrturl())) {
                            posi = i;
                            // A running MusicService is stopped before the player starts, so the
                            // new item does not play over the old one.
                            if (SystemTools.isServiceRunning(this.getBaseContext(), "com.valrovo.lingjiao.ui.music.MusicService")) {
                                stopService(new Intent(this, MusicService.class));
                            }
                            Intent musicintent = new Intent(this, MusicActivity.class);
                            musicintent.putExtra("position", String.valueOf(i));
                            musicintent.putExtra("type", 1);
                            startActivity(musicintent);
                        } else {
                            // The stored row is removed before downloading again, since one of its
                            // files is gone; MyHandler saves a new row when both writes finish.
                            LocalUtils.deleItem(db, resource.getId());
                            if (netType == 1) {
                                MProgressDialog.showProgress(this, "下载中...");
                                commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                                commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
                            } else {
                                if (is4G) {
                                    MProgressDialog.showProgress(this, "下载中...");
                                    commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                                    commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
                                } else {
                                    showDiagle();
                                }
                            }
                        }
                    }
                }
            // No stored row for this item: the same network check decides between downloading now
            // and asking first.
            if (!isLoad) {
                if (netType == 1) {
                    MProgressDialog.showProgress(this, "下载中...");
                    commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                    commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
                } else {
                    if (is4G) {
                        MProgressDialog.showProgress(this, "下载中...");
                        commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                        commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
                    } else {
                        showDiagle();
                    }
                }
            }
        } else if (type == 1) {
            resource = itemResource;
            // as in type 0: the downloads below write these files
            metaName = resource.getTitle() + ".mp3";
            lrcName = resource.getTitle() + ".lrc";
            MusicActivity.mp3Infos = LocalUtils.getList(db, bookDetailResponse.getId());
            boolean isLoad = false;
            if (MusicActivity.mp3Infos != null)
                for (int i = 0; i < MusicActivity.mp3Infos.size(); i++) {
                    if (MusicActivity.mp3Infos.get(i).getId() == resource.getId()) {
                        isLoad = true;
                        if (FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getUrl()) && FileUtils.fileisDownload(MusicActivity.mp3Infos.get(i).getSrturl())) {
                            posi = i;
                            if (SystemTools.isServiceRunning(this.getBaseContext(), "com.valrovo.lingjiao.ui.music.MusicService")) {
                                stopService(new Intent(this, MusicService.class));
                            } else {
                                // With no service running, the saved position is reset so playback
                                // starts at 0; when the service was running, the stored position
                                // is kept and passed on.
                                SharedPreferencesUtils.setParam(this, "currentTime", 0);
                            }
                            int currentTime = (int) SharedPreferencesUtils.getParam(getApplicationContext(), "currentTime", 0);
                            Intent musicintent = new Intent(this, MusicActivity.class);
                            musicintent.putExtra("position", String.valueOf(i));
                            musicintent.putExtra("currentTime", currentTime);
                            musicintent.putExtra("type", 1);
                            startActivity(musicintent);
                        } else {
                            LocalUtils.deleItem(db, resource.getId());
                            boolean is4G = (boolean) SharedPreferencesUtils.getParam(this, "is4G", false);
                            int netType = NetworkUtils.getNetWorkType(this);
                            if (netType == 1) {
                                MProgressDialog.showProgress(this, "下载中...");
                                commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                                commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
                            } else {
                                if (is4G) {
                                    MProgressDialog.showProgress(this, "下载中...");
                                    commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                                    commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
                                } else {
                                    showDiagle();
                                }
                            }
                        }
                    }
                }
            // Nothing stored for this item (any more): fetched again.
            if (!isLoad) {
                MProgressDialog.showProgress(this, "下载中...");
                commonPersenter.downLoad(resource.getMetadata().getUrl(), 1);
                commonPersenter.downLoad(resource.getMetadata().getSrturl(), 2);
            }
        } else {
            Toast.makeText(this, "请先订阅，暂不能播放", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getLoadResult(ResponseBody responseBody, int id) {
        if (id == 1) {
            audioBody = responseBody;
            new Thread(writeAudioTask).start();
        } else {
            lrcBody = responseBody;
            new Thread(writeLrcTask).start();
        }
    }


    /**
     * Static with a weak reference so queued messages do not pin the activity; each message 0
     * marks one finished file write.
     */
    private static class MyHandler extends Handler {
        private WeakReference<BookDetialActivity> mActivity;

        public MyHandler(BookDetialActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mActivity.get().loadCount++;
                    // both the audio file and the lyrics file have been written
                    if (mActivity.get().loadCount == 2) {
                        mActivity.get().loadCount = 0;
                        MProgressDialog.dismissProgress();
                        Toast.makeText(mActivity.get(), "下载完成", Toast.LENGTH_SHORT).show();
                        // Marks the tapped row as downloaded both through the adapter and directly
                        // on the tapped view.
                        adapter.notifyItemChanged(mActivity.get().position);
                        ((TextView) mActivity.get().down_txt).setText("已下载");
                        // Saves the item with both file names once, only after the second write
                        // finishes.
                        LocalUtils.SaveMete(mActivity.get().db, mActivity.get().resource, mActivity.get().metaName, mActivity.get().lrcName, mActivity.get().bookDetailResponse);
                        // The adapter's list is cleared and rebuilt from newData, which is a
                        // separate list and keeps its items.
                        adapter.getData().clear();
                        adapter.replaceData(newData);
                        // Reloads the stored list so the new row can be found and its index passed
                        // to MusicActivity.
                        MusicActivity.mp3Infos = LocalUtils.getList(mActivity.get().db, mActivity.get().bookDetailResponse.getId());
                        if (SystemTools.isServiceRunning(mActivity.get().getApplicationContext(), "com.valrovo.lingjiao.ui.music.MusicService")) {
                            mActivity.get().stopService(new Intent(mActivity.get().getApplicationContext(), MusicService.class));
                        } else {
                            SharedPreferencesUtils.setParam(mActivity.get().getApplicationContext(), "currentTime", 0);
                        }
                        // Starts MusicActivity for each stored entry whose id matches the
                        // downloaded item.
                        for (int i = 0; i < MusicActivity.mp3Infos.size(); i++) {
                            if (MusicActivity.mp3Infos.get(i).getId() == mActivity.get().resource.getId()) {
                                Intent musicintent = new Intent(mActivity.get(), MusicActivity.class);
                                musicintent.putExtra("position", String.valueOf(i));
                                musicintent.putExtra("type", 1);

                                mActivity.get().startActivity(musicintent);
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * Reads audioBody and metaName when it runs. They must be set before start, which getLoadResult
     * and ItemClick do.
     */
    Runnable writeAudioTask = new Runnable() {
        @Override
        public void run() {
            FileUtils.writeResponseBodyToDisk(BookDetialActivity.this, audioBody, metaName, myHandler);
            Message message = new Message();
            message.what = 0;
            myHandler.sendMessage(message);
        }
    };

    /**
     * Lyrics counterpart of writeAudioTask: it reads lrcBody and lrcName when it runs and then
     * sends the same message 0.
     */
    Runnable writeLrcTask = new Runnable() {
        @Override
        public void run() {
            FileUtils.writeResponseBodyToDisk(BookDetialActivity.this, lrcBody, lrcName, myHandler);
            Message message = new Message();
            message.what = 0;
            myHandler.sendMessage(message);
        }
    };

    @Override
    public void getAccessToken(AccessToken token) {

    }

    @Override
    public void showError(Throwable throwable) {
        MProgressDialog.dismissProgress();
        Toast.makeText(this, ErrorUtils.showError(throwable), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued on myHandler, so download completions waiting in the queue
        // are not handled after the screen is gone.
        myHandler.removeCallbacksAndMessages(null);
    }
}
