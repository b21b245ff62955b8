/*
 * Binds each Order to an order_item row. The row shows the first book's name, price and cover, the
 * cover loaded by Glide with a fallback image on error. A paid order shows the amount paid and
 * hides the pay controls. An unpaid order shows its order time and a pay button, and taps on that
 * button go to the adapter's child click listener.
 */
package com.valrovo.lingjiao.ui.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Order;

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    /**
     * Used only to give Glide a context for loading covers.
     */
    private Context context;

    public OrderAdapter(Context context) {
        super(R.layout.order_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // Only the first book of each order is shown, whatever the order holds.
        helper.setText(R.id.book_info_txt, item.getBooks().get(0).getName());
        helper.setText(R.id.book_amount_txt, "￥" + item.getBooks().get(0).getAmount());
        // A paid order shows the amount paid. An unpaid order shows the order time and the pay
        // button. A recycled row may have shown the other kind, so both are set each time.
        if(item.getPaied()) {
            helper.setText(R.id.book_pay_amount_txt, "实付款:￥" + item.getAmount());
            helper.getView(R.id.pay_txt).setVisibility(View.GONE);
            helper.getView(R.id.pay_time_txt).setVisibility(View.GONE);
        }
        else {
            helper.setText(R.id.book_pay_amount_txt, "");
            helper.setText(R.id.pay_time_txt,"下单时间:"+item.getOrdertime());
            helper.getView(R.id.pay_txt).setVisibility(View.VISIBLE);
            helper.getView(R.id.pay_time_txt).setVisibility(View.VISIBLE);
            // A cancelled unpaid order keeps its order time, but its pay button is hidden.
            if (item.getCancel())
            {
                helper.setText(R.id.pay_txt, "去付款");
                // The pay button tap is reported to the child click listener that the adapter's
                // user sets, which receives the row position.
                helper.addOnClickListener(R.id.pay_txt);
                helper.setVisible(R.id.pay_txt,false);
            }
            else
            {
                helper.setText(R.id.pay_txt, "去付款");
                helper.addOnClickListener(R.id.pay_txt);
            }
        }


        ImageView imageView = helper.getView(R.id.book_cover_img);
        // Covers that fail to load show the fallback image instead.
        Glide.with(context)
                .load(item.getBooks().get(0).getCover())
                .error(R.mipmap.user_uesrinfo)
                .into(imageView);
    }
}
