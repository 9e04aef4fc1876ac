package com.seltavo.ipassport.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.seltavo.ipassport.R;

import java.util.HashMap;

/**
 * Desc: 播放提示音
 */
public class SoundPlay {
    private static SoundPool sp = null;
    private static int soundId = -1;

    /**
     * Run once in MyApplication.onCreate, before any playNotify (else sp is null). SoundPool loads
     * asynchronously, so a play right after init may be silent.
     */
    public static void initNotifySoundPool(Context context) {
        sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        HashMap<Integer, Integer> hm = new HashMap<>();
        soundId = sp.load(context, R.raw.notify, 1);
        hm.put(1, soundId);
    }

    public static void playNotify() {
        // Full volume on both channels, lowest priority, no loop, normal rate.
        sp.play(soundId, 1, 1, 0, 0, 1.0f);
    }
}
