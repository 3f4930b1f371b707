/*
 * On playback completion, drops the player from SoundPlayer's set of live players, then stops and
 * releases it.
 */
package cz.quatano.android.taxi.ta.utility;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        SoundPlayer.playingSounds.remove(mediaPlayer);
        mediaPlayer.stop();
        mediaPlayer.release();
    }
}
