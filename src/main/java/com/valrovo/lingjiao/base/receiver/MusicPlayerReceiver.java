/*
 * Relays player broadcasts to one listener, passing each action together with its Intent. Callers
 * set the listener, then register with a Context, and later unregister the same receiver. A flag
 * turns repeated register or unregister calls into no-ops.
 */
package com.valrovo.lingjiao.base.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.valrovo.lingjiao.base.listener.CallBackTypeInteraction;

public class MusicPlayerReceiver extends BroadcastReceiver {
	/**
	 * 音乐正在播放的时长(毫秒)
	 */
	public final static String MUSIC_CURRENT="com.flashmusic.action.MUSIC_CURRENT";
	/**
	 * 音乐的总时长(毫秒)
	 */
	public final static String MUSIC_DURATION="com.flashmusic.action.MUSIC_DURATION";
	/**
	 * 音乐播放状态
	 */
	public final static String PLAY_STATUE="com.flashmusic.action.PLAY_STATUE";
	/**
	 * Like the repeat, shuffle and control actions, this action is not added to the filter in
	 * registerPlayerActionReceiver, so registering does not subscribe to it.
	 */
	public final static String MUSIC_PLAYING="com.flashmusic.action.MUSIC_PLAYING";
	public final static String UPDATE_ACTION="com.flashmusic.action.UPDATE_ACTION";
	/**
	 * 顺序播放
	 */
	public final static String REPEAT_ACTION="com.flashmusic.action.REPEAT_ACTION";
	/**
	 * 随机播放
	 */
	public static final String SHUFFLE_ACTION="com.flashmusic.action.RANDOM_ACTION";

	/**
	 * 控制播放
	 */
	public final static String CTL_ACTION="com.flashmusic.action.CTL_ACTION";

	//判断是否已注册receiver
	boolean isRegisterReceiver=false;
	/**
	 * The field is static, so setting it through any instance replaces it for all instances.
	 * onReceive calls it directly, so it must be set before registering.
	 */
	private static CallBackTypeInteraction callBackTypeInteraction;
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		callBackTypeInteraction.callBackType(action, intent);
	}
	public void setBRInteractionListener(CallBackTypeInteraction brInteraction) {
		callBackTypeInteraction = brInteraction;
	}
	public void registerPlayerActionReceiver(Context context) {
		if (!isRegisterReceiver) {
			isRegisterReceiver = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(MusicPlayerReceiver.UPDATE_ACTION);
			filter.addAction(MusicPlayerReceiver.MUSIC_CURRENT);
			filter.addAction(MusicPlayerReceiver.MUSIC_DURATION);
			filter.addAction(MusicPlayerReceiver.PLAY_STATUE);
			// This registration matches only UPDATE_ACTION, MUSIC_CURRENT, MUSIC_DURATION and
			// PLAY_STATUE.
			context.registerReceiver(this, filter);
		}
	}
	public void unRegisterPlayerActionReceiver(Context context) {
		if (isRegisterReceiver) {
			isRegisterReceiver = false;
			context.unregisterReceiver(this);
		}
	}
}
