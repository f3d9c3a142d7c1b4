/*
 * Plays a looping asset track as a started service. A start command with operation 0, which is
 * also the default when the extra is missing, calls play. play keeps a single MediaPlayer,
 * creating it on the first call and afterwards only resuming it if paused. onDestroy stops and
 * releases the player, and binding is not supported.
 */
package com.calrelia.mall.common;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * 拆盒机背景音乐：startService(operation=0)开始循环播放，stopService停止并释放。
 */
public class MyMusicService extends Service {
    private static final String MUSIC = "ok_music2.mp3";
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // operation 0：播放（已在播放时不重复开始）
        if (intent != null && intent.getIntExtra("operation", 0) == 0) {
            play();
        }
        // START_NOT_STICKY means the system does not recreate the service to resume the music
        // after killing it.
        return START_NOT_STICKY;
    }

    private void play() {
        // Reuses the existing player: a start while it is already playing does nothing, and a
        // paused player resumes.
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getAssets().openFd(MUSIC);
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Once setDataSource has returned, the player no longer needs the caller's descriptor,
            // so it is closed right away.
            fd.close();
            mediaPlayer.setLooping(true);
            // prepare runs synchronously on the calling thread before playback starts.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the half-built player is released and cleared, so the next start command
            // tries again from scratch.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
