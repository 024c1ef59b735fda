/*
 * Callback that receives an added sticker's bitmap and key, plus its position and size as floats.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter;

import android.graphics.Bitmap;

public interface AddStickerListner {
    void onStickerAdded(Bitmap bitmap, String key, float x, float y, float width, float height);
}
