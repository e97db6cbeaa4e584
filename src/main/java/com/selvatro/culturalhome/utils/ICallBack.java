package com.selvatro.culturalhome.utils;

/**
 * 播放回调，TTS.setCallback 的参数类型
 */
public interface ICallBack {
}
