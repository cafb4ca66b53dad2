/*
 * Subclasses the library's ID-card camera activity without changing any behavior.
 */
package com.altavel.dumbo.ui.fragment;

import com.wildma.idcardcamera.camera.CameraActivity;

public class MyCameraActivity extends CameraActivity {

}
