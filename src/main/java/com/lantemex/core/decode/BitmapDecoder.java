/*
 * Decodes bitmaps from files and resources and scales them down to requested sizes. A file decode
 * first updates the file's modified time, then reads only the image bounds to choose a
 * power-of-two sample size, then decodes at that size and can scale the result. Errors, including
 * out-of-memory errors, are swallowed, and callers get null.
 */
package com.lantemex.core.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.lantemex.lib.core.request.ImageRequest;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;

public class BitmapDecoder {

    /*============================== File ==============================*/

    public Bitmap decodeFile(File file, int requestWidth, int requestHeight) {
        // The modified time is set to now before decoding, even if the decode then fails.
        touchFile(file);
        // The larger requested side drives the sampling, e.g. 300x200 gives 300.
        int maxSize = (requestWidth > requestHeight) ? requestWidth : requestHeight;
        Bitmap bitmap = decodeSampledFile(file, maxSize);

        return (bitmap == null) ? null : bitmap;
    }

    public Bitmap decodeFileAndScale(File file, int width, int height, boolean forceScale) {
        Bitmap bitmap = decodeFile(file, width, height);
        // A null decode skips scaling and returns null.
        return (bitmap == null) ? null : scaleBitmap(bitmap, width, height, forceScale);
    }

    /*============================== Resource ==============================*/

    public Bitmap decodeResource(Context context, int width, int height, int resId) {
        Bitmap bitmap = null;
        try {
            // Decodes at the resource's full size; any Throwable leaves null.
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Throwable ignore) {
        }
        return bitmap;
    }

    public Bitmap decodeResourceScaled(Context context, int width, int height, int resId, boolean forceScale) {
        Bitmap bitmap = null;
        try {
            // If the resource decodes to null, scaleBitmap throws on getHeight, that is caught,
            // and null comes back.
            bitmap = scaleBitmap(BitmapFactory.decodeResource(context.getResources(), resId), width, height, forceScale);
        } catch (Throwable ignore) {
        }
        return bitmap;
    }

    /*============================== Request ==============================*/

    public Bitmap decodeRequest(ImageRequest request, int placeholderId, boolean forceScale) {
        Context context = request.getContext();
        int width = request.getWidth();
        int height = request.getHeight();
        // The placeholder resource is decoded and scaled to the request's width and height.
        return decodeResourceScaled(context, width, height, placeholderId, forceScale);
    }

    /*============================== Common ==============================*/

    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean force) {

        int originHeight = bitmap.getHeight();
        int originWidth = bitmap.getWidth();

        // When not forced and both sides fit, the bitmap is returned as it is.
        if (force || originHeight > height || originWidth > width) {

            int newWidth, newHeight;

            // Only the longer side is fitted. E.g. 1000x2000 into 500x500 gives a ratio of 0.25
            // and 250x500, but 400x300 into 200x100 gives 0.5 and 200x150.
            if (originHeight > originWidth) {
                float ratio = (float) height / originHeight;
                // intValue truncates, so sizes round down.
                newHeight = new Float(originHeight * ratio).intValue();
                newWidth = new Float(originWidth * ratio).intValue();
            } else {
                float ratio = (float) width / originWidth;
                newHeight = new Float(originHeight * ratio).intValue();
                newWidth = new Float(originWidth * ratio).intValue();
            }

            Bitmap newBitmap = null;
            try {
                newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            } catch (Throwable ignore) {
            }

            // If createScaledBitmap throws, newBitmap is null, so the original is still recycled
            // and null is returned.
            if (newBitmap != bitmap) {
                recycleBitmap(bitmap); // recycle the old bitmap
            }

            bitmap = newBitmap;
        }
        return bitmap;
    }

    private void recycleBitmap(Bitmap bitmap) {
        try {
            bitmap.recycle();
        } catch (Exception ignore) {
        }
    }

    /* File */private void touchFile(File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    /* File */private Bitmap decodeSampledFile(File file, int maxSize) {

        FileInputStream in = null;
        Bitmap bitmap = null;
        try {
            int sampleSize = computeSampleSize(file, maxSize);
            Options options = new Options();
            options.inSampleSize = sampleSize;
            // A 64 KB scratch buffer for BitmapFactory to use during this decode.
            options.inTempStorage = new byte[64 * 1024];
            options.inPurgeable = true;

            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable ignore) {
        } finally {
            closeQuietly(in);
        }

        return bitmap;
    }

    /* File */private int computeSampleSize(File file, int size) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        // If the bounds read fails, the out sizes are left negative, and calculateInSampleSize
        // then returns 1.
        readBounds(file, options);
        return calculateInSampleSize(size, options.outWidth, options.outHeight);
    }

    /* File */private void readBounds(File file, Options options) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
        } catch (Throwable ignore) {
        } finally {
            closeQuietly(in);
        }
    }

    /* File */private void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Halves while both halves stay at least maxSize: the largest power of two keeping both sides
     * >= maxSize. E.g. 4000x3000 with 500 gives 4, about 1000x750. Failed bounds reads (-1 sizes)
     * and a maxSize of 0 (no size asked) give 1.
     */
    int calculateInSampleSize(int maxSize, int width, int height) {
        int inSampleSize = 1;
        // A maxSize of 0 or less skips the loop. E.g. 1000x800 with 300: it halves once to 500x400
        // for a sample size of 2, then 250 < 300 stops it.
        while (maxSize > 0) {
            if (width / 2 < maxSize || height / 2 < maxSize) {
                break;
            }
            width /= 2;
            height /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

}
