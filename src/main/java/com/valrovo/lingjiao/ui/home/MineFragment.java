/*
 * The "mine" tab shows the stored name and avatar when its view is created and wires six entries
 * to their screens. Whether the order entry is visible is static state, so any code can change it
 * through setViewVisible. onCreateView applies the stored flag and registers the live instance in
 * shown, and onDestroyView unregisters it.
 */
package com.valrovo.lingjiao.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.BaseFragment;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.ui.personCenter.MyCourseActivity;
import com.valrovo.lingjiao.ui.personCenter.MyDownLoadActivity;
import com.valrovo.lingjiao.ui.personCenter.MyFavoriteActivity;
import com.valrovo.lingjiao.ui.personCenter.OrderActivity;
import com.valrovo.lingjiao.ui.personCenter.PersonInfoActivity;
import com.valrovo.lingjiao.ui.personCenter.SysSetActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * "我的"页：头像和名字（点开个人资料），我的课程、下载、收藏、订单、设置
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 书城模式下显示的内容（我的订单）是否可见。可能在本页的视图创建之前设置，创建视图时应用
     */
    private static boolean viewVisible;
    /**
     * 视图已创建的"我的"页，设置时立即应用
     */
    private static MineFragment shown;

    private CircleImageView head_img;
    private TextView name_txt;
    private TextView order_txt;

    /**
     * Touches a view directly when one is registered, so it must be called on the main thread.
     */
    public static void setViewVisible(boolean visible) {
        viewVisible = visible;
        if (shown != null) {
            shown.order_txt.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.mine_layout, container, false);
        head_img = (CircleImageView) layout.findViewById(R.id.head_img);
        name_txt = (TextView) layout.findViewById(R.id.name_txt);
        order_txt = (TextView) layout.findViewById(R.id.order_txt);
        layout.findViewById(R.id.person_ll).setOnClickListener(this);
        layout.findViewById(R.id.course_txt).setOnClickListener(this);
        layout.findViewById(R.id.download_txt).setOnClickListener(this);
        layout.findViewById(R.id.favorite_txt).setOnClickListener(this);
        order_txt.setOnClickListener(this);
        layout.findViewById(R.id.set_txt).setOnClickListener(this);
        order_txt.setVisibility(viewVisible ? View.VISIBLE : View.GONE);
        // The name and avatar are read once per view creation, so later changes to the stored
        // values appear only after the view is rebuilt.
        name_txt.setText((String) SharedPreferencesUtils.getParam(getActivity(), "name", ""));
        String avator = (String) SharedPreferencesUtils.getParam(getActivity(), "avator", "");
        // An empty or failing avatar URL leaves the default user image, which serves as both
        // placeholder and error image. dontAnimate keeps Glide from running a transition on the
        // circular view.
        Glide.with(this).load(avator).placeholder(R.mipmap.user_uesrinfo).error(R.mipmap.user_uesrinfo).dontAnimate().into(head_img);
        // The instance is registered last, after order_txt is assigned, so shown never points at a
        // view whose order_txt is unset.
        shown = this;
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared only if it still points here, so an older instance being destroyed cannot
        // unregister a newer one that has already taken its place.
        if (shown == this) {
            shown = null;
        }
    }

    @Override
    public void onClick(View view) {
        Class<?> screen = null;
        switch (view.getId()) {
            case R.id.person_ll:
                screen = PersonInfoActivity.class;
                break;
            case R.id.course_txt:
                screen = MyCourseActivity.class;
                break;
            case R.id.download_txt:
                screen = MyDownLoadActivity.class;
                break;
            case R.id.favorite_txt:
                screen = MyFavoriteActivity.class;
                break;
            case R.id.order_txt:
                screen = OrderActivity.class;
                break;
            case R.id.set_txt:
                screen = SysSetActivity.class;
                break;
        }
        // An id not listed above leaves screen null, and nothing is started.
        if (screen != null) {
            startActivity(new Intent(getActivity(), screen));
        }
    }
}
