package com.valrovo.lingjiao.ui.music;

import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.LocalMetadata;

import java.util.List;

/**
 * 播放界面
 */
public class MusicActivity extends BaseActivity {

    /**
     * 当前书的已下载列表，启动本界面前由调用方设置
     */
    public static List<LocalMetadata> mp3Infos;
}
