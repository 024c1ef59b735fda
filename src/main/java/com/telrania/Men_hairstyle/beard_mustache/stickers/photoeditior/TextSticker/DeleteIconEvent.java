/*
 * When a touch that began on this icon ends, the view removes its current sticker.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
