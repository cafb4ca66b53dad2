// Stand-in for ImagePicker (com.lzy.imagepicker.loader.ImageLoader): how the picker shows an image file
// in an ImageView; the app supplies it (view.GlideImageLoader) through ImagePicker.setImageLoader.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    /**
     * Shows the image file at path in imageView, scaled to about width x height pixels.
     */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
