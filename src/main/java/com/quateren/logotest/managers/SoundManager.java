/*
 * Plays short sound effects from one shared SoundPool that holds at most two streams on the music
 * stream. init loads six effects keyed by their raw resource ids, so that playSound can look up
 * each loaded sound. The mute flag, set at init from MyUtils.isSoundsWork, silences all playback.
 * release frees the pool and drops the instance, so a fresh one is built on the next getInstance
 * call.
 */
package com.quateren.logotest.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.quateren.logotest.R;
import com.quateren.logotest.utils.Logger;
import com.quateren.logotest.utils.MyUtils;

public class SoundManager {

    private static SoundManager soundManager;
    private SoundPool mSoundPool;
    private SparseIntArray mSoundPoolMap = new SparseIntArray();
    private boolean mMuted = false;
    private static final int MAX_STREAMS = 2;

    private SoundManager() {
        mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    }

    public static synchronized SoundManager getInstance() {
        if (soundManager == null) {
            soundManager = new SoundManager();
        }
        return soundManager;
    }

    public void init(Context context){
        soundManager.addSound(context, R.raw.sound_letter_click);
        soundManager.addSound(context, R.raw.locked_level);
        soundManager.addSound(context, R.raw.correct_answer);
        soundManager.addSound(context, R.raw.got_cash);
        soundManager.addSound(context, R.raw.open_new_level_cheer);
        soundManager.addSound(context, R.raw.fast_game_skip);


        soundManager.setMuted(!MyUtils.isSoundsWork());
    }

    /**
     * Maps the raw resource id to the pool's sound id. Adding the same id again replaces the
     * entry.
     */
    public void addSound(Context context, int resId) {
        mSoundPoolMap.put(resId, mSoundPool.load(context, resId, 1));
    }

    /**
     * Returns silently when muted or when resId was never added. Errors are logged, not thrown.
     */
    public void playSound(int resId) {
        try {
            if (mMuted){
                return;
            }
            if (mSoundPoolMap.indexOfKey(resId) < 0) {
                return;
            }
            // Plays at full volume on both channels, with priority 1, no loop and normal rate.
            mSoundPool.play(mSoundPoolMap.get(resId), 1, 1, 1, 0, 1f);
        } catch (Exception e) {
            Logger.e(Logger.TEST, e.getMessage(), e);
        }

    }

    public void setMuted(boolean muted) {
        this.mMuted = muted;
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        // The next getInstance starts a new pool, so init can load the sounds again.
        soundManager = null;
    }
}
