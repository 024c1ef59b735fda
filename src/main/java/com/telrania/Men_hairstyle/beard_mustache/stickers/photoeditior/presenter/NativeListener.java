/*
 * Single callback with no arguments, named for a loaded native ad.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter;

public interface NativeListener {
    void onNativeAdLoaded();
}
