// Stand-in for ImagePicker (com.lzy.imagepicker.view.CropImageView): only its crop-frame style; the
// crop view itself is not rebuilt (the stand-in picker does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
