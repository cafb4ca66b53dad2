package com.altavel.dumbo.view;

/**
 * Options of an ImageLoaderImpl request, made with the Builder: asBitmap() decodes to a Bitmap
 * (so the listener gets the Bitmap's size), placeholder is shown until the image arrives, and
 * thumbnail first shows the image at that fraction of its size.
 */
public class ImageLoaderOptions {

    private final boolean asBitmap;
    private final int placeholder;
    private final float thumbnail;

    private ImageLoaderOptions(Builder builder) {
        this.asBitmap = builder.asBitmap;
        this.placeholder = builder.placeholder;
        this.thumbnail = builder.thumbnail;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public static class Builder {
        private boolean asBitmap;
        private int placeholder;
        private float thumbnail;

        public Builder asBitmap() {
            this.asBitmap = true;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder thumbnail(float thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
