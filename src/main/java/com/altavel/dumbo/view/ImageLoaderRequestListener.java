package com.altavel.dumbo.view;

/**
 * Result callbacks of an ImageLoaderImpl request. Returning false lets the loader go on and put
 * the image (or the placeholder) into the target; true means the callback has handled it.
 */
public interface ImageLoaderRequestListener<T> {

    boolean onResourceReady(T resource, boolean isFirstResource);

    boolean onLoadFailed(String model, boolean isFirstResource);
}
