/*
 * Defines eight distinct int codes from 1 to 8 as constants in the inner class MSG. They name
 * player messages: play, pause, stop, continue, previous, next, progress change and playing.
 */
package com.valrovo.lingjiao.base.tools;

public class PlayerMSG {
    /**
     * The constants are compile-time values, so PlayerMSG.MSG.PLAY_MSG can be read without
     * creating a PlayerMSG instance.
     */
    public class MSG {

        public static final int PLAY_MSG = 1;
        /**
         * 暂停消息
         */
        public static final int PAUSE_MSG = 2;
        /**
         * 停止消息
         */
        public static final int STOP_MSG = 3;
        /**
         * 继续播放消息
         */
        public static final int CONTINUE_MSG = 4;
        /**
         * 上一首消息
         */
        public static final int PRIVIOUS_MSG = 5;
        /**
         * 下一首消息
         */
        public static final int NEXT_MSG = 6;
        /**
         * 进度更新
         */
        public static final int PROGRESS_CHANGE = 7;
        /**
         * 正在播放
         */
        public static final int PLAYING_MSG = 8;
    }
}
