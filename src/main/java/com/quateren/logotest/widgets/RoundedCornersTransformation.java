/*
 * A Glide bitmap transformation that paints the source through a clamped BitmapShader into a
 * pooled bitmap of the same size. It rounds the corners and leaves a transparent border of margin
 * pixels. The disk cache key, equals and hashCode all depend on both radius and margin, so Glide
 * keeps the results of different settings apart in its caches.
 */
package com.quateren.logotest.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws the bitmap with rounded corners, inset by margin pixels on every side.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.quateren.logotest.widgets.RoundedCornersTransformation";

    private final int mRadius;
    private final int mMargin;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // The output keeps the source's own size rather than outWidth and outHeight. ARGB_8888
        // with alpha lets the margin and the cut corners stay transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, a 100x80 source with margin 5 fills the rect from (5,5) to (95,75), and
        // radius 10 rounds each corner with a 10 px arc. Pixels outside the rect are left
        // untouched.
        canvas.drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin), mRadius, mRadius, paint);
        // Detaches the canvas so that only the returned bitmap holds the drawing.
        canvas.setBitmap(null);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID followed by radius, an underscore and margin. For example, radius 8
        // and margin 2 add "8_2" after the ID.
        messageDigest.update((ID + mRadius + "_" + mMargin).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).mRadius == mRadius
                && ((RoundedCornersTransformation) o).mMargin == mMargin;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius * 1000 + mMargin * 10;
    }
}
