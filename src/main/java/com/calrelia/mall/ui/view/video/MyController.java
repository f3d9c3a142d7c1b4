/*
 * Extends the player's gesture controller with a spinner built in code: each play-state change is
 * cached and shows the spinner only while preparing or buffering. A confirmed single tap toggles
 * play and pause only in the playing, paused or buffered states and does nothing otherwise.
 */
package com.calrelia.mall.ui.view.video;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 短视频弹窗的播放控制：加载、缓冲时居中显示进度圈；播放中单击画面暂停，再单击继续。
 * 开始播放由弹窗自己的播放按钮负责。
 */
public class MyController extends GestureVideoController {
    private ProgressBar loading;
    /**
     * Last state passed to onPlayStateChanged; it is 0 until the first callback arrives.
     */
    private int playState;

    public MyController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // 不用布局文件，控件在initView里创建
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        loading = new ProgressBar(getContext());
        loading.setVisibility(View.GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        this.playState = playState;
        boolean isLoading = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        loading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED
                || playState == VideoView.STATE_BUFFERED) {
            mControlWrapper.togglePlay();
        }
        // The tap is reported as consumed in every state, including those where nothing happens.
        return true;
    }
}
