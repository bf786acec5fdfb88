// Stand-in for lzy's ImagePicker ImageItem: one picked image, as a local file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /** Absolute path of the image file on this device. */
    public String path;
}
