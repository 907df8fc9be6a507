/*
 * Plays one sound at a time through a single MMAPI Player: each play closes the current player
 * first, so a short effect also ends looping music, which resume or toggle can restart from the
 * remembered track index.
 */
package Core;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.SoundFiles;

/**
 * Plays the files of SoundFiles through MMAPI. The on/off setting lives only in memory; stop()
 * silences playback without changing it.
 */
public final class Sound {
    private boolean enabled = true;
    private Player player = null;
    private int music = -1;

    public final void play(int index, int loops) {
        if (loops == -1) {
            // A loop count of -1 marks music and is remembered even while sound is off, so turning
            // sound on later can restart it.
            music = index;
        }
        if (!enabled) {
            return;
        }
        stop();
        try {
            String name = SoundFiles.soundFiles[index];
            InputStream in = getClass().getResourceAsStream("/" + name);
            // The type follows the extension: .mid is MIDI, anything else is treated as WAV.
            player = Manager.createPlayer(in, name.endsWith(".mid") ? "audio/midi" : "audio/x-wav");
            player.realize();
            player.setLoopCount(loops);
            player.start();
        } catch (Throwable e) {
            // A missing file or unsupported format leaves nothing playing.
            player = null;
        }
    }

    public final void play(int index) {
        play(index, 1);
    }

    public final void stop() {
        if (player != null) {
            try {
                player.close();
            } catch (Throwable e) {
            }
            player = null;
        }
    }

    /** Restarts the last looping track if sound is on. */
    public final void resume() {
        if (music >= 0) {
            play(music, -1);
        }
    }

    public final void toggle(boolean restartMusic) {
        enabled = !enabled;
        if (!enabled) {
            stop();
        } else if (restartMusic) {
            resume();
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
