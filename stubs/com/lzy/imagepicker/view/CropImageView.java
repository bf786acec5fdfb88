// Stand-in for lzy's ImagePicker CropImageView; only its Style (the crop frame's shape, given to
// ImagePicker.setStyle) is used by the app.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        CIRCLE
    }
}
