package com.melvinex.horoscope.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Process-wide LRU cache of downloaded bitmaps for Volley's ImageLoader, sized in megabytes.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    private static BitmapCache sInstance;

    private BitmapCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    /**
     * The first call sets the size; later calls return the same cache.
     */
    public static synchronized BitmapCache getInstance(int sizeInMegaBytes) {
        if (sInstance == null) {
            sInstance = new BitmapCache(sizeInMegaBytes * 1024);
        }
        return sInstance;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
