package me.lormetor.xiaoquan.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import me.lormetor.xiaoquan.R;

/**
 * Shows http, file:// and drawable:// images in ImageViews. The Progress variants serve views
 * that show the download: a view that implements UIL's ImageLoadingListener and/or
 * ImageLoadingProgressListener (ProgressImageView2) is told of the load's start, progress and end.
 */
public class ImageDisplayUtil {

    private static void display(ImageView iv, String uri, DisplayImageOptions dio, ImageSize size) {
        ImageLoadingListener l = iv instanceof ImageLoadingListener ? (ImageLoadingListener) iv : null;
        ImageLoadingProgressListener p = iv instanceof ImageLoadingProgressListener ? (ImageLoadingProgressListener) iv : null;
        ImageLoaderUtil.getImageLoader(iv.getContext()).displayImage(uri, new ImageViewAware(iv), dio, size, l, p);
    }

    private static DisplayImageOptions square() {
        return ImageLoaderUtil.getDio(R.drawable.core_img_default, new SimpleBitmapDisplayer());
    }

    private static DisplayImageOptions round() {
        return ImageLoaderUtil.getDio(R.drawable.core_img_default, new RoundedBitmapDisplayer(DensityUtil.dip2px(6)));
    }

    public static void displayCircle(ImageView iv, String uri) {
        display(iv, uri, ImageLoaderUtil.getDio(R.drawable.core_img_default_circle, new CircleBitmapDisplayer()), null);
    }

    public static void displayRound(ImageView iv, String uri) {
        display(iv, uri, round(), null);
    }

    public static void displaySquareSmall(ImageView iv, String uri) {
        display(iv, uri, square(), null);
    }

    public static void displaySquareTransparent(ImageView iv, String uri) {
        display(iv, uri, ImageLoaderUtil.getDioSquareTransparent(), null);
    }

    public static void displaySquareProgress(ImageView iv, String uri) {
        display(iv, uri, square(), null);
    }

    public static void displaySquareProgressTransparent(ImageView iv, String uri) {
        display(iv, uri, ImageLoaderUtil.getDioSquareTransparent(), null);
    }

    /**
     * For the zoomable gallery: the picture is decoded at up to the screen size rather than the
     * view size.
     */
    public static void displaySquareProgress99Transparent(ImageView iv, String uri) {
        display(iv, uri, ImageLoaderUtil.getDioSquareTransparent(),
                new ImageSize(DensityUtil.getWidth(), DensityUtil.getHeight()));
    }

    /**
     * Chat picture bubble: rounded corners, decoded at up to 160dp.
     */
    public static void displayRoundProgressResize(ImageView iv, String uri) {
        display(iv, uri, round(), new ImageSize(DensityUtil.dip2px(160), DensityUtil.dip2px(160)));
    }

    /**
     * Decoded for a w x h px view.
     */
    public static void displayProgressResize(ImageView iv, String uri, int w, int h) {
        display(iv, uri, square(), new ImageSize(w, h));
    }
}
