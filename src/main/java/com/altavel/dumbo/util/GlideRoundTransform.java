/*
 * Centre-crops to the requested size, then rounds the corners by a pixel radius fixed at
 * construction. equals, hashCode and updateDiskCacheKey all derive from ID and radius, so Glide's
 * caches share results only between instances with the same radius.
 */
package com.altavel.dumbo.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide圆角
 * Centre-crops the picture to the target size and rounds its corners by radius dp. A radius of
 * half the view's size or more gives a round avatar.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.altavel.dumbo.util.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // dp becomes pixels once, rounded: density 2.625 and dp 8 give 21 px.
        this.radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the radius applies to the final outWidth × outHeight bitmap.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The radius follows the ID as four big-endian bytes, so each radius yields its own disk
        // cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
