package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.TextSticker;

import android.graphics.drawable.Drawable;

/** Icon drawn at one corner of the selected sticker: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
public class BitmapStickerIcon {
    final Drawable drawable;
    final int position;
    /**
     * Must be set before the icon is touched; StickerView calls it directly.
     */
    StickerIconEvent event;
    /**
     * Centre in view coordinates, rewritten by StickerView on every draw and used for hit tests.
     */
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent event) {
        this.event = event;
    }
}
