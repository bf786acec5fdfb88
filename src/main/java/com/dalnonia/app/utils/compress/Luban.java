/*
 * Compresses one image file into a new JPEG in the cache folder. with() and load() only record the
 * context and the file; launch() posts onStart to the main thread and then runs compress() on its
 * own thread, which decodes the image twice: first just the bounds, to pick a power-of-two sample
 * size, then the pixels. The result is posted back through the same main-thread handler. load must
 * come before launch, otherwise compress hits the null provider and the resulting exception is
 * reported through onError.
 */
package com.dalnonia.app.utils.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image compression builder: Luban.with(context).load(path).setCompressListener(listener)
 * .launch() decodes the image on a worker thread (downsampled so its long side is at most
 * 1280 px), writes it as JPEG (quality 60) into the app's cache folder, and reports on the main
 * thread: onStart, then onSuccess(file) or onError(e).
 */
public class Luban {

    /**
     * Limit for the longer side of the written image, in pixels, applied both when choosing the
     * sample size and when scaling afterwards.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final String CACHE_DIR = "luban_disk_cache";

    private final Context context;
    /**
     * Set by load; compress opens it twice, so it has to give a fresh stream on every open().
     */
    private InputStreamProvider provider;
    private OnCompressListener listener;
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        // Only the application context is kept, since the worker thread can outlive the caller's
        // activity; it is used for the cache folder.
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /**
     * The image file to compress.
     */
    public Luban load(final String path) {
        provider = new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return new FileInputStream(path);
            }

            @Override
            public String getPath() {
                return path;
            }
        };
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Starts the compression on a new thread.
     */
    public void launch() {
        // Posted before the worker thread starts, so onStart is queued ahead of the success or
        // error message on the main queue.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any Exception, including a runtime one from a null provider, becomes onError; an
                // Error thrown by the worker is not caught here.
                try {
                    final File file = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(file);
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(e);
                            }
                        }
                    });
                }
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: only outWidth and outHeight are filled in, no pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream in = provider.open();
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        // A stream the decoder cannot read leaves the bounds at 0 or -1, so this is how a
        // non-image is detected.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + provider.getPath());
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles while halving again would still leave the long side at 1280 or more, e.g. 4000
        // px: 4000/2 = 2000 ≥ 1280 gives 2, 4000/4 = 1000 stops, so the decode is about 2000 px.
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = provider.open();
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("cannot decode: " + provider.getPath());
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Finishes the resize that sampling can't do exactly, e.g. 2000x1500 gets scale 0.64 and
        // becomes 1280x960.
        if (Math.max(width, height) > MAX_SIDE) {
            float scale = (float) MAX_SIDE / Math.max(width, height);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled while it
            // is still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The time in milliseconds plus a random number from 0 to 999 keeps calls made in the same
        // millisecond from usually sharing a name.
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
        } finally {
            fos.close();
            // The bitmap is recycled even when writing fails, since nothing uses it after this
            // point.
            bitmap.recycle();
        }
        return out;
    }
}
