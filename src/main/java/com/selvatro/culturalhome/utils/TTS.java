/*
 * Contract for a text-to-speech player whose playback state, stopping and event callback are
 * exposed to callers.
 */
package com.selvatro.culturalhome.utils;

public interface TTS {
    public boolean isPlaying();  //是否正在播放
    public void init();      //初始化播放音频{只需要初始化一次播放多次}
    public void playText(String TXT);   //播放文字音频{每次播放时候调用}
    public void destroy();   //停止播放，并回收资源{所有播放结束后回收资源}
    void stopSpeak(); //停止播放
    public void setCallback(ICallBack callback);
}
