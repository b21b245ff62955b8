/*
 * Adapts a list of SubjectResponse items to a scrolling row of centred text views, one per
 * subject, each showing the item's name. The adapter reads the caller's list directly, so count
 * and positions always follow that list as it stands.
 */
package com.valrovo.lingjiao.base.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrovo.lingjiao.base.response.SubjectResponse;

import java.util.ArrayList;

/**
 * 横向滑动的学科列表
 */
public class HorizontalAdapter extends BaseAdapter {

    private ArrayList<SubjectResponse> list;
    private Context context;

    /**
     * @param list 直接引用调用方的列表，调用方刷新列表后 notifyDataSetChanged 即可
     */
    public HorizontalAdapter(ArrayList<SubjectResponse> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            // 12 dp converted to pixels for this screen; at density 3.0 this gives 36 px left and
            // right and 18 px top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            // A recycled view keeps its padding, gravity and size, so only its text is replaced
            // below.
            textView = (TextView) convertView;
        }
        textView.setText(list.get(position).getName());
        return textView;
    }
}
