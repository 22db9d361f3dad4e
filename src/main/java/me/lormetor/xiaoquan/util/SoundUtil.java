package me.lormetor.xiaoquan.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * The short new-message sound: the system's default notification sound.
 */
public class SoundUtil {

    /**
     * Holds the application context, so the static field keeps no activity alive.
     */
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void play() {
        // Needs init first; context is null until then.
        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) { // no notification sound set
            ringtone.play();
        }
    }
}
