// Plain stand-in for IDCardCamera (com.wildma.idcardcamera.camera.IDCardCamera), the ID-card camera
// library (a device, not rebuilt): opens CameraActivity, which returns a placeholder photo file.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

public class IDCardCamera {

    /** Front of the ID card; also the request code the result comes back with. */
    public static final int TYPE_IDCARD_FRONT = 1;
    /** Result code of CameraActivity when a photo was taken. */
    public static final int RESULT_CODE = 0x11;

    /** Intent extra: the card side (TYPE_IDCARD_FRONT). */
    static final String TAKE_TYPE = "take_type";
    /** Result extra: path of the photo file. */
    static final String IMAGE_PATH = "image_path";

    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    /**
     * Starts CameraActivity for the given card side; the result arrives in the activity's
     * onActivityResult with requestCode == type.
     */
    public void openCamera(int type) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra(TAKE_TYPE, type), type);
    }

    /**
     * The photo's path from a CameraActivity result, "" when there is none.
     */
    public static String getImagePath(Intent data) {
        String path = data == null ? null : data.getStringExtra(IMAGE_PATH);
        return path == null ? "" : path;
    }
}
