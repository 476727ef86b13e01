/*
 * Stand-in for the Android-PickerView library (not served by any registry): told of each change of
 * the chosen option.
 */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
