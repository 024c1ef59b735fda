/*
 * Touch callbacks that StickerView forwards for gestures starting on a corner icon; down and move
 * default to doing nothing.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
