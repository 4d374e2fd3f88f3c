/*
 * Stand-in for com.kbeanie:multipicker: what every picker callback hears when a pick fails.
 */
package com.kbeanie.multipicker.api.callbacks;

public interface PickerCallback {
    void onError(String message);
}
