// Stand-in for com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (GSYVideoPlayer, not in any registry): the app only passes null.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
