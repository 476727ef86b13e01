/*
 * Stand-in for the ImagePicker library (not served by any registry): the crop frame's shapes.
 */
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
