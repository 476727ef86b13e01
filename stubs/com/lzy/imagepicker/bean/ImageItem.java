/*
 * Stand-in for the ImagePicker library (not served by any registry): one chosen picture.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
