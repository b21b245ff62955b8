// Stand-in for corelibrary's PowerfulRecyclerView: the RecyclerView its refresh screens hold.
package com.dalimao.corelibrary.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PowerfulRecyclerView extends RecyclerView {

    public PowerfulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
