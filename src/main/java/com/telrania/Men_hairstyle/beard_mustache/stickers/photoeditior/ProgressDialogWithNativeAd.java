/*
 * Builds its whole content in the constructor: a window with no title holding only a ProgressBar,
 * padded by 24dp on each side. Callers show and dismiss it like any Dialog.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

// Progress dialog shown during downloads; no ad is shown in it.
public class ProgressDialogWithNativeAd extends Dialog {

    public ProgressDialogWithNativeAd(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(pad, pad, pad, pad);
        setContentView(progressBar);
    }
}
