package com.valrovo.lingjiao.ui.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台播放服务
 */
public class MusicService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
