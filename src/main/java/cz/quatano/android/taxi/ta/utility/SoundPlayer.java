/*
 * Plays a raw resource at 0.4 volume on a new MediaPlayer per call; the static set holds each
 * player until PlayerReleaseListener removes and releases it.
 */
package cz.quatano.android.taxi.ta.utility;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashSet;

public final class SoundPlayer {

    public static void play(final Context context, final int resId) {
        final MediaPlayer mplayer = MediaPlayer.create(context, resId);
        float vol = 0.4f;
        mplayer.setVolume(vol, vol);
        mplayer.setOnCompletionListener(new PlayerReleaseListener());
        playingSounds.add(mplayer);
        mplayer.start();
    }

    static HashSet playingSounds = new HashSet();

}
