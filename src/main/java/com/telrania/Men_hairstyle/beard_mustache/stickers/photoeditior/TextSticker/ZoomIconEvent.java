/*
 * Icon handler that zooms and rotates the current sticker on each move, and on release tells the
 * view's listener the zoom has finished.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.listener.onStickerZoomFinished(stickerView.getCurrentSticker());
    }
}
