package me.lormetor.xiaoquan.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * The Universal-Image-Loader singleton, set up on first use, and the display options (Dio) shared
 * by ImageDisplayUtil.
 */
public class ImageLoaderUtil {

    public static synchronized ImageLoader getImageLoader(Context c) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(c.getApplicationContext()));
        }
        return loader;
    }

    /**
     * Cached in memory and on disk. placeholder 0 shows nothing (transparent) while loading, for
     * an empty uri and on failure.
     */
    static DisplayImageOptions getDio(int placeholder, BitmapDisplayer displayer) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(displayer)
                .build();
    }

    public static DisplayImageOptions getDioSquareTransparent() {
        return getDio(0, new SimpleBitmapDisplayer());
    }
}
