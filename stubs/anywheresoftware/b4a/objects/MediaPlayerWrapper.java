// Stand-in for the B4A runtime's MediaPlayerWrapper: hands on to android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;

import java.io.IOException;

public class MediaPlayerWrapper {
    private MediaPlayer player;

    public void Initialize2(BA ba, String eventName) {
        player = new MediaPlayer();
    }

    /** Loads a sound from the assets (see File.getDirAssets). */
    public void Load(String dir, String fileName) throws IOException {
        // dir is ignored here; B4A loads from the folder dir names.
        try (AssetFileDescriptor fd = BA.applicationContext.getAssets().openFd(fileName)) {
            player.reset();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
        player.prepare();
    }

    /** Plays the sound from its start. */
    public void Play() {
        player.seekTo(0);
        player.start();
    }
}
