// Stand-in for DKPlayer's ijkplayer module (com.dueeeke.videoplayer.ijk), which is not served here: hands on to the
// served DKPlayer's own Android MediaPlayer factory (xyz.doikki.videoplayer, dkplayer-java 3.3.7).
package com.dueeeke.videoplayer.ijk;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

public class IjkPlayerFactory {

    public static AndroidMediaPlayerFactory create() {
        return AndroidMediaPlayerFactory.create();
    }
}
