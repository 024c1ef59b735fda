package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.presenter.NativeListener;

// No native-ad SDK is available: every load fails, the container stays empty and the listener is never called.
public class LoadNativeAds {

    public LoadNativeAds(Activity activity, RelativeLayout container, String adUnitId, NativeListener listener) {
    }

    /**
     * Holds nothing, so calling it any number of times has no effect.
     */
    public void destroyAds() {
    }
}
