package me.lormetor.xiaoquan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before upload or saving, by quality level.
 */
public class BmpUtil {

    /**
     * Stored by its ordinal(); int2enum gives it back.
     */
    public enum DefinationLevel {
        LOW(800, 60), STANDARD(1280, 75), HIGH(1920, 90);

        /** Longest side in px and JPEG quality. */
        final int maxSide;
        final int quality;

        DefinationLevel(int maxSide, int quality) {
            this.maxSide = maxSide;
            this.quality = quality;
        }

        public static DefinationLevel int2enum(int ordinal) {
            return values()[ordinal];
        }
    }

    /**
     * Decodes a file path or file:// uri with its longest side at most the level's.
     */
    public static Bitmap compressImageFromFile(String path, DefinationLevel level) {
        if (path.startsWith("file://")) {
            path = PathUtil.Scheme.FILE.crop(path);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        while (side / (opts.inSampleSize * 2) >= level.maxSide) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, opts);
        float scale = (float) level.maxSide / Math.max(bmp.getWidth(), bmp.getHeight());
        if (scale >= 1) {
            return bmp;
        }
        return Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
    }

    private static File writeJpeg(Bitmap bmp, DefinationLevel level, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, level.quality, out);
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * A JPEG in the app's temp folder, for upload; returns its path.
     */
    public static String compressBmpToFile(Bitmap bmp, DefinationLevel level) throws IOException {
        File file = File.createTempFile("img", ".jpg", new File(PathUtil.getAppTempPath()));
        return writeJpeg(bmp, level, file).getAbsolutePath();
    }

    /**
     * A JPEG in me.lormetor.xiaoquan/save on the SD card.
     */
    public static File compressBmpToSaveFile(Bitmap bmp, DefinationLevel level) throws IOException {
        return writeJpeg(bmp, level, new File(PathUtil.getAppPath("save"), System.currentTimeMillis() + ".jpg"));
    }

    /**
     * A Base64 picture; null when the text is not one.
     */
    public static Bitmap convertStringToIcon(String s) {
        try {
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
