package com.bridarel.dandelions.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picture files scaled down (by a power-of-two sample size) for display and upload.
 */
public class BitmapUtil {

    /** Longest side of an avatar picture after scaling. */
    private static final int MAX_SIDE = 1000;
    /** Longest side of a post picture after scaling. */
    private static final int MAX_SIDE_UPLOAD = 1280;

    /** The picture at path, scaled so that neither side exceeds MAX_SIDE. */
    public static Bitmap revitionImageSize(String path) throws IOException {
        return decodeScaled(path, MAX_SIDE);
    }

    /** The picture at path, scaled so that neither side exceeds MAX_SIDE_UPLOAD. */
    public static Bitmap revitionImageSize_upload(String path) throws IOException {
        return decodeScaled(path, MAX_SIDE_UPLOAD);
    }

    private static Bitmap decodeScaled(String path, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        while (options.outWidth / sample > maxSide || options.outHeight / sample > maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        return bitmap;
    }
}
