/*
 * Keeps one Glide request in a field that three calls fill in order: loadImage builds it, listener
 * optionally wraps a callback, and into starts the load. listener and into read whatever builder
 * loadImage left, so they must follow it on the same instance.
 */
package com.altavel.dumbo.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载
 * Glide behind a small chain: loadImage(context, url, options).listener(l).into(imageView).
 */
public class ImageLoaderImpl {

    private RequestBuilder<Object> request;

    @SuppressWarnings("unchecked")
    public ImageLoaderImpl loadImage(Context context, String url, ImageLoaderOptions options) {
        RequestManager manager = Glide.with(context);
        // Erasing the type to Object lets one field hold either the Bitmap or the Drawable form.
        RequestBuilder<?> builder = options.isAsBitmap() ? manager.asBitmap() : manager.asDrawable();
        request = (RequestBuilder<Object>) builder.load(url);
        // 0 means no placeholder, matching the Builder's default.
        if (options.getPlaceholder() != 0) {
            request = request.apply(RequestOptions.placeholderOf(options.getPlaceholder()));
        }
        // Only a positive fraction adds a thumbnail; for example, 0.25f shows a quarter-size
        // version first.
        if (options.getThumbnail() > 0) {
            request = request.thumbnail(options.getThumbnail());
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> ImageLoaderImpl listener(final ImageLoaderRequestListener<T> listener) {
        request = request.listener(new RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                // A null model becomes the text "null", and the listener's boolean goes back to
                // Glide unchanged.
                return listener.onLoadFailed(String.valueOf(model), isFirstResource);
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady((T) resource, isFirstResource);
            }
        });
        return this;
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }
}
