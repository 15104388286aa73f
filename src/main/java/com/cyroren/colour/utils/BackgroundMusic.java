/*
 * Plays looping background music from bundled assets through one MediaPlayer, and stores which
 * tracks are unlocked and which one is selected in the app's default preferences. play picks a
 * track by index, pause saves the position and resume seeks back to it. release drops the player,
 * and the next play builds a new one.
 */
package com.cyroren.colour.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;

import com.cyroren.colour.core.App;

public final class BackgroundMusic {
    private String name;
    private MediaPlayer player;
    private int length = 0;
    private static final String UNLOCK_BGM = "UNLOCK_BGM";
    private static final String BGM_SELECT = "BGM_SELECT";
    /**
     * Bit i set means track i is unlocked; the default 3 unlocks tracks 0 and 1.
     */
    private long musicUnlockState;
    private int selectMusicIndex;
    private final SharedPreferences preferences = App.getInst().getDefaultPreferences();

    public BackgroundMusic() {
        musicUnlockState = preferences.getLong(UNLOCK_BGM, 3L);
        selectMusicIndex = preferences.getInt(BGM_SELECT, 1);
    }

    public void pause() {
        if (player == null) {
            return;
        }
        player.pause();
        length = player.getCurrentPosition();
    }

    public void play(@NonNull Context context) {
        play(context, selectMusicIndex);
    }

    public void release() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.seekTo(length);
            player.start();
        }
    }

    public void unlockMusic(int musicIndex) {
        if (musicIndex < 2) return;
        final long oldState = musicUnlockState;
        // Sets the bit and compares the result with the old state, so an already unlocked track
        // skips the preference write.
        if (oldState == (musicUnlockState |= 1L << musicIndex)) {
            return;
        }
        preferences.edit().putLong(UNLOCK_BGM, musicUnlockState).apply();
    }

    public void play(@NonNull Context context, int musicIndex) {
        // The choice is saved even for index 0, which turns music off by releasing the player.
        if (selectMusicIndex != musicIndex) {
            selectMusicIndex = musicIndex;
            preferences.edit().putInt(BGM_SELECT, musicIndex).apply();
        }
        if (musicIndex == 0) {
            name = null;
            release();
            return;
        }
        String name = "bgm" + musicIndex + ".mp3";
        play(context, name);
    }

    private void play(Context context, String name) {
        // The same track with a live player is left alone, so calling play after pause does not
        // restart it; the player check makes a released track load again.
        if (this.name != null && player != null && this.name.equals(name)) {
            return;
        }

        length = 0;
        this.name = name;
        try {
            if (player == null) {
                player = new MediaPlayer();
            } else {
                player.stop();
                player.reset();
            }
            length = 0;
            // Index 2, for example, opens raw/bgm2.mp3 inside the assets.
            final AssetFileDescriptor fd = context.getAssets().openFd("raw/" + this.name);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.prepare();
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            this.name = null;
            release();
        }
    }

    public boolean isUnlockMusic(int index){
        return (musicUnlockState & 1L << index) != 0L;
    }

    public int selectIndex(){
        return selectMusicIndex;
    }
}
