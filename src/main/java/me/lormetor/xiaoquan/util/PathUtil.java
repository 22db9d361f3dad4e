package me.lormetor.xiaoquan.util;

import android.os.Environment;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

/**
 * The app's folders on external storage: me.lormetor.xiaoquan/{temp,update,voice,save}.
 */
public class PathUtil {

    /**
     * Uri schemes, as Universal-Image-Loader spells them.
     */
    public enum Scheme {
        /**
         * Constant names must match ImageDownloader.Scheme names, since valueOf looks them up by
         * name.
         */
        FILE;

        /** "/a/b.jpg" gives "file:///a/b.jpg". */
        public String wrap(String path) {
            return ImageDownloader.Scheme.valueOf(name()).wrap(path);
        }

        /** "file:///a/b.jpg" gives "/a/b.jpg". */
        public String crop(String uri) {
            return ImageDownloader.Scheme.valueOf(name()).crop(uri);
        }
    }

    /**
     * The folder, created if missing, with a trailing separator.
     */
    static String getAppPath(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), "me.lormetor.xiaoquan/" + folder);
        // The result of mkdirs is not checked, so the path comes back either way; hasSDCard tells
        // whether storage is mounted.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getAppTempPath() {
        return getAppPath("temp");
    }

    public static String getAppUpatePath() {
        return getAppPath("update");
    }

    /**
     * The local copy of a remote voice file; the same url always gives the same file.
     */
    public static File generateVoiceFileUrl(String url) {
        // hashCode may be negative, and toHexString then gives 8 digits. For example, a hash of -1
        // gives "ffffffff.amr".
        return new File(getAppPath("voice"), Integer.toHexString(url.hashCode()) + ".amr");
    }

    /**
     * A new file path for a recording.
     */
    public static String generateVoiceFileLocal() {
        // Named by the current time in milliseconds.
        return getAppPath("voice") + System.currentTimeMillis() + ".amr";
    }
}
