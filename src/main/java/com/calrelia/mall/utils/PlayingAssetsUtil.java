/*
 * Plays one asset sound per call on a fresh MediaPlayer, which is released on completion or on an
 * I/O failure.
 */
package com.calrelia.mall.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放assets目录下的音效，播放一次，播完即释放。
 */
public class PlayingAssetsUtil {

    public void playMusic(Context context, String fileName) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // openFd works only for assets stored uncompressed in the package; otherwise it throws
            // and the catch releases the player.
            AssetFileDescriptor fd = context.getAssets().openFd(fileName);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous, so the calling thread waits until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // 音效播放失败不影响后续流程
            e.printStackTrace();
            mediaPlayer.release();
        }
    }
}
